/*
 * Shows a list of Media items, each row inflated from item_tag_detail_media with a rounded cover
 * image, a play icon and, when the adapter's type is 0, the media's tag name. The adapter itself
 * is the click listener for every row view: onCreateViewHolder attaches it, bindView stores the
 * row's position in the view's tag, and onClick reads that tag back and passes it to the
 * registered OnMediaItemClickListener, if any.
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
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LawyerListMediaAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The constructor replaces this empty list with the caller's list, so getItemCount and
     * onBindViewHolder read the list as passed in.
     */
    private List<Media> list = new ArrayList<>();
    /**
     * Only the value 0 shows the tag label in each row; any other value hides it.
     */
    private int type;

    private Context context;

    public LawyerListMediaAdapter(Context context, List<Media> medias, int type) {
        this.context = context;
        this.list = medias;
        this.type = type;
    }

    public interface OnMediaItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnMediaItemClickListener listener;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            // The Integer cast holds because bindView sets the position as the tag on every row
            // before it can be clicked; with no listener set, clicks are ignored.
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast is valid because onCreateViewHolder only ever creates MediaViewHolder, whatever
        // the viewType.
        MediaViewHolder mediaViewHolder = (MediaViewHolder)holder;
        mediaViewHolder.bindView(position, list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tag_detail_media, parent, false);

        // One listener serves all rows, so a row is told apart only by the tag set in bindView.
        view.setOnClickListener(this);
        return new MediaViewHolder(view);
    }

    public void setOnItemClickListener(OnMediaItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    private class MediaViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout leftItem;
        private RoundedImageView liveCoverLeft;
        private ImageView mediaPlayIv;
        private TextView media_tag_tv;


        public MediaViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, Media media) {
            //是否显示视频播放图标
            AppUtils.showRadiusImage(itemView.getContext(), liveCoverLeft, media.getCoverUrl());
            mediaPlayIv.setVisibility(View.VISIBLE);
            // The tag is rewritten on every bind so a recycled view reports its current position,
            // e.g. a view first bound at 0 and later rebound at 7 reports 7.
            itemView.setTag(position);

            if(type == 0) {
                media_tag_tv.setVisibility(View.VISIBLE);
                media_tag_tv.setText(media.getTagName());
            } else {
                // GONE rather than INVISIBLE, so the hidden label takes no space in the row.
                media_tag_tv.setVisibility(View.GONE);
            }
        }

        private void initView() {
            leftItem = (RelativeLayout) itemView.findViewById(R.id.left_item);
            liveCoverLeft = (RoundedImageView) itemView.findViewById(R.id.live_cover_left);
            mediaPlayIv = (ImageView) itemView.findViewById(R.id.media_play_iv);
            media_tag_tv = (TextView) itemView.findViewById(R.id.media_tag_tv);

        }
    }
}
