/*
 * Binds lawyer cards into a list that loops without end: the item count is Integer.MAX_VALUE and
 * each position is folded back onto the data with modulo. Each bind sizes the card from the width
 * given to the constructor. It then fills in the avatar, a shortened name, the signature, the
 * specialty, the first media cover, the resume and the per-minute price. The taps it wires either
 * open the lawyer's profile, open the first media item, or start a one-to-one call dialog once the
 * current user passes the login and identity checks. Every listener captures the lawyer of the
 * bind that attached it.
 */
package com.garritia.lvdou.ui.adapter.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.EliteInfo;
import com.garritia.lvdou.bean.LaywerInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.config.Constant;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.CommonAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.ViewHolder;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.UmengUtils;
import com.garritia.lvdou.view.dialog.One2OneStartDialog;

import java.util.List;

/**
 * Feeds the card list from a list of LaywerInfo wrappers, using the inner lawyer object of each
 * one.
 */
public class AutoPollAdapter extends CommonAdapter<LaywerInfo> {
    /**
     * Base width in pixels; each card is this width divided by 1.6.
     */
    private int width;
    /**
     * Kept as an Activity because the listeners start activities and show dialogs from it.
     */
    private final Activity mContext;

    public AutoPollAdapter(Activity context, List<LaywerInfo> data, int layoutId,
                           int width) {
        super(context, data, layoutId);
        this.width = width;
        mContext = context;
    }

    // Reports an effectively endless list; positions wrap around the data with modulo.
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Modulo maps the endless positions back onto the data, so with 5 items position 12 binds
        // item 2; the data must hold at least one item, since modulo by zero throws
        // ArithmeticException.
        final EliteInfo lawyer = dataSource.get(position % dataSource.size()).lawyer;
        LinearLayout linearLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.auto_land__ll);
        // The card width is width / 1.6 truncated toward zero, so a width of 1080 gives 675
        // pixels; the height follows the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new Double(width / 1.6).intValue(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 30-pixel right margin leaves a gap between neighbouring cards.
        params.setMargins(0, 0, 30, 0);
        linearLayout.setLayoutParams(params);
        RoundedImageView card_circle_img = (RoundedImageView) holder.getConvertView().findViewById(R.id.avatar);
        card_circle_img.setTag(lawyer.getMainAvatarThubmnail());
        AppUtils.showTagCircleAvatar(mContext, card_circle_img, lawyer.getMainAvatarThubmnail(), lawyer.getGender(), lawyer.getVerifiedStatus());
        // The name limit is 4 characters when a signature shares the row and 6 when it does not; a
        // 7-character name with a signature becomes its first 4 characters plus "...". An empty
        // nickname leaves the name blank.
        String showName = "";
        if (!TextUtils.isEmpty(lawyer.getNickNameTwo())) {
            if (!TextUtils.isEmpty(lawyer.getSignature())) {
                if (lawyer.getNickNameTwo().length() <= 4) {
                    showName = lawyer.getNickNameTwo();
                } else {
                    showName = lawyer.getNickNameTwo().substring(0, 4) + "...";
                }

            } else {
                if (lawyer.getNickNameTwo().length() <= 6) {
                    showName = lawyer.getNickNameTwo();
                } else {
                    showName = lawyer.getNickNameTwo().substring(0, 6) + "...";
                }

            }
        }
        holder.setText(R.id.auto_land_name, showName);
        holder.setTextVisible(R.id.auto_land_practising, lawyer.getSignature());
        holder.setVisible(R.id.auto_land_label, true);
        holder.setImageResource(R.id.auto_land_label, R.drawable.expert_head);

        TextView specialty = (TextView) holder.getConvertView().findViewById(R.id.auto_land_tag);
        // The profession name followed by ": " is passed as the prefix shown before the tags.
        AppUtils.setSpecialty(specialty, lawyer.getProfessionName() + ": ", lawyer.getTags());

        RoundedImageView card_media_img = (RoundedImageView) holder.getConvertView().findViewById(R.id.auto_land_media);
        // Uses the cover URL of the first media item. An empty string is passed when the list is
        // null or empty or when that cover is null.
        AppUtils.showImage(mContext, card_media_img, lawyer.getAv() == null || lawyer.getAv().size() == 0 ? "" : (lawyer.getAv().get(0).getCoverUrl() == null ? "" : lawyer.getAv().get(0).getCoverUrl()));

        holder.setText(R.id.auto_land_content, lawyer.getResume());
        // The charge is shown as a price per minute.
        holder.setText(R.id.call_price, lawyer.getCharge() + "元 / 分钟");

        holder.setOnClickListener(R.id.auto_land_head_ll, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user is read before the fast-click check and may be null when nobody is
                // logged in; in that case isSelf is false.
                User user = AccountManager.getInstance().getCurrentUser();
                if (FastClickFilter.isFastClick(mContext)) {
                    return;
                }
                UmengUtils.umengTongji(mContext, Constant.CLICK_LAWYER_PROFILE);
                Intent intent = new Intent(mContext, UserInfoActy.class);
                intent.putExtra("type", 1);
                intent.putExtra("lawyerId", lawyer.getuId());
                intent.putExtra("nickname", lawyer.getRealName());
                // isSelf is true only when the logged-in user's id equals the lawyer's id.
                if (user != null && user.getuId() == lawyer.getuId()) {
                    intent.putExtra("isSelf", true);
                } else {
                    intent.putExtra("isSelf", false);
                }
                mContext.startActivity(intent);
            }
        });

        // Tapping the resume text opens the same profile screen, with the same extras, as tapping
        // the header.
        holder.setOnClickListener(R.id.auto_land_content, new View.OnClickListener() {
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
                if (user != null && user.getuId() == lawyer.getuId()) {
                    intent.putExtra("isSelf", true);
                } else {
                    intent.putExtra("isSelf", false);
                }
                mContext.startActivity(intent);
            }
        });

        holder.setOnClickListener(R.id.auto_land_media_rl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Responds only when the first media item has a positive id; otherwise the tap
                // does nothing. The id is passed on as a string.
                if (lawyer.getAv() != null && lawyer.getAv().size() != 0 && lawyer.getAv().get(0).getAvId() > 0) {
                    if (FastClickFilter.isFastClick(mContext)) {
                        return;
                    }
                    Intent intent = new Intent(mContext, MediaDetailActy.class);
                    intent.putExtra("string_data", lawyer.getAv().get(0).getAvId() + "");
                    mContext.startActivity(intent);
                }
            }
        });

        // Call button: with no user it opens login. A checked user gets a toast and no call. A
        // user tapping their own card gets a refusal toast. Anyone else gets a one-to-one dialog
        // for this lawyer.
        holder.setOnClickListener(R.id.msg_call_ll, new View.OnClickListener() {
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
    }
}
