/*
 * Lists, page by page, the users who have favorited the signed-in user, and reports their total
 * count to a listener set by the host. initView builds the views and adapter and starts a refresh;
 * the base list class calls onLoadMore for each further page. Both paths use loadFavorites, which
 * shares the page and pageTime state between calls, posts them with the user ID, and either
 * replaces or appends the adapter rows from the reply.
 */
package com.garritia.lvdou.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Favorite;
import com.garritia.lvdou.bean.FavoriteInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.adapter.FavoriteAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:我的收藏-收藏我的用户Fragment
 */
public class FavoriteUsersFragment extends BaseListFragment {
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private FavoriteAdapter favoriteAdapter;
    private ArrayList<Favorite> favorites = new ArrayList<>();
    private int page = 1;
    private long pageTime = 0;
    /**
     * Receives the server's total count on each successful reply with data. It is called without a
     * null check, so setOnCountListener must run before the first reply arrives.
     */
    OnCountListener countListener;
    /**
     * Callback through which the host receives the total number of favoriting users, which can
     * exceed the rows loaded so far.
     */
    public interface OnCountListener {
        void onCountChanged(int count);
    }

    private void loadFavorites(final boolean refresh) {
        favorites.clear();
        // A refresh sends page 1 with pageTime 0; each load-more sends the next page with the
        // pageTime from the last reply, e.g. page 3 after two pages have loaded.
        if (refresh) {
            page = 1;
            pageTime = 0;
        } else {
            page++;
        }
        // When nobody is signed in, the login screen opens and the request is skipped.
        if (SessionManager.getInstance().getUser() == null) {
            openActivity(LoginActy.class);
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        paramMap.put("pageNum", page + "");
        paramMap.put("pageTime", pageTime + "");
        String url = String.format(ApiUrls.FAVORITE_USERS_URL, SessionManager.getInstance().getUserId());
        ApiRequests.postFormWithAuth(url, paramMap, new ResponseCallback<AbsResponse<FavoriteInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Gives back the load-more increment so a retry asks for the same page.
                if (!refresh) {
                    page--;
                }
                if (getActivity() != null) {
                    onRequestError();
                }
            }

            @Override
            public void onResponse(AbsResponse<FavoriteInfo> response) {
                if (null != response) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            pageTime = response.getData().getPageTime();
                            favorites = response.getData().getLawyerUsersList();
                            // The count comes from the reply's total, not from the rows in this
                            // page, so it is reported on load-more too.
                            countListener.onCountChanged(response.getData().getTotalCount());
                            if (refresh) {
                                // The empty message is shown only when the first page comes back
                                // with no rows.
                                if (favorites.size() == 0) {
                                    emptyText.setText("还没有收藏您的用户");
                                    emptyImage.setImageResource(R.drawable.empty_iv_first);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.GONE);
                                }
                                refreshData(favorites);
                            } else {
                                addMoreData(favorites);
                            }
                        }
                    } else {
                        // A reply that is not a success is handled like a network error: the page
                        // is rolled back and the error hook is called if the fragment is still
                        // attached.
                        if (!refresh) {
                            page--;
                        }
                        if (getActivity() != null) {
                            onRequestError();
                        }
                    }
                }
            }

        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_list;
    }

    @Override
    protected void initView(View view) {
        emptyLayout = (FrameLayout) view.findViewById(R.id.layout_empty);
        emptyText = (TextView) emptyLayout.findViewById(R.id.tv_empty);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.iv_empty);
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        favoriteAdapter = new FavoriteAdapter(getActivity(), getActivity());
        favoriteAdapter.setLoading(false);
        setAdapter(favoriteAdapter);
        recyclerView.setAdapter(favoriteAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
    }
    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnCountListener(OnCountListener listener) {
        this.countListener = listener;
    }
    @Override
    protected void onLoadMore() {
        loadFavorites(false);
    }

    @Override
    protected void loadData() {
        loadFavorites(true);
    }
}
