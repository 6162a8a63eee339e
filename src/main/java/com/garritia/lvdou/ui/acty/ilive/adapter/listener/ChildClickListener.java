package com.garritia.lvdou.ui.acty.ilive.adapter.listener;

import android.view.View;

/**
 * Click (or long click) on a child view of a list row, with the row's data and position.
 */
public interface ChildClickListener {
    void onItemChildClick(View view, Object item, int position);
}
