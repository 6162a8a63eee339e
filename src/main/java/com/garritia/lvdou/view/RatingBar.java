/*
 * Draws five star ImageViews in a row. Each is shown full, half or empty from the score, which
 * setStar clamps to between 0 and stepMax. With a listener set, a touch maps the finger's x to a
 * score rounded up to the step size, redraws on every move, and reports the score only when the
 * finger lifts.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garritia.lvdou.R;

/**
 * 五角星评分条：setStar显示分数，设置了监听时可点选
 */
public class RatingBar extends LinearLayout {

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    private static final int STAR_COUNT = 5;

    private float starCount;
    private int stepMax = STAR_COUNT;
    private StepSize stepSize = StepSize.Half;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Stars are 12 dp squares with a quarter of that as right margin: at density 1, 12 px
        // stars with 3 px gaps.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = size / 4;
            star.setLayoutParams(params);
            addView(star);
        }
        setStar(0f);
    }

    public void setStar(float star) {
        starCount = Math.max(0, Math.min(star, stepMax));
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView view = (ImageView) getChildAt(i);
            // Star i, counted from 0, is full once the score reaches i+1 and half when the score
            // is above i. A score of 3.5 gives three full stars, one half and one empty.
            if (starCount >= i + 1) {
                view.setImageResource(R.drawable.rating_star_full);
            } else if (starCount > i) {
                view.setImageResource(R.drawable.rating_star_half);
            } else {
                view.setImageResource(R.drawable.rating_star_empty);
            }
        }
    }

    public float getStartCount() {
        return starCount;
    }

    /**
     * 最多可选的星数
     */
    public void setStepMax(int stepMax) {
        this.stepMax = stepMax;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or before layout gives the bar a width, the bar stays read-only and
        // the touch goes to LinearLayout.
        if (onRatingChangeListener == null || getWidth() == 0) {
            return super.onTouchEvent(event);
        }
        // The score is x as a share of the full width, times five. With width 100 and x 45 that
        // gives 2.25, which Half rounds up to 2.5 and Full rounds up to 3.
        float star = event.getX() * STAR_COUNT / getWidth();
        star = stepSize == StepSize.Full ? (float) Math.ceil(star) : (float) Math.ceil(star * 2) / 2;
        setStar(star);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onRatingChangeListener.onRatingChange(starCount);
        }
        return true;
    }
}
