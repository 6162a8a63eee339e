/*
 * Drives the launch screen against the test server through two paths: a first start that goes
 * through the guide pages to the main screen, and a later start that logs the saved user in again.
 * Each test waits for the launch activity to start its next screen. It then checks that intent,
 * and the state of the session singleton and the application.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void noUser() {
        // The session singleton keeps its user across tests, so each test starts the launch with
        // no saved user.
        SessionManager.getInstance().setUser(null);
    }

    /**
     * Runs Screens.runUntil until the activity has started another screen, then returns that
     * intent. A one-element array holds it because the lambda cannot assign a local.
     * getNextStartedActivity removes the intent it returns, so this captured copy is the only one
     * left.
     */
    private Intent nextStarted(ShadowActivity activity) {
        final Intent[] next = new Intent[1];
        Screens.runUntil(() -> (next[0] = activity.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstStartShowsTheGuidePagesThenMain() {
        LoadActy load = Robolectric.buildActivity(LoadActy.class).setup().get();
        Intent guide = nextStarted(shadowOf(load));
        assertEquals(IndexActy.class.getName(), guide.getComponent().getClassName());

        IndexActy index = Robolectric.buildActivity(IndexActy.class, guide).setup().get();
        ViewPager pager = index.findViewById(R.id.index_viewpager);
        // The guide has four pages. The test jumps to the last one (index 3) without animation,
        // then waits until the skip button can be found before clicking it.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        Screens.runUntil(() -> index.findViewById(R.id.index_skip_btn) != null);
        index.findViewById(R.id.index_skip_btn).performClick();

        Intent main = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActy.class.getName(), main.getComponent().getClassName());
        // Skipping out of the guide passes isFirst to the main screen and clears the application's
        // first-enter flag.
        assertTrue(main.getBooleanExtra("isFirst", false));
        assertFalse(BaseApplication.getInstance().isFirstEnter());
    }

    @Test
    public void laterStartLogsTheSavedUserInAgainAndOpensMain() {
        // Marks the guide as already seen and saves a user with login type 0. This is the type
        // LoginActyTest expects after a phone log-in, so the launch takes the saved-user path.
        BaseApplication.getInstance().markFirstEnterShown();
        User saved = new User();
        saved.setuId(1);
        saved.setPhoneNumber("13800000001");
        saved.setPassword("123456");
        saved.setNickName("旧昵称");
        SessionManager.getInstance().setUser(saved);
        SessionManager.getInstance().setLoginType(BaseApplication.getInstance(), 0);

        LoadActy load = Robolectric.buildActivity(LoadActy.class).setup().get();
        Intent main = nextStarted(shadowOf(load));

        assertEquals(MainActy.class.getName(), main.getComponent().getClassName());
        User user = SessionManager.getInstance().getUser();
        assertNotNull(user);
        // the server's profile replaced the saved one, and the password is kept for later requests
        assertEquals("张晓明", user.getNickName());
        assertEquals("123456", user.getPassword());
    }
}
