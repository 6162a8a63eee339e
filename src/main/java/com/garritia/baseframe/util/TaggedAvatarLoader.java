package com.garritia.baseframe.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.widget.ImageView;

import com.garritia.baseframe.R;
import com.garritia.baseframe.view.normalview.RoundedImageView;

public class TaggedAvatarLoader {

    /**
     * The bitmap is applied directly, with no tag check and no fallback image chosen here.
     */
    public static void loadRoundAvatar(c.b.a.b_2 requestBuilder, final RoundedImageView target) {
        requestBuilder.c_5();
        requestBuilder.a(new c.b.a.r.h.g_2<Bitmap>() {
            @Override
            public void a(Bitmap resource, c.b.a.r.g.c_2<? super Bitmap> transition) {
                target.setImageBitmap(resource);
            }
        });
    }

    public static void loadAvatarOrIcon(c.b.a.b_2 requestBuilder, final Object target, final int gender, final int role) {
        requestBuilder.c_5();
        requestBuilder.a_13(true);
        requestBuilder.a(new c.b.a.r.h.g_2<Bitmap>() {
            @Override
            public void a(Bitmap bitmap, c.b.a.r.g.c_2<? super Bitmap> transition) {
                // RoundedImageView is tested first so it gets toAvatarBitmap rather than the plain
                // drawable. Preference targets get the icon but no fallback on failure.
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
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
                AppLog.info("showAvatar", " fail:");
                if (target instanceof ImageView) {
                    // Same gender and role mapping as SimpleAvatarLoader. Targets that are not
                    // ImageViews are left as they are.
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

    /**
     * The tag comparison drops results for a view that has since been given another tag. The
     * view's tag must be set before the load starts, or getTag() returns null and equals throws.
     * Preference targets are updated without any tag check.
     */
    public static void loadAvatarWithTag(c.b.a.b_2 requestBuilder, final String tag, final Object target, final int gender, final int role) {
        requestBuilder.c_5();
        requestBuilder.a_13(true);
        requestBuilder.a(new c.b.a.r.h.g_2<Bitmap>() {
            @Override
            public void a(Bitmap bitmap, c.b.a.r.g.c_2<? super Bitmap> transition) {
                if (target instanceof RoundedImageView) {
                    // Only update if the view's tag still matches
                    if (((RoundedImageView) target).getTag().equals(tag)) {
                        ((RoundedImageView) target).setImageBitmap(BitmapUtils.toAvatarBitmap(bitmap));
                    }
                    // Handling ends here for RoundedImageView whether or not the tag matched, so
                    // it never reaches the drawable path.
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
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
                AppLog.info("showAvatar", " fail:");
                if (target instanceof ImageView) {
                    // The fallback is also skipped once the tag has moved on.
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
     * ignored, and a_13 receives false.
     */
    public static void loadImageWithTag(c.b.a.b_2 requestBuilder, final String tag, final Object target, final int gender, final int role) {
        requestBuilder.c_5();
        requestBuilder.a_13(false);
        requestBuilder.a(new c.b.a.r.h.g_2<Bitmap>() {
            @Override
            public void a(Bitmap bitmap, c.b.a.r.g.c_2<? super Bitmap> transition) {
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
            public void a(Exception e, Drawable errorDrawable) {
                super.a(e, errorDrawable);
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
