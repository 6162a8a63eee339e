// Stand-in for Tencent's LiteAV SDK (not served): there is no streaming server here, so playing
// an address starts at once and is reported to the listener; no picture or sound comes.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Keeps the settings and the address but decodes nothing; startPlay posts a single
 * PLAY_EVT_PLAY_BEGIN, and no other event or net status is ever sent.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private ITXLivePlayListener playListener;
    private TXCloudVideoView playerView;
    private int renderMode;
    private int renderRotation;
    private boolean mute;
    private String url;
    private boolean playing;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.playListener = listener;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** 0 when playing starts, -1 for an empty address. */
    public int startPlay(String url, int playType) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.url = url;
        playing = true;
        paused = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playListener != null && playing) {
                    playListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        url = null;
        return 0;
    }

    /**
     * Only sets a flag that nothing reads.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
