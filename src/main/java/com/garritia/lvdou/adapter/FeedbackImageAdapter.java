/*
 * BaseAdapter over a list of picked ImageItems that shows each one as an 80dp square,
 * center-cropped ImageView loaded from the item's path. The list is the caller's own object, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.garritia.lvdou.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garritia.baseframe.utils.DisplayUtil;
import com.garritia.lvdou.ui.WsxFeedBakAct;
import com.garritia.lvdou.ui.view.photo.ImageItem;
import com.garritia.lvdou.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 反馈里已选图片的缩略图
 */
public class FeedbackImageAdapter extends BaseAdapter {
    private final WsxFeedBakAct activity;
    /**
     * Same list object that was passed in; it is not copied.
     */
    private final ArrayList<ImageItem> images;

    public FeedbackImageAdapter(WsxFeedBakAct activity, ArrayList<ImageItem> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are the plain ImageViews created below, so the cast holds for views this
        // adapter made.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            // 80dp is converted to pixels, with AbsListView params because the parent is a
            // list-style view.
            int size = DisplayUtil.dip2px(activity, 80);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.display(activity, imageView, images.get(position).getPath());
        return imageView;
    }
}
