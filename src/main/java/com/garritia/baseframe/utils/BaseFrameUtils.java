/*
 * Static helpers that start Glide image loads into ImageViews. Each builds a request bound to the
 * given Activity, Fragment or Context and sets a placeholder, sometimes an error image, a disk
 * cache strategy, and sometimes a size or a transformation. The request then either goes straight
 * into the view or, as a bitmap request, is handed to GlideUtils or GlideOrdinaryUtils to finish.
 * Avatar methods pick one fallback drawable from two int codes and use it as both placeholder and
 * error image. Several methods take a separate path on API 23 and up through a hand-written
 * ViewTarget, and the loadImage, displayImage, load and load...Image methods at the end only
 * forward to showImage or showImageWithRes.
 */
package com.garritia.baseframe.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.garritia.baseframe.R;
import com.garritia.baseframe.view.normalview.RoundedImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class BaseFrameUtils {
    // 加载大图
    public static void showBigImage(Activity mContext, ImageView ivAvatar, String noticeImage) {
        // Glide.with(Activity) ties the request to the activity's lifecycle. dontAnimate makes the
        // finished image replace pic_loading without a crossfade, and fitCenter scales it to fit
        // inside the view while keeping its aspect ratio. SOURCE keeps only the downloaded
        // original on disk, so later loads at other sizes decode from that file again.
        Glide.with(mContext)
                .load(noticeImage)
                .dontAnimate()
                .placeholder(R.drawable.pic_loading)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivAvatar);
    }

    /**
     * The int url is a drawable resource id, loaded as a bitmap with avatar_user_male as both
     * placeholder and error image. Passing 0 for both codes matches no branch of the avatar table
     * used in this class, which would also give avatar_user_male.
     */
    public static void showlocalAvatar(Context mContext, ImageView imageView, int url) {
        BitmapTypeRequest<Integer> request = Glide.with(mContext).load(url).asBitmap();
        request.placeholder(R.drawable.avatar_user_male);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        request.error(R.drawable.avatar_user_male);
        GlideUtils.loadCircleImage(request, imageView, 0, 0);
    }

    public static void showAvatar(Context mContext, ImageView imageView, String url, int headerType, int identity) {
        BitmapTypeRequest<String> request = Glide.with(mContext).load(url).asBitmap();
        // Avatar table used by every avatar method here: headerType 1 chooses a male image and 2 a
        // female one. identity 2 selects the lawyer variant and any other identity the user
        // variant, while any other headerType keeps this default. For example, headerType 2 with
        // identity 2 gives avatar_lawyer_female, and headerType 0 with identity 2 gives
        // avatar_user_male.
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
        // The same resource is the loading placeholder and the image shown if the load fails, so a
        // failed URL still leaves the table's choice on the view.
        request.placeholder(placeholder);
        request.error(placeholder);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // headerType and identity are passed on as well, so GlideUtils.loadCircleImage receives
        // the codes along with the prepared request.
        GlideUtils.loadCircleImage(request, imageView, headerType, identity);
    }
    //标签
    public static void showTagCircleAvatar(Activity mContext, ImageView imageView, String url, int headerType, int identity) {
        // Returns before Glide.with is called when the activity is finishing, so no request is
        // started for an activity on its way out.
        if (mContext.isFinishing()) return;
        BitmapTypeRequest<String> request = Glide.with(mContext).load(url).asBitmap();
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
        request.placeholder(placeholder);
        request.error(placeholder);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // Uses the loadCircleImage overload that also receives the url, unlike showAvatar.
        GlideUtils.loadCircleImage(request, url, imageView, headerType, identity);
    }
    public static void showTagAvatar(Activity mContext, ImageView imageView, String url, int headerType, int identity) {
        if (mContext.isFinishing()) return;
        BitmapTypeRequest<String> request = Glide.with(mContext).load(url).asBitmap();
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
        request.placeholder(placeholder);
        request.error(placeholder);
        // ALL stores both the original and the transformed result on disk, where the circle avatar
        // methods store only the source.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Finishes through GlideUtils.loadImage instead of loadCircleImage.
        GlideUtils.loadImage(request, url, imageView, headerType, identity);
    }

    /**
     * Fragment-bound version, so the load follows the fragment's lifecycle. gender_id and area
     * take the places of headerType and identity in the same table.
     */
    public static void showAvatar(Fragment mContext, ImageView imageView, String url, int gender_id, int area) {
        BitmapTypeRequest<String> request = Glide.with(mContext).load(url).asBitmap();
        int placeholder = R.drawable.avatar_user_male;
        if (gender_id == 1) {
            if (area == 2) {
                placeholder = R.drawable.avatar_lawyer_male;
            } else {
                placeholder = R.drawable.avatar_user_male;
            }
        } else if (gender_id == 2) {
            if (area == 2) {
                placeholder = R.drawable.avatar_lawyer_female;
            } else {
                placeholder = R.drawable.avatar_user_female;
            }
        }
        request.placeholder(placeholder);
        request.error(placeholder);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        GlideUtils.loadCircleImage(request, imageView, gender_id, area);
    }

    public static void showOrdinaryAvatar(Context mContext, ImageView imageView, String url, int gender_id, int area) {
        BitmapTypeRequest<String> request = Glide.with(mContext).load(url).asBitmap();
        int placeholder = R.drawable.avatar_user_male;
        if (gender_id == 1) {
            if (area == 2) {
                placeholder = R.drawable.avatar_lawyer_male;
            } else {
                placeholder = R.drawable.avatar_user_male;
            }
        } else if (gender_id == 2) {
            if (area == 2) {
                placeholder = R.drawable.avatar_lawyer_female;
            } else {
                placeholder = R.drawable.avatar_user_female;
            }
        }
        request.placeholder(placeholder);
        request.error(placeholder);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        // GlideOrdinaryUtils.loadImage sets the bitmap itself and, on failure, sets the table's
        // resource again from the same two codes.
        GlideOrdinaryUtils.loadImage(request, imageView, gender_id, area);
    }

    /**
     * When the argument's static type is Activity, Java picks this overload over the Context one,
     * and only then does the isFinishing check run.
     */
    public static void showAvatar(Activity mContext, ImageView imageView, String url, int headerType, int identity) {
        if (mContext.isFinishing()) return;
        BitmapTypeRequest<String> request = Glide.with(mContext).load(url).asBitmap();
        int placeholder = R.drawable.avatar_user_male;
        if (headerType == 1) {
            if (identity == 2) {
                placeholder = R.drawable.avatar_lawyer_male;
            } else {
                placeholder = R.drawable.avatar_user_male;
            }
        } else if (headerType == 2) {
            if (identity == 2) {
                placeholder = R.drawable.avatar_lawyer_female;
            } else {
                placeholder = R.drawable.avatar_user_female;
            }
        }
        request.placeholder(placeholder);
        request.error(placeholder);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        GlideUtils.loadCircleImage(request, imageView, headerType, identity);
    }

    /**
     * On API 23 and up, default_pic is set on the view by hand and the image goes into a
     * ViewTarget, which applies neither a placeholder nor an error image. A failed load
     * therefore leaves default_pic in place. The load overrides the size, so the image is decoded at
     * its original size. Below API 23, Glide manages the view and shows default_pic through the
     * placeholder.
     */
    public static void showImage(Context mContext, final ImageView ivAvatar, String noticeImage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ivAvatar.setImageResource(R.drawable.default_pic);
            Glide.with(mContext)
                    .load(noticeImage)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(new ViewTarget<ImageView, GlideDrawable>(ivAvatar) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // This call is the only way the loaded drawable reaches the view on
                            // this path; glideAnimation is ignored, so no transition runs.
                            ivAvatar.setImageDrawable(resource);
                        }
                    });
        } else {
            // Below API 23, Glide's own ImageView target is used, which sizes the load to the view
            // instead of to the original image size.
            Glide.with(mContext)
                    .load(noticeImage)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.default_pic)
                    .into(ivAvatar);
        }
    }

    /**
     * Loads a drawable resource id through Glide, with pic_loading shown until it is decoded.
     */
    public static void showImage(Context mContext, ImageView ivAvatar, int resId) {
        Glide.with(mContext)
                .load(resId)
                .placeholder(R.drawable.pic_loading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivAvatar);
    }

    /**
     * Follows the same two paths as showImage(Context, ImageView, String), but the caller chooses
     * the default picture and the disk cache keeps both source and result. Below API 23, resRedId
     * is set as both placeholder and error image.
     */
    public static void showImageWithRes(Context mContext, final ImageView ivAvatar, String noticeImage, int resRedId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ivAvatar.setImageResource(resRedId);
            Glide.with(mContext)
                    .load(noticeImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(new ViewTarget<ImageView, GlideDrawable>(ivAvatar) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            ivAvatar.setImageDrawable(resource);
                        }
                    });
        } else {
            Glide.with(mContext)
                    .load(noticeImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(resRedId)
                    .error(resRedId)
                    .into(ivAvatar);
        }
    }

    /**
     * Activity-bound load with pic_loading as placeholder. Glide sizes the image to the view.
     */
    public static void showImage(Activity mContext, ImageView ivAvatar, String noticeImage) {
        Glide.with(mContext)
                .load(noticeImage)
                .placeholder(R.drawable.pic_loading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivAvatar);
    }

    /**
     * Fragment-bound twin of the Activity version, so the request follows the fragment's
     * lifecycle.
     */
    public static void showImage(Fragment mContext, ImageView ivAvatar, String noticeImage) {
        Glide.with(mContext)
                .load(noticeImage)
                .placeholder(R.drawable.pic_loading)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivAvatar);
    }

    /**
     * Same structure as showImage(Context, ImageView, String), but pic_loading replaces
     * default_pic on both paths.
     */
    public static void showImageNewBG(Context mContext, final ImageView ivAvatar, String noticeImage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The ViewTarget below ignores the placeholder, so the loading picture is put on the
            // view directly.
            ivAvatar.setImageResource(R.drawable.pic_loading);
            Glide.with(mContext)
                    .load(noticeImage)
                    .placeholder(R.drawable.pic_loading)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(new ViewTarget<ImageView, GlideDrawable>(ivAvatar) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            ivAvatar.setImageDrawable(resource);
                        }
                    });
        } else {
            Glide.with(mContext)
                    .load(noticeImage)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.pic_loading)
                    .into(ivAvatar);
        }
    }

    /**
     * Plain Context-bound load with no placeholder and no error resource.
     */
    public static void showImageNoDefault(Context mContext, final ImageView ivAvatar, String noticeImage) {
        Glide.with(mContext)
                    .load(noticeImage)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivAvatar);
    }

    /**
     * Loads into a SimpleTarget and then resizes the view: its width becomes the screen width and
     * its height keeps the image's aspect ratio.
     */
    public static void showImageType(final Activity context, final ImageView ivAvatar, String noticeImage) {
        Glide.with(context)
                .load(noticeImage)
                .placeholder(R.drawable.ad_nocition_img)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The no-arg SimpleTarget asks for the image at its original size, so
                        // these intrinsic sizes are those of the decoded source.
                        int imgWidth = resource.getIntrinsicWidth();
                        int imgHeight = resource.getIntrinsicHeight();
                        // Multiplying before dividing keeps precision; the result is truncated to
                        // an int. For example, a 600x400 image on a 1080-pixel-wide screen gives
                        // 400 * 1080 / 600 = 720.
                        int toHeight = imgHeight * UIUtil.getScreenWidth(context)/ imgWidth;
                        // The view's existing LayoutParams object is changed in place rather than
                        // replaced.
                        ViewGroup.LayoutParams params = ivAvatar.getLayoutParams();
                        params.height = toHeight;
                        params.width = UIUtil.getScreenWidth(context);
                        ivAvatar.setImageDrawable(resource);
                    }
                });
    }

    /**
     * Same load as showImageType, but the view's layout size is left unchanged.
     */
    public static void showImageTypeCenterCrop(Activity context, final ImageView ivAvatar, String noticeImage) {
        Glide.with(context)
                .load(noticeImage)
                .placeholder(R.drawable.ad_nocition_img)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        ivAvatar.setImageDrawable(resource);
                    }
                });
    }

    /**
     * asGif makes the request decode the resource only as an animated GIF.
     */
    public static void showGifImage(Context mContext, final ImageView ivAvatar, int resId) {
        Glide.with(mContext)
                .load(resId)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivAvatar);
    }

    /**
     * The Context version caches with ALL, while the Activity, Fragment and Integer versions below
     * use SOURCE. All four hand their bitmap request to GlideUtils.loadRadiusImage with
     * pic_loading as placeholder.
     */
    public static void showRadiusImage(Context mContext, final RoundedImageView ivAvatar, String noticeImage) {
        BitmapTypeRequest<String> request = Glide.with(mContext).load(noticeImage).asBitmap();
        request.placeholder(R.drawable.pic_loading);
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        GlideUtils.loadRadiusImage(request, ivAvatar);
    }

    public static void showRadiusImage(Activity mContext, final RoundedImageView ivAvatar, String noticeImage) {
        BitmapTypeRequest<String> request = Glide.with(mContext).load(noticeImage).asBitmap();
        request.placeholder(R.drawable.pic_loading);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        GlideUtils.loadRadiusImage(request, ivAvatar);
    }

    public static void showRadiusImage(Fragment mContext, final RoundedImageView ivAvatar, String noticeImage) {
        BitmapTypeRequest<String> request = Glide.with(mContext).load(noticeImage).asBitmap();
        request.placeholder(R.drawable.pic_loading);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        GlideUtils.loadRadiusImage(request, ivAvatar);
    }

    /**
     * The boxed Integer makes this the resource-id overload, separate from the String one that
     * loads a URL or path.
     */
    public static void showRadiusImage(Activity mContext, final RoundedImageView ivAvatar, Integer noticeImage) {
        BitmapTypeRequest<Integer> request = Glide.with(mContext).load(noticeImage).asBitmap();
        request.placeholder(R.drawable.pic_loading);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        GlideUtils.loadRadiusImage(request, ivAvatar);
    }

    public static void showBlurImage(Context mContext, ImageView imageView, String avatar, int resId) {
        // The finishing check applies only when the Context is an Activity; any other Context
        // always starts the load.
        if (mContext instanceof Activity) {
            Activity mActivity = (Activity) mContext;
            if (mActivity.isFinishing()) return;
        }
        // resId serves as both placeholder and error image. BlurTransformation with radius 20
        // blurs the decoded bitmap before it is shown.
        Glide.with(mContext)
                .load(avatar)
                .placeholder(resId)
                .error(resId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new BlurTransformation(mContext, 20))
                .into(imageView);
    }

    /**
     * width 和 height 都大于 0 时按该尺寸解码
     */
    public static void showImage(Context mContext, ImageView ivAvatar, String noticeImage, int width, int height) {
        DrawableTypeRequest<String> request = Glide.with(mContext).load(noticeImage);
        request.placeholder(R.drawable.pic_loading);
        request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // Example: width 300 and height 0 skip the override, so Glide sizes the image from the
        // view, while 300 and 200 decode it at 300x200.
        if (width > 0 && height > 0) {
            request.override(width, height);
        }
        request.into(ivAvatar);
    }

    /**
     * From here down, every method only forwards to a show method. Because the declared type is
     * Context, these calls resolve to the Context overloads even when an Activity is passed in.
     */
    public static void loadImage(Context mContext, ImageView ivAvatar, String noticeImage) {
        showImage(mContext, ivAvatar, noticeImage);
    }

    public static void loadImage(Context mContext, ImageView ivAvatar, String noticeImage, int resRedId) {
        showImageWithRes(mContext, ivAvatar, noticeImage, resRedId);
    }

    public static void loadImage(Context mContext, ImageView ivAvatar, String noticeImage, int width, int height) {
        showImage(mContext, ivAvatar, noticeImage, width, height);
    }

    public static void loadImage(Context mContext, ImageView ivAvatar, int resId) {
        showImage(mContext, ivAvatar, resId);
    }

    public static void displayImage(Context mContext, ImageView ivAvatar, String noticeImage) {
        showImage(mContext, ivAvatar, noticeImage);
    }

    public static void displayImage(Context mContext, ImageView ivAvatar, String noticeImage, int resRedId) {
        showImageWithRes(mContext, ivAvatar, noticeImage, resRedId);
    }

    public static void displayImage(Context mContext, ImageView ivAvatar, String noticeImage, int width, int height) {
        showImage(mContext, ivAvatar, noticeImage, width, height);
    }

    public static void load(Context mContext, ImageView ivAvatar, String noticeImage) {
        showImage(mContext, ivAvatar, noticeImage);
    }

    public static void loadResImage(Context mContext, ImageView ivAvatar, int resId) {
        showImage(mContext, ivAvatar, resId);
    }

    public static void loadLocalImage(Context mContext, ImageView ivAvatar, int resId) {
        showImage(mContext, ivAvatar, resId);
    }

    public static void loadImageResource(Context mContext, ImageView ivAvatar, int resId) {
        showImage(mContext, ivAvatar, resId);
    }
}
