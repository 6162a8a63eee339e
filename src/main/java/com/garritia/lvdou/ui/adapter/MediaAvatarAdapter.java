/*
 * Shows one avatar per media item by passing each media's user thumbnail, gender and verified
 * status to AppActions.loadAvatar.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;

public class MediaAvatarAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Media> medias;

    public MediaAvatarAdapter(Context context, ArrayList<Media> medias) {
        this.context = context;
        this.medias = medias;
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null.
        return medias.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarViewHolder holder2 = (AvatarViewHolder) holder;
        holder2.bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.item_avatar, parent, false);
        return new AvatarViewHolder(itemView);
    }

    private class AvatarViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView avatar;

        public AvatarViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            avatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
        }

        /**
         * Reads the item by position from the adapter's list; each media must have a non-null
         * user.
         */
        private void bind(int position) {
            AppActions.loadAvatar(context, avatar, medias.get(position).getUser().getAvatarThubmnail(),
                    medias.get(position).getUser().getGender(), medias.get(position).getUser().getVerifiedStatus());

        }
    }
}
