/*
 * Flips an ImageView around its vertical axis in two halves and swaps its image in between. The
 * first animator turns the view from 0 to 90 degrees, showing enterImageResource as it starts.
 * When it ends, outImageResource is set and the second animator swings the view from -90 back to
 * 0. Each half lasts duration, so a full flip takes twice that.
 */
package com.garritia.lvdou.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public class AnimationUtil {
    public static void FlipAnimatorXViewShow(final ImageView imageView, final long duration, final int enterImageResource, final int outImageResource) {
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(imageView, "rotationY", 0f, 90f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(imageView, "rotationY", -90f, 0f);
        // A tension of 2 makes the return half swing past 0 degrees before it settles.
        oa2.setInterpolator(new OvershootInterpolator(2f));
        oa1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                imageView.setImageResource(enterImageResource);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                oa2.setDuration(duration).start();
                // The view is edge-on at 90 degrees here, so the image change is hidden, and the
                // view comes back from -90 with the new picture.
                imageView.setImageResource(outImageResource);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa1.setDuration(duration).start();
    }
}
