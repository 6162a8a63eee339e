/*
 * Shows the total income passed in by the caller and the signed-in user's gift list, which is
 * loaded once in a single request of up to 100 entries. The adapter and the response callback
 * share one gift list, and the callback refills it in place.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.adapter.GiftAdapter;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.http.Response;
import com.garritia.lvdou.http.ValueCallback;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.bean.GiftNumList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收入明细
 */
public class WsxMyIncomeAct extends BaseActivity implements View.OnClickListener {

    private TextView incomeTotalText;
    private ListView listView;
    private long totalAccount;

    GiftAdapter adapter;
    List<Gift> gifts = new ArrayList<>();

    private void initViews() {
        incomeTotalText = (TextView) findViewById(R.id.income_total);
        listView = (ListView) findViewById(R.id.listview_gifts);

        // The "totalAccount" extra is read as a long, and is 0 when absent.
        totalAccount = getIntent().getLongExtra("totalAccount",0);
        adapter = new GiftAdapter(WsxMyIncomeAct.this,gifts);
        listView.setAdapter(adapter);
    }

    /**
     * Sends the gift request first; the total text is set straight away, while the list fills in
     * when the response arrives.
     */
    private void showTotal() {
        requestGifts();
        incomeTotalText.setText(""+totalAccount);
    }

    /**
     * Asks for page 1 with up to 100 items from pageTime 0, with the user's uId formatted into the
     * URL. A signed-in user is required, since getUser() is dereferenced directly.
     */
    private void requestGifts() {
        Map<String,String> params = new HashMap<>();
        params.put("pageTime","0");
        params.put("pageNum",String.valueOf(1));
        params.put("pageSize",String.valueOf(100));
        HttpClient.request(String.format(ApiUrls.GIFTS,UserManager.getInstance().getUser().getuId()),params, new GiftsResponseCallback(this));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_my_income);
        setTitle(R.string.income);
        initViews();
        showTotal();
    }

    static class GiftsResponseCallback extends ValueCallback<Response<GiftNumList>> {
        private final WsxMyIncomeAct activity;

        GiftsResponseCallback(WsxMyIncomeAct activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<GiftNumList> response) {
            // Cleared first so that each response replaces the list rather than appending to it; a
            // null value or a null gift list leaves the list empty.
            activity.gifts.clear();
            if (response.getValue() != null && response.getValue().getGiftList() != null) {
                activity.gifts.addAll(response.getValue().getGiftList());
            }
            activity.adapter.setGifts(activity.gifts);
        }

        @Override
        public void error(Response error) {
            // Only shows the message; the list keeps its current entries.
            activity.showBottomMsg(error.getMsgInfo());
        }
    }
}
