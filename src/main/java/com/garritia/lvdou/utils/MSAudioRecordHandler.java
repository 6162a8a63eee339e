/*
 * Records audio to a file and plays recorded files back, reporting each phase to one
 * RecordListener. A press calls pushActionStart, which runs the caller's runnable and schedules
 * start() 200 ms later. start creates an AudioRecorder for the target path and launches a worker
 * thread; the worker starts the recorder and then counts elapsed time in 0.2 s steps until the
 * state leaves RECORD_ING or the maximum is reached. A release calls pushActionStop, which either
 * cancels the pending start or stops the recording, directly or through the worker once
 * initialization ends. stop picks a too-short, complete or cancel outcome, and play toggles
 * between playing, paused and resumed on one MediaPlayer.
 */
package com.garritia.lvdou.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.util.AudioRecorder;

import java.io.File;
import java.io.IOException;

public class MSAudioRecordHandler {
    public enum PLAY_STATE {
        PLAYING_STATE, PAUSE_STATE, STOP_STATE
    }

    /**
     * Compared in play(path, playModel) to pick the audio stream; any other value leaves the
     * stream type at the MediaPlayer default.
     */
    public static int PLAY_MODE_SPEAKER = 0x01;//外放状态
    public static int PLAY_MODE_EARPIECE = 0x02;//听筒模式

    /**
     * Message codes for the main handler: MSG_PUSH_START runs start() and MSG_PUSH_STOP runs
     * stop().
     */
    private static final int MSG_PUSH_START = 0;
    private static final int MSG_PUSH_STOP = MSG_PUSH_START + 1;

    /**
     * Recording states: none, in progress, finished. The worker loop keeps running only while the
     * state equals RECORD_ING.
     */
    private static int RECORD_NO = 0;
    private static int RECORD_ING = RECORD_NO + 1;
    private static int RECODE_ED = RECORD_ING + 1;

    /**
     * Static, so every instance shares one recording state; isRecording, start, stop and the
     * worker loop all read it.
     */
    private static int recode_state = RECORD_NO; // 录音的状态
    private Thread recordThread;

    /**
     * Last amplitude read from the recorder on each worker tick; reset to 0 when the recorder is
     * stopped.
     */
    private static double voiceValue = 0.0;
    /**
     * Seconds recorded, advanced by 0.2 after each 200 ms sleep in the worker, so five ticks give
     * about 1.0; stop truncates it to whole seconds for the listener.
     */
    private static float recodeTime = 0.0f; // 录音的时间
    /**
     * Set in init and shared by all instances; with DIC_AUDIO and voiceName it forms the default
     * file path used whenever filePath is empty.
     */
    private static long currentTime = 0;//当前时间,用于生成文件名
    private static PLAY_STATE playState = PLAY_STATE.STOP_STATE;

    private AudioRecorder mr;
    /**
     * Maximum seconds per recording; the worker sends its time-up message once recodeTime reaches
     * it, and 0 disables the limit.
     */
    private int MAX_TIME = 60;
    /**
     * Minimum seconds for stop() to accept a recording, also shown in the too-short toast; static,
     * so setMIN_TIME changes it for every instance.
     */
    private static int MIN_TIME = 3;
    public static final String voiceName = "voice.wav";//语音文件后缀名

    private MediaPlayer mediaPlayer;
    private RecordListener recordListener;// 录音监听对象

    /**
     * Remembered so changePlayMode can call play again on the same file.
     */
    private String curPlayingPath;//当前正在播放的音频文件

    // 录音文件保存路径
    private final String DIC_AUDIO = Environment.getExternalStorageDirectory() + "/wsx/record/";
    private Context context;
    /**
     * When false, a recording long enough to keep ends with onRecordCancel instead of
     * onCompleteRecord.
     */
    private boolean sendVoice = true;
    /**
     * Explicit target path; when empty, getFilePath, start, getAmrPath, rmVoiceFile and play all
     * fall back to DIC_AUDIO + currentTime + voiceName.
     */
    private String filePath = "";

    //录音异步启动过程中加锁
    private volatile boolean isInitializing = false;
    /**
     * Set by pushActionStop when a release arrives while the worker is still inside mr.start();
     * the worker reads it under the same lock once start returns and then stops the recording
     * itself.
     */
    private volatile boolean isForcedStopWhenInitOver = false;

    //录音启动后需要立即停止的标记
    private boolean isInterceptByThirdPartySoftware = false;

    public String getFilePath() {
        if (StringUtils.isNotEmpty(filePath)) {
            return filePath;
        }
        return DIC_AUDIO + currentTime + voiceName;
    }

    public MSAudioRecordHandler(Context context) {
        this.context = context;
        // If the SD card check fails, init shows a toast and returns early, so the directory is
        // not created and currentTime keeps its previous value (0 if no instance has set it).
        init(context);
    }

    private void init(Context context) {
        // sd卡是否存在
        if (!AndroidUtil.isSDCardExistAndNotFull()) {
            Toast.makeText(context, "SD卡不存在或空间不足", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Creates the default directory so the recorder can write the default file into it.
        File fileAudio = new File(DIC_AUDIO);
        if (!fileAudio.exists()) {
            fileAudio.mkdirs();
        }

        // Each new instance overwrites the shared timestamp, so the default file name changes for
        // all instances; repeated recordings in one instance reuse the same name, and start
        // deletes the old file first.
        currentTime = System.currentTimeMillis();
    }

    /**
     * Created with no Looper argument, so it runs on the thread that constructs this object; it
     * receives the delayed start and the stop requests.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PUSH_START:
                    start();
                    break;
                case MSG_PUSH_STOP:
                    stop();
                    break;
                default:
                    break;
            }
        }
    };

    public void pushRunnable(final Runnable run) {
    }

    /**
     * Presses are ignored while the worker is still starting the recorder. Otherwise the runnable
     * runs at once and start follows after 200 ms, so a release within that window can cancel the
     * start in pushActionStop before any recording begins.
     */
    public void pushActionStart(final Runnable run) {
        if (isInitializing) {
            return;
        }

        handler.post(run);
        handler.sendEmptyMessageDelayed(MSG_PUSH_START, 200);
    }

    public void pushActionStop(final Runnable run) {
        // A start still pending means nothing was recorded yet; removing the message is enough and
        // only the runnable runs.
        if (handler.hasMessages(MSG_PUSH_START)) {
            handler.removeMessages(MSG_PUSH_START);
            handler.post(run);
        } else {
            handler.post(run);

            // mr.start() is still running on the worker thread, so the worker requests the stop
            // after start returns.
            synchronized (this) {
                if (isInitializing) {
                    isForcedStopWhenInitOver = true;
                } else {
                    handler.sendEmptyMessage(MSG_PUSH_STOP);//当取消点击的时候，发送取消消息
                }
            }
        }
    }

    void startRecordThread() {
        // Each call starts a new thread running ImgThread; recordThread keeps only the latest one.
        recordThread = new Thread(ImgThread);
        recordThread.start();
    }

    private Runnable ImgThread = new Runnable() {

        @SuppressLint("HandlerLeak")
        Handler recordHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Time-up: here a recording counts as too short only under 1 second rather
                    // than MIN_TIME, and onCompleteRecord is called without checking sendVoice.
                    // The state check makes any repeated time-up messages do nothing.
                    case 0: //时间到了
                        if (recode_state == RECORD_ING) {
                            recode_state = RECODE_ED;

                            try {
                                mr.stop();
                                voiceValue = 0.0;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (recodeTime < 1.0) {
                                showTipToast(null, MIN_TIME);
                                if (recordListener != null) {
                                    recordListener.onPreRecord();
                                }
                                recode_state = RECORD_NO;
                            } else if (recordListener != null) {
                                recordListener.onCompleteRecord((int) (recodeTime), getAmrPath());
                            }
                        }
                        break;
                    // Sent after each amplitude read; no action is taken.
                    case 1: //录音
                        break;
                    case 2: //正在执行
                        if (recordListener != null) {
                            recordListener.onRecording((int) (recodeTime));
                        }
                        break;
                    // Sent when mr.start() throws in the worker.
                    case 3: //启动失败
                        showTipToast("录音失败", MIN_TIME);
                        if (recordListener != null) {
                            recordListener.onRecordError();
                        }
                        break;
                    case 5: //强制停止
                        // Handled as a cancel: no toast, onPreRecord, and the state returns to
                        // RECORD_NO.
                        stop(true);
                        break;
                    default:
                        break;
                }
            }
        };

        public void run() {
            try {
                //异步启动录音
                mr.start();
            } catch (Exception e1) {
                e1.printStackTrace();
                // Clearing both flags lets pushActionStart accept presses again and lets start()
                // run again, since the state is no longer RECORD_ING.
                isInitializing = false;
                recode_state = RECODE_ED;
                recordHandler.sendEmptyMessage(3);
                return;
            }

            boolean forcedStop;
            // Reads the stop flag and clears isInitializing under the lock that pushActionStop
            // uses, so a concurrent release is either seen here or handled there.
            synchronized (MSAudioRecordHandler.this) {
                isInitializing = false;
                forcedStop = isForcedStopWhenInitOver;
            }
            if (forcedStop) {
                isForcedStopWhenInitOver = false;

                //启动过程中收到了停止请求，启动完成后立即停止
                isInitializing = true;
                try {
                    recordHandler.obtainMessage(5).sendToTarget();//通过handler异步调用stop
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isInitializing = false;
                }
                return;
            }

            recodeTime = 0.0f;

            // One-shot flag from setInterceptByThirdPartySoftware: the recording that just started
            // is cancelled at once and the flag is cleared.
            if (isInterceptByThirdPartySoftware) {
                isInterceptByThirdPartySoftware = false;
                recordHandler.obtainMessage(5).sendToTarget();//通过handler异步调用stop
                return;
            }

            // The loop ends when stop() or the time-up handler changes the state. At the limit it
            // sends message 0 without sleeping and repeats until the handler moves the state to
            // RECODE_ED.
            while (recode_state == RECORD_ING) {
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
                    recordHandler.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        recodeTime += 0.2;

                        recordHandler.sendEmptyMessage(2);

                        // Rechecked because stop() may have run during the sleep; the recorder is
                        // only read while still recording.
                        if (recode_state == RECORD_ING) {
                            voiceValue = mr.getAmplitude();
                            recordHandler.sendEmptyMessage(1);
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Builds a toast with an icon and text. A null or empty str shows the message_time_tip string
     * formatted with tipTime, e.g. tipTime 3 fills in 3.
     */
    void showTipToast(String str, int tipTime) {
        Toast toast = new Toast(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(20, 20, 20, 20);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.audio_to_short);
        TextView mTv = new TextView(context);
        if (TextUtils.isEmpty(str)) {
            mTv.setText(String.format(context.getResources().getString(R.string.message_time_tip), tipTime));
        } else {
            mTv.setText(str);
        }
        mTv.setTextSize(14);
        mTv.setGravity(Gravity.CENTER);
        mTv.setTextColor(Color.WHITE);

        linearLayout.addView(imageView);
        linearLayout.addView(mTv);

        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.audio_record_bg);
        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Callbacks from start, stop and play run on the caller's thread; those driven by the worker
     * go through recordHandler.
     */
    public interface RecordListener {
        void onStrartRecord();

        void onStopRecord();

        void onRecording(int time);

        void onPreRecord();//录音时间太短

        void onRecordError();//录音出错

        void onRecordCancel();//录音被取消

        void onCompleteRecord(int time, String filePath);

        void onPlayRecord();//播放音频

        void onCompletePlay();//播放音频完成

        void onPausePlay();//音频播放暂停

        void onStopPlay();//停止播放

        void onStrartPlay();//开始播放

        void onPlayError();//播放出错
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void start() {
        // Only acts when not already recording: it deletes any old file at the target path,
        // creates the recorder, and sets RECORD_ING before the worker starts so that its loop
        // runs. The initializing flags are set right before the thread starts.
        if (recode_state != RECORD_ING) {
            rmVoiceFile();
            mr = new AudioRecorder(
                    StringUtils.isNotEmpty(filePath) ? filePath : DIC_AUDIO + currentTime + voiceName);
            recode_state = RECORD_ING;
            try {
                if (recordListener != null) {
                    recordListener.onStrartRecord();
                }
                isInitializing = true;
                isForcedStopWhenInitOver = false;
                startRecordThread();
            } catch (Exception e1) {
                e1.printStackTrace();
                if (recordListener != null) {
                    recordListener.onRecordError();
                }
            }
        }
    }

    public void setMAX_TIME(int MAX_TIME) {
        this.MAX_TIME = MAX_TIME;
    }

    public void setMIN_TIME(int MIN_TIME) {
        MSAudioRecordHandler.MIN_TIME = MIN_TIME;
    }

    public void stop() {
        stop(false);
    }

    public void stop(boolean isCancel) {
        // onStopRecord fires on every call, even when nothing is recording.
        if (recordListener != null) {
            recordListener.onStopRecord();
        }

        if (recode_state == RECORD_ING) {
            recode_state = RECODE_ED;
            try {
                if (mr != null) {
                    mr.stop();
                }
                voiceValue = 0.0;
            } catch (Exception e) {
                e.printStackTrace();
                if (recordListener != null) {
                    recordListener.onRecordError();
                }
                return;
            }

            // With MIN_TIME 3, a 2.4 s recording shows the too-short toast and calls onPreRecord;
            // a cancel calls onPreRecord without the toast. A 3.8 s recording reaches
            // onCompleteRecord with time 3.
            if (recodeTime < MIN_TIME || isCancel) {
                if (!isCancel)
                    showTipToast(null, MIN_TIME);
                if (recordListener != null) {
                    recordListener.onPreRecord();
                }
                recode_state = RECORD_NO;
            } else if (recordListener != null && sendVoice) {
                recordListener.onCompleteRecord((int) (recodeTime), getAmrPath());
            } else if (recordListener != null) {
                recordListener.onRecordCancel();
            }
            recodeTime = 0.0f;
        }
    }

    /**
     * Same path start() records to, returned as an absolute path for onCompleteRecord.
     */
    private String getAmrPath() {
        File file = null;
        if (StringUtils.isNotEmpty(filePath)) {
            file = new File(filePath);
        } else {
            file = new File(DIC_AUDIO + currentTime + voiceName);
        }
        return file.getAbsolutePath();
    }

    /**
     * Deletes the target file so a new recording never appends to or mixes with an older one.
     */
    void rmVoiceFile() {
        File file = null;
        if (StringUtils.isNotEmpty(filePath)) {
            file = new File(filePath);
        } else {
            file = new File(DIC_AUDIO + currentTime + voiceName);
        }
        if (file.exists()) {
            file.delete();
        }
    }

    public PLAY_STATE getplayState() {
        return playState;
    }

    /**
     * Milliseconds left in the current file, from the MediaPlayer duration minus its current
     * position.
     */
    public int getCurrentPlayRemain() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isRecording() {
        return recode_state == RECORD_ING;
    }

    public RecordListener getRecordListener() {
        return recordListener;
    }

    public boolean play() {
        return play("");
    }

    public boolean play(String path) {
        return play(path, PLAY_MODE_SPEAKER);
    }

    public boolean play(String path, int playModel) {
        // From STOP it builds a fresh player, using the recording target when path is empty, and
        // returns true; playState becomes PLAYING only after start succeeds. From other states it
        // toggles pause and resume, ignores playModel and returns false.
        if (playState == PLAY_STATE.STOP_STATE) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            if (playModel == PLAY_MODE_SPEAKER) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 外放状态
            } else if (playModel == PLAY_MODE_EARPIECE) {
                mediaPlayer
                        .setAudioStreamType(AudioManager.STREAM_VOICE_CALL); // 听筒模式
            }
            if (!StringUtils.isNotEmpty(path)) {
                if (StringUtils.isNotEmpty(filePath)) {
                    path = filePath;
                } else {
                    path = DIC_AUDIO + currentTime + voiceName;
                }
            }

            try {
                curPlayingPath = path;
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                if (recordListener != null) {
                    recordListener.onPlayRecord();
                }
                playState = PLAY_STATE.PLAYING_STATE;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playState = PLAY_STATE.STOP_STATE;
                        if (recordListener != null) {
                            recordListener.onCompletePlay();
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (recordListener != null) {
                    recordListener.onPlayError();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                if (recordListener != null) {
                    recordListener.onPlayError();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (recordListener != null) {
                    recordListener.onPlayError();
                }
            }
            return true;
        } else {
            if (playState == PLAY_STATE.PLAYING_STATE) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playState = PLAY_STATE.PAUSE_STATE;
                    if (recordListener != null) {
                        recordListener.onPausePlay();
                    }
                }
            } else if (mediaPlayer != null) {
                playState = PLAY_STATE.PLAYING_STATE;
                if (recordListener != null) {
                    recordListener.onPlayRecord();
                }
                mediaPlayer.start();
            }
            return false;
        }
    }

    public void changePlayMode(int playMode) {
        // It only switches the stream when playback is stopped; during playing or paused, play()
        // toggles pause and resume instead.
        if (StringUtils.isNotEmpty(curPlayingPath))
            play(curPlayingPath, playMode);
    }

    /**
     * Releases the player and resets to STOP so that the next play() builds a fresh player;
     * onStopPlay fires in both branches.
     */
    public void stopPlayInNeed() {
        if (mediaPlayer == null) {
            if (recordListener != null) {
                recordListener.onStopPlay();
            }
            playState = PLAY_STATE.STOP_STATE;
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            playState = PLAY_STATE.STOP_STATE;
            mediaPlayer.release();
            mediaPlayer = null;
            if (recordListener != null) {
                recordListener.onStopPlay();
            }
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
        Log.v("voice", "setFilePath filePath= " + filePath);
        if (StringUtils.isNotEmpty(filePath)) {
            // Creates the parent directory of the given file; a path with no "/" makes lastIndexOf
            // return -1 and substring throw.
            String path = filePath.substring(0, filePath.lastIndexOf("/")) + "/";
            Log.v("voice", "setFilePath dic= " + path);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * The next worker to finish starting the recorder cancels that recording at once and clears
     * this flag.
     */
    public void setInterceptByThirdPartySoftware() {
        isInterceptByThirdPartySoftware = true;
    }
}
