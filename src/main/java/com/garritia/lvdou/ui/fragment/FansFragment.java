/*
 * Loads the signed-in user's relation list with followFalg "1" and shows it through
 * RelationUserAdapter. Users whose verifiedStatus is 2 come first as type-1 rows, and everyone
 * else follows as type-3 rows. On a refresh, a type-2 separator row goes between the two groups. A
 * refresh replaces the adapter data and toggles the empty placeholder, while a load-more appends.
 * Paging state works as in the other list fragments, but network errors go to onRequestError
 * instead of a toast.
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

public class FansFragment extends BaseListFragment<RelationUser> {
    private RelationUserAdapter adapter;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private RecyclerView recyclerView;

    private long pageTime = 0;
    private int pageNum = 1;
    /**
     * Scratch lists shared across responses. Each successful response clears them before
     * refilling, so they only ever hold rows from the latest page.
     */
    List<RelationUser> verifiedUsers = new ArrayList<>();
    List<RelationUser> otherUsers = new ArrayList<>();
    List<RelationUser> users = new ArrayList<>();
    /**
     * Example refresh with server users A (status 2), B (status 0) and C (status 2): users becomes
     * A type 1, C type 1, separator type 2, B type 3. A load-more with the same data gives A, C, B
     * with no separator.
     */
    private void loadFans(final boolean isRefresh) {
        if(isRefresh) {
            pageTime = 0;
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        Map<String, String> params = new HashMap<>();
        // followFalg is added only when a user object exists. The uId below comes from getUserId()
        // either way.
        if(SessionManager.getInstance().getUser() != null) {
            params.put("followFalg", "1");
        }
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        ApiRequests.postFormWithAuth(String.format(ApiUrls.USER_RELATION_LIST, SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<RelationUser>>() {
            @Override
            public void onResponse(AbsResponse<RelationUser> response) {
                // A null user list also counts as a failure. These failures roll back a load-more
                // silently, with no toast and no onRequestError.
                if (response == null || !response.isSuccess() || response.getData() == null || response.getData().getUserList() == null) {
                    if (!isRefresh) {
                        pageNum -= 1;
                    }
                    return;
                }
                // Cleared before the loop so the rows built below come only from this response.
                verifiedUsers.clear();
                otherUsers.clear();
                users.clear();
                pageTime = response.getData().getPageTime();
                //已认证的和其他的分开存放
                for(int i = 0; i < response.getData().getUserList().size(); i++){
                    RelationUser relationUser = new RelationUser();
                    // verifiedStatus 2 puts the user in the first group; any other value puts them
                    // in the second.
                    if(response.getData().getUserList().get(i).getVerifiedStatus() == 2) {
                        relationUser.setType(1);
                        relationUser.setUser(response.getData().getUserList().get(i));
                        verifiedUsers.add(relationUser);
                    }else {
                        relationUser.setType(3);
                        relationUser.setUser(response.getData().getUserList().get(i));
                        otherUsers.add(relationUser);
                    }
                }
                //插入分割符
                RelationUser relationUser_spil = new RelationUser();
                relationUser_spil.setType(2);
                users.addAll(verifiedUsers);
                // The separator is added only on refresh and only when the second group is
                // non-empty. A first page of verified users alone has no separator, and load-more
                // pages never get one.
                if (otherUsers.size()>0&&isRefresh) {
                    users.add(relationUser_spil);
                }
                users.addAll(otherUsers);
                if (!isRefresh) {
                    addMoreData(users);
                }else{
                    // users can only hold the separator alongside at least one other user, so size
                    // 0 means the server list was empty.
                    if (users.size() == 0) {
                        emptyText.setText("您还没有粉丝");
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
                if (!isRefresh) {
                    pageNum -= 1;
                }
                // Called after the page rollback, so the base class handles the error with pageNum
                // already restored.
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
        loadFans(false);
    }

    @Override
    protected void loadData() {
        loadFans(true);
    }

}
