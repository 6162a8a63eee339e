// Stand-in for Sina Weibo's old share SDK (not served): Weibo sign-in through the Weibo app, which is never installed
// here, so no sign-in result comes back.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
