/*
 * Tests the list of free questions that lawyer 2 answered. openList logs lawyer 2 in, starts the
 * activity, and waits until the adapter has items and the first row can be laid out. firstRow lays
 * the list out at 1080 by 1920 each time it is called. One test reads the first row's name,
 * question and voice marker. The other taps the row's delete icon, then checks that the server
 * records user 2 in group 2's deletedBy and that the list is empty.
 */
package com.garritia.lvdou.ui.acty.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.lvdou.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageFreeQusActyTest {

    @Rule
    public TestServer server = new TestServer();

    /** Lawyer 2 answered the free question 1 (group 2 of the seed). */
    private MessageFreeQusActy openList() throws Exception {
        MessageTestSupport.login(2);
        MessageFreeQusActy activity = Robolectric.buildActivity(MessageFreeQusActy.class).setup().get();
        final RecyclerView list = activity.getRecyclerView();
        // Both checks are needed, because items can be present before layout gives position 0 a
        // view.
        TestServer.idleUntil(() -> rows(list) > 0 && firstRow(list) != null);
        return activity;
    }

    private static int rows(RecyclerView list) {
        return ((BaseLoadMoreAdapter) list.getAdapter()).getItems().size();
    }

    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(0);
    }

    @Test
    public void theFreeQuestionsALawyerAnsweredAreListed() throws Exception {
        MessageFreeQusActy activity = openList();

        View row = firstRow(activity.getRecyclerView());
        // Each field is shown with two leading spaces, and the expected strings keep them.
        assertEquals("  张晓明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("  公司拖欠工资三个月，应该怎么维权？", ((TextView) row.findViewById(R.id.tv_conversation_message)).getText().toString());
        assertEquals("  [语音]", ((TextView) row.findViewById(R.id.info_content)).getText().toString());
    }

    @Test
    public void aConversationIsDeleted() throws Exception {
        MessageFreeQusActy activity = openList();
        final RecyclerView list = activity.getRecyclerView();
        int before = rows(list);

        // In this row, the view with id iv_add_friend is the control that deletes the
        // conversation.
        firstRow(list).findViewById(R.id.iv_add_friend).performClick();

        TestServer.idleUntil(() -> rows(list) == before - 1);
        JsonObject group = server.storage().find("groups", "groupId", 2);
        // The group row is still found in storage; deletedBy is checked as JSON text containing 2.
        assertTrue(group.getAsJsonArray("deletedBy").toString().contains("2"));
        // Lawyer 2 had only this one conversation, so the list is now empty.
        assertEquals(0, rows(list));
    }
}
