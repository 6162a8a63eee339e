package com.garritia.baseframe.okhttp.callback;

import com.garritia.baseframe.net.callback.ResponseCallback;

/**
 * OkHttpRequest的回调，约定同ResponseCallback
 */
public abstract class ResultCallback<T> extends ResponseCallback<T> {
}
