/*
 * Binds XcxLiveInfo entries into live-session cards. The card sizes are computed once from the
 * screen width in the constructor and shared by every card. onBindViewHolder loads the cover, sets
 * the title and a status line, and attaches a throttled click handler. That handler sends
 * logged-out users to login and otherwise shows a notice dialog chosen by the user's isChecked
 * flag.
 */
package com.garritia.lvdou.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.xcxlive.XcxLiveInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseListAdapter;
import com.garritia.lvdou.ui.acty.ilive.adapter.base.BaseLiveViewHolder;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.CommonHelper;

import java.util.List;

public class XcxLiveListAdapter extends BaseListAdapter<XcxLiveInfo> {

    private final Activity activity;
    /**
     * Created once and reused for every bound card, so all cards get the same size.
     */
    private LinearLayout.LayoutParams largeParams;
    private LinearLayout.LayoutParams smallParams;


    public XcxLiveListAdapter(Activity activity, List<XcxLiveInfo> items, int itemResId, int screenWidth) {
        super(activity, items, itemResId);
        this.activity = activity;
        double width;
        // For a 1080 pixel screen the outer layout is 1080/2.12 = 509.4, truncated to 509 wide,
        // and 509.4/1.11 = 458.9, truncated to 458 high. The height uses the untruncated width.
        width = screenWidth/2.12;
        this.largeParams = new LinearLayout.LayoutParams((int) width, (int)(width/1.11));
        // The cover layout is narrower and flatter: 1080/2.21 = 488.7 gives 488 wide, and
        // 488.7/1.7 = 287.5 gives 287 high.
        width = screenWidth/2.21;
        this.smallParams = new LinearLayout.LayoutParams((int) width, (int)(width/1.7));
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onBindViewHolder(BaseLiveViewHolder vh, int position) {
        XcxLiveInfo xcxLiveInfo = getItem(position);
        LinearLayout infoLayout =  vh.getItemView().findViewById(R.id.xcx_layout);
        infoLayout.setLayoutParams(largeParams);
        RelativeLayout smallLayout =  vh.getItemView().findViewById(R.id.xcx_cover_layout);
        smallLayout.setLayoutParams(smallParams);

        RoundedImageView coverImg = vh.getItemView().findViewById(R.id.xcx_cover);
        AppActions.loadImage(activity, coverImg, xcxLiveInfo.getCoverUrl());

        TextView titleText = vh.getItemView().findViewById(R.id.xcx_title);
        if (!TextUtils.isEmpty(xcxLiveInfo.getTitle())) {
            titleText.setText(xcxLiveInfo.getTitle());
        } else {
            titleText.setText("");
        }
        TextView timeText = vh.getItemView().findViewById(R.id.live_time);
        // Status 1 reads as live now, and status 0 shows the scheduled start time formatted by
        // TimeUtils. Any other status clears the line, so a recycled card shows no leftover text.
        if (xcxLiveInfo.getStatus() == 1) {
            timeText.setText("正在直播");
        } else if (xcxLiveInfo.getStatus() == 0) {
            String str = "直播时间: " + TimeUtils.formatTime(xcxLiveInfo.getNoticeStartTime());
            timeText.setText(str);
        } else {
            timeText.setText("");
        }

        vh.setOnClickListener(R.id.xcx_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.isRapidClickOffline(activity)) {
                    return;
                }
                User user = SessionManager.getInstance().getUser();
                if (user == null) {
                    Intent intent = new Intent(activity, LoginActy.class);
                    activity.startActivity(intent);
                    return;
                }
                // Users whose isChecked is true get notice dialog type 1, and all other logged-in
                // users get type 0.
                if(user.isChecked()) {
                    CommonHelper.showNoticeDialog(activity,1);
                } else {
                    CommonHelper.showNoticeDialog(activity,0);
                }
            }
        });
    }
}
