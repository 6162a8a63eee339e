package com.garritia.lvdou.utils.chat;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天对象的资料，进入会话前保存，会话里按用户名取出
 */
public class ChatManager {
    private static ChatManager instance;
    private final Map<String, EaseUser> users = new HashMap<>();

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public synchronized void saveUserInfo(String username, String nickName, String avatar, String verifiedStatus, String uId) {
        EaseUser user = new EaseUser(username);
        user.setNick(nickName);
        user.setuId(uId);
        users.put(username, user);
    }

    public synchronized EaseUser getUserInfo(String username) {
        return users.get(username);
    }
}
