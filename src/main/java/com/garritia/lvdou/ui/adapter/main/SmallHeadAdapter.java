/*
 * Binds compact lawyer cards, each a third of the given width with a 30-pixel gap on the right. A
 * card shows the avatar, a name styled together with the signature when one exists, location,
 * years in practice, tags in a flow layout and the per-minute price. A call button is restyled
 * from the online state: 0 and 2 hide the animation, and 1 shows a Lottie animation loaded from
 * the asset loading.json. Tapping the call button runs the login, checked-user and self checks
 * before opening a one-to-one dialog. Tapping the card opens the lawyer's profile.
 */
package com.garritia.lvdou.ui.adapter.main;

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
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.EliteInfo;
import com.garritia.lvdou.bean.LaywerInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.Constant;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.CommonAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.ViewHolder;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.UmengUtils;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

import java.util.List;

/**
 * Unlike the looping adapter, positions here index the data directly through getItem.
 */
public class SmallHeadAdapter extends CommonAdapter<LaywerInfo> {
    private int width;
    private final Activity mContext;

    public SmallHeadAdapter(Activity context, List<LaywerInfo> data, int layoutId,
                            int width) {
        super(context, data, layoutId);
        this.width = width;
        mContext = context;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final EliteInfo lawyer = getItem(position).lawyer;
        RelativeLayout relativeLayout = (RelativeLayout) holder.getConvertView().findViewById(R.id.small_head_ll);
        // The card takes width / 3 in integer pixels, so a width of 1080 gives 360; the height
        // follows the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 30, 0);
        relativeLayout.setLayoutParams(params);

        RoundedImageView card_circle_img = (RoundedImageView) holder.getConvertView().findViewById(R.id.avatar);
        card_circle_img.setTag(lawyer.getMainAvatarThubmnail());
        AppUtils.showTagCircleAvatar(mContext, card_circle_img, lawyer.getMainAvatarThubmnail(), lawyer.getGender(), lawyer.getVerifiedStatus());
        holder.setVisible(R.id.small_label, true);
        holder.setImageResource(R.id.small_label, R.drawable.expert_head);

        TextView small_head_name = (TextView) holder.getConvertView().findViewById(R.id.small_head_name);
        // Declared as CharSequence because StringUtils.TextStyle returns one for the combined name
        // and signature.
        CharSequence showName = "";
        if (!TextUtils.isEmpty(lawyer.getNickNameTwo())) {
            if (!TextUtils.isEmpty(lawyer.getSignature())) {
                showName = StringUtils.TextStyle(lawyer.getNickNameTwo(), lawyer.getSignature(), 8);
            } else {
                // With no signature the name is cut to 6 characters plus "...", so an 8-character
                // name shows 6 characters and the ellipsis.
                if (lawyer.getNickNameTwo().length() <= 6) {
                    showName = lawyer.getNickNameTwo();
                } else {
                    showName = lawyer.getNickNameTwo().substring(0, 6) + "...";
                }
            }
        }
        small_head_name.setText(showName);

        holder.setTextVisible(R.id.small_head_practising, lawyer.getLocation());
        // A positive seniority is shown as it is; otherwise the year field shows one year through
        // setTextVisible.
        if (lawyer.getSeniority() > 0) {
            holder.setText(R.id.small_head_year, "执业" + lawyer.getSeniority() + "年");
        } else {
            holder.setTextVisible(R.id.small_head_year, "执业1年");
        }
        holder.setVisible(R.id.small_land_practising, false);

        FlowLayout specialty = (FlowLayout) holder.getConvertView().findViewById(R.id.small_head_tag);
        AppUtils.setSpecialty(specialty, lawyer.getTags(), mContext);
        // A charge of zero or less is shown as 0 per minute.
        holder.setText(R.id.call_price, lawyer.getCharge() > 0 ? lawyer.getCharge() + "元 / 分钟" : "0元 / 分钟");

        final RelativeLayout call_rl = (RelativeLayout) holder.getConvertView().findViewById(R.id.call_rl);
        final TextView lawyer_text = (TextView) holder.getConvertView().findViewById(R.id.call_lawyer);
        final TextView lawyer_price = (TextView) holder.getConvertView().findViewById(R.id.call_price);
        final LottieAnimationView consultAnimation = (LottieAnimationView) holder.getConvertView().findViewById(R.id.call_lawyer_consul_animation);

        // Values other than 0, 1 and 2 change none of the call button views, so they keep whatever
        // an earlier bind of this holder set.
        switch (lawyer.getOnlineState()) {
            case 0:
                lawyer_text.setText(mContext.getResources().getString(R.string.private_link));
                call_rl.setBackgroundResource(R.drawable.call_bg_unline);
                lawyer_price.setTextColor(mContext.getResources().getColor(R.color.call_unonline_tx));
                // Both branches hide the animation view, but only a running animation is cancelled
                // first.
                if (consultAnimation.isAnimating()) {
                    consultAnimation.cancelAnimation();
                    consultAnimation.setVisibility(View.GONE);
                } else {
                    consultAnimation.setVisibility(View.GONE);
                }
                break;
            case 1:
                consultAnimation.setVisibility(View.VISIBLE);
                // Loads the composition from assets on every bind in state 1; the callback resets
                // progress to 0 and plays from the start.
                LottieComposition.Factory.fromAssetFileName(mContext, "loading.json", new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition composition) {
                        consultAnimation.setComposition(composition);
                        consultAnimation.setProgress(0f);
                        consultAnimation.playAnimation();
                    }
                });
                lawyer_text.setText(mContext.getResources().getString(R.string.consul));
                call_rl.setBackgroundResource(R.drawable.call_bg_consul);
                lawyer_price.setTextColor(mContext.getResources().getColor(R.color.message_group_answer));
                break;
            case 2:
                lawyer_text.setText(mContext.getResources().getString(R.string.private_link));
                call_rl.setBackgroundResource(R.drawable.call_bg_online);
                lawyer_price.setTextColor(mContext.getResources().getColor(R.color.center_blue));
                if (consultAnimation.isAnimating()) {
                    consultAnimation.cancelAnimation();
                    consultAnimation.setVisibility(View.GONE);
                } else {
                    consultAnimation.setVisibility(View.GONE);
                }
                break;
        }

        // Goes to login when no user is logged in. A checked user gets a toast and no call. A user
        // tapping their own card gets a refusal toast. Anyone else gets a one-to-one dialog for
        // this lawyer.
        call_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = AccountManager.getInstance().getCurrentUser();
                if (user == null) {
                    mContext.startActivity(new Intent(mContext, LoginActy.class));
                    return;
                }

                if (user.isChecked()) {
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.no_jumplawyer));
                } else {
                    if (user.getuId() != lawyer.getuId()) {
                        new One2OneStartDialog(mContext, lawyer.getuId(), 1).show();
                    } else {
                        ToastUtils.show(mContext, "不能与自己发起直连");
                    }
                }
            }
        });

        // Opens the profile with the lawyer id, the real name and an isSelf flag; quick repeat
        // taps are dropped before the analytics event is logged.
        holder.setOnClickListener(R.id.small_head_ll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                User user = AccountManager.getInstance().getCurrentUser();
                if (FastClickFilter.isFastClick(mContext)) {
                    return;
                }
                UmengUtils.umengTongji(mContext, Constant.CLICK_LAWYER_PROFILE);
                Intent intent = new Intent(mContext, UserInfoActy.class);
                intent.putExtra("type", 1);
                intent.putExtra("lawyerId", lawyer.getuId());
                intent.putExtra("nickname", lawyer.getRealName());
                // isSelf stays false when no user is logged in, because a null user fails the
                // first test.
                if (user != null && user.getuId() == lawyer.getuId()) {
                    intent.putExtra("isSelf", true);
                } else {
                    intent.putExtra("isSelf", false);
                }
                mContext.startActivity(intent);
            }
        });
    }
}
