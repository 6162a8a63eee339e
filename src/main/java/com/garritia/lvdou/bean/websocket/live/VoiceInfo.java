/*
 * Read-only holder for a voice clip's nickname, URL and duration string, filled externally.
 */
package com.garritia.lvdou.bean.websocket.live;

public class VoiceInfo {

    private String nickName;
    private String voiceUrl;
    private String duration;

    public String getNickName() {
        return nickName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getDuration() {
        return duration;
    }
}
