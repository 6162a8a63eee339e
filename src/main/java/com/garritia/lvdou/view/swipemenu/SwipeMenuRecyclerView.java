package com.garritia.lvdou.view.swipemenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表项可左滑出菜单的RecyclerView：滚动时收起打开的菜单
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void initMenu() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (child instanceof SwipeHorizontalMenuLayout && ((SwipeHorizontalMenuLayout) child).isMenuOpen()) {
                            ((SwipeHorizontalMenuLayout) child).smoothCloseMenu();
                        }
                    }
                }
            }
        });
    }
}
