/*
 * Presents a full-width sheet for choosing the media auto-play mode. Each of the three options
 * writes its label into the setting row passed to the constructor and into BaseApplication's
 * play-way, then closes the sheet; cancel only closes it. show and dismiss are overridden so the
 * root view plays an in animation after opening and an out animation on closing.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.view.UserSettingItem_Setting;

public class MediaAutoChooseDialog extends Dialog implements View.OnClickListener {
    private View rootView;
    private Animation animationShow;
    private Animation animationDismiss;
    /**
     * Has to be an Activity, because initView casts it to read the display width.
     */
    private Context context;

    private Button btn_cancel;
    private TextView wifi_and_gprs, only_wifi, not_play;
    private UserSettingItem_Setting userSettingItem_setting;


    public MediaAutoChooseDialog(Context context, UserSettingItem_Setting userSettingItem_setting) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.userSettingItem_setting = userSettingItem_setting;
        initAnimation();
        initView();
    }


    private void initAnimation() {
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        // Taps outside the window cancel the dialog, and Dialog's cancel path calls dismiss, which
        // is the animated override below.
        this.setCanceledOnTouchOutside(true);

    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_media_auto_choose, null);

        this.setContentView(rootView);
        wifi_and_gprs = (TextView) rootView.findViewById(R.id.wifi_and_gprs);
        only_wifi = (TextView) rootView.findViewById(R.id.only_wifi);
        not_play = (TextView) rootView.findViewById(R.id.not_play);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);

        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window width is set to the full display width so the sheet spans the screen.
        params.width = display.getWidth();
        getWindow().setAttributes(params);

        // A touch that reaches the root view itself starts dismissal; returning false leaves the
        // event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        wifi_and_gprs.setOnClickListener(this);
        only_wifi.setOnClickListener(this);
        not_play.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // The real Dialog.dismiss is wrapped in a Runnable handed to
        // AndroidUtil.animationEndListener and attached to the out animation. The window therefore
        // closes through that listener rather than at once.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                MediaAutoChooseDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(animationDismiss);
    }

    @Override
    public void onClick(View v) {
        // Each option saves the same label string to both places, so the row text and the stored
        // play-way stay identical.
        switch (v.getId()){
            case R.id.wifi_and_gprs:
                userSettingItem_setting.getEditTextView().setText("移动流量和wifi");//设置选中的自动播放文字
                BaseApplication.getInstance().setPlayWay("移动流量和wifi");
                break;
            case R.id.only_wifi:
                userSettingItem_setting.getEditTextView().setText("仅wifi");//设置选中的自动播放文字
                BaseApplication.getInstance().setPlayWay("仅wifi");
                break;
            case R.id.not_play:
                userSettingItem_setting.getEditTextView().setText("不允许自动播放");//设置选中的自动播放文字
                BaseApplication.getInstance().setPlayWay("不允许自动播放");
                break;
            case R.id.btn_cancel:
                break;
            // Clicks from any other view return without closing the sheet; only the four listed
            // views reach the dismiss below.
            default:
                return;
        }
        dismiss();
    }

    @Override
    public void show() {
        // super.show runs first so the view is attached before the in animation starts.
        super.show();
        rootView.startAnimation(animationShow);
    }
}
