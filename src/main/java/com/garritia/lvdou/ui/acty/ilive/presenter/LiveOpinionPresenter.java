/*
 * Sends the summary of a live session to the server and tells the view whether it was stored.
 * submitOpinion posts the live id and the summary text as an authenticated form. The callback
 * reports success only for a non-null response whose isSuccess is true, and reports an error in
 * every other case, network failures included. release clears the view, so a response that arrives
 * after the page is gone reports nothing.
 */
package com.garritia.lvdou.ui.acty.ilive.presenter;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.ui.acty.ilive.LiveOpinionActivity;
import com.garritia.lvdou.ui.acty.ilive.presenter.viewinface.LiveOpinionView;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交互动直播的内容总结
 */
public class LiveOpinionPresenter extends BasePresenter {

    private LiveOpinionView view;

    /**
     * The activity argument is not kept; only the view is.
     */
    public LiveOpinionPresenter(LiveOpinionActivity activity, LiveOpinionView view) {
        this.view = view;
    }

    public void submitOpinion(Live live, String summary) {
        Map<String, String> params = new HashMap<>();
        // live must not be null; its id is sent as text.
        params.put("liveId", String.valueOf(live.getLiveId()));
        params.put("summary", summary);
        ApiRequests.postFormWithAuth(ApiUrls.LIVE_SUMMARY, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                // Checked inside the callback because release may have run while the request was
                // pending.
                if (view == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    view.liveSummarySuccess();
                } else {
                    view.liveSummaryError();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (view != null) {
                    view.liveSummaryError();
                }
            }
        });
    }

    /**
     * 页面销毁后不再回调
     */
    public void release() {
        view = null;
    }
}
