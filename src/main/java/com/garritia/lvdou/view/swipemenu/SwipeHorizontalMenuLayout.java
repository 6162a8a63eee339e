/*
 * Lays the children side by side: the first at this layout's full width, the rest after it. It
 * reveals the trailing ones by scrolling horizontally. A sideways drag past the touch slop is
 * claimed from children and parent, then moves scrollX between zero and the trailing widths' sum.
 * On release a Scroller animates to fully open or closed, and computeScroll applies each frame.
 */
package com.garritia.lvdou.view.swipemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左滑显示菜单的条目布局：第一个子 View 为内容，其余子 View 依次排在内容右侧作为菜单
 */
public class SwipeHorizontalMenuLayout extends FrameLayout {

    /**
     * Drives the animated open and close, and computeScroll reads its position each frame.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // With a 300 px layout and menu widths 80 and 60, the children span 0–300, 300–380 and
            // 380–440.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(x, 0, x + width, child.getMeasuredHeight());
            x += width;
        }
    }

    /** 菜单的总宽度 */
    public int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                width += getChildAt(i).getMeasuredWidth();
            }
        }
        return width;
    }

    public boolean isMenuOpen() {
        // Any positive scroll counts as open, even part way.
        return getScrollX() > 0;
    }

    public void closeMenu() {
        // Stops a running animation first, so computeScroll cannot pull the scroll back off zero.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    public void smoothOpenMenu() {
        smoothScrollTo(getMenuWidth());
    }

    private void smoothScrollTo(int x) {
        // Animates from the current scroll to x over 250 ms; invalidate starts the computeScroll
        // frames.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            // Keeps frames coming until the scroller reports it has finished.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is tested, so a mostly vertical drag that drifts
                // sideways past the slop is claimed too.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Passes the event down to the frame layout, then claims the gesture so later
                // moves and the release arrive here.
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    // Moving the finger left raises scrollX, and the result is clamped between
                    // fully closed and fully open.
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                    lastX = ev.getX();
                    return true;
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // With a 140 px menu, release at 71 opens and at 70 closes.
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    // 拖动结束不算点击
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The base view gets the cancelled copy, and the copy is recycled because
                    // obtain allocated it.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
