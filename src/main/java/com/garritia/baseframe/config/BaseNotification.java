/*
 * A mutable event object holding an integer type and optional text content. The no-argument
 * constructor leaves the type at 0 and the content null.
 */
package com.garritia.baseframe.config;

/**
 * EventBus通知，type区分通知类型
 */
public class BaseNotification {
    private int type;
    private String content;

    public BaseNotification() {
    }

    public BaseNotification(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
