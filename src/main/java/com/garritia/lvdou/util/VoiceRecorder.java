/*
 * Records audio to a WAV file under external storage and reports progress and results through a
 * RecordListener. startRecording builds an AudioRecorder, marks the shared state as recording and
 * starts a worker thread running recordTask. That task starts the recorder, then ticks every 200
 * ms, adding 0.2 to the elapsed seconds and posting messages. The messages are handled on the
 * thread that constructed the recorder, where a reached time limit becomes a stop and a finish
 * callback. stopRecording goes through finishRecording, which stops the recorder directly and
 * picks the too-short or finish callback by elapsed time; state, seconds, timestamp and minimum
 * length are static, so all instances share them.
 */
package com.garritia.lvdou.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.R;

import java.io.File;
import java.io.IOException;

/**
 * 录音和播放逻辑的封装
 *
 */
public class VoiceRecorder {

    //录音状态：idle（准备走），recording（正在录音），stopping（正在结束录音）
    private static int minSeconds = 3;
    /**
     * Values of the shared state field: recording blocks a new start and keeps the worker loop
     * running, while stopping and idle both let startRecording run again.
     */
    private static int idleState = 0;
    private static int recordingState = 1;
    private static int stoppingState = 2;
    /**
     * Upper limit in seconds for one recording; the worker loop treats 0 as no limit.
     */
    private int maxSeconds = 60;
    /**
     * Static, so a stop on one instance changes isRecording and ends the worker loop for every
     * instance.
     */
    private static int state = idleState;

    private final String recordDir = Environment.getExternalStorageDirectory() + "/wsx/record/";  //录音文件夹路径
    /**
     * Set once per construction, so each recording of an instance reuses the same file name and
     * replaces the previous file.
     */
    private static long fileTimestamp = 0;    //录音文件时间戳
    private String outputPath = "";

    /**
     * Grows by 0.2 per worker tick, so after 15 ticks it is about 3; callbacks receive it
     * truncated with (int), so 4.8 becomes 4.
     */
    private static float seconds;  //录音时间
    private static PlayerState  playState = PlayerState.STOP_STATE; //播放状态
    private Context context;
    private AudioRecorder recorder;
    private boolean isWriting;
    private RecordListener listener;
    private Thread thread;
    private boolean stopRequested = false;
    private boolean finishRequested = false;
    private MediaPlayer player;
    /**
     * When false, a normal-length finish in finishRecording calls onPlayEnded instead of
     * onRecordFinish.
     */
    private boolean sendResult = true;

    {   //这是初始化块，当创建一个对象的时候先执行这里的程序，再执行
        // 构造函数
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        startRecording();    //开始录音
                        break;
                    case 1:
                        stopRecording();  //停止录音
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public VoiceRecorder(Context context) {
        initStorage(context);  //初始化存储信息
    }

    /**
     * Without an SD card only the context is kept and a toast is shown; the directory is not
     * created, and the static timestamp keeps its previous value, which is 0 if no instance has
     * set it.
     */
    private void initStorage(Context context) {
        if (!AppUtils.isSdCardAvailable()) {
            this.context = context;
            Toast.makeText(context, "SD卡不存在或空间不足", Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(recordDir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        this.context = context;
        fileTimestamp = System.currentTimeMillis();   //设置时间戳
    }

    /**
     * 返回录制文件的存储路径
     *
     * @return
     */
    private String getOutputFilePath() {
        File output = null;
        if (StringUtils.isNotEmpty(outputPath)) {
            output = new File(outputPath);
        } else {
            // With no explicit path the name is the record directory plus timestamp plus
            // voice.wav, so timestamp 123 gives .../wsx/record/123voice.wav; startRecording and
            // deleteOutputFile build the same path.
            output = new File(recordDir + fileTimestamp + "voice.wav");
        }

        String path = output.getAbsolutePath();
        return path;
    }

    /**
     * 设置/限制 录音最短时长
     *
     * @param seconds 最短秒数,单位秒;小于这个时长码无效
     */
    public void setMinSeconds(int seconds) {
        // Writes the static field, so the new minimum applies to all instances.
        this.minSeconds = seconds;
    }

    // 监听接口
    public static interface RecordListener {
        void onRecordError();  //录音出错

        //事件
        void onRecordStart();  //开始录音

        void onRecordStop();  //停止录音

        void onRecordTooShort();  //录音太短

        void onRecordFinish(int second, String filePath);  //录音结束

        void onProgress(int index);

        void onPlayEnded();

        void onPlayStopped();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 录音时间太短时，显示一个吐司
     */
    void showToast(String msg, int minSeconds) {
        // Builds a centered toast whose custom view is an error icon above white text; an empty
        // message falls back to the resource string formatted with minSeconds.
        Toast toast = new Toast(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);

        // 定义一个ImageView
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.icon_error);

        TextView mTv = new TextView(context);
        if (TextUtils.isEmpty(msg)) {
            mTv.setText(String.format(context.getResources().getString(R.string.record_time_notenough_tips), minSeconds));
        } else {
            mTv.setText(msg);
        }

        mTv.setTextSize(14);
        mTv.setGravity(Gravity.CENTER);
        mTv.setTextColor(Color.WHITE);

        linearLayout.addView(imageView);
        linearLayout.addView(mTv);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.introduce_toast_bg);

        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 结束录音
     */
    public void finishRecording(boolean cancel) {  //调用时传入一个boolean参数，是否时间太短超时用

        // onRecordStop is sent on every call, even when nothing is recording and the rest of the
        // method is skipped.
        if (listener != null) {
            listener.onRecordStop();
        }
        //如果是正在录音，需要停止录音
        if (state == recordingState) {
            state = stoppingState;
            try {
                if(recorder!=null){
                    recorder.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onRecordError();
                }
            }

            // Example: with minSeconds 3, stopping after 2.4 s shows the too-short toast and calls
            // onRecordTooShort; passing cancel true skips the toast but still reports too short.
            if (seconds < minSeconds || cancel) {
                if (!cancel) {
                    showToast(null, minSeconds);
                }
                if (listener != null) {
                    listener.onRecordTooShort();
                }
                // Only the too-short path returns state to idle; a normal finish leaves it
                // stopping, which startRecording still accepts.
                state = idleState;
            } else {    ///下面才正常录音完毕需要通知监听者
                if (listener != null && sendResult) {
                    listener.onRecordFinish((int) seconds, getOutputFilePath());
                } else if (listener != null) {
                    listener.onPlayEnded();
                }
            }
            // Reset here so the next recording counts from zero.
            seconds = 0;
        }
    }

    /**
     * 是否正在录音
     *
     * @return
     */
    public boolean isRecording() {
        return state == recordingState;
    }

    /**
     * 开启录音和显示进度条的线程
     */
    void startThread() {
        //开始工作线程
        thread = new Thread(recordTask);
        thread.start();
    }

    /**
     * 删除原有录音文件
     */
    void deleteOutputFile() {
        File output;
        if (StringUtils.isNotEmpty(outputPath)) {
            output = new File(outputPath);
        } else {
            output = new File(recordDir + fileTimestamp + "voice.wav");
        }

        if (output.exists()) {
            output.delete();
        }
    }

    /**
     * 开始录音
     */
    //1. 判断当且录音状态
    public void startRecording() {
        // A start while the state is stopping or idle goes ahead; only an active recording makes
        // this return.
        if (state == recordingState) { //如果正在录音
            return;
        }

        //删除已有文件
        deleteOutputFile();
        //创建录音器
        recorder = new AudioRecorder(StringUtils.isNotEmpty(outputPath) ? outputPath : recordDir + fileTimestamp + "voice.wav");
        // The state is set before the thread starts so the worker's loop condition sees recording,
        // and the old file was deleted first so the recording at that path starts fresh.
        state = recordingState;
        //需要开启线程计时，更新进度条
        try {
            if (listener != null) {
                listener.onRecordStart();
            }
            startThread();
        } catch (Exception e) {
            e.printStackTrace();
            if(listener != null) {
                listener.onRecordError();
            }
        }

    }

    /**
     * 线程里面去进度调节器
     */
    private Runnable recordTask = new Runnable() {
        // The handler is created while the enclosing VoiceRecorder is constructed, so it binds to
        // that thread's Looper and its callbacks run there, not on the worker thread.
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // Sent by the worker when the time limit is reached; only the first copy stops
                    // the recorder, since later copies find the state no longer recording.
                    case 0: {     //未开始录音，或者开始停止录音，需要终止
                        if (state != recordingState) {
                            return;
                        }
                        state = stoppingState;
                        // 停止录音
                        try {
                            recorder.stop();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // This path checks against one second rather than minSeconds, so a
                        // limit-triggered stop reports too short only below 1 s.
                        if (seconds < 1) {
                            showToast(null, minSeconds);
                            if (listener != null) {
                                listener.onRecordTooShort();
                            }
                            state = idleState;
                            return;
                        }
                        if (listener != null) {
                            listener.onRecordFinish((int) seconds, getOutputFilePath());
                        }
                        break;
                    }
                    case 2: {
                        if (listener != null) {
                            listener.onProgress((int) seconds);
                        }
                        break;
                    }
                    case 3:
                        showToast("录音失败", minSeconds);
                        if (listener != null) {
                            listener.onRecordError();
                        }
                        break;
                    case 4:
                        if (listener != null) {
                            listener.onRecordStart();
                        }
                        break;
                    // Posted when finishRequested was set; finishes with cancel true, so it
                    // reports too short without a toast.
                    case 5:
                        finishRecording(true);
                        break;
                }
            }
        };

        @Override
        public void run() {
            // If starting the recorder throws, the state moves to stopping and message 3 shows a
            // failure toast and calls onRecordError.
            try {
                isWriting = true;
                recorder.start();
                isWriting = false;

            } catch (Exception e) {
                e.printStackTrace();
                isWriting = false;
                state = stoppingState;
                handler.sendEmptyMessage(3);
                return;
            }

            // A stop requested while the recorder was starting finishes as a cancel, called
            // directly on the worker thread.
            if (stopRequested == true) {
                stopRequested = false;
                isWriting = true;
                try {
                    finishRecording(true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isWriting = false;
                }
                return;
            }

            // Resets the counter only after the recorder has started, so time spent starting is
            // not counted.
            seconds = 0;
            if (finishRequested == true) {
                finishRequested = false;
                handler.obtainMessage(5).sendToTarget();
                return;
            }
            //设置显示的进度条
            if(state == recordingState){
                handler.sendEmptyMessage(4);
            }

            while (state == recordingState) {
                //每次休眠200改毫秒
                if (seconds >= maxSeconds && maxSeconds != 0) {
                    handler.sendEmptyMessage(0);  //可以回复消息进行结束录音
                    continue;
                }
                try {
                    Thread.sleep(200);
                    seconds += 0.2;                    //设置当前录音进度
                    handler.sendEmptyMessage(2);

                    // Amplitude is read only while still recording, since a stop may have happened
                    // during the sleep.
                    if (state == recordingState) {
                        recorder.getAmplitude();
                        handler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void stopRecording() {
        // A user stop is not a cancel, so a recording below minSeconds still shows the too-short
        // toast.
        finishRecording(false);
    }

    /**
     * With no player, listeners still get onPlayStopped and the play state is reset, so the method
     * can be called whether or not playback ever started.
     */
    public void stopPlayback() {
        if (player == null) {
            if (listener != null) {
                listener.onPlayStopped();
            }
            playState = PlayerState.STOP_STATE;
            return;
        }
        if (player.isPlaying()) {
            player.stop();
        }
        playState = PlayerState.STOP_STATE;
        // The player is released and the state set to STOP before listeners are notified, so
        // onPlayStopped sees playback already ended.
        player.release();
        if (listener != null) {
            listener.onPlayStopped();
        }
    }

    //定义三种播放状态
    public enum PlayerState {
        PLAYING_STATE,
        PAUSE_STATE,
        STOP_STATE;
    }
}
