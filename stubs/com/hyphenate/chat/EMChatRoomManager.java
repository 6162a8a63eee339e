// Stand-in for Hyphenate's (Easemob) IM SDK (stubbed; there is no IM server here): chat rooms.
// Leaving a room drops its conversation.
package com.hyphenate.chat;

public class EMChatRoomManager {

    private final EMChatManager chatManager;

    EMChatRoomManager(EMChatManager chatManager) {
        this.chatManager = chatManager;
    }

    public void leaveChatRoom(String roomId) {
        chatManager.deleteConversation(roomId, true);
    }
}
