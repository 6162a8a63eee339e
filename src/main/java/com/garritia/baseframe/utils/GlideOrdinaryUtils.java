/*
 * Completes a bitmap request built elsewhere by handling the result in a SimpleTarget rather than
 * Glide's ImageView target. On success, the bitmap is set when the view is an ImageView. On
 * failure, the same headerType/identity table as BaseFrameUtils picks a fallback avatar resource,
 * and any other view type is left untouched.
 */
package com.garritia.baseframe.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.R;

public class GlideOrdinaryUtils {
    public static void loadImage(final BitmapTypeRequest request, final Object view, final int headerType, final int identity) {
        request.dontAnimate()
                .skipMemoryCache(false)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The request's error drawable goes to the base target, but the view ends
                        // up with the resource chosen below.
                        super.onLoadFailed(e, errorDrawable);
                        if(view instanceof  ImageView) {
                            int placeholder = R.drawable.avatar_user_male;
                            if (headerType == 1) {
                                if (identity == 2) {
                                    placeholder = R.drawable.avatar_lawyer_male;
                                } else {
                                    placeholder = R.drawable.avatar_user_male;
                                }
                            }else if (headerType == 2) {
                                if (identity == 2) {
                                    placeholder = R.drawable.avatar_lawyer_female;
                                } else {
                                    placeholder = R.drawable.avatar_user_female;
                                }
                            }
                            ((ImageView) view).setImageResource(placeholder);
                        }

                    }
                });
    }
}
