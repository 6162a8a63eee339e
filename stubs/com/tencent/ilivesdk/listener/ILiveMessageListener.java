// Stand-in for Tencent's ILive SDK (not served): receives the messages sent in the room.
package com.tencent.ilivesdk.listener;

import com.tencent.ilivesdk.data.ILiveMessage;

public interface ILiveMessageListener {

    void onNewMessage(ILiveMessage message);
}
