/*
 * Records a spoken question in a live session and uploads it, as a full-screen dialog. Holding the
 * record image starts MSAudioRecordHandler. Lifting the finger inside it stops and keeps the clip,
 * while lifting outside or a cancelled gesture discards it. The handler's callbacks update
 * audio_state and the labels, and the finished clip's path and length feed the upload, whose
 * returned URI goes to OnSendVoiceListener. The context must be a FragmentActivity (cast in
 * setView), and must also be a LiveMemberActy when closeVoice runs with isCancleVoice true.
 */
package com.garritia.lvdou.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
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

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.baseframe.utils.PixelUtil;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.SystemConfig;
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

public class LiveAudioQuestionDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, MSAudioRecordHandler.RecordListener {
    private Context context;
    private View outsideView;
    private TextView vRecordStart;
    private View vRecordCancel;
    private ImageView ivRecord;
    /**
     * Set by onCompleteRecord and read by sendAudioMessage as the file to upload.
     */
    private String path = "";
    private View baseView;

    private MSAudioRecordHandler voiceHandler;
    /**
     * Gates onTouch: a press starts recording only in NONE; onStrartRecord moves it to RECORDING
     * and onCompleteRecord or onPreRecord moves it back.
     */
    private AUDIO_STATE audio_state;
    private OnSendVoiceListener onSendVoiceListener;
    /**
     * When true, closing asks the hosting LiveMemberActy to show its confirmation dialog instead
     * of dismissing directly.
     */
    public boolean isCancleVoice = true;
    private Animation animationShowPortrait, animationShowLand, animationDismissPortrait, animationDismissLand, animationShow, animationDismiss;
    private boolean isLand;
    private TextView live_audio_time;
    private TextView vRecordStartTip;
    /**
     * Recorded duration from onCompleteRecord, formatted with secToTimeVoice and sent to the
     * listener as a decimal string.
     */
    private int length;
    private ProgressDialog loadingDialog;
    private long liveId;

    /**
     * The portrait animations are the default pair until show(long, boolean) chooses by
     * orientation. The back key is routed through closeVoice via backKeyListener.
     */
    public LiveAudioQuestionDialog(Context context, OnSendVoiceListener onSendVoiceListener) {
        super(context, R.style.allTransparentFrameWindowStyle);
        this.context = context;
        this.onSendVoiceListener = onSendVoiceListener;
        animationShowPortrait = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationShowLand = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim_land);
        animationDismissPortrait = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        animationDismissLand = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim_land);
        animationShow = animationShowPortrait;
        animationDismiss = animationDismissPortrait;
        this.setCanceledOnTouchOutside(true);
        setOnKeyListener(backKeyListener);
        setView();
    }

    private void sendAudioMessage() {
        // The loading dialog is created once and reused for later uploads.
        if (loadingDialog==null){
            loadingDialog= new ProgressDialog(context,"发送语音提问中...",true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
        // Uploads the recorded file under the form field "file". Both outcomes run asynchronously
        // after this method returns.
        HttpUtils.doOkHttpUploadRequest(UrlConstant.FILE_UPLOAD_AUDIO_URL, null, new Pair<String, File>("file", new File(path)), new ResultCallback<AbsResponse<ArrayList<FileData>>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }
                ToastUtils.show(context,"发送失败");
            }

            @Override
            public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                // Success needs a non-null response, isSuccess() and non-null data. The first
                // FileData's URI is passed on with the length as text, e.g. 7 becomes "7".
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (onSendVoiceListener != null) {
                        if (loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                        ToastUtils.show(context,"发送成功");
                        onSendVoiceListener.onsendVoice(response.getData().get(0).getUri(), length + "");
                        // Dismissal is skipped when the context is an Activity that is already
                        // finishing.
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            dismiss();
                        }
                    }
                }else {
                    if (loadingDialog!=null){
                        loadingDialog.dismiss();
                    }
                    ToastUtils.show(context,"发送失败");

                }
            }
        });
    }

    /**
     * Called once from the constructor, so the views and the handler exist before any show or
     * touch.
     */
    private void setView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Android requires window features to be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        baseView = inflater.inflate(R.layout.live_voice_question_view, null);
        setContentView(baseView);
        Display display = ((FragmentActivity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        // Height is the display height minus the status bar plus 5dp. For example, 1920 - 72 + 15
        // (5dp at density 3) = 1863 px.
        p.height = display.getHeight() - AndroidUtil.getStatusBarHeight(((FragmentActivity) context)) + PixelUtil.dp2px(context, 5);
        getWindow().setAttributes(p);
        outsideView = findViewById(R.id.out_side_view);
        outsideView.setOnClickListener(this);

        ivRecord = (ImageView) baseView.findViewById(R.id.live_ic_audio_record);
        ivRecord.setOnClickListener(this);

        audio_state = AUDIO_STATE.NONE;
        voiceHandler = new MSAudioRecordHandler(getContext());
        voiceHandler.setRecordListener(this);

        // Must follow the handler's creation, because the response callback calls
        // voiceHandler.setMIN_TIME.
        requestSysConfig();

        vRecordStart = (TextView) baseView.findViewById(R.id.live_audio_start);
        live_audio_time = (TextView) baseView.findViewById(R.id.live_audio_time);
        live_audio_time.setText(TimeUtils.secToTimeVoice(0));
        vRecordStartTip = (TextView) baseView.findViewById(R.id.live_audio_start_tip);
        vRecordCancel = baseView.findViewById(R.id.live_audio_cancel);
        vRecordCancel.setOnClickListener(this);
        ivRecord.setOnTouchListener(this);
    }

    private enum AUDIO_STATE {
        NONE,
        RECORDING,
        RECORD,
        PREVIEW
    }

    /**
     * Coordinates are relative to the touched view. A release counts as outside when x leaves [0,
     * width] or y leaves [-50, height + 50]. On a 200x100 view, y = -30 is inside, y = -60 or x =
     * 210 is outside.
     */
    private boolean wantToChange(int afterX, int afterY, View view) {
        if (afterX < 0 || afterX > view.getWidth() || afterY < -50 || afterY > (view.getHeight() + 50)) {
            return true;
        } else {
            return false;
        }
    }

    public interface OnSendVoiceListener {
        public void onsendVoice(String path, String length);
    }


    /**
     * Used by the cancel view, the outside area and the back key.
     */
    public void closeVoice() {
        if (isCancleVoice) {
            ((LiveMemberActy) context).showCancleVoiceDialog();
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The exit animation is started on the content view just before the window is removed. The
        // orientation was chosen by the last show(long, boolean).
        baseView.startAnimation(animationDismiss);
        super.dismiss();

        if (voiceHandler != null) {
            // Any recording still in progress is stopped with the discarding variant, and playback
            // is stopped as well.
            if (voiceHandler.isRecording()) voiceHandler.stop(true);
            voiceHandler.stopPlayInNeed();
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the record image does nothing here; recording is driven entirely by onTouch.
        if (v.getId() == R.id.live_ic_audio_record) {

        } else if (v.getId() == R.id.live_audio_cancel || v.getId() == R.id.out_side_view) {
            closeVoice();
        }
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletePlay() {

    }

    /**
     * 录音完成
     */
    @Override
    public void onCompleteRecord(int length, String path) {
        // Stores the clip and starts the upload before resetting the record image, labels and
        // timer, so the UI returns to idle while the upload runs.
        audio_state = AUDIO_STATE.NONE;
        live_audio_time.setText(TimeUtils.secToTimeVoice(length));
        this.length = length;
        this.path = path;
        sendAudioMessage();
        // The animated drawable only exists after a portrait recording started it, so the type
        // check avoids casting the static image.
        if (ivRecord.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) ivRecord.getDrawable()).stop();
        }
        ivRecord.setImageResource(R.drawable.live_ic_autio_start);
        if (!isLand) {
            vRecordStart.setText("按住说话");
        } else {
            vRecordStartTip.setText("向主播发送语音提问");
        }
        live_audio_time.setVisibility(View.GONE);
        vRecordStart.setVisibility(View.VISIBLE);
    }

    /**
     * 暂停播放
     */
    @Override
    public void onPausePlay() {

    }

    /**
     * 播放错误
     */
    @Override
    public void onPlayError() {
        ToastUtils.show(context,"播放错误");
    }

    /**
     * 播放中
     */
    @Override
    public void onPlayRecord() {

    }

    /**
     * 录音前重置界面
     */
    @Override
    public void onPreRecord() {
        // Resets the UI to idle: the static record image, the orientation-specific prompt and a
        // hidden timer reset to 0".
        audio_state = AUDIO_STATE.NONE;
        if (ivRecord.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) ivRecord.getDrawable()).stop();
        }
        ivRecord.setImageResource(R.drawable.live_ic_autio_start);
        if (!isLand) {
            vRecordStart.setText("按住说话");
        } else {
            vRecordStartTip.setText("向主播发送语音提问");
        }
        live_audio_time.setText("0\"");
        live_audio_time.setVisibility(View.GONE);
        vRecordStart.setVisibility(View.VISIBLE);
    }

    /**
     * 录音取消
     */
    @Override
    public void onRecordCancel() {
        ToastUtils.show(context,"录制被取消");
    }

    /**
     * 录音出错
     */
    @Override
    public void onRecordError() {
        ToastUtils.show(context,"录制失败");
    }

    @Override
    public void onRecording(int seconds) {
        // Zero is skipped, so the timer keeps its previous text until the first whole second is
        // reported.
        if (seconds != 0) {
            live_audio_time.setText(TimeUtils.secToTimeVoice(seconds));
        }
    }

    /**
     * 结束播放
     */
    @Override
    public void onStopPlay() {

    }

    /**
     * 结束录音
     */
    @Override
    public void onStopRecord() {

    }

    /**
     * 开始播放
     */
    @Override
    public void onStrartPlay() {

    }

    /**
     * 开始录音
     */
    @Override
    public void onStrartRecord() {
        // Portrait swaps in record_animation and starts it, if it inflates as an
        // AnimationDrawable, with a longer hint. Landscape uses a static recording image and
        // updates the separate tip label.
        audio_state = AUDIO_STATE.RECORDING;
        if (!isLand) {
            vRecordStart.setText("按住说话，松开后即将发送");
            ivRecord.setImageResource(R.drawable.record_animation);
            if (ivRecord.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) ivRecord.getDrawable()).start();
            }
        } else {
            ivRecord.setImageResource(R.drawable.live_ic_audio_recording);
            vRecordStartTip.setText("松开后即将发送");
        }
        live_audio_time.setVisibility(View.VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int afterX = (int) event.getX();
        int afterY = (int) event.getY();
        // A press starts recording only from NONE, so a press while state is RECORDING does not
        // restart the handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (audio_state == AUDIO_STATE.NONE) {
                voiceHandler.start();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // releasing outside the button discards the recording
            if (!wantToChange(afterX, afterY, view)) {
                voiceHandler.stop();
            } else {
                voiceHandler.stop(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture always discards, like a release outside the bounds.
            voiceHandler.stop(true);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }


    /**
     * Asks the server for the minAudioSecond setting. On error nothing changes and the handler
     * keeps its own minimum.
     */
    public void requestSysConfig() {
        Map<String, String> map = new HashMap<>();
        map.put("program", "minAudioSecond");
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_ONE_TO_ONE_CONFIG_URL, map, new ResultCallback<AbsResponse<SystemConfigList>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                if (response != null && response.isSuccess()) {
                    if (response.getData() != null) {
                        if (response.getData().getSystemConfigList() != null) {
                            for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                                // Only the entry named minAudioSecond is used. A non-numeric value
                                // makes Integer.parseInt throw NumberFormatException.
                                if (response.getData().getSystemConfigList().get(i).getProgram().equals("minAudioSecond")) {
                                    int minSecond = Integer.parseInt(response.getData().getSystemConfigList().get(i).getProgramValue());
                                    // Values of 3 or less are ignored. For example, "5" sets a
                                    // 5-second minimum, while "3" leaves the handler's default.
                                    if (minSecond > 3) {
                                        voiceHandler.setMIN_TIME(minSecond);//设置语音的最短时间
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    DialogInterface.OnKeyListener backKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Other keys and repeated back events return true and are consumed; a first back event
            // is also consumed and runs closeVoice once, on key-down, so only closeVoice closes the dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    closeVoice();
                }
                return true;
            }
            return true;
        }
    };

    /**
     * Decides whether closeVoice confirms through the activity (true) or dismisses directly
     * (false).
     */
    public void setCancleVoice(boolean cancleVoice) {
        isCancleVoice = cancleVoice;
    }

    /**
     * Preferred entry point: it stores the orientation before showing, so later callbacks pick the
     * portrait or landscape labels. The dismiss animation set here is the one dismiss() uses
     * later.
     */
    public void show(long liveId, boolean isLand) {
        this.liveId = liveId;
        this.isLand = isLand;
        if (isLand) {
            animationShow = animationShowLand;
            animationDismiss = animationDismissLand;
            vRecordStartTip.setVisibility(View.VISIBLE);
        } else {
            animationShow = animationShowPortrait;
            animationDismiss = animationDismissPortrait;
            vRecordStartTip.setVisibility(View.GONE);
        }
        // The show animation starts only after the window is shown.
        show();
        baseView.startAnimation(animationShow);
    }
}
