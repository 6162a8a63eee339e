/*
 * Shows a paged list of consultation bills accepted by the current user, fetched 15 at a time from
 * a GET endpoint. initView2 sets up the adapter and starts the first load. refreshData and
 * loadMoreData both call requestMyAnswerInfo, which resets or advances pageNum and carries the
 * server's pageTime into the next request. Refresh results go to showRefreshData and switch the
 * empty placeholder on or off, while load-more results go to showMoreData.
 */
package com.garritia.lvdou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.BillInfo;
import com.garritia.lvdou.bean.BillList;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.adapter.One2OneConsultAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class AcceptedConsultFragment extends RefreshAndLoadMoreFragment<BillInfo> {

    private One2OneConsultAdapter adapter;
    private RecyclerView mRecyclerView;
    private FrameLayout empty_view;
    private TextView empty_result;
    private ImageView iv_empty;

    /**
     * pageNum goes back to 1 and pageTime to 0 on every refresh; after that, pageTime holds the
     * value from the last successful response, which is sent back with the next request.
     */
    private int pageNum = 1;
    private long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_to_one_consult;
    }

    @Override
    protected void initView2(View view) {
        empty_view = (FrameLayout) view.findViewById(R.id.empty_view);
        empty_result = (TextView) empty_view.findViewById(R.id.empty_result);
        iv_empty = (ImageView) empty_view.findViewById(R.id.iv_empty);

        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        adapter = new One2OneConsultAdapter(getContext(), true, this);
        adapter.setHasMoreData(false);
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Loads the first page as soon as the views are bound.
        refreshData();
    }


    /**
     * When isAutoRefresh is true, the swipe spinner is shown before the request, and nothing is
     * requested if the widget is null. When it is false, the refresh runs without the spinner.
     */
    public void autoRefresh(boolean isAutoRefresh) {
        if(isAutoRefresh) {
            if(getSwipeRefreshWidget() == null) return;

            // mark the list as refreshing
            loadState = 2;
            getSwipeRefreshWidget().setRefreshing(true);
        }

        refreshData();
    }

    @Override
    protected void loadMoreData() {
        requestMyAnswerInfo(false);
    }

    @Override
    protected void refreshData() {
        requestMyAnswerInfo(true);
    }


    /**
     * Trace: a refresh sends pageNum=1 and pageTime=0; a load-more after page 2 sends pageNum=3;
     * if that load-more fails, pageNum drops back to 2, so the next load-more asks for page 3
     * again.
     */
    public void requestMyAnswerInfo(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum += 1;
        }
        Map<String, String> params = new HashMap<>();
        // The user id is sent both as a query parameter and in the URL path through String.format,
        // so getCurrentUser() must return a user here.
        params.put("lawyerId", "" + AccountManager.getInstance().getCurrentUser().getuId());
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        params.put("pageSize", String.valueOf(15));
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_CONSULT_MINE_ACCEPTED_CHARGE_LIST, String.valueOf(AccountManager.getInstance().getCurrentUser().getuId())), params,
                new ResultCallback<AbsResponse<BillList>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Only a load-more rolls back, because a refresh has already pinned
                        // pageNum to 1.
                        if (!isRefresh) pageNum -= 1;
                        ToastUtils.show(getActivity(), "加载列表失败，请稍后重试！");
                    }

                    @Override
                    public void onResponse(AbsResponse<BillList> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            // pageTime is updated for refreshes and load-mores alike, before the
                            // list is dispatched.
                            pageTime = response.getData().getPageTime();
                            if (isRefresh) {
                                // The empty placeholder is only checked on a refresh; an empty
                                // load-more page leaves it as it was.
                                if (response.getData().getBillList().size() == 0) {
                                    empty_result.setText("您还没有接受过咨询");
                                    iv_empty.setImageResource(R.drawable.empty_iv_first);
                                    empty_view.setVisibility(View.VISIBLE);
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                                showRefreshData(response.getData().getBillList());
                            } else {
                                showMoreData(response.getData().getBillList());
                            }
                        } else {
                            // Applies the same rollback and message as onError when the response
                            // is unsuccessful or has no data.
                            if (!isRefresh) pageNum -= 1;
                            ToastUtils.show(getActivity(), "加载列表失败，请稍后重试！");
                        }
                    }
                });
    }
}
