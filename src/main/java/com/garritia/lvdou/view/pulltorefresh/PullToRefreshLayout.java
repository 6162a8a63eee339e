/*
 * Turns each swipe-to-refresh gesture into one notifier call and hides the spinner at once,
 * leaving any loading to the receiver.
 */
package com.garritia.lvdou.view.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉加载: 每次下拉通知一次 pulltorefreshNotifier, 圈随即收起, 加载由接收方自己完成
 */
public class PullToRefreshLayout extends SwipeRefreshLayout {

    public interface pulltorefreshNotifier {
        void onPull();
    }

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setpulltorefreshNotifier(final pulltorefreshNotifier notifier) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops before the notifier runs, so it never waits on the receiver.
                setRefreshing(false);
                if (notifier != null) {
                    notifier.onPull();
                }
            }
        });
    }
}
