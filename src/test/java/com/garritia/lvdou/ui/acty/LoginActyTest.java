/*
 * Exercises the log-in screen against the test server in three cases: a phone log-in that stores
 * the user and leads to the user's websocket, a wrong password whose server message appears as a
 * toast, and third-party buttons that report a missing app. Each test starts logged out with a
 * freshly set-up activity. It fills the form through Forms, then waits with idleUntil for the
 * screen's reaction.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Activity;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.SocketServer;
import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.Forms.tap;
import static com.garritia.lvdou.ui.acty.Forms.type;
import static standin.server.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActyTest {

    @Rule
    public TestServer server = new TestServer();

    /** The session outlives a test (SessionManager is a singleton): the next one starts logged out. */
    @After
    public void logOut() {
        SessionManager.getInstance().setUser(null);
    }

    private LoginActy activity;

    @Before
    public void setUp() {
        SessionManager.getInstance().setUser(null);
        // The session is cleared before the activity is built, so the activity sees no logged-in
        // user while it starts.
        activity = Robolectric.setupActivity(LoginActy.class);
    }

    @Test
    public void logInByPhone() throws Exception {
        type(activity, R.id.login_phone, "13800000001");
        type(activity, R.id.login_password, "123456");
        tap(activity, R.id.login_button);

        // The activity finishes only on success. The checks that follow read what it saved: user
        // id 1, the password kept for later requests, login type 0 for a phone log-in, and
        // RESULT_OK for the caller.
        idleUntil(() -> activity.isFinishing());
        User user = SessionManager.getInstance().getUser();
        assertEquals(1, user.getuId());
        assertEquals("123456", user.getPassword());
        assertEquals(0, SessionManager.getInstance().getLoginType(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the services the log-in starts open the user's websocket
        Screens.startServices();
        SocketServer sockets = TestServer.get().getSocket();
        // The socket server keeps online user ids as longs, so the lookup uses 1L, not the int 1.
        idleUntil(() -> sockets.online().contains(1L));
        assertTrue(sockets.online().contains(1L));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        type(activity, R.id.login_phone, "13800000001");
        type(activity, R.id.login_password, "654321");
        tap(activity, R.id.login_button);

        // String.valueOf turns the toast's CharSequence, or a null before any toast, into a
        // comparable string. After the failed log-in the session stays empty and the screen stays
        // open.
        idleUntil(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(SessionManager.getInstance().getUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thirdPartyLogInWithoutTheAppSaysSo() {
        tap(activity, R.id.login_wechat);
        assertEquals("请先安装微信应用", String.valueOf(ShadowToast.getTextOfLatestToast()));
        tap(activity, R.id.login_qq);
        idleUntil(() -> "未安装QQ".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(SessionManager.getInstance().getUser());
    }
}
