/*
 * Handles taps on push notifications. A message with empty custom content gets the push SDK's
 * default handling, and any other message goes to NotifyMsgHelper, which opens the matching page.
 */
package com.garritia.lvdou.appwsx;

import android.content.Context;
import android.text.TextUtils;

import com.garritia.lvdou.receiver.NotifyMsgHelper;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 点击推送通知：带自定义内容的打开内容里链接对应的页面，其余按友盟的默认处理
 */
public class NotificationClickHandler extends UmengNotificationClickHandler {

    public NotificationClickHandler(Context context) {
    }

    @Override
    public void handleMessage(Context context, UMessage msg) {
        if (TextUtils.isEmpty(msg.custom)) {
            super.handleMessage(context, msg);
            return;
        }
        NotifyMsgHelper.dealYouMengMsgAction(context, msg);
    }
}
