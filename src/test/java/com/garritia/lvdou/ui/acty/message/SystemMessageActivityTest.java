/*
 * Tests user 1's system notices, both in their own screen and as a row of the messages tab.
 * openNotices logs in and waits until the activity holds both seed notices, and row lays the list
 * out at 1080 by 1920 to read one row. One test reads the later notice. Another edits a stored
 * notice before opening the screen, to check that a live-finished notice shows its own content.
 * The last opens the tab inside MainActy, taps the system row, and waits until the server holds no
 * unread notices for user 1.
 */
package com.garritia.lvdou.ui.acty.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.message2.MessageListFragment;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.Storage;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /** Opens user 1's system notices and waits for both. */
    private static SystemMessageActivity openNotices() throws Exception {
        MessageTestSupport.login(1);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        // Two is the number of user 1's seed notices, so the wait ends once both are in the
        // activity's list.
        TestServer.idleUntil(() -> activity.messages.size() == 2);
        return activity;
    }

    /** The notice row at the position, the list laid out at a phone's size. */
    private static View row(SystemMessageActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rlv_notification_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theSystemNoticesAreListedOldestFirst() throws Exception {
        SystemMessageActivity activity = openNotices();
        // Position 1 is the later notice, because the list runs oldest first.
        View last = row(activity, 1);
        assertEquals("系统消息", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的问题“公司拖欠工资三个月，应该怎么维权？”有律师回答了。",
                ((TextView) last.findViewById(R.id.tv_time_message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_empty).getVisibility());
    }

    @Test
    public void aShortLiveFinishedNoticeShowsItsText() throws Exception {
        // The stored object is changed in place before the activity opens, so the notice at
        // position 0 carries the edited action and content.
        JsonObject notice = server.storage().findAll("notifications", "receiverUid", 1).get(0);
        notice.addProperty("actionUrl", "lvdou://app.pushhost.example/live-finished-to-consult");
        notice.addProperty("content", "直播已结束");
        View first = row(openNotices(), 0);
        assertEquals("直播已结束", ((TextView) first.findViewById(R.id.tv_time_message)).getText().toString());
    }

    @Test
    public void theSystemNoticesOpenedFromTheMessagesTabAreMarkedRead() throws Exception {
        Storage storage = server.storage();
        MessageTestSupport.login(1);
        MainActy main = Robolectric.buildActivity(MainActy.class).setup().get();
        MessageListFragment tab = new MessageListFragment();
        // commitNow adds the tab at once, so its list exists before it is read.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, tab).commitNow();
        RecyclerView list = tab.getRecyclerView();
        // The conversation list loads from the server, so the test polls until the system row is
        // in the data.
        MessageTestSupport.waitFor(() -> systemRow(list) >= 0);

        int position = systemRow(list);
        // Before the tap, the system row reports one unread notice.
        assertEquals(1, ((MessageModel) ((BaseLoadMoreAdapter) list.getAdapter()).getDataList().get(position)).getUnReadNum());
        // The holder is created and bound by hand, which reaches its sml view without a layout
        // pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.findViewById(R.id.sml).performClick();

        assertEquals(SystemMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The notices are marked read on the server after the tap, so the test polls the stored
        // notices until none has read 0.
        MessageTestSupport.waitFor(() -> unread(storage) == 0);
        assertEquals(0, unread(storage));
    }

    /** The position of the system notices' row in the conversation list, or -1. */
    private static int systemRow(RecyclerView list) {
        if (list.getAdapter() == null) return -1;
        List<?> rows = ((BaseLoadMoreAdapter) list.getAdapter()).getDataList();
        for (int i = 0; i < rows.size(); i++) {
            // The system notices' row is the conversation whose groupType is 2.
            if (((MessageModel) rows.get(i)).getGroupType() == 2) return i;
        }
        return -1;
    }

    private static int unread(Storage storage) {
        int unread = 0;
        for (JsonObject notice : storage.findAll("notifications", "receiverUid", 1)) {
            // A notice counts as unread only when its read field is 0; any other value counts as
            // read.
            if (notice.get("read").getAsInt() == 0) unread++;
        }
        return unread;
    }
}
