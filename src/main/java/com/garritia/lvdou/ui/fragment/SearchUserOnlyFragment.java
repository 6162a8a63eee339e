/*
 * Shows a paged list of users whose match is the text in the host activity's search box, fetched
 * from the search-user endpoint and shown through a SearchAllAdapter. The base refresh/load-more
 * fragment calls refreshData and loadMoreData, and both lead into getSearchUser, which keeps
 * pageNum and pageTime as the paging cursor between requests. Pressing Enter in the search box
 * hides the keyboard, saves the query to history and swaps in the combined search fragment.
 * Tapping the box swaps in the history fragment, and an event bus notification of type 6 triggers
 * a refresh.
 */
package com.garritia.lvdou.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garritia.baseframe.config.BaseNotification;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadMoreFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.UserAndPlay;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.adapter.SearchAllAdapter;
import com.garritia.lvdou.utils.SearchHistoryUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserOnlyFragment extends RefreshAndLoadMoreFragment implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SearchHistoryFragment historyFragment;
    private SearchAllFragment searchAllFragment;
    /**
     * Reused row buffer: onResponse clears it first, so it only ever holds the rows built from the
     * latest response before they are handed to the base class.
     */
    private List<UserAndPlay> list = new ArrayList<>();
    /**
     * Starts at 1, is raised on each load-more and lowered again when that request fails.
     */
    private int pageNum = 1;
    /**
     * Set to 0 on refresh and then taken from each successful response. A value of 0 marks the
     * first page, which is the only page that gets the header row.
     */
    private long pageTime = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.search_all_fragment;
    }

    @Override
    protected void initView2(View view) {
        // Paired with the unregister in onDestroyView, so onEvent only runs while this view
        // exists.
        eventBus.register(this);

        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);

        // The adapter gets the search text as it stands when the view is built.
        adapter = new SearchAllAdapter(getActivity(),((EditText)getActivity().findViewById(R.id.search_et)).getText().toString());
        adapter.setHasMoreData(true);
        setAdapter(adapter);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        getActivity().findViewById(R.id.search_et).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 如果 ENTER键被点击了（搜索键）。
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if(imm != null)
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);

                    //保存到历史记录
                    SearchHistoryUtils.saveSearchHistory(getActivity(), "search_history", ((EditText)getActivity().findViewById(R.id.search_et)).getText().toString());

                    //跳转到综合查询Fragment
                    if (getActivity() != null)
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_container, getSearchAllFragment())
                                .commit();

                }
                // Returning false lets the key event carry on to the EditText's own handling, even
                // after Enter has been acted on.
                return false;
            }


        });

        // The first page loads at once, using whatever text is in the search box now.
        getSearchUser(true);
        initListener();
    }

    @Override
    protected void loadMoreData() {
        getSearchUser(false);
    }

    @Override
    protected void refreshData() {
        getSearchUser(true);
    }

    /**
     * Sends condition, an optional currentUid, pageNum, pageTime and a fixed pageSize of 10. For
     * example, a refresh sends page 1 with pageTime 0, and the next load-more sends page 2 with
     * the pageTime from the first response. If that request fails, pageNum drops back to 1, so a
     * retry asks for page 2 again.
     */
    private void getSearchUser(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0l;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("condition", ((EditText)getActivity().findViewById(R.id.search_et)).getText().toString());
        // currentUid is only sent when a user is logged in.
        if(AccountManager.getInstance().getCurrentUser() != null)
            params.put("currentUid", AccountManager.getInstance().getCurrentUser().getuId() + "");
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        params.put("pageSize", 10 + "");

        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_SEARCH_USER), params, new ResultCallback<AbsResponse<UserAndPlay>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoes the increment from load-more so the same page is requested next time.
                if (!isRefresh) pageNum--;
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<UserAndPlay> response) {

                // Cleared before the validity check, so a failed response leaves the buffer empty.
                list.clear();

                if (response == null || !response.isSuccess() || response.getData() == null) {
                    if (!isRefresh) pageNum--;
                    showLoadError();
                    return;
                }
                // Builds one type-3 row for each user. A type-1 header goes first only on the
                // first page. For example, a first page with 3 users gives 4 rows, a later page
                // with 3 users gives 3 rows, and an empty user list gives no rows and no header.
                for (int i = 0; i < response.getData().getUserList().size(); i++){

                    // 第一页时在列表前加入标题项
                    if (i == 0 && pageTime == 0l){
                        if (response.getData().getUserList().size() > 0) {
                            UserAndPlay header = new UserAndPlay();
                            header.setType(1);
                            header.setUserMoreShow(false);
                            list.add(header);
                        }
                    }

                    if (response.getData().getUserList().size() > 0){
                        UserAndPlay up = new UserAndPlay();
                        up.setType(3);
                        up.setUser(response.getData().getUserList().get(i));

                        list.add(up);
                    }
                }

                // Updated only after the loop, so the header check above still sees the pageTime
                // from before this response.
                pageTime = response.getData().getPageTime();


                // The same row list goes to showRefreshData for a refresh and to showMoreData for
                // a load-more.
                if (isRefresh) {
                    showRefreshData(list);
                } else {
                    showMoreData(list);
                }
            }
        });
    }


    /**
     * Created on first use and cached, so repeated taps reuse one instance.
     */
    public SearchHistoryFragment getHistoryFragment() {
        if (historyFragment == null)
            historyFragment = new SearchHistoryFragment();
        return historyFragment;
    }

    public SearchAllFragment getSearchAllFragment() {
        if (searchAllFragment == null)
            searchAllFragment = new SearchAllFragment();
        return searchAllFragment;
    }

    public void initListener() {

        //左上角叉号
        getActivity().findViewById(R.id.left_image).setOnClickListener(this);

        //中间搜索部分
        getActivity().findViewById(R.id.search_et).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:   //左上角叉号

                if (getActivity() == null)
                    return;

                // SearchActy.IS_NEED_FINISH decides between closing the whole activity and going
                // back to the combined search fragment.
                if (SearchActy.IS_NEED_FINISH) {
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_container, getSearchAllFragment())
                            .commit();
                }

                break;

            // Tapping the search box replaces this list with the search history.
            case R.id.search_et:
                if (getActivity() == null)
                    return;
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, getHistoryFragment())
                        .commit();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    /**
     * Posted through runOnUiThread so that refreshData, which reads the search EditText, runs on
     * the main thread whatever thread delivered the event. Only type 6 is handled, and any other
     * type is ignored.
     */
    public void onEvent(final BaseNotification notification) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (notification.getType()) {
                    case 6:
                        refreshData();
                        break;
                }
            }
        });
    }

}
