// Stand-in for Tencent's ILive SDK (not served): a message sent in a room. The app only listens
// for them and sends none.
package com.tencent.ilivesdk.data;

public abstract class ILiveMessage {
}
