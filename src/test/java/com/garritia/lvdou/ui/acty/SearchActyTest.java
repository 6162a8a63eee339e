/*
 * Drives the search screen under Robolectric against the rule's server. open builds a set-up
 * activity, and search types a word, submits it with an Enter key and runs the looper until the
 * result area shows the no-results text or one of the two section headers. The tests check which
 * lawyers and questions a word matches, and that scrolling to the end of the list adds no rows.
 * They also check that an empty word stores no history, and that history carries into a new
 * activity until the clear button wipes it.
 */
package com.garritia.lvdou.ui.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.lvdou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActyTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * setup() takes the activity through creation to a resumed, visible state, so its views can be
     * found and clicked straight away.
     */
    private static SearchActy open() {
        return Robolectric.buildActivity(SearchActy.class).setup().get();
    }

    private static void search(SearchActy acty, String word) {
        EditText edit = acty.findViewById(R.id.et_search);
        // a tap on the box brings the history back after a search
        edit.performClick();
        // Idling runs whatever the click posted before the focus and text are changed.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not move focus by itself, so the box is made the activity's current
        // focus before the key is sent.
        shadowOf(acty).setCurrentFocus(edit);
        edit.setText(word);
        // Only a down event is sent, so the search has to start on ACTION_DOWN alone.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        final View content = acty.findViewById(R.id.fl_content_search);
        // Any one of three texts ends the wait: the no-results message, the questions header or
        // the lawyers header. The same wait therefore serves searches with and without hits.
        Screens.runUntil(() -> Screens.texts(content).contains("搜索无相关内容") || Screens.texts(content).contains("咨询/内容")
                || Screens.texts(content).contains("律师"));
    }

    /**
     * The 1600dp-tall configuration leaves room for more result rows to be laid out, where
     * Screens.texts can read them.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aWordShowsMatchingLawyersAndQuestions() {
        SearchActy acty = open();
        search(acty, "合同");

        // Both section headers must appear, with two lawyers and two questions present and one of
        // each absent, so the results are filtered by the word rather than listing everything.
        List<String> shown = Screens.texts(acty.findViewById(R.id.fl_content_search));
        assertTrue(shown.toString(), shown.contains("律师"));
        assertTrue(shown.toString(), shown.contains("李律师"));
        assertTrue(shown.toString(), shown.contains("赵律师"));
        assertFalse(shown.toString(), shown.contains("王律师"));
        assertTrue(shown.toString(), shown.contains("咨询/内容"));
        assertTrue(shown.toString(), shown.contains("签了合同对方迟迟不交货怎么办？"));
        assertTrue(shown.toString(), shown.contains("劳动合同解除要注意什么"));
        assertFalse(shown.toString(), shown.contains("离婚时婚前买的房子怎么分？"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void scrollingToTheEndRepeatsNoResults() {
        SearchActy acty = open();
        search(acty, "合同");
        RecyclerView list = acty.findViewById(R.id.fl_content_search).findViewById(R.id.recycler_view);
        // A fixed 360x200 size gives the list a short viewport, so there is something to scroll
        // past.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 200);
        BaseLoadMoreAdapter adapter = (BaseLoadMoreAdapter) list.getAdapter();
        // rows comes from getDataCount, while the scroll target uses getItemCount, the adapter's
        // full item count, minus one for the last position.
        int rows = adapter.getDataCount();
        list.smoothScrollToPosition(adapter.getItemCount() - 1);
        Screens.settle();
        // A further 1.5 s of wall time lets any load-more request started by reaching the end come
        // back. The row count must then still equal rows, so no results were appended again.
        final long end = System.currentTimeMillis() + 1500;
        Screens.runUntil(() -> System.currentTimeMillis() > end);

        assertEquals(rows, adapter.getDataCount());
    }

    @Test
    public void anEmptySearchIsNotKeptAndFindsNothing() {
        SearchActy acty = open();
        search(acty, "");

        // The same preferences file and key that hold the history are read, and nothing may be
        // stored for the empty word.
        assertEquals("", acty.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("search_history", ""));
        assertTrue(Screens.texts(acty.findViewById(R.id.fl_content_search)).contains("搜索无相关内容"));
    }

    @Test
    public void historyIsKeptAndCleared() {
        SearchActy first = open();
        search(first, "合同");
        search(first, "离婚");
        first.finish();

        SearchActy second = open();
        // Idling lets the history tags built during creation appear.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tags = second.findViewById(R.id.id_flowlayout);
        // The latest search comes first: 离婚 was searched after 合同 and is listed before it.
        assertEquals("[离婚, 合同]", Screens.texts(tags).toString());

        // The clear takes effect at once: no tags are left, and the hint text changes to the
        // no-history message.
        second.findViewById(R.id.iv_clear_search_history).performClick();
        assertEquals(0, tags.getChildCount());
        assertEquals("暂无相关搜索历史", ((TextView) second.findViewById(R.id.tv_hot_search)).getText().toString());

        // A third activity reads the store again and finds no tags, with the empty-history layout
        // visible, so the clear was kept and not only shown.
        SearchActy third = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) third.findViewById(R.id.id_flowlayout)).getChildCount());
        assertEquals(View.VISIBLE, third.findViewById(R.id.layout_empty_search).getVisibility());
    }
}
