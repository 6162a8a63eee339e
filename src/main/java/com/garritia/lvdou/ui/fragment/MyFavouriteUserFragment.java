/*
 * Shows, as a paged list, the users that the lawyer-users endpoint returns for the current
 * account, and reports the server's total count to a registered listener. refreshData asks for
 * page one and loadMoreData asks for the next page; both go through getUsersList. It sends uId,
 * pageNum and pageTime, stores the returned pageTime for the next load-more, and passes the rows
 * to showRefreshData or showMoreData. A failed load-more steps pageNum back so a retry asks for
 * the same page. A refresh that returns no rows shows the empty view instead of the list.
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
import com.garritia.lvdou.bean.Favorite;
import com.garritia.lvdou.bean.FavoriteInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.adapter.LawyerUsersAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 简述：我收藏的用户
 */
public class MyFavouriteUserFragment extends RefreshAndLoadMoreFragment {

    private RecyclerView mRecyclerView;
    /**
     * Holds only the latest response's rows. It is cleared at the start of each request and
     * replaced by the server's list in the callback.
     */
    private ArrayList<Favorite> list = new ArrayList<>();
    private LawyerUsersAdapter adapter;
    private FrameLayout empty_view;
    private ImageView iv_empty;
    private TextView empty_result;

    //请求加载页数
    private int pageNum = 1;
    //下次加载数据的标识，加载时获取返回的新时间，加载更多时传递该时间
    private long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favourite_user_or_lawyer;
    }

    @Override
    protected void initView2(View view) {
        // The empty view's text and image are filled in only when a refresh returns zero rows.
        empty_view=(FrameLayout)view.findViewById(R.id.empty_view);
        empty_result=(TextView)empty_view.findViewById(R.id.empty_result);
        iv_empty=(ImageView)empty_view.findViewById(R.id.iv_empty);
        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        adapter = new LawyerUsersAdapter(getActivity(), getActivity()); //这里实例化适配器
        adapter.setHasMoreData(false);
        setAdapter(adapter);  //把适配器交给管理类，非常重要
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loads page one right after the views are built. This is the first point at which a
        // response, and so a call to userNumCountListener, can happen.
        refreshData();
    }

    /**
     * With loading true, this sets loadState to 2 and shows the swipe spinner, or does nothing at
     * all if the swipe widget is not available yet. With false, it refreshes without the spinner.
     */
    public void autoRefresh(boolean loading) {
        if (loading) {
            if (getSwipeRefreshWidget() == null) {
                return;
            }

            loadState = 2;
            getSwipeRefreshWidget().setRefreshing(true);
        }
        refreshData();
    }

    @Override
    protected void loadMoreData() {
        getUsersList(false);
    }

    @Override
    protected void refreshData() {
        getUsersList(true);
    }
    /**
     * Receives the totalCount field of every successful response, from load-more pages as well as
     * refreshes.
     */
    public interface ChangeUserNumCountListener {
        public void setUserNumCount(int totalCount);
    }

     /**
      * Set through setOnChangeUserNumCountListener. onResponse calls it without a null check, so a
      * listener must be registered before the first successful response arrives.
      */
     ChangeUserNumCountListener userNumCountListener;

    public void setOnChangeUserNumCountListener(ChangeUserNumCountListener userNumCountListener) {
        this.userNumCountListener = userNumCountListener;
    }
    /**
     * 获取用户列表
     *
     * @param isRefresh
     */
    private void getUsersList(final boolean isRefresh) {
        // The holder list is emptied even when the login check below stops the request from being
        // sent.
        list.clear();
        // A refresh resets to page 1 and pageTime 0. A load-more moves the page on before sending:
        // for example, from 2 to 3, together with the pageTime saved from the last response.
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        // With no logged-in user, the login screen opens and nothing is requested.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            openActivity(LoginActy.class);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        // The user id is formatted into the URL and also sent as the uId parameter.
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_LAWYERS_USERS,
                AccountManager.getInstance().getCurrentUserId()), params, new ResultCallback<AbsResponse<FavoriteInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Only a load-more undoes its increment, keeping pageNum on the last page that
                // actually loaded.
                if (!isRefresh) {
                    pageNum--;
                }
                // The error state is shown only while the fragment is still attached to an
                // activity.
                if (getActivity() != null) {
                    showLoadError();
                }
            }

            @Override
            public void onResponse(AbsResponse<FavoriteInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    pageTime = response.getData().getPageTime();
                    // The rows come from the lawyer-users list in the response, not from the
                    // favourites list.
                    list = response.getData().getLawyerUsersList();
                    // The count is reported before the rows are shown.
                    userNumCountListener.setUserNumCount(response.getData().getTotalCount());
                    // On a refresh, zero rows show the empty view with its not-yet-favourited
                    // text, and any rows hide it. A load-more passes its rows to showMoreData and
                    // leaves the empty view as it is.
                    if (isRefresh) {
                        if (list.size() == 0) {
                            empty_result.setText("还没有收藏您的用户");
                            iv_empty.setImageResource(R.drawable.empty_iv_first);
                            empty_view.setVisibility(View.VISIBLE);
                        }
                        else {
                            empty_view.setVisibility(View.GONE);
                        }
                        showRefreshData(list);
                        return;
                    }
                    showMoreData(list);
                } else {
                    // A null, unsuccessful or data-less response takes the same path as a network
                    // error.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    if (getActivity() != null) {
                        showLoadError();
                    }
                }
            }
        });
    }

}
