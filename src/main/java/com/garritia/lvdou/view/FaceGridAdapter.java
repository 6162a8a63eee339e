/*
 * Supplies one page of the face grid: each FaceObject becomes an ImageView cell showing its
 * drawable resource. Cells are recycled through convertView, so size and padding are set only when
 * a new view is made, while the image is set again on every bind.
 */
package com.garritia.lvdou.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garritia.baseframe.util.DimenUtil;
import com.garritia.lvdou.view.view_model.FaceObject;

import java.util.ArrayList;

/**
 * 表情面板的一页
 */
class FaceGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FaceObject> faces;

    FaceGridAdapter(Context context, ArrayList<FaceObject> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public Object getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A recycled cell already has its padding and layout params, so only a fresh one needs
        // them. The 44 dp height minus 8 dp padding on top and bottom leaves 28 dp for the
        // picture.
        if (imageView == null) {
            imageView = new ImageView(context);
            int padding = DimenUtil.dp2px(context, 8);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 44)));
        }
        int resId = faces.get(position).getId();
        // An id of zero or below means the slot holds no face. Clearing the drawable stops a
        // recycled cell from still showing the face it had before.
        if (resId > 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
