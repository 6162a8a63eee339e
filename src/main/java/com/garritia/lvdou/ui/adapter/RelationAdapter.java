/*
 * Shows a list of RelationUser rows in a load-more RecyclerView, with one of three row kinds
 * chosen from each item's type. getItemViewType maps the item type to a view type.
 * onCreateItemViewHolder inflates the matching layout and holder for that view type, and
 * onBindItemViewHolder passes the position to that holder's bindView. Lawyer rows and plain user
 * rows share one layout but differ in which icons show and whether a tap opens the user's profile.
 * Banner rows only show a fixed label.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.adapter.BaseLoadMoreRecyclerAdapter;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.RelationUser;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.utils.AppUtils;

public class RelationAdapter  extends BaseLoadMoreRecyclerAdapter<RelationUser, RecyclerView.ViewHolder> {

    /**
     * Used both to inflate every row layout and to start UserInfoActy when a lawyer row is tapped.
     */
    private Context context;

    public RelationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Anything that is neither a lawyer nor a user holder is cast to the banner holder, so a
        // new row kind needs its own branch here.
        if (holder instanceof LawyerViewHolder) {
            ((LawyerViewHolder) holder).bindView(pos);
        } else if (holder instanceof UserViewHolder){
            ((UserViewHolder) holder).bindView(pos);
        } else {
            ((UserBannerViewHolder) holder).bindView(pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 1 and the fallback both inflate item_relation. They differ only in holder
        // class, which keeps lawyer rows and plain-user rows from being recycled into each other's
        // holders.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_relation, parent, false);
            holder = new LawyerViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_relation_user_banner, parent, false);
            holder = new UserBannerViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_relation, parent, false);
            holder = new UserViewHolder(view);
        }
        return holder;
    }

    // 1: lawyer, 2: user banner, 3: plain user; Integer.MIN_VALUE marks the load-more footer
    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last data row and only while showFooter is set. For
        // example, with 5 items, position 5 is the footer.
        if (position == getBasicItemCount() && showFooter) {
            return Integer.MIN_VALUE;
        } else {
            // Any item type other than 1 or 2, for example 0 or 5, is shown as a plain user row
            // (view type 3).
            if (getItem(position).getType() == 1) {
                return 1;
            } else if(getItem(position).getType() == 2){
                return 2;
            } else {
                return 3;
            }
        }
    }

    /**
     * Lawyer row: shows the avatar and nickname with the arrow and check icons visible, and opens
     * the user's profile when the content area is tapped.
     */
    private class LawyerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout ll_content;
        private RoundedImageView user_avatar;
        private ImageView user_avatar_check;
        private TextView user_name;
        private ImageView tv_right;

        /**
         * Set on each bind, so onClick always sends the user of the row currently shown, not the
         * one the holder was first created for.
         */
        private User user;

        public LawyerViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            user_avatar =  (RoundedImageView) itemView.findViewById(R.id.user_avatar) ;
            user_avatar_check =  (ImageView) itemView.findViewById(R.id.user_avatar_check) ;
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            tv_right = (ImageView) itemView.findViewById(R.id.tv_right);
        }

        public void bindView(int pos) {
            user = getItem(pos).getUser();

            ll_content.setOnClickListener(this);
            // Both icons are made visible on every bind rather than left to the layout's defaults.
            tv_right.setVisibility(View.VISIBLE);
            user_avatar_check.setVisibility(View.VISIBLE);

            // Passes thumbnail, gender and verified status together, so the avatar display can
            // depend on all three.
            AppUtils.showAvatar(context, user_avatar, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
            user_name.setText(user.getNickName());
            ll_content.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Repeated taps that FastClickFilter reports as too fast are ignored, so one burst of
            // taps opens at most one profile screen.
            if(FastClickFilter.isFastClick(itemView.getContext())) {
                return;
            }

            switch (v.getId()) {
                case R.id.ll_content:
                    Intent userIntent = new Intent(context, UserInfoActy.class);
                    // Sends the bound User under "userInfo" with "isSelf" false. User must be
                    // storable as an Intent extra for this call to compile.
                    userIntent.putExtra("userInfo", user);
                    userIntent.putExtra("isSelf", false);
                    context.startActivity(userIntent);
                    break;
            }
        }
    }

    /**
     * Banner row. Each bind writes the same fixed label into tag_tv and ignores the position and
     * item data.
     */
    private class UserBannerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout moreUserLl;
        private TextView tagTv;

        public UserBannerViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int pos) {
            tagTv.setText("普通用户");
        }

        private void initView() {
            moreUserLl = (LinearLayout) itemView.findViewById(R.id.more_user_ll);
            tagTv = (TextView) itemView.findViewById(R.id.tag_tv);
        }
    }

    /**
     * Plain user row on the same layout as the lawyer row. It hides both icons and registers no
     * click listener, so tapping it does nothing.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_content;
        private RoundedImageView user_avatar;
        private ImageView user_avatar_check;
        private TextView user_name;
        private ImageView tv_right;

        private User user;

        public UserViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            user_avatar =  (RoundedImageView) itemView.findViewById(R.id.user_avatar) ;
            user_avatar_check =  (ImageView) itemView.findViewById(R.id.user_avatar_check) ;
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            tv_right = (ImageView) itemView.findViewById(R.id.tv_right);
        }

        public void bindView(int pos) {
            user = getItem(pos).getUser();

            // GONE rather than INVISIBLE removes the icons from the layout, so they take up no
            // space.
            tv_right.setVisibility(View.GONE);
            user_avatar_check.setVisibility(View.GONE);

            AppUtils.showAvatar(context, user_avatar, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
            user_name.setText(user.getNickName());
        }

    }
}
