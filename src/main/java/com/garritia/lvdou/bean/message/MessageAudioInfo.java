/*
 * Serializable holder that pairs a liveFlag with two payload fields, a Media and a Live. The
 * flag's constants match the two payload kinds, but the class does not enforce which payload is
 * set.
 */
package com.garritia.lvdou.bean.message;

import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.Media;

import java.io.Serializable;

public class MessageAudioInfo implements Serializable {
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_MEDIA = 2;

    /**
     * Compare against TYPE_LIVE (1) and TYPE_MEDIA (2); any other value matches neither.
     */
    private int liveFlag;// 1-》直播间2-》音视频
    private Media audiovisual;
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

    public void setAudiovisual(Media audiovisual) {
        this.audiovisual = audiovisual;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public void setLiveUser(Live liveUser) {
        this.liveUser = liveUser;
    }
}
