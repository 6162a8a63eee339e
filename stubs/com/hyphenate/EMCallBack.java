// Stand-in for Hyphenate's (Easemob) IM SDK (stubbed; there is no IM server here): the answer to a
// call.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
