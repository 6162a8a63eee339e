// Stand-in for Meizu's push SDK (not served): the receiver an app extends. The push service's
// broadcast carries the notification in extras (title, content, selfDefineContentString, and
// "clicked" when it was tapped).
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String selfDefine = intent.getStringExtra("selfDefineContentString");
        if (intent.getBooleanExtra("clicked", false)) {
            onNotificationClicked(context, title, content, selfDefine);
        } else {
            onNotificationArrived(context, title, content, selfDefine);
        }
    }

    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
    }

    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
    }
}
