/*
 * Adapts a list of Live items to a RecyclerView and switches to a separate row layout when the
 * list holds fewer than two entries. Each row view gets this adapter as its click listener when
 * created. bindView stores the row's position as the view tag, and onClick reads that tag back to
 * report the position to an optional OnLiveItemClickListener.
 */
package com.garritia.lvdou.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.utils.AppUtils;

import java.util.List;

public class MainPageLiveAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference; getItemCount and binding read this same list directly.
     */
    private List<Live> liveList;
    private OnLiveItemClickListener listener;

    public MainPageLiveAdapter(Context context, List<Live> liveList) {
        this.context = context;
        this.liveList = liveList;
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on list size, not on position, so every row shares it: a list of 1
        // gives type 1, which selects the single-item layout, while a list of 3 gives type 0 for
        // all three rows.
        return liveList.size() < 2 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates LiveViewHolder.
        liveViewHolder.bindView(position, liveList.get(position));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag is the Integer stored by bindView, so this is the position the row had when
            // it was last bound.
            listener.onItemClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        //只有一个直播时使用单独的布局
        if (viewType == 1){
            view = LayoutInflater.from(context).inflate(R.layout.item_homepage_live_onlyone, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.item_homepage_live, parent, false);
        }
        // Every row shares one listener, this adapter, and the rows are told apart by their tags
        // rather than by separate listeners.
        view.setOnClickListener(this);
        return new LiveViewHolder(view);
    }

    public void setOnItemClickListener(OnLiveItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnLiveItemClickListener {
        public void onItemClick(View v, int position);
    }

    private class LiveViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView liveCover;
        private TextView personOnline;
        private TextView liveTitle;
        private TextView name;
        private ImageView main_lable_img;

        public LiveViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void bindView(int position, Live live) {
            AppUtils.showRadiusImage(itemView.getContext(), liveCover, live.getCoverUrl());
            // Type 4 shows the label image and any other type hides it; both branches are needed
            // because a recycled holder keeps the visibility from its previous item.
            if (live.getType() == 4) {
                main_lable_img.setVisibility(View.VISIBLE);
            } else {
                main_lable_img.setVisibility(View.GONE);
            }
            liveTitle.setText(live.getTitle());
            name.setText(live.getPublisher().getNickName());
            personOnline.setText(live.getViewNum() + "人");
            // Read back in onClick; without it the cast to Integer there would find no tag.
            itemView.setTag(position);
        }

        private void initView() {
            liveCover = (RoundedImageView) itemView.findViewById(R.id.live_cover);
            personOnline = (TextView) itemView.findViewById(R.id.person_online);
            liveTitle = (TextView) itemView.findViewById(R.id.live_title);
            name = (TextView) itemView.findViewById(R.id.name);
            main_lable_img = (ImageView) itemView.findViewById(R.id.main_lable_img);
        }
    }
}
