/*
 * Checks the two personal lists against the seed data. User 1's question list is expected to show
 * two questions and not a third, and lawyer 2's answer list only the answered one. Tapping that
 * answered row must start the group chat screen with the issue attached and isSelf set to 1.
 */
package com.garritia.lvdou.ui.acty.question;

import android.content.Intent;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.ui.acty.mine.MyNewQuestionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.login;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.shows;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionListsTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void myQuestionsListsWhatIAsked() throws Exception {
        login(server, 1);
        MyQuestionActivity acty = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();

        // Rows arrive from the server after the screen is set up, so each expected text is waited
        // for; the absent text is checked only afterwards, once the list has loaded.
        waitForText(acty.getRecyclerView(), "签了合同对方迟迟不交货怎么办？");
        waitForText(acty.getRecyclerView(), "公司拖欠工资三个月，应该怎么维权？");
        assertFalse(shows(acty.getRecyclerView(), "离婚时婚前买的房子怎么分？"));
    }

    @Test
    public void myAnswersListsWhatALawyerAnswered() throws Exception {
        login(server, 2);
        MyNewQuestionActivity acty = Robolectric.buildActivity(MyNewQuestionActivity.class).setup().get();

        waitForText(acty.getRecyclerView(), "公司拖欠工资三个月，应该怎么维权？");
        assertFalse(shows(acty.getRecyclerView(), "签了合同对方迟迟不交货怎么办？"));

        // tapping the answered question opens its conversation, as someone else's question
        acty.getRecyclerView().findViewById(R.id.item_issue_card_layout).performClick();
        // findViewById on the list returns the first card it finds, here the answered question,
        // and getNextStartedActivity then yields the intent that its click started.
        Intent started = shadowOf(acty).getNextStartedActivity();
        assertEquals(MessageChatGroupActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("公司拖欠工资三个月，应该怎么维权？", ((Issue) started.getSerializableExtra("issue")).getContent());
        // A default of -1 makes a missing extra fail this check instead of passing unnoticed.
        assertEquals(1, started.getIntExtra("isSelf", -1));
    }
}
