/*
 * Thin subclass of the library flow layout that adds only constructors. Each constructor chains to
 * the three-argument form, and all measuring and placement are inherited.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局：子 View 从左到右排列，一行放不下时换行（排法同 com.zhy.view.flowlayout.FlowLayout）
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
