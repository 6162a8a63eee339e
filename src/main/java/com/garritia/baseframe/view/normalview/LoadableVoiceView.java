/*
 * An image view that works as a play and pause button for one remote audio clip, driving the
 * shared AudioPlayer. doLoad either toggles the player when it already holds this url, or fetches
 * the file into the cache and then plays it through onComplete. Every state change goes through
 * changeState, which tells the listener and swaps between the default and playing images. A static
 * list of loaded views lets a new doLoad reset views showing other urls, and setUrl brings a
 * reused view back in line with whatever the player is doing.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.http.FileDownloader;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.AudioPlayer;
import com.garritia.baseframe.util.FileHelper;
import com.garritia.baseframe.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:声音播放组件<br>
 * <br>
 */
public class LoadableVoiceView extends ImageView implements OnCompletionListener {
    public static final int STATE_OFF = 1;
    public static final int STATE_FAIL = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSE = 5;
    /**
     * Gets one entry per doLoad call, so a view can appear more than once; only stopPlay empties
     * it.
     */
    private static List<LoadableVoiceView> voiceViews = new ArrayList();
    private int state = STATE_OFF;
    private OnStateChangeListener onStateChangeListener;
    private String url = "";

    public LoadableVoiceView(Context context) {
        super(context);
        init();
    }

    public LoadableVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public LoadableVoiceView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void changeState(int state) {
        this.state = state;
        if (onStateChangeListener != null) onStateChangeListener
                .onStateChange(state);
        // Only STATE_PLAYING shows playingImageRes; off, fail and pause all show defaultImageRes.
        setImageResource(this.state == STATE_PLAYING ? playingImageRes
                : defaultImageRes);
    }

    private void init() {
        // Field initializers run before the constructor body calls init, so defaultImageRes
        // already holds its drawable here.
        setImageResource(defaultImageRes);
    }

    /**
     * Reached only when the player already holds this url: a paused clip resumes, otherwise it
     * pauses, and the view's state follows.
     */
    private void pauseOrGoOn() {
        if (AudioPlayer.getInstance().isPaused()) {
            AudioPlayer.getInstance().resume();
            onMediaPlay();
        } else {
            AudioPlayer.getInstance().pause();
            onMediaPause();
        }
    }

    private void play(File path) {
        AudioPlayer.getInstance().play(path.getPath(), LoadableVoiceView.this);
        // The source is recorded as the remote url, not the cache path, because setUrl and doLoad
        // compare it with a view's url.
        AudioPlayer.getInstance().setDataSource(url);
        onMediaPlay();
    }

    public static void stopPlay() {
        AudioPlayer.getInstance().stop();
        // With the source cleared, the next doLoad of any url skips the toggle branch and goes to
        // the cache check.
        AudioPlayer.getInstance().setDataSource("");
        voiceViews.clear();
    }
    public void doLoad() {
        // Views holding a different url go to STATE_OFF; views with the same url keep their state.
        for (int i = 0; i < voiceViews.size(); i++) {
            if (!voiceViews.get(i).url.equals(url)) {
                voiceViews.get(i).onMediaStop();
            }
        }
        voiceViews.add(this);
        // For example, if this url is loaded and paused, the player resumes; if it is the same url
        // but the player is stopped, the cache check runs instead.
        if (AudioPlayer.getInstance().getDataSource().equals(url)
                && (AudioPlayer.getInstance().isPaused() || (AudioPlayer.getInstance().isPlaying()))) {
            pauseOrGoOn();
        } else if (!new File(FileHelper.resolveCachePath(url), FileHelper.getFileName(url)).exists()) {
            if (onStateChangeListener != null)
                onStateChangeListener.onLoading();
            // Captures the url at request time; if setUrl changes this view before the download
            // ends, onComplete sees a mismatch and sets STATE_OFF instead of playing.
            final String loadUrl = url;
            FileDownloader.download(url, FileHelper.resolveCachePath(url), FileHelper.getFileName(url),new ResponseCallback<String>() {

                @Override
                public void onError(final Request request, final Exception e) {
                    // onFail sets STATE_FAIL only when the request's url string equals this view's
                    // current url, otherwise STATE_OFF.
                    onFail(request.url().toString(), null);
                    if (onStateChangeListener != null)
                        onStateChangeListener.onLoadingFail();
                }

                @Override
                public void onResponse(final String arg0) {
                    if (onStateChangeListener != null)
                        onStateChangeListener.onLoadingSuccess();
                    onComplete(loadUrl, new File(FileHelper.resolveCachePath(loadUrl), FileHelper.getFileName(loadUrl)));
                }
            });
        } else
            onComplete(url, new File(FileHelper.resolveCachePath(url), FileHelper.getFileName(url)));
    }

    public int getCurrentPostion() {
        return AudioPlayer.getInstance().getPosition();
    }

    public int getDuration() {
        return AudioPlayer.getInstance().getDuration();
    }

    public String getUrl() {
        return url;
    }

    public boolean onComplete(String url, File path) {
        // An empty url never plays, and neither does a file for a url the view no longer holds.
        if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
            play(path);
            return true;
        } else {
            changeState(STATE_OFF);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Runs when playback ends: the player is released and the view returns to STATE_OFF.
        stop();
    }

    public void onFail(String url, Exception e) {
        if (!TextUtils.isEmpty(this.url) && this.url.equals(url)) {
            changeState(STATE_FAIL);
            // With no network the settings screen opens instead of the download-failure toast.
            if(!AppUtils.isNetworkConnected()){
                AppUtils.openNetworkSettings();
            }else{
                ToastUtils.showToastResDirect(BaseFrameApplication.getInstance().getBaseContext(), R.string.download_fail);
            }
        } else {
            changeState(STATE_OFF);
        }
    }

    public void onMediaPause() {
        changeState(STATE_PAUSE);
    }

    public void onMediaPlay() {
        changeState(STATE_PLAYING);
    }

    public void onMediaStop() {
        changeState(STATE_OFF);
    }

    /**
     * The setters below do not redraw; a new image shows at the next state change.
     */
    private int defaultImageRes = R.drawable.topic_voice_play;

    private int playingImageRes = R.drawable.topic_voice_stop;

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    public void setOnStateChangeListener(
            OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public void setPlayingImageRes(int playingImageRes) {
        this.playingImageRes = playingImageRes;
    }

    public void setUrl(String url) {
        this.url = url;
        // When the player is on this url, the completion listener is moved to this view so the end
        // of playback resets this view; any other case ends in STATE_OFF.
        if (url.equals(AudioPlayer.getInstance().getDataSource())) {
            AudioPlayer.getInstance().setCompletionListener(LoadableVoiceView.this);
            if (AudioPlayer.getInstance().isPaused()) {
                onMediaPause();
                return;
            } else if (AudioPlayer.getInstance().isPlaying()) {
                onMediaPlay();
                return;
            }

        }
        onMediaStop();
    }

    public void stop() {
        AudioPlayer.getInstance().release();
        onMediaStop();
    }

    /**
     * The three loading callbacks fire only when doLoad has to download; onStateChange fires on
     * every state change.
     */
    public interface OnStateChangeListener {
        public void onLoading();

        public void onLoadingFail();

        public void onLoadingSuccess();

        public void onStateChange(int state);
    }
}
