/*
 * Serializable read-only entry with a type code, text content and created time; having no setters,
 * it is filled externally.
 */
package com.garritia.lvdou.bean.message.group;

import java.io.Serializable;

public class MessageGroupModel implements Serializable {

    private int type;
    private String content;
    private long created;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }
}
