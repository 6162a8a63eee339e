/*
 * Tests the viewer's side of a normal live. setUp starts the app as seed user 1 and opens a
 * separate websocket client as user 2, the host of live 1, then waits until the socket server
 * lists it online. That client's received list records each message content the server forwards to
 * the host. Each test opens the room through the live list and the session manager, then checks
 * what the viewer sees, what reaches the host socket and what the server stores. tearDown destroys
 * the opened screens before closing the host socket.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.util.JsonUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.LiveInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.ilive.LiveUserExitActivity;
import com.garritia.lvdou.view.dialog.GiftSendDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import standin.server.SocketServer;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveMemberActyTest {

    @Rule
    public TestServer server = new TestServer();

    private LiveTestSupport.RoomMember host;

    @Before
    public void setUp() throws Exception {
        LiveTestSupport.start(server, 1);
        final SocketServer sockets = TestServer.get().getSocket();
        // RoomMember connects to the socket port, the HTTP port plus one, and registers as user 2
        // once the connection opens.
        host = new LiveTestSupport.RoomMember(2);
        // The long literal matters: a plain 2 would box to Integer, which never equals the Long
        // ids that start also checks.
        TestServer.idleUntil(() -> sockets.online().contains(2L));
    }

    @After
    public void tearDown() throws Exception {
        LiveTestSupport.closeAll();
        // host is still null if setUp failed before creating it.
        if (host != null) host.closeBlocking();
    }

    /** The viewer opens the first live of the live list. */
    private LiveMemberActy openFirstLive() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        TestServer.Answer<AbsResponse<LiveInfo>> list = new TestServer.Answer<AbsResponse<LiveInfo>>() {};
        ApiRequests.postFormWithAuth(ApiUrls.LIVE_LIST, params, list);
        // If several lives belong to publisher 2, the last one in the page wins; if none does,
        // liveId stays 0 and the room is opened with "0".
        long liveId = 0;
        for (Live live : list.await().getData().getLiveList()) {
            if (live.getPublisherId() == 2) liveId = live.getLiveId();
        }
        // openLiveById starts the room screen itself; started then picks the LiveMemberActy intent
        // out of the recorded starts.
        SessionManager.getInstance().openLiveById(RuntimeEnvironment.getApplication(), String.valueOf(liveId));
        Intent intent = LiveTestSupport.started(LiveMemberActy.class);
        assertNotNull(intent);
        return LiveTestSupport.open(LiveMemberActy.class, intent);
    }

    private void hostSays(String text) throws Exception {
        // The host's messages always go to live 1, the live these tests open.
        LiveTestSupport.as(server, 2, "POST", "/live/sendBarrage", "liveId=1&type=1&contentType=1&content=" + URLEncoder.encode(text, "UTF-8"));
    }

    @Test
    public void viewerFromTheLiveListSeesHostMessages() throws Exception {
        final LiveMemberActy activity = openFirstLive();
        // The first content the host socket receives is the viewer's enter message, which shows
        // the viewer has joined the room.
        TestServer.idleUntil(() -> host.received.size() > 0);
        assertTrue(host.received.get(0).contains("进入直播间"));

        hostSays("欢迎大家");
        TestServer.idleUntil(() -> LiveTestSupport.shows(activity, "欢迎大家"));
        // shows joins each row's name and content views, so the expected line carries the host's
        // nickname in front of the text.
        assertTrue(LiveTestSupport.shows(activity, "李律师:欢迎大家"));
        // The count may arrive after the message, so it is waited for on its own.
        TestServer.idleUntil(() -> "1人".contentEquals(((TextView) activity.findViewById(R.id.viewer_count)).getText()));
        assertEquals("1人", ((TextView) activity.findViewById(R.id.viewer_count)).getText().toString());
    }

    @Test
    public void messageAndGiftReachTheRoom() throws Exception {
        server.storage().find("users", "uId", 1).addProperty("balance", 1000);
        final LiveMemberActy activity = openFirstLive();
        // the viewer is in the room (its enter message reached the host) before it speaks
        TestServer.idleUntil(() -> host.received.size() > 0);

        ((EditText) activity.findViewById(R.id.message_input)).setText("劳动合同到期不续签有补偿吗");
        activity.findViewById(R.id.send_btn).performClick();
        // The message has to show locally and also reach the host socket; waiting on both keeps
        // the assertions from running before either arrives.
        TestServer.idleUntil(() -> LiveTestSupport.shows(activity, "劳动合同到期不续签有补偿吗") && host.received.toString().contains("劳动合同到期不续签有补偿吗"));
        assertTrue(LiveTestSupport.shows(activity, "劳动合同到期不续签有补偿吗"));
        assertTrue(host.received.toString().contains("劳动合同到期不续签有补偿吗"));

        activity.findViewById(R.id.gift_btn).performClick();
        TestServer.idleUntil(() -> LiveTestSupport.shown(GiftSendDialog.class) != null);
        // No gift is picked, so the send button sends the dialog's preselected gift, which the
        // test expects to be the flower.
        LiveTestSupport.shown(GiftSendDialog.class).findViewById(R.id.btn_send_gift).performClick();
        TestServer.idleUntil(() -> LiveTestSupport.shows(activity, "送出鲜花") && host.received.toString().contains("鲜花"));
        assertTrue(host.received.toString().contains("鲜花"));
        // The gift takes 100 from the balance of 1000 set above.
        assertEquals(900, server.storage().find("users", "uId", 1).get("balance").getAsLong());
    }

    @Test
    public void giftDialogOpenedAgainShowsOneDotPerPage() throws Exception {
        final LiveMemberActy activity = openFirstLive();
        activity.findViewById(R.id.gift_btn).performClick();
        TestServer.idleUntil(() -> LiveTestSupport.shown(GiftSendDialog.class) != null);
        final GiftSendDialog dialog = LiveTestSupport.shown(GiftSendDialog.class);
        // Dismissing and reopening the dialog is the case under test; runUntil lets the dismiss
        // finish first.
        dialog.dismiss();
        Screens.runUntil(() -> !dialog.isShowing());

        activity.findViewById(R.id.gift_btn).performClick();
        // The wait is on this same object, so the second tap is expected to show the same dialog
        // again.
        TestServer.idleUntil(dialog::isShowing);
        // five gifts, five to a page
        ViewGroup dots = dialog.findViewById(R.id.viewHorizontal);
        // One page of gifts gives exactly one indicator dot.
        assertEquals(1, dots.getChildCount());
        ImageView dot = (ImageView) ((ViewGroup) dots.getChildAt(0)).getChildAt(0);
        // The dot's bitmap must still be usable after the dialog was dismissed and shown again.
        assertFalse(((BitmapDrawable) dot.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void viewerGoesToExitScreenWhenHostEnds() throws Exception {
        final LiveMemberActy activity = openFirstLive();
        TestServer.idleUntil(() -> host.received.size() > 0);
        // In these tests, a GET of /live/1 made as the host ends the live, and the viewer's room
        // then opens the exit screen.
        LiveTestSupport.as(server, 2, "GET", "/live/1", null);
        Intent exit = LiveTestSupport.started(LiveUserExitActivity.class);
        assertNotNull(exit);

        LiveUserExitActivity exitScreen = LiveTestSupport.open(LiveUserExitActivity.class, exit);
        // The exit screen fills its watch count after opening, so the wait is for the text 1, the
        // single viewer.
        TestServer.idleUntil(() -> "1".contentEquals(((TextView) exitScreen.findViewById(R.id.watch_count_text)).getText()));
        assertEquals("李律师", ((TextView) exitScreen.findViewById(R.id.nick_name)).getText().toString());
        assertTrue(activity.isFinishing());
    }
}
