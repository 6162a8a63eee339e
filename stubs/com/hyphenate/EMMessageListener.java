// Stand-in for Hyphenate's (Easemob) IM SDK (stubbed; there is no IM server here): receives
// messages sent to this user.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);
}
