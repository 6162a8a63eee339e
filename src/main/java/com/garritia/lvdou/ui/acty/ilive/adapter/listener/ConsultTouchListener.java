package com.garritia.lvdou.ui.acty.ilive.adapter.listener;

import android.view.View;

/**
 * 列表项的触摸事件, data 为 MotionEvent; 返回 true 表示已处理
 */
public interface ConsultTouchListener {

    boolean onItemTouch(View view, Object data, int position);
}
