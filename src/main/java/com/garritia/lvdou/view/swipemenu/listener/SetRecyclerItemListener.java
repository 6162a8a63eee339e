package com.garritia.lvdou.view.swipemenu.listener;

import android.view.View;

/**
 * Click on a view of a list row (or a switch in a header row): the view, the row's data (or the
 * switch state), its position and a view holder when there is one.
 */
public interface SetRecyclerItemListener {
    void onItemClick(View view, Object obj, int position, Object viewHolder);
}
