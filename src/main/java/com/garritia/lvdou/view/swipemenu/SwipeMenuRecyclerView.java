/*
 * Closes open swipe menus in rows other than the pressed one, once initialize or initMenu has
 * turned this on. On each down event it walks the visible rows and finds the first
 * SwipeHorizontalMenuLayout inside each. It animates any open one shut, then lets the list handle
 * the touch as usual.
 */
package com.garritia.lvdou.view.swipemenu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 条目为 SwipeHorizontalMenuLayout 的列表：同一时间只打开一个菜单，按下其他条目时关闭已打开的菜单
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * Off until initialize runs; until then the list closes no menus itself.
     */
    private boolean closeOthers;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initialize() {
        closeOthers = true;
    }

    public void initMenu() {
        initialize();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (closeOthers && e.getAction() == MotionEvent.ACTION_DOWN) {
            // This is null when the press lands between rows, and then every open menu closes.
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                SwipeHorizontalMenuLayout menu = findMenu(child);
                if (child != touched && menu != null && menu.isMenuOpen()) {
                    menu.smoothCloseMenu();
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Searches depth-first, the view itself included, and returns the first
     * SwipeHorizontalMenuLayout found, or null.
     */
    private static SwipeHorizontalMenuLayout findMenu(View view) {
        if (view instanceof SwipeHorizontalMenuLayout) {
            return (SwipeHorizontalMenuLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeHorizontalMenuLayout menu = findMenu(group.getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }
}
