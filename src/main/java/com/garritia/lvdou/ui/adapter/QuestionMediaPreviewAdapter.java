/*
 * Shows one cover image per Media item in a RecyclerView and reports taps to an optional
 * OnMediaItemClickListener. The adapter is the click listener for every row it inflates, and
 * bindView stores the row's position in the item view's tag. onClick reads that tag back and
 * passes it on, so the listener gets the index into the list that was bound last. Items with an
 * empty cover URL get a default drawable, and the overlay and play icons are hidden.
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
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionMediaPreviewAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    /**
     * The empty initializer is replaced by the caller's list in the constructor, so the adapter
     * reads that same list. A null mediaList makes getItemCount throw.
     */
    private List<Media> list = new ArrayList<>();
    private OnMediaItemClickListener listener;

    public QuestionMediaPreviewAdapter(Context context, List<Media> mediaList) {
        this.context = context;
        this.list = mediaList;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaViewHolder holder = (MediaViewHolder) viewHolder;
        holder.bindView(position, list.get(position));
    }

    @Override
    public void onClick(View v) {
        // When no listener has been set, taps are ignored.
        if(listener != null) {
            // The tag is the Integer set in bindView, and the cast unboxes it to the bound
            // position.
            listener.onItemClick(v, (int)v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_media_preview, viewGroup, false);
        // One shared listener serves all rows; the tag, not the listener, identifies which row was
        // tapped.
        view.setOnClickListener(this);
        return new MediaViewHolder(view);
    }

    private class MediaViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout leftItem;
        private RoundedImageView liveCoverLeft, upRoundImageView;
        private ImageView mediaPlayIv;

        public MediaViewHolder(View itemView) {
            super(itemView);

            this.initView();
        }

        private void bindView(int position, Media media) {

            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // default cover.
            if (TextUtils.isEmpty(media.getCoverUrl())) {
                liveCoverLeft.setImageResource(R.drawable.question_offical_none_media_default);
                // INVISIBLE rather than GONE keeps the space, so rows with and without media stay
                // the same size.
                upRoundImageView.setVisibility(View.INVISIBLE);
                mediaPlayIv.setVisibility(View.INVISIBLE);
            } else {
                // Both branches set the image and both visibilities, so a recycled holder never
                // keeps the icons from the item it showed before.
                AppUtils.showRadiusImage(itemView.getContext(), liveCoverLeft, media.getCoverUrl());
                upRoundImageView.setVisibility(View.VISIBLE);
                mediaPlayIv.setVisibility(View.VISIBLE);
            }

          // The tag is rewritten on every bind because a recycled view may have held another
          // position; it goes stale if the list changes without a notify call.
          itemView.setTag(position);

        }

        private void initView() {
            leftItem = (RelativeLayout) itemView.findViewById(R.id.left_item);
            liveCoverLeft = (RoundedImageView) itemView.findViewById(R.id.live_cover_left);
            upRoundImageView = (RoundedImageView) itemView.findViewById(R.id.upRoundImageView);
            mediaPlayIv = (ImageView)itemView.findViewById(R.id.media_play_iv);
        }
    }

    /**
     * position is the value from the view tag, which is the index the row was bound at.
     */
    public interface OnMediaItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnMediaItemClickListener listener) {
        this.listener = listener;
    }
}
