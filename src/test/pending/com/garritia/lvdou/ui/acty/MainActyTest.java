package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.MainPageData;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.home.MainPageAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Before
    public void asAfterStart() {
        // what LoadActy leaves behind: the tag config, no guide and no privacy question pending
        ConfigBean config = new ConfigBean();
        config.setZhanglvTagId(1);
        config.setZhanglvProfessionId(2);
        SessionManager.getInstance().saveTagProfessionConfig(BaseApplication.getInstance(), config);
        SessionManager.getInstance().setPrivacyAccepted();
        SessionManager.getInstance().setUser(null);
    }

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

    private static View tab(MainActy main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void homeTabListsTheBannersTagsAndLawyersTheServerHolds() {
        MainActy main = Robolectric.buildActivity(MainActy.class).setup().get();
        MainPageAdapter adapter = (MainPageAdapter) list(tab(main, "home")).getAdapter();
        Screens.runUntil(() -> adapter.getItems().size() > 0 && adapter.getItems().get(adapter.getItems().size() - 1).getType() == 10);

        List<String> banners = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        List<String> lawyers = new ArrayList<>();
        for (MainPageData row : adapter.getItems()) {
            if (row.getType() == 5) {
                for (int i = 0; i < row.getBannerInfo().getBannerList().size(); i++) {
                    banners.add(row.getBannerInfo().getBannerList().get(i).getActionUrl());
                }
            } else if (row.getType() == 1) {
                for (int i = 0; i < row.getTagList().size(); i++) {
                    tags.add(row.getTagList().get(i).getTagName());
                }
            } else if (row.getType() == 10) {
                lawyers.add(row.getLawyerDetails().getLawyer().getRealNameTwo());
            }
        }
        assertEquals(2, banners.size());
        assertEquals("[劳动纠纷, 婚姻家事, 合同纠纷, 交通事故]", tags.toString());
        assertEquals("[李明, 王芳, 赵强]", lawyers.toString());
        // the first rows are on screen
        assertTrue(Screens.texts(tab(main, "home")).contains("劳动纠纷"));
    }

    @Test
    public void questionsTabListsTheUsersQuestions() {
        logIn(1, "13800000001");
        MainActy main = Robolectric.buildActivity(MainActy.class).setup().get();
        main.findViewById(R.id.tab_question).performClick();
        Screens.runUntil(() -> Screens.texts(tab(main, "question")).contains("租房合同没到期，房东要收回房子合法吗？"));

        List<String> texts = Screens.texts(tab(main, "question"));
        assertTrue(texts.toString(), texts.contains("公司拖欠两个月工资不发，我该怎么维权？"));
        // another user's question is not in this user's list
        assertFalse(texts.toString(), texts.contains("离婚时婚前买的房子怎么分？"));
    }

    @Test
    public void messagesTabListsTheUsersConversations() {
        logIn(1, "13800000001");
        MainActy main = Robolectric.buildActivity(MainActy.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        Screens.runUntil(() -> Screens.texts(tab(main, "message")).contains("系统消息"));

        List<String> texts = Screens.texts(tab(main, "message"));
        // newest first: the chat with 李明, then the question's group, then the system notices
        assertTrue(texts.toString(), texts.indexOf("李明") >= 0 && texts.indexOf("李明") < texts.indexOf("系统消息"));
        assertTrue(texts.toString(), texts.contains("工作日加班按工资的150%计算。"));
        assertTrue(texts.toString(), texts.contains("【免费咨询】公司拖欠两个月工资不发，我该怎么维权？"));
        // another user's conversation is not there
        assertFalse(texts.toString(), texts.contains("婚前个人全款购买的房产一般归个人所有。"));
    }

    @Test
    public void stringDataSwitchesTheTab() {
        ActivityController<MainActy> controller = Robolectric.buildActivity(MainActy.class,
                new Intent().putExtra("string_data", "1")).setup();
        MainActy main = controller.get();
        assertTrue(main.findViewById(R.id.tab_question).isSelected());
        assertTrue(tab(main, "question").isShown());

        controller.newIntent(new Intent().putExtra("string_data", "2"));
        Screens.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("message") != null);
        assertTrue(main.findViewById(R.id.tab_message).isSelected());
        assertFalse(tab(main, "question").isShown());

        controller.newIntent(new Intent().putExtra("string_data", "0"));
        Screens.runUntil(() -> tab(main, "home").isShown());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertFalse(tab(main, "message").isShown());
    }
}
