/*
 * Shows a paged list of live entries from the same endpoint as the history list, but asks with the
 * status filter "0,1". initView sets up the recycler view and adapter and loads page one. A pull
 * to refresh goes through loadData and a scroll to the end goes through onLoadMore, and both end
 * in loadLiveList. Paging state lives in pageNum and pageTime: pageTime is echoed from each good
 * response into the next request, and pageNum is stepped back when a next-page request fails.
 */
package com.garritia.lvdou.ui.xcxlive;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.xcxlive.BaseXcxLiveInfo;
import com.garritia.lvdou.bean.xcxlive.XcxLiveInfo;
import com.garritia.lvdou.ui.home.LiveListAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XcxLiveListFragment extends BaseListFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Page index sent with each request. A refresh resets it to 1 and load-more raises it before
     * sending.
     */
    private int pageNum = 1;
    /**
     * Server cursor kept between requests. It is 0 on the first page and after each refresh.
     */
    private long pageTime = 0;
    /**
     * Reused for every response and cleared at the start of each load, so it only ever holds the
     * newest page.
     */
    private ArrayList<XcxLiveInfo> liveList = new ArrayList<>();

    private LiveListAdapter liveListAdapter;


    @Override
    protected void initView(View view) {
        emptyLayout = (FrameLayout) view.findViewById(R.id.empty_layout);
        emptyText = (TextView)emptyLayout.findViewById(R.id.empty_text);
        emptyImage = (ImageView)emptyLayout.findViewById(R.id.empty_image);
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        liveListAdapter = new LiveListAdapter(getActivity());
        // The footer is turned off on the adapter itself; the base class handles paging through
        // onLoadMore.
        liveListAdapter.setShowFooter(false);
        setAdapter(liveListAdapter);
        recyclerView.setAdapter(liveListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first page is requested straight away, once the adapter is attached.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xcxlive_list;
    }

    @Override
    protected void onLoadMore() {
        loadLiveList(false);
    }

    @Override
    protected void loadData() {
        loadLiveList(true);
    }

    private void loadLiveList(final boolean refresh) {
        // Emptied first, so the list handed on below contains only the page being loaded.
        liveList.clear();
        if (refresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            // Raised before the call and lowered again in both failure paths. Example: on page 2,
            // a failed load-more sends 3, drops back to 2, and the next scroll sends 3 again.
            pageNum ++;
        }
        Map map = new HashMap();
        map.put("pageNum", "" + pageNum);
        map.put("pageTime", "" + pageTime);
        map.put("status", "" + "0,1");
        ApiRequests.postFormWithAuth(ApiUrls.XCX_LIVE_LIST, map, new ResponseCallback<AbsResponse<BaseXcxLiveInfo>>() {
            @Override
            public void onResponse(AbsResponse<BaseXcxLiveInfo> response) {
                if (null != response && response.isSuccess() && null != response.getData()) {
                    BaseXcxLiveInfo data = response.getData();
                    // Kept even when the page has no items, so the following request uses the
                    // latest cursor.
                    pageTime = response.getData().getPageTime();
                    if (data.getLiveList() != null && data.getLiveList().size() > 0) {
                        liveList.addAll(data.getLiveList());
                    }
                    // A refresh replaces the list and shows or hides the empty view. A next page
                    // is only appended.
                    if (refresh) {
                        if (liveList.size() == 0) {
                            emptyText.setText("还没有收藏您的用户");
                            emptyImage.setImageResource(R.drawable.user_noconcern);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        refreshData(liveList);
                    } else {
                        addMoreData(liveList);
                    }
                } else {
                    // Rolls back the page step so a retry asks for the same page. A refresh
                    // restarts at 1, so it has nothing to undo.
                    if (!refresh) {
                        pageNum --;
                    }
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network error undoes the page step in the same way as a failed response.
                if (!refresh) {
                    pageNum --;
                }
                onRequestError();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }
}
