/*
 * Indeterminate spinner that draws a 270-degree arc and moves its start angle 12 degrees each
 * frame. onDraw schedules the next frame itself, so the animation loop runs only while spinning is
 * true. stopSpinning breaks the loop and clears the arc.
 */
package com.garritia.baseframe.view.materialview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中转圈：spin() 开始，stopSpinning() 停止
 */
public class ProgressWheel extends View {

    private static final float SWEEP = 270f;
    private static final float DEGREES_PER_FRAME = 12f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float angle;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, converted to pixels by the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2E7CF6);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        // Reset, so the next spin() starts the arc from angle 0.
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!spinning) {
            return;
        }
        // Insetting by the stroke width keeps the stroke inside the view's bounds.
        float inset = paint.getStrokeWidth();
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(rect, angle, SWEEP, false, paint);
        // The modulo keeps the angle between 0 and 348. For example, 348 + 12 = 360 wraps to 0.
        angle = (angle + DEGREES_PER_FRAME) % 360;
        postInvalidateOnAnimation();
    }
}
