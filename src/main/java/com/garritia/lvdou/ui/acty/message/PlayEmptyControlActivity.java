/*
 * Full-screen player for the media passed in the intent. It can hold playback until a
 * shared-element enter transition ends. On each play callback with progress above zero it checks
 * the network. If a remote URL plays off Wi-Fi on a connected mobile network while the app-wide
 * is4GPlay flag is true, it pauses and asks whether to continue. On Wi-Fi it sets that flag back
 * to true. Pause and resume are forwarded to the video manager, and the player is released on
 * destroy. Back handling releases all videos before finishing, either through the return
 * transition or after a delayed fade.
 */
package com.garritia.lvdou.ui.acty.message;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garritia.lvdou.R;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.dialog.ShareDialog3;
import com.garritia.lvdou.view.transition.TransitionListenerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class PlayEmptyControlActivity extends AppCompatActivity {

    StandardGSYVideoPlayer videoPlayer;

    OrientationUtils orientationUtils;
    private ShareDialog3 shareDialog;
    private Media media;
    private boolean transitionEnabled;

    /**
     * Returns false when the window has no shared-element enter transition, so the caller starts
     * playback itself. Otherwise playback starts when the transition ends. The listener removes
     * itself so it runs only once.
     */
    @TargetApi(21)
    private boolean setupEnterTransition() {
        sharedTransition = getWindow().getSharedElementEnterTransition();
        if (sharedTransition != null) {
            sharedTransition.addListener(new TransitionListenerAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
        } else {
            return false;
        }
        return true;
    }

    private Transition sharedTransition;
    VideoDialogHelper dialogHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.garritia.lvdou.R.layout.activity_play_control);

        videoPlayer = (StandardGSYVideoPlayer) findViewById(com.garritia.lvdou.R.id.control_play_video);

        // Read before initPlayer because playWithTransition depends on it. It defaults to false,
        // which means play at once.
        transitionEnabled = getIntent().getBooleanExtra("TRANSITION", false);

        initPlayer();

    }

    private void initPlayer() {
        // The "playMedia" extra is used without a null check just below, so the intent must carry
        // it.
        media = (Media) getIntent().getSerializableExtra("playMedia");
        dialogHelper = new VideoDialogHelper(this);
        //设置播放URL
        videoPlayer.setUp(media.getAvUrl(0), true, "");
        playWithTransition();

        //隐藏全屏按键
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the start button and releases every video before finishing. On API 21 and
                // up, finishAfterTransition runs the return transition.
                videoPlayer.getStartButton().setVisibility(View.GONE);
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                }
                GSYVideoView.releaseAllVideos();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });

        videoPlayer.setOnMediaPlayListener(new GSYVideoControlView.OnMediaPlayListener() {
            @Override
            public void onMediaPlay(int currentProgress, String playUrl) {
                // Zero progress is skipped, so the checks run only once playback has advanced.
                if (currentProgress > 0) {
                    // Local file URLs and Wi-Fi connections skip the mobile-data prompt and fall
                    // to the else branch.
                    if (!playUrl.startsWith("file") && !CommonUtil.isWifiConnected(PlayEmptyControlActivity.this)) {
                        if (BaseFrameApplication.getInstance().is4GPlay) {
                            if (NetworkUtils2.isNetworkConnected(PlayEmptyControlActivity.this)) {
                                if (NetworkUtils2.isMobileConnected(PlayEmptyControlActivity.this)) {
                                    //弹窗未显示时先暂停播放
                                    if (dialogHelper.dialog == null || !dialogHelper.dialog.isShowing()) {
                                        GSYVideoManager.onPause();
                                    }
                                    dialogHelper.showDialog(PlayEmptyControlActivity.this, "正在使用移动网络流量，是否继续播放", "取消", "确定", new VideoDialogHelper.DialogClickListener() {
                                        @Override
                                        public void onDialog1Click() {
                                            // The first choice keeps the flag true and releases
                                            // all videos, which ends playback. The second sets the
                                            // flag to false, which stops further prompts in this
                                            // branch, and resumes.
                                            BaseFrameApplication.getInstance().setIs4GPlay(true);
                                            GSYVideoView.releaseAllVideos();
                                        }

                                        @Override
                                        public void onDialog2Click() {
                                            BaseFrameApplication.getInstance().setIs4GPlay(false);
                                            GSYVideoManager.onResume();
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        // Back on Wi-Fi, the flag is set to true again so a later switch to mobile
                        // data prompts once more.
                        if (NetworkUtils2.isNetworkConnected(PlayEmptyControlActivity.this)) {
                            if (CommonUtil.isWifiConnected(PlayEmptyControlActivity.this)) {
                                if (!BaseFrameApplication.getInstance().is4GPlay) {
                                    BaseFrameApplication.getInstance().setIs4GPlay(true);
                                }
                            }
                        }
                    }
                }
            }
        });

        videoPlayer.setOnClickShareMediaListener(new GSYBaseVideoPlayer.OnClickShareMediaListener() {
            @Override
            public void clickShareMedia() {
                if (media == null) {
                    return;
                }
                showShareDialog();
            }

            @Override
            public void clickCloseSmallMedia() {

            }
        });

    }

    private void playWithTransition() {
        // Transitions need both the "TRANSITION" extra and API 21 or later. In every other case
        // playback starts straight away.
        if (transitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //延迟共享元素进场动画
            postponeEnterTransition();
            //设置视图的过渡名字
            ViewCompat.setTransitionName(videoPlayer, "IMG_TRANSITION");
            if (!setupEnterTransition()) {
                videoPlayer.startPlayLogic();
            }
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    private void showShareDialog() {
        // Does nothing while finishing or without media. Any open share dialog is dismissed first,
        // so at most one is shown.
        if (this.isFinishing()) return;
        if (media == null) return;
        if(shareDialog != null && shareDialog.isShowing()) shareDialog.dismiss();
        shareDialog = new ShareDialog3(PlayEmptyControlActivity.this,media);
        shareDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Callbacks are cleared and all videos released before leaving. With a transition, super
        // runs the return animation. Otherwise the screen finishes 500 ms later with fade
        // animations.
        videoPlayer.setStandardVideoAllCallBack(null);
        GSYVideoView.releaseAllVideos();
        if (transitionEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlayEmptyControlActivity.this.finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @TargetApi(19)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player view after the base class has handled destroy.
        videoPlayer.release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }
}
