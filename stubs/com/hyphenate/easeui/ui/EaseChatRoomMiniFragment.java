// Stand-in for the EaseUI module of Hyphenate (not served): the message list of a live chat room
// (arguments "userId" = room id, "chatType" 3), without a text box: the live screen sends.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ExtChatRoomChangeListener;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseChatRoomMessageList;

public class EaseChatRoomMiniFragment extends EaseChatFragment {

    public interface EaseChatFragmentHelper extends EaseChatFragment.EaseChatFragmentHelper {
    }

    protected boolean isLand;
    protected ExtChatRoomChangeListener chatRoomChangeListener;

    public void setExtChatRoomChangeListener(ExtChatRoomChangeListener listener) {
        this.chatRoomChangeListener = listener;
    }

    @Override
    protected EaseChatMessageList createMessageList(Context context) {
        return new EaseChatRoomMessageList(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageList = createMessageList(inflater.getContext());
        return messageList;
    }

    /** Shows the room's messages again, as when the screen comes back. */
    public void onChatRoomViewCreation() {
        if (messageList != null) {
            messageList.refreshSelectLast();
        }
    }

    @Override
    public void sendTextMessage(String content) {
        super.sendTextMessage(content);
    }

    @Override
    public void onDestroy() {
        if (toChatUsername != null) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(toChatUsername);
        }
        super.onDestroy();
    }
}
