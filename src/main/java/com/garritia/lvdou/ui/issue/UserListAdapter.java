/*
 * Shows users in item_user_list rows with avatar, nickname, tags, star rating, per-minute charge,
 * years of practice, location and total consult time. Each bind attaches fresh listeners to the
 * call and consult areas, and these report the row's user and position to the
 * LiveItemClickListener.
 */
package com.garritia.lvdou.ui.issue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.RatingBar;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held by reference and must be non-null, since getItemCount reads its size directly.
     */
    private ArrayList<User> users;
    /**
     * Called without a null check, so it must be set before either area can be tapped.
     */
    private LiveItemClickListener clickListener;

    public UserListAdapter(Context context, ArrayList<User> users) {
        this.context = context;
        this.users = users;
    }

    public void setClickListener(LiveItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * There is no load-more footer here, so every position maps straight to users.get(position).
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserViewHolder) holder).bindUser(position, users.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_list, parent, false);
        return new UserViewHolder(view);
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarImage;
        private TextView nicknameText, ratingText, seniorityText, locationText,
                priceText, durationText;
        private FlowLayout tagFlowLayout;
        private RatingBar ratingBar;
        private RelativeLayout callLayout;
        private LinearLayout consultLayout;

        public UserViewHolder(View itemView) {
            super(itemView);
            bindViews();
        }

        private void bindViews() {
            ratingText = itemView.findViewById(R.id.item_user_star);
            avatarImage = itemView.findViewById(R.id.item_fragment_condition_head_portrait);
            nicknameText = itemView.findViewById(R.id.item_user_nickname);
            tagFlowLayout = itemView.findViewById(R.id.item_user_tags);
            seniorityText = itemView.findViewById(R.id.item_user_seniority);
            locationText = itemView.findViewById(R.id.item_user_location);
            durationText = itemView.findViewById(R.id.item_user_duration);
            priceText = itemView.findViewById(R.id.item_issue_live_call_text);
            callLayout = itemView.findViewById(R.id.item_issue_live_call_layout);
            consultLayout = itemView.findViewById(R.id.item_user_live_layout);
            ratingBar = itemView.findViewById(R.id.item_user_ratingbar);
        }

        private void bindUser(final int position, final User user) {
            AppActions.loadAvatar(context, avatarImage,
                    user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());

            //昵称
            if (!TextUtils.isEmpty(user.getNickName())) {
                nicknameText.setText(user.getNickName());
            } else {
                nicknameText.setText("");
            }

            //标签
            AppActions.showTags(tagFlowLayout, user.getTags(), context);
            // A positive star fills the bar and shows the number. Zero or below resets the bar to
            // 0 and blanks the text, so a recycled row does not keep an old rating.
            if (user.getStar() > 0) {
                ratingBar.setStar(user.getStar());
                ratingText.setText(String.valueOf(user.getStar()));
            } else {
                ratingBar.setStar(0);
                ratingText.setText("");
            }

            // The charge is shown as-is with the per-minute unit.
            priceText.setText(user.getCharge() + "元 / 分钟");

            // The seniority is wrapped as "执业N年", so 8 becomes "执业8年".
            seniorityText.setText("执业" + user.getSeniority() + "年");

            if (!TextUtils.isEmpty(user.getLocation())) {
                locationText.setText(user.getLocation());
                locationText.setVisibility(View.VISIBLE);
            } else {
                // The text is still written while hidden, so a recycled row does not keep the
                // previous user's location.
                locationText.setVisibility(View.GONE);
                locationText.setText(user.getLocation());
            }
            // The duration is divided by 60 with integer division and shown in minutes. A value of
            // 30 shows 1 minute and 150 shows 2; zero or below shows the no-consult text instead.
            if (user.getConsultDuration() > 0) {
                if (user.getConsultDuration() < 60) {
                    durationText.setText("直连时长：1分钟");
                } else {
                    durationText.setText("直连时长：" + String.valueOf(user.getConsultDuration() / 60) + "分钟");
                }
            } else {
                durationText.setText("暂无直连");
            }

            // Both listeners are replaced on every bind and capture this bind's user and position.
            // The callback can tell the two areas apart only by the view passed in.
            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, user, position);
                }
            });
            consultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, user, position);
                }
            });
        }
    }
}
