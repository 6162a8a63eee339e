/*
 * Sends typed chat-room messages for a live session on top of the EaseUI mini chat-room fragment.
 * Each public send method builds a text or command message, tags it with a numeric "type"
 * attribute and passes it to the overridden sendMessage. That method adds the sender's nickname,
 * avatar, verification status and uId before handing the message to the base class. Question,
 * answer and voice messages also carry the anchorId, which must be set through setAnchorId
 * beforehand. On destroy the fragment sends an empty question command and then deletes the local
 * conversation.
 */
package com.garritia.lvdou.ui.fragment;

import android.view.View;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.easeui.ui.EaseChatRoomMiniFragment;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;

public class WsxChatRoomMiniFragment extends EaseChatRoomMiniFragment {
    /**
     * Stays null until setAnchorId is called; until then, question, answer and voice messages
     * carry null.
     */
    private String anchorId;

        /**
         * 发送文本消息
         *
         * @param content message content
         */
    @Override
    public void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (message != null) {
            message.setAttribute("type", 0);     //文本类型
        }
        sendMessage(message);
    }

        /**
         * 发送欢迎语
         */
    public void sendWelcomeMessage() {
        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.message_welcome_content),toChatUsername );
        if (message != null) {
            message.setAttribute("type", 4);     //欢迎语
        }
        sendMessage(message);
    }

        /**
         * 发送分享消息
         */
    public void sendShareMessage() {
        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.message_share_content),toChatUsername);
        if (message != null) {
            message.setAttribute("type", 5);     //分享
        }
        sendMessage(message);
    }

    /**
     * 发送点赞消息
     */
    public void sendLikeMessage(boolean isLike) {
        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.message_like_content), toChatUsername);
        if (message != null) {
            message.setAttribute("type", 1);     //点赞
        }
        // A like is sent as the text message with likeType 0; an unlike replaces it with a
        // chat-room command message whose action is likeType, still with type 1.
        if (isLike) {
            message.setAttribute("likeType", 0);
        } else {
            message = EMMessage.createSendMessage(EMMessage.Type.CMD);
            message.setAttribute("type", 1);     //点赞
            message.setChatType(ChatType.ChatRoom);
            EMCmdMessageBody cmdBody = new EMCmdMessageBody("likeType");
            message.setReceipt(toChatUsername);
            message.addBody(cmdBody);
        }
        sendMessage(message);
    }

    /**
     * 发送通知消息
     */
    public void sendNoticeMessage() {
        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.message_notifi_content), toChatUsername);
        if (message != null) {
            message.setAttribute("type", 6);
        }
        sendMessage(message);
    }

    /**
     * 发送关注消息
     */
    public void sendFollowMessage() {
        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.message_follow_content), toChatUsername);
        if (message != null) {
            message.setAttribute("type", 7);
        }
        sendMessage(message);
    }

    @Override
    public void onDestroy() {
        // The order matters: the command goes out first, then the conversation for toChatUsername
        // is deleted together with its stored messages, and only then does the base class tear
        // down.
        sendQuestionCommand("");
        EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
        super.onDestroy();
    }

    @Deprecated
    public void sendQuestionCommand(String msg) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        if (message != null) {
            message.setAttribute("type", -1);     //提问
            message.setAttribute("anchorId", getAnchorId());
            message.setAttribute("question_content", msg);
        }
        message.setChatType(ChatType.ChatRoom);
        // The command action is the question text itself, which is also copied into the
        // question_content attribute.
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(msg);
        message.setReceipt(toChatUsername);
        message.addBody(cmdBody);
        sendMessage(message);
    }

    public void setAnchorId(String id) {
        this.anchorId = id;
    }

    public String getAnchorId() {
        return this.anchorId;
    }

    /**
     * Uses type 3, the same as sendVoiceMessage; the two differ only in their attributes,
     * question_content here and voiceUrl with duration there.
     */
    public void sendAnswerMessage(String msg){
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        if (message != null) {
            message.setAttribute("type", 3);
            message.setAttribute("anchorId", getAnchorId());
            message.setAttribute("question_content", msg);
        }
        message.setChatType(ChatType.ChatRoom);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(msg);
        message.setReceipt(toChatUsername);
        message.addBody(cmdBody);
        sendMessage(message);
    }

    public void sendVoiceMessage(String url, String duration) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        if (message != null) {
            message.setAttribute("type", 3);
            message.setAttribute("anchorId", getAnchorId());
            message.setAttribute("voiceUrl", url); //语音url
            message.setAttribute("duration", duration); //语音时间
        }
        message.setChatType(ChatType.ChatRoom);
        // The voice URL also serves as the command action.
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(url);
        message.setReceipt(toChatUsername);
        message.addBody(cmdBody);
        sendMessage(message);
    }

    @Override
    public void sendMessage(EMMessage message) {
        // When no user is logged in, the message is dropped and never sent.
        if (UserManager.getInstance().getCurrentUser() != null) {
            if (message != null) {
                message.setAttribute("nickName", UserManager.getInstance().getCurrentUser().getNickName());
                message.setAttribute("avatar", UserManager.getInstance().getCurrentUser().getAvatarFullUrl());
                message.setAttribute("verifiedStatus", UserManager.getInstance().getCurrentUser().getVerifiedStatus());
                LogUtil.debug("huanxing", "sendMessage uId==" + UserManager.getInstance().getCurrentUser().getuId());
                // uId is attached as a string here, e.g. 42 becomes "42".
                message.setAttribute("uId", UserManager.getInstance().getCurrentUser().getuId()+"");
            }
            super.sendMessage(message);
        }
    }

    public void setMessageListHidden(boolean isHidden) {
        if (isHidden) {
            // INVISIBLE keeps the list's layout space, so the surrounding views do not shift when
            // it is hidden.
            messageList.setVisibility(View.INVISIBLE);
        } else {
            messageList.setVisibility(View.VISIBLE);
        }
    }

    public void setLandscape(boolean isLand) {
        // Only stores the flag in the inherited isLand field; nothing is re-laid out here.
        this.isLand = isLand;
    }
}
