/*
 * Zooms an image with two fingers between 1x and 4x around the pinch point, pans it only while
 * zoomed in, and reports confirmed single taps as fractions of the view size. Both gesture
 * detectors receive every touch event and share one matrix and the running scale. The first pinch
 * switches from FIT_CENTER to MATRIX by seeding the matrix with the fit-center placement, so later
 * scaling and panning build on that starting position.
 */
package com.garritia.lvdou.util.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 大图查看：双指缩放、拖动，单击回调 PhotoTapListener
 */
public class ZoomImageView extends ImageView {

    public interface PhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Accumulated image transform, shown once the scale type is MATRIX; panning adds to it only
     * after a pinch has raised the scale.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private PhotoTapListener photoTapListener;
    /**
     * Running zoom level, kept between 1 and 4; at 1 panning is disabled.
     */
    private float scale = 1f;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamp the product, then turn the clamped target back into a relative factor:
                // scale 3.5 with pinch factor 1.5 gives target 4 and an applied factor of 4 / 3.5
                // ≈ 1.14.
                float target = Math.max(1f, Math.min(4f, scale * factor));
                factor = target / scale;
                scale = target;
                // Must run before postScale so the first pinch starts from the fit-center
                // placement rather than an identity matrix.
                useMatrix();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener != null) {
                    // Coordinates are normalized: a tap at x 540 in a 1080-wide view gives 0.5.
                    photoTapListener.onPhotoTap(ZoomImageView.this, e.getX() / getWidth(), e.getY() / getHeight());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // Scroll distances are old minus new position, so they are negated to move the
                    // image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** 第一次缩放时从 FIT_CENTER 的位置接着变换 */
    private void useMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            Drawable drawable = getDrawable();
            matrix.reset();
            if (drawable != null) {
                // Reproduces FIT_CENTER by mapping the drawable's intrinsic bounds into the view
                // bounds; with no drawable the matrix stays identity.
                matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                        new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            }
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
