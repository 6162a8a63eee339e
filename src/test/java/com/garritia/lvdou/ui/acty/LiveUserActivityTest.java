/*
 * Follows a viewer through an interactive live. The app runs as seed user 1, and a websocket
 * client connects as user 4, who publishes a live of type 4 over HTTP. The viewer opens that live
 * by id and sends a message, which must reach both the viewer's own list and the host socket. When
 * the host ends the live, the viewer is sent to the exit screen.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.ilive.LiveUserActivity;
import com.garritia.lvdou.ui.acty.ilive.LiveUserExitActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.List;

import standin.server.SocketServer;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveUserActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private LiveTestSupport.RoomMember host;

    @After
    public void tearDown() throws Exception {
        LiveTestSupport.closeAll();
        if (host != null) host.closeBlocking();
    }

    @Test
    public void viewerTalksInInteractiveLiveUntilTheHostEndsIt() throws Exception {
        LiveTestSupport.start(server, 1);
        final SocketServer sockets = TestServer.get().getSocket();
        // The host socket is online before the live is published and the viewer enters, so the
        // enter message checked below has a connected receiver.
        host = new LiveTestSupport.RoomMember(4);
        TestServer.idleUntil(() -> sockets.online().contains(4L));
        // 赵律师 publishes with 连麦 on
        LiveTestSupport.as(server, 4, "POST", "/live", "title=" + URLEncoder.encode("遗嘱怎么写才有效", "UTF-8") + "&type=4");
        List<JsonObject> lives = server.storage().table("lives");
        // The newly published live is taken to be the last row of the lives table.
        final long liveId = lives.get(lives.size() - 1).get("liveId").getAsLong();

        SessionManager.getInstance().openLiveById(RuntimeEnvironment.getApplication(), String.valueOf(liveId));
        // For a live of type 4, the test expects openLiveById to start LiveUserActivity.
        final LiveUserActivity activity = LiveTestSupport.open(LiveUserActivity.class, LiveTestSupport.started(LiveUserActivity.class));
        TestServer.idleUntil(() -> host.received.size() > 0);
        assertTrue(host.received.get(0).contains("进入直播间"));
        ((EditText) activity.findViewById(R.id.message_input)).setText("自书遗嘱要公证吗");
        activity.findViewById(R.id.send_btn).performClick();
        TestServer.idleUntil(() -> LiveTestSupport.shows(activity, "自书遗嘱要公证吗") && host.received.toString().contains("自书遗嘱要公证吗"));
        assertTrue(LiveTestSupport.shows(activity, "自书遗嘱要公证吗"));

        // As in LiveMemberActyTest, a GET of the live made as its host ends it.
        LiveTestSupport.as(server, 4, "GET", "/live/" + liveId, null);
        LiveUserExitActivity exit = LiveTestSupport.open(LiveUserExitActivity.class, LiveTestSupport.started(LiveUserExitActivity.class));
        assertEquals("赵律师", ((TextView) exit.findViewById(R.id.nick_name)).getText().toString());
        assertTrue(activity.isFinishing());
    }
}
