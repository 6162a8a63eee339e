/*
 * Robolectric tests of publishing a live broadcast. Both tests log in lawyer 2 through
 * LiveTestSupport and store a tag configuration before opening the screen. The first also reports
 * a connected Wi-Fi network and waits for the room requested on opening to be cached. It then
 * fills and publishes the form and checks the host screen's intent and the new stored live. The
 * second picks and crops a cover photo and checks that it is shown and that its upload path is
 * saved. tearDown closes what LiveTestSupport opened.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.config.SessionManager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishLiveActyTest {

    @Rule
    public TestServer server = new TestServer();

    @After
    public void tearDown() {
        LiveTestSupport.closeAll();
    }

    @Test
    public void lawyerPublishesLiveAndHostScreenOpens() throws Exception {
        LiveTestSupport.login(server, 2);
        // what the launch screen keeps from the server's system config
        ConfigBean config = new ConfigBean();
        config.setZhanglvTagId(1);
        SessionManager.getInstance().saveTagProfessionConfig(RuntimeEnvironment.getApplication(), config);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported before the screen opens.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        final PublishLiveActy activity = LiveTestSupport.open(PublishLiveActy.class, new Intent(RuntimeEnvironment.getApplication(), PublishLiveActy.class));
        // the room, the tags and the cover templates come from the server
        final List<JsonObject> lives = server.storage().table("lives");
        final int before = lives.size();

        // the room asked for on opening
        TestServer.idleUntil(() -> ACache.get(activity).getAsObject("roomIdMap") != null);
        LiveTestSupport.fillLiveForm(activity, "试用期的权益");
        LiveTestSupport.publish(activity);
        Intent next = LiveTestSupport.started(LiveHostActy.class);
        assertNotNull(next);
        // The Live bean travels as "liveInfo" inside the "liveBundle" bundle extra.
        Live live = (Live) next.getBundleExtra("liveBundle").getSerializable("liveInfo");
        assertEquals("试用期的权益", live.getTitle());
        assertEquals("劳动纠纷", live.getTagName());
        // Exactly one stored live is added, and it is the newest row.
        assertEquals(before + 1, lives.size());
        JsonObject stored = lives.get(lives.size() - 1);
        assertEquals(1, stored.get("status").getAsInt());
        // With no cover picked, the stored live has status 1 and the default cover.
        assertTrue(stored.get("coverUrl").getAsString().endsWith("/v1/file/live/cover-default.png"));
    }

    @Test
    public void aCroppedCoverIsShownAndUploaded() throws Exception {
        LiveTestSupport.login(server, 2);
        // An empty configuration is all the cover flow needs.
        SessionManager.getInstance().saveTagProfessionConfig(RuntimeEnvironment.getApplication(), new ConfigBean());
        final PublishLiveActy activity = LiveTestSupport.open(PublishLiveActy.class, new Intent(RuntimeEnvironment.getApplication(), PublishLiveActy.class));
        LiveTestSupport.tap(activity.findViewById(R.id.cover_icon));
        ViewGroup picker = LiveTestSupport.shown(BottomDialog.class).findViewById(android.R.id.content);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(0).performClick(); // 从相册中选取
        // Screens.pickAndCropPhoto answers the photo picker and the cropper for the activity.
        Screens.pickAndCropPhoto(activity);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_cover_icon).getVisibility());
        // The saved path defaults to an empty string, so the wait ends only once an upload path
        // under /v1/file/ is stored.
        TestServer.idleUntil(() -> activity.getSharedPreferences("publish_cover", Context.MODE_PRIVATE).getString("publish_cover", "").startsWith("/v1/file/"));
        assertTrue(activity.getSharedPreferences("publish_cover", Context.MODE_PRIVATE).getString("publish_cover", "").startsWith("/v1/file/"));
    }
}
