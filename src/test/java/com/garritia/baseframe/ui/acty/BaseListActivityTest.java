/*
 * Checks how BaseListActivity pages a list, using a small activity that counts its load-more and
 * refresh calls and a string adapter with fixed-height rows. Each test builds the activity, feeds
 * pages through replaceData and appendData, scrolls or pulls, and advances the main looper so
 * posted and delayed work runs before each check. While a page loads, both the list end and a pull
 * are ignored; an empty page adds nothing; a refresh followed by replaceData ends the spinner.
 */
package com.garritia.baseframe.ui.acty;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseListActivityTest {

    /**
     * The smallest adapter the list screen accepts: one TextView per row showing the item's
     * string.
     */
    static class PageAdapter extends BaseLoadMoreAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Rows get a fixed 100 px height rather than wrapping their text.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is the simplest
            // concrete holder.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    /** A list screen as the app's list screens are made. */
    public static class PagedActivity extends BaseListActivity<String> {
        /**
         * Created with the activity and handed over in initData, so tests can read counts and
         * items from the same adapter the list shows.
         */
        final PageAdapter pageAdapter = new PageAdapter();
        /**
         * loads and refreshes count calls into the two callbacks, so tests can check how often the
         * base class asked for data.
         */
        int loads;
        int refreshes;

        @Override
        protected void initData() {
            setAdapter(pageAdapter);
        }

        @Override
        public void onLoadMore() {
            loads++;
        }

        @Override
        protected void onRefreshData() {
            refreshes++;
        }
    }

    /**
     * Builds rows from from inclusive to to exclusive, e.g. page(20, 30) gives ten rows, the last
     * being "第29条".
     */
    private static List<String> page(int from, int to) {
        List<String> rows = new ArrayList<>();
        for (int i = from; i < to; i++) {
            rows.add("第" + i + "条");
        }
        return rows;
    }

    /**
     * Advances the main looper's clock by millis, running posted and delayed tasks that fall due
     * in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Scrolls smoothly to the adapter's last position, then idles 3 s so the animation and any
     * load-more it triggers can finish.
     */
    private static void scrollToEnd(PagedActivity activity) {
        activity.getRecyclerView().smoothScrollToPosition(activity.pageAdapter.getItemCount() - 1);
        idle(3000);
    }

    @Test
    public void pagesLoadOneAtATimeUntilAnEmptyPage() {
        PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
        activity.replaceData(page(0, 20));
        idle(1000);
        assertEquals(20, activity.pageAdapter.getItemCount());

        scrollToEnd(activity);
        assertEquals(1, activity.loads);
        // 21, not 20: while the page loads the adapter counts one row past the 20 data rows.
        assertEquals(21, activity.pageAdapter.getItemCount());

        // while that page loads, neither the end of the list nor a pull asks again
        scrollToEnd(activity);
        activity.onRefresh();
        assertEquals(1, activity.loads);
        assertEquals(0, activity.refreshes);

        // Appending the page ends the load; the count of 30 shows the extra row is gone and only
        // data rows remain.
        activity.appendData(page(20, 30));
        idle(1000);
        assertEquals(30, activity.pageAdapter.getItemCount());
        assertEquals("第29条", activity.pageAdapter.getItem(29));

        scrollToEnd(activity);
        assertEquals(2, activity.loads);
        // An empty page adds no rows, so the count stays at 30.
        activity.appendData(Collections.<String>emptyList());
        idle(1000);
        assertEquals(30, activity.pageAdapter.getItemCount());

        activity.onRefresh();
        assertEquals(1, activity.refreshes);
        activity.replaceData(page(0, 10));
        idle(1000);
        assertEquals(10, activity.pageAdapter.getItemCount());
        // replaceData after the refresh also stops the pull spinner.
        assertEquals(false, activity.getSwipeRefreshLayout().isRefreshing());
    }

    @Test
    public void aPullWhileAPageLoadsStopsItsSpinner() {
        PagedActivity activity = Robolectric.buildActivity(PagedActivity.class).setup().get();
        activity.replaceData(page(0, 20));
        idle(1000);
        scrollToEnd(activity);

        // The spinner is turned on by hand, as a pull would, while the page from scrollToEnd is
        // still loading.
        activity.getSwipeRefreshLayout().setRefreshing(true);
        activity.onRefresh();
        assertEquals(0, activity.refreshes);
        // The pull is refused: onRefreshData is not called and the spinner is turned off again.
        assertEquals(false, activity.getSwipeRefreshLayout().isRefreshing());
    }
}
