/*
 * Bottom dialog with a press-and-hold microphone. Pressing starts VoiceRecorder. Releasing inside
 * the button, with 50 px of vertical slack, calls stopRecording; releasing outside the button or a
 * cancelled gesture calls finishRecording(true). The recorder reports back through the
 * RecordListener callbacks, which set recordState, the hints, the timer and the mic image;
 * onRecordFinish uploads the file at once and hands the returned URI and duration to
 * OnVoiceSendListener. showRecordPanel picks the animation pair and the hint layout from
 * isAskingHost. Closing either dismisses the dialog or, while exitActivityOnClose is true, asks
 * LiveMemberActy to exit its page.
 */
package com.garritia.lvdou.view.dialog;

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

import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.DimenUtil;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.util.VoiceRecorder;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：录音Dialog
 */
public class VoiceRecordDialog extends Dialog implements View.OnClickListener,
        VoiceRecorder.RecordListener, View.OnTouchListener {

    private TextView  hintText;
    private View cancelView;

    /**
     * Only NONE and RECORDING are assigned in this class. A press starts recording only from NONE,
     * so a press during a recording does not restart it.
     */
    private RecordState recordState;
    private ImageView micImage;
    /**
     * Set from the progress value in onRecordFinish and sent to the listener as a decimal string,
     * for example 12 becomes "12".
     */
    private int recordSeconds; // 录音时长
    private TextView previewHintText;
    private View outsideArea;
    private View contentView;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Context context;
    private Animation slideInPreviewAnim;
    private Animation slideOutPreviewAnim;
    /**
     * The current show and hide animations, chosen by showRecordPanel. They start as the plain
     * bottom pair. dismiss plays whichever pair was chosen last.
     */
    private Animation currentShowAnim;
    private Animation currentHideAnim;
    private TextView timeText;
    private OnVoiceSendListener sendListener;
    private boolean isAskingHost;
    private ProgressDialog uploadProgress;
    private String filePath = "";
    private VoiceRecorder voiceRecorder;
    /**
     * Public and true by default. While it is true, closeDialog casts the context to
     * LiveMemberActy, so the dialog must then be hosted by that activity.
     */
    public boolean exitActivityOnClose = true;

    /**
     * The context must be a FragmentActivity, because initViews casts it to size the window.
     */
    public VoiceRecordDialog(Context context, OnVoiceSendListener sendListener) {
        super(context, R.style.MyBottomDialog);
        this.context = context;
        this.sendListener = sendListener;
        slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        slideInPreviewAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in_up);
        slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        slideOutPreviewAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out_up);
        currentShowAnim = slideInAnim;
        currentHideAnim = slideOutAnim;
        setCanceledOnTouchOutside(true);
        setOnKeyListener(keyListener);
        initViews();
    }

    /**
     * 判断是否在view外
     *
     * @param x x轴
     * @param y y轴
     * @param v 要判断的view
     * @return true在区域外，false在区域内
     */
    private boolean isOutsideView(int x, int y, View v) {
        // x and y are relative to v. Horizontal bounds are exact, but 50 px of slack is allowed
        // above and below. For a 200 px tall button, y = 240 counts as inside and y = 260 as
        // outside.
        return x < 0 || x > v.getWidth() || y < -50 || y > v.getHeight() + 50;
    }

    private void uploadVoice() {
        // The progress dialog is created once and reused for later uploads.
        if (uploadProgress == null) {
            uploadProgress = new ProgressDialog(context, "发送语音提问中...", true);
            uploadProgress.setCanceledOnTouchOutside(false);
        }
        uploadProgress.show();

        // Sends the file at filePath as a multipart part named "file". The success path reads the
        // first FileData of the returned list, so that list must not be empty.
        ApiRequests.uploadFile(ApiUrls.UPLOAD_FILE, null, new Pair<String, File>("file", new File(filePath)),
                new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
            @Override
            public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {

                    if (sendListener != null) {
                        if (uploadProgress != null) {
                            uploadProgress.dismiss();
                        }
                        ToastUtils.showToast(context, "发送成功");

                        sendListener.onVoiceSent(response.getData().get(0).getUri(), recordSeconds+"");

                        // The dialog closes only when the context is an Activity that is not
                        // finishing. For any other context it stays open after a successful send.
                        if((context instanceof Activity)) {
                            if (!((Activity)context).isFinishing()) {
                                VoiceRecordDialog.this.dismiss();
                            }
                        }

                    }
                } else {
                    if (uploadProgress != null) {
                        uploadProgress.dismiss();
                    }

                    ToastUtils.showToast(context, "发送失败");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                if (uploadProgress != null) {
                    uploadProgress.dismiss();
                }

                ToastUtils.showToast(context, "发送失败");
            }
        });
    }

    private void initViews() {
        // Keeps the screen on while the dialog is shown and makes the window full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Android requires window features to be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = inflater.inflate(R.layout.dialog_record_voice, null);
        setContentView(contentView);
        // The window spans the full display width. Its height is the display height minus the
        // status bar plus 5 dp. For example, 1920 - 72 + 15 (5 dp at density 3) = 1863 px.
        Display display = ((FragmentActivity)context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = display.getWidth();
        attr.height = display.getHeight() - AppUtils.getStatusBarHeight((FragmentActivity)context) + DimenUtil.dip2px(context,5);
        getWindow().setAttributes(attr);

        outsideArea = findViewById(R.id.fl_outside_area);
        outsideArea.setOnClickListener(this);

        micImage = (ImageView)contentView.findViewById(R.id.iv_mic);
        micImage.setOnClickListener(this);

        recordState = RecordState.NONE;

        voiceRecorder = new VoiceRecorder(getContext());
        voiceRecorder.setListener(this);
        // Must follow the creation of voiceRecorder, because the config callback writes the
        // minimum length into it.
        loadMinAudioSecond();

        hintText = (TextView)contentView.findViewById(R.id.tv_hint);

        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        timeText.setText(TimeUtils.formatDuration(0L));

        previewHintText = (TextView)contentView.findViewById(R.id.preview_hint);

        cancelView = contentView.findViewById(R.id.tv_voice_cancel);
        cancelView.setOnClickListener(this);

        micImage.setOnTouchListener(this);

    }

    @Override
    public void onRecordError() {
        ToastUtils.showToast(context, "录制失败");
    }

    @Override
    public void onPlayStopped() {

    }

    @Override
    public void onProgress(int progress) {
        // A zero progress leaves the timer text unchanged instead of resetting it.
        if(progress!=0)
            timeText.setText(TimeUtils.formatDuration(progress));
    }

    @Override
    public void onPlayEnded() {
        ToastUtils.showToast(context, "录制被取消");
    }

    @Override
    public void onRecordFinish(int progress, String filePath) {
        // Records the final duration and path, then starts the asynchronous upload before
        // resetting the mic image, hints and timer for the next press.
        recordState = RecordState.NONE;
        timeText.setText(TimeUtils.formatDuration(progress));
        this.recordSeconds = progress;
        this.filePath = filePath;

        this.uploadVoice();

        // The animation is stopped only when the current drawable is an AnimationDrawable, which
        // in this class is only the recording image set in onRecordStart.
        if (micImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable)micImage.getDrawable()).stop();
        }
        micImage.setImageResource(R.mipmap.btn_voice);
        if (!isAskingHost) {
            hintText.setText("按住说话");
        } else {
            previewHintText.setText("向主播发送语音提问");
        }

        timeText.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);


    }

    @Override
    public void onRecordStart() {
        // Ask-host mode shows a still recording image and writes to the preview hint. Normal mode
        // animates the mic and writes to the main hint.
        recordState = RecordState.RECORDING;
        if (!isAskingHost) {
            hintText.setText("按住说话，松开后即将发送");
            micImage.setImageResource(R.mipmap.ic_load_more_voice);
            if (micImage.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable)micImage.getDrawable()).start();
            }
        } else {
            micImage.setImageResource(R.mipmap.ic_recording_ask);
            previewHintText.setText("松开后即将发送");
        }

        timeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordTooShort() {
        recordState = RecordState.NONE;

        if (micImage.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable)micImage.getDrawable()).stop();
        }
        micImage.setImageResource(R.mipmap.btn_voice);
        if (!isAskingHost) {
            hintText.setText("按住说话");
        } else {
            previewHintText.setText("向主播发送语音提问");
        }
        // The timer is reset to 0" before it is hidden, so the next recording starts from a clean
        // display.
        timeText.setText("0\"");

        timeText.setVisibility(View.GONE);
        hintText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordStop() {

    }


    /**
     * Sets the mode before show, so the chosen animations and the preview hint visibility apply to
     * this showing.
     */
    public void showRecordPanel(long masterId, boolean isAskingHost) {
        this.isAskingHost = isAskingHost;
        if (isAskingHost) {
            currentShowAnim = slideInPreviewAnim;
            currentHideAnim = slideOutPreviewAnim;
            previewHintText.setVisibility(View.VISIBLE);
        } else {
            currentShowAnim = slideInAnim;
            currentHideAnim = slideOutAnim;
            previewHintText.setVisibility(View.GONE);
        }
        show();
        contentView.startAnimation(currentShowAnim);
    }

    @Override
    public void dismiss() {
        // Starts the hide animation and then dismisses at once. A recording still running is then
        // ended with finishRecording(true), the same call the touch handler uses for a release
        // outside the button, and any playback is stopped.
        contentView.startAnimation(currentHideAnim);
        super.dismiss();

        if(voiceRecorder != null) {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.finishRecording(true);
            }

            voiceRecorder.stopPlayback();
        }

    }

    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back key event (repeat count 0) is handled, and closeDialog runs on
            // its key down. Returning false lets the dialog's own back handling still run. Any
            // other key, and repeated back events, return true and are consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    closeDialog();
                }

                return false;
            }

            return true;
        }
    };

    public void closeDialog() {
        // In exit mode this does not dismiss the dialog itself; it leaves that to the activity's
        // exitPage.
        if (exitActivityOnClose) {
            ((LiveMemberActy) context).exitPage();
        } else {
            dismiss();
        }
    }

    private enum RecordState {

        NONE, RECORDING, RECORD, PREVIEW
    }

    /**
     * Reads the minAudioSecond setting from the system config. Only values above 3 reach the
     * recorder, so "5" sets 5 seconds while "3" or less keeps the recorder's own minimum. A failed
     * request is ignored.
     */
    public void loadMinAudioSecond() {
        Map<String, String> params = new HashMap<>();
        params.put("program", "minAudioSecond");
        ApiRequests.postFormWithAuth(ApiUrls.SYSTEM_CONFIG, params,
                new ResponseCallback<AbsResponse<SystemConfigList>>() {
                    @Override
                    public void onResponse(AbsResponse<SystemConfigList> response) {
                        if (response != null && response.isSuccess() && response.getData() != null && response.getData().getSystemConfigList() != null) {
                            for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                                if (response.getData().getSystemConfigList().get(i).getProgram().equals("minAudioSecond")) {
                                    int seconds = Integer.parseInt(response.getData().getSystemConfigList().get(i).getProgramValue());
                                    if (seconds>3) {
                                        voiceRecorder.setMinSeconds(seconds);
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel text and the outside area both close through closeDialog, so they follow the
        // same exit-or-dismiss rule as the back key.
        if(id == R.id.tv_voice_cancel || id == R.id.fl_outside_area) {
            closeDialog();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Every branch returns false, so the mic view's own touch handling still runs. Because it
        // is clickable through its click listener, it keeps receiving the move and up events of
        // the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (recordState == RecordState.NONE) {
                voiceRecorder.startRecording();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isOutsideView(x, y, v)) {
                voiceRecorder.stopRecording();
            } else {
                voiceRecorder.finishRecording(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A gesture cancelled by the system ends the recording the same way as a release
            // outside the button.
            voiceRecorder.finishRecording(true);
        } else {
            return false;
        }
        return false;
    }


    public interface OnVoiceSendListener {

        void onVoiceSent(String uri, String second);
    }

}
