/*
 * Keeps one static SoundPool with up to ten streams on the system stream. init loads six raw
 * sounds into it, and playSound plays one at full volume, once, at normal rate.
 */
package com.garritia.lvdou.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.garritia.lvdou.R;

public class SoundPlayer {
    static Context context;
    public static SoundPlayer instance;
    public static SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

    public static SoundPlayer init(Context ctx) {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        context = ctx;
        // Each init call loads all six sounds again and adds new sound IDs; load returns those
        // IDs, but they are not kept here.
        soundPool.load(context, R.raw.coming, 1);
        soundPool.load(context, R.raw.incomeread, 1);
        soundPool.load(context, R.raw.pay_start, 1);
        soundPool.load(context, R.raw.paysucceed, 1);
        soundPool.load(context, R.raw.receivemsg, 1);
        soundPool.load(context, R.raw.callwarn, 1);
        return instance;
    }

    public static void playSound(int resID) {
        // play takes the sound ID that load returned, not the R.raw id.
        soundPool.play(resID, 1, 1, 0, 0, 1);
    }
}
