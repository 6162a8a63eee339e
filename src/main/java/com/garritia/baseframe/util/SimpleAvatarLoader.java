package com.garritia.baseframe.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garritia.baseframe.R;

public class SimpleAvatarLoader {
    public static void loadAvatar(c.b.a.b_2 requestBuilder, final Object target, final int gender, final int role) {
        requestBuilder.c_5();
        requestBuilder.a_13(false);
        // On success, target is cast to ImageView without a check, so callers must pass an
        // ImageView. The failure handler checks first.
        requestBuilder.a(new c.b.a.r.h.g_2<Bitmap>() {

            @Override
            public void a(Bitmap bitmap, c.b.a.r.g.c_2<? super Bitmap> transition) {
                ((ImageView) target).setImageBitmap(bitmap);
            }

            @Override
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
                if (target instanceof ImageView) {
                    // For the fallback, gender 1 picks the male drawables, 2 the female ones, and
                    // role 2 the lawyer variant. Any other gender gets the male user avatar.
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
