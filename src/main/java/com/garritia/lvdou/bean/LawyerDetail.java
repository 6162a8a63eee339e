/*
 * Serializable bundle of a lawyer User, banner info and a list of Media items; type is the only
 * field with a setter, so callers can tag the object after it is built.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class LawyerDetail implements Serializable {

    private User lawyer;
    private BannerInfo bannerInfo;
    private List<Media> audiovisualList;
    private int type;

    public User getLawyer() {
        return lawyer;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public List<Media> getAudiovisualList() {
        return audiovisualList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
