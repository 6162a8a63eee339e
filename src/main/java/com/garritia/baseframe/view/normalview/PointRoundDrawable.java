/*
 * Abstract drawable that draws a bitmap inside its bounds with rounded corners. Subclasses supply
 * gravityCompatApply, which computes the destination rect from the gravity and the density-scaled
 * bitmap size. updateDstRect runs it lazily when the gravity or bounds have changed, then maps the
 * BitmapShader onto that rect. draw fills a round rect with the shader-backed paint, and uses a
 * plain drawBitmap when the paint has no shader.
 */
package com.garritia.baseframe.view.normalview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * 圆角位图 Drawable：位图按 gravity 放进边界，按圆角半径裁剪
 */
public abstract class PointRoundDrawable extends Drawable {

    /**
     * May be null. In that case draw does nothing and both intrinsic sizes are -1.
     */
    final Bitmap mBitmap;
    final Rect mDstRect = new Rect();
    private final RectF mDstRectF = new RectF();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final BitmapShader mBitmapShader;
    private final Matrix mShaderMatrix = new Matrix();
    private final int mTargetDensity;
    private int mGravity = Gravity.FILL;
    private float mCornerRadius;
    /**
     * Dirty flag. It is set by setGravity and by bounds changes, and cleared once the destination
     * rect has been recomputed.
     */
    private boolean mApplyGravity = true;

    protected PointRoundDrawable(Resources res, Bitmap bitmap) {
        // Without Resources, 160 dpi is used as the target density.
        mTargetDensity = res != null ? res.getDisplayMetrics().densityDpi : 160;
        mBitmap = bitmap;
        // CLAMP extends the edge pixels beyond the bitmap rather than tiling it.
        mBitmapShader = bitmap != null
                ? new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null;
        mPaint.setAntiAlias(true);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        // Puts the shader on the paint, so draw takes the round-rect path.
        mPaint.setShader(mBitmapShader);
        invalidateSelf();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        mApplyGravity = true;
        invalidateSelf();
    }

    abstract void gravityCompatApply(int gravity, int w, int h, Rect container, Rect outRect);

    public abstract boolean hasMipMap();

    public abstract void setMipMap(boolean mipMap);

    void updateDstRect() {
        if (mApplyGravity && mBitmap != null) {
            // Uses the scaled size. A bitmap of density 160 and width 100 measures 200 at a 320
            // dpi target.
            gravityCompatApply(mGravity, mBitmap.getScaledWidth(mTargetDensity),
                    mBitmap.getScaledHeight(mTargetDensity), getBounds(), mDstRect);
            mDstRectF.set(mDstRect);
            if (mBitmapShader != null) {
                // Translating and then pre-scaling maps bitmap pixels onto the rect. A 100x100
                // bitmap in a 200x150 rect at (10,20) is scaled by 2 and 1.5, then shifted by
                // (10,20).
                mShaderMatrix.setTranslate(mDstRectF.left, mDstRectF.top);
                mShaderMatrix.preScale(mDstRectF.width() / mBitmap.getWidth(),
                        mDstRectF.height() / mBitmap.getHeight());
                mBitmapShader.setLocalMatrix(mShaderMatrix);
                mPaint.setShader(mBitmapShader);
            }
            mApplyGravity = false;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // New bounds invalidate the destination rect, which is recomputed on the next draw.
        mApplyGravity = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        updateDstRect();
        // The shader path clips to the rounded corners. A corner radius of 0 draws square corners.
        if (mPaint.getShader() == null) {
            canvas.drawBitmap(mBitmap, null, mDstRect, mPaint);
        } else {
            canvas.drawRoundRect(mDstRectF, mCornerRadius, mCornerRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, because rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap == null ? -1 : mBitmap.getScaledWidth(mTargetDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? -1 : mBitmap.getScaledHeight(mTargetDensity);
    }
}
