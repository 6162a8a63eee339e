/*
 * Handles Meizu notification events. On arrival, the custom JSON is parsed only to extract its
 * actionUrl; on a click, the raw custom string is passed on unparsed.
 */
package com.garritia.lvdou.receiver;

import android.content.Context;

import com.garritia.baseframe.utils.GsonUtils;
import com.garritia.lvdou.bean.NotificationPMsg;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

/**
 * 魅族推送：自定义内容是消息的json（含actionUrl），通知到达和点击交给NotifyMsgHelper
 */
public class MeizuPushMsgReceiver extends MzPushMessageReceiver {

    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
        NotificationPMsg msg = GsonUtils.fromJson(selfDefineContentString, NotificationPMsg.class);
        // A payload that parses to null still reaches the helper, just with a null actionUrl.
        NotifyMsgHelper.dealMeizuMsg(context, title, content, msg == null ? null : msg.getActionUrl());
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
        NotifyMsgHelper.dealMeizuAction(context, selfDefineContentString);
    }
}
