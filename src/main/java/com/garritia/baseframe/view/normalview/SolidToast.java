/*
 * Builds a full-width TextView with a coloured background and adds it to the activity's content
 * view at the given gravity. The view is removed after DURATION. Instances come from the make
 * factories, and setBackgroundColorId can change the colour before show.
 */
package com.garritia.baseframe.view.normalview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 在页面顶部或底部显示一条纯色提示，2 秒后移除
 */
public class SolidToast {

    private static final long DURATION = 2000L;

    private final Activity activity;
    private final TextView textView;
    private final int gravity;

    private SolidToast(Activity activity, CharSequence message, int gravity) {
        this.activity = activity;
        this.gravity = gravity;
        textView = new TextView(activity);
        textView.setText(message);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        // 12 dp of padding, converted to pixels by the screen density.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackgroundColor(0xCC333333);
    }

    public static SolidToast make(Activity activity, String message, int gravity) {
        return new SolidToast(activity, message, gravity);
    }

    public static SolidToast make(Activity activity, int resId, int gravity) {
        return new SolidToast(activity, activity.getString(resId), gravity);
    }

    public SolidToast setBackgroundColorId(int colorId) {
        textView.setBackgroundColor(activity.getResources().getColor(colorId));
        return this;
    }

    public void show() {
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Without a content view the toast is silently not shown.
        if (content == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        content.addView(textView, params);
        // Removal is posted on the toast view's own queue, 2000 ms after it is added.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(textView);
            }
        }, DURATION);
    }
}
