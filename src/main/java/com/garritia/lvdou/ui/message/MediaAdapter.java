/*
 * Shows a list of Media covers, each inflating item_media with a rounded cover image and a video
 * marker that is always made visible. The adapter itself is the single click handler for every
 * row. onCreateViewHolder registers it, bind stores the row position as the view's tag, and
 * onClick reads that tag back and passes it to the OnItemClickListener2, if one is set. The
 * constructor's list is the one used for both the count and the binding.
 */
package com.garritia.lvdou.ui.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * The empty list here is replaced by the constructor argument, which is kept by reference, so
     * the caller's later changes appear here.
     */
    private List<Media> mediaList = new ArrayList<>();
    private Context context;
    private OnItemClickListener2 listener;

    public MediaAdapter(Context context, List<Media> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MediaViewHolder)holder).bind(position, mediaList.get(position));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is always an Integer because bind sets it before a bound row can be tapped.
            listener.onItemClick(v, (Integer)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media, parent, false);
        // One listener instance serves all rows; which row was tapped is known only from the tag.
        view.setOnClickListener(this);
        return new MediaViewHolder(view);
    }

    private class MediaViewHolder extends RecyclerView.ViewHolder{

        private RoundedImageView roundImage;
        private ImageView iv_vedio;

        public MediaViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            roundImage = (RoundedImageView) itemView.findViewById(R.id.round_image);
            iv_vedio = (ImageView) itemView.findViewById(R.id.iv_vedio);
        }

        private void bind(int position, Media media) {
            AppActions.displayImage(itemView.getContext(), roundImage, media.getCoverUrl());
            iv_vedio.setVisibility(View.VISIBLE);
            // Resetting the tag on each bind keeps a recycled view reporting its current position,
            // not the one it first held.
            itemView.setTag(position);
        }
    }

    public interface OnItemClickListener2{
        void onItemClick(View v, int position);
    }

}
