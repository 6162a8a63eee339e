/*
 * Serializable record for a cover template, holding int ids and time fields and a stored cover
 * address. The only logic is in getCoverUrl, which turns a relative stored value into a full one
 * on each read.
 */
package com.garritia.lvdou.bean.covertemplate;

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;

public class CoverTemplateList implements Serializable {
    private String coverUrl;
    private int created;
    private int deletedAt;
    private int tagId;
    private int templateId;
    private int updated;

    /**
     * The setter keeps the raw string, so the prefix is added on every call and is never written
     * back into the field.
     */
    public String getCoverUrl() {
        if (!StringUtils.isEmpty(coverUrl)) {
            // A value such as "img/a.png" does not start with "http", so it becomes
            // ApiUrls.baseUrl + "img/a.png" with no separator added. A value starting with "https"
            // also passes this test and is returned as is.
            if (coverUrl.startsWith("http"))
                return coverUrl;
            else
                return ApiUrls.baseUrl + coverUrl;
        }
        // Reached only when StringUtils.isEmpty reports the value empty; it is returned untouched.
        return coverUrl;
    }

    public int getCreated() {
        return created;
    }

    public int getDeletedAt() {
        return deletedAt;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getUpdated() {
        return updated;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDeletedAt(int deletedAt) {
        this.deletedAt = deletedAt;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
