/*
 * Shows a user's transaction records as a paged list built on BaseListActivity. initData attaches
 * the adapter and starts a refresh. Refresh and load-more both go through loadRecords, which posts
 * uId, pageNum and pageTime. A valid response's list replaces the rows on refresh and is appended
 * on load-more, and its pageTime is sent with the next request.
 */
package com.garritia.lvdou.ui.acty;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.IncomeAndExpenditure;
import com.garritia.lvdou.bean.IncomeAndExpenditureInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.IncomeRecordAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *收支明细
 */
public class IncomeAndExpenditureActy extends BaseListActivity<IncomeAndExpenditure> {
    private User currentUser;

    /**
     * pageNum counts from 1, and pageTime is 0 for the first page; both are reset on every
     * refresh.
     */
    private int pageNum = 1;
    private long pageTime = 0;

    private ArrayList<IncomeAndExpenditure> records = new ArrayList<>();

    private IncomeRecordAdapter recordAdapter;

    /**
     * Load-more bumps pageNum before sending, and a network error undoes the bump so the same page
     * is asked for next time; for example, from page 3 a failed load-more sends 4 and goes back to
     * 3. Only a successful response with a non-null data object and record list updates pageTime
     * and the rows.
     */
    private void loadRecords(final boolean isRefresh) {
        records.clear();
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uId", "" + currentUser.getuId());
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);

        // The user id is formatted into the URL and also sent as the uId form field.
        String url = String.format(ApiUrls.TRANSACTION_RECORDS, currentUser.getuId());
        ApiRequests.postFormWithAuth(url,
                params, new ResultCallback<AbsResponse<IncomeAndExpenditureInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (!isRefresh) {
                            pageNum--;
                        }
                        onRequestFailed();
                    }

                    @Override
                    public void onResponse(AbsResponse<IncomeAndExpenditureInfo> response) {
                        if (response != null && response.isSuccess() && response.getData() != null
                                && response.getData().getTransactionRecordList() != null) {
                            pageTime = response.getData().getPageTime();
                            records = response.getData().getTransactionRecordList();
                            if (isRefresh){
                                replaceData(records);
                            }else {
                                appendData(records);
                            }
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.income_and_expenditure_acty_layout;
    }

    @Override
    public void onLoadMore() {
        loadRecords(false);
    }

    @Override
    protected void onRefreshData() {
        loadRecords(true);
    }

    @Override
    protected void initData() {
        initTitleBar(R.id.ll_title,R.drawable.btn_title_back,0,"收支明细");

        // Read once here; loadRecords calls getuId on it, so a user must already be in the session
        // when the screen opens.
        currentUser = SessionManager.getInstance().getUser();
        recordAdapter = new IncomeRecordAdapter(this);
        setAdapter(recordAdapter);

        // The first page is loaded through the same refresh path the list's pull-to-refresh uses.
        onRefreshData();
    }
}
