/*
 * Socket frame built field by field through setters: type, send and expire times, sender and
 * receiver uids, a sign, content, an app number and a token. Only messageType, messageSendTime and
 * messageContent have getters; the other six fields are write-only within this class. Nothing here
 * validates or derives a value: each field holds exactly what its setter last received, and unset
 * fields keep Java defaults of 0 or null.
 */
package com.garritia.lvdou.bean.websocket;

public class SocketMessage {

    private int messageType;
    private int messageSendTime;
    private int messageExpireTime;
    private int messageSenderUid;
    private int messageReceiverUid;
    /**
     * The sign is stored as given; nothing in this class computes or checks it against the other
     * fields.
     */
    private String messageSign;
    private String messageContent;
    private String messageAppNo;
    private String messageToken;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageSendTime() {
        return messageSendTime;
    }

    public void setMessageSendTime(int messageSendTime) {
        this.messageSendTime = messageSendTime;
    }

    public void setMessageExpireTime(int messageExpireTime) {
        this.messageExpireTime = messageExpireTime;
    }

    public void setMessageSenderUid(int messageSenderUid) {
        this.messageSenderUid = messageSenderUid;
    }

    public void setMessageReceiverUid(int messageReceiverUid) {
        this.messageReceiverUid = messageReceiverUid;
    }

    public void setMessageSign(String messageSign) {
        this.messageSign = messageSign;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageAppNo(String messageAppNo) {
        this.messageAppNo = messageAppNo;
    }

    public void setMessageToken(String messageToken) {
        this.messageToken = messageToken;
    }
}
