// Stand-in for the EaseUI module of Hyphenate (not served): chat kinds and argument names.
package com.hyphenate.easeui;

public class EaseConstant {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_CHAT_TYPE = "chatType";
}
