package com.garritia.lvdou.view.swipemenu.listener;

import android.view.View;

/**
 * 列表项里某个区域被点击：view 是被点的区域，data 是该项的数据，status 附带的状态
 */
public interface OnItemClickListener2 {

    void onItemClick(View view, Object data, int position, Object status);
}
