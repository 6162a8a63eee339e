/*
 * Collects a text summary of an interactive live show, given the Live in the "live" extra, and
 * passes it to LiveOpinionPresenter. The presenter reports back through liveSummarySuccess or
 * liveSummaryError. onCreate reads the Live before setupInputHint, which loads the show's cover
 * image. On success the screen toasts, posts two EventMessage events on the default EventBus and
 * finishes. On failure it only toasts, leaving the typed text in place for another submit.
 * onDestroy unregisters from the event bus and releases the presenter.
 */
package com.garritia.lvdou.ui.acty.ilive;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.ilive.presenter.LiveOpinionPresenter;
import com.garritia.lvdou.ui.acty.ilive.presenter.viewinface.LiveOpinionView;
import com.garritia.lvdou.ui.acty.ilive.util.MultiEditInputView;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.KeyboardUtil;

import de.greenrobot.event.EventBus;

public class LiveOpinionActivity extends BaseActivity implements LiveOpinionView{


    private LiveOpinionPresenter presenter;

    private MultiEditInputView inputView;

    private TextView submitButton;

    /**
     * Read from the intent's "live" extra; setupInputHint and submitOpinion use it without a null
     * check.
     */
    private Live live;

    private ImageView coverImage;

    private ScrollView scrollView;


    private void setupInputHint(){
        inputView.setHintText("输入本次互动直播内容总结，便于后台整理归档");
        AppActions.loadImage((Context) this, coverImage, live.getCoverUrl(), 1);
    }

    private void setClickListeners(){
        submitButton.setOnClickListener(this);
    }

    private void setupKeyboardListener(){
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // When the keyboard appears over the focused input, the scroll view jumps to its
                // bottom so the input stays visible, and focus is requested again because the
                // scroll can move it.
                if(inputView.hasFocus()){
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    inputView.requestFocus();
                }
            }

            @Override
            public void onKeyboardHidden(int height) {

            }
        });
    }

    private void initViews(){
        // The activity serves both as context and as the LiveOpinionView that receives the submit
        // result.
        presenter = new LiveOpinionPresenter(this, this);
        inputView = findViewById(R.id.input_edit);
        submitButton = findViewById(R.id.submit_opinion);
        coverImage = findViewById(R.id.cover_image);
        scrollView = findViewById(R.id.scroll_view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen stays on and runs fullscreen while the summary is typed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acty_live_opinion_layout);
        // Paired with the eventBus.unregister(this) call in onDestroy.
        eventBus.register(this);
        // Must be read before setupInputHint, which loads the cover from it.
        live = (Live)getIntent().getSerializableExtra("live");
        initViews();
        setClickListeners();
        setupInputHint();
        setupKeyboardListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back plays the slide-out animation on the input; every key then gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);
            inputView.startAnimation(hideAnim);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        presenter.release();
    }

    /**
     * Gives the class a public onEvent method, which greenrobot EventBus's register needs to find
     * a subscriber; received events are ignored.
     */
    public void onEvent(EventMessage event){

    }

    @Override
    public void liveSummarySuccess() {
        ToastUtils.showToast(this, "提交成功");
        // Two event messages go out on the default bus before the screen closes.
        EventBus.getDefault().post(new EventMessage(43));
        EventBus.getDefault().post(new EventMessage(44));
        finish();
    }

    @Override
    public void liveSummaryError() {
        ToastUtils.showToast(this, "提交失败，请检查网络");
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without submitting the summary.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_opinion:
                // TextUtils.isEmpty only checks for zero length, so a summary made only of spaces
                // passes and is submitted.
                if(TextUtils.isEmpty(inputView.getContentText().toString())){
                    ToastUtils.showToast(this, "直播内容总结不能为空");
                }else{
                    presenter.submitOpinion(live, inputView.getContentText().toString());
                }
                break;
            default:
                break;
        }
    }
}
