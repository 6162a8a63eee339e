/*
 * Changes a logged-in user's password through the form, then checks that both the session user and
 * the server's users table hold the new one. Before each test user 1 is logged in with the old
 * password, and after each test the session user is cleared.
 */
package com.garritia.lvdou.ui.acty.changepassword;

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

import static com.garritia.lvdou.ui.acty.Forms.logIn;
import static com.garritia.lvdou.ui.acty.Forms.tap;
import static com.garritia.lvdou.ui.acty.Forms.type;
import static standin.server.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePassWordActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /** The session outlives a test (SessionManager is a singleton): the next one starts logged out. */
    @After
    public void logOut() {
        SessionManager.getInstance().setUser(null);
    }

    @Before
    public void setUp() throws Exception {
        // The test types this same password as the old one, so the two values must stay in step.
        logIn(server, 1, "123456");
    }

    @Test
    public void changeThePassword() throws Exception {
        final ChangePassWordActivity activity = Robolectric.setupActivity(ChangePassWordActivity.class);
        type(activity, R.id.edit_old_password, "123456");
        type(activity, R.id.edit_new_password, "654321a");
        tap(activity, R.id.submit);

        // The assertions run only once the activity is finishing, which is taken as the sign that
        // the change went through.
        idleUntil(() -> activity.isFinishing());
        assertEquals("654321a", SessionManager.getInstance().getUser().getPassword());
        // The change is checked on both sides: the singleton session copy and the server's stored
        // row for uId 1.
        assertEquals("654321a", server.storage().find("users", "uId", 1).get("password").getAsString());
    }
}
