// Stand-in for Tencent's LiteAV SDK (not served): the pusher's settings, kept as set.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Each setter only stores its arguments; no pusher exists here to apply them, so the watermark,
 * bitrates and pause image have no effect.
 */
public class TXLivePushConfig {

    boolean touchFocus = true;
    boolean frontCamera = true;
    int beautyLevel;
    int whiteningLevel;
    Bitmap watermark;
    int watermarkX;
    int watermarkY;
    boolean hardwareAcceleration;
    int videoResolution;
    boolean autoAdjustBitrate;
    int videoBitrate;
    int maxVideoBitrate;
    int minVideoBitrate;
    int customModeType;
    int pauseTime;
    int pauseFps;
    Bitmap pauseImg;

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    public void setBeautyFilter(int beautyLevel, int whiteningLevel) {
        this.beautyLevel = beautyLevel;
        this.whiteningLevel = whiteningLevel;
    }

    public void setWatermark(Bitmap watermark, int x, int y) {
        this.watermark = watermark;
        this.watermarkX = x;
        this.watermarkY = y;
    }

    public void setHardwareAcceleration(boolean hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
        this.autoAdjustBitrate = autoAdjustBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setMaxVideoBitrate(int maxVideoBitrate) {
        this.maxVideoBitrate = maxVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public void setCustomModeType(int customModeType) {
        this.customModeType = customModeType;
    }

    public void setPauseImg(int time, int fps) {
        this.pauseTime = time;
        this.pauseFps = fps;
    }

    public void setPauseImg(Bitmap pauseImg) {
        this.pauseImg = pauseImg;
    }
}
