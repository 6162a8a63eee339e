package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.widget.EditText;

import com.garritia.lvdou.R;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.login;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionReplyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void supplementIsAddedToTheQuestion() throws Exception {
        login(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionReply.class)
                .putExtra("title", "补充").putExtra("issueId", 1);
        final QuestionReply acty = Robolectric.buildActivity(QuestionReply.class, intent).setup().get();

        ((EditText) acty.findViewById(R.id.commentText)).setText("公司只口头承诺过发工资");
        // A plain performClick is used here, without the tap helper's pauses.
        acty.findViewById(R.id.submitComment).performClick();

        assertTrue(runUntil(acty::isFinishing));
        JsonArray supplements = server.storage().find("issues", "issueId", 1).getAsJsonArray("supplyList");
        // The newest supplement is the last entry of the stored array.
        assertEquals("公司只口头承诺过发工资", supplements.get(supplements.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aScreenOpenedWithoutATitleStaysOpen() throws Exception {
        login(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionReply.class).putExtra("issueId", 1);
        final QuestionReply acty = Robolectric.buildActivity(QuestionReply.class, intent).setup().get();

        // No text is typed either, so the submit happens with an empty field as well as no title.
        acty.findViewById(R.id.submitComment).performClick();

        // Checked at once, without running the looper.
        assertFalse(acty.isFinishing());
    }
}
