/*
 * Loads a paged list of XcxLiveInfo items from UrlConstant.GET_LIVE_LIST, filtered by status "2",
 * into the RecyclerView that RefreshAndLoadMoreFragment manages. The base class calls refreshData
 * or loadMoreData, and both go through getLiveList. initView2 binds the empty-state views and the
 * adapter, then triggers the first refresh. The callback keeps pageNum and pageTime in step with
 * the server, and only a refresh decides whether the empty view shows.
 */
package com.garritia.lvdou.ui.fragment.xcx;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.xcxlive.BaseXcxLiveInfo;
import com.garritia.lvdou.bean.xcxlive.XcxLiveInfo;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.adapter.main.XcxLiveListAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XcxLiveListHistoryFragment extends RefreshAndLoadMoreFragment implements View.OnClickListener {

    /**
     * Current page: reset to 1 by a refresh and advanced by each load-more. A failed load-more
     * undoes its increment, so the next attempt repeats that page.
     */
    private int pageNum = 1;
    /**
     * Echoes the pageTime from the latest successful response in the next request; it starts from
     * 0 after every refresh.
     */
    private long pageTime = 0;
    private RecyclerView mRecyclerView;
    private XcxLiveListAdapter adapter;
    /**
     * Holds only the items of the response being processed, because every request clears it first.
     */
    private ArrayList<XcxLiveInfo> list = new ArrayList<XcxLiveInfo>();
    private FrameLayout empty_view;
    private TextView empty_result;
    private ImageView iv_empty;

    /**
     * Example: a refresh requests page 1 with pageTime 0, and a following load-more requests page
     * 2 with the pageTime returned by page 1. If that call errors, pageNum returns to 1.
     */
    private void getLiveList(final boolean isFresh) {
        list.clear();
        if (isFresh) {
            this.pageNum = 1;
            this.pageTime = 0;
        } else {
            this.pageNum++;
        }

        //设置请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        params.put("status", "2");

        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_LIVE_LIST, params, new ResultCallback<AbsResponse<BaseXcxLiveInfo>>() {

            @Override
            public void onError(Request request, Exception e) {
                // Only the load-more path incremented pageNum, so only it is rolled back.
                if (!isFresh) {
                    pageNum--;
                }
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<BaseXcxLiveInfo> response) {
                // Anything short of a successful response with data counts as a load error, and
                // pageTime is left unchanged.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    BaseXcxLiveInfo baseXcxLiveInfo = response.getData();
                    pageTime = response.getData().getPageTime();
                    if (baseXcxLiveInfo.getLiveList() != null && baseXcxLiveInfo.getLiveList().size() > 0) {
                        list.addAll(baseXcxLiveInfo.getLiveList());
                    }
                    // The empty view is decided only on refresh; an empty extra page just goes to
                    // showMoreData.
                    if (isFresh) {
                        if (list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_result.setText("还没有收藏您的用户");
                            iv_empty.setImageResource(R.drawable.empty_iv_first);
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                        showRefreshData(list);
                    } else {
                        showMoreData(list);
                    }
                } else {
                    if (!isFresh) {
                        pageNum--;
                    }
                    showLoadError();
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fag_xcx_livelist;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView2(View view) {
        empty_view = (FrameLayout) view.findViewById(R.id.empty_view);
        empty_result = (TextView) empty_view.findViewById(R.id.empty_result);
        iv_empty = (ImageView) empty_view.findViewById(R.id.iv_empty);
        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        adapter = new XcxLiveListAdapter(getActivity());
        // The more-data flag starts off, and the one adapter is given both to the base class via
        // setAdapter and to the RecyclerView itself.
        adapter.setHasMoreData(false);
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load runs only after the empty-state views are found, because the response
        // callback uses them.
        refreshData();
    }

    @Override
    protected void loadMoreData() {
        this.getLiveList(false);
    }

    @Override
    protected void refreshData() {
        this.getLiveList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the base class's eventBus after the base teardown has run.
        eventBus.unregister(this);
    }
}
