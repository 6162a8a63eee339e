/*
 * Binds a list of LaywerInfo entries into square lawyer tiles for a RecyclerView, using the
 * EliteInfo held in each entry's lawyer field. onCreateViewHolder inflates one EliteViewHolder per
 * row, and that holder looks up its views once. onBindViewHolder then hands it the position and
 * the EliteInfo, so bindData can size the tile from columnWidth, load the avatar and set the name,
 * online state, seniority and consult duration. Taps on the click area go to the
 * LiveItemClickListener set through setOnItemClickListener, together with the EliteInfo and the
 * position.
 */
package com.garritia.lvdou.ui.home;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.util.AppUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.EliteInfo;
import com.garritia.lvdou.bean.LaywerInfo;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;
import java.util.List;

public class EliteListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<LaywerInfo> items = new ArrayList<>();
    /**
     * Receives taps from every bound tile. The click handler calls it without a null check, so it
     * should be set before the tiles can be tapped.
     */
    private LiveItemClickListener itemClickListener;
    private int itemType;
    /**
     * Width the tiles are derived from; each tile side is a third of it minus 40.
     */
    private int columnWidth;

    public EliteListAdapter(Activity activity, List<LaywerInfo> items, int columnWidth, int margin, int itemType) {
        this.columnWidth = columnWidth;
        this.activity = activity;
        this.items = items;
        this.itemType = itemType;
    }

    public void setOnItemClickListener(LiveItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing rather than failing.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EliteViewHolder eliteViewHolder = (EliteViewHolder) holder;
        // Only the nested lawyer object reaches the holder, not the LaywerInfo wrapper.
        eliteViewHolder.bindData(position, items.get(position).lawyer);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EliteViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_elite_list, parent, false));
    }

    private class EliteViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout root;
        private LinearLayout infoLayout;
        private LinearLayout clickArea;
        private ImageView avatar;
        private TextView nameText;
        private TextView seniorityText;
        private TextView durationText;
        private TextView hideText;
        private ImageView statusIcon;
        private TextView statusText;
        private TextView actionText;
        private LinearLayout actionLayout;

        public EliteViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        /**
         * Looks up every child view once when the holder is created, so each bind only sets values
         * on the cached references.
         */
        private void bindViews() {
            root = itemView.findViewById(R.id.elite_root);
            clickArea = itemView.findViewById(R.id.click_area);
            avatar = itemView.findViewById(R.id.elite_avatar);
            seniorityText = itemView.findViewById(R.id.seniority_tv);
            nameText = itemView.findViewById(R.id.elite_name);
            durationText = itemView.findViewById(R.id.direct_duration_tv);
            statusIcon = itemView.findViewById(R.id.online_status_iv);
            statusText = itemView.findViewById(R.id.online_status_text);
            actionText = itemView.findViewById(R.id.action_text);
            infoLayout = itemView.findViewById(R.id.elite_info_layout);
            hideText = itemView.findViewById(R.id.hide_status_tv);
            actionLayout = itemView.findViewById(R.id.action_layout);
        }

        private void bindData(final int position, final EliteInfo elite) {
            // The square side uses integer division before the subtraction: a columnWidth of 1000
            // gives 1000/3 = 333, minus 40 = 293 pixels for both the tile and the avatar. New
            // params are set on every bind, so recycled holders follow the current columnWidth.
            root.setLayoutParams(new LinearLayout.LayoutParams(columnWidth/3 - 40, columnWidth/3 - 40));
            avatar.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth/3 - 40, columnWidth/3 - 40));
            AppActions.loadAvatar(activity, avatar, elite.getMainAvatarThubmnail(), elite.getGender(), elite.getVerifiedStatus());

            if (!TextUtils.isEmpty(elite.getRealName())) {
                nameText.setText(elite.getRealName());
            } else {
                nameText.setText("");
            }

            hideText.setVisibility(View.GONE);
            // A recycled holder may still carry the blinking animation started for an online
            // lawyer, so it is cleared before the new state is applied.
            statusIcon.clearAnimation();
            // State 0 shows as offline with the action area hidden. State 2 shows as online with
            // an icon fading between alpha 1.0 and 0.2. Any other value shows as in consultation.
            // Both non-zero branches show the action area.
            if (elite.getOnlineState() == 0) {
                statusIcon.setImageResource(R.mipmap.bg_offline_icon);
                statusText.setText("离线");
                actionLayout.setVisibility(View.GONE);
                actionText.setVisibility(View.GONE);
            } else if(elite.getOnlineState() == 2) {
                statusIcon.setImageResource(R.mipmap.zaixian);
                AppUtils.startAlphaAnimation(statusIcon, 1.0f, 0.2f);
                statusText.setText("在线");
                actionLayout.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setImageResource(R.mipmap.icon_status_zixunzhong);
                statusText.setText("咨询中");
                actionLayout.setVisibility(View.VISIBLE);
                actionText.setVisibility(View.VISIBLE);
            }

            // A seniority of zero or less is displayed as one year rather than zero.
            if(elite.getSeniority() > 0) {
                seniorityText.setText("执业" + elite.getSeniority() + "年");
            } else {
                seniorityText.setText("执业1年");
            }

            // The duration is divided by 60 with integer division, so 150 shows as 2 minutes and
            // any value from 1 to 59 shows as 0 minutes. Zero or a negative value hides the label.
            if(elite.getConsultDuration() > 0) {
                durationText.setVisibility(View.VISIBLE);
                durationText.setText("直连：" + String.valueOf(elite.getConsultDuration()/60) + "分钟");
            } else {
                durationText.setVisibility(View.GONE);
            }

            // A fresh listener is attached on each bind, so it captures the EliteInfo and position
            // of the current bind rather than those of an earlier one on this holder.
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, elite, position);
                }
            });
        }
    }
}
