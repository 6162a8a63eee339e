/*
 * Mutable message with a title, body text and an action URL, each with a getter and a setter;
 * nothing is checked or derived.
 */
package com.garritia.lvdou.bean;

public class NotificationPMsg {

    private String title;
    private String msg;
    private String actionUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
