/*
 * Shows a full-screen dialog where the user holds a mic button to record a voice question. onTouch
 * starts and stops a VoiceRecorder, and its RecordListener callbacks move the shared state field
 * and update the timer, hint and Lottie animations. A finished recording is uploaded at once, and
 * the returned URI and duration go to OnVoiceSentListener. At startup it also fetches the server's
 * minimum recording length. Back, cancel and confirm all go through exitDialog, which by default
 * asks the hosting LiveMemberActy to leave the page.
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
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.DimenUtil;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.SystemConfig;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.ui.acty.LiveMemberActy;
import com.garritia.lvdou.util.VoiceRecorder;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VoiceQuestionDialog extends Dialog implements View.OnClickListener, VoiceRecorder.RecordListener, View.OnTouchListener{

  private View cancelView;
  private View rootView;
  /**
   * The state is shared between onTouch and the recorder callbacks: a press starts recording only
   * in NONE, onRecordStart sets RECORDING, and finish or too-short returns it to NONE.
   */
  private enum RecordState {
    NONE, //刚打开
    RECORDING, //录音中
    RECORD, //录音完成
    PREVIEW, //试听
  }
  private RecordState state;
  private VoiceRecorder recorder;
  private TextView timeView;
  private TextView tipView;
  private TextView hintView;
  private ImageView micButton;
  private LottieAnimationView speechAnim;
  private LottieAnimationView speakingAnim;
  private View confirmView;
  private Animation showAnim;
  private Animation hideAnim;
  private Animation enterAnim;
  private Animation exitAnim;
  private Context context;
  private int duration;
  /**
   * Set by onRecordFinish just before uploadVoice reads it.
   */
  private String filePath = "";
  //加载对话框
  private ProgressDialog uploadDialog;
  private OnVoiceSentListener listener;

  /**
   * The listener receives the uploaded URI; the context must be a FragmentActivity for initViews,
   * and a LiveMemberActy when finishOnCancel is true.
   */
  public VoiceQuestionDialog(Context context, OnVoiceSentListener listener) {
    super(context, R.style.mask_dialog);
    this.context = context;
    this.listener = listener;
    initAnimations();
    setCanceledOnTouchOutside(true);
    setOnKeyListener(keyListener);
    initViews();
  }

  private void initAnimations() {
    enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_200);
    AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in_300);
    exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_200);
    AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out_300);
    // Both are the alpha fades; showWithAnimation sets them to the same pair again before showing.
    showAnim = enterAnim;
    hideAnim = exitAnim;
  }

  /**
   * Coordinates are relative to the button. x must stay within its width, but y gets 50px of slack
   * above and below: with a 200px-high button, y = -30 counts as inside, and y = 260 (above 250)
   * counts as outside.
   */
  private boolean isTouchOutside(int x, int y, View v) {
    return x < 0 || x > v.getWidth() || y < -50 || y > v.getHeight()+50;
  }

  /**
   * Only the first back event (repeat count 0) is let through, and exitDialog runs on its
   * ACTION_UP. Returning false leaves default back handling to the dialog, while repeated back
   * events and every other key return true and are swallowed.
   */
  DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ){
        if (event.getAction() == KeyEvent.ACTION_UP) {
          exitDialog();
        }
        return false;
      }
      return true;
    }
  };

  /*
  上传语音信息
   */
  private void uploadVoice() {
    // The progress dialog is created once and reused on later uploads; tapping outside it does not
    // close it.
    if (uploadDialog == null) {
      uploadDialog = new ProgressDialog(context, "发送语音提问中...", true);
      uploadDialog.setCanceledOnTouchOutside(false);
    }
    uploadDialog.show();
    // The recording is sent as the multipart field "file"; the progress dialog is dismissed on
    // every outcome that reaches the failure branch or onError.
    ApiRequests.uploadFile(ApiUrls.UPLOAD_FILE, null, new Pair<String, File>("file", new File(filePath)),
        new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
          @Override
          public void onResponse(AbsResponse<ArrayList<FileData>> response) {
            if(response != null && response.isSuccess() && response.getData() != null){
              if (listener != null) {
                if (uploadDialog != null) {
                  uploadDialog.dismiss();
                }
                ToastUtils.showToast(context,"发送成功");
                listener.onSent(response.getData().get(0).getUri(), ""+duration);
                // Skips dismissing when the host Activity is already finishing.
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                  dismiss();
                }
              }
            }else{
              if (uploadDialog != null) {
                uploadDialog.dismiss();
              }
              ToastUtils.showToast(context,"发送失败");
            }
          }
          @Override
          public void onError(Request request, Exception e) {
            if (uploadDialog != null) {
              uploadDialog.dismiss();
            }
            ToastUtils.showToast(context,"发送失败");
          }
        });
  }

  /**
   * True by default, so cancel, confirm and back finish the host page; set it false to close only
   * the dialog.
   */
  public boolean finishOnCancel = true;//默认点击取消或back键要退出该页面

  public void setFinishOnCancel(boolean finishOnCancel) {
    this.finishOnCancel = finishOnCancel;
  }

  /**
   * With finishOnCancel true the context is cast to LiveMemberActy, which throws
   * ClassCastException for any other host.
   */
  public void exitDialog() {
    if (finishOnCancel) {
      ((LiveMemberActy)context).exitPage();
    } else {
      dismiss();
    }
  }

  @SuppressLint("RestrictedApi")
  private void initViews() {
    // Keeps the screen awake while recording and hides the status bar for this window.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    rootView = inflater.inflate(R.layout.dialog_voice_question_layout, null);
    setContentView(rootView);
    //设置它的ContentView
    //获取当前Activity所在的窗体
    android.view.Display display = ((FragmentActivity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
    android.view.WindowManager.LayoutParams lp = getWindow().getAttributes(); //获取对话框当前的参数值
    lp.width = display.getWidth();//宽度为手机宽度
    // Height is the display height minus the status bar plus 5dp; for example, a 1920px display
    // with a 72px status bar at density 3 (5dp = 15px) gives 1920 - 72 + 15 = 1863.
    lp.height = display.getHeight() - AppUtils.getStatusBarHeight((FragmentActivity)context) + DimenUtil.dp2px(context, 5);//使用状态栏高度调整弹窗高度
    getWindow().setAttributes(lp); //设置生效

    confirmView = findViewById(R.id.tv_confirm);
    confirmView.setOnClickListener(this);

    micButton = (ImageView) rootView.findViewById(R.id.send_voice_button);
    speechAnim = (LottieAnimationView) rootView.findViewById(R.id.speech_anim);
    speakingAnim = (LottieAnimationView) rootView.findViewById(R.id.speaking_anim);
    micButton.setOnClickListener(this);
    state = RecordState.NONE;
    // The recorder and its listener are set before loadMinAudioSecond, because that response calls
    // recorder.setMinSeconds.
    recorder = new VoiceRecorder(getContext());
    recorder.setListener(this);
    loadMinAudioSecond();
    hintView = (TextView) rootView.findViewById(R.id.view_hint);
    timeView = (TextView) rootView.findViewById(R.id.tv_time);
    timeView.setText(TimeUtils.formatDuration(0));
    tipView = (TextView) rootView.findViewById(R.id.tv_tip);
    cancelView = rootView.findViewById(R.id.view_cancel);
    cancelView.setOnClickListener(this);
    micButton.setOnTouchListener(this);
    // Both compositions load asynchronously; progress 1f parks each one on its last frame until it
    // is played.
    com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(context, "speech.json", new com.airbnb.lottie.OnCompositionLoadedListener() {
      @Override
      public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
        speechAnim.setComposition(composition);
        speechAnim.setProgress(1f);
      }
    });
    com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(context, "speech-ing.json", new com.airbnb.lottie.OnCompositionLoadedListener() {
      @Override
      public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
        speakingAnim.setComposition(composition);
        speakingAnim.setProgress(1f);
      }
    });
    // When the intro animation reaches its end, its view is hidden and the looping speaking view
    // is shown in its place.
    speechAnim.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (valueAnimator.getAnimatedFraction() == 1) {
          speakingAnim.setVisibility(View.VISIBLE);
          speechAnim.setVisibility(View.GONE);
        }
      }
    });
    startSpeechAnim();
  }

  @Override
  public void dismiss() {
    // Starts the hide animation, closes the window, then ends any recording still in progress via
    // finishRecording(true) and always stops playback.
    rootView.startAnimation(hideAnim);
    super.dismiss();
    if (null != recorder) {
      if (recorder.isRecording()) {
        recorder.finishRecording(true);
      }
      recorder.stopPlayback();
    }
  }

  /**
   * The animated flag only controls whether the fade-in runs; the dialog is shown either way.
   */
  public void showWithAnimation(boolean animated) {
    showAnim = enterAnim;
    hideAnim = exitAnim;
    show();

    if (animated) {
      rootView.startAnimation(showAnim);
    }
  }

  private void startSpeechAnim() {
    // The isAnimating guards keep a running animation from restarting from frame 0.
    if (!speechAnim.isAnimating()) {
      speechAnim.setProgress(0f);
      speechAnim.playAnimation();
    }
  }

  private void startSpeakingAnim() {
    if (!speakingAnim.isAnimating()) {
      speakingAnim.setProgress(0f);
      // The speaking animation loops until stopSpeakingAnim cancels it.
      speakingAnim.loop(true);
      speakingAnim.playAnimation();
    }
  }

  private void stopSpeakingAnim() {
    if (speakingAnim.isAnimating()) {
      speakingAnim.cancelAnimation();
    }
  }

  @Override
  public void onRecordStart() {
    // Changes the tip text and shows the timer that onProgress updates while recording.
    state = RecordState.RECORDING;
    tipView.setText("松开后即将发送");
    startSpeakingAnim();
    timeView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onRecordStop() {

  }

  @Override
  public void onRecordError() {
    ToastUtils.showToast(context, "录制失败");
  }

  @Override
  public void onRecordFinish(int duration, String path) {
    // The upload starts as soon as a recording finishes; the UI then goes back to the idle tip,
    // with the timer hidden and the hint shown.
    state = RecordState.NONE;
    timeView.setText(TimeUtils.formatDuration(duration));
    this.duration = duration;
    filePath = path;
    uploadVoice();
    stopSpeakingAnim();
    tipView.setText(context.getResources().getString(R.string.voice_recorde_limit_tip));
    timeView.setVisibility(View.GONE);
    hintView.setVisibility(View.VISIBLE);

  }

  @Override
  public void onRecordTooShort() {
    // No upload here; the timer text is reset and hidden, ready for the next press.
    state = RecordState.NONE;
    stopSpeakingAnim();
    tipView.setText(context.getResources().getString(R.string.voice_recorde_limit_tip));
    timeView.setText("0\"");
    timeView.setVisibility(View.GONE);
    hintView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onProgress(int duration) {
    // A zero duration is ignored, so the timer keeps its previous text.
    if (0 != duration) {
      timeView.setText(TimeUtils.formatDuration(duration));
    }
  }

  @Override
  public void onPlayStopped() {

  }

  @Override
  public void onPlayEnded() {
    ToastUtils.showToast(context, "录制被取消");
  }

  /**
   * Scans the config list for the program "minAudioSecond" and only applies values above 3. For
   * example, "5" calls setMinSeconds(5), while "2" leaves the recorder's own minimum. Request
   * errors are ignored.
   */
  public void loadMinAudioSecond() {
    Map<String, String> params = new HashMap<>();
    params.put("program", "minAudioSecond");
    ApiRequests.postFormWithAuth(ApiUrls.GET_SYSTEM_CONFIG, params, new ResponseCallback<AbsResponse<SystemConfigList>>() {
      @Override
      public void onResponse(AbsResponse<SystemConfigList> response) {
        if (response != null && response.isSuccess() && response.getData() != null && response.getData().getSystemConfigList() != null) {
          for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
            if (response.getData().getSystemConfigList().get(i).getProgram().equals("minAudioSecond")) {
              int seconds = Integer.parseInt(response.getData().getSystemConfigList().get(i).getProgramValue());
              if (seconds > 3) {
                recorder.setMinSeconds(seconds);
              }
            }
          }
        }
      }
      @Override
      public void onError(Request request, Exception exception) {

      }
    });
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // A tap on the mic does nothing here; recording is driven entirely by onTouch.
    if (id == R.id.send_voice_button) {

    } else if (id == R.id.view_cancel || id == R.id.tv_confirm) {
      exitDialog();
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();

    // A press starts the speaking animation and recording only from NONE, so a second press while
    // recording is ignored.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if(state == RecordState.NONE){
        startSpeakingAnim();
        recorder.startRecording();
      }
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // A release inside the slack area calls stopRecording; a release outside, or a cancelled
      // gesture, calls finishRecording(true) instead. Every branch returns false.
      if (!isTouchOutside(x, y, v)) {
        recorder.stopRecording();
        return false;
      }
      recorder.finishRecording(true);
    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      recorder.finishRecording(true);
    } else {
      return false;
    }
    return false;
  }

  /**
   * duration arrives as the recording length in the same units the recorder reported, converted to
   * a string.
   */
  public interface OnVoiceSentListener {
    void onSent(String path, String duration);
  }
}
