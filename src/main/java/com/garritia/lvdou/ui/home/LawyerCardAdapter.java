/*
 * Binds LaywerInfo entries into horizontal lawyer cards through BaseListAdapter; each card is a
 * third of cardWidth wide with a 30 pixel right margin. onBindViewHolder fills the avatar,
 * shortened name, city, seniority, tags and per-minute charge from the entry's EliteInfo, then
 * styles the call button and its Lottie indicator by online state. The call button reads the
 * session user at tap time. With no user it opens login; if the user's isChecked is true it shows
 * a toast; it refuses a call to the user's own account; otherwise it opens a CallLawyerDialog.
 * Tapping the card root opens the lawyer profile in UserInfoActy.
 */
package com.garritia.lvdou.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.EliteInfo;
import com.garritia.lvdou.bean.LaywerInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseListAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseLiveViewHolder;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;

import java.util.List;

public class LawyerCardAdapter extends BaseListAdapter<LaywerInfo> {

    private final Activity activity;
    /**
     * Width the cards are sized from; each card is cardWidth/3 wide.
     */
    private int cardWidth;

    public LawyerCardAdapter(Activity activity, List<LaywerInfo> laywerInfos, int itemResId, int cardWidth) {
        super(activity, laywerInfos, itemResId);
        this.cardWidth = cardWidth;
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(BaseLiveViewHolder vh, int position) {
        final EliteInfo laywerInfo = getItem(position).lawyer;
        RelativeLayout rootView =  vh.getItemView().findViewById(R.id.root);
        // Integer division sets the width, for example 1080/3 = 360 pixels, and the height follows
        // the content. The params are rebuilt on each bind, so recycled cards get the same size.
        LinearLayout.LayoutParams autoHeadParams = new LinearLayout.LayoutParams(cardWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT);
        autoHeadParams.setMargins(0, 0, 30, 0);
        rootView.setLayoutParams(autoHeadParams);

        RoundedImageView userAvatar = vh.getItemView().findViewById(R.id.iv_avatar);
        // The avatar view is tagged with the thumbnail URL it is about to load.
        userAvatar.setTag(laywerInfo.getMainAvatarThubmnail());
        AppActions.loadAvatar(activity, userAvatar, laywerInfo.getMainAvatarThubmnail(), laywerInfo.getGender(), laywerInfo.getVerifiedStatus());

        vh.setVisible(R.id.card_online_status_tv, true);
        vh.setBackgroundRes(R.id.card_online_status_tv, R.mipmap.icon_direct_consult);

        TextView nameText = vh.getItemView().findViewById(R.id.card_user_name);
        // With a signature present, the name goes through StringUtils.formatName with a limit of
        // 8. Without one it is cut to six characters plus "...", so an eight-character nickname
        // shows its first six followed by the dots. An empty nickname clears the field, so a
        // recycled card does not keep an old name.
        if (!TextUtils.isEmpty(laywerInfo.getNickNameTwo())) {
            String name = null;
            if(!TextUtils.isEmpty(laywerInfo.getSignature())) {
                name = StringUtils.formatName(laywerInfo.getNickNameTwo(), laywerInfo.getSignature(), 8);
            } else {
                name = laywerInfo.getNickNameTwo().length() <= 6 ? laywerInfo.getNickNameTwo() : laywerInfo.getNickNameTwo().substring(0, 6) + "...";
            }
            nameText.setText(name);
        } else {
            nameText.setText("");
        }

        vh.setOptionalText(R.id.city_tv, laywerInfo.getLocation());

        // A seniority of zero or less is shown as one year.
        if(laywerInfo.getSeniority() > 0) {
            vh.setText(R.id.card_seniority_tv, "执业" + laywerInfo.getSeniority() + "年");
        } else {
            vh.setOptionalText(R.id.card_seniority_tv, "执业1年");
        }
        vh.setVisible(R.id.card_hide_status_tv, false);

        FlowLayout tagLayout = vh.getItemView().findViewById(R.id.tag_flow_layout);
        AppActions.showLimitedTags(tagLayout, laywerInfo.getTags(), activity);

        // Any charge of zero or less displays as 0 per minute, so a negative charge never appears;
        // a charge of 30 displays as "30元 / 分钟".
        vh.setText(R.id.charge_item_tv, laywerInfo.getCharge() > 0 ? laywerInfo.getCharge() +"元 / 分钟" : "0元 / 分钟");

        final RelativeLayout actionLayout = vh.getItemView().findViewById(R.id.call_layout);
        final TextView actionText = vh.getItemView().findViewById(R.id.call_text);
        final TextView moneyText = vh.getItemView().findViewById(R.id.charge_item_tv);
        final LottieAnimationView animationView = vh.getItemView().findViewById(R.id.call_indicator);
        // Case 1 shows the Lottie indicator with the video call label. Case 2 shows the direct
        // consult label on its active background, and case 0 shows the same label on the
        // unavailable background. All three set the charge colour to match. Any other value
        // matches no case and leaves the button as the previous bind on this holder left it.
        int online = laywerInfo.getOnlineState();
        switch(online) {
        case 1:
            animationView.setVisibility(View.VISIBLE);
            // Inside the callback, progress is reset to 0.0 before animationView.playAnimation() runs, so each
            // bind begins from the start of loading.json.
            LottieComposition.Factory.fromAssetFileName(activity, "loading.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    animationView.setComposition(composition);
                    animationView.setProgress(0.0F);
                    animationView.playAnimation();
                }
            });
            actionText.setText(activity.getResources().getString(R.string.video_call));
            actionLayout.setBackgroundResource(R.mipmap.bt_bg_video_call);
            moneyText.setTextColor(activity.getResources().getColor(R.color.color_f05275));
            break;
        case 2:
            actionText.setText(activity.getResources().getString(R.string.direct_consult));
            actionLayout.setBackgroundResource(R.mipmap.bg_direct_consult_icon);
            moneyText.setTextColor(activity.getResources().getColor(R.color.color_29d0e0));
            // The indicator may still be running from a state-1 bind on this recycled holder, so
            // it is stopped before being hidden.
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
            animationView.setVisibility(View.GONE);
            break;
        case 0:
            actionText.setText(activity.getResources().getString(R.string.direct_consult));
            actionLayout.setBackgroundResource(R.mipmap.bt_bg_unable_call);
            moneyText.setTextColor(activity.getResources().getColor(R.color.color_a1a1a1));
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
            animationView.setVisibility(View.GONE);
            break;
        }
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session user is read when the button is tapped, so logging in or out after
                // binding takes effect without a rebind.
                User user = SessionManager.getInstance().getUser();
                if (user == null) {
                    Intent intent = new Intent(activity, LoginActy.class);
                    activity.startActivity(intent);
                    return;
                }
                if (user.isChecked()) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.cannot_contact));
                } else {
                    // When the user's uId equals the lawyer's uId, the user is viewing their own
                    // card and cannot start a call to themselves.
                    if (user.getuId() != laywerInfo.getuId()) {
                        new CallLawyerDialog(activity, laywerInfo.getuId(), 1).show();
                    } else {
                        ToastUtils.showToast(activity, "不能与自己发起直连");
                    }
                }
            }
        });

        vh.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read before the throttle check. Taps that ClickThrottle reports as
                // too rapid return before the click is reported or the profile opens.
                User user = SessionManager.getInstance().getUser();
                if (ClickThrottle.isRapidClickOffline(LawyerCardAdapter.this.activity)) {
                    return;
                }
                ClickStatsReporter.reportClick(LawyerCardAdapter.this.activity, AppConfig.CLICK_LAWYER_PROFILE);
                Intent intent = new Intent(LawyerCardAdapter.this.activity, UserInfoActy.class);
                // UserInfoActy receives type 1, the lawyer's uId, the real name as nickname, and
                // isSelf. isSelf is true only when someone is logged in and their uId equals the
                // lawyer's.
                intent.putExtra("type", 1);
                intent.putExtra("lawyerId", laywerInfo.getuId());
                intent.putExtra("nickname", laywerInfo.getRealName());
                if(user != null && user.getuId() == laywerInfo.getuId()) {
                    intent.putExtra("isSelf", true);
                } else {
                    intent.putExtra("isSelf", false);
                }
                LawyerCardAdapter.this.activity.startActivity(intent);
            }
        });
    }
}
