/*
 * Tests of the notice detail screen against the test server. In the first test, signed-in user 5
 * books notice 3 and then cancels the booking, and both the button label and the server's
 * orderUids list follow each tap. In the second, an id the server does not have produces an error
 * toast, and a later tap on the empty button changes nothing. The screen gets the notice id as the
 * "string_data" string extra, and Screens.runUntil drives the looper until the asynchronous
 * replies arrive.
 */
package com.garritia.lvdou.ui.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AdNoticeDetailActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aNoticeIsBookedAndTheBookingCancelled() throws IOException {
        User user = new Gson().fromJson(server.storage().find("users", "uId", 5), User.class);
        // The session is cleared first, so user 5 is set on top of no signed-in user whatever an
        // earlier test left.
        SessionManager.getInstance().setUser(null);
        SessionManager.getInstance().setUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdNoticeDetailActy.class).putExtra("string_data", "3");
        AdNoticeDetailActy acty = Robolectric.buildActivity(AdNoticeDetailActy.class, intent).setup().get();
        final TextView order = acty.findViewById(R.id.prevue_order);
        // The button label stays empty until the notice has loaded, so a non-empty label marks the
        // end of loading.
        Screens.runUntil(() -> order.length() > 0);
        assertEquals("婚前财产协议怎么写", ((TextView) acty.findViewById(R.id.prevue_title)).getText().toString());
        assertEquals("立即预约", order.getText().toString());
        // The asserts below read this array again after each tap and rely on it showing the
        // server's changes.
        JsonArray orders = server.storage().find("prevues", "prevueId", 3).getAsJsonArray("orderUids");

        order.performClick();
        Screens.runUntil(() -> order.getText().toString().equals("取消预约"));
        assertEquals("取消预约", order.getText().toString());
        // Booking adds the signed-in user's id, 5, to the notice's orderUids.
        assertEquals("[5]", orders.toString());

        order.performClick();
        Screens.runUntil(() -> order.getText().toString().equals("立即预约"));
        assertEquals("立即预约", order.getText().toString());
        assertTrue(orders.size() == 0);
    }

    @Test
    public void aTapAfterTheNoticeFailedToLoadIsIgnored() throws IOException {
        SessionManager.getInstance().setUser(new Gson().fromJson(server.storage().find("users", "uId", 5), User.class));
        // Notice 99 does not exist on the test server, so loading fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdNoticeDetailActy.class).putExtra("string_data", "99");
        AdNoticeDetailActy acty = Robolectric.buildActivity(AdNoticeDetailActy.class, intent).setup().get();
        final String error = acty.getString(R.string.get_prevue_info_error);
        assertTrue(Screens.runUntil(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        TextView order = acty.findViewById(R.id.prevue_order);
        order.performClick();
        // A label that is still empty shows the tap neither booked the notice nor set any text.
        assertEquals(0, order.length());
    }
}
