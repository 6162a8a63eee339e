/*
 * Keeps a list of users for a RecyclerView of avatars with a verified badge and reports avatar
 * taps to an optional OnUserClickListener. addUser puts a user at the front, then deduplicates the
 * list and caps it at 100 before redrawing. setUsers replaces the list reference and removeUser
 * deletes one entry, each followed by a full notifyDataSetChanged.
 */
package com.garritia.lvdou.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class UserListAdapter extends RecyclerView.Adapter {
    private List<User> users = new ArrayList<>();
    private OnUserClickListener listener;

    public UserListAdapter() {
    }

    /**
     * LinkedHashSet keeps the first occurrence of each equal user in list order, with equality as
     * User.equals defines it; e.g. [B, A, B] becomes [B, A].
     */
    public void deduplicateAndTrim() {
        if (users == null) {
            return;
        }
        Set<User> collections = new LinkedHashSet<>();
        collections.addAll(users);
        users.clear();
        users.addAll(collections);
        // The last elements are removed until the list is back to 100, also after setUsers.
        while (users.size() > 100) {
            users.remove(users.size() - 1);
        }
    }

    public void addUser(User user) {
        // Inserting at index 0 before deduplicating makes the new user win over an older equal
        // entry, so it moves to the front instead of staying in its old position.
        users.add(0, user);
        deduplicateAndTrim();
        notifyDataSetChanged();
    }

    public void setListener(OnUserClickListener listener) {
        this.listener = listener;
    }

    public void setUsers(List<User> users) {
        // The given list is stored as the same reference, so later addUser and removeUser calls
        // change the caller's list.
        this.users = users;
        notifyDataSetChanged();
    }

    public void removeUser(User user) {
        users.remove(user);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((UserViewHolder) holder).bindItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null root creates the item without layout params from the parent.
        View view = View.inflate(parent.getContext(), R.layout.item_user_path_grid, null);
        return new UserViewHolder(view);
    }

    public interface OnUserClickListener {
        void onItemClick(View view, User user);
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatarView;
        private View verifiedBadge;

        public UserViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            avatarView = (RoundedImageView) itemView.findViewById(R.id.avatar);
            verifiedBadge = itemView.findViewById(R.id.verified_badge);
        }

        public void bindItem(final int position) {
            String avatar = users.get(position).getAvatarThubmnail();
            AppActions.loadAvatar(itemView.getContext(), avatarView, avatar, users.get(position).getGender(), users.get(position).getVerifiedStatus());
            if (users.get(position).getVerifiedStatus() == 2) {
                verifiedBadge.setVisibility(View.VISIBLE);
            } else {
                verifiedBadge.setVisibility(View.GONE);
            }
            // The listener field is read at click time, so setListener can be called after items
            // are bound.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, users.get(position));
                    }
                }
            });
        }
    }

}
