// Stand-in for Tencent's ILive SDK (not served): the video area of a room. View 0 fills it, views
// 1 to 9 are small views in a column at its left or right side; each is bound to a member id.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Binds ten plain views to member ids and lays out those showing; no video is drawn, only the
 * black AVVideoView areas.
 */
public class AVRootView extends FrameLayout {

    public static final int MAX_VIEW = 10;
    public static final int LAYOUT_GRAVITY_LEFT = 0;
    public static final int LAYOUT_GRAVITY_TOP = 1;
    public static final int LAYOUT_GRAVITY_RIGHT = 2;

    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final AVVideoView[] views = new AVVideoView[MAX_VIEW];
    private onSubViewCreatedListener subCreatedListener;
    private boolean autoOrientation = true;
    private boolean localFullScreen = true;
    private int gravity = LAYOUT_GRAVITY_RIGHT;
    private int subMarginX;
    private int subMarginY;
    private int subPadding;
    private int subWidth;
    private int subHeight;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIEW; i++) {
            views[i] = new AVVideoView(context);
            views[i].setVisibility(i == 0 ? View.VISIBLE : View.GONE);
            addView(views[i]);
        }
    }

    /** The sub views exist once the root view is on screen; the listener set last hears of it. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (subCreatedListener != null) {
            subCreatedListener.onSubViewCreated();
        }
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        subCreatedListener = listener;
    }

    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < MAX_VIEW ? views[index] : null;
    }

    /**
     * Stored only; nothing in this stub reads it.
     */
    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    /**
     * Stored only; the local video is not moved here.
     */
    public void setLocalFullScreen(boolean localFullScreen) {
        this.localFullScreen = localFullScreen;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    public void setSubMarginX(int subMarginX) {
        this.subMarginX = subMarginX;
        requestLayout();
    }

    public void setSubMarginY(int subMarginY) {
        this.subMarginY = subMarginY;
        requestLayout();
    }

    public void setSubPadding(int subPadding) {
        this.subPadding = subPadding;
        requestLayout();
    }

    public void setSubWidth(int subWidth) {
        this.subWidth = subWidth;
        requestLayout();
    }

    public void setSubHeight(int subHeight) {
        this.subHeight = subHeight;
        requestLayout();
    }

    public boolean bindIdAndView(int index, int videoSrcType, String identifier) {
        if (index < 0 || index >= MAX_VIEW) {
            return false;
        }
        views[index].identifier = identifier;
        views[index].videoSrcType = videoSrcType;
        return true;
    }

    private int findView(String identifier, int videoSrcType) {
        for (int i = 0; i < MAX_VIEW; i++) {
            if (identifier != null && identifier.equals(views[i].identifier) && views[i].videoSrcType == videoSrcType) {
                return i;
            }
        }
        return -1;
    }

    /** Shows (or hides) the member's video place, taking the first free place if it has none. */
    public boolean renderVideoView(boolean render, String identifier, int videoSrcType, boolean autoLayout) {
        int index = findView(identifier, videoSrcType);
        if (index < 0) {
            if (!render) {
                return false;
            }
            for (int i = 0; i < MAX_VIEW && index < 0; i++) {
                if (views[i].identifier == null) {
                    index = i;
                }
            }
            if (index < 0) {
                return false;
            }
            bindIdAndView(index, videoSrcType, identifier);
        }
        views[index].rendering = render;
        updateVisibility(index);
        return true;
    }

    public void closeUserView(String identifier, int videoSrcType, boolean autoLayout) {
        int index = findView(identifier, videoSrcType);
        if (index >= 0) {
            views[index].rendering = false;
            updateVisibility(index);
        }
    }

    public void swapVideoView(int index1, int index2) {
        if (index1 < 0 || index2 < 0 || index1 >= MAX_VIEW || index2 >= MAX_VIEW || index1 == index2) {
            return;
        }
        AVVideoView a = views[index1];
        AVVideoView b = views[index2];
        String identifier = a.identifier;
        int videoSrcType = a.videoSrcType;
        boolean rendering = a.rendering;
        a.identifier = b.identifier;
        a.videoSrcType = b.videoSrcType;
        a.rendering = b.rendering;
        b.identifier = identifier;
        b.videoSrcType = videoSrcType;
        b.rendering = rendering;
        updateVisibility(index1);
        updateVisibility(index2);
    }

    private void updateVisibility(int index) {
        views[index].setVisibility(index == 0 || views[index].rendering ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        views[0].layout(0, 0, width, height);
        // Without a set size, a sub view is a quarter of the root, e.g. 270 wide in a 1080 wide
        // root.
        int w = subWidth > 0 ? subWidth : width / 4;
        int h = subHeight > 0 ? subHeight : height / 4;
        int slot = 0;
        for (int i = 1; i < MAX_VIEW; i++) {
            if (views[i].getVisibility() == View.GONE) {
                continue;
            }
            int x;
            int y;
            if (gravity == LAYOUT_GRAVITY_TOP) {
                x = subMarginX + slot * (w + subPadding);
                y = subMarginY;
            } else {
                x = gravity == LAYOUT_GRAVITY_LEFT ? subMarginX : width - subMarginX - w;
                y = subMarginY + slot * (h + subPadding);
            }
            views[i].layout(x, y, x + w, y + h);
            slot++;
        }
    }
}
