// Stand-in for the EaseUI module of Hyphenate (not served): chat users, learnt from the "nickName"
// and "uId" attributes of the messages shown.
package com.hyphenate.easeui.utils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

public class EaseUserUtils {

    private static final Map<String, EaseUser> users = new HashMap<>();

    public static synchronized EaseUser getUserInfo(String username) {
        EaseUser user = users.get(username);
        return user != null ? user : new EaseUser(username);
    }

    public static synchronized void saveUserInfo(EMMessage message) {
        String nick = message.getStringAttribute("nickName", null);
        if (nick == null) {
            return;
        }
        EaseUser user = new EaseUser(message.getFrom());
        user.setNick(nick);
        user.setuId(message.getStringAttribute("uId", null));
        users.put(message.getFrom(), user);
    }
}
