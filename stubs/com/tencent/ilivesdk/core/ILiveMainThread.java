// Stand-in for Tencent's ILive SDK (not served): answers reach the callbacks on the main thread.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

/**
 * Posts each answer to the main looper and drops it when the callback is null, so every answer is
 * made up in this process.
 */
final class ILiveMainThread {

    static final String MODULE = "ILiveSDK";

    private static Handler handler;

    private ILiveMainThread() {
    }

    static synchronized void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    @SuppressWarnings("unchecked")
    static void success(final ILiveCallBack callBack, final Object data) {
        if (callBack == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    static void error(final ILiveCallBack callBack, final int errCode, final String errMsg) {
        if (callBack == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(MODULE, errCode, errMsg);
            }
        });
    }
}
