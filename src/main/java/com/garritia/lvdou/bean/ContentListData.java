/*
 * A serializable list item carrying a type code plus a Live slot and a Media slot. TYPE_LIVE and
 * TYPE_MEDIA are the codes defined for type, but the setters never tie the code to which slot is
 * filled.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class ContentListData implements Serializable {

    public static final int TYPE_LIVE = 1;
    public static final int TYPE_MEDIA = 2;


    private int type;
    private Live live;
    private Media media;

    public Live getLive() {
        return live;
    }

    public Media getMedia() {
        return media;
    }

    public int getType() {
        return type;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setType(int type) {
        this.type = type;
    }



}
