// Stand-in for NotchScreenTool (com.smarx.notchlib, not served): what a notch query answers.
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
