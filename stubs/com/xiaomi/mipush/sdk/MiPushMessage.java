// Stand-in for Xiaomi's push SDK (not served): a pushed message.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Xiaomi's MiPushMessage also has fields such as messageId and description, which this one lacks.
 */
public class MiPushMessage {

    private String title;
    private String content;
    private Map<String, String> extra = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

}
