package com.garritia.lvdou.ui.acty.ilive.adapters.base;

import android.view.View;

/**
 * 列表项的触摸事件, data 为 MotionEvent; 返回 true 表示已处理
 */
public interface RecyclerOnItemTouchListener {

    boolean onItemTouch(View view, Object data, int position);
}
