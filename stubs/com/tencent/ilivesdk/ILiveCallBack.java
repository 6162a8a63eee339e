// Stand-in for Tencent's ILive SDK (not served): the answer to a login, room or send call.
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {

    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
