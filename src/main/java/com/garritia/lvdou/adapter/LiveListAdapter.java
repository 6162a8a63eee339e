/*
 * LoadMoreCallback adapter whose items are LivePageData entries wrapping a Live. Each row shows
 * the cover, the title, the publisher's nickname and a formatted view count. A tap opens
 * WsxLiveMemberActivity with the Live serialized into a Bundle. Rows whose Live is null get no
 * data or listener from the bind.
 */
package com.garritia.lvdou.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.ui.callback.LoadMoreCallback;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.Live;
import com.garritia.lvdou.model.LivePageData;
import com.garritia.lvdou.ui.WsxLiveMemberActivity;
import com.garritia.lvdou.utils.ImageLoader;

/**
 * 直播列表：封面、标题、主播和观看人数，点一项进入直播间
 */
public class LiveListAdapter extends LoadMoreCallback<LivePageData> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context because this adapter holds no activity.
        return new LiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wsx_item_live, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LiveHolder holder = (LiveHolder) viewHolder;
        final Live live = getItem(position).getLive();
        // A null Live ends the bind before any view is set.
        if (live == null) {
            return;
        }
        // The row view's context is used for strings, image loading and starting the screen.
        final Context context = holder.itemView.getContext();
        holder.title.setText(live.getTitle());
        // The view count fills the placeholder in the live_view_num string.
        holder.viewNum.setText(context.getString(R.string.live_view_num, live.getViewNum()));
        // Without a publisher the nickname view is left unchanged.
        if (live.getPublisher() != null) {
            holder.publisher.setText(live.getPublisher().getNickName());
        }
        ImageLoader.displayCover(context, holder.cover, live.getCoverUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole Live is stored as a Serializable under "liveInfo", nested inside the
                // "liveBundle" extra; the receiving screen has to read both keys.
                bundle.putSerializable("liveInfo", live);
                Intent intent = new Intent(context, WsxLiveMemberActivity.class);
                intent.putExtra("liveBundle", bundle);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holds the four row views, looked up once per inflated row.
     */
    static class LiveHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView publisher;
        final TextView viewNum;

        LiveHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.live_cover);
            title = (TextView) itemView.findViewById(R.id.live_title);
            publisher = (TextView) itemView.findViewById(R.id.live_publisher);
            viewNum = (TextView) itemView.findViewById(R.id.live_view_num);
        }
    }
}
