/*
 * Name and value string pair set once in the constructor and only read afterwards.
 */
package com.garritia.lvdou.bean.websocket;

public class MessageKeyInfo {

    private String name;
    private String value;

    public MessageKeyInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
