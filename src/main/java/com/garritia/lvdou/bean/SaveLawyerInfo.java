/*
 * Mutable pair of a law tag name and its int id, each with a getter and a setter.
 */
package com.garritia.lvdou.bean;

public class SaveLawyerInfo {

    private String lawTag;
    private int lawTagId;

    public String getLawTag() {
        return lawTag;
    }

    public void setLawTag(String lawTag) {
        this.lawTag = lawTag;
    }

    public int getLawTagId() {
        return lawTagId;
    }

    public void setLawTagId(int lawTagId) {
        this.lawTagId = lawTagId;
    }
}
