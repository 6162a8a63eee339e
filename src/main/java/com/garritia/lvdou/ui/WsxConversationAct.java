package com.garritia.lvdou.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garritia.lvdou.ui.fragment.NotificationFragment;

/**
 * Two-tab screen with notifications and chat conversations. Each tab has an unread badge, and each
 * fragment is created lazily and reused on later switches.
 */
public class WsxConversationAct extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onDestroy so that events arriving afterwards skip touching the views.
     */
    private boolean destroyed = false;
    /**
     * This is the notification count not yet seen on this screen. It is written back to
     * UserManager on destroy.
     */
    private int unreadCount = 0;

    private LinearLayout notifyTab, chatTab;
    private TextView notifyBadge, chatBadge;

    private TextView notifyTitle, chatTitle;
    private View notifyIndicator, chatIndicator;

    private EaseConversationListFragment conversationFragment;
    private NotificationFragment notificationFragment;
    private Fragment currentFragment;

    public NotificationManager notificationManager;

    private ImageView backButton;

    private void initNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.backButton);
        notifyTab = (LinearLayout) findViewById(R.id.notifyTab);
        notifyBadge = (TextView) findViewById(R.id.tab1UnreadBadgeView);
        notifyTitle = (TextView) findViewById(R.id.notification_text);
        notifyIndicator = findViewById(R.id.view_bottom_line);

        chatTab = (LinearLayout) findViewById(R.id.chatTab);
        chatBadge = (TextView) findViewById(R.id.tab2UnreadBadgeView);
        chatTitle = (TextView) findViewById(R.id.conversation_text);
        chatIndicator = findViewById(R.id.view_bottom_line2);

        backButton.setOnClickListener(this);
        notifyTab.setOnClickListener(this);
        chatTab.setOnClickListener(this);
    }

    /**
     * Above 99 the badge shows "99+", from 1 to 99 it shows the number, and 0 or less hides it.
     * For example, 150 shows "99+" and 7 shows "7".
     */
    private void updateNotifyBadge(int unreadCount) {
        if (unreadCount > 99) {
            notifyBadge.setText("99+");
            notifyBadge.setVisibility(View.VISIBLE);
        }
        else if (unreadCount > 0) {
            notifyBadge.setText("" + unreadCount);
            notifyBadge.setVisibility(View.VISIBLE);
        }
        else {
            notifyBadge.setVisibility(View.GONE);
        }
    }

    private void updateChatBadge(int unreadCount) {
        if (unreadCount > 99) {
            chatBadge.setText("99+");
            chatBadge.setVisibility(View.VISIBLE);
        }
        else if (unreadCount > 0) {
            chatBadge.setText("" + unreadCount);
            chatBadge.setVisibility(View.VISIBLE);
        }
        else {
            chatBadge.setVisibility(View.GONE);
        }
    }

    private void showNotifications() {
        // Opening the notifications tab counts as reading them, so the pending count is cleared.
        unreadCount = 0;
        updateNotifyBadge(unreadCount);

        // The chat badge is refreshed from the chat client's total unread count, not from a local
        // counter.
        updateChatBadge(EMClient.getInstance().chatManager().getUnreadMsgsCount());

        notifyTitle.setTextColor(Color.parseColor("#47b571"));
        chatTitle.setTextColor(Color.parseColor("#9ba8c4"));

        notifyTitle.setTextSize(20f);
        chatTitle.setTextSize(18f);

        notifyIndicator.setBackgroundColor(Color.parseColor("#47b571"));
        chatIndicator.setBackgroundColor(Color.parseColor("#9ba8c4"));
        notifyIndicator.setVisibility(View.VISIBLE);
        chatIndicator.setVisibility(View.INVISIBLE);

        switchFragment(getNotificationFragment());
    }

    private void showConversations() {
        notifyTitle.setTextColor(Color.parseColor("#9ba8c4"));
        chatTitle.setTextColor(Color.parseColor("#47b571"));

        notifyTitle.setTextSize(18f);
        chatTitle.setTextSize(20f);

        notifyIndicator.setBackgroundColor(Color.parseColor("#9ba8c4"));
        chatIndicator.setBackgroundColor(Color.parseColor("#47b571"));
        notifyIndicator.setVisibility(View.INVISIBLE);
        chatIndicator.setVisibility(View.VISIBLE);

        switchFragment(getConversationFragment());
    }

    private NotificationFragment getNotificationFragment() {
        if (notificationFragment == null) {
            notificationFragment = new NotificationFragment();
        }
        return notificationFragment;
    }

    private EaseConversationListFragment getConversationFragment() {
        if (conversationFragment == null) {
            conversationFragment = new EaseConversationListFragment();
            conversationFragment.setConversationListItemClickListener(new WsxPrivateMessageAct.ConversationItemClickListener(this));
            conversationFragment.setConversationListItemLongClickListener(new ConversationItemLongClickListener2(this));
        }
        return conversationFragment;
    }

    /**
     * The first call only adds the fragment. Later calls hide the current fragment and either add
     * the new one (first time shown) or just show it. currentFragment is updated last so that hide
     * targets the previous fragment.
     */
    private void switchFragment(Fragment newFragment) {
        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, newFragment).show(newFragment).commit();
        }
        else if (!newFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fragmentContainer, newFragment).show(newFragment).commit();
        }
        else {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(newFragment).commit();
        }

        currentFragment = newFragment;
    }

    public void cancelNotifications() {
        notificationManager.cancelAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_conversation);

        eventBus.register(this);

        initNotificationManager();
        initViews();
        // System notifications are cleared when the screen opens, before the notifications tab is
        // shown.
        cancelNotifications();

        showNotifications();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;

        // If the notifications tab was showing, everything counts as read: the stored count
        // becomes 0 and system notifications are cleared. Otherwise the unseen count is kept for
        // later.
        if (currentFragment == notificationFragment) {
            UserManager.getInstance().setNotifyCount(0);
            cancelNotifications();
        }
        else {
            UserManager.getInstance().setNotifyCount(unreadCount);
        }
        super.onDestroy();

        eventBus.unregister(this);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps that ClickUtil counts as too fast are ignored entirely.
        if (!ClickUtil.isFastClick(this)) {
            switch (v.getId()) {
                case R.id.backButton:
                    finish();
                    break;
                case R.id.notifyTab:
                    showNotifications();
                    break;
                case R.id.chatTab:
                    showConversations();
                    break;
                default:
                    break;
            }
        }
    }

    public void onEvent(WsxNotification notification) {
        // 1: new chat message, 8: new notification
        if (notification.getType() == 1) {
            // Events can still arrive after destroy, so the badge is only touched while the views
            // are alive.
            if (!destroyed) {
                updateChatBadge(EMClient.getInstance().chatManager().getUnreadMsgsCount());
            }
        }
        else if (notification.getType() == 8) {
            // While the notifications tab is showing, new notifications raise neither the badge
            // nor the pending count. Otherwise the count is mirrored from UserManager.
            if (currentFragment != notificationFragment) {
                unreadCount = UserManager.getInstance().getNotifyCount();
                if (!destroyed) {
                    updateNotifyBadge(UserManager.getInstance().getNotifyCount());
                }
            }
        }
    }

    /**
     * 长按删除会话及其消息，聊天未读数随之更新
     */
    static class ConversationItemLongClickListener2 implements EaseConversationListFragment.EaseConversationListItemLongClickListener {
        private final WsxConversationAct activity;

        ConversationItemLongClickListener2(WsxConversationAct activity) {
            this.activity = activity;
        }

        @Override
        public void onListItemLongClick(EMConversation conversation) {
            EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
            activity.conversationFragment.refresh();
            activity.updateChatBadge(EMClient.getInstance().chatManager().getUnreadMsgsCount());
        }
    }
}
