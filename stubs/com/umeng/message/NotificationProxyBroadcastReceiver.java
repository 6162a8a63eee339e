// Stand-in for Umeng's push SDK (not served): a click on a pushed notification comes here and is
// handed, with its message, to the click handler set on PushAgent.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class NotificationProxyBroadcastReceiver extends BroadcastReceiver {

    static Intent clickIntent(Context context, UMessage msg) {
        Intent intent = new Intent(context, NotificationProxyBroadcastReceiver.class);
        intent.putExtra("title", msg.title);
        intent.putExtra("text", msg.text);
        intent.putExtra("ticker", msg.ticker);
        intent.putExtra("custom", msg.custom);
        intent.putExtra("after_open", msg.after_open);
        intent.putExtra("url", msg.url);
        intent.putExtra("activity", msg.activity);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UMessage msg = new UMessage();
        msg.title = intent.getStringExtra("title");
        msg.text = intent.getStringExtra("text");
        msg.ticker = intent.getStringExtra("ticker");
        msg.custom = intent.getStringExtra("custom");
        msg.after_open = intent.getStringExtra("after_open");
        msg.url = intent.getStringExtra("url");
        msg.activity = intent.getStringExtra("activity");
        PushAgent.getInstance(context).getNotificationClickHandler().handleMessage(context, msg);
    }
}
