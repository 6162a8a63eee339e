/*
 * Holds one shared MediaPlayer in static state, created on demand by getInstance and discarded by
 * release. pause and resume cooperate through pausedByPage, so resume restarts only playback that
 * pause itself stopped.
 */
package com.garritia.baseframe.view.normalview;

import android.media.MediaPlayer;

/**
 * 全局唯一的视频播放器，页面 onPause/onResume 时暂停和继续
 */
public class MediaHelp {

    private static MediaPlayer mediaPlayer;
    private static boolean pausedByPage;

    public static MediaPlayer getInstance() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulled, so the next getInstance creates a fresh player.
            mediaPlayer = null;
        }
        pausedByPage = false;
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByPage = true;
        }
    }

    public static void resume() {
        if (mediaPlayer != null && pausedByPage) {
            mediaPlayer.start();
        }
        // Cleared on every call, so a second resume in a row does nothing.
        pausedByPage = false;
    }
}
