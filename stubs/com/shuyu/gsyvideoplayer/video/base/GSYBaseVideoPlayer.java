// Stand-in for the app's customised GSYVideoPlayer (not served): the title bar with back, share
// and close (the close button shows only in the small window) and the full-screen button.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    public interface OnClickShareMediaListener {
        void clickShareMedia();

        void clickCloseSmallMedia();
    }

    protected TextView mBackButton;
    protected TextView mTitleTextView;
    protected TextView mShareButton;
    protected TextView mCloseSmallButton;
    protected TextView mFullscreenButton;
    private OnClickShareMediaListener shareMediaListener;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub builds the bar in code from plain text views, whereas GSYVideoPlayer finds
        // these views by id in the layout it inflates. Its base player class also opens and closes
        // full screen and the small window, which this stub does not do.
        LinearLayout topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = barButton(context, "返回");
        mTitleTextView = barButton(context, "");
        mShareButton = barButton(context, "分享");
        mCloseSmallButton = barButton(context, "关闭");
        mCloseSmallButton.setVisibility(View.GONE);
        topBar.addView(mBackButton);
        topBar.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(mShareButton);
        topBar.addView(mCloseSmallButton);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mFullscreenButton = barButton(context, "全屏");
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        mShareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareMediaListener != null) {
                    shareMediaListener.clickShareMedia();
                }
            }
        });
        mCloseSmallButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareMediaListener != null) {
                    shareMediaListener.clickCloseSmallMedia();
                }
            }
        });
    }

    private static TextView barButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(20, 12, 20, 12);
        return button;
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean set = super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(mTitle);
        return set;
    }

    public void setOnClickShareMediaListener(OnClickShareMediaListener listener) {
        shareMediaListener = listener;
    }

    /** The player in the small window shows its close button in place of share. */
    public void setSmallVideoMode(boolean small) {
        mCloseSmallButton.setVisibility(small ? View.VISIBLE : View.GONE);
        mShareButton.setVisibility(small ? View.GONE : View.VISIBLE);
        mFullscreenButton.setVisibility(small ? View.GONE : View.VISIBLE);
    }
}
