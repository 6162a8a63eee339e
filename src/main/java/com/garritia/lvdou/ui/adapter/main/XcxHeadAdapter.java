/*
 * Binds live-session items into grid cards of one fixed size and sends a tapped card to login or
 * to the live page. The constructor turns one width into two LayoutParams that every bind reuses.
 * Each bind loads the cover, fills the title and status text, and installs a click handler that
 * checks the account at tap time.
 */
package com.garritia.lvdou.ui.adapter.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.xcxlive.XcxLiveInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.CommonAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapters.base.ViewHolder;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.NotifyUtils;

import java.util.List;

public class XcxHeadAdapter extends CommonAdapter<XcxLiveInfo> {

    private final Activity mContext;
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout.LayoutParams layoutParamsRl;

    /**
     * Sizes are fractions of width, cut down by the int cast: width 1080 gives a 509 by 458 card
     * (1080/2.12 = 509.4, then /1.11 = 458.9) and a 488 by 287 list area (1080/2.21 = 488.7, then
     * /1.7 = 287.5).
     */
    public XcxHeadAdapter(Activity context, List<XcxLiveInfo> xcxLiveInfoList, int item_xcx_live_list, int width) {
        super(context, xcxLiveInfoList, item_xcx_live_list);

        mContext = context;
        // heights are derived from the computed widths
        layoutParams = new LinearLayout.LayoutParams((int)(width / 2.12), (int)(width / 2.12 / 1.11));
        layoutParamsRl = new LinearLayout.LayoutParams((int)(width / 2.21), (int)(width / 2.21 / 1.7));

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final XcxLiveInfo xcxLiveInfo = getItem(position);

        LinearLayout mGridLinear = (LinearLayout) viewHolder.getConvertView().findViewById(R.id.item_xcx_grid_ll);
        // One shared LayoutParams instance goes to every card, so all cards get the same
        // dimensions.
        mGridLinear.setLayoutParams(layoutParams);

        RelativeLayout mListRl = (RelativeLayout) viewHolder.getConvertView().findViewById(R.id.item_list_rl);
        mListRl.setLayoutParams(layoutParamsRl);

        RoundedImageView mGridImg = (RoundedImageView) viewHolder.getConvertView().findViewById(R.id.item_xcx_list_img);
        AppUtils.showImage(mContext, mGridImg, xcxLiveInfo.getCoverUrl());

        // A null or empty title still sets empty text, so a recycled card never shows an earlier
        // item's title.
        if (!TextUtils.isEmpty(xcxLiveInfo.getTitle())) {
            ((TextView) viewHolder.getConvertView().findViewById(R.id.item_xcx_list_content)).setText(xcxLiveInfo.getTitle());
        } else {
            ((TextView) viewHolder.getConvertView().findViewById(R.id.item_xcx_list_content)).setText("");
        }

        // Status 1 shows the live-now label, 0 shows the start time formatted by
        // TimeUtils.getTime10, and any other value blanks the field.
        if (xcxLiveInfo.getStatus() == 1) {
            ((TextView) viewHolder.getConvertView().findViewById(R.id.item_xcx_list_time)).setText("正在直播");
        } else if (xcxLiveInfo.getStatus() == 0) {
            ((TextView) viewHolder.getConvertView().findViewById(R.id.item_xcx_list_time)).setText("直播时间: " + TimeUtils.getTime10(xcxLiveInfo.getNoticeStartTime()));
        } else {
            ((TextView) viewHolder.getConvertView().findViewById(R.id.item_xcx_list_time)).setText("");
        }

        // The handler reads nothing from xcxLiveInfo, so every card leads to the same place,
        // chosen only by the signed-in user's state.
        viewHolder.setOnClickListener(R.id.item_xcx_grid_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FastClickFilter.isFastClick(mContext))
                    return;
                // Read at tap time rather than bind time, so signing in or out after the list was
                // bound changes where the tap goes.
                User user = AccountManager.getInstance().getCurrentUser();

                if(user != null) {
                    if (user.isChecked()) {// 是否认证
                        NotifyUtils.jumpXcxLive(mContext, 1);
                    } else {
                        NotifyUtils.jumpXcxLive(mContext, 0);
                    }
                }else{
                    mContext.startActivity(new Intent(mContext, LoginActy.class));
                }

            }
        });
    }
}
