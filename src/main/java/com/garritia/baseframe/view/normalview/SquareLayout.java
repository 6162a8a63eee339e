/*
 * Makes a RelativeLayout square by measuring it with its width on both sides, so the final height
 * always follows the width and the height the parent offers is dropped.
 */
package com.garritia.baseframe.view.normalview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 功能 ：正方形控件
 **/
public class SquareLayout extends RelativeLayout{

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //使得宽高相等
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // getDefaultSize with a minimum of 0 returns the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so a 300 px wide slot gives a width of 300 here.
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        //高度和宽度一样
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        // The parent class measures the children against the square EXACTLY spec and sets the
        // final measured size again, so a 300 px width yields 300x300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
