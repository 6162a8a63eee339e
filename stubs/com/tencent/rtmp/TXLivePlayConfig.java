// Stand-in for Tencent's LiteAV SDK (not served): the player's settings, kept as set.
package com.tencent.rtmp;

public class TXLivePlayConfig {

    boolean autoAdjustCacheTime = true;
    int maxAutoAdjustCacheTime;
    int minAutoAdjustCacheTime;

    public void setAutoAdjustCacheTime(boolean autoAdjustCacheTime) {
        this.autoAdjustCacheTime = autoAdjustCacheTime;
    }

    public void setMaxAutoAdjustCacheTime(int seconds) {
        this.maxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(int seconds) {
        this.minAutoAdjustCacheTime = seconds;
    }
}
