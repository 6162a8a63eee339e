/*
 * Tests of the outgoing call screen, where user 1 calls lawyer 2 through the test server. In the
 * first test the call connects, runs two seconds and ends, and the caller's rating screen and the
 * lawyer's list of accepted calls show the same duration. In the other two tests the ringing call
 * is cancelled, by the action button or by the back key. Every controller built is added to
 * screens, so that closeScreens can take it through pause, stop and destroy before
 * CallTests.leaveRooms runs. Bill state is read from the server's stored record.
 */
package com.garritia.lvdou.ui.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.dialogstyle.One2OneScrollDialogActy;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CallActyTest {

    @Rule
    public TestServer server = new TestServer();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        CallTests.leaveRooms();
    }

    /** The user, with money on the account, calls lawyer 2 and the call rings. */
    private CallActy callLawyer() throws Exception {
        // Waits out the app's repeat-call and repeat-tap windows described on
        // CallTests.waitForNextCall.
        CallTests.waitForNextCall();
        // The balance is written into the server record before signIn, so the signed-in user is
        // built from it.
        server.storage().find("users", "uId", 1).addProperty("balance", 10000);
        CallTests.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallActy.class)
                .putExtra("isCallBack", 0).putExtra("user", CallTests.user(server, 2)).putExtra("from", 0);
        ActivityController<CallActy> screen = Robolectric.buildActivity(CallActy.class, intent).setup();
        screens.add(screen);
        final CallActy call = screen.get();
        // Each test acts only after the screen reports its room ready.
        Screens.runUntil(() -> call.roomReady);
        return call;
    }

    @Test
    public void theCallEndsAndBothSeeItsDuration() throws Exception {
        final CallActy call = callLawyer();
        // The test takes the second of user 1's bills as the one this call created. It is the live
        // stored object, so later reads show the server's updates.
        final JsonObject bill = server.storage().findAll("bills", "payerId", 1).get(1);
        assertEquals(0, bill.get("status").getAsInt());

        // the lawyer joins the room (HD message 6), they talk two seconds, the lawyer hangs up (5)
        EventBus.getDefault().post(new EventMessage(57));
        // The pending layout is hidden once the call has connected.
        Screens.runUntil(() -> call.findViewById(R.id.rl_pending_layout).getVisibility() == View.GONE);
        final TextView timer = call.findViewById(R.id.tv_timer);
        Screens.runUntil(() -> timer.getText().toString().equals("00:00:02"));
        // The hang-up message carries this bill's id from the stored record.
        EventBus.getDefault().post(new EventMessage(63, "{\"type\":5,\"billId\":" + bill.get("billId") + "}"));

        // Waits for the rating screen, passing over any other screens started before it.
        Intent next = CallTests.started(One2OneScrollDialogActy.class);
        assertTrue(call.isFinishing());
        long duration = bill.get("duration").getAsLong();
        assertTrue(duration >= 2);
        // Status 2 is expected for a call that ended after talking, and 3 for the cancelled calls
        // in the other two tests.
        assertEquals(2, bill.get("status").getAsInt());

        // the user sees it on the rating screen
        ActivityController<One2OneScrollDialogActy> rating = Robolectric.buildActivity(One2OneScrollDialogActy.class, next).setup();
        screens.add(rating);
        // Both views are compared with TimeUtils.formatDuration of the stored seconds, so caller
        // and lawyer must show identical text.
        assertEquals(TimeUtils.formatDuration(duration), ((TextView) rating.get().findViewById(R.id.duration_view)).getText().toString());

        // the lawyer in the list of accepted calls
        CallTests.signIn(server, 2);
        ActivityController<One2OneConsultActy> consult = Robolectric.buildActivity(One2OneConsultActy.class).setup();
        screens.add(consult);
        final RecyclerView list = consult.get().findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the test waits for its first row before reading the
        // duration.
        Screens.runUntil(() -> list.getChildCount() > 0);
        assertEquals(TimeUtils.formatDuration(duration), ((TextView) list.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());
    }

    @Test
    public void aCancelledCallIsMissedForTheLawyer() throws Exception {
        final CallActy call = callLawyer();
        final JsonObject bill = server.storage().findAll("bills", "payerId", 1).get(1);

        // Tapping the action button while the call rings cancels it.
        call.findViewById(R.id.tv_action_btn).performClick();
        Screens.runUntil(call::isFinishing);
        assertEquals(3, bill.get("status").getAsInt());

        CallTests.signIn(server, 2);
        ActivityController<DismissCallActy> missed = Robolectric.buildActivity(DismissCallActy.class).setup();
        screens.add(missed);
        final RecyclerView list = missed.get().getRecyclerView();
        // The test waits for more than one row before reading the first row's user name.
        Screens.runUntil(() -> list.getChildCount() > 1);
        assertEquals("张晓明", ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void backCancelsTheRingingCall() throws Exception {
        final CallActy call = callLawyer();
        final JsonObject bill = server.storage().findAll("bills", "payerId", 1).get(1);

        // A full down-and-up pair is sent, as a real back press delivers it.
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.runUntil(call::isFinishing);
        assertEquals(3, bill.get("status").getAsInt());
    }
}
