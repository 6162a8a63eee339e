/*
 * Shows a full-width dialog listing UserInfoTagAndComment items in a RecyclerView, set up entirely
 * in the constructor: animations, then views, then listeners. Closing is animated in two steps.
 * The overridden dismiss() only starts the out animation on the root view. The animation's end
 * listener then calls Dialog's own dismiss, so the window closes after the animation ends. The
 * close button, any touch on the root view and outside touches all start this sequence.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.UserInfoTagAndComment;
import com.garritia.lvdou.ui.adapter.UserInfoTagAndCommentAdapter;
import com.garritia.lvdou.view.FullyLinearLayoutManager;

import java.util.ArrayList;

public class MoreTagAndCommentDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private View rootView;
    private RecyclerView comment_recycler_view;
    private TextView close_btn;
    private ArrayList<UserInfoTagAndComment> list;
    private Animation animationDismiss;
    private Animation animationShow;
    private UserInfoTagAndCommentAdapter userInfoTagAndCommentAdapter;

    public MoreTagAndCommentDialog(Context context, ArrayList<UserInfoTagAndComment> list) {
        super(context,R.style.transparentScrollFrameWindowStyle);
        this.context = context;
        this.list = list;
        initAnimation();
        initView();
        initData();
        initListener();
    }

    /**
     * The end listener calls MoreTagAndCommentDialog.super.dismiss() to bypass the override.
     * Calling dismiss() there would only restart the animation and never close the window.
     */
    private void initAnimation() {
        animationShow = AnimationUtils.loadAnimation(
                getContext(), R.anim.settingswindow_in_anim);
        animationDismiss = AnimationUtils.loadAnimation(
                getContext(), R.anim.settingswindow_out_anim);
        animationDismiss.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
            @Override
            public void run() {
                MoreTagAndCommentDialog.super.dismiss();
            }
        }));
        // Dialog.cancel() goes through dismiss(), so closing by an outside touch is animated as
        // well.
        setCanceledOnTouchOutside(true);
    }

    private void initData() {

    }

    private void initListener() {
        close_btn.setOnClickListener(this);
    }

    private void initView() {

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 去掉窗体标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置窗口的内容页面
        rootView = inflater.inflate(R.layout.dialog_more_tag_and_comment, null);
        setContentView(rootView);

        close_btn = (TextView) findViewById(R.id.close_btn);
        comment_recycler_view = (RecyclerView) findViewById(R.id.comment_recycler_view);
        //设置布局管理器
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
        comment_recycler_view.setLayoutManager(linearLayoutManager);
        // The adapter is handed the list given to the constructor.
        userInfoTagAndCommentAdapter = new UserInfoTagAndCommentAdapter(context,list);
        //设置adapter
        comment_recycler_view.setAdapter(userInfoTagAndCommentAdapter);

        // The context is cast to Activity. Only the width is set to the full display width; the
        // height keeps the style's value.
        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = display.getWidth();
        this.getWindow().setAttributes(lp);

        // Any touch on the root view starts the dismiss animation. Returning false leaves the
        // event unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

    }

    /**
     * Only starts the out animation; the window itself closes in the end listener set in
     * initAnimation.
     */
    @Override
    public void dismiss() {
        rootView.startAnimation(animationDismiss);
    }

    @Override
    public void show() {
        // The window is attached first, so the in animation plays on a view that is already
        // showing.
        super.show();
        rootView.startAnimation(animationShow);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close_btn){
            dismiss();
        }
    }
}
