/*
 * On every broadcast it checks current connectivity and shows a toast only when no network is
 * available; regaining a connection shows nothing.
 */
package com.garritia.lvdou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;

/**
 * 页面注册的网络变化广播：网络断开时提示。
 */
public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, context.getString(R.string.net_tip));
        }
    }
}
