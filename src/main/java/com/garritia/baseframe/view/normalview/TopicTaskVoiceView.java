/*
 * Shows a tappable voice clip with a duration label, a progress bar, a loading spinner and a
 * failure icon. A click asks the embedded LoadableVoiceView to load. Its callbacks then switch the
 * spinner and failure icon and drive the progress bar. During playback a runnable polls the
 * playback position every 200 ms. setAudioInfo must be called to give the loader its url and fill
 * in the label.
 */
package com.garritia.baseframe.view.normalview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.view.materialview.ProgressWheel;

/**
 * 功能 ：动态任务声音布局
 **/
public class TopicTaskVoiceView extends LinearLayout implements View.OnClickListener, LoadableVoiceView
        .OnStateChangeListener {

    /**
     * 是否加载基本view
     **/
    private boolean init;
    /**
     * layout
     **/
    private View voiceView;
    /**
     * 语音背景图
     **/
    private View voiceBg;
    /**
     * 进度条
     **/
    private ProgressBar progressBar;
    /**
     * 加载动画
     **/
    private ProgressWheel loadingView;

    /**
     * 加载失败
     **/
    private View iv_failed;
    /**
     * url
     **/
    private String url = null;
    /**
     * 时长提示
     **/
    private TextView tvDuration;

    /**
     * Set in onLoading and cleared on success or failure; while true, onClick does not call doLoad
     * again.
     */
    private boolean isLoading = false;
    /**
     * 语音加载播放控件
     **/
    private LoadableVoiceView loadableVoiceView;
    /**
     * 进度条跳动器
     **/
    private Runnable updatePerRunnable = new Runnable() {

        // Copies the playback position into the bar and reschedules itself on the loader's
        // handler. The loop ends when the bar is hidden or onStateChange removes the callback.
        @Override
        public void run() {

            if (loadableVoiceView == null || progressBar == null) {
                return;
            }

            // A hidden bar stops the loop without rescheduling.
            if (progressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            int currentPos = loadableVoiceView.getCurrentPostion();
            progressBar.setProgress(currentPos);
            loadableVoiceView.postDelayed(this, 200);
        }
    };

    public TopicTaskVoiceView(Context context) {
        super(context);
        initView(null, 0);
    }

    public TopicTaskVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TopicTaskVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, defStyleAttr);
    }

    /**
     * 初始化基本view
     *
     * @param attrs
     * @param defStyle
     */
    private void initView(AttributeSet attrs, int defStyle) {
        // Each constructor calls this; the flag keeps inflation to one run per instance.
        if (init) {
            return;
        }
        init = true;
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children.
        voiceView = LayoutInflater.from(getContext()).inflate(R.layout.layout_widget_topic_task_voice, this, true);
        tvDuration = (TextView) voiceView.findViewById(R.id.id_ms_audio_time);
        voiceBg = voiceView.findViewById(R.id.voice_background_view);
        loadableVoiceView = (LoadableVoiceView) voiceView.findViewById(R.id.id_ms_audio_loader);
        // Routes the loader's loading and playback callbacks to the methods of this class.
        loadableVoiceView.setOnStateChangeListener(this);
        progressBar = (ProgressBar) voiceView.findViewById(R.id.id_ms_progress);
        loadingView = (ProgressWheel) voiceView.findViewById(R.id.loading);
        iv_failed = voiceView.findViewById(R.id.iv_failed);
        // A click anywhere on the view starts a load.
        setOnClickListener(this);
    }

    /**
     * Static, so it acts through LoadableVoiceView's static method and not through any one view.
     */
    public static void stopPlay() {
        LoadableVoiceView.stopPlay();
    }

    @Override
    public void onClick(View view) {
        if (isLoading) {
            return;
        }
        if (loadableVoiceView != null) {
            loadableVoiceView.doLoad();
        }
    }

    @Override
    public void onLoading() {
        isLoading = true;
        loadingView.setVisibility(VISIBLE);
        iv_failed.setVisibility(GONE);
        loadingView.spin();
    }

    /**
     * Clearing isLoading lets a later click retry the load.
     */
    @Override
    public void onLoadingFail() {
        isLoading = false;
        loadingView.stopSpinning();
        loadingView.setVisibility(GONE);
        iv_failed.setVisibility(VISIBLE);
    }

    @Override
    public void onLoadingSuccess() {
        isLoading = false;
        loadingView.stopSpinning();
        loadingView.setVisibility(GONE);
        iv_failed.setVisibility(GONE);
    }

    @Override
    public void onStateChange(int state) {
        // States other than these three are ignored.
        switch (state) {
            case LoadableVoiceView.STATE_OFF:

                if (loadableVoiceView == null || progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                tvDuration.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                // OFF resets the bar to 0 and stops polling.
                loadableVoiceView.removeCallbacks(updatePerRunnable);
                break;
            case LoadableVoiceView.STATE_PAUSE:
                if (loadableVoiceView == null || progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                tvDuration.setVisibility(View.VISIBLE);
                loadableVoiceView.removeCallbacks(updatePerRunnable);
                // The max is set before the progress, because ProgressBar clamps progress to its
                // current max.
                progressBar.setMax(loadableVoiceView.getDuration());
                progressBar.setProgress(loadableVoiceView.getCurrentPostion());
                break;
            case LoadableVoiceView.STATE_PLAYING:
                if (loadableVoiceView == null || progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
                tvDuration.setVisibility(View.VISIBLE);
                progressBar.setMax(loadableVoiceView.getDuration());
                // Removing before posting keeps at most one polling loop pending when PLAYING is
                // reported twice.
                loadableVoiceView.removeCallbacks(updatePerRunnable);
                loadableVoiceView.post(updatePerRunnable);
                break;
        }
    }



    public void setAudioInfo(String url, long duration, Context context) {
        // The duration is split by 60 into minutes with a single quote and seconds with a double
        // quote: 125 shows 2'5". Values up to and including 60 show one number with a double quote: 60 shows 60".
        if (duration > 60) {
            tvDuration.setText(String.valueOf(duration / 60)+"'"+String.valueOf(duration % 60)+"\"");
        } else {
            tvDuration.setText(String.valueOf(duration)+"\"");
        }
        this.url = url;
        // This only hands over the url; loading waits for a click.
        loadableVoiceView.setUrl(url);
    }
}
