// Stand-in for Sina Weibo's old share SDK (not served): a request to the Weibo app.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
