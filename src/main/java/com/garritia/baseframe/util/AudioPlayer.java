/*
 * Plays one audio source at a time through a single MediaPlayer, reached via a lazily created
 * process-wide singleton. play resets the existing player, or creates one, sets the completion
 * listener, prepares synchronously and starts playback. pause, resume and stop keep a paused flag,
 * because MediaPlayer.isPlaying is false while paused. release stops, resets and frees the player,
 * fires the stored listener and clears the player, so the next play builds a new one. The position
 * and duration getters return -1 while no player exists.
 */
package com.garritia.baseframe.util;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class AudioPlayer {
	private MediaPlayer player = null;
	/**
	 * Held weakly so this singleton does not keep the listener reachable; release reads it to fire
	 * completion during teardown.
	 */
	private WeakReference<OnCompletionListener> completionListenerRef;
	private static AudioPlayer instance;
	public static final Object lock=new Object();
	private AudioPlayer(){}
	
	/**
	 * The outer null test skips locking once the instance exists, and the second test inside the
	 * lock stops two threads that both saw null from creating two instances.
	 */
	public static AudioPlayer getInstance(){
		if(AudioPlayer.instance==null){
			synchronized (lock) {
				if(AudioPlayer.instance==null){
					AudioPlayer.instance=new AudioPlayer();
				}
			}
		};
		return AudioPlayer.instance;
	}
	
	/**
	 * Only setDataSource writes this and only getDataSource reads it; play uses its own argument
	 * and leaves this field unchanged.
	 */
	private String dataSource="";

	// 获取当前播放的位置
	public int getPosition() {
		if (player == null) {
			return -1;
		} else {
			return player.getCurrentPosition();
		}
	}
	
	public void setCompletionListener(OnCompletionListener listener){
		// Does nothing until play has created the player, so a listener passed before the first
		// play is dropped.
		if (player == null) {
			return ;
		} else {
			player.setOnCompletionListener(listener);
			completionListenerRef = new WeakReference<OnCompletionListener>(listener);
		}
	}

	// Resource或者是资源地址
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public boolean play(String dataSource,OnCompletionListener listener) {
		if (player != null) {
			// reset returns a used player to the idle state, which setDataSource requires; a new
			// MediaPlayer already starts idle.
			player.reset();
		} else {
			player = new MediaPlayer();
			
		}
		player.setOnCompletionListener(listener);
		completionListenerRef = new WeakReference<OnCompletionListener>(listener);
		player.setLooping(false);
		paused = false;
		// Any failure in setDataSource or prepare prints the trace and returns false without
		// starting; the player is kept, and the next play resets it.
		try {
			player.setDataSource(dataSource);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			// prepare is synchronous and blocks the caller until the source is ready, so start can
			// follow directly.
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		player.start();
		return true;
	}

	public int getDuration() {
		if (player == null) {
			return -1;
		}
		return player.getDuration();
	}

	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Set only by pause; play, resume and stop clear it.
	 */
	private boolean paused = false;

	public void resume() {
		if (player != null) {
			player.start();
			paused = false;
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isPlaying() {
		if (player == null) {
			return false;
		}
		return player.isPlaying();
	}

	public void pause() {
		// Pauses only a playing player, so paused is never set for a player that was idle or
		// stopped.
		if (player != null && player.isPlaying()) {
			player.pause();
			paused = true;
		}
	}

	public void stop() {
		// A paused player is not playing, so the paused flag is checked as well.
		if (player != null && (player.isPlaying() || paused)) {
			player.stop();
			paused = false;
		}
	}

	public void release() {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.reset();
				player.release();
				// The listener is called after player.release(), so the player it receives has
				// already been freed and can only serve as a signal.
				if(completionListenerRef!=null&&completionListenerRef.get()!=null){
					completionListenerRef.get().onCompletion(player);
				}
				completionListenerRef = null;
			} catch (IllegalArgumentException e) {
				// 忽略该错误
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs even when an exception was caught, so a failed teardown still leaves the
				// next play to create a new MediaPlayer.
				player = null;
			}
		}
	}
}
