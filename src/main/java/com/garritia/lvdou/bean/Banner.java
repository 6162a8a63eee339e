package com.garritia.lvdou.bean;

import android.text.TextUtils;

import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;

public class Banner implements Serializable {

    private int bId;
    private int type;
    private String actionUrl;
    private String coverUrl;

    /**
     * A relative cover path gets the image host in front; an absolute one comes back as is.
     */
    public String getFitCoverUrl() {
        if (TextUtils.isEmpty(coverUrl) || coverUrl.startsWith("http")) {
            return coverUrl;
        }
        return ApiUrls.IMAGE_BASE_URL + coverUrl;
    }

    public int getbId() {
        return bId;
    }

    public int getType() {
        return type;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
