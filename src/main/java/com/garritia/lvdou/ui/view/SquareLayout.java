/*
 * Makes a RelativeLayout square, using the width it is offered as the side length for itself and
 * its children.
 */
package com.garritia.lvdou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //XXX 此处代码是为了调整子View的尺寸
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        //获取view的宽
        int childWidthSize = getMeasuredWidth();
        //获取view的高
        int childHeightSize = getMeasuredHeight();
        // 子视图的宽高设置为相同
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        // getDefaultSize gives the spec size for EXACTLY or AT_MOST and 0 for UNSPECIFIED. That
        // width is then passed as an EXACTLY spec for both axes, so an offer of 300 by 500
        // measures as 300 by 300. The earlier setMeasuredDimension is replaced by the one super
        // sets.
        super.onMeasure(childWidthSpec, childWidthSpec);
    }
}
