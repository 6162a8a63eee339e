package com.garritia.baseframe.util;

import android.content.Context;

import com.garritia.baseframe.ui.BaseFrameApplication;
import com.squareup.okhttp.OkHttpClient;

import java.io.InputStream;

/**
 * Uses OkHttpClient to load input streams.
 */
public class OkHttpUrlLoader implements com.bumptech.glide.load.model.ModelLoader<com.bumptech.glide.load.model.GlideUrl, InputStream> {
  private final OkHttpClient client;

  public OkHttpUrlLoader(OkHttpClient client) {
    this.client = client;
  }

  /**
   * Width and height are not used. Each call creates a new fetcher sharing this loader's client.
   */
  @Override public com.bumptech.glide.load.data.DataFetcher<InputStream> getResourceFetcher(com.bumptech.glide.load.model.GlideUrl model, int width, int height) {
    return new OkHttpStreamFetcher(client, model);
  }

  /**
   * The default factory for {@link OkHttpUrlLoader}s.
   */
  public static class Factory implements com.bumptech.glide.load.model.ModelLoaderFactory<com.bumptech.glide.load.model.GlideUrl, InputStream> {
    private static volatile OkHttpClient internalClient;
    private OkHttpClient client;

    public Factory() {
      this(getDefaultClient());
    }

    public Factory(OkHttpClient client) {
      this.client = client;
    }

    /**
     * Double-checked lazy initialization. The volatile field makes the assigned client visible to
     * other threads. BaseFrameApplication must already be set up when this first runs.
     */
    private static OkHttpClient getDefaultClient() {
      if (internalClient == null) {
        synchronized (Factory.class) {
          if (internalClient == null) {
            internalClient =  BaseFrameApplication.getInstance().okHttpclient;
          }
        }
      }
      return internalClient;
    }

    @Override public com.bumptech.glide.load.model.ModelLoader<com.bumptech.glide.load.model.GlideUrl, InputStream> build(Context context,
        com.bumptech.glide.load.model.GenericLoaderFactory factories) {
      // Every loader from this factory shares the same client.
      return new OkHttpUrlLoader(client);
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }
}
