/*
 * A grid that, while expanded (the default), measures itself tall enough to show every row at
 * once, so it can sit inside a scrolling parent without scrolling on its own. When not expanded it
 * measures like a plain GridView.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class NoScrollGridView extends GridView {

    /**
     * Read on every measure. setExpanded does not request a layout, so a change only shows after
     * the next measure.
     */
    boolean expanded = true;

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isExpanded()) {    
            // measure with the largest possible height so every row is shown
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // The measured height is written into the layout params so the parent lays the grid
            // out at full height. This needs layout params to exist, meaning the grid has a
            // parent.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
