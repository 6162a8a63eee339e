/*
 * Keeps one shared static MediaPlayer for voice messages. playAudio releases the current player,
 * builds a new one, prepares it asynchronously and starts it once it is prepared. pauseAudio and
 * resumeAudio act through the paused and preparing flags, so a pause that comes while the source
 * is still preparing is remembered and the prepared callback leaves playback stopped.
 */
package com.garritia.lvdou.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.garritia.lvdou.api.ApiUrls;

import java.io.IOException;

/**
 * 语音消息播放：同一时间只播放一条，新的播放会停止上一条
 */
public class MediaPlayerHelper {

    private static MediaPlayer mediaPlayer;
    private static boolean paused;
    private static boolean preparing;

    public static void playAudio(String url, MediaPlayer.OnCompletionListener listener) {
        releaseAudio();
        // Release happens before the empty check, so an empty url still stops whatever was
        // playing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releaseAudio();
                return false;
            }
        });
        try {
            // A relative path is resolved against the voice base URL; anything starting with http
            // is used as given.
            mediaPlayer.setDataSource(url.startsWith("http") ? url : ApiUrls.VOICE_BASE_URL + url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparing = false;
                    if (!paused) mp.start();
                }
            });
            preparing = true;
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            releaseAudio();
        }
    }

    public static void pauseAudio() {
        if (mediaPlayer != null && (preparing || mediaPlayer.isPlaying())) {
            // While the source is preparing the player cannot pause yet, so only the flag is set
            // and onPrepared skips start.
            if (!preparing) mediaPlayer.pause();
            paused = true;
        }
    }

    public static void resumeAudio() {
        if (mediaPlayer != null && paused) {
            if (!preparing) mediaPlayer.start();
            paused = false;
        }
    }

    public static void releaseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        paused = false;
    }
}
