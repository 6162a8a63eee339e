/*
 * A Robolectric test of the notice settings. An account that starts with free notices off and paid
 * notices on switches free notices on. Both the stored row and the session user must then show the
 * change.
 */
package com.garritia.lvdou.ui.acty;

import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void switchingFreeNoticesOnIsSavedForTheUser() throws Exception {
        JsonObject row = MineTestSupport.login("13900000005", "isOpenFree", 0, "isOpenPay", 1);
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();

        ((UserSettingItem_Setting) activity.findViewById(R.id.item_free)).getSlide_switch().performClick();
        // The session user's flag changing marks the server's answer.
        TestServer.idleUntil(() -> SessionManager.getInstance().getUser().getIsOpenFree() == 1);

        assertEquals(1, row.get("isOpenFree").getAsInt());
        // The paid flag stays 1, so switching one flag leaves the other as stored.
        assertEquals(1, row.get("isOpenPay").getAsInt());
        assertEquals(1, SessionManager.getInstance().getUser().getIsOpenFree());
    }
}
