/*
 * Holds the info panel views passed in by the caller, fills them from a User, and shows or hides
 * the panel. The four visibility setters all end in setVisible, so true shows the panel and false
 * removes it from layout. The extra layout is only handed back for callers to fill.
 */
package com.garritia.lvdou.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.User;

/**
 * 直播画面上的主播信息层（头像、认证标、昵称、性别）：全屏时显示，平时收起
 */
public class PlayerOverlayHelper {
    private final Activity activity;
    private final View panel;
    private final RoundedImageView avatar;
    private final ImageView badge;
    private final TextView name;
    private final ImageView icon;
    private final LinearLayout extraLayout;

    /**
     * Every view comes from the caller's layout; the helper never inflates or looks one up.
     */
    public PlayerOverlayHelper(Activity activity, View panel, RoundedImageView avatar, ImageView badge,
                               TextView name, ImageView icon, LinearLayout extraLayout) {
        this.activity = activity;
        this.panel = panel;
        this.avatar = avatar;
        this.badge = badge;
        this.name = name;
        this.icon = icon;
        this.extraLayout = extraLayout;
    }

    public void bind(User user) {
        ImageLoader.displayAvatar(activity, avatar, user.getAvatarThubmnail());
        name.setText(user.getNickName());
        // The badge shows only when the verified status equals User.CHECKED; any other value hides
        // it without keeping its space.
        badge.setVisibility(user.getVerifiedStatus() == User.CHECKED ? View.VISIBLE : View.GONE);
        // Male icon when isMale is true, female icon for every other case.
        icon.setImageResource(user.isMale() ? R.mipmap.icon_male : R.mipmap.icon_female);
    }

    /** 关注按钮或标签区 */
    public LinearLayout getExtraLayout() {
        return extraLayout;
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden panel frees its space in the layout.
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShown(boolean shown) {
        setVisible(shown);
    }

    public void setFullscreen(boolean fullscreen) {
        setVisible(fullscreen);
    }

    public void setFullscreenMode(boolean fullscreen) {
        setFullscreen(fullscreen);
    }
}
