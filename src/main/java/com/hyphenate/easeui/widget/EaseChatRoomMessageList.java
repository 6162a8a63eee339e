/*
 * Chat-room variant of EaseChatMessageList. It overrides init(Context) to inflate its own
 * chat-room layout into itself and bind the inherited swipe layout and list view fields.
 * Pull-to-refresh is disabled. The three-argument init only delegates to the parent.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.garritia.lvdou.R;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatRoomMessageList extends EaseChatMessageList {
	
    public EaseChatRoomMessageList(Context context) {
        super(context);
    }


    public EaseChatRoomMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseChatRoomMessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
    	// super.init(Context) is not called, so the parent's own version of this setup does not
    	// run here.
    	this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ease_chat_room_chat_message_list, this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        listView = (ListView) findViewById(R.id.list);
        // Disabled, so a pull gesture does not start a refresh.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        super.init(toChatUsername, chatType, provider);
    }

}
