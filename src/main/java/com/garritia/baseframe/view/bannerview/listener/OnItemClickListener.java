/*
 * Receives the data index of a tapped banner page, never the looped pager position.
 */
package com.garritia.baseframe.view.bannerview.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
