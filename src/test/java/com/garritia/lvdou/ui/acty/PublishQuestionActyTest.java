package com.garritia.lvdou.ui.acty;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.dialogstyle.PostQuestionActivity;
import com.garritia.lvdou.ui.acty.question.MyQuestionActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.layout;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.login;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.runUntil;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.tap;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishQuestionActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // what the start screen keeps from the system configuration
        ConfigBean config = new ConfigBean();
        config.setZhanglvTagId(1);
        SessionManager.getInstance().saveTagProfessionConfig(RuntimeEnvironment.getApplication(), config);
        login(server, 1);
    }

    @Test
    public void publishedQuestionIsInMyQuestions() throws Exception {
        final PublishQuestionActy acty = Robolectric.buildActivity(PublishQuestionActy.class).setup().get();
        ((EditText) acty.findViewById(R.id.content)).setText("公司不给交社保怎么办？");
        assertTrue(runUntil(() -> acty.lawTagListHolder.getLawTagList() != null));
        acty.findViewById(R.id.ll_pick_lawTag).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView tags = (RecyclerView) picker.findViewById(R.id.rv_lawyertag);
        layout(tags);
        tags.getChildAt(0).performClick();

        tap(acty.findViewById(R.id.confirm));
        assertTrue(runUntil(acty::isFinishing));

        List<JsonObject> mine = server.storage().findAll("issues", "senderId", 1);
        JsonObject issue = mine.get(mine.size() - 1);
        assertEquals("公司不给交社保怎么办？", issue.get("content").getAsString());
        assertEquals(11, issue.get("lawTagId").getAsInt());
        assertEquals(PostQuestionActivity.class.getName(),
                shadowOf(acty).getNextStartedActivity().getComponent().getClassName());

        MyQuestionActivity list = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        waitForText(list.getRecyclerView(), "公司不给交社保怎么办？");
    }

    @Test
    public void emptyQuestionIsRefused() throws Exception {
        PublishQuestionActy acty = Robolectric.buildActivity(PublishQuestionActy.class).setup().get();
        tap(acty.findViewById(R.id.confirm));

        assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.storage().findAll("issues", "senderId", 1).size() == 2);
    }
}
