// Stand-in for Sina Weibo's old share SDK (not served): the Weibo app's answer to a request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String errMsg;
    public String transaction;
}
