/*
 * Holds a list of member avatars for a RecyclerView, newest first. appendData puts a user at the
 * front, then removeSameItem drops later duplicates and trims the list to 100 entries before the
 * view is notified. Each row shows an avatar, plus a badge for verified status 2, and reports
 * clicks with the user at that position.
 */
package com.garritia.lvdou.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class MembersAvatarAdapter extends RecyclerView.Adapter {
    private List<User> userList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void appendData(User user) {
        // Inserting at index 0 before deduplication means a user added again keeps the new front
        // entry, for example [B, A] plus A becomes [A, B, A] and then [A, B], with equality
        // defined by User's equals and hashCode.
        userList.add(0, user);
        removeSameItem();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MembersViewHolder membersViewHolder = (MembersViewHolder) holder;
        membersViewHolder.bindView(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params on the item layout's root are not applied
        // the way a parent would apply them.
        View view = View.inflate(parent.getContext(), R.layout.item_member_avatar, null);
        return new MembersViewHolder(view);
    }

    public void removeSameItem() {
        // Guards against a null list, which setData can put in place.
        if (null == userList) return;
        // LinkedHashSet keeps only the first occurrence of each user and preserves list order, so
        // the front-to-back order survives deduplication.
        LinkedHashSet<User> set = new LinkedHashSet<User>(); //去重复后的集合
        set.addAll(userList);
        userList.clear();
        userList.addAll(set);
        // The last, oldest entries are removed until the list is back to 100, including a
        // longer list from setData.
        while (userList.size () >100){
            userList.remove(userList.size ()-1);
        }
    }

    public void removeUser(User user) {
        // Removes the first entry equal to the user, if there is one, and refreshes all rows.
        userList.remove(user);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, User user);
    }

    public void setData(List<User> userList) {
        // The given list itself is kept, so later appendData and removeUser calls change the
        // caller's list in place; it is not deduplicated or trimmed until the next appendData.
        this.userList = userList;
        notifyDataSetChanged();
    }

    class MembersViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatar;
        private View avatar_check;

        public MembersViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            avatar = (RoundedImageView) itemView.findViewById(R.id.avatar);
            avatar_check=itemView.findViewById(R.id.avatar_check);
        }

        public void bindView(int position) {
            String avatarThubmnail = userList.get(position).getAvatarThubmnail();
            AppUtils.showAvatar(itemView.getContext(), avatar, avatarThubmnail,userList.get(position).getGender(),userList.get(position).getVerifiedStatus());
            // Status 2 shows the badge and any other value hides it, which resets a recycled row.
            if (userList.get(position).getVerifiedStatus()==2) {
                avatar_check.setVisibility(View.VISIBLE);
            }else {
                avatar_check.setVisibility(View.GONE);
            }

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The user is looked up again at click time using the position captured at
                        // bind time.
                        onItemClickListener.onItemClicked(v, userList.get(position));
                    }
                }
            });
        }
    }
}
