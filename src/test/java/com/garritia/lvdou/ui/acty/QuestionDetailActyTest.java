package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.Storage;
import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.login;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.runUntil;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.tap;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActyTest {

    @Rule
    public TestServer server = new TestServer();

    private QuestionDetailActy open(int issueId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActy.class).putExtra("issueId", issueId);
        return Robolectric.buildActivity(QuestionDetailActy.class, intent).setup().get();
    }

    @Test
    public void detailShowsTheQuestionWithItsAnswers() throws Exception {
        login(server, 5);
        QuestionDetailActy acty = open(1);

        // The question and one of its answers must both appear in the same list.
        waitForText(acty.getRecyclerView(), "公司拖欠工资三个月，应该怎么维权？");
        waitForText(acty.getRecyclerView(), "可以先向劳动监察大队投诉，也可以直接申请劳动仲裁。");
    }

    @Test
    public void commentOnAnOfficialQuestionReachesTheServer() throws Exception {
        login(server, 5);
        QuestionDetailActy acty = open(4);
        waitForText(acty.getRecyclerView(), "交通事故责任认定后如何索赔？");

        ((EditText) acty.findViewById(R.id.et_content)).setText("对方全责时保险公司先赔吗？");
        // tap waits out the double-tap guard before and after the click.
        tap(acty.findViewById(R.id.btn_send));

        final Storage storage = server.storage();
        // Polls until exactly one comment exists for issue 4, which holds only if the seed data
        // has none for it.
        assertTrue(runUntil(() -> storage.findAll("issueComments", "issueId", 4).size() == 1));
        List<JsonObject> comments = storage.findAll("issueComments", "issueId", 4);
        assertEquals("对方全责时保险公司先赔吗？", comments.get(0).get("content").getAsString());
        // The publisher id must be the logged-in user's, 5.
        assertEquals(5, comments.get(0).get("publisherId").getAsLong());
    }

    @Test
    public void reportIsSent() throws Exception {
        login(server, 5);
        final QuestionDetailActy acty = open(1);
        final TextView report = (TextView) acty.findViewById(R.id.btn_right);
        // The click waits until the right-hand button carries the report label, which is set after
        // the screen starts.
        assertTrue(runUntil(() -> "举报".equals(report.getText().toString())));

        report.performClick();

        assertTrue(runUntil(() -> "举报成功！！".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // A single report row carrying the session user's id shows that exactly one report reached
        // the server.
        assertEquals(1, server.storage().table("reports").size());
        assertEquals(5, server.storage().table("reports").get(0).get("uid").getAsLong());
    }
}
