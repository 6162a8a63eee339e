/*
 * Checks the host's room screen against live 1 of the seed data. Viewer messages sent over HTTP
 * must appear in its message list with a viewer count. Ending the live must show an end dialog
 * with the viewer total and gift income, while the server marks the live and the host's room as
 * ended. hostIntent builds the screen's intent from the app's own live-info request, so both tests
 * open the screen with the server's current data.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.view.dialog.LiveEndDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveHostActyTest {

    @Rule
    public TestServer server = new TestServer();

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void hostSeesAViewerEnterAndTalk() throws Exception {
        // start waits until user 2 is online on the socket server, so the room can receive the
        // messages sent next.
        LiveTestSupport.start(server, 2);
        LiveHostActy activity = LiveTestSupport.open(LiveHostActy.class, hostIntent());

        LiveTestSupport.as(server, 1, "POST", "/live/sendBarrage", "liveId=1&type=0&contentType=2&content=" + URLEncoder.encode("进入直播间", "UTF-8"));
        LiveTestSupport.as(server, 1, "POST", "/live/sendBarrage", "liveId=1&type=1&contentType=1&content=" + URLEncoder.encode("您好", "UTF-8"));
        LiveTestSupport.as(server, 1, "POST", "/live/sendBarrage", "liveId=1&type=1&contentType=1&content=" + URLEncoder.encode("请问加班费怎么算", "UTF-8"));
        TestServer.idleUntil(() -> LiveTestSupport.shows(activity, "请问加班费怎么算"));
        assertTrue(LiveTestSupport.shows(activity, "进入直播间"));
        assertTrue(LiveTestSupport.shows(activity, "您好"));
        assertTrue(LiveTestSupport.shows(activity, "请问加班费怎么算"));
        // Three messages from one user still count as one viewer.
        assertEquals("1人", ((TextView) activity.findViewById(R.id.viewer_count)).getText().toString());
    }

    private Intent hostIntent() {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", "1");
        // The empty braces make an anonymous subclass, which keeps the response's generic type
        // available through reflection.
        TestServer.Answer<AbsResponse<Live>> info = new TestServer.Answer<AbsResponse<Live>>() {};
        ApiRequests.postFormWithAuth(ApiUrls.LIVE_INFO, params, info);
        Bundle bundle = new Bundle();
        // The bundle under "liveBundle" with a Live under "liveInfo" is the same shape the
        // published flow in LiveActivityTest hands to its room.
        bundle.putSerializable("liveInfo", info.await().getData());
        return new Intent(RuntimeEnvironment.getApplication(), LiveHostActy.class).putExtra("liveBundle", bundle);
    }

    @Test
    public void hostEndsLiveAndSeesEndInfo() throws Exception {
        // Only the session user is set, and the entries and gift below reach the server before the
        // screen opens. The totals checked in the end dialog therefore come from what the server
        // recorded beforehand.
        LiveTestSupport.login(server, 2);
        // two viewers came in, one gave a 20 yuan gift
        for (long uid : new long[]{1, 5}) {
            // Each viewer gets a balance of 5000 so that the gift below can be paid.
            server.storage().find("users", "uId", uid).addProperty("balance", 5000);
            LiveTestSupport.as(server, uid, "POST", "/live/sendBarrage", "liveId=1&type=0&contentType=2&content=x");
        }
        LiveTestSupport.as(server, 5, "POST", "/gift/send", "liveId=1&giftId=3");
        LiveHostActy activity = LiveTestSupport.open(LiveHostActy.class, hostIntent());

        activity.findViewById(R.id.close_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // After the confirmation, the looper runs until the newest dialog is the end dialog.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof LiveEndDialog);

        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        // Two distinct users entered, so the total is 2; the single gift of id 3 gives an income
        // of 20.
        assertEquals("2", ((TextView) end.findViewById(R.id.watch_total_txtv)).getText().toString());
        assertEquals("20", ((TextView) end.findViewById(R.id.income_txtv)).getText().toString());
        assertEquals(2, server.storage().find("lives", "liveId", 1).get("status").getAsInt());
        JsonObject room = server.storage().find("rooms", "uId", 2);
        // Ending also sets the host's room row, found by uId 2, to status 0.
        assertEquals(0, room.get("status").getAsInt());
    }
}
