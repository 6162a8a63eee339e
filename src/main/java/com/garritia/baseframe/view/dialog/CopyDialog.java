/*
 * Shows a full-width dialog with two tappable text options, animating its content in on show and
 * out on dismiss. The constructor loads both animations before building the view because show and
 * dismiss use them, and it needs an Activity context to read the display width. Each option
 * forwards to its ClickListener method and then closes the dialog. The real Dialog dismissal waits
 * until the exit animation ends.
 */
package com.garritia.baseframe.view.dialog;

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
import android.widget.TextView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.utils.AndroidUtil;

/**
 *  举报是的dialog
 */
public class CopyDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ClickListener clickListener;
    private TextView tv_reason_langue,tv_reason_live;
    private View rootView;
    private Animation animationShow;
    private Animation animationDismiss;

    /**
     * Loads the in and out animations once; every show and dismiss reuses the same Animation
     * objects.
     */
    private void initAnimation() {
        animationShow = AnimationUtils.loadAnimation(getContext(),
                R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(),
                R.anim.settingswindow_out_anim);

        setCanceledOnTouchOutside(true);

    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.copy_dialog, null);
        setContentView(rootView);
        tv_reason_langue = (TextView) rootView.findViewById(R.id.tv_reason_langue);
        tv_reason_live = (TextView) rootView.findViewById(R.id.tv_reason_live);
        // 设置宽度全屏
        Display defaultDisplay = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.width = defaultDisplay.getWidth();

        getWindow().setAttributes(layoutParams);

        // Touches that reach the root view itself, not one of the clickable options, start the
        // dismiss animation. Returning false leaves the event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        tv_reason_langue.setOnClickListener(this);
        tv_reason_live.setOnClickListener(this);
    }

    public CopyDialog(Context context) {
         super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        initAnimation();
        initView();
    }

    @Override
    public void dismiss() {
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                CopyDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(animationDismiss);
    }

    @Override
    public void onClick(View v) {
        // tv_reason_langue maps to onBtn1Click and tv_reason_live to onBtn2Click. setClickListener
        // has to be called before either option is tapped.
        if (v.getId()==R.id.tv_reason_langue){
            clickListener.onBtn1Click();
        }else if (v.getId() == R.id.tv_reason_live){
            clickListener.onBtn2Click();
        }
        dismiss();
    }

    public CopyDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
    @Override
    public void show() {
        // Returns without showing when no context was stored. Otherwise the entry animation starts
        // on the root view once the window is shown.
        if (context == null) {
            return;
        }
        super.show();
        rootView.startAnimation(animationShow);
    }

    public interface ClickListener {
        void onBtn1Click();

        void onBtn2Click();
    }
}
