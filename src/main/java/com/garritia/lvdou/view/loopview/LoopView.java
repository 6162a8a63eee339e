/*
 * A vertical picker wheel of strings that follows the finger and snaps to a whole item on release.
 * Moves add up pixels in offset. onDraw splits offset into a whole-row shift plus a remainder. On
 * release the same rounding picks the new currentItem, offset goes back to zero, and select
 * notifies both listeners. indexAt maps any index into the list, wrapping around when loop is on.
 */
package com.garritia.lvdou.view.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：上下拖动选择一项，松手后停在最近的一项；默认首尾相接循环滚动
 */
public class LoopView extends View {

    /**
     * itemHeight divides the view height by this count, and onDraw draws one extra row past each
     * edge.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayList<String> items = new ArrayList<>();
    private int currentItem;
    private boolean loop = true;
    /**
     * Drag distance in pixels since the last snap; it is positive when the finger moved down.
     */
    private float offset;
    private float lastY;
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LoopListener loopListener;
    private LoopChangeListener changeListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(0xFF333333);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(textSize * 0.9f);
        normalPaint.setColor(0xFFAAAAAA);
        normalPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setArrayList(ArrayList<String> items) {
        // A null list becomes empty so the isEmpty guards keep working. The given list itself is
        // kept, and the selection returns to the first item.
        this.items = items == null ? new ArrayList<String>() : items;
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    /**
     * getCurrentItemValue reads the list at this position directly, so the position must lie
     * inside the list.
     */
    public void setCurrentItem(int position) {
        currentItem = position;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public String getCurrentItemValue() {
        // An empty list yields an empty string instead of an index lookup.
        return items.isEmpty() ? "" : items.get(currentItem);
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setListener(LoopChangeListener listener) {
        changeListener = listener;
    }

    private float itemHeight() {
        // Before layout the height is zero, so twice the text size serves instead and keeps the
        // touch division away from zero.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : selectedPaint.getTextSize() * 2;
    }

    /** 第 index 项，循环时首尾相接，不循环时超出范围为 -1 */
    private int indexAt(int index) {
        int size = items.size();
        if (loop) {
            // The double modulo wraps negative indices, so with 5 items, -1 gives (-1 % 5 + 5) % 5
            // = 4. Both callers return early on an empty list, where the modulo would throw.
            return ((index % size) + size) % size;
        }
        return index < 0 || index >= size ? -1 : index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        // With h 40 and offset -50, shift is round(1.25) = 1 and drawOffset is -50 + 40 = -10. The
        // wheel therefore advances one item and sits 10 px up.
        int shift = Math.round(-offset / h);
        float drawOffset = offset + shift * h;
        // Rows run from -3 to 3, because -5/2 truncates to -2, so rows sliding in from outside are
        // already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = indexAt(currentItem + shift + i);
            // Without looping, rows past either end come back as -1 and stay blank.
            if (index < 0) {
                continue;
            }
            float y = centerY + i * h + drawOffset;
            // The highlight moves to the next row once the drag passes halfway.
            Paint paint = Math.abs(y - centerY) < h / 2 ? selectedPaint : normalPaint;
            // drawText takes a baseline, so subtracting half of ascent plus descent centers the
            // glyphs on y.
            canvas.drawText(items.get(index), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parent containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dragging down shows earlier items, hence the minus sign. For example, offset 90
                // at row height 40 gives round(-2.25) = -2 steps.
                int steps = Math.round(-offset / itemHeight());
                offset = 0;
                // Looping wraps the target around the list; otherwise it is clamped to the first
                // or last item.
                select(loop ? indexAt(currentItem + steps)
                        : Math.max(0, Math.min(items.size() - 1, currentItem + steps)));
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int position) {
        // The comparison runs before the overwrite. loopListener hears every release, while
        // changeListener hears only a different position.
        boolean changed = position != currentItem;
        currentItem = position;
        invalidate();
        if (loopListener != null) {
            loopListener.onItemSelect(position);
        }
        if (changed && changeListener != null) {
            changeListener.onItemSelected(position);
        }
    }
}
