// Stand-in for the app's customised GSYVideoPlayer (not served): the play/pause button and the
// progress report (OnMediaPlayListener, about twice a second while playing).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class GSYVideoControlView extends GSYVideoView {

    public interface OnMediaPlayListener {
        /** position: where playback is, in milliseconds; url: what plays. */
        void onMediaPlay(int position, String url);
    }

    private static final long PROGRESS_INTERVAL = 500;

    protected TextView mStartButton;
    private OnMediaPlayListener mediaPlayListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                if (mediaPlayListener != null) {
                    mediaPlayListener.onMediaPlay(getCurrentPositionWhenPlaying(), mUrl);
                }
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public GSYVideoControlView(Context context) {
        this(context, null);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a start button is built here. GSYVideoPlayer's control view also has a seek bar,
        // time texts and a loading view from its layout.
        mStartButton = new TextView(context);
        mStartButton.setText("播放");
        mStartButton.setTextColor(Color.WHITE);
        mStartButton.setBackgroundColor(0x80000000);
        mStartButton.setPadding(24, 12, 24, 12);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
    }

    public void setOnMediaPlayListener(OnMediaPlayListener listener) {
        mediaPlayListener = listener;
    }

    /**
     * From the normal or error state this goes straight to startPlayLogic, unlike GSYVideoPlayer,
     * which first shows its mobile-network confirm dialog when off Wi-Fi and the tip is on.
     */
    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
            }
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            if (mVideoAllCallBack != null) {
                if (mCurrentState == CURRENT_STATE_ERROR) {
                    mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
            }
            startPlayLogic();
        }
    }

    @Override
    protected void onStateChanged(int state) {
        mStartButton.setText(state == CURRENT_STATE_PLAYING ? "暂停" : (state == CURRENT_STATE_ERROR ? "重试" : "播放"));
        mStartButton.setVisibility(state == CURRENT_STATE_PREPAREING ? View.INVISIBLE : View.VISIBLE);
        removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) {
            post(progressTask);
        }
    }
}
