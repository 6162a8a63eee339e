// Stand-in for Hyphenate's (Easemob) IM SDK (stubbed; there is no IM server here): what a message
// carries.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
