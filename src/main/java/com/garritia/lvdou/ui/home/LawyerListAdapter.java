/*
 * Binds LaywerInfo entries into wide lawyer cards for an endlessly scrolling list. getItemCount
 * reports Integer.MAX_VALUE whenever data exists, and onBindViewHolder maps each position back
 * onto dataList with a modulo. Each card shows the avatar, a shortened name, the signature,
 * profession and tags, a cover from the lawyer's first media entry, the resume and the charge.
 * Avatar and title taps open the lawyer profile, and a cover tap opens the first media item when
 * it has a positive avId. The contact area runs the same login, isChecked and self checks as the
 * call button before opening a CallLawyerDialog.
 */
package com.garritia.lvdou.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.EliteInfo;
import com.garritia.lvdou.bean.LaywerInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseListAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseLiveViewHolder;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.view.dialog.CallLawyerDialog;

import java.util.List;

public class LawyerListAdapter extends BaseListAdapter<LaywerInfo> {

    private final Activity activity;
    /**
     * Width the cards are sized from; each card's info layout is cardWidth/1.6 wide.
     */
    private int cardWidth;

    public LawyerListAdapter(Activity activity, List<LaywerInfo> laywerInfos, int itemResId, int cardWidth) {
        super(activity, laywerInfos, itemResId);
        this.cardWidth = cardWidth;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(BaseLiveViewHolder vh, int position) {
        // Positions wrap around the data so the list scrolls endlessly
        final EliteInfo laywerInfo = dataList.get(position % dataList.size()).lawyer;
        LinearLayout itemView =  vh.getItemView().findViewById(R.id.info_layout);
        // The division is done in floating point and then truncated, so a cardWidth of 1000 gives
        // 625 pixels and 1080 gives 675.
        Double width = cardWidth / 1.6;
        LinearLayout.LayoutParams autoHeadParams = new LinearLayout.LayoutParams(width.intValue(), ViewGroup.LayoutParams.WRAP_CONTENT);
        autoHeadParams.setMargins(0, 0, 30, 0);
        itemView.setLayoutParams(autoHeadParams);

        RoundedImageView userAvatar = vh.getItemView().findViewById(R.id.iv_avatar);
        userAvatar.setTag(laywerInfo.getMainAvatarThubmnail());
        AppActions.loadAvatar(activity, userAvatar, laywerInfo.getMainAvatarThubmnail(), laywerInfo.getGender(), laywerInfo.getVerifiedStatus());
        // The nickname is cut shorter when a signature is shown beside it: four characters plus
        // "..." with a signature, six without. So "ABCDEFGH" becomes "ABCD..." or "ABCDEF...".
        if (!TextUtils.isEmpty(laywerInfo.getNickNameTwo())) {
            String name = null;
            if(!TextUtils.isEmpty(laywerInfo.getSignature())) {
                name = laywerInfo.getNickNameTwo().length() <= 4 ? laywerInfo.getNickNameTwo() : laywerInfo.getNickNameTwo().substring(0, 4) + "...";
            } else {
                name = laywerInfo.getNickNameTwo().length() <= 6 ? laywerInfo.getNickNameTwo() : laywerInfo.getNickNameTwo().substring(0, 6) + "...";
            }
            vh.setText(R.id.user_name, name);
        } else {
            vh.setText(R.id.user_name, "");
        }


        vh.setOptionalText(R.id.description, laywerInfo.getSignature());

        vh.setVisible(R.id.online_status_tv, true);
        vh.setBackgroundRes(R.id.online_status_tv, R.mipmap.icon_direct_consult);

        TextView tagView = vh.getItemView().findViewById(R.id.tag_tv);
        // The tag text starts with the profession name followed by ": ", and the tags are passed
        // along to AppActions.setAreaAndProfession.
        AppActions.setAreaAndProfession(tagView, laywerInfo.getProfessionName() + ": " , laywerInfo.getTags());

        RoundedImageView cover = vh.getItemView().findViewById(R.id.cover);

        // The cover comes from the first media entry only. It is used only when the list exists,
        // is non-empty and that entry has a cover URL; otherwise loadImage is called with an empty
        // URL.
        if(laywerInfo.getAv() != null && laywerInfo.getAv().size() != 0 && laywerInfo.getAv().get(0).getCoverUrl() != null) {
            AppActions.loadImage(activity, cover, laywerInfo.getAv().get(0).getCoverUrl());
        } else {
            AppActions.loadImage(activity, cover, "");
        }

        vh.setText(R.id.laywer_title, laywerInfo.getResume());

        vh.setText(R.id.charge_item_tv, laywerInfo.getCharge() +"元 / 分钟");

        // The avatar area and the title below use identical handlers. Both are throttled, and both
        // report a profile click before opening UserInfoActy with type, lawyerId, nickname and
        // isSelf.
        vh.setOnClickListener(R.id.avatar_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = SessionManager.getInstance().getUser();
                if (ClickThrottle.isRapidClickOffline(LawyerListAdapter.this.activity)) {
                    return;
                }
                ClickStatsReporter.reportClick(LawyerListAdapter.this.activity, AppConfig.CLICK_LAWYER_PROFILE);
                Intent intent = new Intent(LawyerListAdapter.this.activity, UserInfoActy.class);
                intent.putExtra("type", 1);
                intent.putExtra("lawyerId", laywerInfo.getuId());
                intent.putExtra("nickname", laywerInfo.getRealName());
                // isSelf is true only when a user is logged in and their uId matches the lawyer's.
                if(user != null && user.getuId() == laywerInfo.getuId()) {
                    intent.putExtra("isSelf", true);
                } else {
                    intent.putExtra("isSelf", false);
                }
                LawyerListAdapter.this.activity.startActivity(intent);
            }
        });
        vh.setOnClickListener(R.id.laywer_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = SessionManager.getInstance().getUser();
                if (ClickThrottle.isRapidClickOffline(LawyerListAdapter.this.activity)) {
                    return;
                }
                ClickStatsReporter.reportClick(LawyerListAdapter.this.activity, AppConfig.CLICK_LAWYER_PROFILE);
                Intent intent = new Intent(LawyerListAdapter.this.activity, UserInfoActy.class);
                intent.putExtra("type", 1);
                intent.putExtra("lawyerId", laywerInfo.getuId());
                intent.putExtra("nickname", laywerInfo.getRealName());
                if(user != null && user.getuId() == laywerInfo.getuId()) {
                    intent.putExtra("isSelf", true);
                } else {
                    intent.putExtra("isSelf", false);
                }
                LawyerListAdapter.this.activity.startActivity(intent);
            }
        });

        vh.setOnClickListener(R.id.cover_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the first media entry has a positive avId. The throttle
                // is checked only after that test, and the avId is passed to MediaDetailActy as a
                // string under "string_data".
                if(laywerInfo.getAv() != null && laywerInfo.getAv().size() != 0 && laywerInfo.getAv().get(0).getAvId() > 0) {
                    if (ClickThrottle.isRapidClickOffline(activity)) {
                        return;
                    }
                    Intent intent = new Intent(activity, MediaDetailActy.class);
                    intent.putExtra("string_data", laywerInfo.getAv().get(0).getAvId() + "");
                    activity.startActivity(intent);
                }

            }
        });
        vh.setOnClickListener(R.id.contact_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read at tap time. With no session user it opens login; a user whose
                // isChecked is true gets a toast; a user tapping their own card is told they
                // cannot call themselves.
                User user = SessionManager.getInstance().getUser();
                if (user == null) {
                    Intent intent = new Intent(activity, LoginActy.class);
                    activity.startActivity(intent);
                    return;
                }
                if (user.isChecked()) {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.cannot_contact));
                } else {
                    if (user.getuId() != laywerInfo.getuId()) {
                        new CallLawyerDialog(activity, laywerInfo.getuId(), 1).show();
                    } else {
                        ToastUtils.showToast(activity, "不能与自己发起直连");
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty or null list reports zero items. So onBindViewHolder never runs while the list
        // is empty, and the modulo never divides by zero.
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        return Integer.MAX_VALUE;
    }
}
