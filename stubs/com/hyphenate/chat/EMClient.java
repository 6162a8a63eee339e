// Stand-in for Hyphenate's (Easemob) IM SDK (stubbed; there is no IM server here): the signed-in
// user and the managers. Signing in takes the name as given.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager(chatManager);
    private String currentUser = "";

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /**
     * The password is ignored and any name signs in, with onSuccess posted to the main thread,
     * whereas the SDK checks the name and password with its server.
     */
    public void login(String username, String password, final EMCallBack callback) {
        currentUser = username == null ? "" : username;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** Signing out clears the user; conversations stay. */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        currentUser = "";
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser.length() > 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }
}
