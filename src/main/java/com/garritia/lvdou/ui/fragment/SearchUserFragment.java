/*
 * Loads paged user search results for the keyword in the host activity's et_search, reloads them
 * when an event of type 6 arrives, and switches fl_content_search between the history and result
 * fragments. initView registers with eventBus, builds the adapter, handles Enter on et_search,
 * requests the first page and binds clicks. onDestroyView unregisters from eventBus. Refreshes,
 * load-mores and event-driven reloads all run through loadUsers, which keeps pageNum and pageTime
 * across requests.
 */
package com.garritia.lvdou.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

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
import com.garritia.lvdou.utils.SearchHistoryUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchUserFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Reused buffer that is emptied at the start of every response callback and filled with the
     * rows to pass on.
     */
    private List<UserAndPlay> items = new ArrayList<UserAndPlay>();
    /**
     * pageNum is the page being asked for. pageTime is the cursor from the last successful
     * response, and it is 0 right after a refresh.
     */
    private int pageNum = 1;
    private long pageTime = 0;
    private RecyclerView recyclerView;
    private SearchHistoryFragment suggestFragment;
    private SearchResultFragment resultFragment;

    /**
     * A refresh starts over at page 1 with pageTime 0, and a load-more asks for the next page.
     * Example: after pages 1 and 2 have loaded, a load-more sends pageNum 3, and a failure puts it
     * back to 2.
     */
    private void loadUsers(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("condition", ((EditText) getActivity().findViewById(R.id.et_search)).getText().toString());
        if (SessionManager.getInstance().getUser()!=null){
            // currentUid is sent only when the session holds a user object. With no user, the
            // request goes out without it.
            params.put("currentUid", SessionManager.getInstance().getUser().getuId() + "");
        }
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        params.put("pageSize", "10");
        ApiRequests.postFormWithAuth(String.format(ApiUrls.SEARCH_USERS), params, new ResponseCallback<AbsResponse<UserAndPlay>>() {
            @Override
            public void onResponse(AbsResponse<UserAndPlay> response) {
                items.clear();
                if (response != null && response.isSuccess() && response.getData() != null) {

                    // Example: a first page of two users yields three rows, a type 1 row with
                    // setUserMoreShow(false) followed by two type 3 rows. Later pages, sent with a
                    // nonzero pageTime, add only type 3 rows. An empty list adds nothing.
                    for (int i = 0; i < response.getData().getUserList().size(); i++) {
                        // header row before the first page of results
                        if (i == 0 && pageTime == 0 && response.getData().getUserList().size() > 0) {
                            UserAndPlay ap = new UserAndPlay();
                            ap.setType(1);
                            ap.setUserMoreShow(false);
                            items.add(ap);
                        }
                        if (response.getData().getUserList().size() > 0) {
                            UserAndPlay ap1 = new UserAndPlay();
                            ap1.setType(3);
                            ap1.setUser(response.getData().getUserList().get(i));
                            items.add(ap1);
                        }
                    }
                    // Saved only on success. The header test in the loop has already used the old
                    // value, and the next load-more sends this new cursor back.
                    pageTime = response.getData().getPageTime();
                    if (isRefresh) {
                        refreshData(items);
                    } else {
                        addMoreData(items);
                    }
                } else {
                    // A failed refresh leaves pageNum at 1. A failed load-more undoes its
                    // increment, so the same page is asked for again.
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
        // Paired with the unregister in onDestroyView.
        eventBus.register(this);
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        adapter = new UserAndPlayAdapter(getActivity(), ((EditText) getActivity().findViewById(R.id.et_search)).getText().toString());
        adapter.setLoadMoreEnabled(true);
        setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // This is the same activity EditText the issue tab hooks. A View holds a single
        // OnKeyListener, so the last fragment to set one handles Enter. Acting only on ACTION_DOWN
        // keeps one press from saving the keyword twice.
        getActivity().findViewById(R.id.et_search).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏输入法
                    if ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    //保存记录
                    SearchHistoryUtils.saveSearchHistory( getActivity(),"search_history", ((EditText) getActivity().findViewById(R.id.et_search)).getText().toString());

                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fl_content_search, getResultFragment())
                                .commit();
                    }
                }
                // Returning false leaves the event unconsumed for the EditText's own handling.
                return false;
            }
        });
        // The first page is requested with whatever text et_search already holds.
        loadUsers(true);
        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }


    @Override
    protected void onLoadMore() {
        loadUsers(false);
    }

    @Override
    protected void loadData() {
        loadUsers(true);
    }

    /**
     * Created once and cached, so repeated swaps reuse the same history fragment.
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
     * A View keeps one OnClickListener, so whichever fragment binds last receives these clicks.
     */
    public void bindClickListeners() {
        getActivity().findViewById(R.id.iv_back).setOnClickListener(this);
        getActivity().findViewById(R.id.et_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {

            if (getActivity() != null) {
                // While SearchActy.isSearching is true, back closes the activity. Otherwise it
                // returns fl_content_search to the result fragment.
                if (SearchActy.isSearching ) {
                    getActivity().finish();
                    return;
                }
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_content_search, getResultFragment())
                        .commit();
            }

        } else if (id == R.id.et_search) {
            // Tapping the search box shows the history fragment.
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_content_search, getSuggestFragment())
                        .commit();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventBus.unregister(this);
    }

    /**
     * The work is moved to the UI thread. There, a type 6 message triggers loadData, which reloads
     * from page 1. Other types are ignored.
     */
    public void onEvent(final EventMessage message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.getType() == 6) {
                    loadData();
                }

            }
        });
    }
}
