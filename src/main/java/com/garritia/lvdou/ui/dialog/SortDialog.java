/*
 * Shows a bottom menu with two filter choices for the notification or consult tab. A tap hands the
 * tab and the tapped index to the activity's updateBadge.
 */
package com.garritia.lvdou.ui.dialog;

import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.ui.WsxNotificationAct;

/**
 * 通知/咨询列表的筛选：选中的一项交给当前分类的列表
 */
public class SortDialog extends BottomDialog {
    private static final String[] NOTIFICATION_ITEMS = {"全部通知", "只看系统通知"};
    private static final String[] CONSULT_ITEMS = {"全部咨询", "只看未回复"};

    public SortDialog(final WsxNotificationAct activity, final int tab) {
        // Only tab 1 gets the notification choices; 0 or any other value gets the consult ones.
        super(activity, tab == 1 ? NOTIFICATION_ITEMS : CONSULT_ITEMS, new onPositionClickListener() {
            @Override
            public void onClick(int position) {
                activity.updateBadge(tab, position);
            }
        });
    }
}
