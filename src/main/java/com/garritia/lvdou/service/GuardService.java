/*
 * Base for a pair of services that bind to each other, where each subclass names its partner.
 * Starting the service binds it to the partner, and when that binding drops, the partner is
 * started and bound again. START_STICKY asks the system to recreate this service after it is
 * killed, which repeats the binding.
 */
package com.garritia.lvdou.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * 守护服务：和另一个守护服务（partner）互相绑定，对方被杀后重新拉起
 */
abstract class GuardService extends Service {

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 对方被杀，重新启动并绑定
            startService(new Intent(GuardService.this, partner()));
            // The same connection object is reused, so a later disconnect triggers this restart
            // again.
            bindService(new Intent(GuardService.this, partner()), connection, Context.BIND_IMPORTANT);
        }
    };

    abstract Class<? extends Service> partner();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, partner()), connection, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }
}
