/*
 * Shows cover template images in a RecyclerView, one row per CoverTemplateList entry: each row is
 * inflated from view_publish_head_img and filled with the entry's cover URL through
 * AppUtils.showStyleImage.
 */
package com.garritia.lvdou.ui.adapter.publishlive;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.covertemplate.CoverTemplateList;
import com.garritia.lvdou.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishHeadImgAdapter extends RecyclerView.Adapter<PublishHeadImgAdapter.ViewHolder> {
    private List<CoverTemplateList> mList = new ArrayList<>();
    private Activity activity;

    /**
     * The list given here replaces the empty default and is kept by reference, so later edits to
     * it appear after the usual notify calls.
     */
    public PublishHeadImgAdapter(List<CoverTemplateList> l, Activity activity) {
        mList = l;
        this.activity = activity;
    }
    @Override
    public int getItemCount() {
        return mList.size();

    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled holder still shows the previous row's image, so each bind loads the cover URL
        // for this position again.
        AppUtils.showStyleImage(activity,holder.pub_head_item_bg,mList.get(position).getCoverUrl());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_publish_head_img, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView pub_head_item_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            pub_head_item_bg = (ImageView) itemView
                    .findViewById(R.id.pub_head_item_bg);
        }

    }
}
