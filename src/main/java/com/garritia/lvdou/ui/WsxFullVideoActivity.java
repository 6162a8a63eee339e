/*
 * Plays one entry of a Media full screen in landscape, starting from the index and position passed
 * in the intent, with the size and auto-play setting kept in UserManager. A playback callback
 * reacts to close, shrink, finish and prepared events. When the activity finishes, it writes the
 * index, size and position back to UserManager and posts EVENT_VIDEO_BACK, so the screen it came
 * from can carry on from that state.
 */
package com.garritia.lvdou.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garritia.baseframe.view.normalview.MediaHelp;
import com.garritia.baseframe.view.normalview.VideoMediaController;
import com.garritia.baseframe.view.normalview.VideoSuperPlayer;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.Media;
import com.garritia.lvdou.model.WsxNotification;
import de.greenrobot.event.EventBus;

public class WsxFullVideoActivity extends Activity {

    VideoSuperPlayer player;
    Media media;

    /**
     * Last known video size: it comes from UserManager at start, is replaced by the player's
     * values in onPrepared, and is saved again in finish.
     */
    public int videoWidth, videoHeight;

    int index = 0;

    public boolean autoPlay = false;
    /**
     * Set when playback reaches the end; finish then records position -1 instead of the current
     * one.
     */
    public boolean isFinished = false;

    VideoPlayCallback playCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_full);
        player = (VideoSuperPlayer) findViewById(R.id.vsp_media_player);

        media = (Media) getIntent().getExtras().getSerializable("video");
        videoWidth = UserManager.getInstance().getVideoWidth();
        videoHeight = UserManager.getInstance().getVideoHeight();
        autoPlay = UserManager.getInstance().isAutoPlay();
        // Lays the view out with the stored size before anything loads; onPrepared lays it out
        // again with the real video size.
        updateLayout(videoWidth, videoHeight);
        index = getIntent().getExtras().getInt("index");

        loadVideo(true);
    }

    /**
     * For source 0 only the cover size counts: for a 1280x720 cover and a screenWidth of 1080, the
     * height becomes 1080 and the width round(1.7778 × 1080) = 1920. A zero cover size leaves the
     * layout as it was. For other sources, a video that is not wider than it is tall gets half of
     * screenWidth as its width (540 for 1080), and a wider one gets screenHeight.
     */
    final void updateLayout(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        ViewGroup.LayoutParams lp = player.getSuperVideoView().getLayoutParams();
        if (media.getAvSource() == 0) {
            if (media.getCoverWidth() != 0 && media.getCoverHeight() != 0) {
                float v = (float) media.getCoverWidth() / media.getCoverHeight();
                lp.height = WsxMainAct.screenWidth;
                lp.width = Math.round(v * WsxMainAct.screenWidth);
            }
        } else {
            if (videoWidth <= videoHeight) {
                lp.height = WsxMainAct.screenWidth;
                lp.width = WsxMainAct.screenWidth / 2;
            } else {
                lp.height = WsxMainAct.screenWidth;
                lp.width = WsxMainAct.screenHeight;
            }
        }
        player.getSuperVideoView().setLayoutParams(lp);
    }

    public void loadVideo(boolean showFullScreen) {
        playCallback = new VideoPlayCallback(this);
        player.setVideoPlayCallback(playCallback);

        if (showFullScreen) {
            player.setPageType(VideoMediaController.PageType.EXPAND);
            // Starts at the position passed in the intent. When auto-play is off it pauses right
            // away, so the frame is shown but not played.
            int position = getIntent().getExtras().getInt("position");
            player.loadAndPlay(MediaHelp.getInstance(), media.getAvUrl(index), position, true);
            if (!UserManager.getInstance().isAutoPlay()) {
                player.pausePlay();
            }
        } else {
            // The non-full-screen path always starts from 0.
            player.loadAndPlay(MediaHelp.getInstance(), media.getAvUrl(index), 0, false);
        }
    }

    @Override
    public void finish() {
        UserManager.getInstance().setVideoIndex(index);
        UserManager.getInstance().setVideoWidth(videoWidth);
        UserManager.getInstance().setVideoHeight(videoHeight);

        // Source 1 always keeps its current position. Other sources store -1 once playback has
        // finished, so a finished video is not resumed at its end.
        if (media.getAvSource() == 1) {
            UserManager.getInstance().setVideoPosition(player.getCurrentPosition());
        } else {
            if (isFinished) {
                UserManager.getInstance().setVideoPosition(-1);
            } else {
                UserManager.getInstance().setVideoPosition(player.getCurrentPosition());
            }
        }

        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and resumed with the activity's lifecycle through the shared
        // MediaHelp.
        MediaHelp.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaHelp.resume();
    }

    /**
     * 缩小或关闭回到详情页，详情页按UserManager中的状态接着播放
     */
    static class VideoPlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {
        private final WsxFullVideoActivity activity;

        VideoPlayCallback(WsxFullVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCloseVideo() {
            // finish runs first, so UserManager already holds the index, size and position when
            // the event is posted.
            activity.finish();
            EventBus.getDefault().post(new WsxNotification(WsxNotification.EVENT_VIDEO_BACK));
        }

        @Override
        public void onSwitchPageType() {
            // Shrinking back is handled just like closing.
            onCloseVideo();
        }

        @Override
        public void onPlayFinish() {
            activity.isFinished = true;
        }

        @Override
        public void onPrepared(int width, int height) {
            activity.updateLayout(width, height);
        }

        @Override
        public void onShareMedia() {
        }

        @Override
        public void onStartOrNo(boolean isStart) {
            // Mirrors the play/pause state into UserManager for the screen that resumes playback.
            UserManager.getInstance().setPlaying(isStart);
        }
    }
}
