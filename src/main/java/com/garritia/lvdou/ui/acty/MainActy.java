/*
 * Hosts the three bottom tabs in one container. Each tab's fragment is created on first use and
 * then switched by hide and show, so created fragments keep their state. Both onCreate and
 * onNewIntent pass the intent's string_data through selectTab into showTab, then forward any
 * intent carrying content to the alert dialog. showTab is the only place that builds or swaps
 * fragments, and it keeps the fragments array, homeSecondary and currentTab in step. After a
 * restore, onCreate refills the array from the fragment manager by tag before the first showTab
 * runs.
 */
package com.garritia.lvdou.ui.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.view.highlight.HighLight;
import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.DialogActivity;
import com.garritia.lvdou.ui.fragment.HomeFragment;
import com.garritia.lvdou.ui.home.question.QuestionFragment;
import com.garritia.lvdou.ui.message2.MessageListFragment;
import com.garritia.lvdou.view.dialog.PrivacyDialogActy;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 主页：底部三个标签 首页、问答、消息
 * string_data 选择标签："1"问答 "2"消息，其他回到首页；带 content、url 时弹出推送的提醒
 */
public class MainActy extends BaseActivity {

    /**
     * Public and static, so it is shared across instances; each onCreate overwrites it with a
     * guide bound to the newest page.
     */
    public static HighLight highLight;
    // 本页创建的 highLight，销毁时只清掉自己的
    private HighLight ownHighLight;

    /**
     * Fragment tags, indexed like fragments and tabViews: 0 home, 1 question, 2 message. onCreate
     * uses them to find restored fragments.
     */
    private static final String[] TAGS = {"home", "question", "message"};

    private View[] tabViews;
    private Fragment[] fragments = new Fragment[3];
    // 首页是否为领域首页(home2)
    private boolean homeSecondary;
    /**
     * Stays -1 until the first showTab, so the first tab click always counts as a change.
     */
    private int currentTab = -1;

    // 不同意隐私协议时退出
    private final BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    public ImmersionBar getImmersionBar() {
        return mImmersionBar;
    }

    /**
     * 主页不能右滑关闭
     */
    @Override
    protected boolean getIsSpecailActivity() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_main);
        highLight = new HighLight(this);
        ownHighLight = highLight;

        // The order here fixes the tab index shared by fragments, TAGS, onClick and showTab.
        tabViews = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_question), findViewById(R.id.tab_message)};
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // After a restore the fragment manager already holds the old fragments; picking them up by
        // tag stops showTab from adding duplicates to the container.
        if (savedInstanceState != null) {
            for (int i = 0; i < TAGS.length; i++) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            }
            // Which home variant was restored decides whether showTab must replace it when the
            // secondary setting has changed.
            homeSecondary = fragments[0] instanceof com.garritia.lvdou.ui.home2.HomeFragment;
        }
        selectTab(getIntent().getStringExtra("string_data"));
        showPushAlert(getIntent());

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(exitReceiver, new IntentFilter("com.garritia.baseframe.ui.acty.ExitAcitivty"));
        // When isPrivacyFirst is set, the privacy dialog activity opens on top of this page.
        if (SessionManager.getInstance().isPrivacyFirst()) {
            startActivity(new Intent(this, PrivacyDialogActy.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() current when an existing instance is relaunched.
        setIntent(intent);
        selectTab(intent.getStringExtra("string_data"));
        showPushAlert(intent);
    }

    private void showPushAlert(Intent intent) {
        // All extras of the intent are copied to the dialog activity, not only content.
        if (intent.hasExtra("content")) {
            startActivity(new Intent(this, DialogActivity.class).putExtras(intent));
        }
    }

    private void selectTab(String stringData) {
        if ("1".equals(stringData)) {
            showTab(1);
        } else if ("2".equals(stringData)) {
            showTab(2);
        } else {
            // "0"、"3"(未登录时的回退)和没有值都回到首页
            showTab(0);
        }
    }

    /**
     * For index 0 the home variant follows homeSecondary, so showTab sets that flag before calling
     * this.
     */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case 1:
                return new QuestionFragment();
            case 2:
                return new MessageListFragment();
            default:
                if (homeSecondary) {
                    return new com.garritia.lvdou.ui.home2.HomeFragment();
                }
                return new HomeFragment();
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 领域首页的进入和返回都带 "0" 回来，首页按 isSecondary 换成对应的那个
        boolean secondary = SessionManager.getInstance().getIsSecondary(this) == 1;
        // Example: home was built as the normal HomeFragment (homeSecondary false) and the session
        // now returns 1. The old fragment is removed and nulled, so the block below builds the
        // secondary one.
        if (index == 0 && fragments[0] != null && secondary != homeSecondary) {
            transaction.remove(fragments[0]);
            fragments[0] = null;
        }
        for (int i = 0; i < fragments.length; i++) {
            // Every other created fragment is hidden, never removed, so switching back keeps its
            // view.
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            if (index == 0) {
                homeSecondary = secondary;
            }
            fragments[index] = newTabFragment(index);
            // 新加的页先隐藏再显示：显示时它收到onHiddenChanged(false)（领域首页在那里读标题）
            transaction.add(R.id.main_container, fragments[index], TAGS[index]).hide(fragments[index]).commitAllowingStateLoss();
            // The add was committed together with the hides above. A fresh transaction is needed
            // for the show step, because a transaction cannot be committed twice.
            transaction = getSupportFragmentManager().beginTransaction();
        }
        transaction.show(fragments[index]);
        // commitAllowingStateLoss lets a switch from onNewIntent go through even after state has
        // been saved; such a change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // 问答页不自己加载，每次切过去时刷新
        if (fragments[index] instanceof QuestionFragment) {
            ((QuestionFragment) fragments[index]).refresh(true);
        }
        // Only the active tab's view is marked selected.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        currentTab = index;
    }

    /**
     * 领域首页在建立视图、开始加载之前读入所选的标签（没有视图时reload只读标签）
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof com.garritia.lvdou.ui.home2.HomeFragment) {
            ((com.garritia.lvdou.ui.home2.HomeFragment) fragment).reload(true);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            // Clicking the tab already shown is ignored, so it is not rebuilt or refreshed again.
            if (v == tabViews[i] && i != currentTab) {
                showTab(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(exitReceiver);
        // Example: an old instance destroyed after a newer one was created finds highLight
        // pointing to the newer guide and leaves it alone.
        if (highLight == ownHighLight) {
            highLight = null;
        }
    }
}
