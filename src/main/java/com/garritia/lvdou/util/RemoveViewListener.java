/*
 * Keeps PathTransition.runningCount equal to the animations in progress. When one ends, it posts
 * removal of the target to the main handler instead of removing the view inside the animation
 * callback.
 */
package com.garritia.lvdou.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class RemoveViewListener implements Animation.AnimationListener {
    final PathTransition transition;
    final ViewGroup container;
    final View target;

    RemoveViewListener(PathTransition pathTransition, ViewGroup viewGroup, View view) {
        this.transition = pathTransition;
        this.container = viewGroup;
        this.target = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The count drops right away, while the removal runs later, so the count can fall before
        // the view leaves the container.
        this.transition.mainHandler.post(new RemoveViewRunnable(this));
        this.transition.runningCount.decrementAndGet();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.transition.runningCount.incrementAndGet();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
