/*
 * Extends the id-caching ViewHolder with access to the row view and a chained text setter that
 * hides the view when the text is empty.
 */
package com.garritia.lvdou.ui.acty.ilive.adapter.base;

import android.view.View;

import com.garritia.lvdou.ui.acty.ilive.adapters.base.ViewHolder;

/**
 * 列表项的ViewHolder，按id缓存子View (即 adapters.base.ViewHolder，用这里的名字)
 */
public class BaseLiveViewHolder extends ViewHolder {

    public BaseLiveViewHolder(View itemView) {
        super(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 文字为空时隐藏
     */
    public BaseLiveViewHolder setOptionalText(int viewId, String text) {
        // Returns this class rather than ViewHolder, so a chain of calls can go on with this
        // class's methods.
        setTextVisible(viewId, text);
        return this;
    }
}
