/*
 * Receives the position a wheel settles on after every release, whether changed or not.
 */
package com.garritia.lvdou.view.loopview;

/**
 * 滚轮停在某一项时回调
 */
public interface LoopListener {
    void onItemSelect(int item);
}
