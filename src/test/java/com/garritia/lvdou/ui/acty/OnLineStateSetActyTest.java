/*
 * Robolectric tests of the online-state screen for user 3, who starts with one stored time slot.
 * Each test opens the hours dialog from the toolbar's right title and confirms a range. It then
 * checks the new list row and the stored onlineSets row with oId 2. The first test also turns the
 * start wheel by touch and saves the state.
 */
package com.garritia.lvdou.ui.acty;

import static com.garritia.lvdou.ui.acty.UserInfoActyTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.garritia.lvdou.R;
import com.garritia.lvdou.view.loopview.LoopView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class OnLineStateSetActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aTimeSlotIsAddedAndTheOnlineStateSaved() throws Exception {
        Forms.logIn(server, 3, "123456");
        final OnLineStateSetActy acty = Robolectric.buildActivity(OnLineStateSetActy.class).setup().get();
        final RecyclerView slots = acty.findViewById(R.id.rv_time);
        until(() -> slots.getChildCount() == 1);

        acty.findViewById(R.id.tb_right_title).performClick();
        Dialog hours = ShadowDialog.getLatestDialog();
        // the start wheel turned on by 9 hours (the end wheel then starts an hour later)
        LoopView start = hours.findViewById(R.id.lv_time_range_start);
        // The wheel's item height, read by reflection, converts item steps into pixels.
        float step = ReflectionHelpers.callInstanceMethod(start, "itemHeight");
        // Pressing at 10 steps and releasing at 1 drags the wheel by 9 item heights, giving a
        // start of 9 and an end of 10.
        start.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10 * step, 0));
        start.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, step, 0));
        start.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, step, 0));
        hours.findViewById(R.id.btv_time_ensure).performClick();
        until(() -> slots.getChildCount() == 2);
        // Two stored slots now: the seeded one and the new one.
        assertEquals(2, server.storage().findAll("onlineSets", "uId", 3).size());
        assertEquals(9, server.storage().find("onlineSets", "oId", 2).get("startTime").getAsInt());
        assertEquals(10, server.storage().find("onlineSets", "oId", 2).get("endTime").getAsInt());

        Forms.tap(acty, R.id.tv_save);
        until(acty::isFinishing);
        assertTrue(acty.isFinishing());
        // Saving stores onlineSetState 2 on user 3 and closes the screen.
        assertEquals(2, server.storage().find("users", "uId", 3).get("onlineSetState").getAsInt());
    }

    @Test
    public void anUntouchedRangeEndsAnHourAfterItsStart() throws Exception {
        Forms.logIn(server, 3, "123456");
        final OnLineStateSetActy acty = Robolectric.buildActivity(OnLineStateSetActy.class).setup().get();
        final RecyclerView slots = acty.findViewById(R.id.rv_time);
        until(() -> slots.getChildCount() == 1);

        acty.findViewById(R.id.tb_right_title).performClick();
        // Confirming without touching the wheels stores 0 as the start and 1 as the end.
        ShadowDialog.getLatestDialog().findViewById(R.id.btv_time_ensure).performClick();
        until(() -> slots.getChildCount() == 2);
        assertEquals(2, server.storage().findAll("onlineSets", "uId", 3).size());
        assertEquals(0, server.storage().find("onlineSets", "oId", 2).get("startTime").getAsInt());
        assertEquals(1, server.storage().find("onlineSets", "oId", 2).get("endTime").getAsInt());
    }
}
