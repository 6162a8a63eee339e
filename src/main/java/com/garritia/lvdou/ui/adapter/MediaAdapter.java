/*
 * Shows media covers in a RecyclerView, with the adapter acting as the single click listener for
 * every item view. bind stores the position in the view's tag, and onClick reads it back and
 * forwards it to the OnItemClickListener2 set on the adapter. Items with no cover URL show a
 * placeholder and hide the badge and play icon.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private OnItemClickListener2 listener;
    /**
     * The initial empty list is replaced by the constructor argument, which must not be null for
     * getItemCount.
     */
    private List<Media> medias=new ArrayList<>();
    public MediaAdapter(Context context,List<Media> medias) {
        this.context = context;
        this.medias = medias;
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder holder2 = (MediaViewHolder) holder;
        holder2.bind(position, medias.get(position));

    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag holds the position stored at bind time and is unboxed from Integer; clicks
            // before any listener is set are ignored.
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(context).inflate(R.layout.item_media_2, parent, false);
        // Attached once per created view rather than per bind; the position comes from the tag,
        // not the listener.
        itemView.setOnClickListener(this);
        return new MediaViewHolder(itemView);
    }

    private class MediaViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private RoundedImageView cover;
        private ImageView icon;
        private RoundedImageView badge;
        public MediaViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = (RelativeLayout) itemView.findViewById(R.id.media_lay);
            cover = (RoundedImageView) itemView.findViewById(R.id.cover_image);
            badge=(RoundedImageView)itemView.findViewById(R.id.badge);
            icon=(ImageView)itemView.findViewById(R.id.play_icon);
        }

        private void bind(int position, Media media) {

            // Both branches set badge and icon visibility, so a recycled view doesn't keep the
            // previous item's state.
            if (TextUtils.isEmpty(media.getCoverUrl())) {
                cover.setImageResource(R.drawable.media_load_placeholder);
                badge.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.INVISIBLE);
            } else {
                AppActions.loadImage(itemView.getContext(), cover, media
                        .getCoverUrl());

                badge.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);

            }

            // Must be set on every bind, because onClick reads the position from this tag.
            itemView.setTag(position);
        }
    }

    public interface OnItemClickListener2 {
        public void onItemClick(View view, int position);
    }
}
