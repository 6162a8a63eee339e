/*
 * Robolectric tests of the media detail screen, run against a TestServer rule whose storage each
 * test seeds and then inspects. Every test signs a stored user into the SessionManager with login.
 * It opens the screen for item "1" with open, which returns only once the seeded comment is
 * listed. It then drives the comment bar, the long-click and menu dialogs, or the video player.
 * Results are checked twice: in the texts the list shows, read through shown and row, and in the
 * rows the server storage holds afterwards.
 */
package com.garritia.lvdou.ui.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.view.BottomCommentBar;
import com.garritia.lvdou.view.view_model.FaceObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.server.TestServer;

/**
 * The tall w360dp-h2000dp screen lets the list lay its rows out together; row scans only attached
 * children, so a row outside the laid-out area would not be found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MediaDetailActyTest {

    /**
     * A new TestServer for each test; find(table, column, value) gives the matching stored row as
     * a JsonObject, or null when none matches, as the deletion test relies on.
     */
    @Rule
    public TestServer server = new TestServer();

    private void login(long uid) throws IOException {
        // Reads the stored users row with this uId and maps it with Gson onto the User bean, so
        // the session user carries the server's fields.
        User user = new Gson().fromJson(server.storage().find("users", "uId", uid), User.class);
        SessionManager.getInstance().setUser(null);
        SessionManager.getInstance().setUser(user);
    }

    private static MediaDetailActy open(String avId) {
        // The item id travels as the "string_data" extra; setup() takes the activity through
        // create, start, resume and becoming visible before the wait below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDetailActy.class).putExtra("string_data", avId);
        final MediaDetailActy acty = Robolectric.buildActivity(MediaDetailActy.class, intent).setup().get();
        // Blocks until the seeded comment is shown, so every test begins with the item and its
        // comments already loaded from the server.
        Screens.runUntil(() -> shown(acty).contains("讲得很清楚，谢谢律师"));
        return acty;
    }

    private static List<String> shown(MediaDetailActy acty) {
        return Screens.texts(acty.getRecyclerView());
    }

    private static View row(MediaDetailActy acty, String text) {
        // Checks the attached children in order and returns the first one whose texts include the
        // given text.
        for (int i = 0; i < acty.getRecyclerView().getChildCount(); i++) {
            View row = acty.getRecyclerView().getChildAt(i);
            if (Screens.texts(row).contains(text)) return row;
        }
        // Fails with the list's current texts in the message, so a missing row shows what was
        // there instead.
        throw new AssertionError("no row " + text + " in " + shown(acty));
    }

    /** Clicks the view of the dialog that shows this text. */
    static void click(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view in the dialog's window whose text contains the
        // given text, ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The first match in tree order is clicked; with no match, get(0) throws
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    @Test
    public void opensAnItemWithItsComments() throws IOException {
        login(5);
        MediaDetailActy acty = open("1");

        // List.contains compares whole strings, so each expected string must be the full text of
        // one view: the title, the publisher, a comment, a reply with its prefix, and "2)".
        List<String> shown = shown(acty);
        assertTrue(shown.toString(), shown.contains("劳动合同解除要注意什么"));
        assertTrue(shown.toString(), shown.contains("李律师"));
        assertTrue(shown.toString(), shown.contains("讲得很清楚，谢谢律师"));
        assertTrue(shown.toString(), shown.contains("回复 张晓明：不客气，有问题可以直接咨询"));
        assertTrue(shown.toString(), shown.contains("2)"));
    }

    @Test
    public void aCommentersAvatarOpensTheCommentersProfile() throws IOException {
        login(5);
        MediaDetailActy acty = open("1");

        row(acty, "讲得很清楚，谢谢律师").findViewById(R.id.avatar).performClick();

        // Robolectric records started activities instead of launching them, so the next one is
        // read back from the shadow.
        Intent profile = shadowOf(acty).getNextStartedActivity();
        assertEquals(UserInfoActy.class.getName(), profile.getComponent().getClassName());
        // The commenter of the seeded comment is user 1, passed as a serialized User.
        assertEquals(1, ((User) profile.getSerializableExtra("userInfo")).getuId());
        // The default of true makes this fail when the isSelf extra is missing, not only when it
        // is true.
        assertFalse(profile.getBooleanExtra("isSelf", true));
    }

    @Test
    public void aCommentIsSentAndShown() throws IOException {
        login(5);
        final MediaDetailActy acty = open("1");

        BottomCommentBar bar = acty.findViewById(R.id.comment_bar);
        bar.setText("试用期可以随时解除吗");
        bar.findViewById(R.id.btn_send).performClick();
        // Waits for the list to show the new comment, which appears after the server stores it.
        Screens.runUntil(() -> shown(acty).contains("试用期可以随时解除吗"));

        assertTrue(shown(acty).contains("试用期可以随时解除吗"));
        JsonObject comment = server.storage().find("avComments", "content", "试用期可以随时解除吗");
        // The stored comment is tied to item 1 and to user 5, the logged-in user.
        assertEquals(1, comment.get("avId").getAsLong());
        assertEquals(5, comment.get("publisherId").getAsLong());
    }

    @Test
    public void aPickedFaceIsSentAsItsTag() throws IOException {
        login(5);
        final MediaDetailActy acty = open("1");

        BottomCommentBar bar = acty.findViewById(R.id.comment_bar);
        bar.findViewById(R.id.btn_face).performClick();
        ViewPager pager = bar.findViewById(R.id.pager);
        // the second page of faces, whose last one is [投降]
        pager.setCurrentItem(2);
        Screens.settle();
        GridView faces = null;
        // ViewPager keeps only nearby pages attached, and its child order need not follow page
        // order, so each attached GridView is checked for the face at position 22.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof GridView && ((FaceObject) ((GridView) page).getItemAtPosition(22)).getText().startsWith("[投降]")) faces = (GridView) page;
        }
        // If no page matched, faces is still null here; the stored comment's content must be
        // exactly the face's tag, as asserted below.
        faces.performItemClick(null, 22, 22);
        bar.findViewById(R.id.btn_send).performClick();
        Screens.settle();

        assertNotNull(server.storage().find("avComments", "content", "[投降]"));
    }

    @Test
    public void theFaceButtonOpensThePanelWithoutHoldingUpTheScreen() throws IOException {
        login(5);
        final MediaDetailActy acty = open("1");

        final BottomCommentBar bar = acty.findViewById(R.id.comment_bar);
        long start = System.nanoTime();
        bar.findViewById(R.id.btn_face).performClick();
        // The click must return within 300 ms (300,000,000 ns); the panel may appear later, which
        // the wait below allows.
        assertTrue(System.nanoTime() - start < 300_000_000L);
        Screens.runUntil(() -> bar.getfaceview().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bar.getfaceview().getVisibility());
    }

    @Test
    public void oneDeletesOnesOwnComment() throws IOException {
        // User 1 wrote the seeded comment with commentId 1, so the long-click offers to delete it.
        login(1);
        final MediaDetailActy acty = open("1");

        row(acty, "讲得很清楚，谢谢律师").performLongClick();
        // button1 is the confirming button of the base framework's dialog; afterwards the row must
        // leave the list and its stored row must be gone.
        ShadowDialog.getLatestDialog().findViewById(com.garritia.baseframe.R.id.button1).performClick();
        Screens.runUntil(() -> !shown(acty).contains("讲得很清楚，谢谢律师"));

        assertFalse(shown(acty).contains("讲得很清楚，谢谢律师"));
        assertNull(server.storage().find("avComments", "commentId", 1));
    }

    @Test
    public void anOlderCommentIsDeletedAfterANewOneIsSent() throws IOException {
        login(1);
        final MediaDetailActy acty = open("1");
        BottomCommentBar bar = acty.findViewById(R.id.comment_bar);
        bar.setText("试用期可以随时解除吗");
        bar.findViewById(R.id.btn_send).performClick();
        Screens.runUntil(() -> shown(acty).contains("试用期可以随时解除吗"));

        // Zeroes ClickThrottle's static lastContextTapTime so the long-click is not measured
        // against the time of the earlier send.
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastContextTapTime", 0L);
        row(acty, "讲得很清楚，谢谢律师").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.garritia.baseframe.R.id.button1).performClick();
        Screens.runUntil(() -> !shown(acty).contains("讲得很清楚，谢谢律师"));

        assertFalse(shown(acty).contains("讲得很清楚，谢谢律师"));
        assertTrue(shown(acty).contains("试用期可以随时解除吗"));
    }

    @Test
    public void thePublisherDeletesTheItem() throws IOException {
        login(2);
        final MediaDetailActy acty = open("1");

        // The more menu is a dialog whose delete entry leads to a second dialog, which is
        // confirmed through btnUpdate.
        acty.findViewById(R.id.moreButton).performClick();
        click(ShadowDialog.getLatestDialog(), "删除");
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btnUpdate).performClick();
        Screens.runUntil(acty::isFinishing);

        assertTrue(acty.isFinishing());
        // The item is flagged with deleted = 1 rather than removed from storage, and the screen
        // closes.
        assertEquals(1, server.storage().find("audiovisuals", "avId", 1).get("deleted").getAsInt());
    }

    @Test
    public void theVideoPlays() throws IOException {
        String url = ApiUrls.BASE_URL + "/v1/file/media/labour-contract.mp4";
        // Registers the exact URL the player requests with ShadowMediaPlayer: 60000 ms long and
        // prepared after 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // on mobile data the screen pauses the video and asks first
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        login(5);
        final MediaDetailActy acty = open("1");
        // Waits for the GSYVideoPlayer to reach the playing state after preparation and the
        // network check.
        Screens.runUntil(() -> acty.videoPlayer.getGsyVideoPlayer().getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, acty.videoPlayer.getGsyVideoPlayer().getCurrentState());
        // The player view must also be attached to the window, not just report the playing state.
        assertTrue(acty.videoPlayer.getGsyVideoPlayer().isAttachedToWindow());
    }
}
