/*
 * Before each test, adds twelve questions from sender 5 under tag 11 to the seed data. The lawyer
 * and user feed activities are then opened through the same link. The tests check that the newest
 * added question is on the first page and that scrolling to the end loads more rows. They also
 * check that a row's sender area opens that sender's profile.
 */
package com.garritia.lvdou.ui.acty.question;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.UserInfoActy;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.login;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.runUntil;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.shows;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The question feeds of a tag, as a lawyer and as a user sees them, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFeedsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The tag id 11 in this link matches the lawTagId given to every question added in the setup
     * below.
     */
    private static final String LINK = "lvdou://issue-list?parentTagId=11&parentTagName=劳动纠纷";

    @Before
    public void moreQuestions() throws Exception {
        // Created times rise one second per index, from the base plus 1000 for question 1 to the
        // base plus 12000 for question 12. Question 12 is therefore the newest and is expected on
        // the first page, while the oldest appear only after paging.
        for (int i = 1; i <= 12; i++) {
            JsonObject issue = new JsonObject();
            issue.addProperty("senderId", 5);
            issue.addProperty("content", "加班费问题" + i);
            issue.addProperty("lawTag", "劳动纠纷");
            issue.addProperty("lawTagId", 11);
            issue.addProperty("source", "1");
            issue.addProperty("isShow", 1);
            issue.addProperty("created", 1546700000000L + i * 1000L);
            issue.addProperty("updated", 1546700000000L + i * 1000L);
            issue.add("supplyList", new JsonArray());
            // insert fills in the issueId key. The TestServer rule resets storage before this
            // method runs, so the twelve rows do not pile up from one test to the next.
            server.storage().insert("issues", "issueId", issue);
        }
    }

    /** Opens the user feed of the tag that LINK names. */
    private static ContentUserActivity openUserFeed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentUserActivity.class)
                .putExtra("from", 0).putExtra("actionUrl", LINK);
        return Robolectric.buildActivity(ContentUserActivity.class, intent).setup().get();
    }

    /** Scrolls a short list to its end, which asks for the next page, and waits for it. */
    private static void scrollToEnd(final RecyclerView list) {
        // The list is given an exact 1080 by 600 size and laid out by hand so that it has rows on
        // screen for smoothScrollToPosition to move through.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        final int rows = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(rows - 1);
        // The row count from before the scroll is kept, and any growth of the adapter counts as
        // the next page arriving. runUntil returns whether the condition came true, so assertTrue
        // turns a timeout into a failure.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() > rows));
    }

    @Test
    public void lawyerFeedPagesThroughTheTagsQuestions() throws Exception {
        login(server, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentLawyerActivity.class)
                .putExtra("from", 0).putExtra("actionUrl", LINK);
        ContentLawyerActivity acty = Robolectric.buildActivity(ContentLawyerActivity.class, intent).setup().get();

        waitForText(acty.getRecyclerView(), "加班费问题12");
        // Question 2 is among the oldest of the twelve added, so it must not yet be on the first
        // page.
        assertFalse(shows(acty.getRecyclerView(), "加班费问题2"));
        scrollToEnd(acty.getRecyclerView());
        waitForText(acty.getRecyclerView(), "加班费问题1");
    }

    @Test
    public void userFeedPagesThroughTheTagsQuestions() throws Exception {
        login(server, 1);
        ContentUserActivity acty = openUserFeed();

        waitForText(acty.getRecyclerView(), "加班费问题12");
        // The older seed question is expected only after paging, because the twelve newer
        // questions come before it.
        assertFalse(shows(acty.getRecyclerView(), "公司拖欠工资三个月，应该怎么维权？"));
        scrollToEnd(acty.getRecyclerView());
        waitForText(acty.getRecyclerView(), "公司拖欠工资三个月，应该怎么维权？");
    }

    @Test
    public void tappingAQuestionsSenderOpensTheirProfile() throws Exception {
        login(server, 1);
        ContentUserActivity acty = openUserFeed();
        RecyclerView list = acty.getRecyclerView();
        waitForText(list, "加班费问题12");

        // Child 0 is the first laid-out row, the newest added question, whose sender is 5; that is
        // why lawyerId 5 is expected in the started intent.
        list.getChildAt(0).findViewById(R.id.rl_user_info).performClick();
        Intent opened = shadowOf(acty).getNextStartedActivity();
        assertEquals(UserInfoActy.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("lawyerId", 0));
    }
}
