/*
 * FrameLayout that takes the window's first decor child as its only child and lets ViewDragHelper
 * drag it sideways, starting only from the left edge. The child is clamped to [0, width]; on
 * release it settles either fully across or back to 0. Reaching the full width finishes the
 * activity with no transition. lock stops both interception and touch handling.
 */
package com.garritia.baseframe.view.slideback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住界面的内容：从左边缘向右拖动超过三分之一宽度（或快速右滑）时关闭界面，lock(true)后不再响应
 */
public class SlideBackLayout extends FrameLayout {
    private final Activity activity;
    /**
     * Tracks only the left edge, as set in the constructor.
     */
    private final ViewDragHelper dragHelper;
    /**
     * Null until attachTo runs; touch handling is skipped while it is null.
     */
    private View content;
    private boolean locked;

    public SlideBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把窗口的内容移入本布局
     */
    public void attachTo(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor's first child as the whole content; it has to be removed from the decor
        // before addView, since a view can have only one parent.
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        // This layout becomes the decor's child, holding the old content.
        decor.addView(this);
    }

    public void lock(boolean lock) {
        locked = lock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when unlocked and attached, and only when ViewDragHelper decides it
        // should take the gesture.
        return !locked && content != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked || content == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    public void computeScroll() {
        // Keeps the settle animation going frame by frame until ViewDragHelper reports it is done.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Returns false so touches on the content never start a drag; only onEdgeDragStarted
            // captures the view.
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(content, pointerId);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a width of 1080, a left of -20 becomes 0 and 1200 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A nonzero range lets the helper treat horizontal drags as valid.
            return getWidth();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With a width of 1080 the threshold is 360: a release at left 400 closes, and a
            // release at 300 springs back unless the rightward speed is over ten times the minimum
            // fling velocity.
            boolean close = releasedChild.getLeft() > getWidth() / 3 || xvel > dragHelper.getMinVelocity() * 10;
            dragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Fires once the settle reaches the full width. The isFinishing check stops later
            // position changes from calling finish again, and overridePendingTransition(0, 0)
            // drops the close animation because the content has already slid away.
            if (left >= getWidth() && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
