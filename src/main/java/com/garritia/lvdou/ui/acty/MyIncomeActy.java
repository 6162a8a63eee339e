/*
 * Shows a total read from the launching intent's "totalAccount" extra and a gift list fetched once
 * for the signed-in user. onCreate runs initView before refreshData, because refreshData writes
 * into the views that initView looks up.
 */
package com.garritia.lvdou.ui.acty;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.bean.GiftNumList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.GiftAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIncomeActy extends BaseActivity {
    private TextView totalAccountView;
    private ListView giftListView;
    private GiftAdapter giftAdapter;
    private long totalAccount;
    private List<Gift> giftList = new ArrayList<>();

    private void initView() {
        initTitleBar(R.id.titleBar, R.mipmap.back, 0, R.string.my_gifts);
        totalAccountView = (TextView) findViewById(R.id.totalAccountView);
        giftListView = (ListView) findViewById(R.id.giftListView);
        // A missing extra gives 0.
        totalAccount = getIntent().getLongExtra("totalAccount", 0);
        giftAdapter = new GiftAdapter(this, giftList);
        giftListView.setAdapter(giftAdapter);
    }

    private void refreshData() {
        loadGiftList();
        // The total is shown at once, without waiting for the gift request to finish.
        totalAccountView.setText(totalAccount + "");
    }

    /**
     * Asks only for the first page, at most 100 gifts, with pageTime 0, so a longer list is cut
     * there. getUser() must not return null here.
     */
    private void loadGiftList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageTime", "0");
        map.put("pageNum", String.valueOf(1));
        map.put("pageSize", String.valueOf(100));
        ApiRequests.postFormWithAuth(String.format(ApiUrls.GIFT_NUM_LIST,
                SessionManager.getInstance().getUser().getuId()), map, new ResponseCallback<AbsResponse<GiftNumList>>() {
            @Override
            public void onResponse(AbsResponse<GiftNumList> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The field is replaced by the server's list and handed to the adapter. On an
                    // error or an unsuccessful reply the list stays as it was and no message is
                    // shown.
                    giftList = response.getData().getGiftList();
                    giftAdapter.setGifts(giftList);
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backLayout:
                finishActivityWithOk();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_my_income);
        initView();
        refreshData();
    }
}
