/*
 * A Glide module that sends GlideUrl loads through HttpUrlLoaderFactory and keeps the image disk
 * cache in an image_cache folder under the app cache directory, capped at SIZE bytes. Glide calls
 * applyOptions and registerComponents while it builds itself. The nested factory's build runs only
 * when Glide first needs the disk cache.
 */
package com.garritia.lvdou.appwsx.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.utils.HttpUrlLoaderFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Description : glide 网络请求配置（全局配置）
 */
public class GlideConfig implements GlideModule {

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Every GlideUrl-to-InputStream fetch uses the loader from HttpUrlLoaderFactory instead of
        // Glide's default one.
        glide.register(GlideUrl.class, InputStream.class, new HttpUrlLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder glide) {
        glide.setDiskCache(new ImageLoaderFactory(this));
    }

    /**
     * 图片磁盘缓存放在应用缓存目录下，最多250M
     */
    static class ImageLoaderFactory implements DiskCache.Factory {
        /**
         * 250 * 1024 * 1024 = 262,144,000 bytes, well inside int range.
         */
        private static final int SIZE = 250 * 1024 * 1024;

        ImageLoaderFactory(GlideConfig config) {
        }

        @Override
        public DiskCache build() {
            // Reads the cache directory from BaseFrameApplication.getInstance(), not from the
            // Context Glide passes, so that instance must be set before the first image load.
            return DiskLruCacheWrapper.get(new File(BaseFrameApplication.getInstance().getCacheDir(), "image_cache"), SIZE);
        }
    }
}
