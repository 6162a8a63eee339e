/*
 * Drives the dialog a user sees before calling a lawyer, with user 1 signed in and lawyer 2 passed
 * to it. The test waits for the lawyer's name and online status, taps video call, and builds the
 * call screen from the started intent. It then checks the server's new bill and the screen's
 * texts. A second test taps call before the lawyer's details arrive and expects the dialog to stay
 * open.
 */
package com.garritia.lvdou.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.ui.acty.CallTests;
import com.garritia.lvdou.ui.acty.IndexActy;
import com.garritia.lvdou.ui.acty.LoadActy;
import com.garritia.lvdou.ui.acty.Screens;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.Storage;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CallLawyerDialogTest {

    @Rule
    public TestServer server = new TestServer();

    private ActivityController<CallActy> call;

    @After
    public void closeScreens() {
        // The field stays null in the test that never opens a call screen, hence the check.
        if (call != null) call.pause().stop().destroy();
        CallTests.leaveRooms();
    }

    @Test
    public void aUserCallsALawyerAndABillIsMade() throws Exception {
        CallTests.waitForNextCall();
        // the app starts: LoadActy keeps the server's system config, then shows the guide
        SessionManager.getInstance().setUser(null);
        Robolectric.buildActivity(LoadActy.class).setup();
        CallTests.started(IndexActy.class);
        server.storage().find("users", "uId", 1).addProperty("balance", 10000);
        CallTests.signIn(server, 1);
        // A plain Activity serves as the host window for the dialog.
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final CallLawyerDialog dialog = new CallLawyerDialog(activity, CallTests.user(server, 2));
        dialog.show();
        final TextView name = dialog.findViewById(R.id.lawyer_nickName);
        // The name view fills only when the lawyer's details arrive from the server, so its length
        // is the readiness signal.
        Screens.runUntil(() -> name.length() > 0);
        assertEquals("李律师", name.getText().toString());
        assertEquals("在线", ((TextView) dialog.findViewById(R.id.in_online_tv)).getText().toString());

        dialog.findViewById(R.id.video_call_button).performClick();
        Intent intent = CallTests.started(CallActy.class);
        assertEquals(2, ((User) intent.getSerializableExtra("user")).getuId());

        call = Robolectric.buildActivity(CallActy.class, intent).setup();
        final Storage storage = server.storage();
        // The wait is for user 1's bills to reach two, and index 1 is then taken as the bill this
        // call made.
        Screens.runUntil(() -> storage.findAll("bills", "payerId", 1).size() == 2);
        JsonObject bill = storage.findAll("bills", "payerId", 1).get(1);
        assertEquals(2, bill.get("lawyerId").getAsLong());
        // callBack 0 here marks a call placed by the user; the lawyer's call-back test expects 1
        // for the same field.
        assertEquals(0, bill.get("callBack").getAsInt());
        assertEquals(0, bill.get("status").getAsInt());
        assertEquals("李律师", ((TextView) call.get().findViewById(R.id.tv_nickname_text)).getText().toString());
        // the first call of the day: the server's waiting text with its 60 free seconds
        assertEquals("正在等待律师接听，接通后前60秒免费\n您的视频画面会模糊处理，保护您的隐私",
                ((TextView) call.get().findViewById(R.id.tv_pending_text)).getText().toString());
    }

    @Test
    public void aTapOnCallBeforeTheLawyerHasLoadedIsIgnored() throws Exception {
        CallTests.signIn(server, 1);
        Activity activity = Robolectric.setupActivity(Activity.class);
        CallLawyerDialog dialog = new CallLawyerDialog(activity, CallTests.user(server, 2));
        dialog.show();
        // the lawyer's details have not arrived yet
        dialog.findViewById(R.id.video_call_button).performClick();
        final TextView name = dialog.findViewById(R.id.lawyer_nickName);
        // Waiting for the name shows that the details did arrive after the tap, so a dialog still
        // showing means the early tap was dropped rather than just delayed.
        Screens.runUntil(() -> name.length() > 0);
        assertTrue(dialog.isShowing());
    }
}
