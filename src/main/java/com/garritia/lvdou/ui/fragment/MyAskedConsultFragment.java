/*
 * Lists the consultations the signed-in user has started, loading them page by page into a
 * RecyclerView through the RefreshAndLoadMoreFragment hooks. Both refresh and load-more go through
 * requestMyAnswerInfo. It opens the login screen when nobody is signed in; otherwise it updates
 * the pageNum and pageTime cursor and requests pages of 15. Successful responses feed the bill
 * list to showRefreshData or showMoreData. Any failure shows a toast and undoes a load-more step,
 * and a refresh also shows or hides the empty-state view.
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
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.adapter.One2OneConsultAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 我提问的咨询列表
 */
public class MyAskedConsultFragment extends RefreshAndLoadMoreFragment<BillInfo> {
    private RecyclerView mRecyclerView;
    private One2OneConsultAdapter adapter;

    /**
     * Paging cursor: a refresh resets it to page 1 and time 0, load-more increments pageNum, and
     * each successful response replaces pageTime.
     */
    private int pageNum = 1;
    private long pageTime = 0L;
    private TextView empty_result;
    private ImageView iv_empty;
    private FrameLayout empty_view;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one_to_one_consult;
    }

    @Override
    protected void initView2(View v) {
        empty_view = (FrameLayout) v.findViewById(R.id.empty_view);
        empty_result = (TextView) empty_view.findViewById(R.id.empty_result);
        iv_empty = (ImageView) empty_view.findViewById(R.id.iv_empty);
        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);//设置recyclerview，确定item只改变内容，高度不变。
        // The adapter receives this fragment as well as the context.
        adapter = new One2OneConsultAdapter(getContext(), false,this);
        adapter.setHasMoreData(false);
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//设置recycler的布局
        // The first page is requested once the empty-state views and adapter are in place, since
        // the response callback uses both.
        refreshData();
    }

    public void autoRefresh(boolean isSwipe){
        if(isSwipe){  // 根据swipe值确定是否在刷新的时候显示刷新图标
            // With isSwipe true and no swipe widget, the method returns without loading; with
            // isSwipe false it refreshes without the spinner.
            if(getSwipeRefreshWidget() == null)return;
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
     * 请求咨询消息列表
     */
    public void requestMyAnswerInfo(final boolean flag){
        // With no signed-in user, LoginActy is opened and pageNum and pageTime stay unchanged.
        if(AccountManager.getInstance().getCurrentUser() == null) {
            openActivity(LoginActy.class);
            return;
        }
        if(flag){
            pageNum = 1;
            pageTime =0L;
        }else{
            pageNum ++;
        }
        Map<String ,String> params = new HashMap<>();
        params.put("uId", AccountManager.getInstance().getCurrentUser().getuId() + "");
        params.put("pageNum",pageNum+"");
        params.put("pageTime",pageTime+"");
        // Each request asks for a page size of 15 alongside the cursor values.
        params.put("pageSize",String.valueOf(15));
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_CONSULT_MINE_PUBLISH_CHARGE_LIST, String.valueOf(AccountManager.getInstance().getCurrentUser().getuId())), params,new ResultCallback<AbsResponse<BillList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!flag) pageNum --;
                ToastUtils.show(getActivity(), "加载列表失败，请稍后重试！");
            }

            @Override
            public void onResponse(AbsResponse<BillList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // 设置偏移数据
                    pageTime = response.getData().getPageTime();
                    if(flag) {
                        // Only a refresh checks for emptiness: an empty first page shows the empty
                        // view, otherwise it is hidden.
                        if(response.getData().getBillList().size()==0){
                            empty_result.setText("您还没有发起过咨询");
                            iv_empty.setImageResource(R.drawable.empty_iv_first);
                            empty_view.setVisibility(View.VISIBLE);
                        }else {
                            empty_view.setVisibility(View.GONE);
                        }
                        showRefreshData(response.getData().getBillList());
                    }else{
                        showMoreData(response.getData().getBillList());
                    }
                } else {
                    // Example: load-more moves pageNum from 2 to 3; an unusable response puts it
                    // back to 2, so the next scroll requests page 3 again.
                    if (!flag) pageNum --;
                    ToastUtils.show(getActivity(), "加载列表失败，请稍后重试！");
                }
            }
        });
    }


}
