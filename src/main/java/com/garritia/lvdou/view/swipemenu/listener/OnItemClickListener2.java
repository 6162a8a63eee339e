package com.garritia.lvdou.view.swipemenu.listener;

import android.view.View;

/**
 * Click on a list row or on one of its menu views: the view, the row's data, its position and the
 * group (or view holder) it belongs to, when there is one.
 */
public interface OnItemClickListener2 {
    void onItemClick(View view, Object obj, int position, Object group);
}
