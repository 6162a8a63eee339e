/*
 * Turns a horizontal RecyclerView into a card gallery. A PagerSnapHelper makes scrolling stop with
 * one card snapped, and settle finds that card's adapter position. Listeners hear only when that
 * position differs from the last one reported, either after scrolling goes idle or at a layout
 * with nothing reported yet. On every layout and scroll, each child goes to the ScaleTransformer
 * with its offset from the centre, measured in its own widths.
 */
package com.garritia.lvdou.view.cardgallery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次停在一张卡片上的横向画廊, 停下的卡片变化时通知 OnItemChangedListener
 */
public class DiscreteScrollView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ScaleTransformer transformer;
    private List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    /**
     * Last position reported to listeners. NO_POSITION means none yet, which makes the next layout
     * report the current card.
     */
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(com.garritia.lvdou.view.cardgallery.Orientation orientation) {
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    public void addOnItemChangedListener(OnItemChangedListener<ViewHolder> listener) {
        listeners.add(listener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Resetting this lets the new adapter's first card be reported even when its position
        // matches the old one.
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
        if (currentItem == NO_POSITION) {
            settle();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformer();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            settle();
        }
    }

    /**
     * 找出停在中间的卡片, 与上次不同时通知
     */
    private void settle() {
        View centre = snapHelper.findSnapView(layoutManager);
        // When the snap helper finds no centred view, the first visible item is used instead.
        int position = centre != null ? getChildAdapterPosition(centre)
                : layoutManager.findFirstVisibleItemPosition();
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        // The holder can be null when the position has no laid-out view, which the listener's
        // @Nullable allows for.
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener<ViewHolder> listener : listeners) {
            listener.onItemChanged(holder, position);
        }
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            // The width is at least 1, so a child not yet measured is never divided by zero. A 200
            // px card centred 100 px right of the middle gets 0.5; a card dead centre gets 0.
            float width = Math.max(1, child.getWidth());
            transformer.transformItem(child, (childCentre - centre) / width);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
