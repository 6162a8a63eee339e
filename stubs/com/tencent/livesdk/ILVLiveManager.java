// Stand-in for Tencent's ILive live SDK (not served): the video area used by live rooms.
package com.tencent.livesdk;

import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {

    private static ILVLiveManager instance;

    private AVRootView avVideoView;

    public static synchronized ILVLiveManager getInstance() {
        if (instance == null) {
            instance = new ILVLiveManager();
        }
        return instance;
    }

    public void setAvVideoView(AVRootView view) {
        avVideoView = view;
    }
}
