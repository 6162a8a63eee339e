/*
 * Control bar built in code, with text buttons around a stretching seek bar. All clicks are routed
 * to one MediaControlImpl. The player updates it through setPlayState, setPageType, showClose and
 * setProgress, which only change labels and the seek bar. A user drag on the seek bar reports the
 * new position through onProgressTurn, while programmatic setProgress calls do not.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garritia.baseframe.util.TimeUtils;

/**
 * 视频下方的控制条：播放/暂停、进度、时间、分享、全屏切换、关闭
 */
public class VideoMediaController extends LinearLayout implements View.OnClickListener {

    public enum PageType {
        EXPAND, SHRINK
    }

    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTurn(int progress);

        void onShare();

        void onClose();
    }

    private final TextView playView;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final TextView shareView;
    private final TextView pageView;
    private final TextView closeView;
    /**
     * May be null. Clicks and drags are ignored until it is set.
     */
    private MediaControlImpl controlImpl;

    public VideoMediaController(Context context) {
        this(context, null);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x88000000);
        playView = addButton("暂停");
        seekBar = new SeekBar(context);
        // Width 0 with weight 1 lets the seek bar fill the space the buttons leave.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        timeView = addButton("00:00/00:00");
        shareView = addButton("分享");
        pageView = addButton("全屏");
        closeView = addButton("关闭");
        // The close button stays hidden until showClose(true) is called.
        closeView.setVisibility(GONE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out setProgress updates, so the periodic refresh doesn't seek
                // the player.
                if (fromUser && controlImpl != null) {
                    controlImpl.onProgressTurn(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private TextView addButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(13);
        // 8 dp of padding, converted to pixels by the screen density.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setMediaControl(MediaControlImpl controlImpl) {
        this.controlImpl = controlImpl;
    }

    public void setPageType(PageType pageType) {
        // EXPAND means the video is already full screen, so the button offers to exit it.
        pageView.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }

    public void showClose(boolean show) {
        closeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPlayState(boolean playing) {
        playView.setText(playing ? "暂停" : "播放");
    }

    /**
     * 时间为毫秒
     */
    public void setProgress(int position, int duration) {
        // A negative duration is clamped to 0. Position and max share millisecond units, so a
        // dragged value is directly a seek target.
        seekBar.setMax(Math.max(duration, 0));
        seekBar.setProgress(position);
        // Divided into whole seconds for TimeUtils. For example, 65000 ms becomes 65 s.
        timeView.setText(TimeUtils.formatDuration(position / 1000) + "/" + TimeUtils.formatDuration(duration / 1000));
    }

    @Override
    public void onClick(View v) {
        if (controlImpl == null) {
            return;
        }
        // Matched by identity against the stored buttons. Clicks on timeView match none of them
        // and are ignored.
        if (v == playView) {
            controlImpl.onPlayTurn();
        } else if (v == pageView) {
            controlImpl.onPageTurn();
        } else if (v == shareView) {
            controlImpl.onShare();
        } else if (v == closeView) {
            controlImpl.onClose();
        }
    }
}
