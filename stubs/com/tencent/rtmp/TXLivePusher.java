// Stand-in for Tencent's LiteAV SDK (not served): there is no camera or streaming server here, so
// pushing to an address starts at once and is reported to the listener; nothing is sent.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener pushListener;
    private TXCloudVideoView previewView;
    private String url;
    private boolean pushing;
    private boolean paused;
    private int logLevel;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.pushListener = listener;
    }

    public void setLogLevel(int level) {
        this.logLevel = level;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
        if (view != null) {
            view.setCameraFront(config.frontCamera);
        }
    }

    /**
     * clearLastFrame is ignored here, whereas in the LiteAV SDK passing true also wipes the last
     * frame left on the preview.
     */
    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    /** 0 when pushing starts, -1 for an empty address. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.url = url;
        pushing = true;
        paused = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pushListener != null && pushing) {
                    pushListener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        pushing = false;
        paused = false;
        url = null;
    }

    /**
     * Only a flag changes here, whereas the LiteAV SDK's pausePusher stops camera capture and
     * keeps the stream alive with a pause picture.
     */
    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
        config.frontCamera = !config.frontCamera;
        if (previewView != null) {
            previewView.setCameraFront(config.frontCamera);
        }
    }
}
