// Stand-in for Sina Weibo's old share SDK (not served): a Weibo SDK failure.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
