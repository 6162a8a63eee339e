/*
 * Holds one static SoundPool for the whole app. init loads six raw sounds into it, play starts a
 * sound, and release frees the pool.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.garritia.lvdou.R;

public class SoundPlayUtils {
	public static SoundPlayUtils soundPlayUtils;
	/**
	 * Created at class load, allowing up to 10 simultaneous streams on the system audio stream.
	 */
	public static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
	static Context appContext;

	public static SoundPlayUtils init(Context context) {
		if (soundPlayUtils == null) {
			soundPlayUtils = new SoundPlayUtils();
		}
		appContext = context;

		mSoundPlayer.load(appContext, R.raw.beep, 1);
		mSoundPlayer.load(appContext, R.raw.consultvoice, 1);
		mSoundPlayer.load(appContext, R.raw.lawyer_called_by_user, 1);
		mSoundPlayer.load(appContext, R.raw.lawyercomingring, 1);
		mSoundPlayer.load(appContext, R.raw.user_callback_by_lawyer, 1);
		mSoundPlayer.load(appContext, R.raw.usercalling, 1);

		return soundPlayUtils;
	}

	public static void play(int resId) {
		// Plays at full left and right volume, priority 0, no loop and normal rate. SoundPool.play
		// expects the sound id that load returned.
		mSoundPlayer.play(resId, 1, 1, 0, 0, 1);
	}

	public static void release() {
        if (mSoundPlayer != null) {
            mSoundPlayer.release();    //释放
        }
	}
}
