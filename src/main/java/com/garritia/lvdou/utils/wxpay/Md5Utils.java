/*
 * Hashes a byte array with MD5 and returns the 32-character lowercase hexadecimal digest.
 */
package com.garritia.lvdou.utils.wxpay;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /** 小写十六进制的 MD5 */
    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a signed byte into 0 to 255, so -1 prints as ff. The %02x format
                // pads small values, so 10 prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this checked exception is rethrown as an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
