/*
 * RecyclerView adapter over a local list of Media, each row showing a cover and a title. Tapping a
 * row opens WsxMediaDetailAct with the media's av id as a decimal String under
 * BaseActivity.STRING_DATA. setData replaces the list and addData appends to it, and both are
 * followed by a full refresh. UserDetailCallback reuses it unchanged.
 */
package com.garritia.lvdou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.Media;
import com.garritia.lvdou.ui.WsxMediaDetailAct;
import com.garritia.lvdou.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页的动态（直播回放，两列）：封面和标题，点一个进入视频详情
 */
public class PersonalAdapter extends RecyclerView.Adapter<PersonalAdapter.VideoHolder> {
    private final Activity activity;
    /**
     * The adapter's own list; incoming data is copied into it.
     */
    private final List<Media> videos = new ArrayList<>();

    public PersonalAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<Media> data) {
        // Reuses addData, so setData(null) empties the list and still notifies.
        videos.clear();
        addData(data);
    }

    public void addData(List<Media> data) {
        if (data != null) {
            videos.addAll(data);
        }
        // Full refresh even for appends and for null input.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.wsx_item_video_review, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        // Final, so the click listener uses the entry bound here.
        final Media media = videos.get(position);
        holder.title.setText(media.getAvTitle());
        ImageLoader.displayCover(activity, holder.cover, media.getCoverUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WsxMediaDetailAct.class);
                // An av id of 42, for example, is sent as "42".
                intent.putExtra(BaseActivity.STRING_DATA, String.valueOf(media.getAvId()));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Caches the cover and title for each inflated row.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        VideoHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.review_cover);
            title = (TextView) itemView.findViewById(R.id.review_title);
        }
    }
}
