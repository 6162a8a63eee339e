/*
 * An immutable event value made of an integer type and an optional string payload, which stays
 * null when the one-argument constructor is used.
 */
package com.garritia.baseframe.event;

/**
 * EventBus消息：type区分事件，data为附带的字符串（一般是json）
 */
public class EventMessage {
    private int type;
    private String data;

    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
