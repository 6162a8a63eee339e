/*
 * Full-screen guide overlay built from a list of ViewPosInfo entries. In step mode (next true),
 * the constructor calls next() to show the first entry, and each later next() swaps the tip layout
 * and redraws. Otherwise every entry's tip is added at once. onDraw fills an offscreen bitmap with
 * the mask colour and lets each entry's light shape draw its rectangle on it. It then copies that
 * bitmap onto the view.
 */
package com.garritia.baseframe.view.highlight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garritia.baseframe.view.highlight.HighLight;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导遮罩：画半透明底色，挖出高亮区域，按位置放入提示布局
 */
public class HightLightView extends FrameLayout {

    private static final int MASK_COLOR = 0xCC000000;

    private final List<HighLight.ViewPosInfo> viewRects;
    private final boolean next;
    /**
     * Index of the shown entry in step mode. It is -1 before the first next(), so the
     * constructor's call moves it to 0.
     */
    private int position = -1;

    public HightLightView(Context context, List<HighLight.ViewPosInfo> viewRects, boolean next) {
        super(context);
        // The list is copied, so positions stay fixed if the caller's list changes later.
        this.viewRects = new ArrayList<>(viewRects);
        this.next = next;
        // FrameLayout skips onDraw by default, and the mask is painted there, so drawing must be
        // enabled.
        setWillNotDraw(false);
        // Clickable, so touches on the mask are consumed here instead of reaching the views
        // beneath.
        setClickable(true);
        if (next) {
            next();
        } else {
            for (HighLight.ViewPosInfo info : this.viewRects) {
                addTip(info);
            }
        }
    }

    /**
     * 换到下一个高亮，已是最后一个时返回 false
     */
    public boolean next() {
        // With three entries, position 2 gives 3 >= 3 and returns false. An empty list returns
        // false on the first call, so no tip is ever shown.
        if (position + 1 >= viewRects.size()) {
            return false;
        }
        position++;
        // Drops the previous tip so that only the current entry's layout remains.
        removeAllViews();
        addTip(viewRects.get(position));
        invalidate();
        return true;
    }

    public HighLight.ViewPosInfo getCurentViewPosInfo() {
        if (next) {
            return position >= 0 && position < viewRects.size() ? viewRects.get(position) : null;
        }
        // In all-at-once mode only the first entry is reported, even though every entry is drawn.
        return viewRects.isEmpty() ? null : viewRects.get(0);
    }

    private void addTip(HighLight.ViewPosInfo info) {
        // Entries without a layout id still have their shape drawn, but get no tip view.
        if (info.layoutId <= 0) {
            return;
        }
        View tip = LayoutInflater.from(getContext()).inflate(info.layoutId, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        HighLight.MarginInfo margin = info.marginInfo;
        if (margin != null) {
            params.leftMargin = (int) margin.leftMargin;
            params.topMargin = (int) margin.topMargin;
            params.rightMargin = (int) margin.rightMargin;
            params.bottomMargin = (int) margin.bottomMargin;
            // A non-zero right or bottom margin anchors the tip to that edge instead of the
            // top-left. For example, bottomMargin 100 places it 100 px above the bottom edge.
            if (margin.rightMargin != 0) {
                params.gravity |= android.view.Gravity.RIGHT;
            }
            if (margin.bottomMargin != 0) {
                params.gravity |= android.view.Gravity.BOTTOM;
            }
        }
        addView(tip, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // createBitmap rejects a zero size, so nothing is drawn before the first layout.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // A new bitmap is made every frame and recycled once it has been copied to the canvas.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(mask);
        maskCanvas.drawColor(MASK_COLOR);
        // Step mode draws only the current entry's shape. The other mode draws every entry with a
        // shape and a rect.
        if (next) {
            HighLight.ViewPosInfo info = getCurentViewPosInfo();
            if (info != null && info.lightShape != null && info.rectF != null) {
                info.lightShape.shape(maskCanvas, info.rectF);
            }
        } else {
            for (HighLight.ViewPosInfo info : viewRects) {
                if (info.lightShape != null && info.rectF != null) {
                    info.lightShape.shape(maskCanvas, info.rectF);
                }
            }
        }
        canvas.drawBitmap(mask, 0, 0, null);
        mask.recycle();
    }
}
