/*
 * Plain data for one banner: an action URL, a cover image URL and an int id, all copied straight
 * through the accessors.
 */
package com.garritia.lvdou.model;

public class Banner {
    private String actionUrl;
    private String coverUrl;
    private int bId;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getbId() {
        return bId;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setbId(int bId) {
        this.bId = bId;
    }
}
