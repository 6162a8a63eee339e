/*
 * Shows a full-width dialog for choosing the current user's online status: online, offline, or
 * opening a screen for a custom setting. The constructor loads the enter and exit animations, then
 * inflates the layout and routes every click to onClick. onClick maps each choice either to
 * updateState or to an activity start. updateState sends a PATCH request for the current user. On
 * success it writes the matching label into the passed-in setting item, hides the passed-in layout
 * and closes the dialog. show and dismiss both animate rootView, so the animations and the views
 * must exist before either is called.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.OnLineStateSetActy;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**
 * 在线状态模式修改dialog
 */
public class OnlineStateSetDialog extends Dialog implements View.OnClickListener {
    private Context context;

    //视图控件
    private TextView online_tv;
    private TextView disonline_tv;
    private TextView self_define_tv;
    private Button btn_cancel;

    private View rootView;

    //进入退出动画
    private Animation animationShow;
    private Animation animationDismiss;
    private LinearLayout onlineset_self_ll;
    private UserSettingItem_Setting userSettingItem_setting;

    /**
     * The setting item and the layout are changed only after a successful update. The context is
     * cast to Activity in initView, so it must be an Activity.
     */
    public OnlineStateSetDialog(Context context, UserSettingItem_Setting userSettingItem_setting, LinearLayout onlineset_self_ll) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.userSettingItem_setting = userSettingItem_setting;
        this.onlineset_self_ll = onlineset_self_ll;

        // Animations are loaded before the views because show and dismiss use both. initAnimation
        // also makes a touch outside the window cancel the dialog.
        initAnimation();
        initView();
    }

    private void initAnimation() {
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        //设置点击外部关闭窗口
        this.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Dialog accepts window features only before content is set, so this request has to stay
        // above setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_online_state_set, null);
        this.setContentView(rootView);
        online_tv= (TextView) rootView.findViewById(R.id.online_tv);
        disonline_tv= (TextView) rootView.findViewById(R.id.disonline_tv);
        self_define_tv= (TextView) rootView.findViewById(R.id.self_define_tv);
        btn_cancel= (Button) rootView.findViewById(R.id.btn_cancel);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Setting the window width to the Activity's display width makes the dialog span the
        // screen.
        params.width = display.getWidth();

        this.getWindow().setAttributes(params);
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //触摸根视图时关闭当前的对话框
                OnlineStateSetDialog.this.dismiss();
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs after the exit animation has been started.
                return false;
            }
        });
        online_tv.setOnClickListener(this);
        disonline_tv.setOnClickListener(this);
        self_define_tv.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // This override only starts the exit animation on rootView. The window is closed by the
        // runnable, which calls Dialog.dismiss through super. Each call sets the listener again
        // and restarts the animation.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                OnlineStateSetDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(animationDismiss);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.online_tv:
                // The online choice sends state 1 and the offline choice sends state 0. The
                // response handler in updateState maps these back to labels.
                updateState("1");
                break;
            case R.id.disonline_tv:
                updateState("0");
                break;
            case R.id.self_define_tv:
                // There is no break here, so after the custom-setting screen is started, control
                // falls into the cancel case and the dialog closes too.
                context.startActivity(new Intent(context, OnLineStateSetActy.class));
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The enter animation starts on rootView only after super.show has attached the window.
        rootView.startAnimation(animationShow);
    }


    /**
     * The user id is read from AccountManager twice: once as the uId form field and once formatted
     * into the PATCH URL. The state goes in onlineSetState.
     */
    public void updateState(final String state) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uId", String.valueOf(AccountManager.getInstance().getCurrentUserId()));
        params.put("onlineSetState", state);
        HttpUtils.doOkHttpPatchRequest(String.format(UrlConstant.PATCH_UPDATE_ONLINE_STATE, AccountManager.getInstance().getCurrentUserId()), params, new ResultCallback<AbsResponse<Object>>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a network error only the exception message is shown. The dialog stays open
                // and the setting item is unchanged.
                ToastUtils.show(context, e.getMessage());
            }

            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess()) {
                    if(state.equals("0")){
                        userSettingItem_setting.getEditTextView().setText("离线");
                    }else if(state.equals("1")){
                        userSettingItem_setting.getEditTextView().setText("在线");
                    }else{
                        // A state other than 0 or 1 leaves the label, the layout and the dialog as
                        // they are, even when the server reports success.
                        return;
                    }
                    // Hiding this layout and dismissing happen only for states 0 and 1.
                    onlineset_self_ll.setVisibility(View.GONE);
                    dismiss();

                } else {
                    // A null response, or one without a header, falls back to the generic failure
                    // text. Otherwise the server's header description is shown.
                    ToastUtils.show(context, response != null && response.getHeader() != null ? response.getHeader().getDescription() : "设置失败");
                }
            }
        });
    }

}
