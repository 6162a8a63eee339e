/*
 * Builds a transparent overlay holding count progress spinners, each sized to its content and
 * centred, so several spinners sit on top of one another. hide takes the overlay out of layout
 * with GONE.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中的遮罩层: 居中的进度圈, NoBlank 样式下不遮挡后面的内容
 */
public class LoadingView extends FrameLayout {

    public enum Style {
        NoBlank
    }

    /**
     * @param count 显示的进度圈个数
     */
    public LoadingView(Context context, int count, Style style) {
        super(context);
        setBackgroundColor(0x00000000);
        for (int i = 0; i < count; i++) {
            ProgressBar progressBar = new ProgressBar(context);
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void hide() {
        setVisibility(GONE);
    }
}
