/*
 * Holds one read-only content string.
 */
package com.garritia.lvdou.bean;

public class LiveShareInfo {

    private String content;

    public String getContent() {
        return content;
    }
}
