/*
 * Forwards each pull-down from PullToRefreshLayout to the activity's downLoad; activity must be
 * assigned before the first pull.
 */
package com.garritia.lvdou.ui.acty.message;

import com.garritia.lvdou.view.pulltorefresh.PullToRefreshLayout;

class PullNotifier implements PullToRefreshLayout.pulltorefreshNotifier{
    BaseMessageChatActivity activity;
    @Override
    public void onPull() {
        activity.downLoad();
    }
}
