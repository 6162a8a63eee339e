/*
 * GiftDialog variant that fixes at construction whether gifts can be sent. setGifts then chooses
 * between loadGifts and showGifts, and the list only appears through setGifts.
 */
package com.garritia.lvdou.ui.dialog;

import android.app.Activity;

import com.garritia.lvdou.bean.Gift;

import java.util.List;

/**
 * 横屏时的礼物对话框；sendable为true时可以送出
 */
public class GiftFullDialog extends GiftDialog {
    private final boolean sendable;
    private final long liveId;
    private final long publisherId;

    public GiftFullDialog(Activity activity, List<Gift> gifts, boolean sendable, long liveId, long publisherId) {
        super(activity);
        this.sendable = sendable;
        this.liveId = liveId;
        this.publisherId = publisherId;
    }

    public void setGifts(List<Gift> gifts) {
        if (sendable) {
            loadGifts(gifts, liveId, publisherId);
        } else {
            showGifts(gifts);
        }
    }
}
