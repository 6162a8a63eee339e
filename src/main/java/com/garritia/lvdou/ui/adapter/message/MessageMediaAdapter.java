package com.garritia.lvdou.ui.adapter.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One click listener, this adapter, serves every row. Each row's position travels in its view tag.
 */
public class MessageMediaAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private OnMediaItemClickListener listener;
    private Context context;
    private List<Media> list = new ArrayList<>();

    public void setOnItemClickListener(OnMediaItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMediaItemClickListener{
        void onItemClick(View view, int position);
    }


    /**
     * The passed list replaces the empty one from the field initializer. It must not be null,
     * since getItemCount calls size() on it.
     */
    public MessageMediaAdapter(Context context, List<Media> sharedata) {
        this.context = context;
        list = sharedata;
    }

    @Override
    public int getItemCount() {
         return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
        mediaViewHolder.bindView(position,list.get(position));
    }

    /**
     * Relies on bindView having stored an Integer tag. With no listener set, taps are ignored.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_message_detail_media, parent, false);
        // The listener is attached once per created view, not on every bind.
        contentView.setOnClickListener(this);
        return new MediaViewHolder(contentView);
    }
     private class MediaViewHolder extends RecyclerView.ViewHolder{
         private ImageView mediaPlayIv;
         private RoundedImageView liveCoverLeft;

         public MediaViewHolder(View itemView) {
             super(itemView);
             initView();
         }

         private void bindView(final int position, final Media media) {
             AppUtils.showRadiusImage(itemView.getContext(),liveCoverLeft,media.getCoverUrl());
             mediaPlayIv.setVisibility(View.VISIBLE);
             // The tag is rewritten on each bind so a recycled view reports its current position.
             itemView.setTag(position);
         }

         private void initView() {
             liveCoverLeft = itemView.findViewById(R.id.live_cover_left);
             mediaPlayIv = itemView.findViewById(R.id.media_play_iv);
         }
     }
}
