/*
 * Each addHeart call adds a heart image at the bottom center. It animates the heart up by the
 * layout's full height over two seconds while it fades out and drifts sideways, then removes it.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garritia.lvdou.R;

/**
 * 点赞时从底部飘起、渐隐的心
 */
public class HeartLayout extends FrameLayout {

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.wsx_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Drift lies between minus and plus a quarter of the width. With width 400 and a random
        // value of 0.9 it is 0.4 * 400 / 2 = 80 pixels to the right.
        float drift = (float) (Math.random() - 0.5) * getWidth() / 2;
        heart.animate()
                .translationY(-getHeight())
                .translationX(drift)
                .alpha(0f)
                .setDuration(2000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                })
                .start();
    }
}
