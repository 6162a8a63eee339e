// Stand-in for Tencent's ILive SDK (not served): process-wide room settings, i.e. who gets the
// messages sent in the rooms this process is in.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.listener.ILiveMessageListener;

public class ILiveRoomConfig {

    ILiveMessageListener messageListener;

    public ILiveRoomConfig messageListener(ILiveMessageListener listener) {
        this.messageListener = listener;
        return this;
    }
}
