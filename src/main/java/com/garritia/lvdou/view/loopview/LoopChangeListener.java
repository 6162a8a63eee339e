/*
 * Receives the new position when a wheel's selection moves to a different item.
 */
package com.garritia.lvdou.view.loopview;

/**
 * 滚轮选中项改变时回调
 */
public interface LoopChangeListener {
    void onItemSelected(int position);
}
