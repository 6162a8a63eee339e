/*
 * Sends a live session summary to the server and reports the outcome to a LiveOpinionView.
 * liveSummary reads the current account and posts the live id and summary text. The callback turns
 * a request error, a null response or an unsuccessful response into liveSummaryError, and success
 * into liveSummarySuccess. onDestory clears the view and context, and callbacks that arrive after
 * that return without touching the view.
 */
package com.garritia.lvdou.ui.acty.ilive.presenter;

import android.content.Context;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.ilive.presenter.viewinface.LiveOpinionView;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class LiveOpinionHelper extends Presenter {

    public Context mContext;

    private LiveOpinionView liveOpinionView;

    public LiveOpinionHelper(Context mContext, LiveOpinionView liveOpinionView) {
        this.mContext = mContext;
        this.liveOpinionView = liveOpinionView;
    }

    /**
     * 回馈
     *
     * @param live
     * @param result
     */

    public void liveSummary(Live live, String result) {
        User user = AccountManager.getInstance().getCurrentUser();
        // Without a logged-in user nothing is sent and the view gets no callback at all.
        if (user == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only the live id and the summary text are posted; the user is checked but not sent.
        params.put("liveId", String.valueOf(live.getLiveId()));
        params.put("summary", result);
        HttpUtils.doOkHttpPostRequest(UrlConstant.LIVE_SUMMARY, params, new ResultCallback<AbsResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                // A reply may arrive after onDestory has cleared the view, so the null check stops
                // the callback from reaching a dead screen.
                if (liveOpinionView == null) {
                    return;
                }
                liveOpinionView.liveSummaryError();
            }

            @Override
            public void onResponse(AbsResponse<String> response) {
                if (liveOpinionView == null) {
                    return;
                }
                // A response that arrives but reports failure is handled the same way as a network
                // error.
                if (response == null || (!response.isSuccess())) {
                    liveOpinionView.liveSummaryError();
                    return;
                }

                liveOpinionView.liveSummarySuccess();
            }
        });
    }

    @Override
    public void onDestory() {
        liveOpinionView = null;
        mContext = null;
    }

}
