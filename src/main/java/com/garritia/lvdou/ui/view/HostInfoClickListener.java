/*
 * Callback receiving the clicked view from the host info card.
 */
package com.garritia.lvdou.ui.view;

import android.view.View;

/**
 * 直播间名片（LiveHostInfoView）上的点击，收到被点的view
 */
public interface HostInfoClickListener {
    void onClick(View view);
}
