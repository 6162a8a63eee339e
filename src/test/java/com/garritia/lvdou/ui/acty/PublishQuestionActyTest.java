package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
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
        // Only this tag id is set, and the one bean is saved under both session keys below.
        config.setZhanglvTagId(1);
        SessionManager.getInstance().saveTagProfessionConfig(RuntimeEnvironment.getApplication(), config);
        SessionManager.getInstance().saveSysConfig(RuntimeEnvironment.getApplication(), config);
        // Logs in seed user 1 for every test; the second test logs in again after changing the
        // stored balance.
        login(server, 1);
    }

    @Test
    public void publishedQuestionIsInMyQuestions() throws Exception {
        final PublishQuestionActy acty = Robolectric.buildActivity(PublishQuestionActy.class).setup().get();
        ((EditText) acty.findViewById(R.id.content)).setText("公司不给交社保怎么办？");
        // The picker is built from the law tag list the screen fetches, so that list must have
        // arrived before the pick row is clicked.
        assertTrue(runUntil(() -> acty.lawTagListHolder.getLawTagList() != null));
        acty.findViewById(R.id.ll_pick_lawTag).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView tags = (RecyclerView) picker.findViewById(R.id.rv_lawyertag);
        // Without a layout the RecyclerView has created no rows, and getChildAt(0) would return
        // null.
        layout(tags);
        tags.getChildAt(0).performClick();

        // tap sleeps 1.1 s on each side of the click, so the app's one-tap-a-second guard accepts
        // it.
        tap(acty.findViewById(R.id.confirm));
        // Finishing marks a completed publish; runUntil gives up after 30 s, and the assertion
        // then fails.
        assertTrue(runUntil(acty::isFinishing));

        List<JsonObject> mine = server.storage().findAll("issues", "senderId", 1);
        JsonObject issue = mine.get(mine.size() - 1);
        assertEquals("公司不给交社保怎么办？", issue.get("content").getAsString());
        // The first row of the picker is expected to carry law tag 11 in the server's data.
        assertEquals(11, issue.get("lawTagId").getAsInt());
        // getNextStartedActivity also removes the intent from the shadow's queue of started
        // activities.
        assertEquals(PostQuestionActivity.class.getName(),
                shadowOf(acty).getNextStartedActivity().getComponent().getClassName());

        // A fresh list screen fetches the user's questions; waitForText lays it out and polls
        // until the new text appears.
        MyQuestionActivity list = Robolectric.buildActivity(MyQuestionActivity.class).setup().get();
        waitForText(list.getRecyclerView(), "公司不给交社保怎么办？");
    }

    @Test
    public void aQuestionCarriesAnAmountOfTheGridPaidFromTheBalance() throws Exception {
        // The balance is changed on the server row and login runs again, because login copies the
        // row into the session user that the pay checks read.
        server.storage().find("users", "uId", 1).addProperty("balance", 1200);
        login(server, 1);
        // the guest video would come up over the screen after three seconds
        BaseApplication.getInstance().markVideoShown();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        final PublishQuestionActy acty = Robolectric.buildActivity(PublishQuestionActy.class).setup().get();
        ((EditText) acty.findViewById(R.id.content)).setText("对方迟迟不交货，定金能要回来吗？");
        assertTrue(runUntil(() -> acty.lawTagListHolder.getLawTagList() != null));
        acty.findViewById(R.id.ll_pick_lawTag).performClick();
        RecyclerView tags = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_lawyertag);
        layout(tags);
        tags.getChildAt(0).performClick();
        // the answer price tiers, then the custom amount
        GridView grid = acty.findViewById(R.id.gridview);
        waitForText(grid, "其他金额");
        // Three price tiers plus the custom-amount item make four.
        assertEquals(4, grid.getCount());

        // 20元 is more than the 12元 on the balance: the recharge page opens
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        tap(acty.findViewById(R.id.confirm));
        // Waits for the recharge page instead of a finish, because the stored balance of 1200
        // stands for 12元, less than the 20元 chosen.
        assertTrue(runUntil(() -> shadowOf(acty).peekNextStartedActivity() != null));
        Intent recharge = shadowOf(acty).getNextStartedActivity();
        assertEquals(WebView.class.getName(), recharge.getComponent().getClassName());
        assertEquals(ApiUrls.getH5BaseUrl() + "/userCenter/index.html", recharge.getStringExtra("url"));

        // Index 3 is the custom amount and opens an input dialog; the 8 typed there is stored
        // below as 800, in the same units as the balance.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.input_amount)).setText("8");
        amount.findViewById(R.id.confirm_amount).performClick();
        tap(acty.findViewById(R.id.confirm));
        // Confirming now brings up one more dialog, answered through its button2 before the screen
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(runUntil(acty::isFinishing));

        List<JsonObject> mine = server.storage().findAll("issues", "senderId", 1);
        assertEquals(800, mine.get(mine.size() - 1).get("earnestMoneyAmount").getAsInt());
        // Worked numbers: 1200 minus 800 leaves 400 on the server row.
        assertEquals(400, server.storage().find("users", "uId", 1).get("balance").getAsInt());
    }

    @Test
    public void emptyQuestionIsRefused() throws Exception {
        PublishQuestionActy acty = Robolectric.buildActivity(PublishQuestionActy.class).setup().get();
        tap(acty.findViewById(R.id.confirm));

        assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast());
        // The seed data holds two issues from user 1, so a count still at two shows that nothing
        // was sent.
        assertTrue(server.storage().findAll("issues", "senderId", 1).size() == 2);
    }
}
