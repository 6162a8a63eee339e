/*
 * Routes each custom push message to NotifyMsgHelper, passing this handler itself along with the
 * context and the message.
 */
package com.garritia.lvdou.appwsx;

import android.content.Context;

import com.garritia.lvdou.receiver.NotifyMsgHelper;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 友盟自定义消息：按消息内容弹通知并更新各处的数字
 */
public class PushMessageHandler extends UmengMessageHandler {

    public PushMessageHandler(Context context) {
    }

    @Override
    public void dealWithCustomMessage(Context context, UMessage msg) {
        NotifyMsgHelper.dealYouMengMsg(this, context, msg);
    }
}
