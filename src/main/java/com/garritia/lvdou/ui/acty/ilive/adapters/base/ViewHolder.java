/*
 * Row holder for RecyclerView that finds each child view by id once and keeps it in a SparseArray,
 * so binding the row again does not search the view tree. Each setter looks the view up through
 * getView, changes it and returns this, so calls can be chained.
 */
package com.garritia.lvdou.ui.acty.ilive.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 按 id 缓存子控件的 ViewHolder
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. An id not found in the row is stored as null and searched for again on the
     * next call.
     */
    private SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View convertView) {
        super(convertView);
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 文字为空时隐藏控件
     */
    public ViewHolder setTextVisible(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        // Empty or null text sets GONE, so the view also stops taking layout space.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView textView = getView(viewId);
        // colorRes is a resource id resolved through the row's resources, whereas
        // setBackgroundColor above takes a color value.
        textView.setTextColor(itemView.getResources().getColor(colorRes));
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
