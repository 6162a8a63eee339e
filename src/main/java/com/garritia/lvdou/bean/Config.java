/*
 * A plain holder for a version string and five int settings, with getters and setters. No method
 * converts or checks a value, so an int field that is never set reads as 0 and version reads as
 * null.
 */
package com.garritia.lvdou.bean;

public class Config {

    private String version;
    /**
     * Kept as an int rather than a boolean, so the meaning of each value is decided by the code
     * that reads it.
     */
    private int forcedUpdate;
    private int acId;
    private int systerm;
    private int reviewStatus;
    private int maxAcceptConsultNum;

    public int getAcId() {
        return acId;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public int getMaxAcceptConsultNum() {
        return maxAcceptConsultNum;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public int getSysterm() {
        return systerm;
    }

    public String getVersion() {
        return version;
    }

    public void setAcId(int acId) {
        this.acId = acId;
    }

    public void setForcedUpdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setMaxAcceptConsultNum(int maxAcceptConsultNum) {
        this.maxAcceptConsultNum = maxAcceptConsultNum;
    }

    public void setReviewStatus(int reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public void setSysterm(int systerm) {
        this.systerm = systerm;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
