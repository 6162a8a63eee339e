/*
 * Turns a received broadcast into a status-bar notification: onReceive takes the "alert" extra and
 * passes it to showNotification. showNotification titles the notification with the app's label,
 * uses the app icon and the default notification sound, and opens the app's launch activity when
 * tapped. notificationId serves as both the notify id and the PendingIntent request code, so a
 * newer message replaces the one still shown. The NotificationManager is looked up on the first
 * call and kept in an instance field.
 */
package com.garritia.lvdou.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class GCMPushBroadCast extends BroadcastReceiver {
    protected static int notificationId = 341;
    protected static int defaultRequestCode = 365;

    protected NotificationManager notificationManager = null;

    public GCMPushBroadCast() {
    }

    public void showNotification(Context context, String message, boolean b) {

        // Looked up once per receiver instance; later calls on the same instance reuse it.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Any exception while building or posting is printed and swallowed, so a failure here does
        // not propagate out of onReceive.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            String appName = (String) packageManager
                    .getApplicationLabel(applicationInfo);

            String packName = context.getApplicationInfo().packageName;

            Uri alermSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setSound(alermSound).setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);

            Intent mainIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(packName);
            // FLAG_UPDATE_CURRENT with the fixed request code reuses one PendingIntent and
            // refreshes it with the latest launch intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    notificationId, mainIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentTitle(appName);
            builder.setTicker(message);
            builder.setContentText(message);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("info", "gcmpush onreceive");
        // Null when the broadcast has no "alert" extra; it is passed on unchanged as ticker and
        // text.
        String message = intent.getStringExtra("alert");
        showNotification(context, message, true);
    }
}
