/*
 * Adds to RecyclerView a scroll listener that pauses Glide image requests while the list is
 * dragged or settling and resumes them when scrolling stops. Both shorter constructors delegate to
 * the three-argument one, so each instance gets exactly one such listener.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class XRecyclerView extends RecyclerView{

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new ImageLoadScrollListener());
    }

    /**
     * An inner, non-static class, so getContext() below calls the enclosing view's method and uses
     * that view's context.
     */
    public class ImageLoadScrollListener extends OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Idle calls resumeRequests(), while dragging and settling call pauseRequests(), on the
            // RequestManager that Glide.with returns for this view's context.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    //当RecyclerView滚动已经停止时的手势
                    try {
                        // Each branch catches and prints any exception from Glide so scroll
                        // handling carries on, and a null context skips the call.
                        if (getContext() != null) {
                            com.bumptech.glide.Glide.with(getContext()).resumeRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    //用户触摸拖动
                    try {
                        if (getContext() != null) {
                            com.bumptech.glide.Glide.with(getContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    //需要动画来完成最终滚动位置
                    try {
                        if (getContext() != null) {
                            com.bumptech.glide.Glide.with(getContext()).pauseRequests();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Only the three scroll states are handled; any other value leaves requests as
                // they are.
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

}
