/*
 * Toggle drawn as a pill-shaped track with a white knob at the left (off) or right (on) end.
 * Clicks flip the state through setState and then notify the listener.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换，切换后回调 open() 或 close()；setState 只改显示不回调
 */
public class SlideSwitch extends View implements View.OnClickListener {

    public interface SlideListener {
        void open();

        void close();
    }

    private static final int COLOR_ON = 0xFF2E7CF6;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private boolean isOpen;
    private SlideListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view registers itself as its own click listener. Replacing it with
        // setOnClickListener would stop the toggling.
        setOnClickListener(this);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public void onClick(View v) {
        // The state flips before the callback, so isOpen() already returns the new value inside
        // open() or close().
        setState(!isOpen);
        if (listener != null) {
            if (isOpen) {
                listener.open();
            } else {
                listener.close();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50x28 dp. resolveSize uses that size under AT_MOST limits and obeys EXACTLY
        // specs.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height gives the track fully round ends.
        float radius = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(isOpen ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // The knob centre sits one radius from the chosen end. In a 100x56 view, cx is 28 when off
        // and 72 when on.
        float cx = isOpen ? getWidth() - radius : radius;
        // The knob is 2 dp smaller than the track's half-height, leaving a ring of track colour
        // around it.
        canvas.drawCircle(cx, radius, radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
