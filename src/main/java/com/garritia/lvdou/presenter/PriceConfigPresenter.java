/*
 * Fetches two lists of numbers from the structured config list endpoint and hands them to a
 * PriceConfigView. loadProgramValues asks for configType 6 and reports the programValue of each
 * entry; loadMoneyOnIce asks for configType 7 and reports moneyOnice. Both post the same
 * authorized form, request only the first page, and send every failure to the same showLoadError,
 * so the view cannot tell which load failed.
 */
package com.garritia.lvdou.presenter;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.StructuredConfig;
import com.garritia.lvdou.bean.StructuredConfigBase;
import com.garritia.lvdou.presenter.view.PriceConfigView;
import com.garritia.lvdou.ui.acty.ilive.presenter.BasePresenter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceConfigPresenter extends BasePresenter{
    private PriceConfigView view;

    public PriceConfigPresenter(PriceConfigView view){
        this.view = view;
    }

    /**
     * 加载programValue配置值（configType为6）
     */
    public void loadProgramValues() {
        // Created on each call and captured by the callback, so each request fills its own list
        // and two loads never share results.
        final List<Integer> programValueList = new ArrayList<Integer>();
        Map<String, String> params = new HashMap<String, String>();
        // pageNum 1 with pageTime 0 requests only the first page.
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        params.put("configType", "6");
        ApiRequests.postFormWithAuth(ApiUrls.STRUCTURED_CONFIG_LIST, params, new ResponseCallback<AbsResponse<StructuredConfigBase>>() {
            @Override
            public void onResponse(AbsResponse<StructuredConfigBase> response) {
                // A null response, a response not marked successful and one without data are all
                // treated as failures.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    StructuredConfigBase structuredConfigBase = response.getData();
                    List<StructuredConfig> structuredConfigs = structuredConfigBase.getStructuredConfigList();
                    if (structuredConfigs != null){
                        for (int i = 0; i < structuredConfigs.size(); i++) {
                            double d = structuredConfigs.get(i).getProgramValue();
                            // The cast truncates toward zero: 12.9 becomes 12, and -0.5 becomes 0.
                            int value = (int) d;
                            programValueList.add(value);
                        }
                    }
                    // A null entry list still counts as success and delivers an empty list.
                    view.showProgramValues(programValueList);
                } else {
                    view.showLoadError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Request errors reported by the callback take the same path as an unsuccessful
                // response.
                view.showLoadError();
            }
        });
    }

    /**
     * 加载moneyOnice配置值（configType为7）
     */
    public void loadMoneyOnIce() {
        final List<Integer> moneyOnIceList = new ArrayList<Integer>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", "1");
        params.put("pageTime","0");
        params.put("configType", "7");
        ApiRequests.postFormWithAuth(ApiUrls.STRUCTURED_CONFIG_LIST, params, new ResponseCallback<AbsResponse<StructuredConfigBase>>() {
            @Override
            public void onResponse(AbsResponse<StructuredConfigBase> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    StructuredConfigBase structuredConfigBase = response.getData();
                    List<StructuredConfig> structuredConfigs = structuredConfigBase.getStructuredConfigList();
                    if (structuredConfigs != null){
                        for (int i = 0; i < structuredConfigs.size(); i++) {
                            // Applies the same truncating cast as programValue, here to
                            // moneyOnice.
                            double d = structuredConfigs.get(i).getMoneyOnice();
                            int value = (int) d;
                            moneyOnIceList.add(value);
                        }
                    }
                    view.showMoneyOnIce(moneyOnIceList);
                } else {
                    view.showLoadError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                view.showLoadError();
            }
        });
    }
}
