/*
 * Plain holder for an int avId, a cover address and a User; unlike the other holders it does not
 * implement Serializable.
 */
package com.garritia.lvdou.bean.message;

import com.garritia.lvdou.bean.User;

public class MessageChild {
    private int avId;
    private String coverUrl;
    private User user;

    public int getAvId() {
        return avId;
    }

    /**
     * Returns the stored string as is, without the baseUrl prefixing that CoverTemplateList
     * applies.
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    public User getUser() {
        return user;
    }

    public void setAvId(int avId) {
        this.avId = avId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
