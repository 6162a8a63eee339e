/*
 * Shows one round avatar per Media item in a RecyclerView, taken from the item's user. bindView
 * reads the outer list by position and passes the user's thumbnail, gender and verified status to
 * AppUtils.showAvatar.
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
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;

public class QuestionReplyAvatarAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Kept by reference from the caller; a null list makes getItemCount throw.
     */
    private ArrayList<Media> liveList;

    public QuestionReplyAvatarAdapter(Context context, ArrayList<Media> list) {
        this.mContext = context;
        this.liveList = list;
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AvatarHolder holder = (AvatarHolder) viewHolder;
        holder.bindView(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //每隔这个得到得View
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_question_reply_avatar, viewGroup, false);
        return new AvatarHolder(view);
    }

    private class AvatarHolder extends RecyclerView.ViewHolder {
        private RoundedImageView user_avatar;

        public AvatarHolder(View itemView) {
            super(itemView);

            initVew();
        }

        private void bindView(int position) {
            // Reads the list at bind time; a Media whose getUser returns null throws here.
            AppUtils.showAvatar(mContext, user_avatar, liveList.get(position).getUser().getAvatarThubmnail(), liveList.get(position).getUser().getGender(), liveList.get(position).getUser().getVerifiedStatus());
        }

        private void initVew() {
            user_avatar = (RoundedImageView) itemView.findViewById(R.id.user_avatar);
        }
    }
}
