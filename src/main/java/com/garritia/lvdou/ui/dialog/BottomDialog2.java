/*
 * Bottom action sheet whose entries come from the live_member_actions string array; BottomDialog
 * reports the tapped index to the listener.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;

import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;

/**
 * 观众端的更多操作：0 分享，1 直播信息，2 全屏聊天
 */
public class BottomDialog2 extends BottomDialog {

    public BottomDialog2(Activity activity, onPositionClickListener listener) {
        super(activity, activity.getResources().getStringArray(R.array.live_member_actions), listener);
    }
}
