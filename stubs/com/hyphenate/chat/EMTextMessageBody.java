// Stand-in for Hyphenate's (Easemob) IM SDK (stubbed; there is no IM server here): a text.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
