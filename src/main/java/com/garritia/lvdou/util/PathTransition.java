/*
 * Animates a view along a wave path inside a container and removes it when the animation ends.
 * attachTo adds the target, gets a path from the inherited createWavePath using runningCount, and
 * starts a PathAnimation that moves, rotates, scales and fades the view. RemoveViewListener keeps
 * runningCount equal to the animations in flight and posts each removal to mainHandler.
 */
package com.garritia.lvdou.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.concurrent.atomic.AtomicInteger;

public class PathTransition extends WavePathFactory {

    /**
     * Shared with createWavePath; RemoveViewListener increments it at each animation start and
     * decrements it at each end.
     */
    final AtomicInteger runningCount;
    /**
     * Main-thread handler that RemoveViewListener posts view removals to.
     */
    Handler mainHandler;

    static class PathAnimation extends Animation {
        private float pathLength;
        private PathMeasure pathMeasure;
        private float rotation;
        private View target;

        public PathAnimation(Path path, float degree, View container, View target) {
            this.pathMeasure = new PathMeasure(path, false);
            this.pathLength = this.pathMeasure.getLength();
            this.target = target;
            this.rotation = degree;
            container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            Matrix matrix = t.getMatrix();
            // Flag 1 is PathMeasure.POSITION_MATRIX_FLAG, so the matrix only translates to the
            // point at that distance and does not turn with the path.
            this.pathMeasure.getMatrix(this.pathLength * interpolatedTime, matrix, 1);
            this.target.setRotation(this.rotation * interpolatedTime);
            // Phases are timed on a fixed 3000 scale of interpolatedTime rather than the set
            // duration: up to 1/15 of the run the scale grows from 0.2 to 1.1, up to 1/10 it eases
            // back to 1.0, then it stays at 1.0.
            float ms = 3000.0f * interpolatedTime;
            float scale = 1.0f;
            if (ms < 200.0f) {
                scale = PathTransition.interpolate(interpolatedTime, 0.0d, 0.06666667014360428d, 0.20000000298023224d, 1.100000023841858d);
            } else if (ms < 300.0f) {
                scale = PathTransition.interpolate(interpolatedTime, 0.06666667014360428d, 0.10000000149011612d, 1.100000023841858d, 1.0d);
            }
            this.target.setScaleX(scale);
            this.target.setScaleY(scale);
            t.setAlpha(1.0f - interpolatedTime);
        }
    }

    public PathTransition(WavePathFactory.WaveConfig config) {
        super(config);
        this.runningCount = new AtomicInteger(0);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Maps ms linearly from [start,end] onto [from,to]; e.g. ms 1/30 in [0,1/15] onto [0.2,1.1]
     * gives 0.65.
     */
    private static float interpolate(double ms, double start, double end, double from, double to) {
        return (float) ((((ms - start) / (end - start)) * (to - from)) + from);
    }

    @Override
    public void attachTo(final View target, final ViewGroup container) {
        // The target's width and height come from config.startDelay and config.endDelay.
        container.addView(target, new ViewGroup.LayoutParams(this.config.startDelay, this.config.endDelay));
        Path path = createWavePath(this.runningCount, container, 2);
        PathAnimation animation = new PathAnimation(path, randomOffset(), container, target);
        // The duration in milliseconds is taken from config.lineCount.
        animation.setDuration(this.config.lineCount);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new RemoveViewListener(this, container, target));
        animation.setInterpolator(new LinearInterpolator());
        target.startAnimation(animation);
    }
}
