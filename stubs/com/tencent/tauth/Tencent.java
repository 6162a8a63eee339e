// Stand-in for Tencent's QQ open SDK (not served): the QQ app is never installed here, so a share
// or a sign-in answers with an error, and no sign-in result ever comes back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.utils.Global;

public class Tencent {

    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context);
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "未安装QQ", null));
            }
        });
    }

    /** Sign-in through the QQ app, which is not installed: the listener gets the error. */
    public int login(Activity activity, String scope, IUiListener listener) {
        shareToQQ(activity, null, listener);
        return ERROR_QQ_NOT_INSTALLED;
    }

    /** True when the intent carries a QQ answer; without the QQ app there is none. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
