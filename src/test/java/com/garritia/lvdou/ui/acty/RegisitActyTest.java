package com.garritia.lvdou.ui.acty;

import android.view.View;
import android.widget.CheckBox;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.view.dialog.WelcomeDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.Forms.tap;
import static com.garritia.lvdou.ui.acty.Forms.type;
import static standin.server.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisitActyTest {

    @Rule
    public TestServer server = new TestServer();

    /** The session outlives a test (SessionManager is a singleton): the next one starts logged out. */
    @After
    public void logOut() {
        SessionManager.getInstance().setUser(null);
    }

    private RegisitActy activity;

    @Before
    public void setUp() {
        SessionManager.getInstance().setUser(null);
        // Built after the session is cleared, so the screen starts with no user.
        activity = Robolectric.setupActivity(RegisitActy.class);
    }

    @Test
    public void signUpWithACodeAndLandLoggedIn() throws Exception {
        type(activity, R.id.phoneItem, "13900000009");
        tap(activity, R.id.setting_sign_down);
        // The countdown shows once the code request has gone through; only then is the code read
        // from the server.
        idleUntil(() -> activity.findViewById(R.id.countondownView).getVisibility() == View.VISIBLE);
        String code = server.codeFor("13900000009");
        assertNotNull(code);

        type(activity, R.id.verifyItem, code);
        type(activity, R.id.passwordItem, "abc12345");
        ((CheckBox) activity.findViewById(R.id.cb_agree)).setChecked(true);
        tap(activity, R.id.register_note);

        // The welcome dialog marks the end of sign-up, after which the session holds the new user.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof WelcomeDialog);
        User user = SessionManager.getInstance().getUser();
        assertEquals("13900000009", user.getPhoneNumber());
        assertEquals("abc12345", user.getPassword());
        // The password is also checked on the stored row, looked up by phone number.
        assertEquals("abc12345", server.storage().find("users", "phoneNumber", "13900000009").get("password").getAsString());
    }

    @Test
    public void anEmptyPhoneNumberSendsNothing() throws Exception {
        tap(activity, R.id.setting_sign_down);
        // The pause and the idle give any request started by the tap time to answer before the
        // checks.
        Thread.sleep(500);
        Forms.idle();

        // the server would have answered that the phone is missing, and the countdown would run
        assertNull(ShadowToast.getLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.countondownView).getVisibility());
    }
}
