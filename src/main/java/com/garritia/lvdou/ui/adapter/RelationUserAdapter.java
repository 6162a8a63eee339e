/*
 * Shows a RecyclerView of related users through BaseLoadMoreAdapter, picking a row kind from each
 * item's type. getItemViewType maps type 1 to a clickable row, type 2 to a plain row with a fixed
 * label and any other type to a non-clickable user row, with the footer position checked first.
 * onCreateItemViewHolder builds the matching holder, onBindItemViewHolder picks the bind call by
 * holder class, and clickable rows open the user's profile screen.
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

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.RelationUser;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.ui.acty.UserInfoActy;
import com.garritia.lvdou.util.AppActions;

public class RelationUserAdapter extends BaseLoadMoreAdapter<RelationUser, RecyclerView.ViewHolder> {

    private Context context;

    public RelationUserAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // Type 1 and every type other than 2 share the normal_user_item layout and differ only in
        // how they bind; type 2 uses its own layout.
        if(viewType == 1){
            view = LayoutInflater.from(context).inflate(R.layout.normal_user_item, parent, false);
            holder = new ClickableUserHolder(view);
        }else if(viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.normal_user_no_use_item, parent, false);
            holder = new NormalUserHolder(view);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.normal_user_item, parent, false);
            holder = new UserHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, which matches the view type the holder was created for; a
        // holder that is neither ClickableUserHolder nor UserHolder is taken to be a
        // NormalUserHolder.
        if(holder instanceof ClickableUserHolder)
            ((ClickableUserHolder)holder).bind(position);
        else if(holder instanceof UserHolder)
            ((UserHolder)holder).bind(position);
        else
            ((NormalUserHolder)holder).bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first because the footer sits at getDataCount(), one past the last
        // data item, so getItem is never called for it; Integer.MIN_VALUE keeps the footer apart
        // from the 1, 2 and 3 used for rows.
        if(position == getDataCount() && showFooter)
            return Integer.MIN_VALUE;//表示的是footerView
        else if(getItem(position).getType() == 1)
            return 1;//可点击的用户
        else if(getItem(position).getType() == 2)
            return 2;//普通用户
        else
            return 3;//不可点击的用户
    }

    private class UserHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private RoundedImageView avatar;
        private ImageView badge;
        private ImageView flag;
        private TextView nickName;
        private User user;

        public UserHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            layout = (LinearLayout) itemView.findViewById(R.id.item_container);
            avatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
            badge = (ImageView) itemView.findViewById(R.id.user_badge);
            nickName = (TextView) itemView.findViewById(R.id.user_nick_name);
            flag =  (ImageView) itemView.findViewById(R.id.home_relation_arrow);
        }

        /**
         * Hides the arrow and badge and adds no click listener, so these rows show only the avatar
         * and nickname; the avatar loader also receives the gender and verification status.
         */
        public void bind(final int position) {
            user = getItem(position).getUser();

            flag.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
            AppActions.loadAvatar(context, avatar, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
            nickName.setText(user.getNickName());
        }
    }

    private class ClickableUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout layout;
        private RoundedImageView avatar;
        private ImageView badge;
        private TextView nickName;
        private ImageView flag;
        private User user;

        public ClickableUserHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            layout = (LinearLayout) itemView.findViewById(R.id.item_container);
            avatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
            badge = (ImageView) itemView.findViewById(R.id.user_badge);
            nickName = (TextView) itemView.findViewById(R.id.user_nick_name);
            flag =  (ImageView) itemView.findViewById(R.id.home_relation_arrow);
        }

        /**
         * Shows the arrow and badge and routes taps on the whole row container to onClick, keeping
         * the bound user in the holder for that click.
         */
        public void bind(final int position) {
            user = getItem(position).getUser();

            layout.setOnClickListener(this);
            flag.setVisibility(View.VISIBLE);
            badge.setVisibility(View.VISIBLE);
            AppActions.loadAvatar(context, avatar, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
            nickName.setText(user.getNickName());
            layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap that ClickThrottle judges to follow too soon after a previous one is dropped,
            // so the profile is not opened twice.
            if (ClickThrottle.isRapidClickOffline(itemView.getContext())) {
                return;
            }

            switch (view.getId()) {
                case R.id.item_container:
                    // Opens the profile screen for the bound user, passing it under userInfo and
                    // setting isSelf to false to mark it as someone else's profile.
                    Intent intent = new Intent(context, UserInfoActy.class);
                    intent.putExtra("userInfo", user);
                    intent.putExtra("isSelf", false);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    private class NormalUserHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView nameView;

        public NormalUserHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            layout = (LinearLayout) itemView.findViewById(R.id.normal_user_container);
            nameView = (TextView) itemView.findViewById(R.id.normal_user_name);
        }

        private void bind(final int position) {
            // Shows the same fixed label at every position; the item's user is not read.
            nameView.setText("普通用户");
        }
    }
}
