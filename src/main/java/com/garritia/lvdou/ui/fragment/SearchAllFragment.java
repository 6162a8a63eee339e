/*
 * Shows combined search results for the text in the host activity's search box: a user section
 * followed by at most three questions, each section opened by a header row. getSearchAll builds
 * that flat list from one response and marks each row by type (1 user header, 3 user, 2 question
 * header, 4 question) for SearchAllAdapter. When one kind of result has more than three hits and
 * the other kind has none, it swaps the container to a user-only or media-and-group fragment and
 * sets SearchActy.IS_NEED_FINISH. Tapping the search box swaps in the history fragment, and an
 * EventBus notification of type 5 reruns the search.
 */
package com.garritia.lvdou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAllFragment extends RefreshAndLoadMoreFragment implements View.OnClickListener{

    /**
     * Created on first use by the getters below and reused afterwards, so each swap into the
     * container uses the same instance.
     */
    private SearchHistoryFragment historyFragment;
    private SearchMediaAndGroupFragment searchMediaAndGroupFragment;
    private SearchUserOnlyFragment searchUserOnlyFragment;
    /**
     * Flat row list handed to the adapter; rebuilt from scratch on each successful response and
     * shown again as it is on a failed refresh.
     */
    List<UserAndPlay> userAndPlayList = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.search_all_fragment;
    }

    @Override
    protected void initView2(View view) {
        eventBus.register(this);

        mRecyclerView = getRecyclerView();
        mRecyclerView.setHasFixedSize(true);

        // The adapter gets the query text as it stands when the view is created, read from the
        // host activity's search box, so R.id.search_et must exist in the activity layout.
        adapter = new SearchAllAdapter(getActivity(), ((EditText) getActivity().findViewById(R.id.search_et)).getText().toString());
        adapter.setHasMoreData(true);
        setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The first search runs at once, without waiting for a pull-to-refresh.
        getSearchAll(true);

        initListener();

    }

    public SearchHistoryFragment getHistoryFragment(){
        if(historyFragment==null){
            historyFragment = new SearchHistoryFragment();
        }
        return historyFragment;
    }

    public SearchMediaAndGroupFragment getSearchMediaAndGroupFragment(){
        if(searchMediaAndGroupFragment==null){
            searchMediaAndGroupFragment = new SearchMediaAndGroupFragment();
        }
        return searchMediaAndGroupFragment;
    }

    public SearchUserOnlyFragment getSearchUserOnlyFragment(){
        if(searchUserOnlyFragment==null){
            searchUserOnlyFragment = new SearchUserOnlyFragment();
        }
        return searchUserOnlyFragment;
    }

    @Override
    protected void loadMoreData() {
        getSearchAll(false);
    }

    @Override
    protected void refreshData() {
        getSearchAll(true);
    }

    /**
     * Both views belong to the host activity, not this fragment, so this only works while the
     * fragment is attached.
     */
    public void initListener(){
        getActivity().findViewById(R.id.left_image).setOnClickListener(this);
        getActivity().findViewById(R.id.search_et).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image:
                if(getActivity()!=null){
                    getActivity().finish();
                }
                break;
            case R.id.search_et:
                if(getActivity()!=null){
                    // Tapping the search box replaces these results with the history fragment in
                    // the activity's container.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,getHistoryFragment() ).commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: 2 users with userTotal 2 and 4 questions with issueTotal 4 give [user header, 2
     * users, question header with more shown, 3 questions].
     */
    private void getSearchAll(final boolean isRefresh){
        Map params = new HashMap();
        // The query is read at request time, so a refresh after an edit searches the new text.
        params.put("condition", ((EditText) getActivity().findViewById(R.id.search_et)).getText().toString());
        params.put("limitNum","10");
        if(AccountManager.getInstance().getCurrentUser()!=null){
            // currentUid is sent only when a user is logged in.
            params.put("currentUid", String.valueOf(AccountManager.getInstance().getCurrentUser().getuId()));
        }
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_NEW_QUERY), params, new ResultCallback<AbsResponse<UserAndPlay>>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed refresh shows the rows already built again (empty on the first run),
                // and a failed load-more adds nothing; the empty view appears only when there are
                // no rows at all.
                if (isRefresh) {
                    showRefreshData(userAndPlayList);
                } else {
                    showMoreData(new ArrayList<UserAndPlay>());
                }
                if (userAndPlayList.isEmpty() && getView() != null) {
                    getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(AbsResponse<UserAndPlay> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    userAndPlayList.clear();
                    // Reset on each response; it becomes true only when the container is swapped
                    // to a single-kind fragment below.
                    SearchActy.IS_NEED_FINISH = false;
                    synchronized(this) {

                        // Users are not capped: every returned user becomes a type 3 row, with one
                        // type 1 header before the first.
                        for (int i = 0; i < response.getData().getUserList().size(); i++) {
                            if (i == 0 && response.getData().getUserList().size() > 0) {
                                UserAndPlay userInfo = new UserAndPlay();
                                userInfo.setType(1);
                                // More than three users in total turns on the header's more link;
                                // if the response also has an empty question list, the result goes
                                // to the user-only fragment, for example userTotal 5 with no
                                // issues.
                                if (response.getData().getUserTotal() > 3) {
                                    if (response.getData().getIssueList().size() == 0 && response.getData().getUserList().size() != 0) {
                                        if (getActivity() != null) {
                                            SearchActy.IS_NEED_FINISH = true;

                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, getSearchUserOnlyFragment()).commitAllowingStateLoss();
                                        }
                                    }
                                    userInfo.setUserMoreShow(true);
                                } else {
                                    userInfo.setUserMoreShow(false);
                                }
                                userAndPlayList.add(userInfo);
                            }
                            if (response.getData().getUserList().size() > 0) {
                                UserAndPlay userInfo = new UserAndPlay();
                                userInfo.setType(3);
                                userInfo.setUser(response.getData().getUserList().get(i));
                                userAndPlayList.add(userInfo);
                            }
                        }
                    }
                    int size = 0;
                    // Questions are capped at three rows, so five returned give size 3 and four
                    // rows including the type 2 header.
                    if (response.getData().getIssueList().size() > 3) {
                        size = 3;
                    } else {
                        size = response.getData().getIssueList().size();
                    }
                    for (int i = 0; i < size; i++) {
                        if (i == 0 && size > 0) {
                            UserAndPlay userInfo = new UserAndPlay();
                            // More than three questions in total turns on the header's more link,
                            // and with userTotal 0 the container also switches to the
                            // media-and-group fragment.
                            if (response.getData().getIssueTotal() > 3) {
                                if (response.getData().getUserTotal() == 0) {
                                    if (getActivity() != null) {
                                        SearchActy.IS_NEED_FINISH = true;
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, getSearchMediaAndGroupFragment()).commitAllowingStateLoss();
                                    }
                                }
                                userInfo.setAVMoreShow(true);
                            } else {
                                userInfo.setAVMoreShow(false);
                            }

                            userInfo.setType(2);
                            userAndPlayList.add(userInfo);
                        }
                        if (size > 0) {
                            UserAndPlay userInfo = new UserAndPlay();
                            userInfo.setType(4);
                            userInfo.setIssue(response.getData().getIssueList().get(i));
                            userAndPlayList.add(userInfo);

                        }
                    }

                    // Checks the returned lists, not the totals: when both are empty, the empty
                    // view and the 搜索无相关内容 message are shown; otherwise both are hidden.
                    if(response.getData().getIssueList().size()==0 && response.getData().getUserList().size()==0){
                        if(getView()!=null){
                            getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            getView().findViewById(R.id.empty_result).setVisibility(View.VISIBLE);
                            ((TextView)getView().findViewById(R.id.empty_result)).setText("搜索无相关内容");
                        }
                    }else{
                        if(getView()!=null){
                            getView().findViewById(R.id.empty_view).setVisibility(View.GONE);
                            getView().findViewById(R.id.empty_result).setVisibility(View.GONE);
                        }
                    }

                    // Load-more hands over an empty list because each request carries no page
                    // parameter and returns the whole result set; hasMoreData is then switched off
                    // after every successful response.
                    if (isRefresh) {
                        showRefreshData(userAndPlayList);
                    }else{
                        showMoreData(new ArrayList<UserAndPlay>());
                    }
                    adapter.setHasMoreData(false);

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here, matching the registration made in initView2 when the view is built.
        eventBus.unregister(this);
    }

    public void onEvent(final BaseNotification notification) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 5 reruns the search as a refresh with the current search text.
                if (notification.getType() == 5) {
                    refreshData();
                }
            }
        });
    }
}
