/*
 * Loads the signed-in user's favorited lawyers page by page into a RecyclerView, and shows an
 * empty state when the first page has none. The base list class drives it: initView builds the
 * views and adapter and calls loadData, which refreshes from page one, while onLoadMore asks for
 * the next page. Both go through loadFavorites, which keeps page and pageTime across calls and
 * posts them with the user ID. A reply either replaces the rows, on refresh, or appends them, and
 * a failed request rolls the page counter back.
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
import com.garritia.lvdou.ui.adapter.FavoriteAdapter2;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:我的收藏-收藏的律师Fragment
 */
public class FavoriteLawyersFragment extends BaseListFragment {
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private FavoriteAdapter2 favoriteAdapter;
    private ArrayList<Favorite> favorites = new ArrayList<>();
    /**
     * Page number sent as pageNum. It is 1 after a refresh and goes up by one for each load-more.
     */
    private int page = 1;
    /**
     * Paging marker copied from each successful reply and sent back with the next page request; 0
     * starts a fresh listing.
     */
    private long pageTime = 0;

    private void loadFavorites(final boolean refresh) {
        favorites.clear();
        // A refresh restarts at page 1 with pageTime 0; a load-more moves on, e.g. from page 2 to
        // 3, before the request goes out.
        if (refresh) {
            page = 1;
            pageTime = 0;
        } else {
            page++;
        }
        // Without a session user the login screen is opened and no request is sent.
        if (SessionManager.getInstance().getUser() == null) {
            openActivity(LoginActy.class);
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        paramMap.put("pageNum", page + "");
        paramMap.put("pageTime", pageTime + "");
        String url = String.format(ApiUrls.FAVORITE_LAWYERS_URL, SessionManager.getInstance().getUserId());
        ApiRequests.postFormWithAuth(url, paramMap, new ResponseCallback<AbsResponse<FavoriteInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoes the load-more increment so the next scroll asks for the same page again;
                // a refresh stays at page 1.
                if (!refresh) {
                    page--;
                }
                // The error hook runs only while the fragment is still attached to an activity.
                if (getActivity() != null) {
                    onRequestError();
                }
            }

            @Override
            public void onResponse(AbsResponse<FavoriteInfo> response) {
                // A null reply, or a successful one with null data, changes nothing.
                if (null != response) {
                    if (response.isSuccess()) {
                        if (response.getData() != null) {
                            pageTime = response.getData().getPageTime();
                            favorites = response.getData().getFavoriteList();
                            // Only a refresh decides the empty state, since a later page with no
                            // rows does not mean the list is empty.
                            if (refresh) {
                                if (favorites.size() == 0) {
                                    emptyText.setText("您还没有收藏的律师");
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
        favoriteAdapter = new FavoriteAdapter2(getActivity(), getActivity());
        favoriteAdapter.setLoading(false);
        setAdapter(favoriteAdapter);
        recyclerView.setAdapter(favoriteAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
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
