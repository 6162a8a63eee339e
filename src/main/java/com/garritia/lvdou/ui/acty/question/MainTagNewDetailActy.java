/*
 * Shows a paged list of lawyers for one tag id taken from the "rId" intent extra, with the "title"
 * extra as the screen title. initData creates the adapter and calls onRefreshData at once. Refresh
 * and load-more both go through loadLawyers, which posts the page, page time, user and location,
 * then replaces or appends the adapter data. pageNum and pageTime are shared between calls, and
 * one lawyerList is reused by every request.
 */
package com.garritia.lvdou.ui.acty.question;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LawyerDetail;
import com.garritia.lvdou.bean.LawyerInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.LawyerDetailAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainTagNewDetailActy extends BaseListActivity<LawyerDetail> {

    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;

    private LawyerDetailAdapter adapter;
    /**
     * Sent as "rId". Defaults to 0 when the intent has no such extra.
     */
    private int mainTagId = 0;
    private String title = "";
    /**
     * Emptied at the start of each loadLawyers and filled by that request's response before it is
     * passed to replaceData or appendData.
     */
    List<LawyerDetail> lawyerList = new ArrayList<>();

    private int pageNum;
    private long pageTime;

    public MainTagNewDetailActy() {
        super();
        pageNum = 1;
        pageTime = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_main_tag_detail;
    }

    @Override
    protected void initData() {
        // The title extra is stored in the field and used as the title bar text in one expression.
        initTitleBar(R.id.title_bar, R.mipmap.icon_back, 0, title = getIntent().getStringExtra("title"));
        mainTagId = getIntent().getIntExtra("rId", 0);

        emptyLayout = findViewById(R.id.empty_view);
        emptyText = emptyLayout.findViewById(R.id.tv_empty_text);
        emptyImage = emptyLayout.findViewById(R.id.iv_empty_icon);


        adapter = new LawyerDetailAdapter(MainTagNewDetailActy.this, 1);
        setAdapter(adapter);
        onRefreshData();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. tb_left then closes the screen with
        // finishActivityWithOk.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tb_left: {
                finishActivityWithOk();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadLawyers(false);
    }

    @Override
    protected void onRefreshData() {
        loadLawyers(true);
    }

    private void loadLawyers(final boolean refresh) {
        // Starts each request with an empty list, so only that response's lawyers are passed on.
        lawyerList.clear();
        // A refresh restarts at page 1 with pageTime 0. Load-more moves to the next page before
        // the request.
        if (refresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageTime", "" + pageTime);
        params.put("rId", String.valueOf(mainTagId));
        if (SessionManager.getInstance().getUser() != null) {
            params.put("uId", "" + SessionManager.getInstance().getUser().getuId());
        }
        // Location fields are sent only when a location exists. The ip field is added only when it
        // is not empty.
        if (SessionManager.getInstance().getLocation(this) != null) {
            if (SessionManager.getInstance().getLocation(this) != null) {
                params.put("location", SessionManager.getInstance().getLocation(this).cityName);
                params.put("coordinate", SessionManager.getInstance().getLocation(this).coordinate);
                if (!TextUtils.isEmpty(SessionManager.getInstance().getLocation(this).ip)) {
                    params.put("ip", SessionManager.getInstance().getLocation(this).ip);
                }
            } else {
                params.put("location", "");
            }
        }
        ApiRequests.postFormWithAuth(ApiUrls.TAG_LAWYER_LIST, params, new ResponseCallback<AbsResponse<LawyerInfo>>() {
            @Override
            public void onResponse(AbsResponse<LawyerInfo> lawyerInfoAbsResponse) {
                if (lawyerInfoAbsResponse != null && lawyerInfoAbsResponse.isSuccess() && lawyerInfoAbsResponse.getData() != null) {
                    // Saved from each successful response and sent back with the next page
                    // request.
                    pageTime = lawyerInfoAbsResponse.getData().getPageTime();
                    if (lawyerInfoAbsResponse.getData().getLawyerList() != null && lawyerInfoAbsResponse.getData().getLawyerList().size() > 0) {
                        for (int i = 0; i < lawyerInfoAbsResponse.getData().getLawyerList().size(); i++) {
                            LawyerDetail lawyerDetail = lawyerInfoAbsResponse.getData().getLawyerList().get(i);
                            // Each lawyer gets type 1 before it is added to the list.
                            lawyerDetail.setType(1);
                            lawyerList.add(lawyerDetail);
                        }
                    }
                    if (refresh) {
                        // The empty view is shown only on refresh. A load-more page with no
                        // lawyers changes nothing on screen.
                        if (lawyerList.size() == 0) {
                            emptyText.setText("暂无符合条件的律师\n换个条件试试吧");
                            emptyImage.setImageResource(R.mipmap.icon_null);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        replaceData(lawyerList);
                    } else {
                        appendData(lawyerList);
                    }
                } else {
                    // A failed load-more lowers the page again, so the next attempt asks for the
                    // same page, for example back from 3 to 2.
                    if (!refresh) {
                        pageNum--;
                    }
                    onRequestFailed();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network error on load-more also lowers the page before onRequestFailed is
                // called.
                if (!refresh) {
                    pageNum--;
                }
                onRequestFailed();
            }
        });
    }
}
