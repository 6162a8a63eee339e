// Stand-in for the EaseUI module of Hyphenate (not served): changes in a chat room. No one else is
// on line here, so the stand-in never reports one.
package com.hyphenate.easeui.utils;

public interface ExtChatRoomChangeListener {

    void onChatRoomDestroyed(String roomId, String roomName);

    void onMemberJoined(String roomId, String participant);

    void onMemberExited(String roomId, String roomName, String participant);
}
