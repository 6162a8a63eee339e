/*
 * A VideoView that lets the parent decide its size: it lets VideoView measure first and then
 * replaces the result with the raw sizes from the parent's measure specs.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 直接使用父布局给出的尺寸，使视频铺满整个View */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec mode is ignored, so EXACTLY and AT_MOST sizes are both used as they are.
        int screenW = MeasureSpec.getSize(widthMeasureSpec);
        int screenH = MeasureSpec.getSize(heightMeasureSpec);

        // 设置自适应屏幕的尺寸
        setMeasuredDimension(screenW, screenH);

    }
}
