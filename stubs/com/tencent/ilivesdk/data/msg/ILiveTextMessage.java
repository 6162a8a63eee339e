// Stand-in for Tencent's ILive SDK (not served): a text message.
package com.tencent.ilivesdk.data.msg;

import com.tencent.ilivesdk.data.ILiveMessage;

public class ILiveTextMessage extends ILiveMessage {

    private String text;

    public ILiveTextMessage(String text) {
        super(ILIVE_MSG_TYPE_TEXT);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
