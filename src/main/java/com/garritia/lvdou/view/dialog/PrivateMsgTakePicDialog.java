/*
 * Offers a full-width dialog with two choices, taking a picture or picking one, plus a cancel
 * button. The constructor loads the enter and exit animations before inflating the layout. onClick
 * reports the choice as a flag to OnItemViewListener. show plays the enter animation, and dismiss
 * plays the exit animation and closes the window through the animation listener.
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
import android.widget.LinearLayout;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;

/**
 * 私信拍照或选择图片dialog
 */
public class PrivateMsgTakePicDialog extends Dialog implements View.OnClickListener {
    private Context context;

    //视图控件
    private LinearLayout take_pic_ll;
    private LinearLayout select_pic_ll;
    private Button btn_cancel;

    private View rootView;

    //进入退出动画
    private Animation animationShow;
    private Animation animationDismiss;
    /**
     * The flag passed to it is 0 for taking a picture and 1 for selecting one. onClick calls it
     * without a null check, so it must be set through setOnItemViewClick before a choice is
     * tapped.
     */
    public OnItemViewListener listener;


    public PrivateMsgTakePicDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;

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
        // Must come before setContentView, because Dialog accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_private_msg_take_pic, null);
        setContentView(rootView);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        // These two lookups go through the dialog window rather than rootView. After
        // setContentView, both find views in the same layout.
        take_pic_ll = (LinearLayout) findViewById(R.id.take_pic_ll);
        select_pic_ll = (LinearLayout) findViewById(R.id.select_pic_ll);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The window width is set to the Activity's display width. The cast means the context must
        // be an Activity.
        params.width = display.getWidth();

        this.getWindow().setAttributes(params);
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //触摸根视图时关闭当前的对话框
                dismiss();
                // The touch is left unconsumed, so other handling continues while the exit
                // animation starts.
                return false;
            }
        });

        btn_cancel.setOnClickListener(this);
        take_pic_ll.setOnClickListener(this);
        select_pic_ll.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        // The exit animation plays on rootView, and the runnable closes the window through
        // super.dismiss. Calling dismiss again replaces the listener and restarts the animation.
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                PrivateMsgTakePicDialog.super.dismiss();
            }
        }));
        rootView.startAnimation(animationDismiss);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.take_pic_ll:
                listener.OnItemViewClick(0);
                dismiss();
                break;
            case R.id.select_pic_ll:
                // There is no break here. After flag 1 is reported, control falls into the cancel
                // case, which dismisses the dialog.
                listener.OnItemViewClick(1);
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
        rootView.startAnimation(animationShow);
    }

    public void setOnItemViewClick(OnItemViewListener listener) {
        this.listener = listener;
    }

    public interface OnItemViewListener{
          public void OnItemViewClick(int flag);
    }


}
