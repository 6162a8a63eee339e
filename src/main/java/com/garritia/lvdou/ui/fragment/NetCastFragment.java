/*
 * Loads a paged list of live broadcasts into a RecyclerView that supports pull-to-refresh and
 * load-more. Both gestures go through refresh(), which sets the page number and time cursor, and
 * then requestLivePage sends them along with the current user's id. LivePageCallback wraps each
 * returned Live as a LivePageData, then either replaces or appends the adapter data and keeps
 * liveList in step with it. The fragment and the callback share the paging fields: the callback
 * stores the server's pageTime for the next request and rolls pageNum back when a load-more fails.
 */
package com.garritia.lvdou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garritia.baseframe.ui.fragment.RefreshAndLoadFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.LiveListAdapter;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.http.Response;
import com.garritia.lvdou.http.ValueCallback;
import com.garritia.lvdou.model.Live;
import com.garritia.lvdou.model.LiveInfo;
import com.garritia.lvdou.model.LivePageData;
import com.garritia.lvdou.ui.view.ConsultLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetCastFragment extends RefreshAndLoadFragment{
    /**
     * Holds the same items as the adapter: it is cleared on refresh and extended with every page
     * that loads successfully.
     */
    List<LivePageData> liveList = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Cursor that the server returns with each page and that is sent back with the next request;
     * zero means start from the top.
     */
    long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_list;
    }

    private RecyclerView recyclerView;
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        // One LiveListAdapter serves as both the RecyclerView adapter and the base class's
        // load-more listener.
        loadMoreListener = new LiveListAdapter();
        loadMoreListener.setLoadMoreEnabled(true);
        setLoadMoreListener(loadMoreListener);
        recyclerView.setAdapter(loadMoreListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts the first load as soon as the views are built.
        startRefresh(true);
    }

    public void startRefresh(final boolean showRefreshLayout) {
        if (getSwipeRefreshLayout() != null) {
            loadState = 2;
            getSwipeRefreshLayout().setRefreshing(true);
            // A call with true loads at once; otherwise the spinner shows for 800 ms before the
            // request starts.
            getSwipeRefreshLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefreshData();
                }
            }, showRefreshLayout ? 0 : 800);

        }
    }

    @Override
    protected void onRefreshData() {
        refresh(true);
    }

    @Override
    protected void loadMoreData() {
        refresh(false);
    }

    /**
     * A refresh restarts at page 1 with a zero cursor, while a load-more asks for the next page,
     * e.g. pages 1, 2 and 3 on successive scrolls.
     */
    private void refresh(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        requestLivePage(isRefresh);
    }

    private ConsultLayer loadingView;
    private void requestLivePage(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // The user id is sent only when someone is logged in; otherwise the request carries no
        // currentId.
        if (UserManager.getInstance().getCurrentUser() != null){
            params.put("currentId", String.valueOf(UserManager.getInstance().getCurrentUser().getuId()));
        }
        String url = ApiUrls.LIVE_PAGE_URL;
        params.put("pageNum", pageNum + "");
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        HttpClient.request(url, params, new LivePageCallback(this, isRefresh));
    }

    @Override
    protected void setEmptyShown(boolean isEmpty) {
        // When isEmpty is false the ConsultLayer is shown, and when it is true the layer is
        // hidden; nothing happens until initEmptyView has created it.
        if (!isEmpty) {
            if (loadingView != null) {
                loadingView.show();
            }
        } else {
            if (loadingView != null) {
                loadingView.hide();
            }
        }
    }

    @Override
    protected void initEmptyView(View view) {
        super.initEmptyView(view);
        loadingView = new ConsultLayer(getContext(), view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides and then releases the layer built in initEmptyView; the field is null if that
        // method never ran.
        if (loadingView != null) {
            loadingView.hide();
            loadingView.release();
        }
    }

    /**
     * Each request gets its own callback that records whether it was a refresh, so the response is
     * applied as a replace or an append to match.
     */
    static class LivePageCallback extends ValueCallback<Response<LiveInfo>> {
        private final NetCastFragment fragment;
        private final boolean isRefresh;

        LivePageCallback(NetCastFragment fragment, boolean isRefresh) {
            this.fragment = fragment;
            this.isRefresh = isRefresh;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void success(Response<LiveInfo> response) {
            List<LivePageData> page = new ArrayList<>();
            LiveInfo info = response.getValue();
            // A missing body or list gives an empty page and keeps the previous pageTime; on a
            // refresh this leaves the list empty.
            if (info != null && info.getLiveList() != null) {
                fragment.pageTime = info.getPageTime();
                for (Live live : info.getLiveList()) {
                    LivePageData data = new LivePageData();
                    data.setType(LivePageData.TYPE_LIVE);
                    data.setLive(live);
                    page.add(data);
                }
            }
            // A refresh replaces the adapter data and resets liveList; a load-more appends, so
            // both keep the same order.
            if (isRefresh) {
                fragment.liveList.clear();
                fragment.setData(page);
            } else {
                fragment.appendData(page);
            }
            fragment.liveList.addAll(page);
        }

        @Override
        public void error(Response error) {
            // Undoes the increment from refresh(false) so the next load-more asks for the same
            // page again, e.g. a failed page 3 leaves pageNum at 2.
            if (!isRefresh) {
                fragment.pageNum--;
            }
            fragment.onLoadFailed();
        }
    }
}
