package com.garritia.lvdou.appwsx.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.garritia.baseframe.utils.HttpUrlLoaderFactory;

import java.io.InputStream;

/**
 * Description : glide 网络请求配置（全局配置）
 */
public class GlideConfig implements GlideModule {

    /**
     * Registers HttpUrlLoaderFactory for GlideUrl to InputStream, so every network image Glide
     * fetches goes through that loader.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(GlideUrl.class, InputStream.class, new HttpUrlLoaderFactory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder glide) {
        glide.setDiskCache(new ImageLoaderFactory(this));
    }
}
