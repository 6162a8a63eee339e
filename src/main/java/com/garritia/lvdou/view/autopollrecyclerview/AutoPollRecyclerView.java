/*
 * Scrolls itself 2 pixels to the right every 16 ms through a Runnable that posts itself again.
 * canRun records whether auto-scroll is wanted; start sets it and stop clears it. running records
 * whether the task is posted. A touch clears only running, so lifting the finger restarts
 * scrolling while canRun is still set. Detaching from the window also pauses scrolling.
 */
package com.garritia.lvdou.view.autopollrecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动缓慢横向滚动的列表，按住时暂停
 */
public class AutoPollRecyclerView extends RecyclerView {

    private static final long TIME_AUTO_POLL = 16;
    private boolean running;
    private boolean canRun;

    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            // Each run posts the next one, so the chain ends as soon as either flag is cleared.
            if (running && canRun) {
                scrollBy(2, 0);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoPoll() {
        // Stopping first removes the posted task, so repeated calls do not leave two chains
        // running.
        if (running) {
            stop();
        }
        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void start() {
        startAutoPoll();
    }

    public void stop() {
        canRun = false;
        pauseAutoPoll();
    }

    private void pauseAutoPoll() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    pauseAutoPoll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (canRun) {
                    startAutoPoll();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseAutoPoll();
    }
}
