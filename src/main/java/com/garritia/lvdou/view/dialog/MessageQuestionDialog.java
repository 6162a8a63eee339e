/*
 * Runs a full-screen press-and-hold voice question dialog. Holding the record image calls
 * MSAudioRecordHandler.start(), and releasing within its bounds calls stop(). The handler's
 * onCompleteRecord callback then uploads the file, passes the returned uri and the length to
 * OnSendVoiceListener, and dismisses the dialog. Releasing far outside the image, or a cancelled
 * gesture, calls stop(true) instead. audio_state is moved between NONE and RECORDING by the
 * handler callbacks and decides whether a new press may start recording. Two Lottie views take
 * turns: a one-shot load animation plays on open, then hides and reveals the looping recording
 * animation.
 */
package com.garritia.lvdou.view.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.utils.MSAudioRecordHandler;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageQuestionDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, MSAudioRecordHandler.RecordListener {

    private Context context;
    /**
     * Set to RECORDING by onStrartRecord and back to NONE by onCompleteRecord and onPreRecord;
     * onTouch starts a recording only while it is NONE.
     */
    private AUDIO_STATE audio_state;
    private ImageView ivRecord;
    private View vRecordCancel;
    private TextView vRecordStart;
    private TextView vRecordStartTip;
    private TextView live_audio_time;
    private MSAudioRecordHandler voiceHandler;
    private View outsideView;
    private OnSendVoiceListener onSendVoiceListener;
    /**
     * Filled by onCompleteRecord just before sendAudioMessage reads it as the file to upload;
     * empty until a recording completes.
     */
    private String path = "";
    private LottieAnimationView animation_load;
    private LottieAnimationView animation_start;
    /**
     * The audioLength of the last completed recording, sent to the listener as a decimal string.
     */
    private int length;
    private View baseView;
    private ProgressDialog loadingDialog;

    public void setCancleVoice(boolean cancleVoice) {
        isCancleVoice = cancleVoice;
    }

    /**
     * When true (the default), closeVoice asks the host activity to show its cancel dialog instead
     * of dismissing directly.
     */
    public boolean isCancleVoice = true;

    /**
     * Receives the uploaded file's uri and the length as text; a length of 7 arrives as "7".
     */
    public interface OnSendVoiceListener {
        void onsendVoice(String uri,String length);
    }

    /**
     * All four animations are loaded up front, and the portrait pair stays active until
     * show(boolean) picks a pair. setView runs here and casts the context to FragmentActivity, so
     * any other context fails with ClassCastException.
     */
    public MessageQuestionDialog(Context context, OnSendVoiceListener onSendVoiceListener) {
        super(context, R.style.allTransparentFrameWindowStyle);
        this.context = context;
        this.onSendVoiceListener = onSendVoiceListener;
        animationShowPortrait = AnimationUtils.loadAnimation(
                getContext(), R.anim.settingswindow_in_anim);
        animationShowLand = AnimationUtils.loadAnimation(
                getContext(), R.anim.settingswindow_in_anim_land);
        animationDismissPortrait = AnimationUtils.loadAnimation(
                getContext(), R.anim.settingswindow_out_anim);
        animationDismissLand = AnimationUtils.loadAnimation(
                getContext(), R.anim.settingswindow_out_anim_land);
        animationShow = animationShowPortrait;
        animationDismiss = animationDismissPortrait;
        setCanceledOnTouchOutside(true);
        setOnKeyListener(backKeyListener);
        // 初始化视图
        setView();
    }

    /**
     * Uploads the file at path as the multipart part "file" while a non-cancellable progress
     * dialog is showing. The progress dialog is created once and reused for later sends. On an
     * error or an unsuccessful response it toasts and leaves this dialog open.
     */
    private void sendAudioMessage() {
        if(loadingDialog==null){
            loadingDialog=new ProgressDialog(context,"发送语音提问中...",true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
        HttpUtils.doOkHttpUploadRequest(UrlConstant.FILE_UPLOAD_AUDIO_URL, null,
                new Pair<String, File>("file", new File(path)), new ResultCallback<AbsResponse<ArrayList<FileData>>>() {
            @Override
            public void onError(Request request, Exception e) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                ToastUtils.show(context,"发送失败");
            }

            @Override
            public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (onSendVoiceListener != null) {
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        ToastUtils.show(context,"发送成功");
                        // Only the first FileData's uri in the response list is passed on.
                        onSendVoiceListener.onsendVoice(response.getData().get(0).getUri(),length+"");
                        // The response arrives asynchronously, so this dialog is dismissed only if
                        // the host activity is not already finishing.
                        if(context instanceof Activity && !((Activity)context).isFinishing()){
                            MessageQuestionDialog.this.dismiss();
                        }
                    }
                } else {
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show(context,"发送失败");
                }
            }
        } );
    }

    private enum AUDIO_STATE {NONE, RECORDING, RECORD, PREVIEW}

    /**
     * Window height is the display height minus the status bar plus 5 dp. For example, 1920 − 60 +
     * 10 (5 dp at density 2) gives 1870 px.
     */
    @SuppressLint("RestrictedApi")
    private void setView() {
        // 设置窗口属性
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Android requires window features to be requested before setContentView, which follows on
        // the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = inflater.inflate(R.layout.message_question_view, null);
        setContentView(baseView);
        Display display = ((FragmentActivity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight()- AndroidUtil.getStatusBarHeight((FragmentActivity) context)+PixelUtil.dp2px(context,5.0f);
        this.getWindow().setAttributes(lp);
        outsideView = findViewById(R.id.out_side_view);
        outsideView.setOnClickListener(this);
        ivRecord = (ImageView) baseView.findViewById(R.id.live_ic_audio_record);

        //语音提醒UI
        animation_load = (LottieAnimationView)baseView.findViewById(R.id.animation_load);
        animation_start = (LottieAnimationView) baseView.findViewById(R.id.animation_start);

        ivRecord.setOnClickListener(this);
        audio_state = AUDIO_STATE.NONE;
        // The handler and its listener exist before requestSysConfig runs, because that request's
        // response calls voiceHandler.setMIN_TIME.
        voiceHandler = new MSAudioRecordHandler(getContext());
        voiceHandler.setRecordListener(this);
        //获得录音的最小时长
        requestSysConfig();
        vRecordStart = (TextView) baseView.findViewById(R.id.live_audio_start);
        live_audio_time = (TextView) baseView.findViewById(R.id.live_audio_time);
        // The timer label starts at the formatted value of 0 and stays hidden until recording
        // starts.
        live_audio_time.setText(TimeUtils.secToTimeVoice(0));
        vRecordStartTip = (TextView) baseView.findViewById(R.id.live_audio_start_tip);

        vRecordCancel = baseView.findViewById(R.id.live_audio_cancel);
        vRecordCancel.setOnClickListener(this);
        ivRecord.setOnTouchListener(this);

        // Compositions load asynchronously; each view is set to progress 1.0, its final frame,
        // once its file arrives.
        LottieComposition.Factory.fromAssetFileName(context, "speech.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                animation_load.setComposition(composition);
                animation_load.setProgress(1.0f);
            }
        });

        LottieComposition.Factory.fromAssetFileName(context, "speech-ing.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                animation_start.setComposition(composition);
                animation_start.setProgress(1.0f);
            }
        });

        // When the one-shot load animation reaches fraction 1, it is hidden and the recording
        // animation view is shown in its place.
        animation_load.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(animation.getAnimatedFraction()==1){
                    animation_start.setVisibility(View.VISIBLE);
                    animation_load.setVisibility(View.GONE);
                }
            }
        });

        startLoadAnima();
    }

    /**
     * Releasing the back key runs closeVoice once and is consumed, so the dialog's default back
     * handling does not run. Every other key event is consumed too.
     */
    private DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // 返回键的事件
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {
                closeVoice();
                return true;
            }
            return true;
        }
    };

    private void startLoadAnima(){
        if(!animation_load.isAnimating()) {
            animation_load.setProgress(0);
            animation_load.playAnimation();
        }
    }

    /**
     * Resets to frame 0 and loops only if not already playing. ACTION_DOWN and onStrartRecord both
     * call this, so the second call leaves the running loop untouched.
     */
    private void startStartAnima(){
        if(!animation_start.isAnimating()) {
            animation_start.setProgress(0);
            animation_start.loop(true);
            animation_start.playAnimation();
        }
    }

    private void stopStartAnima(){
        if(animation_start.isAnimating()) {
            animation_start.cancelAnimation();
        }
    }

    /**
     * x and y are relative to v. Returns true when the point is outside it horizontally, or more
     * than 50 px above or below it. For a 100 px tall view, y = 160 returns true (160 > 150) while
     * y = -40 returns false.
     */
    private boolean wantToChange(int x, int y, View v) {
        return x < 0 || x > v.getWidth() || y < -50 || y > 50 + v.getHeight();
    }

    @Override
    public void onClick(View v) {
        // Clicking the record image does nothing itself; recording is driven entirely from
        // onTouch.
        if (v.getId() == R.id.live_ic_audio_record) {
            return;
        } else if (v.getId() == R.id.live_audio_cancel) {
            closeVoice();
            return;
        } else if (v.getId() == R.id.out_side_view) {
            closeVoice();
            return;
        }
    }

    /**
     * With isCancleVoice set, the context is cast to LiveMemberActy, so this path needs that
     * activity as host.
     */
    public void closeVoice() {
        if (isCancleVoice) {
            ((LiveMemberActy) context).showCancleVoiceDialog();
        } else {
            dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press during an ongoing recording is ignored. The animation starts at once,
                // before the handler confirms through onStrartRecord.
                if (audio_state == AUDIO_STATE.NONE) {
                    startStartAnima();
                    voiceHandler.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release beyond wantToChange's bounds uses the same stop(true) call as
                // ACTION_CANCEL and dismiss; otherwise plain stop() lets the recording complete.
                if (wantToChange(x, y, v)) { // 取消录音
                    voiceHandler.stop(true);
                    break;
                }
                voiceHandler.stop();
                return false;
            case MotionEvent.ACTION_CANCEL:
                voiceHandler.stop(true);
                return false;
            default:
                break;
        }
        // Returning false in every branch leaves the event unconsumed, so the ImageView's own
        // touch handling still runs.
        return false;
    }

    @Override
    public void onStrartRecord() {
        // Switches the tip text to the release-to-send prompt and makes the timer label visible.
        audio_state = AUDIO_STATE.RECORDING;
        vRecordStartTip.setText("松开后即将发送");
        startStartAnima();
        live_audio_time.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayRecord() {

    }

    @Override
    public void onRecording(int timerLength) {
        // Ticks of 0 are skipped, so the label keeps its initial formatted zero.
        if(timerLength!=0){
            live_audio_time.setText(TimeUtils.secToTimeVoice(timerLength));
        }
    }

    @Override
    public void onCompleteRecord(int audioLength, String path) {
        // length and path are stored before sendAudioMessage reads them. The UI is then reset to
        // its idle look while the upload runs.
        audio_state = AUDIO_STATE.NONE;
        live_audio_time.setText(TimeUtils.secToTimeVoice(audioLength));
        this.length = audioLength;
        this.path =path;
        sendAudioMessage();
        stopStartAnima();
        vRecordStartTip.setText(context.getResources().getString(R.string.msg_start_tips));
        live_audio_time.setVisibility(View.GONE);
        vRecordStart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordError() {
        ToastUtils.show(context, "录制失败");
    }

    @Override
    public void onRecordCancel() {
        ToastUtils.show(context, "录制被取消");
    }

    @Override
    public void onPreRecord() {
        // Returns the UI to the idle state, the same as after completion but with no upload, and
        // resets the timer text to 0".
        audio_state = AUDIO_STATE.NONE;
        stopStartAnima();
        vRecordStartTip.setText(context.getResources().getString(R.string.msg_start_tips));
        live_audio_time.setText("0\"");
        live_audio_time.setVisibility(View.GONE);
        vRecordStart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStrartPlay() {

    }

    @Override
    public void onStopRecord() {
    }

    @Override
    public void onPausePlay() {
    }

    @Override
    public void onPlayError() {
        ToastUtils.show(context, "播放错误");
    }

    @Override
    public void onStopPlay() {
    }

    @Override
    public void onCompletePlay() {
    }

    //请求录音最小时长的配置
    public void requestSysConfig(){
        // Asks the server for "minAudioSecond" and applies it only above 3. For example, "5" sets
        // a 5 minimum, while "3" or "2" leaves the handler's own value. Request errors are
        // ignored.
        Map<String, String> params = new HashMap();
        params.put("program", "minAudioSecond");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_ONE_TO_ONE_CONFIG_URL, params, new ResultCallback<AbsResponse<SystemConfigList>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                if(response!=null&&response.isSuccess()&&response.getData()!=null&&response.getData().getSystemConfigList()!=null) {
                    for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                        // Every entry named minAudioSecond is applied in list order, so the last
                        // qualifying one wins.
                        if (response.getData().getSystemConfigList().get(i).getProgram().equals("minAudioSecond")) {
                            int time = Integer.parseInt(response.getData().getSystemConfigList().get(i).getProgramValue());
                            if(time>3){
                                voiceHandler.setMIN_TIME(time);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The window is dismissed first; then an active recording is stopped with stop(true) and any
     * playback is halted through stopPlayInNeed.
     */
    @Override
    public void dismiss() {
        baseView.startAnimation(animationDismiss);
        super.dismiss();
        // 停止录音和播放
        if (voiceHandler != null) {
            if (voiceHandler.isRecording()) {
                voiceHandler.stop(true);
            }
            voiceHandler.stopPlayInNeed();
        }
    }


    private Animation animationShow;
    private Animation animationDismiss;
    private Animation animationShowPortrait;
    private Animation animationShowLand;
    private Animation animationDismissPortrait;
    private Animation animationDismissLand;
    private boolean isLand;
    /**
     * Both animation fields are set here to the landscape or portrait set, following isLand. The
     * show animation starts after
     * super.show(), so the content view is attached.
     */
    public void show(boolean isLand) {
        this.isLand =isLand;
        animationShow = isLand ? animationShowLand : animationShowPortrait;
        animationDismiss = isLand ? animationDismissLand : animationDismissPortrait;
        super.show();

        baseView.startAnimation(animationShow);
    }

}
