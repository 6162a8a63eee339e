/*
 * On successful push registration, stores the device token in two static fields of BaseApplication
 * and then hands it to NotifyMsgHelper.updateToken. On failure it only logs the two error strings.
 */
package com.garritia.lvdou.appwsx;

import android.content.Context;

import com.garritia.baseframe.utils.LogUtils;
import com.garritia.lvdou.receiver.NotifyMsgHelper;
import com.garritia.lvdou.ui.BaseApplication;
import com.umeng.message.IUmengRegisterCallback;

/**
 * 友盟推送注册结果：拿到设备token后保存，并告诉服务器
 */
public class PushRegisterListener implements IUmengRegisterCallback {

    public PushRegisterListener(Context context) {
    }

    @Override
    public void onSuccess(String deviceToken) {
        BaseApplication.token = deviceToken;
        BaseApplication.device = deviceToken;
        NotifyMsgHelper.updateToken(deviceToken);
    }

    @Override
    public void onFailure(String s, String s1) {
        LogUtils.e("push_register", s + " " + s1);
    }
}
