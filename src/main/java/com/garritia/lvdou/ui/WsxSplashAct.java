/*
 * Splash screen that shows the launcher layout and, after a 2000 ms delay, opens WsxIndexActivity
 * on first entry or WsxMainAct otherwise, then finishes so Back does not return here. Leaving
 * early removes the pending task in onDestroy, so no navigation happens after the activity is
 * destroyed.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.WsxApplication;

/**
 * 欢迎页
 */
public class WsxSplashAct extends AppCompatActivity {
    private final int SPLASH_DELAY = 2000;

    private Handler handler;

    final void navigateNext() {
        Intent intent;
        if (WsxApplication.getInstance().isFirstEnter()) {
            intent = new Intent(this, WsxIndexActivity.class);
        } else {
            intent = new Intent(this, WsxMainAct.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before any content is set, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_launcher);
        handler = new Handler();
        handler.postDelayed(new SplashDelayTask(this), SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    static class SplashDelayTask implements Runnable {
        private final WsxSplashAct activity;

        SplashDelayTask(WsxSplashAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.navigateNext();
        }
    }
}
