/*
 * Glide helpers that centre-crop a bitmap and put it into a view or preference, one variant per
 * target style. The loaders that take gender and role fall back on failure to a built-in avatar:
 * gender 2 gives a female image and any other gender a male one, with role 2 giving the lawyer
 * variant only for gender 1 or 2. The two tagged loaders compare the tag captured at request time
 * with the view's current tag and drop the result when they differ.
 */
package com.garritia.baseframe.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.widget.ImageView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.view.normalview.RoundedImageView;

public class TaggedAvatarLoader {

    /**
     * No failure handler or memory-cache setting is added here, so Glide's defaults apply and a
     * failed load leaves the view unchanged.
     */
    public static void loadRoundAvatar(com.bumptech.glide.BitmapTypeRequest requestBuilder, final RoundedImageView target) {
        requestBuilder.centerCrop();
        requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                target.setImageBitmap(resource);
            }
        });
    }

    public static void loadAvatarOrIcon(com.bumptech.glide.BitmapTypeRequest requestBuilder, final Object target, final int gender, final int role) {
        requestBuilder.centerCrop();
        // true bypasses the memory cache, so each call decodes again from the disk cache or the
        // source instead of reusing a bitmap held in memory.
        requestBuilder.skipMemoryCache(true);
        requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                // RoundedImageView is tested first and gets the bitmap through
                // BitmapUtils.toAvatarBitmap. Other ImageViews and Preferences get a Drawable from
                // BitmapUtils.toDrawable, and any other target is left alone.
                if (target instanceof RoundedImageView) {
                    ((RoundedImageView) target).setImageBitmap(BitmapUtils.toAvatarBitmap(bitmap));
                } else {
                    Drawable drawable = BitmapUtils.toDrawable(bitmap);
                    if (target instanceof ImageView) {
                        ((ImageView) target).setImageDrawable(drawable);
                    } else if (target instanceof Preference) {
                        ((Preference) target).setIcon(drawable);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // The message only marks the failure; the exception itself is not logged.
                AppLog.info("showAvatar", " fail:");
                if (target instanceof ImageView) {
                    // Gender 1 with role 2 gives avatar_lawyer_male, gender 2 with role 1 gives
                    // avatar_user_female, and gender 0 with any role gives avatar_user_male.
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

    public static void loadAvatarWithTag(com.bumptech.glide.BitmapTypeRequest requestBuilder, final String tag, final Object target, final int gender, final int role) {
        requestBuilder.centerCrop();
        requestBuilder.skipMemoryCache(true);
        requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                if (target instanceof RoundedImageView) {
                    // Only update if the view's tag still matches
                    if (((RoundedImageView) target).getTag().equals(tag)) {
                        ((RoundedImageView) target).setImageBitmap(BitmapUtils.toAvatarBitmap(bitmap));
                    }
                    // Returning here keeps a RoundedImageView out of the branches below, whatever
                    // the tag check gave.
                    return;
                }

                Drawable drawable = BitmapUtils.toDrawable(bitmap);
                if (target instanceof ImageView) {
                    if (((ImageView) target).getTag().equals(tag)) {
                        ((ImageView) target).setImageDrawable(drawable);
                    }
                } else if (target instanceof Preference) {
                    ((Preference) target).setIcon(drawable);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                AppLog.info("showAvatar", " fail:");
                if (target instanceof ImageView) {
                    // The fallback is also skipped when the tag no longer matches, so a stale
                    // failure cannot overwrite an image set by a newer request.
                    if (((ImageView) target).getTag().equals(tag)) {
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
            }

        });
    }

    /**
     * Unlike loadAvatarWithTag, both view types get toAvatarBitmap, Preference targets are
     * ignored, and skipMemoryCache receives false.
     */
    public static void loadImageWithTag(com.bumptech.glide.BitmapTypeRequest requestBuilder, final String tag, final Object target, final int gender, final int role) {
        requestBuilder.centerCrop();
        // false keeps memory caching on, unlike the two loaders above.
        requestBuilder.skipMemoryCache(false);
        requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                if (target instanceof RoundedImageView) {
                    // Only update if the view's tag still matches
                    if (((RoundedImageView) target).getTag().equals(tag)) {
                        ((RoundedImageView) target).setImageBitmap(BitmapUtils.toAvatarBitmap(bitmap));
                    }
                    return;
                }

                if (target instanceof ImageView) {
                    if (((ImageView) target).getTag().equals(tag)) {
                        ((ImageView) target).setImageBitmap(BitmapUtils.toAvatarBitmap(bitmap));
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // This failure path logs nothing, unlike loadAvatarWithTag, but applies the same
                // tag check and the same gender and role choice.
                if (target instanceof ImageView) {
                    if (((ImageView) target).getTag().equals(tag)) {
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
            }

        });
    }
}
