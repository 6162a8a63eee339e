/*
 * While a finger is down on an ImageView, dims it with the fragment's negativeRotateFilter, and
 * clears the filter when the touch ends. Other views are left alone.
 */
package com.garritia.baseframe.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 按下图片时把它调暗，抬起或取消时恢复
 */
class FragmentTouchListener implements View.OnTouchListener {
    private final BaseFragment fragment;

    FragmentTouchListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof ImageView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((ImageView) v).setColorFilter(fragment.negativeRotateFilter);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ((ImageView) v).clearColorFilter();
                    break;
            }
        }
        // Returning false leaves the event unconsumed. UP and CANCEL therefore reach this listener
        // only if the view itself takes the DOWN, as a clickable view does.
        return false;
    }
}
