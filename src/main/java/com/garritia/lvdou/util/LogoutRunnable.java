/*
 * Calls showLoginRequired on the UI thread, using the activity and finishType read from its
 * LiveLogoutCallback.
 */
package com.garritia.lvdou.util;

class LogoutRunnable implements Runnable {
    final LiveLogoutCallback callback;

    LogoutRunnable(LiveLogoutCallback liveLogoutCallback) {
        this.callback = liveLogoutCallback;
    }

    @Override
    public void run() {
        CommonHelper.showLoginRequired(this.callback.activity, this.callback.finishType);
    }
}
