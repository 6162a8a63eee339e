/*
 * Passes each Xiaomi notification arrival and click, with the whole message object, to the
 * matching NotifyMsgHelper method; nothing is handled here.
 */
package com.garritia.lvdou.receiver;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送：通知到达和点击交给NotifyMsgHelper
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        NotifyMsgHelper.dealXiaoMiMsg(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        NotifyMsgHelper.dealXiaoMiAction(context, message);
    }
}
