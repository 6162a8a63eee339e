// Stand-in for Tencent's ILive SDK (not served): there is no Tencent cloud here, so a login with
// an id and a signature is taken as is and lasts until logout. Logging in as another user leaves
// the former one in its room, as if on another device.
package com.tencent.ilivesdk.core;

import android.text.TextUtils;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveLoginManager {

    public static final int ERR_INVALID_PARAM = 1004;

    public interface TILVBStatusListener {
        void onForceOffline(int error, String message);
    }

    private static ILiveLoginManager instance;

    private String myUserId = "";
    private boolean login;
    private TILVBStatusListener statusListener;

    public static synchronized ILiveLoginManager getInstance() {
        if (instance == null) {
            instance = new ILiveLoginManager();
        }
        return instance;
    }

    public int iLiveLogin(String id, String sig, ILiveCallBack callBack) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(sig)) {
            ILiveMainThread.error(callBack, ERR_INVALID_PARAM, "invalid id or sig");
            return ERR_INVALID_PARAM;
        }
        myUserId = id;
        login = true;
        ILiveMainThread.success(callBack, null);
        return 0;
    }

    public int iLiveLogout(ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().leaveQuietly();
        myUserId = "";
        login = false;
        ILiveMainThread.success(callBack, null);
        return 0;
    }

    public boolean isLogin() {
        return login;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setUserStatusListener(TILVBStatusListener listener) {
        statusListener = listener;
    }
}
