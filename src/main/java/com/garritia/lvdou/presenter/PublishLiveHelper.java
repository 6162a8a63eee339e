/*
 * Fetches two integer lists from the same GET_SUM_OF_MONEY endpoint, the requests differing only
 * in configType and in the field read from each entry, and hands them to a PublishLiveView. Each
 * request goes through HttpUtils with the current user's auth headers. Its callback truncates one
 * double field of every returned config entry to an int and calls the view's matching success
 * method, or Error on failure. onDestory clears the view reference, and every callback checks it
 * first, so results arriving after teardown are dropped.
 */
package com.garritia.lvdou.presenter;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.StructuredConfig;
import com.garritia.lvdou.bean.StructuredConfigBase;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.presenter.viewinface.PublishLiveView;
import com.garritia.lvdou.ui.acty.ilive.presenter.Presenter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishLiveHelper extends Presenter {

    /**
     * Set to null by onDestory; each callback tests it before any use.
     */
    private PublishLiveView publishLiveView;

    public PublishLiveHelper(PublishLiveView publishLiveView) {
        this.publishLiveView = publishLiveView;
    }

    public void moneyOnice() {
        // Created per call and captured by the callback, so each request fills its own list.
        final List<Integer> moneyValues = new ArrayList<>();
        Map<String, String> moneyMap = new HashMap<>();
        moneyMap.put("pageNum", "1");
        moneyMap.put("pageTime", "0");
        moneyMap.put("configType", "6");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_SUM_OF_MONEY, moneyMap, new ResultCallback<AbsResponse<StructuredConfigBase>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (publishLiveView == null) {
                    return;
                }
                publishLiveView.Error();
            }

            @Override
            public void onResponse(AbsResponse<StructuredConfigBase> response) {
                if (publishLiveView == null) {
                    return;
                }
                // A null response, an unsuccessful response or null data all go to Error instead
                // of an empty success.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    publishLiveView.Error();
                    return;
                }
                List<StructuredConfig> list = response.getData().getStructuredConfigList();
                // A null list still ends in success, with an empty list.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        double moneyOnice = list.get(i).getProgramValue();
                        // The cast truncates toward zero, so 9.9 becomes 9 and -1.5 becomes -1.
                        moneyValues.add((int) moneyOnice);
                    }
                }

                publishLiveView.moneyOniceSuccess(moneyValues);

            }
        });
    }

    @Override
    public void onDestory() {
        // Later callbacks see null and return without touching the view.
        publishLiveView = null;
    }

    public void timeOnice() {
        final List<Integer> timeValues = new ArrayList<>();
        Map<String, String> timeMap = new HashMap<>();
        timeMap.put("pageNum", "1");
        timeMap.put("pageTime", "0");
        // Same endpoint and paging as moneyOnice; only configType and the field read differ.
        timeMap.put("configType", "7");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_SUM_OF_MONEY, timeMap, new ResultCallback<AbsResponse<StructuredConfigBase>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (publishLiveView == null) {
                    return;
                }
                publishLiveView.Error();
            }

            @Override
            public void onResponse(AbsResponse<StructuredConfigBase> response) {
                if (publishLiveView == null) {
                    return;
                }
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    publishLiveView.Error();
                    return;
                }
                List<StructuredConfig> list = response.getData().getStructuredConfigList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each entry's getMoneyOnice value is truncated to an int the same way.
                        double moneyOnice = list.get(i).getMoneyOnice();
                        timeValues.add((int) moneyOnice);
                    }
                }

                publishLiveView.timeOniceSuccess(timeValues);

            }
        });
    }
}
