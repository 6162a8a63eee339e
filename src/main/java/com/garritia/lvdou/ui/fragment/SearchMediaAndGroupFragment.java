/*
 * Shows paged search results for the text in the host activity's search box, building list rows
 * from the issue list of each server reply. The base class's refresh and load-more hooks both call
 * getSearchPlay, which sends the query with paging values and the current user id, then passes the
 * rows to showRefreshData or showMoreData. pageNum and pageTime carry over between calls: a
 * refresh resets both, a load-more advances pageNum, and each successful reply replaces pageTime.
 * The fragment also takes over the activity's search box and back image, swapping the shared
 * container to other search fragments on Enter or a tap.
 */
package com.garritia.lvdou.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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

public class SearchMediaAndGroupFragment extends RefreshAndLoadMoreFragment implements View.OnClickListener{

    private RecyclerView mRecyclerView;

    private List<UserAndPlay> list = new ArrayList<>();

    private int pageNum = 1;
    private long pageTime = 0L;

    private SearchHistoryFragment historyFragment;
    private SearchAllFragment searchAllFragment;

    /**
     * Advances or resets paging before sending, so on failure the load-more branch must undo its
     * increment. Example: pageNum 2 becomes 3 for a load-more, and an error puts it back to 2 so
     * the next scroll asks for page 3 again.
     */
    private void getSearchPlay(final boolean refresh) {
        if (refresh) {
            pageNum = 1;
            pageTime = 0L;
        } else {
            pageNum += 1;
        }
        // All values are sent as strings, and the page size is fixed at 10 rows per request.
        Map params = new HashMap();
        params.put("condition", ((EditText) getActivity().findViewById(R.id.search_et)).getText().toString());
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        params.put("pageSize", "10");
        params.put("currentUid", "" + AccountManager.getInstance().getCurrentUserId());
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_NEW_QUERY_BY_PAGING), params, new ResultCallback<AbsResponse<UserAndPlay>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (!refresh) {
                    pageNum -= 1;
                }
                showLoadError();
            }

            @Override
            public void onResponse(AbsResponse<UserAndPlay> response) {
                // The same list object is reused for every reply, so it is cleared first and holds
                // only this page's rows when handed on.
                list.clear();

                if (response != null && response.isSuccess() && response.getData() != null) {

                    for (int i = 0; i < response.getData().getIssueList().size(); i++) {
                        // The header row (type 2) is added only before the first item and only
                        // while pageTime is still 0, which a refresh guarantees. Example: a
                        // refresh returning 3 issues yields 4 rows, the header then three type 4
                        // rows, while a load-more returns just the type 4 rows.
                        if ((i == 0) && pageTime == 0 && response.getData().getIssueList().size() > 0) {
                            UserAndPlay userAndPlay = new UserAndPlay();
                            userAndPlay.setType(2);
                            userAndPlay.setAVMoreShow(false);
                            list.add(userAndPlay);
                        }

                        if (response.getData().getIssueList().size() > 0 ) {
                            UserAndPlay userAndPlay = new UserAndPlay();
                            userAndPlay.setType(4);
                            userAndPlay.setIssue(response.getData().getIssueList().get(i));
                            list.add(userAndPlay);
                        }
                    }
                    // The server's pageTime is kept and sent back with the next load-more, and it
                    // also turns off the header for later pages.
                    pageTime = response.getData().getPageTime();

                    //刷新
                    if (refresh) {
                        showRefreshData(list);
                    } else {
                        //加载更多
                        showMoreData(list);
                    }
                } else {
                    // A failed or empty reply rolls back pageNum the same way as a network error.
                    if (!refresh) {
                        pageNum -= 1;
                    }
                    showLoadError();
                }
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.search_all_fragment;
    }

    @Override
    protected void initView2(View view) {
        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);
        // The adapter field comes from the base class; it is built with the query text as it
        // stands when the view is created.
        adapter = new SearchAllAdapter(getActivity(), ((EditText) getActivity().findViewById(R.id.search_et)).getText().toString());
        adapter.setHasMoreData(true);
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // On Enter key-down, hides the keyboard, saves the query under "search_history", then
        // replaces the container with the cached SearchAllFragment.
        getActivity().findViewById(R.id.search_et).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)&&(event.getAction() == KeyEvent.ACTION_DOWN)){
                    //隐藏键盘
                    if (((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))!=null) {
                        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    SearchHistoryUtils.saveSearchHistory(getActivity(), "search_history",
                            ((EditText) getActivity().findViewById(R.id.search_et)).getText().toString());
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                getSearchAllFragment()).commit();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText and any other
                // handlers still receive it.
                return false;
            }
        });
        // The first page loads as soon as the view is set up.
        getSearchPlay(true);

        initListener();
    }

    @Override
    protected void loadMoreData() {
        getSearchPlay(false);
    }

    @Override
    protected void refreshData() {
        getSearchPlay(true);
    }

    /**
     * Created lazily and cached, so repeated switches reuse one instance.
     */
    public SearchHistoryFragment getHistoryFragment() {
        if (historyFragment == null) {
            historyFragment = new SearchHistoryFragment();
        }
        return historyFragment;
    }

    public SearchAllFragment getSearchAllFragment() {
        if (searchAllFragment == null) {
            searchAllFragment = new SearchAllFragment();
        }
        return searchAllFragment;
    }

    /**
     * Registers this fragment as click handler on views owned by the activity, so it needs the
     * activity layout to be inflated already.
     */
    public void initListener() {
        getActivity().findViewById(R.id.left_image).setOnClickListener(this);
        getActivity().findViewById(R.id.search_et).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image:
                if (getActivity() == null) {
                    return;
                }
                // When the activity flag is set, back closes the whole screen instead of returning
                // to the all-results fragment.
                if (SearchActy.IS_NEED_FINISH) {
                    getActivity().finish();
                    return;
                }
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, getSearchAllFragment()).commit();
                break;
            case R.id.search_et:
                if (getActivity() == null) {
                    return;
                }
                // Tapping the search box switches the container to the search history list.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, getHistoryFragment()).commit();
                break;
        }
    }

}
