/*
 * Serializable read-only record with an id, a type, a description, three programValue strings, a
 * banner image and its link, a lawyer count and a list of LaywerInfo.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;
import java.util.List;

public class EliteInfoList implements Serializable {

    private int rId;
    private int type;
    private String description;
    private String programValue;
    private String programValue3;
    private String programValue5;
    private String bannerUrl;
    private String bannerSkipUrl;
    /**
     * Stored on its own, not taken from lawyerList's size, so the two can differ.
     */
    private int lawyerCount;
    private List<LaywerInfo> lawyerList;

    public int getrId() {
        return rId;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getProgramValue() {
        return programValue;
    }

    public String getProgramValue3() {
        return programValue3;
    }

    public String getProgramValue5() {
        return programValue5;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBannerSkipUrl() {
        return bannerSkipUrl;
    }

    public int getLawyerCount() {
        return lawyerCount;
    }

    public List<LaywerInfo> getLawyerList() {
        return lawyerList;
    }
}
