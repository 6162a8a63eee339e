/*
 * Application-wide EventBus subscriber that turns call-invite events into a new screen. register
 * creates the single subscriber only once but refreshes its context on every call. onEvent ignores
 * everything except type 66, parses the HDMessage, and picks the screen from its callBack value,
 * setting the matching call flag on the application.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Context;
import android.content.Intent;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.lvdou.bean.websocket.HDMessage;
import com.garritia.lvdou.ui.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * 收到直联申请（事件66）时打开接听页面：用户呼叫律师时是律师的等待接听页，律师回拨时是用户的回拨页
 */
public class CallInvites {

    private static CallInvites instance;

    private Context context;

    public static synchronized void register(Context context) {
        if (instance == null) {
            instance = new CallInvites();
            EventBus.getDefault().register(instance);
        }
        // Keeps only the application context, so the subscriber does not hold an Activity after
        // that Activity is gone.
        instance.context = context.getApplicationContext();
    }

    public void onEvent(EventMessage event) {
        if (event.getType() != 66) {
            return;
        }
        HDMessage message = JsonUtils.fromJson(event.getData(), HDMessage.class);
        if (message == null) {
            return;
        }
        Intent intent;
        if (message.getCallBack() == 1) {
            intent = new Intent(context, One2OneCallBackUserActy.class);
            BaseApplication.getInstance().setInCall(true);
        } else {
            intent = new Intent(context, One2OneLawyerWatingActy.class);
            BaseApplication.getInstance().setCalling(true);
        }
        intent.putExtra("hdMessage", message);
        intent.putExtra("from", 0);
        // Required because the start comes from an application context rather than from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
