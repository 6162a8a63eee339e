/*
 * Watches layout passes of the activity's decor view and reports the keyboard as shown or hidden
 * only when that state flips. It judges by how much of the root view's height lies below the
 * visible frame.
 */
package com.garritia.lvdou.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起: 窗口可见区域比根视图矮出四分之一以上时认为键盘已弹出
 */
public class KeyboardUtil {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void setKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int keyboardHeight = root.getRootView().getHeight() - visible.bottom;
                // Example: a root 2000 high with a visible bottom of 1200 gives 800, which is
                // above 500, so the keyboard counts as shown.
                boolean nowShown = keyboardHeight > root.getRootView().getHeight() / 4;
                // shown starts false, so a keyboard that is hidden at the first layout reports
                // nothing; only changes call the listener.
                if (nowShown != shown) {
                    shown = nowShown;
                    if (shown) {
                        listener.onKeyboardShown(keyboardHeight);
                    } else {
                        listener.onKeyboardHidden(keyboardHeight);
                    }
                }
            }
        });
    }
}
