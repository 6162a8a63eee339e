/*
 * Opens the live list screen against the test server and reads each pager page's rows as title and
 * status joined by a bar. It checks the first page, which holds a live on air and one coming, and,
 * after the right tab is tapped, the second page's past live with an empty status.
 */
package com.garritia.lvdou.ui.acty.xcxlive;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garritia.lvdou.R;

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

@RunWith(RobolectricTestRunner.class)
public class XcxLiveListActyTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Lays the page's list out at 600 by 2000 so that its rows exist as child views, then collects
     * one string per row. Children without a tv_title view are skipped, which also keeps the
     * tv_status cast from running on them.
     */
    private static List<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title);
            if (title != null) {
                rows.add(title.getText() + "|" + ((TextView) row.findViewById(R.id.tv_status)).getText());
            }
        }
        return rows;
    }

    @Test
    public void liveListsShowOnAirComingAndPastLives() {
        ActivityController<XcxLiveListActy> controller = Robolectric.buildActivity(XcxLiveListActy.class).setup();
        final XcxLiveListActy activity = controller.get();
        final ViewPager pager = activity.findViewById(R.id.pager);
        // Both the page and its rows may not exist yet, so the child count and the row count are
        // both waited for. idleUntil does not fail on timeout, so a slow load surfaces as an index
        // error on get below.
        TestServer.idleUntil(() -> pager.getChildCount() > 0 && rows(pager.getChildAt(0)).size() == 2);
        List<String> current = rows(pager.getChildAt(0));
        assertEquals("劳动仲裁怎么申请|正在直播", current.get(0));
        // The coming live's status is a label followed by a time taken from the data, so only the
        // prefix is compared.
        assertEquals(true, current.get(1).startsWith("婚前财产协议要点|直播时间: "));

        activity.findViewById(R.id.tab_right).performClick();
        TestServer.idleUntil(() -> pager.getChildCount() > 1 && rows(pager.getChildAt(1)).size() == 1);
        assertEquals("试用期被辞退怎么办|", rows(pager.getChildAt(1)).get(0));
        // The screen is taken through the rest of its lifecycle before the test ends.
        controller.pause().stop().destroy();
    }
}
