/*
 * Adapts PointRoundDrawable to newer API levels. It gives views an outline that follows the
 * drawable's rounded destination rectangle, applies gravity with a fixed layout direction, and
 * passes the mipmap flag through to the bitmap.
 */
package com.garritia.baseframe.view.normalview;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;

/**
 * 用于兼容api21以上的
 */
public class PointRoundDrawable21 extends PointRoundDrawable
{
    protected PointRoundDrawable21(Resources res, Bitmap bitmap)
    {
        super(res, bitmap);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void getOutline(Outline outline)
    {
        // The destination rectangle is recomputed before it is read, so the outline does not use a
        // stale rectangle.
        updateDstRect();
        outline.setRoundRect(mDstRect, getCornerRadius());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    void gravityCompatApply(int gravity, int w, int h, Rect container, Rect outRect)
    {
        // Layout direction is fixed to left-to-right, so start and end gravity resolve as left and
        // right.
        Gravity.apply(gravity, w, h, container, outRect, View.LAYOUT_DIRECTION_LTR);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean hasMipMap()
    {
        return mBitmap != null && mBitmap.hasMipMap();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setMipMap(boolean mipMap)
    {
        // With no bitmap this is a no-op and nothing is invalidated.
        if (mBitmap != null)
        {
            mBitmap.setHasMipMap(mipMap);
            invalidateSelf();
        }
    }

}
