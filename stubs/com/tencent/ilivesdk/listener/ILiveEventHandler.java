// Stand-in for Tencent's ILive SDK (not served): SDK event hooks an app may override.
package com.tencent.ilivesdk.listener;

public class ILiveEventHandler {

    public void onGroupDisband(int roomId, String groupId) {
    }
}
