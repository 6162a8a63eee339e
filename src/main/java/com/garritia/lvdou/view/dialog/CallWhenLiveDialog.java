/*
 * Shows a bottom card for an incoming caller while live, with the caller's avatar and nickname, a
 * reply option and a confirm button. The constructor sets the layout, looks up the views, wires
 * the clicks, then fills in the data. This order matters because initListener and setData use the
 * views found in setView. Reply calls sendMsg with a fixed text and then the reject listener;
 * confirm calls the confirm listener; both then dismiss. Set both listeners with their setters
 * before the dialog is shown.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.utils.AppUtils;

public class CallWhenLiveDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout rootView;
    private RelativeLayout card;
    private RelativeLayout rlUserAvatar;
    private RoundedImageView avatar;
    private ImageView userAvatarCheck;
    private TextView callerName;
    private LinearLayout replayLl;
    private TextView replayTv;
    private TextView confirmBtn;
    private User currentUser;
    private Animation animationDismiss;
    private Animation animationShow;
    private User callUser;
    public OnConfirmListener confirmListener;
    public OnRejectListenr rejectListenr;

    public CallWhenLiveDialog(Context context, User callUser) {
        super(context, R.style.LoginDialog);
        getWindow().setWindowAnimations(R.style.AnimBottom);//底部弹出
        setContentView(R.layout.dialog_call_when_live);
        this.context = context;
        this.callUser=callUser;
        currentUser = AccountManager.getInstance().getCurrentUser();
        // Outside taps do not close the dialog. rootView still gets a click listener, but its
        // clicks fall to the default branch of onClick and return without dismissing.
        setCanceledOnTouchOutside(false);
        setView();
        initListener();
        setData();
    }

    private void initListener() {
        replayLl.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }



    private void setData() {
        // Avatar drawing is left to AppUtils, using the caller's thumbnail, gender and
        // verification status. callUser must be non-null here and for the nickname below.
        AppUtils.showAvatar(context, avatar, callUser.getAvatarThubmnail(), callUser.getGender(),
                callUser.getVerifiedStatus());
        callerName.setText(callUser.getNickName());
    }

    private void sendMsg(String content) {
    }

    private void setView() {
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        card = (RelativeLayout) findViewById(R.id.card);
        rlUserAvatar = (RelativeLayout) findViewById(R.id.rl_user_avatar);
        avatar = (RoundedImageView) findViewById(R.id.avatar);
        userAvatarCheck = (ImageView) findViewById(R.id.user_avatar_check);
        callerName = (TextView) findViewById(R.id.caller_name);
        replayLl = (LinearLayout) findViewById(R.id.replay_ll);
        replayTv = (TextView) findViewById(R.id.replay_tv);
        confirmBtn = (TextView) findViewById(R.id.confirm_btn);
    }

    /**
     * Back finishes the host activity instead of cancelling the dialog, so context must be a
     * FragmentActivity.
     */
    @Override
    public void onBackPressed() {
        ((FragmentActivity)context).finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replay_ll:
                // The reply text goes to sendMsg before the reject callback runs, and the dialog
                // is dismissed after both.
                sendMsg("您好，正在直播，稍后回复您");
                rejectListenr.onRejectClick();
                break;
            case R.id.confirm_btn:
                confirmListener.onConfirmClick();
                break;
            // rootView clicks, and any view other than the two controls, land here and leave the
            // dialog open.
            default:
                return;
        }
        dismiss();
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setOnRejectListener(OnRejectListenr onRejectListener) {
        this.rejectListenr = onRejectListener;
    }

    public interface OnConfirmListener {
        void onConfirmClick();
    }

    public interface OnRejectListenr {
        void onRejectClick();
    }

}
