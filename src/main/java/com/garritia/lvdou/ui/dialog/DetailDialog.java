/*
 * Fetches one live's details by id, rebuilds the dialog rows from the answer, hands the Live to a
 * listener and then shows the dialog. Nothing is shown until a successful response arrives.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.Live;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播详情：取回最新的直播信息显示出来，并交给监听者
 */
public class DetailDialog extends InfoDialog {

    public interface OnDetailLoadedListener {
        void onDetailLoaded(Live live);
    }

    private final Activity activity;
    /**
     * Called on every successful load without a null check, so a listener must be given.
     */
    private final OnDetailLoadedListener listener;

    public DetailDialog(Activity activity, OnDetailLoadedListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadDetail(long liveId, boolean landscape) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", String.valueOf(liveId));
        HttpClient.post(ApiUrls.LIVE_DETAIL, params, new ResponseCallback<Live>() {
            @Override
            public void onSuccess(Live live) {
                // A missing body or a finishing activity skips everything, because showing a
                // dialog on a finishing activity can fail.
                if (live == null || activity.isFinishing()) {
                    return;
                }
                // Rows are cleared first, so repeated loads replace the old lines instead of
                // stacking them.
                clearLines();
                addLine(live.getTitle(), 18);
                if (live.getPublisher() != null) {
                    addLine(activity.getString(R.string.live_info_publisher, live.getPublisher().getNickName()), 14);
                }
                addLine(activity.getString(R.string.live_view_num, live.getViewNum()), 14);
                listener.onDetailLoaded(live);
                show();
            }
        });
    }
}
