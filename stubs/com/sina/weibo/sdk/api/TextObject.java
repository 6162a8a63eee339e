// Stand-in for Sina Weibo's old share SDK (not served): the text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
