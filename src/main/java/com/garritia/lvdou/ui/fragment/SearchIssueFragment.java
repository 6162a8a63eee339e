/*
 * Loads paged issue search results for the keyword typed in the host activity's et_search, and
 * switches fl_content_search between the history and result fragments. initView builds the
 * adapter, hooks Enter on et_search, requests the first page and binds clicks. After that, the
 * base class calls loadData for refreshes and onLoadMore for further pages, and both go through
 * loadIssues. pageNum and pageTime carry the paging state from one request to the next.
 */
package com.garritia.lvdou.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.UserAndPlay;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.adapter.UserAndPlayAdapter;
import com.garritia.lvdou.utils.SearchHistoryUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search tab listing issues that match the keyword in et_search. It also swaps the activity's
 * fl_content_search between the history and result fragments.
 */
public class SearchIssueFragment extends BaseListFragment implements View.OnClickListener {
    /**
     * Reused buffer that is emptied at the start of every response and then handed to refreshData
     * or addMoreData.
     */
    private List<UserAndPlay> items = new ArrayList<UserAndPlay>();
    private int pageNum = 1;
    /**
     * Cursor returned by the server. It is 0 until the first successful response after a refresh,
     * and that is the only time the header row is added.
     */
    private long pageTime = 0;
    private RecyclerView recyclerView;
    private SearchHistoryFragment suggestFragment;
    private SearchResultFragment resultFragment;

    /**
     * A refresh restarts at page 1 with pageTime 0, and a load-more asks for the next page.
     * Example: pageNum is 3, a load-more raises it to 4, and if that request fails it drops back
     * to 3, so the next load-more asks for page 4 again.
     */
    private void loadIssues(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        // The keyword is read from the activity's view at call time, so each request uses whatever
        // et_search holds at that moment.
        params.put("condition", ((EditText) getActivity().findViewById(R.id.et_search)).getText().toString());
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        params.put("pageSize", "10");
        params.put("currentUid", SessionManager.getInstance().getUserId() + "");
        ApiRequests.postFormWithAuth(String.format(ApiUrls.SEARCH_ISSUES), params, new ResponseCallback<AbsResponse<UserAndPlay>>() {
            @Override
            public void onResponse(AbsResponse<UserAndPlay> response) {
                items.clear();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Example: a refresh returning three issues gives four rows, a type 2 row with
                    // setAVMoreShow(false) followed by three type 4 rows. A later page of two
                    // issues, sent with a nonzero pageTime, adds just two type 4 rows. An empty
                    // list leaves items empty.
                    for (int i = 0; i < response.getData().getIssueList().size(); i++) {
                        // header row before the first page of results
                        if (i == 0 && pageTime == 0 && response.getData().getIssueList().size() > 0) {
                            UserAndPlay more = new UserAndPlay();
                            more.setType(2);
                            more.setAVMoreShow(false);
                            items.add(more);
                        }
                        if (response.getData().getIssueList().size() > 0) {
                            UserAndPlay ap1 = new UserAndPlay();
                            ap1.setType(4);
                            ap1.setIssue(response.getData().getIssueList().get(i));
                            items.add(ap1);
                        }
                    }
                    // Stored after the loop, so the header test above still sees the pageTime sent
                    // with this request. The next load-more sends the server's new value.
                    pageTime = response.getData().getPageTime();
                    if (isRefresh) {
                        refreshData(items);
                    } else {
                        addMoreData(items);
                    }
                } else {
                    // Only a load-more raised pageNum, so only a load-more needs this rollback.
                    if (!isRefresh) {
                        pageNum--;
                    }
                    onRequestError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (!isRefresh) {
                    pageNum--;
                }
                onRequestError();
            }
        });
    }

    @Override
    protected void initView(View view) {
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        // The adapter gets the et_search text as it stands when initView runs.
        adapter = new UserAndPlayAdapter(getActivity(), ((EditText) getActivity().findViewById(R.id.et_search)).getText().toString());
        adapter.setLoadMoreEnabled(true);
        setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener sits on the activity's et_search. Enter is handled on ACTION_DOWN only, so
        // one key press saves the history once.
        getActivity().findViewById(R.id.et_search).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    //隐藏输入法
                    if ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null){
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    //保存记录
                    SearchHistoryUtils.saveSearchHistory(getActivity(),"search_history",((EditText) getActivity().findViewById(R.id.et_search)).getText().toString());

                    if (getActivity() !=  null) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fl_content_search, getResultFragment())
                                .commit();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still does its
                // own Enter handling.
                return false;
            }
        });
        loadIssues(true);
        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }


    @Override
    protected void onLoadMore() {
        loadIssues(false);
    }

    @Override
    protected void loadData() {
        loadIssues(true);
    }

    /**
     * Created on first use and then reused, so each swap into fl_content_search puts back the same
     * instance.
     */
    public SearchHistoryFragment getSuggestFragment() {
        if (suggestFragment == null) {
            suggestFragment = new SearchHistoryFragment();
        }

        return suggestFragment;
    }

    public SearchResultFragment getResultFragment() {
        if (resultFragment == null) {
            resultFragment = new SearchResultFragment();
        }

        return resultFragment;
    }

    /**
     * These are views owned by the activity. A View keeps one OnClickListener, so whichever
     * fragment binds last receives these clicks.
     */
    public void bindClickListeners() {
        getActivity().findViewById(R.id.iv_back).setOnClickListener(this);
        getActivity().findViewById(R.id.et_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes the activity while SearchActy.isSearching is true. Otherwise it brings the
        // result fragment back into fl_content_search.
        if (id == R.id.iv_back) {
            if (getActivity() != null) {
                if (SearchActy.isSearching) {
                    getActivity().finish();
                    return;
                }
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_content_search, getResultFragment())
                        .commit();
            }

        } else if (id == R.id.et_search) {
            // Tapping the search box puts the history fragment into fl_content_search.
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_content_search, getSuggestFragment())
                        .commit();
            }

        }
    }



}
