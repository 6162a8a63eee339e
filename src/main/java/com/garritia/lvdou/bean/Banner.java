package com.garritia.lvdou.bean;

import java.io.Serializable;

public class Banner implements Serializable {

    private int bId;
    private int type;
    private String actionUrl;
    private String coverUrl;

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
