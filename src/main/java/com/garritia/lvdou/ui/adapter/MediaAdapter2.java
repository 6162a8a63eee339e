/*
 * Lists media items as cards with a rounded cover image, a play icon and an optional tag label.
 * displayMode is fixed at construction: 0 shows each item's tag name, and any other value hides
 * the label. Taps go through the adapter-wide onClick, which reads the Integer position stored by
 * bind and passes it to an optional listener.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.util.AppActions;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter2 extends RecyclerView.Adapter implements View.OnClickListener{

    private List<Media> mediaList = new ArrayList<>();
    private Context context;
    private OnMediaClickListener listener;
    /**
     * Only the value 0 is tested; every other value behaves the same and hides the tag label.
     */
    private int displayMode;

    public MediaAdapter2(Context context, List<Media> mediaList, int displayMode) {
        this.context = context;
        // Only the reference to the caller's list is stored, so edits the caller makes appear
        // after a notify call.
        this.mediaList = mediaList;
        this.displayMode = displayMode;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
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
            // Unboxes the position Integer that bind stored as the view tag.
            listener.onMediaClick(v, (Integer)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_2, parent, false);
        // The listener is set once per created view; the position it reports comes from the tag
        // refreshed on each bind.
        view.setOnClickListener(this);
        return new MediaViewHolder(view);
    }

    private class MediaViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView coverImage;
        private RelativeLayout container;
        private ImageView playIcon;
        private TextView tagNameView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            container = (RelativeLayout) itemView.findViewById(R.id.media_lay);
            coverImage = (RoundedImageView) itemView.findViewById(R.id.cover_image);
            playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            tagNameView = (TextView) itemView.findViewById(R.id.media_tag_name);
        }

        private void bind(int position, Media media) {
            // The image is loaded with the row view's own context instead of the adapter's context
            // field.
            AppActions.displayImage(itemView.getContext(), coverImage, media.getCoverUrl());
                // The play icon is made visible on every bind, whatever the media item is.
                playIcon.setVisibility(View.VISIBLE);
            itemView.setTag(position);

            // Both branches set visibility, so a recycled view never keeps the previous mode's
            // label state.
            if (displayMode == 0) {
                tagNameView.setVisibility(View.VISIBLE);
                tagNameView.setText(media.getTagName());
            } else {
                tagNameView.setVisibility(View.GONE);
            }
        }
    }

    public interface OnMediaClickListener {
        void onMediaClick(View view, int position);
    }
}
