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
public class OkHttpStreamFetcher implements c.b.a.n.h.c_2<InputStream> {
  private final OkHttpClient client;
  private final c.b.a.n.j.d_2 model;
  private InputStream stream;
  private ResponseBody responseBody;

  public OkHttpStreamFetcher(OkHttpClient client, c.b.a.n.j.d_2 model) {
    this.client = client;
    this.model = model;
  }

  /**
   * Adds every entry of model.b() as a header. execute() is synchronous, so this blocks the
   * calling thread.
   */
  @Override public InputStream a(c.b.a.i priority) throws Exception {
    Request.Builder requestBuilder = new Request.Builder().url(model.c());

    for (Map.Entry<String, String> headerEntry : model.b().entrySet()) {
      requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
    }

    Request request = requestBuilder.build();
    Response response = client.newCall(request).execute();
    // The body is kept before the status check so that a() can still close it when a failure code
    // throws.
    responseBody = response.body();
    if (!response.isSuccessful()) {
      throw new IOException("Request failed with code: " + response.code());
    }

    long contentLength = responseBody.contentLength();
    // OkHttp reports contentLength as -1 when the length is unknown.
    stream = c.b.a.t.b_2.a(responseBody.byteStream(), contentLength);
    return stream;
  }

  /**
   * Closes the stream first, then the body. Close errors are swallowed so both are always
   * attempted.
   */
  @Override public void a() {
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
    return model.a();
  }


  @Override public void cancel() {
  }
}
