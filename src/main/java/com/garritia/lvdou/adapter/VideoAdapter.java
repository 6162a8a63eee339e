/*
 * Binds paged video rows for a list whose paging comes from LoadMoreCallback, with up to two cells
 * per row. A row of the live type fills one or two cells from its live-media list. Any other row
 * fills the first cell from its single official media and removes the second cell. Tapping a cover
 * opens the media detail page for that media's id.
 */
package com.garritia.lvdou.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.ui.callback.LoadMoreCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.Media;
import com.garritia.lvdou.model.VideoPageItemData;
import com.garritia.lvdou.ui.WsxMediaDetailAct;
import com.garritia.lvdou.utils.ImageLoader;

/**
 * 视频列表：官方视频一行一个，直播回放一行两个；点一个进入视频详情
 */
public class VideoAdapter extends LoadMoreCallback<VideoPageItemData> {
    private final FragmentActivity activity;

    public VideoAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity rather than the parent's context. Every row uses the same
        // layout, whatever viewType is.
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.wsx_item_video, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoHolder holder = (VideoHolder) viewHolder;
        VideoPageItemData item = getItem(position);
        // The live branch needs both the live type and a non-null list. A live row whose list is
        // null falls through to the official-media check.
        if (item.getType() == VideoPageItemData.TYPE_VIDEO_LIVE && item.getLiveMedia() != null) {
            bind(holder.cover1, holder.title1, item.getLiveMedia().get(0));
            if (item.getLiveMedia().size() > 1) {
                holder.cell2.setVisibility(View.VISIBLE);
                bind(holder.cover2, holder.title2, item.getLiveMedia().get(1));
            } else {
                // INVISIBLE keeps the empty second cell's space in the row, so a row with one
                // replay shows that cell beside a blank.
                holder.cell2.setVisibility(View.INVISIBLE);
            }
        } else if (item.getOfficalMedia() != null) {
            bind(holder.cover1, holder.title1, item.getOfficalMedia());
            // GONE takes the second cell out of layout and frees its space for the first cell.
            holder.cell2.setVisibility(View.GONE);
        }
    }

    /**
     * A new click listener is set on every bind and replaces the one a recycled view held. A tap
     * therefore opens the media that is shown now.
     */
    private void bind(ImageView cover, TextView title, final Media media) {
        title.setText(media.getAvTitle());
        ImageLoader.displayCover(activity, cover, media.getCoverUrl());
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WsxMediaDetailAct.class);
                intent.putExtra(BaseActivity.STRING_DATA, String.valueOf(media.getAvId()));
                activity.startActivity(intent);
            }
        });
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView cover1;
        final TextView title1;
        final View cell2;
        final ImageView cover2;
        final TextView title2;

        VideoHolder(View itemView) {
            super(itemView);
            cover1 = (ImageView) itemView.findViewById(R.id.video_cover1);
            title1 = (TextView) itemView.findViewById(R.id.video_title1);
            cell2 = itemView.findViewById(R.id.video_cell2);
            cover2 = (ImageView) itemView.findViewById(R.id.video_cover2);
            title2 = (TextView) itemView.findViewById(R.id.video_title2);
        }
    }
}
