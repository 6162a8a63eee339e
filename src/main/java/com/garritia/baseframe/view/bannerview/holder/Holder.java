/*
 * ConvenientBanner makes a new holder per page, calling createView and then UpdateUI with the data
 * index.
 */
package com.garritia.baseframe.view.bannerview.holder;

import android.content.Context;
import android.view.View;

/**
 * 一页轮播的视图：createView 创建一次，UpdateUI 绑定该页的数据
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
