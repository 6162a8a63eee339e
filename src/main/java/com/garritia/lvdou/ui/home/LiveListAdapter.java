/*
 * Fills a load-more list with XcxLiveInfo entries, building on BaseLoadMoreAdapter, which supplies
 * getItem, getDataCount and showFooter. Each row shows a cover image, title, nickname and a status
 * line chosen by the entry's status code. A tap is first filtered by ClickThrottle. With no user
 * in SessionManager it then opens LoginActy; otherwise it calls CommonHelper.showNoticeDialog with
 * a 1 or 0 flag taken from the user's checked state.
 */
package com.garritia.lvdou.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.xcxlive.XcxLiveInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.CommonHelper;

public class LiveListAdapter extends BaseLoadMoreAdapter<XcxLiveInfo, RecyclerView.ViewHolder> {

    /**
     * Used to load images, to start the login screen and to show the notice dialog.
     */
    private Activity activity;

    public LiveListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // No click listener is attached here; bind attaches one to the inner layout instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xcx_live, parent, false);
        return new LiveViewHolder(view);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LiveViewHolder) holder).bind(position, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The row after the data is the load-more footer when it is shown
        if (position == getDataCount() && showFooter) {
            // A footer type kept apart from the item type 1 that every data row returns.
            return Integer.MIN_VALUE;
        }
        return 1;
    }

    private class LiveViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;

        private RoundedImageView coverImage;

        private TextView titleView;

        private TextView nicknameView;

        private TextView statusView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            layout = itemView.findViewById(R.id.ll);
            coverImage = itemView.findViewById(R.id.rimg_cover);
            titleView = itemView.findViewById(R.id.tv_title);
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            statusView = itemView.findViewById(R.id.tv_status);
        }

        @SuppressLint("RestrictedApi")
        private void bind(int position, XcxLiveInfo info) {

            AppActions.loadImage(activity, coverImage, info.getCoverUrl());

            // The empty text is set explicitly so a recycled row never keeps the previous entry's
            // title; the nickname below follows the same rule.
            if (!TextUtils.isEmpty(info.getTitle())) {
                titleView.setText(info.getTitle());
            } else {
                titleView.setText("");
            }

            if (!TextUtils.isEmpty(info.getNickname())) {
                nicknameView.setText(info.getNickname());
            } else {
                nicknameView.setText("");
            }

            // Status 1 shows a live-now label, 0 shows a start-time label plus the formatted
            // notice start time, and any other value blanks the line.
            if (info.getStatus() == 1) {
                statusView.setText("正在直播");
            } else if (info.getStatus() == 0) {
                statusView.setText("直播时间: " + TimeUtils.formatTime(info.getNoticeStartTime()));
            } else {
                statusView.setText("");
            }

            // A new listener replaces the old one on every bind. It uses nothing from position or
            // info, so every row reacts the same way.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early whenever the throttle reports true, so rapid repeated taps do
                    // nothing.
                    if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                        return;
                    }

                    User user = SessionManager.getInstance().getUser();
                    // With no session user, the tap only opens the login screen.
                    if (user == null) {
                        activity.startActivity(new Intent(activity, LoginActy.class));
                        return;
                    }

                    // Both branches of the first conditional pass the same activity; only the
                    // second argument changes, 1 for a checked user and 0 otherwise.
                    CommonHelper.showNoticeDialog(user.isChecked() ? activity : activity, user.isChecked() ? 1 : 0);
                }
            });
        }
    }

}
