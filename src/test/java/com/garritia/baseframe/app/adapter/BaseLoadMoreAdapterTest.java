/*
 * Checks, under Robolectric, when a load-more adapter adds a footer row after its data and what
 * that footer shows. A small text adapter marks the footer position with Integer.MIN_VALUE. bind
 * creates and binds a holder without any RecyclerView, so the footer's progress and text views can
 * be read. The cases cover a loading page, the empty footer, and a data count that includes a
 * header.
 */
package com.garritia.baseframe.app.adapter;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garritia.baseframe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseLoadMoreAdapterTest {

    /** Rows of text, as the app's adapters bind them. */
    static class TextAdapter extends BaseLoadMoreAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // The footer type sits just past the data, and only while showFooter is on.
            if (position == getDataCount() && showFooter) {
                return Integer.MIN_VALUE;
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    /**
     * The parent for created views; no RecyclerView is needed because holders are created and
     * bound directly.
     */
    private final ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());

    private View bind(BaseLoadMoreAdapter<String, RecyclerView.ViewHolder> adapter, int position) {
        // Goes through the public create and bind calls, with the view type for that position, so
        // the adapter's own footer handling runs.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void theFooterShowsWhileAPageLoadsAndGoesAtTheEnd() {
        TextAdapter adapter = new TextAdapter();
        adapter.setLoading(false);
        adapter.addAll2(Arrays.asList("a", "b"));
        adapter.setShowFooter(true);
        // no more data known yet: no footer row
        assertEquals(2, adapter.getItemCount());

        // After setLoadState(true, false), the same footer request adds the footer as row 3, with
        // a visible spinner and loading text.
        adapter.setLoadState(true, false);
        adapter.setShowFooter(true);
        assertEquals(3, adapter.getItemCount());
        View footer = bind(adapter, 2);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_progress).getVisibility());
        assertEquals("正在加载…", ((TextView) footer.findViewById(R.id.load_more_text)).getText().toString());

        // A new item plus the same load state keeps the count at 3. The item takes index 2, and
        // the footer is no longer counted.
        adapter.addAll2(Collections.singletonList("c"));
        adapter.setLoadState(true, false);
        assertEquals(3, adapter.getItemCount());
        assertEquals("c", ((TextView) bind(adapter, 2)).getText().toString());

        // With load more disabled, asking for the footer again leaves only the three data rows.
        adapter.setLoadMoreEnabled(false);
        adapter.setShowFooter(true);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyFooter() {
        TextAdapter adapter = new TextAdapter();
        // On an empty list, the empty footer is the single row and its spinner is gone.
        adapter.showEmptyView();

        assertEquals(1, adapter.getItemCount());
        View footer = bind(adapter, 0);
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_progress).getVisibility());
        assertEquals("暂无数据", ((TextView) footer.findViewById(R.id.load_more_text)).getText().toString());
    }

    @Test
    public void aHeaderCountedInTheDataPushesTheFooterDown() {
        TextAdapter adapter = new TextAdapter() {
            @Override
            public int getDataCount() {
                // One extra counted row puts the footer at position 3, after the header and two
                // items, so item reads shift down by one.
                return super.getDataCount() + 1;
            }

            @Override
            public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(position == 0 ? "header" : getItem(position - 1));
            }
        };
        adapter.addAll2(Arrays.asList("a", "b"));
        // setLoadState(true, true) on its own, without setShowFooter, is enough here for the
        // footer to be counted.
        adapter.setLoadState(true, true);

        assertEquals(4, adapter.getItemCount());
        assertEquals("header", ((TextView) bind(adapter, 0)).getText().toString());
        assertEquals("b", ((TextView) bind(adapter, 2)).getText().toString());
        assertEquals(Integer.MIN_VALUE, adapter.getItemViewType(3));
    }
}
