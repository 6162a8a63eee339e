/*
 * Implements every callback of the GSYVideoPlayer StandardVideoAllCallBack listener with an empty
 * body, so a subclass overrides only the events it needs and the rest are ignored. Nothing here
 * reads the String argument or the varargs objects passed in by the player.
 */
package com.garritia.lvdou.player;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public class PlayerCallbacks implements StandardVideoAllCallBack {

    @Override
    public void onPrepared(String s, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String s, Object... objects) {

    }

    @Override
    public void onClickStartError(String s, Object... objects) {

    }

    @Override
    public void onClickStop(String s, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickResume(String s, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String s, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String s, Object... objects) {

    }

    /**
     * Playback completion is ignored unless a subclass overrides this.
     */
    @Override
    public void onAutoComplete(String s, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String s, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String s, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String s, Object... objects) {

    }

    /**
     * Playback errors are dropped here; a subclass must override this to react to a failure.
     */
    @Override
    public void onPlayError(String s, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String s, Object... objects) {

    }

    @Override
    public void onClickBlank(String s, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String s, Object... objects) {

    }

}
