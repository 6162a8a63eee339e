/*
 * ImageView that draws a ring-shaped progress indicator on top of its image. init reads the ring
 * colours, maximum and stroke width from XML attributes, and progress starts at 0. onDraw draws
 * the full background ring, then a progress arc clockwise from the top. setProgress clamps to max
 * and redraws via postInvalidate. The getters and setters are synchronized on the view.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garritia.baseframe.R;

public class CircleProgressView extends ImageView {
    private Paint paint;
    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;
    private int max;
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        paint = new Paint();

        roundColor = typedArray.getColor(R.styleable.CircleProgressView_circle_background_color, 0);
        roundProgressColor = typedArray.getColor(R.styleable.CircleProgressView_circle_progress_color,
                Color.BLUE);
        // Attribute defaults are a background colour of 0 (transparent), a blue progress colour, a
        // maximum of 100 and a width of 5 px.
        max = typedArray.getInteger(R.styleable.CircleProgressView_circle_max_value, 100);
        roundWidth = typedArray.getDimension(R.styleable.CircleProgressView_circle_width, 5);
        typedArray.recycle();
    }

    /**
     * 获取最大值.需要同步
     */
    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry uses the width only, so the circle is sized and centred by width even if the
        // height differs.
        int centre = getWidth() / 2;
        // The stroke is centred on the radius, so half its width is subtracted. A width of 100
        // with a stroke of 10 gives centre 50 and radius 45, with the outer edge at 50.
        int radius = (int) (centre - roundWidth / 2);
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);

        RectF rectF = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        // A max of 0, which setMax allows, draws no arc.
        if (max > 0) {
            // The sweep uses integer division starting at -90 degrees (12 o'clock). Progress 33 of
            // 100 gives 11880/100 = 118 degrees, and 1 of 3 gives 120.
            canvas.drawArc(rectF, -90, 360 * progress / max, false, paint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        // No redraw or re-clamp of progress happens here, so the new ratio only shows at the next
        // draw.
        this.max = max;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so with max 100 a call with 150 stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            // postInvalidate schedules the redraw on the UI thread, so setProgress can be called
            // from any thread.
            postInvalidate();
        }
    }
}
