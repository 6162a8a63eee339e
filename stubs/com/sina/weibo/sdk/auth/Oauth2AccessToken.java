// Stand-in for Sina Weibo's old share SDK (not served): a Weibo sign-in token.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) {
            return null;
        }
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        // Only uid, token and expiry are read; the Weibo SDK's token also keeps the refresh token
        // from the same bundle.
        accessToken.uid = values.getString("uid", "");
        accessToken.token = values.getString("access_token", "");
        String expiresIn = values.getString("expires_in");
        if (expiresIn != null && !expiresIn.isEmpty()) {
            accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
        }
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
