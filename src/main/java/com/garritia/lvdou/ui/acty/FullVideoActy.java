/*
 * Plays one clip of a Media full screen. onCreate reads the media, the clip index and the start
 * position from the intent extras, then sets the orientation from the width and height stored in
 * SessionManager. VideoSuperPlayer reports events to PlayCallback, which resizes the view, moves
 * on to the next clip or closes the screen. finish() writes the index, the dimensions and a resume
 * position back into SessionManager. A connectivity receiver shows a toast when both mobile and
 * Wi-Fi are down and asks before playing on mobile data, skipping the first mobile broadcast.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.MediaHelp;
import com.garritia.baseframe.view.normalview.VideoMediaController;
import com.garritia.baseframe.view.normalview.VideoSuperPlayer;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.view.dialog.ShareDialog3;

public class FullVideoActy extends Activity {

    private VideoSuperPlayer videoPlayer;

    /**
     * Both start as the values stored under getNewMessageCount and getNewNotificationCount, are
     * replaced by the size onPrepared reports, and finish saves them back under the matching
     * setters.
     */
    public int videoWidth;//视频宽
    public int videoHeight;

    public boolean playFinished = false;//播放结束后退出时记录位置为 -1

    /**
     * The first mobile-connected broadcast only clears this flag. Android delivers the sticky
     * CONNECTIVITY_ACTION state as soon as the receiver is registered, so no dialog appears just
     * for opening the player.
     */
    public boolean skipNetworkWarning = true;

    private BroadcastReceiver networkReceiver;
    private CenterDialog networkDialog;
    private ShareDialog3 shareDialog;

    PlayCallback playCallback;

    private Media media;

    /**
     * Position in media's URL list; finish stores it, and a value equal to the list size marks a
     * list played to the end.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        skipNetworkWarning = true;

        // getExtras() is dereferenced without a check, so the starting intent must carry "video",
        // "index" and "position".
        media = (Media) getIntent().getExtras().getSerializable("video");

        SessionManager.getInstance().isLoaded();
        index = getIntent().getExtras().getInt("index");

        // The orientation is requested before setContentView and only when both stored dimensions
        // are positive; otherwise the current orientation stays.
        videoWidth = SessionManager.getInstance().getNewMessageCount();
        videoHeight = SessionManager.getInstance().getNewNotificationCount();
        if (videoWidth > 0 && videoHeight > 0){
            if (videoWidth > videoHeight) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(R.layout.full_video_acty_layout);

        videoPlayer = (VideoSuperPlayer) findViewById(R.id.super_vp_videl_player);

        adjustVideoSize(videoWidth, videoHeight);
        playVideo(true);

        registerNetworkReceiver();
    }

    /**
     * Stores the dimensions, then sizes the video view. A landscape video (width greater than
     * height) gets the full screen size from AppUtils, and any other video gets MediaDetailActy's
     * static screen size. When a dimension is not positive, the existing layout params are set
     * back unchanged.
     */
    private void adjustVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        ViewGroup.LayoutParams params = videoPlayer.getSuperVideoView().getLayoutParams();
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth > videoHeight){
                params.width = AppUtils.getScreenWidth(this);
                params.height = AppUtils.getScreenHeight(this);
            } else {
                params.width = MediaDetailActy.screenWidth;
                params.height = MediaDetailActy.screenHeight;
            }
        }
        videoPlayer.getSuperVideoView().setLayoutParams(params);
    }

    /**
     * With useExpand true, the player starts in EXPAND mode at the intent's "position"; with
     * false, it plays the clip at the current index from 0 and leaves the page type as it was.
     */
    public void playVideo(boolean useExpand) {
        playCallback = new PlayCallback();
        videoPlayer.setVideoPlayCallback(playCallback);
        if (useExpand) {
            videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
            videoPlayer.loadAndPlay(MediaHelp.getInstance(), media.getAvUrl(index), getIntent().getExtras().getInt("position"), true,
                    media.needShowDanMu(), media.getLiveId(), true, false);
            // isLoaded holds the value onStartOrNo last stored; when it is false, the newly loaded
            // video is paused right away.
            if (!SessionManager.getInstance().isLoaded()) {
                videoPlayer.pausePlay();
            }
        } else {
            videoPlayer.loadAndPlay(MediaHelp.getInstance(), media.getAvUrl(index), 0, false,
                    media.needShowDanMu(), media.getLiveId(), true, false);
        }
    }

    /**
     * Closing the video and switching page type both end in finish(), so the SessionManager
     * write-back in finish runs on every exit.
     */
    class PlayCallback implements VideoSuperPlayer.VideoPlayCallbackImpl {

        @Override
        public void onCloseVideo() {
            finish();
        }

        @Override
        public void onSwitchPageType() {
            finish();

        }

        /**
         * The next clip plays only for source 1 without danmu and while another URL follows. With
         * three URLs, indexes 0 and 1 advance, and at index 2 playback stops. Before the next load
         * the player is closed and MediaHelp is released.
         */
        @Override
        public void onPlayFinish() {
            //播放下一个
            if (media.getAvSource() == 1
                    && !media.needShowDanMu()
                    && index < media.getVideoUrls().size() - 1) {
                index ++;
                videoPlayer.close();
                MediaHelp.release();
                playVideo(false);
            } else {
                // A source-1 list that ends stores the list size as the index. Any other source
                // marks playFinished and releases the player, so finish saves -1 as the position.
                if (media.getAvSource() == 1) {
                    index = media.getVideoUrls().size();
                } else {
                    playFinished = true;
                    videoPlayer.close();
                    MediaHelp.release();
                }
                finish();
            }
        }

        @Override
        public void onPrepared(int videoWidth, int videoHeight) {
            // The reported size replaces the stored dimensions, resizes the view and is the size
            // finish later saves.
            adjustVideoSize(videoWidth, videoHeight);
        }

        @Override
        public void onShareMedia() {
            showShareDialog();
        }

        @Override
        public void onStartOrNo(boolean isStart) {
            SessionManager.getInstance().setLoaded(isStart);
        }
    }

    /**
     * Does nothing while finishing, and dismisses a dialog that is still showing before creating a
     * new one, so at most one ShareDialog3 is up.
     */
    private void showShareDialog() {
        if (this.isFinishing()) {
            return;
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDialog3(this, media);
        shareDialog.show();
    }

    /**
     * For source 1, the current playback position is always saved and result code 100 is set. For
     * other sources, -1 is saved after playback completed and the current position otherwise.
     * super.finish() comes last so that videoPlayer and media are still usable here.
     */
    @Override
    public void finish() {
        SessionManager.getInstance().onConsultCountChanged(index);
        SessionManager.getInstance().setNewMessageCount(videoWidth);
        SessionManager.getInstance().setNotificationCount(videoHeight);
        if (media.getAvSource() == 1) {
            SessionManager.getInstance().notifyNewRegister(videoPlayer.getCurrentPosition());
            setResult(100, new Intent());
        }else {
            SessionManager.getInstance().notifyNewRegister(playFinished ? -1 : videoPlayer.getCurrentPosition());
        }

        super.finish();
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy, guarded by a null check.
     */
    private void registerNetworkReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new ConnectionChangeReceiver();
        registerReceiver(networkReceiver, mFilter);
    }

    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With neither mobile nor Wi-Fi connected, a toast is shown. With mobile connected,
            // the warning dialog is shown unless this is the first such broadcast. With only Wi-Fi
            // connected, nothing happens.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            //判断网络是否连接
            if ((gprs == null || !gprs.isConnected()) && (wifi == null || !wifi.isConnected())) {
                ToastUtils.showToastResDuration(FullVideoActy.this, R.string.network_not_available, 300);
            } else if (gprs != null && gprs.isConnected()) {
                if (skipNetworkWarning) {
                    skipNetworkWarning = false;
                } else {
                    showNetworkDialog("正在使用移动网络流量，是否继续观看", "取消", "确定", false);
                }
            }
        }
    }

    /**
     * An empty cancel label builds a single-button dialog. modal true only calls
     * setCanceledOnTouchOutside(true), and false leaves the dialog's default. Button 1 pauses
     * playback and closes the screen; button 2 only dismisses the dialog.
     */
    private void showNetworkDialog(String message, String ok, String cancel, boolean modal) {
        if (this.isFinishing()) {
            return;
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        if (TextUtils.isEmpty(cancel))
        {
            networkDialog = new CenterDialog(this, null, message, CenterDialog.MODE.SINGLE_OK);
            networkDialog.setBtn1Text(ok);
        }
        else
        {
            networkDialog = new CenterDialog(this, null, message);
            networkDialog.setBtn1Text(ok);
            networkDialog.setBtn2Text(cancel);
        }
        if (modal) {
            networkDialog.setCanceledOnTouchOutside(modal);
        }
        networkDialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                TextUtils.isEmpty(cancel);
                networkDialog.dismiss();
                videoPlayer.pausePlay();
                finish();

            }

            @Override
            public void onBtn2Click() {
                networkDialog.dismiss();

            }
        });
        networkDialog.show();
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }


    @Override
    protected void onDestroy() {
        // Dismisses any showing dialogs before the window goes away, then drops the receiver so it
        // gets no further broadcasts.
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (networkReceiver != null) {
            unregisterNetworkReceiver();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback goes through the shared MediaHelp, so it is paused and resumed along with this
        // activity's pause and resume.
        MediaHelp.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaHelp.resume();
    }
}
