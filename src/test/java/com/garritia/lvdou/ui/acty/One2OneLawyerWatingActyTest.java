/*
 * A Robolectric test of a lawyer answering an incoming consultation call. It sets up a calling
 * bill from user 1 to lawyer 2 and has the caller's side open the bill's room. The caller's side
 * then sends an invitation over the websocket. The test waits for the waiting screen's intent,
 * opens that screen, answers, and checks the call screen and the stored bill status. Every
 * controller it builds is kept in screens so closeScreens can tear it down and leave the rooms
 * after each test.
 */
package com.garritia.lvdou.ui.acty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.google.gson.JsonObject;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class One2OneLawyerWatingActyTest {

    @Rule
    public TestServer server = new TestServer();

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // Each screen goes through pause, stop and destroy in lifecycle order.
            screen.pause().stop().destroy();
        }
        CallTests.leaveRooms();
    }

    @Test
    public void theLawyerGetsTheCallAndAnswers() throws Exception {
        User caller = CallTests.user(server, 1);
        final JsonObject bill = CallTests.callingBill(server, 1, 2, 0);
        int billId = bill.get("billId").getAsInt();
        // the caller's phone has opened the room of the bill
        ILiveLoginManager.getInstance().iLiveLogin(caller.getSigName(), "sig", null);
        // The room id is the bill id with a leading 1: bill 7 gives room 17.
        ILiveRoomManager.getInstance().createRoom(Integer.parseInt("1" + billId), new ILiveRoomOption<Object>(caller.getSigName()), null);
        User lawyer = CallTests.signIn(server, 2);
        LiveTestSupport.start(server, 2);
        ILiveLoginManager.getInstance().iLiveLogin(lawyer.getSigName(), lawyer.getTencentYunSig(), null);

        // the caller's phone sends the invitation over the websocket
        LiveTestSupport.RoomMember phone = new LiveTestSupport.RoomMember(1);
        JsonObject message = new JsonObject();
        message.addProperty("messageType", 4);
        // The send time is given in seconds.
        message.addProperty("messageSendTime", System.currentTimeMillis() / 1000);
        message.addProperty("messageSenderUid", 1);
        message.addProperty("messageReceiverUid", 2);
        message.addProperty("messageContent", CallTests.invitation(caller, lawyer, billId, 0));
        phone.send(message.toString());
        // Waits for the app to start the waiting screen from the received invitation; the phone's
        // connection closes after that.
        Intent ringing = CallTests.started(One2OneLawyerWatingActy.class);
        phone.closeBlocking();
        // The waiting screen is built from the captured intent, since Robolectric does not launch
        // started activities.
        ActivityController<One2OneLawyerWatingActy> screen = Robolectric.buildActivity(One2OneLawyerWatingActy.class, ringing).setup();
        screens.add(screen);
        final One2OneLawyerWatingActy wating = screen.get();
        Screens.runUntil(() -> wating.findViewById(R.id.rl_wait_layout).getVisibility() == View.VISIBLE);

        wating.findViewById(R.id.tv_phone_call).performClick();
        Intent answer = CallTests.started(CallActy.class);
        ActivityController<CallActy> call = Robolectric.buildActivity(CallActy.class, answer).setup();
        screens.add(call);
        // bill is the stored row itself, so its status turning 1 shows that the answer reached the
        // server.
        Screens.runUntil(() -> bill.get("status").getAsInt() == 1);
        assertEquals(1, bill.get("status").getAsInt());
        assertEquals(View.GONE, call.get().findViewById(R.id.rl_pending_layout).getVisibility());
        assertEquals(View.VISIBLE, call.get().findViewById(R.id.ll_control).getVisibility());
    }
}
