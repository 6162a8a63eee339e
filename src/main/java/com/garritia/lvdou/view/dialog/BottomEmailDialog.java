/*
 * Shows a full-width bottom dialog with an email address string and three actions: open a mail app
 * for it, copy it to the clipboard, or cancel. Closing takes two steps. The overridden dismiss
 * only starts an exit animation on the content view, and when that animation ends its listener
 * calls Dialog's own dismiss to close the window. show opens the window and then starts the enter
 * animation. Each of the three buttons, and any touch on the see-through area, goes through this
 * animated dismiss.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;

public class BottomEmailDialog extends Dialog implements View.OnClickListener {
    private String emailStr;
    private TextView btn_cansel;
    private Context context;
    private View baseView;
    private Animation animationShow;
    private View outsideView;
    private Animation animationDismiss;

    public BottomEmailDialog(Context context, String emailStr) {
        super(context, R.style.LoginDialog);
        this.context = context;
        this.emailStr = emailStr;
        initSetting();
        setView();
    }

    private void initSetting() {
        animationShow = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
        // Calls super.dismiss because this class's dismiss only animates; calling the override
        // here would start the exit animation again instead of closing the window.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                BottomEmailDialog.super.dismiss();
            }
        }));
        setCanceledOnTouchOutside(true);
    }

    private void setView() {
        getWindow().setWindowAnimations(R.style.dialog_out_in_bottom);//底部弹出
        baseView = View.inflate(getContext(), R.layout.bottom_email_dialog, null);
        setContentView(baseView);
        //设置弹出框宽度占满屏幕
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度
        getWindow().setAttributes(p); // 设置生效

        //透明部分点击关闭dialog
        outsideView = findViewById(R.id.view);
        // Any touch on the transparent view starts the animated dismiss. Returning false leaves
        // the event unconsumed.
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        TextView textTipt = baseView.findViewById(R.id.text_tip);
        TextView mPubEmail = baseView.findViewById(R.id.pub_email);
        TextView mEmailCopy = baseView.findViewById(R.id.email_copy);
        btn_cansel = findViewById(R.id.btn_cansel);
        btn_cansel.setOnClickListener(this);
        mEmailCopy.setOnClickListener(this);
        mPubEmail.setOnClickListener(this);

        //设置text
        textTipt.setText(emailStr);
    }

    @Override
    public void dismiss() {
        // Only starts the exit animation. The window is closed by the end listener set in
        // initSetting.
        baseView.startAnimation(animationDismiss);
    }

    @Override
    public void show() {
        super.show();
        // The enter animation starts after super.show, once the content view is in a showing
        // window.
        baseView.startAnimation(animationShow);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // Cancel has no action of its own: breaking out of the switch reaches the shared
            // dismiss below.
            case R.id.btn_cansel:

                break;
            case R.id.pub_email:
                // The address goes both into the mailto URI and into EXTRA_CC. The chooser lets
                // the user pick which mail app handles ACTION_SENDTO.
                Uri uri = Uri.parse("mailto:"+emailStr);
                String[] email = {emailStr};
                intent = new Intent(Intent.ACTION_SENDTO,uri);
                intent.putExtra(Intent.EXTRA_CC, email);
                context.startActivity(Intent.createChooser(intent,"请选择邮件类应用"));
                break;
            case R.id.email_copy:
                // Uses the older android.text.ClipboardManager, whose setText places the address
                // on the clipboard as plain text.
                ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                assert cm != null;
                cm.setText(emailStr);
                break;
            default:
                // Clicks from any other view return here without dismissing.
                return;
        }

        dismiss();
    }
}
