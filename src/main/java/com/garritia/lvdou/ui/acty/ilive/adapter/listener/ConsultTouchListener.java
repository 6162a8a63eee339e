package com.garritia.lvdou.ui.acty.ilive.adapter.listener;

import android.view.View;

/**
 * 列表项里某个View被触摸，data为触摸事件；返回true表示已处理
 */
public interface ConsultTouchListener {

    boolean onItemTouch(View view, Object data, int position);
}
