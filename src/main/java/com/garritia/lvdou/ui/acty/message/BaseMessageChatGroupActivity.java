/*
 * Base screen for a group chat. onCreate inflates the group layout, then finds the root view, then
 * wires pull-down refresh, in that order. A pull runs the subclass's loadHistory on a worker
 * thread unless isDown is set. The navigation bar height is stored in bottomStatusHeight during
 * setup.
 */
package com.garritia.lvdou.ui.acty.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.base.BaseActy;
import com.garritia.lvdou.view.pulltorefresh.PullToRefreshLayout;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseMessageChatGroupActivity extends BaseActy {

    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    public View activityRootView;
    public boolean isDown = false;
    public PullToRefreshLayout pullList;

    private static final int REQUEST_CODE_PERMISSION_CAMARA = 103;
    private static final int REQUEST_CODE_SETTING = 300;

    public int bottomStatusHeight = 0;
    public int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group);
        // initRootView must run before initPullRefresh, and pullList must be non-null by then, for
        // example set by a subclass overriding either init method, because it is dereferenced
        // without a check.
        initRootView();
        initPullRefresh();
    }

    protected void initRootView() {
        activityRootView = findViewById(R.id.layout_chat_group_rl);
    }

    protected void initPullRefresh() {
        PullToRefreshLayout.pulltorefreshNotifier notifier = new PullToRefreshLayout.pulltorefreshNotifier() {
            @Override
            public void onPull() {
                downLoad();
            }
        };
        pullList.setpulltorefreshNotifier(notifier);
        // Measured once during setup; the field stays 0 until then.
        bottomStatusHeight = CommonUtil.getNavigationBarHeight(this);
    }

    //下拉刷新
    private void downLoad() {
        // While isDown is true, pulls are ignored; otherwise loadHistory runs off the UI thread.
        if (!isDown) {
            new Thread(new Runnable() {
                public void run() {
                    loadHistory();
                }
            }).start();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String str = simpledateformat.format(date);
        return str;
    }

    protected abstract void loadHistory();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
