/*
 * Receives Huawei push callbacks: the device token is stored on the application, and pass-through
 * payloads are decoded to text and handed to NotifyMsgHelper.
 */
package com.garritia.lvdou.receiver;

import android.content.Context;
import android.os.Bundle;

import com.garritia.lvdou.ui.BaseApplication;
import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.Charset;

/**
 * 华为推送：保存设备token，透传消息交给NotifyMsgHelper
 */
public class HuaWeiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        BaseApplication.getInstance().setHuaweiToken(token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The bytes are decoded explicitly as UTF-8, so non-ASCII text survives whatever the
        // platform default charset is.
        NotifyMsgHelper.dealHuaWeiMsg(context, new String(msg, Charset.forName("UTF-8")));
        return false;
    }
}
