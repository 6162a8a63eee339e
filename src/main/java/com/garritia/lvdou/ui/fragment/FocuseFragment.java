/*
 * Loads the signed-in user's followed users page by page into a RecyclerView, with refresh and
 * load-more driven by the RefreshAndLoadMoreFragment base class. Both refreshData and loadMoreData
 * go through requestRelationData. It moves the shared pageNum and pageTime cursor and sends a GET
 * through HttpUtils. On success it wraps each returned user in a RelationUser and hands the page
 * to showRefreshData or showMoreData. A refresh also shows or hides the empty-state view, and
 * initView2 must wire the views and adapter before it starts the first refresh.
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
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.RelationUser;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.adapter.RelationAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocuseFragment extends RefreshAndLoadMoreFragment<RelationUser> {

    private RecyclerView mRecyclerView;
    /**
     * Paging cursor sent with every request: reset to 0 on refresh, then replaced by the pageTime
     * of each successful response.
     */
    private long pageTime = 0;
    /**
     * Page to request: 1 after a refresh, incremented before each load-more and stepped back when
     * that load-more fails.
     */
    private int pageNum = 1;
    private TextView empty_result;
    private ImageView iv_empty;
    private FrameLayout empty_view;
    private RelationAdapter adapter;
    /**
     * focusedUsers and allUsers are both cleared and refilled on every successful response, so
     * they hold only the latest page.
     */
    List<RelationUser> focusedUsers = new ArrayList<>();//关注过的人
    List<RelationUser> spareUsers = new ArrayList<>();//预备关注用户列表
    List<RelationUser> allUsers = new ArrayList<>();//总用户列表
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focuse;
    }


    @Override
    protected void initView2(View v) {
        empty_view = (FrameLayout) v.findViewById(R.id.empty_view);
        empty_result = (TextView) empty_view.findViewById(R.id.empty_result);
        iv_empty = (ImageView) empty_view.findViewById(R.id.iv_empty);
        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);//设置recyclerview，确定item只改变内容，高度不变。
        adapter = new RelationAdapter(getContext());
        adapter.setHasMoreData(false);
        // The adapter is registered with the base class and also attached to the RecyclerView
        // below.
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//设置recycler的布局
        // The first page is requested as soon as setup ends, so the empty-state views must already
        // be found, because the response callback writes to them.
        refreshData();
    }

    public void autoRefresh(boolean isSwipe){
        if(isSwipe){  // 根据swipe值确定是否在刷新的时候显示刷新图标
            // With isSwipe true and no swipe widget, the method returns without loading anything.
            // With isSwipe false it skips the spinner and refreshes directly.
            if(getSwipeRefreshWidget() == null)return;
            loadState = 2;
            getSwipeRefreshWidget().setRefreshing(true);
        }
        refreshData();
    }

    @Override
    protected void loadMoreData() {
        requestRelationData(false);
    }

    @Override
    protected void refreshData() {
        requestRelationData(true);
    }

    private void requestRelationData(final boolean flag){
        // Without a signed-in user no request is sent and the base class shows its load error;
        // this early return also guards the getuId calls below.
        if(AccountManager.getInstance().getCurrentUser() == null){
            showLoadError();
            return;
        }
        if(flag){
            pageTime = 0;
            pageNum = 1;
        }else{
            // Example: with pageNum at 2, load-more asks for page 3; if that fails, onError steps
            // it back to 2, so the next attempt asks for page 3 again.
            pageNum ++;
        }
        Map<String,String> params = new HashMap<>();
        if(AccountManager.getInstance().getCurrentUser() != null) {
            params.put("followFalg", "0");
        }
        params.put("pageNum",pageNum + "");
        params.put("pageTime",pageTime + "");
        params.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        // The user id goes both into the formatted URL and into the uId query parameter.
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_RELATION_LIST_URL,(AccountManager.getInstance().getCurrentUser().getuId())),params,new ResultCallback<AbsResponse<RelationUser>>(){
            @Override
            public void onError(Request request, Exception e) {
                if(!flag) pageNum --;
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<RelationUser> response) {
                if(response != null && response.isSuccess() && response.getData() != null && response.getData().getUserList() != null) {
                    focusedUsers.clear();
                    allUsers.clear();
                    // pageTime is stored before the page is shown, so the next load-more continues
                    // from this response's cursor.
                    pageTime = response.getData().getPageTime();
                    for(int i=0;i<response.getData().getUserList().size();i++) {
                        RelationUser relationUser = new RelationUser();
                        // Every entry built from this response is marked type 1 before it reaches
                        // the adapter.
                        relationUser.setType(1);
                        relationUser.setUser(response.getData().getUserList().get(i));
                        focusedUsers.add(relationUser);
                    }

                    allUsers.addAll(focusedUsers);
                    // Only a refresh touches the empty view: an empty page shows it, a non-empty
                    // page hides it.
                    if(flag) {
                        if(allUsers.size()==0){
                            empty_result.setText("您还没有关注");
                            iv_empty.setImageResource(R.drawable.empty_iv_first);
                            empty_view.setVisibility(View.VISIBLE);
                        }else {
                            empty_view.setVisibility(View.GONE);
                        }
                        showRefreshData(allUsers);
                    }else{
                        showMoreData(allUsers);
                    }
                }else if(!flag){
                    pageNum --;
                }
            }
        });
    }

    ChangeFocuseCountListener listener;
    public void setOnChangeFocuseCountListener(ChangeFocuseCountListener listener){
        this.listener = listener;
    }
    /**
     * Contract for receiving a followed-user count through setFocuseCount, registered with
     * setOnChangeFocuseCountListener.
     */
    public interface ChangeFocuseCountListener{
        void setFocuseCount(int count);
    }

}
