package com.garritia.lvdou.util.crypto;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signature of a request field with the app's private key (Base64 PKCS#8). The answer is the
 * Base64 signature, or "" when the key does not parse, so callers leave "sign" out.
 */
public class RsaEncryptor {

    /**
     * rsa2 signs with SHA256WithRSA, otherwise SHA1WithRSA.
     */
    public static String encrypt(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptByPrivateKey(String content, String privateKey, boolean rsa2) {
        return encrypt(content, privateKey, rsa2);
    }
}
