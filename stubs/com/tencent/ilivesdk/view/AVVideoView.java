// Stand-in for Tencent's ILive SDK (not served): one video place in an AVRootView. No video is
// carried here, so it shows a dark area for the member bound to it while that member renders.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class AVVideoView extends View {

    String identifier;
    int videoSrcType;
    boolean rendering;
    private boolean rotate = true;
    private GestureDetector gestureDetector;

    public AVVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureDetector = listener == null ? null : new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null && rendering) {
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
