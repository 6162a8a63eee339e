/*
 * Collects views to spotlight, works out each one's rectangle relative to an anchor view, and
 * hands the list to a full-size HightLightView added over the anchor. Callers chain addHighLight
 * calls and then call show(). Positions are computed once, inside show, so show must come after
 * layout. A tap on the overlay runs the click callback and then removes the overlay unless
 * autoRemove(false) was set. next() asks the overlay for its next step and removes the overlay
 * when no step is left.
 */
package com.garritia.baseframe.view.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.baseframe.view.highlight.interfaces.HighLightInterface;
import com.garritia.baseframe.view.highlight.view.HightLightView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：在 anchor 上盖一层半透明遮罩，把要介绍的 View 挖亮，并在旁边放一段提示布局
 */
public class HighLight {

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /**
     * One spotlight entry: layoutId stays -1 when not set, and updateInfo fills in rectF and
     * marginInfo.
     */
    public static class ViewPosInfo {
        public int layoutId = -1;
        public RectF rectF;
        public MarginInfo marginInfo;
        public View view;
        public OnPosCallback onPosCallback;
        public LightShape lightShape;
    }

    /**
     * 由被高亮区域算出提示布局的位置
     *
     * @param rightMargin  高亮区域右边到 anchor 右边的距离
     * @param bottomMargin 高亮区域下边到 anchor 下边的距离
     */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface LightShape {
        void shape(Canvas canvas, RectF rectF);
    }

    private final Context context;
    private View anchor;
    private final List<ViewPosInfo> viewRects = new ArrayList<>();
    private HightLightView hightLightView;
    private boolean autoRemove = true;
    private boolean next;
    private HighLightInterface.OnClickCallback clickCallback;

    public HighLight(Context context) {
        this.context = context;
        // The context must be an Activity; by default the anchor is the activity's content view.
        this.anchor = ((Activity) context).findViewById(android.R.id.content);
    }

    public HighLight anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        // The anchor is cast to ViewGroup here, so a custom anchor must be one. Ids not found
        // under it are looked up in the whole activity.
        View view = ((ViewGroup) anchor).findViewById(viewId);
        if (view == null) {
            view = ((Activity) context).findViewById(viewId);
        }
        return addHighLight(view, decorLayoutId, onPosCallback, lightShape);
    }

    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        // A null view, such as an id that matched nothing, is skipped without error.
        if (view == null) {
            return this;
        }
        ViewPosInfo info = new ViewPosInfo();
        info.layoutId = decorLayoutId;
        info.view = view;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        viewRects.add(info);
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    /**
     * 逐个显示各个高亮，点击时由 next() 翻到下一个
     */
    public HighLight enableNext() {
        this.next = true;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public HightLightView getHightLightView() {
        return hightLightView;
    }

    /**
     * 算出每个高亮区域在 anchor 中的位置和提示布局的边距
     */
    private void updateInfo() {
        int[] anchorLoc = new int[2];
        // Window coordinates minus the anchor's give anchor-relative ones. A 50x40 view at (100,
        // 300) under an anchor at (0, 200) gets the rect (100, 100, 150, 140).
        anchor.getLocationInWindow(anchorLoc);
        for (ViewPosInfo info : viewRects) {
            int[] loc = new int[2];
            info.view.getLocationInWindow(loc);
            float left = loc[0] - anchorLoc[0];
            float top = loc[1] - anchorLoc[1];
            info.rectF = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
            // A fresh MarginInfo each time keeps margins from an earlier show out of the new
            // layout.
            info.marginInfo = new MarginInfo();
            if (info.onPosCallback != null) {
                // For a 1080x1920 anchor, that rect passes right and bottom distances of 930 and
                // 1780 to the callback.
                info.onPosCallback.getPos(anchor.getWidth() - info.rectF.right,
                        anchor.getHeight() - info.rectF.bottom, info.rectF, info.marginInfo);
            }
        }
    }

    public HighLight show() {
        // While an overlay is showing, further show calls do nothing.
        if (hightLightView != null) {
            return this;
        }
        updateInfo();
        hightLightView = new HightLightView(context, viewRects, next);
        hightLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
                if (autoRemove) {
                    remove();
                }
            }
        });
        // The overlay goes into the anchor itself when it is a ViewGroup, and otherwise into the
        // anchor's parent.
        ViewGroup parent = (ViewGroup) (anchor instanceof ViewGroup ? anchor : anchor.getParent());
        parent.addView(hightLightView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public HighLight next() {
        // When the overlay's own next() returns false, no step is left and the whole guide is
        // removed.
        if (hightLightView != null && !hightLightView.next()) {
            remove();
        }
        return this;
    }

    public HighLight remove() {
        if (hightLightView != null && hightLightView.getParent() != null) {
            ((ViewGroup) hightLightView.getParent()).removeView(hightLightView);
        }
        // The reference is cleared even when nothing is attached, so a later show() builds a fresh
        // overlay.
        hightLightView = null;
        return this;
    }
}
