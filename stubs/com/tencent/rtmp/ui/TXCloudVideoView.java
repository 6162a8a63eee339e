// Stand-in for Tencent's LiteAV SDK (not served): the area a pusher's preview or a player's
// picture goes to. No picture comes here, so it stays dark.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    private boolean cameraFront = true;
    private int renderMode;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setCameraFront(boolean front) {
        cameraFront = front;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
