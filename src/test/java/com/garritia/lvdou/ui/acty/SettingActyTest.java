/*
 * Checks the settings screen against the rule's server. Each test logs in a test phone number
 * through MineTestSupport, opens SettingActy, taps a row or the logout text and answers the latest
 * dialog. It then checks both the screen and the stored state. The cases are the play mode kept
 * and shown by a new activity, the cache file deleted and its size reset, and logout clearing the
 * session user and that user's device row.
 */
package com.garritia.lvdou.ui.acty;

import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActyTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Each setting row is a UserSettingItem_Setting whose tap target is its inner click_layout,
     * not the row view itself.
     */
    private static void click(SettingActy activity, int item) {
        ((UserSettingItem_Setting) activity.findViewById(item)).findViewById(R.id.click_layout).performClick();
    }

    @Test
    public void theChosenPlayModeIsKept() throws Exception {
        MineTestSupport.login("13900000002");
        SettingActy activity = Robolectric.buildActivity(SettingActy.class).setup().get();

        click(activity, R.id.usi_play_mode);
        // getLatestDialog gives the last dialog created, which is the one the row just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.wifi_only).performClick();

        assertEquals("仅wifi", BaseApplication.getInstance().getPlayWay());
        // A second activity must read the choice back, which shows it was kept and not only
        // written into the first screen's row.
        SettingActy again = Robolectric.buildActivity(SettingActy.class).setup().get();
        assertEquals("仅wifi", ((UserSettingItem_Setting) again.findViewById(R.id.usi_play_mode)).getEditTextView().getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        MineTestSupport.login("13900000003");
        SettingActy activity = Robolectric.buildActivity(SettingActy.class).setup().get();
        File cached = new File(activity.getCacheDir(), "image.cache");
        // 4096 zero bytes give the cache a non-zero size before it is cleared.
        Files.write(cached.toPath(), new byte[4096]);

        click(activity, R.id.usi_cache);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();

        assertFalse(cached.exists());
        // After the clear the file is gone and the row shows a size of 0KB.
        assertEquals("0KB", ((UserSettingItem_Setting) activity.findViewById(R.id.usi_cache)).getEditTextView().getText().toString());
    }

    @Test
    public void loggingOutForgetsTheUserAndItsDevice() throws Exception {
        JsonObject row = MineTestSupport.login("13900000004");
        JsonObject device = new JsonObject();
        // The device row links this user to the push agent's registration id, so logout has a row
        // to remove.
        device.addProperty("uId", row.get("uId").getAsLong());
        device.addProperty("deviceToken", BaseApplication.getPushAgent().getRegistrationId());
        server.storage().table("devices").add(device);
        SettingActy activity = Robolectric.buildActivity(SettingActy.class).setup().get();
        assertEquals("切换账号", ((TextView) activity.findViewById(R.id.tv_logout)).getText().toString());

        activity.findViewById(R.id.tv_logout).performClick();
        Thread.sleep(1000);
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // idleUntil pumps until the activity is finishing, so the checks below run after logout
        // has closed the screen.
        TestServer.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertNull(SessionManager.getInstance().getUser());
        // The server must hold no device row for the user's uId any more.
        assertTrue(server.storage().findAll("devices", "uId", row.get("uId").getAsLong()).isEmpty());
    }
}
