// Stand-in for the EaseUI module of Hyphenate (not served): the rows of one conversation.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseMessageAdapter extends BaseAdapter {

    private final Context context;
    private final EMConversation conversation;
    private final EaseCustomChatRowProvider provider;
    private List<EMMessage> messages = new ArrayList<>();

    public EaseMessageAdapter(Context context, String username, int chatType, EaseCustomChatRowProvider provider) {
        this.context = context;
        this.provider = provider;
        EMConversation.EMConversationType type = chatType == EaseConstant.CHATTYPE_CHATROOM
                ? EMConversation.EMConversationType.ChatRoom
                : (chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat);
        conversation = EMClient.getInstance().chatManager().getConversation(username, type, true);
        refresh();
    }

    public void refresh() {
        messages = conversation.getAllMessages();
        for (EMMessage message : messages) {
            EaseUserUtils.saveUserInfo(message);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1 + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Here the provider's value is the view type itself, with 0 meaning the text row, whereas
        // EaseUI numbers custom types after its own built-in row types.
        return provider == null ? 0 : provider.getCustomChatRowType(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        if (convertView instanceof EaseChatRow) {
            ((EaseChatRow) convertView).setUpView(message, position);
            return convertView;
        }
        EaseChatRow row = null;
        if (getItemViewType(position) > 0) {
            row = provider.getCustomChatRow(message, position, this);
        }
        return row != null ? row : new EaseChatRowText(context, message, position, this);
    }
}
