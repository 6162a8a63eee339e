/*
 * Chat screen that adds a WsxChatFragment to R.id.container with the starting intent's extras as
 * its arguments and publishes itself through the static instance field. The "userId" extra names
 * the conversation: onNewIntent keeps this screen for the same userId and otherwise replaces it
 * with a new one. Back presses are handed to the fragment.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.fragment.WsxChatFragment;

public class WsxChatAct extends EaseBaseActivity {
    /**
     * Points at the live chat screen. A newer screen overwrites it and onDestroy clears it if it still points here.
     */
    public static WsxChatAct instance;
    private EaseChatFragment chatFragment;
    String userId;

    @Override
    public void onBackPressed() {
        // The fragment decides what a back press does; the activity adds nothing of its own.
        chatFragment.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_chat);
        instance = this;
        // The intent must carry extras; userId is kept for comparison in onNewIntent.
        userId = getIntent().getExtras().getString("userId");
        chatFragment = new WsxChatFragment();

        //set arguments
        chatFragment.setChatFragmentListener(new ChatFragmentListener(this));
        // All of the intent's extras, including userId, become the fragment's arguments.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // make sure only one chat activity is opened
        String username = intent.getStringExtra("userId");
        // A new intent for another user, or one without userId, finishes this screen and starts a
        // fresh one with that intent; userId here must be non-null.
        if (userId.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    /**
     * 发送者的资料已由WsxChatFragment加在消息上；会话只用默认的消息行
     */
    static class ChatFragmentListener implements EaseChatFragment.EaseChatFragmentHelper {
        private final WsxChatAct activity;

        ChatFragmentListener(WsxChatAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSetMessageAttributes(EMMessage message) {
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            return null;
        }
    }
}
