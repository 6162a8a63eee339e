/*
 * Abstract pair of result hooks: success receives the typed result, error receives the failed
 * Response.
 */
package com.garritia.lvdou.http;

/**
 * HttpClient.request的回调，在主线程执行：成功时拿到Response及其中的数据，失败时拿到说明文字
 */
public abstract class ValueCallback<T> {

    public abstract void success(T response);

    public abstract void error(Response error);
}
