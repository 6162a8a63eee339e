// Stand-in for Hyphenate's (Easemob) IM SDK (stubbed; there is no IM server here): a command, not
// shown to the user.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
