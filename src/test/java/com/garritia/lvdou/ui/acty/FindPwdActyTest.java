/*
 * Tests resetting a forgotten password and then logging in with the new one. The test runs logged
 * out: it requests a verification code and waits until the screen shows the code was sent. It then
 * enters the code the server issued for that phone, sets a new password and submits. Finally it
 * logs in on a fresh LoginActy and checks that the session now holds that phone's account.
 */
package com.garritia.lvdou.ui.acty;

import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.Forms.tap;
import static com.garritia.lvdou.ui.acty.Forms.type;
import static standin.server.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActyTest {

    @Rule
    public TestServer server = new TestServer();

    /** The session outlives a test (SessionManager is a singleton): the next one starts logged out. */
    @After
    public void logOut() {
        // SessionManager is a singleton, so the session is cleared before and after the test to
        // keep runs independent of each other.
        SessionManager.getInstance().setUser(null);
    }

    @Before
    public void setUp() {
        SessionManager.getInstance().setUser(null);
    }

    @Test
    public void resetAForgottenPasswordAndLogInWithTheNewOne() throws Exception {
        final FindPwdActy activity = Robolectric.setupActivity(FindPwdActy.class);
        type(activity, R.id.uv_phone, "13800000005");
        tap(activity, R.id.tv_send_verify_code);
        // The success label becomes visible only after the server has answered the code request,
        // so the code exists before it is read.
        idleUntil(() -> activity.findViewById(R.id.tv_verify_success).getVisibility() == View.VISIBLE);

        // Reads the code the server stored for this phone number.
        type(activity, R.id.uv_verify_code, server.codeFor("13800000005"));
        type(activity, R.id.uv_password, "newpass8");
        tap(activity, R.id.tv_submit);
        idleUntil(() -> activity.isFinishing());

        final LoginActy login = Robolectric.setupActivity(LoginActy.class);
        type(login, R.id.login_phone, "13800000005");
        type(login, R.id.login_password, "newpass8");
        tap(login, R.id.login_button);
        idleUntil(() -> login.isFinishing());
        // uId 5 shows that the new password signed in the account that owns this phone number.
        assertEquals(5, SessionManager.getInstance().getUser().getuId());
    }
}
