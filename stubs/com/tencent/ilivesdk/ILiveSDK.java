// Stand-in for Tencent's ILive SDK (not served): live video and calls run in this process only,
// see core.ILiveRoomManager.
package com.tencent.ilivesdk;

import android.content.Context;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.listener.ILiveEventHandler;
import com.tencent.qalsdk.service.QalService;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app context, ids and event handlers, but calls no handler and connects to nothing,
 * unlike the real SDK, which reaches Tencent's cloud.
 */
public class ILiveSDK {

    private static ILiveSDK instance;

    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final List<ILiveEventHandler> eventHandlers = new ArrayList<>();
    private Context appContext;
    private int appId;
    private int accountType;

    public static synchronized ILiveSDK getInstance() {
        if (instance == null) {
            instance = new ILiveSDK();
        }
        return instance;
    }

    public void initSdk(Context context, int appId, int accountType) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.accountType = accountType;
        QalService.context = appContext;
    }

    public void addEventHandler(ILiveEventHandler handler) {
        if (!eventHandlers.contains(handler)) {
            eventHandlers.add(handler);
        }
    }

    public void removeEventHandler(ILiveEventHandler handler) {
        eventHandlers.remove(handler);
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return videoCtrl;
    }
}
