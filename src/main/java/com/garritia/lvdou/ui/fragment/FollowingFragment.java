/*
 * Loads the signed-in user's relation list with followFalg "0", using the same endpoint and fields
 * as FansFragment, and shows it through RelationUserAdapter. Each server user becomes a type-1
 * row, with no grouping and no separator. loadData refreshes from page 1 and onLoadMore fetches
 * the next page, both through loadFollowing. pageNum and pageTime hold paging state between calls.
 * A refresh replaces the adapter data and shows or hides the empty placeholder, while a load-more
 * appends.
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
import com.garritia.lvdou.bean.RelationUser;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.RelationUserAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowingFragment extends BaseListFragment<RelationUser> {
    private RelationUserAdapter adapter;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private RecyclerView recyclerView;

    private long pageTime = 0;
    private int pageNum = 1;
    /**
     * pageUsers and users are cleared at the start of each successful response and rebuilt from
     * that page only.
     */
    List<RelationUser> pageUsers = new ArrayList<>();
    List<RelationUser> otherUsers = new ArrayList<>();
    List<RelationUser> users = new ArrayList<>();
    /**
     * Example: page 2 returns three users, so users holds three type-1 rows and they are appended.
     * If page 2 fails instead, pageNum goes back to 1.
     */
    private void loadFollowing(final boolean isRefresh) {
        if(isRefresh) {
            pageTime = 0;
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        Map<String, String> params = new HashMap<>();
        if(SessionManager.getInstance().getUser() != null) {
            // This value, "0" instead of "1", is the only request field that differs from
            // FansFragment.
            params.put("followFalg", "0");
        }
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        ApiRequests.postFormWithAuth(String.format(ApiUrls.USER_RELATION_LIST, SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<RelationUser>>() {
            @Override
            public void onResponse(AbsResponse<RelationUser> response) {
                // A null user list fails like a bad response. Nothing is shown to the user; only a
                // load-more rolls pageNum back.
                if (response == null || !response.isSuccess() || response.getData() == null || response.getData().getUserList() == null) {
                    if (!isRefresh) {
                        pageNum -= 1;
                    }
                    return;
                }
                pageUsers.clear();
                users.clear();
                // Stored before the rows are built, so the next load-more sends back the server's
                // value.
                pageTime = response.getData().getPageTime();

                // Every user gets type 1 whatever their verifiedStatus, so this list has a single
                // group.
                for(int i = 0; i < response.getData().getUserList().size(); i++){
                    RelationUser pageUser = new RelationUser();
                    pageUser.setType(1);
                    pageUser.setUser(response.getData().getUserList().get(i));
                    pageUsers.add(pageUser);
                }

                users.addAll(pageUsers);

                if (!isRefresh) {
                    addMoreData(users);
                }else{
                    // users holds only real user rows here, so size 0 means the server returned an
                    // empty list.
                    if (users.size() == 0) {
                        emptyText.setText("您还没有关注");
                        emptyImage.setImageResource(R.mipmap.empty_attention);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    refreshData(users);
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                // Undoes only the load-more increment, then hands the error to onRequestError.
                if (!isRefresh) {
                    pageNum -= 1;
                }
                onRequestError();
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relation_list;
    }

    @Override
    protected void initView(View view) {
        emptyLayout = (FrameLayout) view.findViewById(R.id.empty_holder);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_image);
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);

        adapter = new RelationUserAdapter(getContext());
        adapter.setLoading(false);
        setAdapter(adapter);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
    }

    @Override
    protected void onLoadMore() {
        loadFollowing(false);
    }

    @Override
    protected void loadData() {
        loadFollowing(true);
    }

}
