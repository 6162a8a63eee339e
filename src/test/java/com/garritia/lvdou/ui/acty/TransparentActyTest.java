/*
 * Checks how TransparentActy routes lvdou links and web links. open starts it with an ACTION_VIEW
 * intent, pumps until it starts another activity, asserts that it is finishing and returns the
 * started intent. assertOpens then compares the started class and, optionally, one extra. One test
 * walks each link path for logged-in seed user 5, one taps a notification in the system message
 * list, and the last shows login-only links sending a logged-out user to MainActy.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.message.SystemMessageActivity;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.AccountArea;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransparentActyTest {

    /**
     * Each lvdou link below is a path appended to this base.
     */
    private static final String LINK = "lvdou://app.pushhost.example";

    @Rule
    public TestServer server = new TestServer();

    /** A seed user becomes the session user, as after logging in with phone and password. */
    private User login(long uid) throws Exception {
        JsonObject row = server.storage().find("users", "uId", uid);
        User user = new Gson().fromJson(AccountArea.own(row), User.class);
        user.setPassword(row.get("password").getAsString());
        SessionManager.getInstance().setUser(user);
        return user;
    }

    /** Opens the link in TransparentActy and gives the screen it starts (waiting for the server where it asks). */
    private static Intent open(String link) {
        TransparentActy activity = Robolectric.buildActivity(TransparentActy.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity removes the intent from Robolectric's queue, so the one-element
        // array keeps the intent the lambda polls the first time one appears.
        Intent[] started = new Intent[1];
        TestServer.idleUntil(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        assertTrue(link, activity.isFinishing());
        return started[0];
    }

    private static void assertOpens(String link, Class<?> screen, String extra, Object value) {
        Intent intent = open(link);
        assertEquals(link, screen.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            // Values are compared with equals, so their types must match: tag_id expects the
            // Integer 11, and every other extra checked here expects a String.
            assertEquals(link, value, intent.getExtras().get(extra));
        }
    }

    @Test
    public void eachLinkOpensItsScreenForAUserLoggedIn() throws Exception {
        // The uid string appears in expected extras, for example "fans,5,0,0" for user 5's
        // followers.
        String uid = String.valueOf(login(5).getuId());
        ConfigBean config = new ConfigBean();
        // Profession id 11 saved in the config is what real-name-auth with status 2 puts into its
        // URL as tagId=11.
        config.setZhanglvProfessionId(11);
        SessionManager.getInstance().saveTagProfessionConfig(RuntimeEnvironment.getApplication(), config);

        // The package manager must resolve the homepage link to TransparentActy, so the manifest
        // filter really routes such links there.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "/homepage")), 0);
        assertEquals(TransparentActy.class.getName(), handler.activityInfo.name);

        assertOpens(LINK + "/live?liveId=1", LiveMemberActy.class, null, null);
        assertOpens(LINK + "/user-followers?followedId=" + uid, RelationShipActy.class, "string_data", "fans," + uid + ",0,0");
        assertOpens(LINK + "/av-detail?avId=7", MediaDetailActy.class, "string_data", "7");
        // An https link outside the lvdou scheme opens WebView with the url unchanged.
        assertOpens("https://www.app.example/page", WebView.class, "url", "https://www.app.example/page");
        assertOpens(LINK + "/consult-list", MainActy.class, "string_data", "2");
        // user_message with a prevueId opens the notice detail with that id; without it, the
        // user's focus list opens instead.
        assertOpens(LINK + "/user_message?prevueId=3", AdNoticeDetailActy.class, "string_data", "3");
        assertOpens(LINK + "/user_message", RelationShipActy.class, "string_data", "focus," + uid + ",0,0");
        assertOpens(LINK + "/homepage", MainActy.class, null, null);
        assertOpens(LINK + "/prevue-list", MainActy.class, null, null);
        assertOpens(LINK + "/interaction", MainActy.class, null, null);
        assertOpens(LINK + "/bill", One2OneConsultActy.class, "string_data", "1");
        assertOpens(LINK + "/issue-detail?issueId=4&groupId=8", MessageChatGroupActivity.class, "issueId", "4");
        assertOpens(LINK + "/issue-list", MainActy.class, "string_data", "2");
        // The unconnect links open a one-to-one chat when they carry the ids, and otherwise fall
        // back to MainActy with "3".
        assertOpens(LINK + "/bill-unconnect?groupId=8&issueId=4&senderUid=1&receiverUid=2", MessageChatActivity.class, "receiverUid", "2");
        assertOpens(LINK + "/bill-unconnect", MainActy.class, "string_data", "3");
        assertOpens(LINK + "/bill-unconnect-callback?groupId=8&issueId=4&senderUid=1&receiverUid=2", MessageChatActivity.class, "groupId", "8");
        assertOpens(LINK + "/bill-unconnect-callback", MainActy.class, "string_data", "3");
        assertOpens(LINK + "/jiangyou-web", WebView.class, "url", ApiUrls.H5_URL + "/choujiang/tourIndex.html");
        assertOpens(LINK + "/liveLaunch", PublishLiveActy.class, null, null);
        assertOpens(LINK + "/my-consult", One2OneConsultActy.class, null, null);
        // Status 1 opens AboutActy, while status 2 opens CheckWebView on the web base URL with the
        // saved tag id.
        assertOpens(LINK + "/real-name-auth?status=1", AboutActy.class, null, null);
        Intent auth = open(LINK + "/real-name-auth?status=2");
        assertEquals(CheckWebView.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getStringExtra("string_data").startsWith(ApiUrls.getWebBaseUrl() + "?tagId=11&tagName="));
        // groupType 1 picks the group chat and groupType 0 the one-to-one chat.
        assertOpens(LINK + "/private-message?groupType=1&groupId=8&issueId=4", MessageChatGroupActivity.class, "groupId", "8");
        assertOpens(LINK + "/private-message?groupType=0&groupId=8&senderUid=1&receiverUid=2", MessageChatActivity.class, "senderUid", "1");
        assertOpens(LINK + "/issue-lawyer-no-answer?tagName=x&tagId=11&defaultStatus=1", MainTagDetailActy.class, "tag_id", 11);
        assertOpens(LINK + "/message-page", MainActy.class, "string_data", "2");
        assertOpens(LINK + "/message-list", SystemMessageActivity.class, null, null);
    }

    @Test
    public void aNoticeInsideTheAppOpensTheScreenOfItsLink() throws Exception {
        login(1);
        // The av-detail link is added to the notification with mId 2; the test taps list position
        // 1 and expects that link's screen.
        server.storage().find("notifications", "mId", 2).addProperty("actionUrl", LINK + "/av-detail?avId=7");
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        // messages is read directly, and the wait lasts until both notifications have arrived.
        TestServer.idleUntil(() -> activity.messages.size() == 2);
        RecyclerView list = activity.findViewById(R.id.rlv_notification_list);
        // Without a measure and layout the list has no child views, and findViewByPosition would
        // find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        list.getLayoutManager().findViewByPosition(1).performClick();

        // The tap starts MediaDetailActy directly with the av id as string_data.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaDetailActy.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("string_data"));
    }

    @Test
    public void linksForTheLoggedInSendALoggedOutUserToLogIn() {
        // With no session user, each login-only link ends at MainActy: most with "1",
        // user-followers with "3", and user_message with no extra checked.
        SessionManager.getInstance().setUser(null);
        assertOpens(LINK + "/user-followers?followedId=5", MainActy.class, "string_data", "3");
        assertOpens(LINK + "/user_message", MainActy.class, null, null);
        assertOpens(LINK + "/liveLaunch", MainActy.class, "string_data", "1");
        assertOpens(LINK + "/my-consult", MainActy.class, "string_data", "1");
        assertOpens(LINK + "/real-name-auth?status=1", MainActy.class, "string_data", "1");
    }
}
