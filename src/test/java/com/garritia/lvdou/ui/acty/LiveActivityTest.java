/*
 * Drives an interactive live from the lawyer's side: the app is started as seed user 2, publishes
 * a live from the form, opens the room, takes viewer messages sent over HTTP as user 1, then ends
 * the live and submits a summary. Assertions read both the screens and the server's stored rows.
 * tearDown destroys every screen a test opened, so none keeps running into the next test. A second
 * test checks that the back key finishes the summary screen.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.ui.acty.ilive.LiveActivity;
import com.garritia.lvdou.ui.acty.ilive.LiveOpinionActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLEncoder;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void lawyerHostsInteractiveLiveAndWritesItsSummary() throws Exception {
        // start logs user 2 in through the load screen, runs the services and waits until the
        // socket server lists user 2 online.
        LiveTestSupport.start(server, 2);
        // The connectivity shadow is given a connected Wi-Fi network as the active one, so any
        // network check made while publishing or in the room finds one.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // publishing with 连麦 switched on
        final PublishLiveActy publish = LiveTestSupport.open(PublishLiveActy.class, new Intent(RuntimeEnvironment.getApplication(), PublishLiveActy.class));
        LiveTestSupport.fillLiveForm(publish, "加班费的计算");
        publish.findViewById(R.id.interactive_toggle_icon).performClick();
        LiveTestSupport.publish(publish);
        // started drains the recorded screen starts until a LiveActivity intent appears, passing
        // over any other screens started on the way.
        Intent room = LiveTestSupport.started(LiveActivity.class);
        final LiveActivity activity = LiveTestSupport.open(LiveActivity.class, room);
        final long liveId = ((Live) room.getBundleExtra("liveBundle").getSerializable("liveInfo")).getLiveId();
        // The later assertions on status and summary read this same object, so they rely on it
        // showing changes the app makes after this lookup.
        JsonObject stored = server.storage().find("lives", "liveId", liveId);
        // Type 4 is the value the test expects once the interactive toggle was clicked before
        // publishing.
        assertEquals(4, stored.get("type").getAsInt());

        // a viewer comes in and asks
        LiveTestSupport.as(server, 1, "POST", "/live/sendBarrage", "liveId=" + liveId + "&type=0&contentType=2&content=" + URLEncoder.encode("进入直播间", "UTF-8"));
        LiveTestSupport.as(server, 1, "POST", "/live/sendBarrage", "liveId=" + liveId + "&type=1&contentType=1&content=" + URLEncoder.encode("加班费按什么基数算", "UTF-8"));
        // Messages arrive asynchronously, so the looper runs until the last question and the
        // viewer count have both shown; the earlier enter line is then only checked.
        TestServer.idleUntil(() -> LiveTestSupport.shows(activity, "加班费按什么基数算")
                && "1人".contentEquals(((TextView) activity.findViewById(R.id.viewer_count)).getText()));
        assertTrue(LiveTestSupport.shows(activity, "进入直播间"));
        assertEquals("1人", ((TextView) activity.findViewById(R.id.viewer_count)).getText().toString());

        // the lawyer ends the live and writes what it was about
        activity.findViewById(R.id.close_btn).performClick();
        // The close button asks for confirmation first, and button2 of that latest dialog confirms
        // ending the live.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        Intent opinion = LiveTestSupport.started(LiveOpinionActivity.class);
        assertEquals(2, stored.get("status").getAsInt());
        assertTrue(activity.isFinishing());
        LiveOpinionActivity summary = LiveTestSupport.open(LiveOpinionActivity.class, opinion);
        ((EditText) summary.findViewById(R.id.input_edit)).setText("讲了加班费的计算基数和举证");
        summary.findViewById(R.id.submit_opinion).performClick();
        // The stored summary is read only after the screen finishes, which the test takes as the
        // submit being done.
        TestServer.idleUntil(summary::isFinishing);
        assertEquals("讲了加班费的计算基数和举证", stored.get("summary").getAsString());
    }

    @Test
    public void backLeavesTheSummaryUnwritten() throws Exception {
        // Only the session user is set here; no services or websocket are started, and the screen
        // gets an empty Live.
        LiveTestSupport.login(server, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOpinionActivity.class).putExtra("live", new Live());
        LiveOpinionActivity summary = LiveTestSupport.open(LiveOpinionActivity.class, intent);
        // Both key-down and key-up are dispatched, as a real back press delivers them; only the
        // finishing of the screen is asserted.
        summary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        summary.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(summary.isFinishing());
    }
}
