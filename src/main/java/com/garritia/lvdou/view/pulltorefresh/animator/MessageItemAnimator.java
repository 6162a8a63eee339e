/*
 * Uses the default item animations with change animations turned off and add animations shortened
 * to 150 ms.
 */
package com.garritia.lvdou.view.pulltorefresh.animator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * 消息列表的条目动画：新消息淡入，刷新已有条目时不闪烁
 */
public class MessageItemAnimator extends DefaultItemAnimator {

    public MessageItemAnimator(RecyclerView recyclerView) {
        setSupportsChangeAnimations(false);
        setAddDuration(150);
    }
}
