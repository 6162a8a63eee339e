/*
 * Exercises the main screen's home, questions and messages tabs against the test server, comparing
 * what each tab lists with the rows in the server's storage. Setup seeds what the launch screen
 * would leave behind and resets a static refresh throttle. Every activity built through start is
 * recorded, so close can wait for pending answers and destroy it. Helpers find a tab's fragment by
 * tag, read its texts, and scroll a list until a given text shows. Other tests cover tag and
 * column links, the intent extra that switches tabs, and a push message that ends in an alert
 * opening a web page.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.LawyerDetail;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.DialogActivity;
import com.garritia.lvdou.ui.acty.question.MainTagNewDetailActy;
import com.garritia.lvdou.ui.acty.xcxlive.XcxLiveListActy;
import com.garritia.lvdou.ui.adapter.LawyerDetailAdapter;
import com.garritia.lvdou.ui.home.MainPageAdapter;
import com.garritia.lvdou.ui.home.question.QuestionFragment;
import com.garritia.lvdou.ui.issue.IssueListAdapter3;
import com.garritia.lvdou.ui.message.MessageAdapter3;
import com.garritia.lvdou.ui.message2.MessageListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.server.LawyerArea;
import standin.server.Storage;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActyTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The same ConfigBean, with tag id 1 and profession id 2, is saved both as the tag config and
     * as the system config.
     */
    @Before
    public void asAfterStart() throws Exception {
        // what LoadActy leaves behind: the tag config, no guide and no privacy question pending
        ConfigBean config = new ConfigBean();
        config.setZhanglvTagId(1);
        config.setZhanglvProfessionId(2);
        SessionManager.getInstance().saveTagProfessionConfig(BaseApplication.getInstance(), config);
        SessionManager.getInstance().saveSysConfig(BaseApplication.getInstance(), config);
        SessionManager.getInstance().setPrivacyAccepted();
        SessionManager.getInstance().setUser(null);
        // the questions tab drops refreshes within 2 s of the last one (a static, which outlives a test)
        Field lastRefresh = QuestionFragment.class.getDeclaredField("lastClickTime");
        lastRefresh.setAccessible(true);
        lastRefresh.setLong(null, 0);
    }

    /**
     * Every main-screen controller a test builds, in build order, so close can tear each one down.
     */
    private final List<ActivityController<MainActy>> started = new ArrayList<>();

    /**
     * setup runs the activity through create, start and resume before the controller is recorded.
     */
    private ActivityController<MainActy> start(Intent intent) {
        ActivityController<MainActy> controller = Robolectric.buildActivity(MainActy.class, intent).setup();
        started.add(controller);
        return controller;
    }

    @After
    public void close() {
        // the tabs listen on the (static) event bus until their screen is destroyed; their answers
        // must have arrived first
        Screens.settle();
        // Each controller goes through pause and stop before destroy, the order the platform uses.
        for (ActivityController<MainActy> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Puts a user straight into the session singleton without going through the log-in screen.
     * Only the id, the phone number and the password are set.
     */
    private void logIn(long uId, String phone) {
        User user = new User();
        user.setuId(uId);
        user.setPhoneNumber(phone);
        user.setPassword("123456");
        SessionManager.getInstance().setUser(user);
    }

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.recycler_view);
    }

    /**
     * Returns the view of the fragment added under the tag. This throws NullPointerException while
     * no such fragment exists, which is why texts and shown check for the fragment first.
     */
    private static View tab(MainActy main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The texts a tab shows (none while the tab is not there yet). */
    private static List<String> texts(MainActy main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag) == null
                ? new ArrayList<String>() : Screens.texts(tab(main, tag));
    }

    /**
     * False both while the fragment is missing and while its view is hidden behind another tab.
     */
    private static boolean shown(MainActy main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag) != null && tab(main, tag).isShown();
    }

    @Test
    public void homeTabListsTheBannersTagsAndLawyersTheServerHolds() throws Exception {
        // signed in, as after the start: the tab's own load and any reload on resume all answered
        logIn(1, "13800000001");
        MainActy main = start(new Intent()).get();
        MainPageAdapter adapter = (MainPageAdapter) list(tab(main, "home")).getAdapter();
        // The wait ends once the list's last row is a lawyer row, meaning the lawyer section has
        // arrived. Settling afterwards lets any later reload finish before the rows are read.
        Screens.runUntil(() -> adapter.getItems().size() > 0 && adapter.getItems().get(adapter.getItems().size() - 1).getType() == MainPageData.TYPE_EXPERT);
        Screens.settle();

        List<String> banners = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        List<String> lawyers = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        // Collects one list per row type: action URLs from each banner row, tag names from each
        // tag row, and one name plus its tag string from each lawyer row.
        for (MainPageData row : adapter.getItems()) {
            if (row.getType() == MainPageData.TYPE_BANNER) {
                for (int i = 0; i < row.getBannerInfo().getBannerList().size(); i++) {
                    banners.add(row.getBannerInfo().getBannerList().get(i).getActionUrl());
                }
            } else if (row.getType() == MainPageData.TYPE_LAW_TAG) {
                for (int i = 0; i < row.getTagList().size(); i++) {
                    tags.add(row.getTagList().get(i).getTagName());
                }
            } else if (row.getType() == MainPageData.TYPE_EXPERT) {
                lawyers.add(row.getLawyerDetails().getLawyer().getRealNameTwo());
                fields.add(row.getLawyerDetails().getLawyer().getTags());
            }
        }
        List<String> heldLawyers = new ArrayList<>();
        List<String> heldFields = new ArrayList<>();
        // Expected lawyers are the users with verifiedStatus 2, in storage order. Expected tags
        // are those with parentId 1, which matches the tag id seeded in setup.
        for (JsonObject user : server.storage().findAll("users", "verifiedStatus", 2)) {
            heldLawyers.add(user.get("realName").getAsString());
            heldFields.add(user.get("lawyerTags").getAsString());
        }
        List<String> heldTags = new ArrayList<>();
        for (JsonObject tag : server.storage().findAll("tags", "parentId", 1)) {
            heldTags.add(tag.get("tagName").getAsString());
        }
        // Banners are compared only by count. Tags, lawyers and their fields must match in order.
        assertEquals(server.storage().table("banners").size(), banners.size());
        assertEquals(heldTags, tags);
        assertEquals(heldLawyers, lawyers);
        // each lawyer row with the lawyer's own fields
        assertEquals(heldFields, fields);
        // the first rows are on screen
        assertTrue(Screens.texts(tab(main, "home")).contains(heldTags.get(0)));
        // a lawyer row: the price in yuan (the server sends fen) and the state of an online lawyer
        int first = 0;
        while (adapter.getItems().get(first).getType() != MainPageData.TYPE_EXPERT) first++;
        // Scrolls to the first lawyer row, found by the loop above, so its views are bound and
        // their texts can be read.
        list(tab(main, "home")).scrollToPosition(first);
        assertTrue(Screens.runUntil(() -> Screens.texts(tab(main, "home")).contains("5元 / 分钟")));
        assertTrue(Screens.texts(tab(main, "home")).contains("在线"));
    }

    /** The lawyers of the home list's rows (type 10), in order. */
    private static List<String> lawyerRows(MainPageAdapter adapter) {
        List<String> lawyers = new ArrayList<>();
        for (MainPageData row : adapter.getItems()) {
            if (row.getType() == MainPageData.TYPE_EXPERT) lawyers.add(row.getLawyerDetails().getLawyer().getRealNameTwo());
        }
        return lawyers;
    }

    /** The shown text view under the view whose text starts so (null when none). */
    private static TextView textView(View view, String text) {
        // A hidden view cuts off its whole subtree, so text under a hidden branch is never
        // matched.
        if (!view.isShown()) return null;
        // Matching is by prefix, so a caller can pass just the start of a text whose tail varies.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return (TextView) view;
        // Depth-first over the children, returning the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list's text view whose text starts so, the list scrolled down to it. */
    private static TextView shownText(RecyclerView list, String text) {
        // Scrolls to one position after another, waiting for layout after each scroll. The loop
        // stops as soon as the text is found. If it walks the whole adapter without a match, the
        // assert fails.
        for (int i = 0; i < list.getAdapter().getItemCount() && textView(list, text) == null; i++) {
            list.scrollToPosition(i);
            Screens.runUntil(() -> !list.isLayoutRequested());
        }
        assertNotNull("not shown: " + text, textView(list, text));
        // Searches again because the loop keeps no reference; both searches see the same finished
        // layout.
        return textView(list, text);
    }

    @Test
    public void aCheckedLawyersFirstHomeListsEachRowOnce() throws Exception {
        // the home tip is pending for a checked lawyer, so the tab also reloads on resume
        Forms.logIn(server, 2, "123456");
        MainActy main = start(new Intent()).get();
        MainPageAdapter adapter = (MainPageAdapter) list(tab(main, "home")).getAdapter();
        // Settling after the first lawyer rows lets the extra reload on resume finish, so rows
        // added twice would show up in the checks below.
        Screens.runUntil(() -> lawyerRows(adapter).size() > 0);
        Screens.settle();

        List<String> held = new ArrayList<>();
        for (JsonObject user : server.storage().findAll("users", "verifiedStatus", 2)) {
            held.add(user.get("realName").getAsString());
        }
        // Exact, ordered equality with storage and a count of exactly one tag row catch a reload
        // that appends rows instead of replacing them.
        assertEquals(held, lawyerRows(adapter));
        int tagRows = 0;
        for (MainPageData row : adapter.getItems()) {
            if (row.getType() == MainPageData.TYPE_LAW_TAG) tagRows++;
        }
        assertEquals(1, tagRows);
    }

    @Test
    public void theHomeShowsTheMiniProgramLivesAndOpensTheirList() throws Exception {
        logIn(1, "13800000001");
        MainActy main = start(new Intent()).get();
        RecyclerView home = list(tab(main, "home"));
        MainPageAdapter adapter = (MainPageAdapter) home.getAdapter();
        Screens.runUntil(() -> lawyerRows(adapter).size() > 0);
        Screens.settle();

        // the lives on air and to come, as the list's first page holds them
        List<String> lives = new ArrayList<>();
        // Lives whose status is anything but 2 are the ones the home tab should show, and storage
        // holds exactly two of them.
        for (JsonObject live : server.storage().table("xcxLives")) {
            if (live.get("status").getAsInt() != 2) lives.add(live.get("title").getAsString());
        }
        assertEquals(2, lives.size());
        // shownText scrolls the home list to each title and fails if one never appears.
        for (String title : lives) {
            shownText(home, title);
        }
        int row = 0;
        while (adapter.getItems().get(row).getType() != MainPageData.TYPE_XCX_LIVE) row++;
        // Taps the title area of the first mini-program live row, found by the loop above. The
        // live list screen is then built from the intent started for it.
        QuestionsTestSupport.tap(home.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ll_xcx_title));

        XcxLiveListActy acty = Robolectric.buildActivity(XcxLiveListActy.class, CallTests.started(XcxLiveListActy.class)).setup().get();
        // The list screen's pager must show every title collected above.
        assertTrue(Screens.runUntil(() -> Screens.texts(acty.findViewById(R.id.pager)).containsAll(lives)));
        acty.finish();
    }

    @Test
    public void aTagTileOpensItsFieldHomeUnderItsName() throws Exception {
        logIn(1, "13800000001");
        ActivityController<MainActy> controller = start(new Intent());
        MainActy main = controller.get();
        Screens.runUntil(() -> texts(main, "home").contains("劳动纠纷"));
        Screens.settle();
        QuestionsTestSupport.tap((View) shownText(list(tab(main, "home")), "劳动纠纷").getParent());
        // The tile's intent is delivered to the same main activity as a new intent. The check
        // below expects the "home" tag to then hold a HomeFragment.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertTrue(Screens.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("home") instanceof com.garritia.lvdou.ui.home2.HomeFragment));
        Fragment field = main.getSupportFragmentManager().findFragmentByTag("home");
        MainPageAdapter adapter = (MainPageAdapter) list(field.getView()).getAdapter();
        Screens.runUntil(() -> lawyerRows(adapter).size() > 0);
        Screens.settle();

        assertEquals("劳动纠纷", ((TextView) field.getView().findViewById(R.id.tag_name)).getText().toString());
        // the field's lawyers, each once
        List<String> held = new ArrayList<>();
        for (JsonObject user : server.storage().findAll("users", "verifiedStatus", 2)) {
            // A lawyer belongs to the field when "11" is one of the comma-separated entries of
            // lawyerTagIds, compared as strings.
            if (Arrays.asList(user.get("lawyerTagIds").getAsString().split(",")).contains("11")) {
                held.add(user.get("realName").getAsString());
            }
        }
        assertEquals(held, lawyerRows(adapter));
    }

    @Test
    public void anEliteColumnsMoreListsTheColumnsLawyers() throws Exception {
        // Nobody is signed in here, because setup clears the user, so the home tab loads without a
        // session.
        MainActy main = start(new Intent()).get();
        Screens.runUntil(() -> texts(main, "home").contains("本市推荐律师"));
        Screens.settle();
        // "更多N位律师" under a column
        QuestionsTestSupport.tap(shownText(list(tab(main, "home")), "更多"));
        // The title extra carries the column's description, and the check below uses it to find
        // the column in storage.
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTagNewDetailActy.class.getName(), more.getComponent().getClassName());
        MainTagNewDetailActy acty = Robolectric.buildActivity(MainTagNewDetailActy.class, more).setup().get();
        LawyerDetailAdapter adapter = (LawyerDetailAdapter) acty.getRecyclerView().getAdapter();
        Screens.runUntil(() -> adapter.getItems().size() > 0);
        Screens.settle();

        // Expected names come from the column's lawyerIds looked up in users. Sets are compared,
        // so order and duplicates are not checked.
        JsonObject column = server.storage().find("eliteColumns", "description", more.getStringExtra("title"));
        Set<String> held = new HashSet<>();
        for (JsonElement id : column.getAsJsonArray("lawyerIds")) {
            held.add(server.storage().find("users", "uId", id.getAsLong()).get("realName").getAsString());
        }
        Set<String> listed = new HashSet<>();
        for (LawyerDetail row : adapter.getItems()) {
            listed.add(row.getLawyer().getRealNameTwo());
        }
        assertEquals(held, listed);
        acty.finish();
    }

    @Test
    public void anEliteColumnWithoutACoverStillShows() throws Exception {
        // the server sends no cover (programValue3) for the column
        server.storage().find("eliteColumns", "rId", 101).remove("programValue3");
        MainActy main = start(new Intent()).get();
        MainPageAdapter adapter = (MainPageAdapter) list(tab(main, "home")).getAdapter();
        Screens.runUntil(() -> lawyerRows(adapter).size() > 0);
        Screens.settle();
        // shownText fails unless the column's heading is found, so the column row must be built
        // even without a cover.
        shownText(list(tab(main, "home")), "本市推荐律师");
    }

    @Test
    public void questionsTabListsTheUsersQuestions() throws Exception {
        logIn(1, "13800000001");
        List<String> own = new ArrayList<>();
        // Expected questions are the issues whose senderId is 1, the signed-in user.
        for (JsonObject issue : server.storage().findAll("issues", "senderId", 1)) {
            own.add(issue.get("content").getAsString());
        }
        MainActy main = start(new Intent()).get();
        main.findViewById(R.id.tab_question).performClick();
        List<String> listed = new ArrayList<>();
        // The list is cleared and refilled on every pass so that earlier passes are not counted
        // again. The wait ends once at least as many questions are listed as the user owns.
        Screens.runUntil(() -> {
            listed.clear();
            if (!shown(main, "question")) return false;
            for (IssueList row : ((IssueListAdapter3) list(tab(main, "question")).getAdapter()).getItems()) {
                if (row.getIssue() != null) listed.add(row.getIssue().getContent());
            }
            return listed.size() >= own.size();
        });

        // the user's questions and no one else's
        assertEquals(new HashSet<>(own), new HashSet<>(listed));
        // the first one is on screen
        assertTrue(texts(main, "question").contains(listed.get(0)));
    }

    @Test
    public void theSenderAreaOfAQuestionOpensTheSendersPage() throws Exception {
        logIn(1, "13800000001");
        MainActy main = start(new Intent()).get();
        main.findViewById(R.id.tab_question).performClick();
        View[] row = new View[1];
        // Waits for the tab to show and for a laid-out child whose holder is an IssueHolder,
        // skipping rows of any other kind.
        Screens.runUntil(() -> {
            if (!shown(main, "question")) return false;
            RecyclerView list = list(tab(main, "question"));
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof IssueListAdapter3.IssueHolder) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });

        // the user's own question: his own page
        row[0].findViewById(R.id.sender_rl).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActy.class.getName(), opened.getComponent().getClassName());
        // The question's sender is user 1, so the page opens with lawyerId 1 and isSelf set.
        assertEquals(1, opened.getIntExtra("lawyerId", 0));
        assertTrue(opened.getBooleanExtra("isSelf", false));
    }

    @Test
    public void messagesTabListsTheUsersConversations() throws Exception {
        logIn(1, "13800000001");
        MainActy main = start(new Intent()).get();
        main.findViewById(R.id.tab_message).performClick();
        // The wait ends once the system notices entry is among the tab's texts.
        Screens.runUntil(() -> texts(main, "message").contains("系统消息"));

        List<String> texts = texts(main, "message");
        // each of the user's conversations with the other side's name (a lawyer's real name) and its
        // last message; the system notices too; another user's conversation is not there
        for (JsonObject group : server.storage().table("groups")) {
            long userUid = group.get("userUid").getAsLong();
            JsonObject lawyer = server.storage().find("users", "uId", group.get("lawyerUid").getAsLong());
            List<JsonObject> messages = server.storage().findAll("groupMessages", "groupId", group.get("groupId").getAsLong());
            // The last message stored for the group is the text its row is expected to show.
            String last = messages.get(messages.size() - 1).get("content").getAsString();
            // For groupType 0, the lawyer's name and the last message must show exactly when the
            // group belongs to user 1. For any other type, a group of another user must not show
            // its last message.
            if (group.get("groupType").getAsInt() == 0) {
                // The tab's full text list serves as the failure message.
                assertEquals(texts.toString(), userUid == 1, texts.contains(lawyer.get("realName").getAsString()));
                assertEquals(texts.toString(), userUid == 1, texts.contains(last));
            } else if (userUid != 1) {
                assertFalse(texts.toString(), texts.contains(last));
            }
        }
    }

    /** The messages tab of user 1, once its conversations are on screen. */
    private MessageListFragment messagesTab() {
        // Signs in user 1, opens the messages tab, and waits until the lawyer name of conversation
        // group 1 is on screen.
        logIn(1, "13800000001");
        MainActy main = start(new Intent()).get();
        main.findViewById(R.id.tab_message).performClick();
        Screens.runUntil(() -> texts(main, "message").contains("李明"));
        return (MessageListFragment) main.getSupportFragmentManager().findFragmentByTag("message");
    }

    /** The row on screen of a conversation (null while there is none). */
    private static View row(MessageListFragment tab, int groupId) {
        // Finds the adapter position of the group id, then the holder laid out at that position. A
        // row that is not laid out has no holder, so this returns null.
        List<MessageModel> rows = ((MessageAdapter3) tab.getRecyclerView().getAdapter()).getDataList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getGroupId() == groupId) {
                RecyclerView.ViewHolder holder = tab.getRecyclerView().findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    /** Pulled to refresh: runs until the rows the server sends anew are laid out. */
    private static void reload(MessageListFragment tab) {
        // Keeps the first row object from before the refresh. The wait ends when the list no
        // longer holds that object and position 0 is laid out again. Since rows is read again on
        // every pass, it has to be the adapter's own list.
        List<MessageModel> rows = ((MessageAdapter3) tab.getRecyclerView().getAdapter()).getDataList();
        MessageModel before = rows.get(0);
        tab.onRefresh();
        assertTrue(Screens.runUntil(() -> !rows.contains(before) && tab.getRecyclerView().findViewHolderForAdapterPosition(0) != null));
    }

    /**
     * The group's unread object maps user ids, written as strings, to counts. A missing key counts
     * as 0.
     */
    private static int unread(Storage storage, int groupId, long uId) {
        JsonObject unread = storage.find("groups", "groupId", groupId).getAsJsonObject("unread");
        return unread.has(String.valueOf(uId)) ? unread.get(String.valueOf(uId)).getAsInt() : 0;
    }

    @Test
    public void aConversationIsMarkedReadAndDeletedFromTheMessagesTab() throws Exception {
        Storage storage = server.storage();
        MessageListFragment tab = messagesTab();
        // Group 1 starts with a visible unread badge for user 1.
        assertEquals(View.VISIBLE, row(tab, 1).findViewById(R.id.item_count).getVisibility());

        // the unread badge tapped: read on the server, the badge gone, the list still laid out
        row(tab, 1).findViewById(R.id.item_count).performClick();
        // Waits for both sides of the change: the server's count for user 1 drops to 0, and the
        // rebound row shows its badge gone.
        assertTrue(Screens.runUntil(() -> unread(storage, 1, 1) == 0 && row(tab, 1) != null
                && row(tab, 1).findViewById(R.id.item_count).getVisibility() == View.GONE));
        assertTrue(Screens.texts(tab.getView()).contains("李明"));

        // deleted from the swipe menu: gone on the server and from the list, the others stay
        row(tab, 1).findViewById(R.id.iv_add_friend).performClick();
        // The delete is recorded as one entry in the group's deletedBy array, and the group itself
        // stays in storage.
        assertTrue(Screens.runUntil(() -> storage.find("groups", "groupId", 1).getAsJsonArray("deletedBy").size() == 1
                && !Screens.texts(tab.getView()).contains("李明")));
        assertTrue(Screens.texts(tab.getView()).toString(), Screens.texts(tab.getView()).contains("系统消息"));
        // Group 2 still has a laid-out row after the delete.
        assertTrue(row(tab, 2) != null);

        // a pull to refresh shows the same
        reload(tab);
        assertFalse(Screens.texts(tab.getView()).contains("李明"));
        assertTrue(row(tab, 2) != null);
    }

    @Test
    public void aLawyerIsMadeTheUsersOwnFromTheMessagesTab() throws Exception {
        Storage storage = server.storage();
        MessageListFragment tab = messagesTab();
        assertEquals("设为专属律师", ((TextView) row(tab, 1).findViewById(R.id.tv_favorite)).getText().toString());

        row(tab, 1).findViewById(R.id.ll_creator).performClick();
        // Waits until storage holds a favorite record for the ids 1 and 2.
        assertTrue(Screens.runUntil(() -> LawyerArea.favorite(storage, 1, 2) != null));
        // after a pull to refresh the row still says so
        reload(tab);
        // The label is checked after a refresh, so it comes from rows the server sent again, not
        // from the tapped row's own state.
        assertEquals("取消专属律师", ((TextView) row(tab, 1).findViewById(R.id.tv_favorite)).getText().toString());

        row(tab, 1).findViewById(R.id.ll_creator).performClick();
        assertTrue(Screens.runUntil(() -> LawyerArea.favorite(storage, 1, 2) == null));
        reload(tab);
        assertEquals("设为专属律师", ((TextView) row(tab, 1).findViewById(R.id.tv_favorite)).getText().toString());
    }

    @Test
    public void stringDataSwitchesTheTab() {
        // string_data picks the tab: "1" for questions, "2" for messages, "0" for home. A new
        // intent to the running screen switches the tab again.
        ActivityController<MainActy> controller = start(new Intent().putExtra("string_data", "1"));
        MainActy main = controller.get();
        assertTrue(main.findViewById(R.id.tab_question).isSelected());
        assertTrue(tab(main, "question").isShown());

        controller.newIntent(new Intent().putExtra("string_data", "2"));
        // After newIntent the switch is not immediate, so the test waits for the tab to show
        // before checking which button is selected.
        Screens.runUntil(() -> shown(main, "message"));
        assertTrue(main.findViewById(R.id.tab_message).isSelected());
        assertFalse(tab(main, "question").isShown());

        controller.newIntent(new Intent().putExtra("string_data", "0"));
        Screens.runUntil(() -> shown(main, "home"));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertFalse(tab(main, "message").isShown());
    }

    @Test
    public void aPushAlertIsShownAndItsLinkOpensThePage() {
        logIn(1, "13800000001");
        Application app = RuntimeEnvironment.getApplication();
        // The push link carries call and sender query values; the web page must receive it
        // unchanged as its url extra.
        String url = "lvdou://app.pushhost.example/interaction?callId=9&lawyerName=王律师&lawyerSig=s2&senderId=1&senderName=张晓明&senderSig=s1";
        UMessage msg = new UMessage();
        // With the custom display type, the JSON in custom gives the alert text (msg) and the link
        // (actionUrl).
        msg.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
        msg.custom = "{\"msg\":\"王律师回拨了您的咨询\",\"actionUrl\":\"" + url + "\"}";
        // with the app in the background, a one-to-one push opens the home screen with its text and link
        start(new Intent(app, MainActy.class)).pause().stop();
        // Calls the push library's message handler directly with the application context.
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, msg);
        Intent[] pushed = new Intent[1];
        // Skips any started intent without a content extra, because getNextStartedActivity removes
        // each intent it returns.
        Screens.runUntil(() -> (pushed[0] = shadowOf(app).getNextStartedActivity()) != null && pushed[0].hasExtra("content"));

        // Starting the main screen with the pushed intent leads it to start the dialog activity.
        // That activity is then built from its intent and its latest dialog is checked.
        start(pushed[0]);
        Intent alert = CallTests.started(DialogActivity.class);
        DialogActivity dialogActy = Robolectric.buildActivity(DialogActivity.class, alert).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("王律师回拨了您的咨询", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        // Clicking button2 must open the web page screen with exactly the pushed url.
        dialog.findViewById(R.id.button2).performClick();
        Intent page = shadowOf(dialogActy).getNextStartedActivity();
        assertEquals(WebView.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("url"));
    }
}
