/*
 * Plain data for a lawyer's id and avatar, plus a getter that builds a 150x150 thumbnail address.
 */
package com.garritia.lvdou.model;

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.api.ApiUrls;

public class Lawyer {
    private long uId;
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    /**
     * A non-empty relative path becomes BASE_IMAGE_URL + avatar + "?width=150&height=150"; for
     * example, "x.jpg" gains the query. A value starting with http, or one that is null or empty,
     * comes back unchanged and gets no size query.
     */
    public String getAvatarThubmnail(){
        return !StringUtils.isEmpty (avatar)  ?
                (avatar.startsWith ("http")? avatar :ApiUrls.BASE_IMAGE_URL+avatar+ "?width=150&height=150")
                : avatar;
    }

    public long getuId() {
        return uId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }
}
