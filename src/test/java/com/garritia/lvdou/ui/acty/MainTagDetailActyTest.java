/*
 * Opens the tag detail screen for tag id 11 with defaultStatus 2 and checks that its list is
 * filtered by that tag. First a lawyer of the tag shows and a lawyer outside it does not. After
 * switching to the questions tab, a question of the tag shows and an unrelated one does not.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;

import com.garritia.lvdou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.shows;
import static com.garritia.lvdou.ui.acty.QuestionsTestSupport.waitForText;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainTagDetailActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void tagShowsItsLawyersAndItsQuestions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTagDetailActy.class)
                .putExtra("tag_name", "劳动纠纷").putExtra("tag_id", 11).putExtra("defaultStatus", 2);
        MainTagDetailActy acty = Robolectric.buildActivity(MainTagDetailActy.class, intent).setup().get();

        waitForText(acty.getRecyclerView(), "李明");
        // shows checks the list as it stands, so each absence check comes only after waitForText
        // has seen the expected row arrive.
        assertFalse(shows(acty.getRecyclerView(), "王芳"));

        acty.findViewById(R.id.tv_tab_question).performClick();
        waitForText(acty.getRecyclerView(), "公司拖欠工资三个月，应该怎么维权？");
        assertFalse(shows(acty.getRecyclerView(), "离婚时婚前买的房子怎么分？"));
    }
}
