/*
 * Handles QQ share results. On success it posts a BaseNotification with code 13 on the default
 * EventBus, but only when the stored share type is 3; errors and cancellation are ignored.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.garritia.baseframe.config.BaseNotification;
import com.tencent.open.utils.Global;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

public class QQShareListener implements IUiListener{
    @Override
    public void onComplete(Object o) {
        SharedPreferences sp = Global.getSharedPreferences("share_type", Context.MODE_PRIVATE);
        int TYPE_QQ = 3;
        // A missing preference falls back to 1, which never matches, so nothing is posted.
        int type = sp.getInt("share_type", 1);
        if(type == TYPE_QQ)
            EventBus.getDefault().post(new BaseNotification(13));
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
