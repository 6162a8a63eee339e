// Stand-in for Tencent's ILive SDK (not served): a message sent in a room.
package com.tencent.ilivesdk.data;

public abstract class ILiveMessage {

    public static final int ILIVE_MSG_TYPE_TEXT = 0;

    private final int msgType;
    private String sender;
    private long timeStamp;

    protected ILiveMessage(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
