/*
 * Draws a circle under a finger that drags a small view, and reports when the drag ends far enough
 * from where it began. attach covers the activity's decor view. The owner forwards the dragged
 * view's touches to handleTouch, which stores raw screen points that dragged and onDraw share.
 * Past the threshold the real view hides and the circle stands in for it.
 */
package com.garritia.lvdou.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 盖在界面上的一层：按住一个小View(如未读数)拖开一段距离后松手，就算完成(如清除未读)
 */
public class FinishableOverlayView extends View {

    public interface OnFinishListener {
        void onFinish(String key, View view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float finishDistance;
    private OnFinishListener onFinishListener;
    private View dragView;
    private float startX, startY, x, y, radius;

    private FinishableOverlayView(Context context) {
        super(context);
        // 60 dp in pixels; moving farther than this from the down point counts as dragged.
        finishDistance = 60 * getResources().getDisplayMetrics().density;
    }

    /**
     * 盖到界面的最上层
     */
    public static FinishableOverlayView attach(Activity activity) {
        FinishableOverlayView overlay = new FinishableOverlayView(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return overlay;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * 处理被拖的View上的触摸，拖开的距离够了返回true
     */
    public boolean handleTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragView = view;
                startX = x = event.getRawX();
                startY = y = event.getRawY();
                // The circle's radius is half the larger side of the pressed view.
                radius = Math.max(view.getWidth(), view.getHeight()) / 2f;
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getRawX();
                y = event.getRawY();
                // The real view shows again if the finger comes back within range.
                view.setVisibility(dragged() ? INVISIBLE : VISIBLE);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean finished = dragged();
                view.setVisibility(VISIBLE);
                // With dragView cleared, the next draw leaves out the circle.
                dragView = null;
                invalidate();
                if (finished && onFinishListener != null) {
                    // The listener's key is the view's id written as decimal text.
                    onFinishListener.onFinish(String.valueOf(view.getId()), view);
                }
                return finished;
        }
        // Down and move report the threshold test, which is false right after down because the
        // distance is zero.
        return dragged();
    }

    private boolean dragged() {
        return Math.hypot(x - startX, y - startY) > finishDistance;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dragView != null && dragged()) {
            int[] location = new int[2];
            // Touch points are screen coordinates, so the overlay's own screen position is
            // subtracted to draw locally.
            getLocationOnScreen(location);
            canvas.drawCircle(x - location[0], y - location[1], radius, paint);
        }
    }
}
