/*
 * Shows users as rows with avatar, nickname and signature, and opens the personal page of the
 * tapped user. The adapter owns its own list: setDatas replaces it and addDatas appends to it, and
 * both end in a full redraw. The flag given to the constructor decides, once for the whole list,
 * whether every row shows the follow-state label.
 */
package com.garritia.lvdou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.ui.WsxPersonalAct;
import com.garritia.lvdou.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注、粉丝、访客列表：头像、昵称、签名，点一项看其主页；showFollowState时显示是否已关注
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserHolder> {
    private final boolean showFollowState;
    private final List<User> users = new ArrayList<>();

    public UserListAdapter(boolean showFollowState) {
        this.showFollowState = showFollowState;
    }

    /**
     * Clears first, so a null argument leaves the adapter empty and still redraws it.
     */
    public void setDatas(List<User> data) {
        users.clear();
        addDatas(data);
    }

    /**
     * Appends after the existing rows, e.g. 20 rows plus a page of 10 gives 30. A null list adds
     * nothing but still calls notifyDataSetChanged, which rebinds every visible row rather than
     * only the new ones.
     */
    public void addDatas(List<User> data) {
        if (data != null) {
            users.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wsx_item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        final User user = users.get(position);
        // The context comes from the row view, so the click below starts the page from whatever
        // context inflated the list.
        final Context context = holder.itemView.getContext();
        holder.name.setText(user.getNickName());
        holder.signature.setText(user.getSignature());
        ImageLoader.displayAvatar(context, holder.avatar, user.getAvatarThubmnail());
        holder.followState.setVisibility(showFollowState ? View.VISIBLE : View.GONE);
        // The text is set even while the label is hidden, so a recycled row always carries the
        // current user's state.
        holder.followState.setText(user.isFollowed() ? R.string.user_followed : R.string.user_not_followed);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WsxPersonalAct.class);
                // String.valueOf turns the id into text before it is stored under the shared
                // STRING_DATA key, e.g. 42 becomes "42".
                intent.putExtra(BaseActivity.STRING_DATA, String.valueOf(user.getuId()));
                context.startActivity(intent);
            }
        });
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView signature;
        final TextView followState;

        UserHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
            name = (TextView) itemView.findViewById(R.id.user_name);
            signature = (TextView) itemView.findViewById(R.id.user_signature);
            followState = (TextView) itemView.findViewById(R.id.user_follow_state);
        }
    }
}
