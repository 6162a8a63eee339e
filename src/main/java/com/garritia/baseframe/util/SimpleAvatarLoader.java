/*
 * Loads a bitmap with centre crop and memory caching left on and puts it into the target as an
 * ImageView. On failure it shows a built-in avatar chosen by gender and role.
 */
package com.garritia.baseframe.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garritia.baseframe.R;

public class SimpleAvatarLoader {
    public static void loadAvatar(com.bumptech.glide.BitmapTypeRequest requestBuilder, final Object target, final int gender, final int role) {
        requestBuilder.centerCrop();
        requestBuilder.skipMemoryCache(false);
        requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                ((ImageView) target).setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                if (target instanceof ImageView) {
                    // Gender 1 or 2 picks the male or female image, and role 2 switches to the
                    // lawyer variant. Any other gender keeps avatar_user_male whatever the role,
                    // so gender 0 with role 2 still shows avatar_user_male.
                    int defaultResId = R.drawable.avatar_user_male;
                    if (gender == 1) {
                        if (role == 2) {
                            defaultResId = R.drawable.avatar_lawyer_male;
                        } else {
                            defaultResId = R.drawable.avatar_user_male;
                        }
                    } else if (gender == 2) {
                        if (role == 2) {
                            defaultResId = R.drawable.avatar_lawyer_female;
                        } else {
                            defaultResId = R.drawable.avatar_user_female;
                        }
                    }
                    ((ImageView) target).setImageResource(defaultResId);
                }
            }

        });
    }
}
