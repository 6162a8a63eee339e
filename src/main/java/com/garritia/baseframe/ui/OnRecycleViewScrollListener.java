/*
 * RecyclerView scroll listener that tracks the first and last visible item positions and calls
 * onLoadMore when the list comes to rest at its end after a downward scroll. onScrolled detects
 * the layout manager type once, reads the visible positions for that type, stores them and
 * forwards them to the owning activity's onScrolled. onScrollStateChanged then uses the stored
 * last position when scrolling stops. Subclasses supply onLoadMore.
 */
package com.garritia.baseframe.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.garritia.baseframe.ui.acty.BaseFrameActy;

public abstract class OnRecycleViewScrollListener extends RecyclerView.OnScrollListener{
    protected LayoutManagerType layoutManagerType;
    private int firstVisibleItem;
    private int lastVisibleItemPosition;
    /**
     * Holds the last state passed to onScrollStateChanged; 0 is RecyclerView.SCROLL_STATE_IDLE.
     */
    private int currentScrollState = 0;
    /**
     * Scratch array sized to a staggered grid's span count, filled first with each span's first
     * fully visible position and then with each span's last visible position.
     */
    private int[] lastPositions;
    public enum LayoutManagerType{
        LinearLayout,
        StaggeredGridLayout,
        GridLayout
    }
    /**
     * Reset on every scroll event: true after a scroll with positive dy, false after one with zero
     * or negative dy, so loading more only follows a downward move.
     */
    public boolean isLoadingMoreEnabled=true;
    private BaseFrameActy activity;

    public OnRecycleViewScrollListener(BaseFrameActy activity){
        this.activity=activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        currentScrollState=newState;
        RecyclerView.LayoutManager lm=recyclerView.getLayoutManager();
        int visibleItemCount= lm.getChildCount();
        // Index of the last item: with 20 items this is 19, and a stored last visible position of
        // 19 or more while idle triggers onLoadMore.
        int totalItemCount= lm.getItemCount()-1;

        if((visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition>=totalItemCount) && isLoadingMoreEnabled){
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        isLoadingMoreEnabled = (dy) > 0;
        RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
        // The type is detected only on the first scroll.
        if(layoutManagerType==null)
        {
            if(layoutManager instanceof LinearLayoutManager){
                layoutManagerType= LayoutManagerType.LinearLayout;
            }
            else if(layoutManager instanceof GridLayoutManager){
                layoutManagerType= LayoutManagerType.GridLayout;
            }
            else if(layoutManager instanceof StaggeredGridLayoutManager){
                layoutManagerType=LayoutManagerType.StaggeredGridLayout;
            }
            else
            {
                // Any other layout manager fails on the first scroll.
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType)
        {
            case LinearLayout:
                firstVisibleItem=((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                lastVisibleItemPosition=((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GridLayout:
                firstVisibleItem=((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                lastVisibleItemPosition=((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case StaggeredGridLayout:
                StaggeredGridLayoutManager staggeredGridLayoutManager= (StaggeredGridLayoutManager) layoutManager;
                // Allocated once, so the span count is read on the first staggered scroll only.
                if(lastPositions==null)
                {
                    lastPositions=new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(lastPositions);
                // The lowest first-visible position across spans is taken as the first item, and
                // the highest last-visible position below as the last.
                firstVisibleItem=findMin(lastPositions);
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItemPosition=findMax(lastPositions);
                break;
        }
        // Called on every scroll event with the positions just computed; the activity passed to
        // the constructor must be non-null.
        activity.onScrolled(firstVisibleItem,lastVisibleItemPosition);
    }

    private int findMax(int[] lastPositions)
    {
        // Assumes a non-empty array; an empty one would throw ArrayIndexOutOfBoundsException here
        // and in findMin.
        int max=lastPositions[0];
        for(int value : lastPositions)
        {
            if(value > max)
            {
                max=value;
            }
        }
        return max;
    }

    private int findMin(int[] positions)
    {
        int min=positions[0];
        for(int value : positions)
        {
            if(value < min)
            {
                min=value;
            }
        }
        return min;
    }

    public abstract void onLoadMore();

}
