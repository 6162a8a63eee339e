/*
 * Receives the live SDK logout result for CommonHelper.logoutLive. Success switches to the UI
 * thread through LogoutRunnable, while an error calls showLoginRequired directly, so both outcomes
 * clear the session user.
 */
package com.garritia.lvdou.util;

import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.tencent.ilivesdk.ILiveCallBack;

final class LiveLogoutCallback implements ILiveCallBack {
    final BaseActivity activity;
    final int finishType;

    LiveLogoutCallback(BaseActivity activity, int finishType) {
        this.activity = activity;
        this.finishType = finishType;
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.runOnUiThread(new LogoutRunnable(this));
    }

    @Override
    public void onError(String liveModule, int code, String errMsg) {
        if (code == 8009 && errMsg.equals("im logout already")) {
        }
        CommonHelper.showLoginRequired(this.activity, this.finishType);
    }

}
