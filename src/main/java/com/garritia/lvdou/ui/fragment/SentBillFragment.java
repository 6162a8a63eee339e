/*
 * Loads a paged list of bills for the signed-in user and shows them through BillAdapter created
 * with false. Paging follows AcceptedBillFragment, but requests use the uId field and the
 * USER_BILL_LIST path. loadData refreshes from page 1, and onLoadMore fetches the next page
 * through loadBills. With no signed-in user, loadBills opens LoginActy instead of requesting.
 * Because initView loads right away, showing this fragment while signed out goes straight to the
 * login screen.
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
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.BillInfo;
import com.garritia.lvdou.bean.BillList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.adapter.BillAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class SentBillFragment extends BaseListFragment<BillInfo> {
    private BillAdapter adapter;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private RecyclerView recyclerView;

    /**
     * 1-based page index; a failed load-more moves it back.
     */
    private int pageNum = 1;
    /**
     * 0 on refresh, then whatever pageTime the last good response returned.
     */
    private long pageTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_holder;
    }

    @Override
    protected void initView(View view) {
        emptyLayout = (FrameLayout) view.findViewById(R.id.empty_holder);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.empty_image);

        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);

        // false where AcceptedBillFragment passes true; the fragment itself is the third argument.
        adapter = new BillAdapter(getContext(),false,this);
        adapter.setLoading(false);
        setAdapter(adapter);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadData();
    }

    @Override
    protected void onLoadMore() {
        loadBills(false);
    }

    @Override
    protected void loadData() {
        loadBills(true);
    }

    public void loadBills(final boolean isRefresh) {
        // Checked before any paging change, so sending the user to login leaves pageNum and
        // pageTime untouched.
        if(SessionManager.getInstance().getUser()  == null) {
            openActivity(LoginActy.class);
            return;
        }

        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uId", SessionManager.getInstance().getUser().getuId() + "");
        params.put("pageNum", pageNum + "");
        params.put("pageTime", pageTime + "");
        // Asks for 15 bills per request.
        params.put("pageSize", String.valueOf(15));
        ApiRequests.postFormWithAuth(String.format(ApiUrls.USER_BILL_LIST, String.valueOf(SessionManager.getInstance().getUser().getuId())), params, new ResponseCallback<AbsResponse<BillList>>() {
            @Override
            public void onResponse(AbsResponse<BillList> response) {
                // Shows the toast and, only for a load-more, steps pageNum back so the same page
                // is asked for next time.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    ToastUtils.showToast(getActivity(), "加载列表失败，请稍后重试！");
                    if (!isRefresh) {
                        pageNum--;
                    }
                    return;
                }

                // Saved for the next load-more request before the rows are applied.
                pageTime = response.getData().getPageTime();

                if(isRefresh) {
                    // Only a refresh decides the placeholder, shown with the "never started a
                    // consultation" text when the first page has no bills.
                    if (response.getData().getBillList().size() == 0) {
                        emptyText.setText("您还没有发起过咨询");
                        emptyImage.setImageResource(R.mipmap.empty_attention);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    refreshData(response.getData().getBillList());
                } else {
                    // Load-more rows are appended after the ones already shown.
                    addMoreData(response.getData().getBillList());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Same handling as a bad response: a toast, plus a rollback only for load-more.
                ToastUtils.showToast(getActivity(), "加载列表失败，请稍后重试！");
                if (!isRefresh) {
                    pageNum--;
                }
            }
        });
    }
}
