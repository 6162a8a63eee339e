/*
 * Runs a search with the text from the host's search box and lists the matching users and
 * questions in one RecyclerView with section headers. search posts the query, then turns the reply
 * into UserAndPlay rows: a user header, every returned user, a question header and at most three
 * questions. When one section has more results than shown and the other is empty, it replaces
 * itself with the dedicated user or question fragment. Taps on the search box bring back the
 * cached history fragment, cancel finishes the activity, and an event of type 5 from the event bus
 * reruns the search.
 */
package com.garritia.lvdou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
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
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果Fragment
 */
public class SearchResultFragment extends BaseListFragment implements View.OnClickListener {
    private RecyclerView resultList;
    /**
     * Rows built from the last reply. The list is cleared and rebuilt on each successful reply
     * before it goes to the adapter.
     */
    List<UserAndPlay> items = new ArrayList<>();
    private void search(final boolean refresh) {
        Map<String, String> map = new HashMap<>();
        // The query text is read from the host's search box on every call, so a rerun uses
        // whatever text it holds then; limitNum is sent as 10.
        map.put("condition",((EditText)getActivity().findViewById(R.id.et_search)).getText().toString());
        map.put("limitNum", "10");
        // The current user's ID is sent only when someone is signed in.
        if (SessionManager.getInstance().getUser() != null) {
            map.put("currentUid", "" + SessionManager.getInstance().getUser().getuId());
        }
        String url = String.format(ApiUrls.SEARCH_URL);
        ApiRequests.postFormWithAuth(url, map, new ResponseCallback<AbsResponse<UserAndPlay>>() {
            @Override
            public void onError(Request request, Exception e) {
                onRequestError();
                // On a failed refresh the empty layout and its text are shown, if the view still
                // exists.
                if(refresh && SearchResultFragment.this.getView() != null){
                    SearchResultFragment.this.getView().findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
                    SearchResultFragment.this.getView().findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponse(AbsResponse<UserAndPlay> response) {
                if (null != response) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            items.clear();
                            // isSearching is reset on each reply and set again only when this
                            // fragment hands over to the user or question list.
                            SearchActy.isSearching = false;
                            synchronized (this) {
                                // Row types: 1 is the user header, 3 a user, 2 the question
                                // header, 4 a question. E.g. 2 users with userTotal 5 and 4
                                // questions with issueTotal 4 give 1+2+1+3 = 7 rows, with both
                                // headers' more flags set.
                                for (int i = 0; i < response.getData().getUserList().size(); i++) {
                                        if (i == 0) {
                                            if (response.getData().getUserList().size() > 0) {
                                                UserAndPlay play = new UserAndPlay();
                                                play.setType(1);
                                                // More than three users overall sets the header's
                                                // more flag. If no questions came back, the whole
                                                // view is also replaced by the user list fragment.
                                                if (response.getData().getUserTotal() > 3) {
                                                    if(response.getData().getIssueList().size() == 0 && response.getData().getUserList().size() != 0 && getActivity() != null){
                                                        SearchActy.isSearching = true;
                                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_search,getUserFragment()).commitAllowingStateLoss();
                                                    }
                                                    play.setUserMoreShow(true);
                                                } else {
                                                    play.setUserMoreShow(false);
                                                }
                                                items.add(play);
                                            }
                                        }

                                    if (response.getData().getUserList().size() > 0) {
                                        UserAndPlay play = new UserAndPlay();
                                        play.setType(3);
                                        play.setUser(response.getData().getUserList().get(i));
                                        items.add(play);
                                    }

                                }
                            }
                            int count;
                            // Questions are capped at three rows, e.g. 5 returned give 3.
                            if (response.getData().getIssueList().size() > 3) {
                                count = 3;
                            } else {
                                count = response.getData().getIssueList().size();
                            }

                            for (int i = 0; i < count; i++) {

                                    if (i == 0) {
                                        if (count > 0) {
                                            UserAndPlay play = new UserAndPlay();
                                            if (response.getData().getIssueTotal() > 3) {
                                                // A question total over three with no users at all
                                                // hands over to the question list fragment.
                                                if(response.getData().getUserTotal() == 0 && getActivity() != null){
                                                    SearchActy.isSearching = true;
                                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_search,getIssueFragment()).commitAllowingStateLoss();
                                                }
                                                play.setAVMoreShow(true);
                                            } else {
                                                play.setAVMoreShow(false);
                                            }
                                            play.setType(2);
                                            items.add(play);
                                        }
                                    }

                                if (count > 0) {
                                    UserAndPlay play = new UserAndPlay();
                                    play.setType(4);
                                    play.setIssue(response.getData().getIssueList().get(i));
                                    items.add(play);
                                }
                            }
                            // With neither users nor questions, the empty layout shows a
                            // no-results text; otherwise it is hidden.
                            if(response.getData().getIssueList().size() == 0 && response.getData().getUserList().size() == 0){
                                if(SearchResultFragment.this.getView() != null){
                                    SearchResultFragment.this.getView().findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
                                    SearchResultFragment.this.getView().findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                                    ((TextView)SearchResultFragment.this.getView().findViewById(R.id.tv_empty)).setText("搜索无相关内容");
                                }
                            }else{
                                if(SearchResultFragment.this.getView() != null){
                                    SearchResultFragment.this.getView().findViewById(R.id.layout_empty).setVisibility(View.GONE);
                                    SearchResultFragment.this.getView().findViewById(R.id.tv_empty).setVisibility(View.GONE);
                                }
                            }
                            // A refresh replaces the adapter rows; the reply has no further page,
                            // so a load-more appends nothing.
                            if (refresh) {
                                refreshData(items);
                            } else {
                                addMoreData(new ArrayList<UserAndPlay>());
                            }

                        }
                    }
                }
            }

        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initView(View view) {
        // Registered here and unregistered in onDestroyView, so onEvent runs only while the view
        // exists.
        eventBus.register(this);
        resultList = getRecyclerView();
        resultList.setHasFixedSize(true);
        // The adapter is given the search text at creation.
        adapter = new UserAndPlayAdapter(getActivity(), ((EditText)getActivity().findViewById(R.id.et_search)).getText().toString());
        adapter.setLoading(true);
        setAdapter(adapter);
        resultList.setAdapter(adapter);
        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        search(true);
        // These click bindings replace the ones the history fragment set on the same host views.
        bindClickListeners();
    }

    @Override
    protected void onLoadMore() {
        // Load-more sends the same query again with refresh false.
        search(false);
    }

    @Override
    protected void loadData() {
        search(true);
    }

    private SearchHistoryFragment historyFragment;
    /**
     * Returns one cached history fragment, so switching back and forth does not create new ones.
     */
    public SearchHistoryFragment getHistoryFragment() {
        if (historyFragment == null) {
            historyFragment = new SearchHistoryFragment();
        }
        return historyFragment;
    }
    private SearchIssueFragment issueFragment;
    /**
     * The question and user list fragments are likewise created once and reused on later
     * handovers.
     */
    public SearchIssueFragment getIssueFragment() {
        if (issueFragment == null) {
            issueFragment = new SearchIssueFragment();
        }
        return issueFragment;
    }
    private SearchUserFragment userFragment;
    public SearchUserFragment getUserFragment() {
        if (userFragment == null) {
            userFragment = new SearchUserFragment();
        }
        return userFragment;
    }
    @Override
    public void onClick(View v) {
        // Cancel finishes the host; a tap on the search box swaps the cached history fragment back
        // into the content container.
        switch (v.getId()){
            case R.id.layout_search_cancle:
                if(getActivity() != null)
                    getActivity().finish();
                break;
            case R.id.et_search:
                if(getActivity() != null)
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_content_search,getHistoryFragment()).commit();
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }
    public void onEvent(final EventMessage event) { // 更新列表
        // The reload is posted to the UI thread, since loadData ends up touching views; only type
        // 5 reloads.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 5) {
                         loadData();
                }
            }
        });
    }
    public void bindClickListeners(){
        // Points the host's cancel button and search box at this fragment's onClick.
        getActivity().findViewById(R.id.layout_search_cancle).setOnClickListener(this);
        getActivity().findViewById(R.id.et_search).setOnClickListener(this);
    }
}
