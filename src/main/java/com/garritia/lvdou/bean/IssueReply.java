/*
 * Serializable read-only pair of a content string and a comment type string.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class IssueReply implements Serializable {

    private String content;
    private String commentType;

    public String getContent() {
        return content;
    }

    public String getCommentType() {
        return commentType;
    }
}
