/*
 * Carries one live or uploaded media item together with a red-packet amount that is stored raw and
 * read back scaled in two ways.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class IssueDetailLiveAudio implements Serializable {

    //直播
    public static final int ISSUE_LIVE = 0;
    //多媒体审核中
    public static final int ISSUE_LOAD = 1;
    //多媒体正常上传
    public static final int ISSUE_OK = 2;

    private Media audiovisual;
    private int redPacket;
    private int liveFlag;
    private Live liveUser;


    public Media getAudiovisual() {
        return audiovisual;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public Live getLiveUser() {
        return liveUser;
    }

    /**
     * Truncating int division: a stored 150 returns 1.
     */
    public int getRedPacket() {
        return redPacket / 100;
    }

    /**
     * Keeps the fraction: a stored 150 returns 1.5, as a double subject to binary rounding.
     */
    public double getRedPacketNew() {
        return redPacket * 0.01;
    }

    public void setAudiovisual(Media audiovisual) {
        this.audiovisual = audiovisual;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public void setLiveUser(Live liveUser) {
        this.liveUser = liveUser;
    }

    /**
     * Raw value; both getRedPacket and getRedPacketNew divide it by 100.
     */
    public void setRedPacket(int redPacket) {
        this.redPacket = redPacket;
    }
}
