/*
 * Video view made of a SurfaceView and a VideoMediaController aligned to its bottom edge, playing
 * through a MediaPlayer handed in by the caller. loadAndPlay resets that player, sets the source
 * and prepares it asynchronously. onPrepared then seeks, starts playback and begins a
 * once-per-second progressTask that updates the controller. Controller taps come back through an
 * inner MediaControlImpl, which toggles playback, seeks, or forwards to the VideoPlayCallbackImpl.
 * The prepared flag guards calls that need a ready player, and close() stops the timer and drops
 * the reference without releasing the player.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;

/**
 * 视频播放：SurfaceView 加控制条，播放器用 MediaHelp 的全局实例
 */
public class VideoSuperPlayer extends RelativeLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onPrepared(int width, int height);

        void onShareMedia();

        void onStartOrNo(boolean isStart);
    }

    private static final long PROGRESS_INTERVAL = 1000L;

    private final SurfaceView videoView;
    private final VideoMediaController controller;
    /**
     * Set by loadAndPlay and cleared by close. This class never releases it.
     */
    private MediaPlayer player;
    private VideoPlayCallbackImpl callback;
    /**
     * True from onPrepared until close or the next loadAndPlay. Seeking, play toggling and
     * position reads are skipped while it is false.
     */
    private boolean prepared;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Checked on every tick, so close() or a new load ends the chain because the task
            // stops reposting itself.
            if (player != null && prepared) {
                controller.setProgress(player.getCurrentPosition(), player.getDuration());
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoSuperPlayer(Context context) {
        this(context, null);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new SurfaceView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);
        controller = new VideoMediaController(context);
        LayoutParams controllerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controller, controllerParams);
        videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    // Attaches the output once the surface exists, which covers loads that began
                    // before it was created.
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    // Detaches the display when the surface goes away.
                    player.setDisplay(null);
                }
            }
        });
        controller.setMediaControl(new VideoMediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                // Taps before preparation finishes do nothing.
                if (player == null || !prepared) {
                    return;
                }
                if (player.isPlaying()) {
                    pausePlay();
                } else {
                    player.start();
                    // Removing before posting keeps a single tick chain, even if one is already
                    // queued.
                    removeCallbacks(progressTask);
                    post(progressTask);
                    controller.setPlayState(true);
                    if (callback != null) {
                        callback.onStartOrNo(true);
                    }
                }
            }

            @Override
            public void onPageTurn() {
                if (callback != null) {
                    callback.onSwitchPageType();
                }
            }

            @Override
            public void onProgressTurn(int progress) {
                if (player != null && prepared) {
                    // progress is in milliseconds, because setProgress uses the duration as the
                    // seek bar's max.
                    player.seekTo(progress);
                }
            }

            @Override
            public void onShare() {
                if (callback != null) {
                    callback.onShareMedia();
                }
            }

            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onCloseVideo();
                }
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setPageType(VideoMediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    public View getSuperVideoView() {
        return videoView;
    }

    public void loadAndPlay(MediaPlayer mediaPlayer, String url, int seekTime, boolean isExpand) {
        // Uses showDanmu false, liveId 0, no close button and no looping.
        loadAndPlay(mediaPlayer, url, seekTime, isExpand, false, 0, false, false);
    }

    /**
     * @param seekTime  开始位置（毫秒）
     * @param isExpand  是否全屏
     * @param showDanmu 弹幕（此播放器不显示）
     * @param liveId    弹幕所属的直播
     * @param showClose 是否显示关闭按钮
     * @param loop      是否循环播放
     */
    public void loadAndPlay(MediaPlayer mediaPlayer, String url, final int seekTime, boolean isExpand,
                            boolean showDanmu, int liveId, boolean showClose, boolean loop) {
        player = mediaPlayer;
        // Cleared, so every guarded call waits until the new source is prepared.
        prepared = false;
        controller.setPageType(isExpand ? VideoMediaController.PageType.EXPAND : VideoMediaController.PageType.SHRINK);
        controller.showClose(showClose);
        // Shows the pause label at once, because playback starts on its own once the player is
        // prepared.
        controller.setPlayState(true);
        // reset returns the player to its idle state, so a new data source can be set even after
        // an earlier video.
        player.reset();
        player.setLooping(loop);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // A seekTime of 0 or less starts from the beginning.
                if (seekTime > 0) {
                    mp.seekTo(seekTime);
                }
                mp.start();
                removeCallbacks(progressTask);
                post(progressTask);
                if (callback != null) {
                    // Reports the video size in pixels so the caller can size the view.
                    callback.onPrepared(mp.getVideoWidth(), mp.getVideoHeight());
                    callback.onStartOrNo(true);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the progress ticks and shows the play label when the video ends.
                removeCallbacks(progressTask);
                controller.setPlayState(false);
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
        try {
            player.setDataSource(url);
            // The display is attached now only if the surface already exists. Otherwise
            // surfaceCreated attaches it later.
            if (videoView.getHolder().getSurface() != null && videoView.getHolder().getSurface().isValid()) {
                player.setDisplay(videoView.getHolder());
            }
            // Preparation completes in the onPrepared callback, so this method returns before
            // playback starts.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            // A load failure leaves the controller in the paused state and reports
            // onStartOrNo(false).
            pausePlay();
        }
    }

    public void pausePlay() {
        // Only a prepared, playing player is paused, but the controller and callback are updated
        // in every case.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        controller.setPlayState(false);
        if (callback != null) {
            callback.onStartOrNo(false);
        }
    }

    public int getCurrentPosition() {
        // Returns milliseconds, or 0 while loading or after close.
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * 停止播放；播放器本身由 MediaHelp.release() 释放
     */
    public void close() {
        // Ticks are cancelled first, so none run against a stopped player.
        removeCallbacks(progressTask);
        if (player != null && prepared) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // 已被 MediaHelp.release() 释放
            }
        }
        prepared = false;
        // Dropping the reference makes later controller taps no-ops until the next loadAndPlay.
        player = null;
    }
}
