/*
 * Binds a phone number to an account that has only third-party login fields. The test inserts such
 * a user row and starts ThirdBindPhoneActy with the extras it reads: a bundle holding a User with
 * that uId, the uid, a false isWX flag and an empty parameter map. It then requests a code, types
 * the code the server holds for the number and taps next. Finally it checks the result code, the
 * session user's phone and the stored row.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.SerializableMap;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.Forms.tap;
import static com.garritia.lvdou.ui.acty.Forms.type;
import static standin.server.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdBindPhoneActyTest {

    @Rule
    public TestServer server = new TestServer();

    /** The session outlives a test (SessionManager is a singleton): the next one starts logged out. */
    @After
    public void logOut() {
        // Running this after each test as well as at the test's start keeps the singleton session
        // from leaking between tests.
        SessionManager.getInstance().setUser(null);
    }

    @Test
    public void bindAPhoneNumberToAQqAccount() throws Exception {
        SessionManager.getInstance().setUser(null);
        JsonObject row = new JsonObject();
        // The row has third-party auth fields and a nickname but no phone number.
        row.addProperty("thirdAuthType", 2);
        row.addProperty("thirdAuthId", "qq-openid-1");
        row.addProperty("nickName", "QQ用户");
        // insert assigns the uId, which is read back from the returned row and used for the User,
        // the extras and the final lookup.
        long uid = server.storage().insert("users", "uId", row).get("uId").getAsLong();

        User user = new User();
        user.setuId(uid);
        Bundle userBundle = new Bundle();
        userBundle.putSerializable("currentUser", user);
        SerializableMap params = new SerializableMap();
        params.setMap(new HashMap<String, Object>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdBindPhoneActy.class)
                .putExtra("userBundle", userBundle).putExtra("uid", uid).putExtra("isWX", false).putExtra("params", params);
        final ThirdBindPhoneActy activity = Robolectric.buildActivity(ThirdBindPhoneActy.class, intent).setup().get();

        type(activity, R.id.uei_phone, "13900000021");
        tap(activity, R.id.bt_getcode);
        // Waiting for the countdown lets the code request finish before server.codeFor reads the
        // code for that number.
        idleUntil(() -> activity.findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE);
        type(activity, R.id.uei_code, server.codeFor("13900000021"));
        tap(activity, R.id.btn_next_step);

        idleUntil(() -> activity.isFinishing());
        // The activity must finish with result code 306, and the new number must reach both the
        // session user and the server row.
        assertEquals(306, shadowOf(activity).getResultCode());
        assertEquals("13900000021", SessionManager.getInstance().getUser().getPhoneNumber());
        assertEquals("13900000021", server.storage().find("users", "uId", uid).get("phoneNumber").getAsString());
    }
}
