/*
 * Removes the animated target from its container when RemoveViewListener runs it on the main
 * thread.
 */
package com.garritia.lvdou.util;

class RemoveViewRunnable implements Runnable {
    final RemoveViewListener listener;

    RemoveViewRunnable(RemoveViewListener removeViewListener) {
        this.listener = removeViewListener;
    }

    @Override
    public void run() {
        this.listener.container.removeView(this.listener.target);
    }
}
