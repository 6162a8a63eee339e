/*
 * Feeds live-session items to a RecyclerView whose load-more footer comes from
 * BaseLoadMoreRecyclerAdapter. Data rows are built by onCreateItemViewHolder and filled by
 * onBindItemViewHolder. The holder resolves its views once, then each bind fills the cover, title,
 * anchor name and status. It also wires a tap that goes to login or to the live page, depending on
 * the current user.
 */
package com.garritia.lvdou.ui.adapter.main;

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

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.xcxlive.XcxLiveInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.NotifyUtils;

public class XcxLiveListAdapter extends BaseLoadMoreRecyclerAdapter<XcxLiveInfo, RecyclerView.ViewHolder> {

    private Activity context;

    public XcxLiveListAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the data rows can be the footer, and only while showFooter
        // is set.
        if (position == getBasicItemCount()) {
            if (showFooter) {
                // footer view type
                return Integer.MIN_VALUE;
            }
        }
        // Every other position, data rows included, is type 1; with 10 rows and showFooter false,
        // position 10 is also type 1.
        return 1;
    }

    /**
     * The cast is unchecked, so it relies on only item rows reaching here, each holding the
     * XcxLiveListHolder made by onCreateItemViewHolder.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((XcxLiveListHolder) holder).bindView(position, getItem(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xcx_live_list, parent, false);
        return new XcxLiveListHolder(view);
    }


    private class XcxLiveListHolder extends RecyclerView.ViewHolder{
        private LinearLayout item_xcx_list_rl;
        private RoundedImageView item_xcx_list_img;
        private TextView item_xcx_live_list_title;
        private TextView item_xcx_live_list_anchor;
        private TextView item_xcx_live_list_time;

        public XcxLiveListHolder(View itemView) {
            super(itemView);
            // Views are looked up once here, so bindView only assigns data when the holder is
            // recycled.
            initView();
        }

        @SuppressLint("RestrictedApi")
        private void bindView(int position, final XcxLiveInfo xcxLiveInfo) {
            AppUtils.showImage(context, item_xcx_list_img, xcxLiveInfo.getCoverUrl());
            // Null or empty text becomes an empty string, so recycled rows never keep an earlier
            // item's title or name.
            item_xcx_live_list_title.setText(!TextUtils.isEmpty(xcxLiveInfo.getTitle()) ? xcxLiveInfo.getTitle() : "");
            item_xcx_live_list_anchor.setText(!TextUtils.isEmpty(xcxLiveInfo.getNickname()) ? xcxLiveInfo.getNickname() : "");
            // Status 1 shows the live-now label, 0 the start time from TimeUtils.getTime10, and
            // any other status clears the text.
            item_xcx_live_list_time.setText(xcxLiveInfo.getStatus() == 1 ? "正在直播" : xcxLiveInfo.getStatus() == 0 ? "直播时间: " + TimeUtils.getTime10(xcxLiveInfo.getNoticeStartTime()) : "");
            // A new listener replaces the old one on every bind; it ignores xcxLiveInfo, so the
            // destination depends only on the current user.
            item_xcx_list_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-click check uses the row's own context, while navigation uses the
                    // adapter's activity.
                    if(FastClickFilter.isFastClick(itemView.getContext()))
                        return;
                    // Looked up at tap time: a missing user opens LoginActy, a verified user
                    // passes 1 to jumpXcxLive, and any other user passes 0.
                    User user = AccountManager.getInstance().getCurrentUser();

                    if(user != null) {
                        if (user.isChecked()) {// 是否认证
                            NotifyUtils.jumpXcxLive(context, 1);
                        } else {
                            NotifyUtils.jumpXcxLive(context, 0);
                        }
                    }else{
                        context.startActivity(new Intent(context, LoginActy.class));
                    }

                }
            });
        }

        private void initView() {
            item_xcx_list_rl = (LinearLayout) itemView.findViewById(R.id.item_xcx_list_rl);
            item_xcx_list_img = (RoundedImageView) itemView.findViewById(R.id.item_xcx_list_img);
            item_xcx_live_list_title = (TextView) itemView.findViewById(R.id.item_xcx_live_list_title);
            item_xcx_live_list_anchor = (TextView) itemView.findViewById(R.id.item_xcx_live_list_anchor);
            item_xcx_live_list_time = (TextView) itemView.findViewById(R.id.item_xcx_live_list_time);
        }
    }

}
