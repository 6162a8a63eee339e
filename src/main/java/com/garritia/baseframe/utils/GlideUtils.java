/*
 * Static helpers that run a Glide bitmap request into a SimpleTarget and place the result by hand
 * on an ImageView, RoundedImageView or Preference, so the caller passes an already-built request
 * and the target as a plain Object. On success the bitmap goes through DrawableUtils before
 * display, except in loadRadiusImage. On failure an ImageView gets a placeholder drawable picked
 * from type and gender. The tag-taking variants only touch an ImageView whose current tag equals
 * the given tag, so a view reused for a newer request ignores late results of an older one.
 */
package com.garritia.baseframe.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garritia.baseframe.R;
import com.garritia.baseframe.view.normalview.RoundedImageView;

public class GlideUtils {

    /**
     * 加载圆形图片
     * @param builder
     * @param view
     * @param type
     * @param gender
     */
    public static void loadCircleImage(BitmapTypeRequest builder, final Object view, final int type, final int gender) {
            // dontAnimate and skipMemoryCache(true) mean no transition and no memory-cache read or
            // write for this request. Because a SimpleTarget receives the Bitmap rather than a
            // view, the callbacks below must apply it themselves.
            builder.dontAnimate().skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    LogUtils.i("showAvatar"," fail:");
                    // Placeholder choice, traced: type 1 with gender 2 gives avatar_lawyer_male,
                    // type 2 with gender 2 gives avatar_lawyer_female, and type 2 with any other
                    // gender gives avatar_user_female. Every other combination, such as type 1
                    // with gender 1 or type 0, gives avatar_user_male. A Preference or any other
                    // non-ImageView target is left as it was.
                    if (view instanceof ImageView) {//icon失败, 加载默认头像
                        // This starting value is overwritten on every branch below.
                        int drawableId = R.drawable.avatar_user_male;
                        if(type == 1) {
                            if(gender == 2) {
                                drawableId = R.drawable.avatar_lawyer_male;
                            } else {
                                drawableId = R.drawable.avatar_user_male;
                            }
                        }else if(type == 2) {
                            if(gender == 2) {
                                drawableId = R.drawable.avatar_lawyer_female;
                            } else {
                                drawableId = R.drawable.avatar_user_female;
                            }
                        }else {
                            drawableId = R.drawable.avatar_user_male;
                        }
                        ImageView imageView = (ImageView) view;
                        imageView.setImageResource(drawableId);
                    }
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Checked before the generic ImageView case. A RoundedImageView gets the
                    // Bitmap from roundBitmap through setImageBitmap, while other targets get the
                    // Drawable from roundedBitmap.
                    if (view instanceof RoundedImageView) { // RoundedImageView单独处理
                        ((RoundedImageView) view).setImageBitmap(DrawableUtils.roundBitmap(resource));
                    } else {
                        // Built before the target type is tested, so it is computed even when view
                        // is neither an ImageView nor a Preference.
                        Drawable circularDrawable = DrawableUtils.roundedBitmap(resource);
                        if (view instanceof ImageView) {
                            ImageView imageView = (ImageView) view;
                            imageView.setImageDrawable(circularDrawable);
                        } else if (view instanceof Preference) {
                            ((Preference) view).setIcon(circularDrawable);
                        }
                    }
                }
            });
    }

    /**
     * 加载圆形图片，不需要Bitmap缓存
     * @param tag 图片的标签，用来判断两次请求是否相等
     */
    public static void loadCircleImage(BitmapTypeRequest builder, final String tag, final Object view, final int type, final int gender) {
        // Same request setup and callbacks as the overload above, plus a tag check. The caller
        // must set the view's tag to tag before calling, since getTag() is dereferenced in both
        // callbacks.
        builder.dontAnimate().skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                LogUtils.i("showAvatar"," fail:");
                // Example: a list row tagged "a" is rebound and retagged "b". When the request for
                // "a" later fails, getTag() returns "b", so the row keeps b's image instead of
                // being given a's placeholder.
                if (view instanceof ImageView && ((ImageView) view).getTag().equals(tag)) {//icon失败, 加载默认头像
                    int drawableId = R.drawable.avatar_user_male;
                    if(type == 1) {
                        if(gender == 2) {
                            drawableId = R.drawable.avatar_lawyer_male;
                        } else {
                            drawableId = R.drawable.avatar_user_male;
                        }
                    }else if(type == 2) {
                        if(gender == 2) {
                            drawableId = R.drawable.avatar_lawyer_female;
                        } else {
                            drawableId = R.drawable.avatar_user_female;
                        }
                    }else {
                        drawableId = R.drawable.avatar_user_male;
                    }
                    ImageView imageView = (ImageView) view;
                    imageView.setImageResource(drawableId);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (view instanceof RoundedImageView) { // RoundedImageView单独处理
                    if (((RoundedImageView) view).getTag().equals(tag)) {
                        ((RoundedImageView) view).setImageBitmap(DrawableUtils.roundBitmap(resource));
                    }
                } else {
                    // A Preference has no tag check here and always receives the icon.
                    Drawable circularDrawable = DrawableUtils.roundedBitmap(resource);
                    if (view instanceof ImageView) {
                        ImageView imageView = (ImageView) view;
                        if (imageView.getTag().equals(tag)) {
                            imageView.setImageDrawable(circularDrawable);
                        }
                    } else if (view instanceof Preference) {
                        ((Preference) view).setIcon(circularDrawable);
                    }
                }
            }
        });
    }

    /**
     * 加载图片，带tag验证
     * @param builder
     * @param tag        //图片的标签，用来判断两次请求是否相等
     * @param view
     * @param type
     * @param gender
     */
    public static void loadImage(BitmapTypeRequest builder, final String tag, final Object view, final int type, final int gender) {
        // Unlike both loadCircleImage overloads, skipMemoryCache(false) lets Glide reuse this
        // bitmap from its memory cache.
        builder.dontAnimate().skipMemoryCache(false).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Same type/gender placeholder table as in loadCircleImage, but without the log
                // call.
                if (view instanceof  ImageView && ((ImageView) view).getTag().equals(tag)) {
                    //icon失败, 加载默认头像
                    int drawableId = R.drawable.avatar_user_male;
                    if(type == 1) {
                        if(gender == 2) {
                            drawableId = R.drawable.avatar_lawyer_male;
                        } else {
                            drawableId = R.drawable.avatar_user_male;
                        }
                    }else if(type == 2) {
                        if(gender == 2) {
                            drawableId = R.drawable.avatar_lawyer_female;
                        } else {
                            drawableId = R.drawable.avatar_user_female;
                        }
                    }else {
                        drawableId = R.drawable.avatar_user_male;
                    }
                    ImageView imageView = (ImageView) view;
                    imageView.setImageResource(drawableId);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (view instanceof RoundedImageView) { // RoundedImageView单独处理
                    if (((RoundedImageView) view).getTag().equals(tag)) {
                        ((RoundedImageView) view).setImageBitmap(DrawableUtils.roundBitmap(resource));//将图片变成圆形
                    }
                } else {
                    // A plain ImageView here also gets roundBitmap through setImageBitmap, not the
                    // roundedBitmap Drawable. A Preference target is ignored.
                    if (view instanceof ImageView && ((ImageView) view).getTag().equals(tag)) {
                        ((ImageView) view).setImageBitmap(DrawableUtils.roundBitmap(resource));//将图片变成圆形
                    }
                }
            }
        });
    }

    /**
     * 加载圆角图片
     * @param builder
     * @param view
     */
    public static void loadRadiusImage(BitmapTypeRequest builder, final RoundedImageView view) {
        // There is no memory-cache setting and no onLoadFailed override, so Glide's default
        // caching applies and a failed load leaves the view unchanged.
        builder.dontAnimate().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The bitmap is set unprocessed, without any DrawableUtils call.
                view.setImageBitmap(resource);
            }
        });
    }

}
