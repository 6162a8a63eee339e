// Stand-in for Hyphenate's (Easemob) IM SDK (stubbed; there is no IM server here): one message with
// its body and attributes.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    /**
     * Only text and command messages exist here, whereas the SDK's Type also has image, voice,
     * video, location and file.
     */
    public enum Type {
        TXT, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    /**
     * Messages here carry no id or timestamp, whereas the SDK gives each message both.
     */
    private final Type type;
    private final Map<String, Object> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private String from;
    private String to;
    private boolean unread;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setReceipt(username);
        return message;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, long value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object value = attributes.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value instanceof String ? Integer.parseInt((String) value) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
