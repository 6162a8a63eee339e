package com.garritia.baseframe.util;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches an {@link InputStream} using the okhttp library.
 */
public class OkHttpStreamFetcher implements com.bumptech.glide.load.data.DataFetcher<InputStream> {
  private final OkHttpClient client;
  private final com.bumptech.glide.load.model.GlideUrl model;
  private InputStream stream;
  private ResponseBody responseBody;

  public OkHttpStreamFetcher(OkHttpClient client, com.bumptech.glide.load.model.GlideUrl model) {
    this.client = client;
    this.model = model;
  }

  /**
   * Adds every entry of model.getHeaders() as a header. execute() is synchronous, so this blocks the
   * calling thread.
   */
  @Override public InputStream loadData(com.bumptech.glide.Priority priority) throws Exception {
    Request.Builder requestBuilder = new Request.Builder().url(model.toStringUrl());

    for (Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
      requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
    }

    Request request = requestBuilder.build();
    Response response = client.newCall(request).execute();
    // The body is kept before the status check so that cleanup() can still close it when a failure code
    // throws.
    responseBody = response.body();
    if (!response.isSuccessful()) {
      throw new IOException("Request failed with code: " + response.code());
    }

    long contentLength = responseBody.contentLength();
    // OkHttp reports contentLength as -1 when the length is unknown.
    stream = com.bumptech.glide.util.ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
    return stream;
  }

  /**
   * Closes the stream first, then the body. Close errors are swallowed so both are always
   * attempted.
   */
  @Override public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (responseBody != null) {
      try {
        responseBody.close();
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  @Override public String getId() {
    return model.getCacheKey();
  }


  @Override public void cancel() {
  }
}
