/*
 * Shows the chat conversation list from the Hyphenate UI library inside fragment_layout, with a
 * banner that links to pending consults. onCreate either reuses a list fragment the fragment
 * manager has restored, or creates one and adds it. In both cases it attaches the item click and
 * long-click listeners. Tapping a conversation opens WsxChatAct for that conversation's id;
 * long-pressing deletes it and refreshes the list. The activity is on the event bus from onCreate
 * to onDestroy, and a type-9 notification refreshes the banner on the UI thread.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.WsxNotification;

public class WsxPrivateMessageAct extends BaseActivity implements View.OnClickListener {

    private EaseConversationListFragment conversationFragment;
    private Fragment currentFragment;
    private TextView notificationBanner;
    private boolean isDestroyed = false;
    private int tabIndex = 0;

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    private void initViews() {
        notificationBanner = (TextView) findViewById(R.id.banner_text);
        notificationBanner.setOnClickListener(this);
    }

    /**
     * There are three cases. The first fragment is added and shown. A fragment not yet added is
     * added while the current one is hidden. An already-added fragment is shown and the current
     * one hidden. currentFragment then points at the fragment now shown.
     */
    private void switchFragment(Fragment to) {
        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, to).show(to).commit();
        } else if (!to.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fragment_layout, to).show(to).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(to).commit();
        }
        currentFragment = to;
    }

    private void showConversations() {
        switchFragment(createConversationFragment());
    }

    private EaseConversationListFragment createConversationFragment() {
        // Created once and cached, so the listeners are attached once per new instance.
        if (conversationFragment == null) {
            //会话列表Fragment
            conversationFragment = new EaseConversationListFragment();
            setConversationListeners();
        }
        return conversationFragment;
    }

    /**
     * The listeners are set on the fragment object, so a restored fragment has none until onCreate
     * calls this again.
     */
    private void setConversationListeners() {
        conversationFragment.setConversationListItemClickListener(new ConversationItemClickListener(this));
        conversationFragment.setConversationListItemLongClickListener(new ConversationItemLongClickListener(this));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The double-click guard applies to every view that reaches onClick.
        if (ClickUtil.isFastDoubleClick(this)) {
            return;
        }
        if (v.getId() == R.id.banner_text) {
            startActivityWithData(WsxNotificationAct.class, "goToConsult");
            notificationBanner.setVisibility(View.GONE);
        } else if (v.getId() == R.id.round_unread_button) {
            // Both round buttons simply finish this screen.
            finish();
        } else if (v.getId() == R.id.round_close_button) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus.register(this);
        setContentView(R.layout.wsx_activity_message);
        setTitle(getString(R.string.message));
        initViews();
        // After the activity is recreated, an existing list is found by its container id.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        if (restored instanceof EaseConversationListFragment) {
            // The fragment manager has already restored the list, so it is reused instead of added again.
            conversationFragment = (EaseConversationListFragment) restored;
            setConversationListeners();
            currentFragment = restored;
        } else {
            showConversations();
        }
        // Sets the banner once at startup; later changes arrive as type-9 events.
        updateBanner();
    }

    /**
     * 更新咨询消息提示横幅
     */
    final void updateBanner() {
        // Hidden when nobody is logged in or the count is 0. Example: a logged-in user with a
        // count of 2 sees the banner with 2 in its text.
        int consultNum = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getCurrentUser() == null) {
            notificationBanner.setVisibility(View.GONE);
        } else {
            if (consultNum > 0) {
                notificationBanner.setText("用户向您发起" + consultNum + "条咨询，查看详情>>");
                notificationBanner.setVisibility(View.VISIBLE);
            } else {
                notificationBanner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls onEvent on the posting thread, so the banner update is posted to
     * the UI thread.
     */
    public void onEvent(WsxNotification notification) {
        if (notification.getType() == 9) {
            runOnUiThread(new BannerRefreshRunnable(this));
        }
    }

    static class BannerRefreshRunnable implements Runnable {
        private final WsxPrivateMessageAct activity;

        BannerRefreshRunnable(WsxPrivateMessageAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.updateBanner();
        }
    }

    /**
     * 打开和会话对方的聊天
     */
    static class ConversationItemClickListener implements EaseConversationListFragment.EaseConversationListItemClickListener {
        private final BaseActivity activity;

        ConversationItemClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onListItemClicked(EMConversation conversation) {
            Intent intent = new Intent(activity, WsxChatAct.class);
            // The conversation id is passed to the chat screen as its userId extra.
            intent.putExtra("userId", conversation.conversationId());
            activity.startActivity(intent);
        }
    }

    /**
     * 长按删除会话及其消息
     */
    static class ConversationItemLongClickListener implements EaseConversationListFragment.EaseConversationListItemLongClickListener {
        private final WsxPrivateMessageAct activity;

        ConversationItemLongClickListener(WsxPrivateMessageAct activity) {
            this.activity = activity;
        }

        @Override
        public void onListItemLongClick(EMConversation conversation) {
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
            // Refreshes the list so the deleted row disappears. The fragment is read through the
            // activity field, which holds the instance onCreate stored.
            activity.conversationFragment.refresh();
        }
    }
}
