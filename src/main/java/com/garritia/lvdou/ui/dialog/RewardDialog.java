/*
 * Shows the gifts a host has received. The title is added at construction, and one line per gift
 * is appended when the first page of results comes back. The dialog does not show itself, so the
 * caller must call show.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.bean.GiftNumList;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.Live;

import java.util.HashMap;
import java.util.Map;

/**
 * 主播今天收到的礼物
 */
public class RewardDialog extends InfoDialog {
    private final Activity activity;

    public RewardDialog(Activity activity, Live live) {
        super(activity);
        this.activity = activity;
        addLine(activity.getString(R.string.reward_title), 18);
        Map<String, String> params = new HashMap<>();
        // Requests page 1 only; later pages are never fetched here.
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        // The publisher id fills the placeholder in the GIFTS URL template.
        HttpClient.get(String.format(ApiUrls.GIFTS, live.getPublisherId()), params, new ResponseCallback<GiftNumList>() {
            @Override
            public void onSuccess(GiftNumList list) {
                // A missing body or gift list leaves just the title.
                if (list == null || list.getGiftList() == null) {
                    return;
                }
                for (Gift gift : list.getGiftList()) {
                    addLine(RewardDialog.this.activity.getString(R.string.reward_item, gift.getGiftName(), gift.getNum()), 14);
                }
            }
        });
    }
}
