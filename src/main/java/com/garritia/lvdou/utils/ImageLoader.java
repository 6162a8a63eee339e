/*
 * Loads images into ImageViews with Glide after turning a path into something Glide can load. Most
 * public methods forward to display or displayAvatar, and all loads go through source. Empty paths
 * leave the view as it was, except for avatars, which fall back to a default image.
 */
package com.garritia.lvdou.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;

import java.io.File;

/**
 * 旧版界面的图片加载（Glide）：地址可以是完整网址、本机文件或服务器上的相对路径
 */
public class ImageLoader {

    /**
     * Order of checks: a path starting with "http" stays a URL, an absolute path to an existing
     * file becomes a File, and anything else, including an absolute path whose file is missing,
     * gets the image host in front. Callers test for empty first, so path is never null here.
     */
    static Object source(String path) {
        if (path.startsWith("http")) {
            return path;
        }
        if (path.startsWith("/")) {
            File file = new File(path);
            if (file.exists()) {
                return file;
            }
        }
        return ApiUrls.IMAGE_BASE_URL + path;
    }

    public static void display(Context context, ImageView view, String path) {
        // A null or empty path returns early, so the view keeps whatever it showed before.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(context).load(source(path)).into(view);
    }

    public static void loadImage(Context context, ImageView view, String path) {
        display(context, view, path);
    }

    public static void load(Context context, ImageView view, String path) {
        display(context, view, path);
    }

    /**
     * Binding Glide to the fragment ties the request to that fragment's lifecycle instead of the
     * context's.
     */
    public static void load(Fragment fragment, ImageView view, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Glide.with(fragment).load(source(path)).into(view);
    }

    public static void displayRemote(Context context, ImageView view, String url) {
        display(context, view, url);
    }

    /** 头像：没有头像或加载失败时显示默认头像 */
    public static void displayAvatar(Context context, ImageView view, String path) {
        // No path at all shows the default avatar at once, without a Glide request.
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(R.mipmap.avatar_none);
            return;
        }
        // The error image also covers a path that fails to load.
        Glide.with(context).load(source(path)).error(R.mipmap.avatar_none).into(view);
    }

    public static void loadAvatar(Context context, ImageView view, String path) {
        displayAvatar(context, view, path);
    }

    public static void loadLocalAvatar(Context context, ImageView view, String file) {
        displayAvatar(context, view, file);
    }

    public static void displayCover(Context context, ImageView view, String path) {
        display(context, view, path);
    }

    public static void loadCover(Context context, ImageView view, String path) {
        display(context, view, path);
    }
}
