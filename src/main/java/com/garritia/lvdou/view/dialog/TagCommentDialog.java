/*
 * Shows a full-width dialog listing tag and comment entries in a RecyclerView backed by
 * UserCommentAdapter. The constructor runs animations, views and then listeners, because
 * bindListeners needs closeView from initView. Dismissal is animated: the fade-out runs first, and
 * the window closes only when it ends. The context must be an Activity, because it is cast to one
 * to read the screen size.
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
import com.garritia.lvdou.ui.adapter.UserCommentAdapter;
import com.garritia.lvdou.view.FullyLinearLayoutManager;

import java.util.ArrayList;

public class TagCommentDialog extends Dialog implements View.OnClickListener {

  private Animation enterAnim;
  private Animation exitAnim;
  private TextView closeView;
  private RecyclerView listView;

  private View rootView;
  private Context context;
  private UserCommentAdapter adapter;
  private ArrayList<UserInfoTagAndComment> tagComments;

  /**
   * tagComments goes to the adapter as given; context must be an Activity, or initView throws
   * ClassCastException.
   */
  public TagCommentDialog(Context context, ArrayList<UserInfoTagAndComment> tagComments) {
    super(context, R.style.common_right_dialog);
    this.context = context;
    this.tagComments = tagComments;
    initAnimations();
    initView();
    initExtra();
    // Runs last because closeView is null until initView has looked it up.
    bindListeners();
  }

  private void initAnimations() {
    enterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_show_200);
    exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_hide_200);
    setCanceledOnTouchOutside(true);
  }

  private void initExtra() {

  }

  private void bindListeners() {
    closeView.setOnClickListener(this);
  }

  private void initView() {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    rootView = inflater.inflate(R.layout.tag_comment, null);
    setContentView(rootView);
    // Looking views up on the dialog works only after setContentView.
    closeView = (TextView) findViewById(R.id.tv_close);
    listView = (RecyclerView) findViewById(R.id.rcv_list);

    FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(context);
    listView.setLayoutManager(linearLayoutManager);

    adapter = new UserCommentAdapter(context, tagComments);
    listView.setAdapter(adapter);

//获取当前Activity所在的窗体
    Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
    WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
    p.width = d.getWidth();//宽度为手机宽度
    getWindow().setAttributes(p); //设置生效

    // Fires for touches that reach the root view itself rather than being consumed by a child; any
    // such touch starts dismissal, and returning false leaves the event to the view's normal
    // handling.
    rootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        dismiss();
        return false;
      }
    });
  }

  @Override
  public void dismiss() {
    // The real dismiss is deferred to the end of the exit animation, so the window stays up for
    // the fade; the listener is set on each call.
    exitAnim.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
      @Override
      public void run() {
        TagCommentDialog.super.dismiss();
      }
    }));
    rootView.startAnimation(exitAnim);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Only tv_close has this listener, so this branch is the only path.
    if (id == R.id.tv_close) {
      this.dismiss();
    }
  }

  @Override
  public void show() {
    // show() first attaches the window, so the fade-in runs on a laid-out root view.
    super.show();
    rootView.startAnimation(enterAnim);
  }

}
