/*
 * Drives the phone-change form end to end against the test server. Logged-in user 1 types a
 * password and a new number, asks for a code, reads back the code the server recorded, and
 * submits. The test then checks the activity's result and the user row kept by the server.
 */
package com.garritia.lvdou.ui.acty.modifyphone;

import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.Forms.logIn;
import static com.garritia.lvdou.ui.acty.Forms.tap;
import static com.garritia.lvdou.ui.acty.Forms.type;
import static standin.server.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /** The session outlives a test (SessionManager is a singleton): the next one starts logged out. */
    @After
    public void logOut() {
        SessionManager.getInstance().setUser(null);
    }

    @Test
    public void changeTheBoundPhoneNumber() throws Exception {
        logIn(server, 1, "123456");
        final ModifyPhoneActivity activity = Robolectric.setupActivity(ModifyPhoneActivity.class);
        type(activity, R.id.usi_password, "123456");
        type(activity, R.id.usi_phone, "13900000031");
        tap(activity, R.id.get_verify_code);
        // The resend-code view turning visible is taken as the sign that the code request was
        // answered; only after that has the server recorded a code for codeFor to return.
        idleUntil(() -> activity.findViewById(R.id.resend_verify_code).getVisibility() == View.VISIBLE);
        type(activity, R.id.usi_verify_code, server.codeFor("13900000031"));
        tap(activity, R.id.submit);

        // idleUntil gives up after 10 seconds without failing, so a submit that never finishes
        // shows up as a wrong result code below rather than as a timeout.
        idleUntil(() -> activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("13900000031", shadowOf(activity).getResultIntent().getStringExtra("phoneNum"));
        // This check reads the server's storage, so it proves the new number was saved and not
        // only passed back to the caller.
        assertEquals("13900000031", server.storage().find("users", "uId", 1).get("phoneNumber").getAsString());
    }
}
