/*
 * Lazily created singleton that hands a user's profile to EaseUserUtils by carrying it in the
 * attributes of an unsent text message.
 */
package com.garritia.lvdou.utils.chat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * 进入会话前记下对方的资料，会话里按用户名显示其昵称
 */
public class ChatManager {
    private static ChatManager instance;

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * EaseUserUtils从消息的发送者和"nickName"/"uId"属性学到用户，这里用一条只带资料、不发送的消息交给它
     */
    public void saveUserInfo(String username, String nickName, String avatar, String verifiedStatus, String uId) {
        // Empty text with the username as recipient; the message is only a carrier and is not sent
        // here.
        EMMessage profile = EMMessage.createTxtSendMessage("", username);
        // The sender is set to the same username so the profile is filed under that user.
        profile.setFrom(username);
        profile.setAttribute("nickName", nickName);
        profile.setAttribute("avatar", avatar);
        profile.setAttribute("verifiedStatus", verifiedStatus);
        profile.setAttribute("uId", uId);
        EaseUserUtils.saveUserInfo(profile);
    }
}
