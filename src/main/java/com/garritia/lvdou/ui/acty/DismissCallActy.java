/*
 * Lists a lawyer's unanswered direct calls, one page at a time, inside the base list screen.
 * initData sets up the title bar and the adapter and then starts a refresh. Refresh and load-more
 * both go through loadRecords. loadRecords moves the shared pageNum before it sends the request,
 * and rolls it back when a load-more fails, so the next load-more asks for the same page again.
 */
package com.garritia.lvdou.ui.acty;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.RecordList;
import com.garritia.lvdou.bean.RecordListInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.CallRecordAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 未接来电：律师没有接通的直联
 */
public class DismissCallActy extends BaseListActivity<RecordList> {

    /**
     * The last page requested, starting at 1. A refresh resets it and a load-more advances it,
     * both before the request is sent.
     */
    private int pageNum = 1;

    private void loadRecords(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
        } else {
            // Advanced before the request: after page 2 is shown, a load-more asks for page 3, and
            // a failure brings the number back to 2.
            pageNum++;
        }
        long uid = SessionManager.getInstance().getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("lawyerId", "" + uid);
        params.put("pageNum", "" + pageNum);
        // The user id is formatted into the URL and is also sent as the lawyerId form field.
        ApiRequests.postFormWithAuth(String.format(ApiUrls.UNCONNECT_BILL_LIST, uid), params,
                new ResponseCallback<AbsResponse<RecordListInfo>>() {
                    @Override
                    public void onResponse(AbsResponse<RecordListInfo> response) {
                        if (response != null && response.isSuccess() && response.getData() != null
                                && response.getData().getRecordList() != null) {
                            // A refresh replaces the list with the first page; a load-more appends
                            // its page after the rows already shown.
                            if (isRefresh) {
                                replaceData(response.getData().getRecordList());
                            } else {
                                appendData(response.getData().getRecordList());
                            }
                        } else {
                            // A failed refresh needs no rollback, because pageNum was reset to 1
                            // rather than advanced.
                            if (!isRefresh) {
                                pageNum--;
                            }
                            onRequestFailed();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        if (!isRefresh) {
                            pageNum--;
                        }
                        onRequestFailed();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_dismiss_call;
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
        initTitleBar(R.id.dismiss_call_title, R.drawable.btn_title_back, 0, "未接来电");
        setAdapter(new CallRecordAdapter(this, this));
        onRefreshData();
    }
}
