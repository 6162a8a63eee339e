/*
 * Builds the host's profile card from an inflated layout, fills it from a User in bindUser, and
 * passes each button click unchanged to the one OnMenuClickListener given at construction, which
 * tells the buttons apart by view. Which buttons show depends on memberMode and the liveHoster
 * flag, so setLiveHoster must be called before bindUser for the flag to count.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.util.AppActions;

/**
 * 直播间里主播的资料卡: 头像、昵称、签名, 关注、私信和上麦按钮; 点击交给 OnMenuClickListener
 */
public class LiveHostMenuView extends LinearLayout implements View.OnClickListener {

    public interface OnMenuClickListener {
        void onClick(View view);
    }

    private OnMenuClickListener listener;
    /**
     * 1: 观众端, 可以申请上麦
     */
    private int memberMode;
    private boolean liveHoster;

    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView signatureView;
    private TextView followButton;
    private TextView talkingButton;
    private TextView upMicButton;

    public LiveHostMenuView(Context context, int memberMode, OnMenuClickListener listener) {
        super(context);
        this.memberMode = memberMode;
        this.listener = listener;
        // The layout is inflated straight into this LinearLayout, so the findViewById calls below
        // search the card's own children.
        LayoutInflater.from(context).inflate(R.layout.view_live_host_menu, this);
        avatarView = (RoundedImageView) findViewById(R.id.btn_avatar);
        nameView = (TextView) findViewById(R.id.host_name);
        signatureView = (TextView) findViewById(R.id.host_signature);
        followButton = (TextView) findViewById(R.id.btn_follow);
        talkingButton = (TextView) findViewById(R.id.btn_talking);
        upMicButton = (TextView) findViewById(R.id.btn_up_mic);
        avatarView.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        followButton.setOnClickListener(this);
        talkingButton.setOnClickListener(this);
        upMicButton.setOnClickListener(this);
    }

    /**
     * 主播本人看自己的资料卡时不显示关注、私信和上麦
     */
    public void setLiveHoster(boolean liveHoster) {
        this.liveHoster = liveHoster;
    }

    public void bindUser(User user, boolean following) {
        AppActions.loadAvatar(getContext(), avatarView, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
        nameView.setText(user.getNickName());
        signatureView.setText(user.getSignature());
        followButton.setText(following ? R.string.isfocus : R.string.focus);
        User me = SessionManager.getInstance().getUser();
        // The card counts as the viewer's own when the host flag is set or when the logged-in user
        // has the same id as the one shown. With no session user, only the flag decides.
        boolean self = liveHoster || (me != null && me.getuId() == user.getuId());
        followButton.setVisibility(self ? GONE : VISIBLE);
        talkingButton.setVisibility(self ? GONE : VISIBLE);
        // Up-mic needs both conditions: the card is not the viewer's own, and memberMode is 1. For
        // example, mode 0 hides it even for another user.
        upMicButton.setVisibility(!self && memberMode == 1 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }
}
