// Stand-in for Tencent's ILive SDK (not served): the streams of the current room and what they
// bring in.
package com.tencent.ilivesdk.tools.quality;

import java.util.Map;

public class ILiveQualityData {

    private final Map<String, Integer> lives;
    private final int recvKbps;

    public ILiveQualityData(Map<String, Integer> lives, int recvKbps) {
        this.lives = lives;
        this.recvKbps = recvKbps;
    }

    /** Member id to video source type, for each member whose camera is on. */
    public Map<String, Integer> getLives() {
        return lives;
    }

    public int getRecvKbps() {
        return recvKbps;
    }
}
