package com.garritia.lvdou.ui.acty;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garritia.baseframe.util.JsonUtils;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.websocket.HDChildMessage;
import com.garritia.lvdou.bean.websocket.HDMessage;
import com.garritia.lvdou.config.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;

import standin.server.AccountArea;
import standin.server.TestServer;

/**
 * What the call tests share: the app signed in as a seed user (the call permissions granted), a
 * user as the server shows it, and a call invitation as the websocket brings it.
 */
public class CallTests {

    /**
     * Waits 3 s before a test that calls or taps: the app ignores a second bill within 3 s and a
     * second tap within 1 s of the last one of any screen (ClickThrottle, on the real clock).
     */
    public static void waitForNextCall() throws InterruptedException {
        Thread.sleep(3100);
    }

    /** The seed user as the server shows it to others. */
    public static User user(TestServer server, long uid) throws IOException {
        return new Gson().fromJson(AccountArea.view(server.storage().find("users", "uId", uid)), User.class);
    }

    /** Signs the app in as the seed user (with its IM signature), on WiFi (on 2G a call asks first), the call permissions granted. */
    public static User signIn(TestServer server, long uid) throws IOException {
        JsonObject record = server.storage().find("users", "uId", uid);
        record.addProperty("tencentYunSig", "sig" + uid);
        User user = new Gson().fromJson(AccountArea.own(record), User.class);
        user.setPassword(record.get("password").getAsString());
        SessionManager.getInstance().setUser(null);
        SessionManager.getInstance().setUser(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return user;
    }

    /**
     * The next screen of this class the app starts; the ones started before it (e.g. the video a
     * first start shows) are passed over.
     */
    public static Intent started(final Class<?> screen) {
        final Intent[] found = new Intent[1];
        Screens.runUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** A bill between the two that is calling, as createBill leaves it. */
    public static JsonObject callingBill(TestServer server, long uid, long lawyerId, int callBack) throws IOException {
        JsonObject bill = new JsonObject();
        bill.addProperty("uId", uid);
        bill.addProperty("payerId", uid);
        bill.addProperty("lawyerId", lawyerId);
        bill.addProperty("callBack", callBack);
        bill.addProperty("status", 0);
        bill.addProperty("created", System.currentTimeMillis());
        bill.addProperty("charge", 500);
        bill.addProperty("freeSeconds", 60);
        bill.addProperty("billMaxTime", 60);
        bill.addProperty("duration", 0);
        bill.addProperty("totalBill", 0);
        bill.addProperty("frozen", 0);
        bill.addProperty("star", 0);
        return server.storage().insert("bills", "billId", bill);
    }

    /** The HD message (type 0) a caller sends when the room of the bill is open. */
    public static String invitation(User caller, User to, int billId, int callBack) {
        HDChildMessage child = new HDChildMessage();
        child.setuId((int) caller.getuId());
        child.setNickName(caller.getNickName());
        child.setAvatar(caller.getAvatar());
        child.setVerifiedStatus(caller.getVerifiedStatus());
        child.setRoomId(0);
        child.setBillId(billId);
        child.setCallBack(callBack);
        HDMessage message = new HDMessage();
        message.setType(0);
        message.setBillId(billId);
        message.setCallBack(callBack);
        message.setReceiveUid((int) to.getuId());
        message.setContent(JsonUtils.toJson(child));
        return JsonUtils.toJson(message);
    }

    /** Leaves the live rooms of the seed users: the live SDK keeps them from test to test. */
    public static void leaveRooms() {
        for (int uid = 1; uid <= 5; uid++) {
            ILiveLoginManager.getInstance().iLiveLogin("lvdou_" + uid, "sig", null);
            ILiveLoginManager.getInstance().iLiveLogout(null);
        }
    }
}
