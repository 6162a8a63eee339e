// Stand-in for the EaseUI module of Hyphenate (not served): the message list of a chat, a list in a
// pull-down layout (pulling is off: the whole conversation is in memory).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatMessageList extends RelativeLayout {

    protected Context context;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;
    protected EaseMessageAdapter messageAdapter;

    public EaseChatMessageList(Context context) {
        super(context);
        init(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        swipeRefreshLayout.addView(listView);
        swipeRefreshLayout.setEnabled(false);
        addView(swipeRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider provider) {
        messageAdapter = new EaseMessageAdapter(context, toChatUsername, chatType, provider);
        listView.setAdapter(messageAdapter);
        refreshSelectLast();
    }

    public void refresh() {
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    /**
     * Refreshes and selects the last row at once on the calling thread, whereas in EaseUI the
     * adapter posts both steps to a Handler.
     */
    public void refreshSelectLast() {
        refresh();
        if (messageAdapter != null && messageAdapter.getCount() > 0) {
            listView.setSelection(messageAdapter.getCount() - 1);
        }
    }
}
