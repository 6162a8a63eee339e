/*
 * Plays both sides of a lawyer calling a user back. Lawyer 2 signs in, opens the request dialog
 * for user 1 and taps call, and the test checks the new bill and the groups stored under the
 * lawyer's id. It then signs in as user 1, posts the invitation event for that bill, and checks
 * the ringing screen's name and price text.
 */
package com.garritia.lvdou.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.ui.acty.CallTests;
import com.garritia.lvdou.ui.acty.One2OneCallBackUserActy;
import com.garritia.lvdou.ui.acty.Screens;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.server.Storage;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CallRequestDialogTest {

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

    @Test
    public void theLawyerCallsTheUserBack() throws Exception {
        CallTests.waitForNextCall();
        final Storage storage = server.storage();
        User lawyer = CallTests.signIn(server, 2);
        final Activity activity = Robolectric.setupActivity(Activity.class);
        // The same host activity is passed as both of the constructor's first two arguments.
        CallRequestDialog dialog = new CallRequestDialog(activity, activity, CallTests.user(server, 1));
        dialog.show();
        assertEquals("张晓明", ((TextView) dialog.findViewById(R.id.tv_user_name)).getText().toString());

        dialog.findViewById(R.id.btn_call).performClick();
        Intent intent = CallTests.started(CallActy.class);
        ActivityController<CallActy> call = Robolectric.buildActivity(CallActy.class, intent).setup();
        screens.add(call);
        // The bill is found by payerId 1 even though the lawyer started the call, and index 1 is
        // taken as the one this call made.
        Screens.runUntil(() -> storage.findAll("bills", "payerId", 1).size() == 2);
        JsonObject bill = storage.findAll("bills", "payerId", 1).get(1);
        assertEquals(2, bill.get("lawyerId").getAsLong());
        assertEquals(1, bill.get("callBack").getAsInt());
        // the call's conversation is the user's with the lawyer, not the lawyer's with himself
        assertEquals(0, storage.findAll("groups", "userUid", 2).size());

        // the user gets the call-back with the lawyer's price
        CallTests.signIn(server, 1);
        // The invitation is posted straight on the default EventBus with code 66; the bill's id in
        // it ties the ringing screen to the call-back bill checked above.
        EventBus.getDefault().post(new EventMessage(66, CallTests.invitation(lawyer, CallTests.user(server, 1), bill.get("billId").getAsInt(), 1)));
        Intent ringing = CallTests.started(One2OneCallBackUserActy.class);
        ActivityController<One2OneCallBackUserActy> callBack = Robolectric.buildActivity(One2OneCallBackUserActy.class, ringing).setup();
        screens.add(callBack);
        final View root = callBack.get().findViewById(R.id.root_layout);
        // The root layout is waited on until visible, and only then are the name and price read
        // from it.
        Screens.runUntil(() -> root.getVisibility() == View.VISIBLE);
        assertEquals("李律师", ((TextView) root.findViewById(R.id.name)).getText().toString());
        assertEquals("接通后前60秒免费，后续按5元/分钟收取费用", ((TextView) root.findViewById(R.id.price)).getText().toString());
    }
}
