/*
 * Flips an ImageView around its vertical axis while changing its picture. The first half turns the
 * view edge-on while it shows the back icon; the second half turns it forward again with the other
 * icon, overshooting before it settles. The flip takes twice the given duration.
 */
package com.garritia.lvdou.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public class RotationAnimator {

    public static void flipImageResources(final ImageView imageView, final long duration,
                                          final int backIconResId, final int rightIconResId) {
        ObjectAnimator back = ObjectAnimator.ofFloat(imageView, "rotationY", 0, 90);
        final ObjectAnimator right = ObjectAnimator.ofFloat(imageView, "rotationY", -90, 0);
        right.setInterpolator(new OvershootInterpolator(2));

        back.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setImageResource(backIconResId);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Swaps the image while the view is edge-on at 90 degrees, so the change is
                // hidden; the second half then runs from -90 back to 0.
                right.setDuration(duration).start();
                imageView.setImageResource(rightIconResId);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        back.setDuration(duration).start();
    }
}
