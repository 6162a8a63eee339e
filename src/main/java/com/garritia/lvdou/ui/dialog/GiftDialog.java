/*
 * Lists gifts in an InfoDialog, either as tappable buttons that send the gift to the current live
 * or as plain lines. loadGifts records the live id that sendGift later posts, and it is also the
 * only path that creates gift buttons. showGifts builds read-only rows.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.Gift;
import com.garritia.lvdou.http.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物：loadGifts后点一个礼物送给主播（从豆币余额扣），showGifts只列出礼物
 */
public class GiftDialog extends InfoDialog {
    private final Activity activity;
    /**
     * Set by loadGifts and read when a gift button is tapped.
     */
    private long liveId;

    public GiftDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void loadGifts(List<Gift> gifts, long liveId, long publisherId) {
        this.liveId = liveId;
        fill(gifts, true);
        show();
    }

    public void showGifts(List<Gift> gifts) {
        fill(gifts, false);
        show();
    }

    private void fill(List<Gift> gifts, boolean sendable) {
        clearLines();
        addLine(activity.getString(R.string.gift_title), 18);
        // A null list leaves just the title row.
        if (gifts == null) {
            return;
        }
        for (final Gift gift : gifts) {
            // The price is passed through String.valueOf, so the format string receives it as
            // text.
            String text = activity.getString(R.string.gift_item, gift.getGiftName(), String.valueOf(gift.getGiftPrice()));
            if (sendable) {
                addButton(text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendGift(gift);
                    }
                });
            } else {
                addLine(text, 14);
            }
        }
    }

    private void sendGift(Gift gift) {
        Map<String, String> params = new HashMap<>();
        params.put("liveId", String.valueOf(liveId));
        params.put("giftId", String.valueOf(gift.getGiftId()));
        // Success closes the dialog. On error the dialog stays open and the server's message is
        // toasted, so another gift can be tried.
        HttpClient.post(ApiUrls.SEND_GIFT, params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dismiss();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtils.show(activity, errorMsg);
            }
        });
    }
}
