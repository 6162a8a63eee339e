/*
 * Bottom sheet that lets the current user switch their online state or jump to the state settings
 * screen. The dialog spans the screen width and slides in on show. It also slides out on dismiss,
 * with the real dismiss deferred until the hide animation ends. Choosing online or offline sends a
 * PUT to the server. On success it writes the new label into the caller's settings row, hides the
 * caller's pending layout and closes.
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

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.OnLineStateSetActy;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**
 * 底部弹出的动画的对话框，用来设置用户的在线状态
 */
public class OnlineStateDialog extends Dialog implements View.OnClickListener {
    private Context context;

    /**
     * Target of both animations and of the touch listener, so it must exist before show or dismiss
     * runs.
     */
    private View rootView;        // 对话框的根VIEW
    private TextView onlineButton;
    private TextView offlineButton;
    private TextView setStateButton;
    private Button cancelButton;
    /**
     * Row whose text is updated after a successful state change.
     */
    private UserSettingItem_Setting settingItem;
    /**
     * Hidden once a state change succeeds.
     */
    private LinearLayout pendingLayout;
    private Animation showAnim;
    private Animation hideAnim;

    /**
     * context must be an Activity, because initViews casts it to read the display size.
     */
    public OnlineStateDialog(Context context, UserSettingItem_Setting item, LinearLayout pendingLayout) {
        super(context, R.style.NobackDialog);
        this.context = context;
        this.settingItem = item;
        this.pendingLayout = pendingLayout;
        initAnimations();
        initViews();
    }

    /**
     * 初始化动画
     */
    private void initAnimations() {
        showAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.bottom_up_in);
        hideAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.bottom_up_out);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化对话框和各控件
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_onlinestate, null);
        setContentView(rootView);
        onlineButton = rootView.findViewById(R.id.in_online_tv);
        offlineButton = rootView.findViewById(R.id.off_line_tv);
        setStateButton = rootView.findViewById(R.id.setstate_tv);
        cancelButton = rootView.findViewById(R.id.cancel_btn);
        // Sets the window width to the full display width so the sheet spans the screen.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        getWindow().setAttributes(lp);
        // A touch that reaches the root view's own listener starts the animated dismiss. Returning
        // false leaves the event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        onlineButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);
        setStateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * 设置用户的在线离线状态
     */
    public void setOnlineState(final String onlineState) {
        // onlineState "1" is shown as online and "0" as offline. Any other value gets no UI
        // update, and the dialog stays open even when the server accepts it.
        HashMap<String, String> params = new HashMap<>();
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        params.put("onlineSetState", onlineState);
        ApiRequests.putForm(String.format(ApiUrls.ONLINE_STATE_SET, SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> response) {
                if (response != null && response.isSuccess()){
                    if (onlineState.equals("0")) {
                        settingItem.getEditTextView().setText("离线");
                    } else if (onlineState.equals("1")) {
                        settingItem.getEditTextView().setText("在线");
                    } else {
                        return;
                    }
                    pendingLayout.setVisibility(View.GONE);
                    dismiss();
                } else {
                    // Uses the server's header description when present; otherwise it falls back
                    // to a generic failure text.
                    ToastUtils.showToast(context, response != null && response.getHeader() != null ? response.getHeader().getDescription() : "设置失败");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(context, e.getMessage());
            }
        });
    }

    @Override
    public void dismiss() {
        // The real Dialog.dismiss runs only when the hide animation ends, so the sheet stays
        // attached while it slides out.
        hideAnim.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                OnlineStateDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(hideAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.in_online_tv:
                setOnlineState("1");
                break;
            case R.id.off_line_tv:
                setOnlineState("0");
                break;
            case R.id.setstate_tv:
                context.startActivity(new Intent(context,OnLineStateSetActy.class));
                dismiss();
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 显示对话框
     */
    @Override
    public void show() {
        // The show animation starts after super.show, once the root view is attached to the
        // window.
        super.show();
        rootView.startAnimation(showAnim);
    }
}
