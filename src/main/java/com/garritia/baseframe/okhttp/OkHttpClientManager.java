/*
 * Owns one shared OkHttpClient and delivers each outcome of execute and download to the main
 * thread through a Handler. execute reads the body and turns non-2xx replies into an ApiException,
 * using the server's description when the body has one. It lets the callback parse everything
 * else. download streams the body into a file and reports the file's path. Both report through
 * sendResult or sendError, which post to the main looper. onStart runs on the caller's thread
 * before the call is queued.
 */
package com.garritia.baseframe.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.garritia.baseframe.net.ApiException;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 全局唯一的OkHttpClient，负责异步执行请求并把结果交回主线程
 */
public class OkHttpClientManager {
    private static OkHttpClientManager instance;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so posted Runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkHttpClientManager() {
    }

    /**
     * Created on first use. synchronized stops concurrent first calls from building two clients.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * 响应体交给callback解析后回调onResponse；连接失败、非2xx或解析失败回调onError
     */
    public void execute(final Request request, final ResponseCallback callback) {
        // Runs synchronously on the calling thread, before the request is queued.
        callback.onStart();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendError(callback, failed, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read in full on OkHttp's thread before the status is checked, so
                    // the error path can also use it.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // Non-2xx reply. For example, a 401 whose body is
                        // {"header":{"description":"bad token"}} reports "bad token".
                        sendError(callback, request, new ApiException(describe(response, body)));
                        return;
                    }
                    // Parsing also happens on the worker thread. A Gson syntax error or parse's
                    // empty-body error falls into the catch below.
                    sendResult(callback, callback.parse(body));
                } catch (Exception e) {
                    // Catching Exception also covers an IOException while reading the body and any
                    // runtime error from parse.
                    sendError(callback, request, e);
                }
            }
        });
    }

    /**
     * 把响应体写入target，成功后回调onResponse(文件路径)
     */
    public void download(final Request request, final File target, final ResponseCallback callback) {
        callback.onStart();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendError(callback, failed, e);
            }

            @Override
            public void onResponse(Response response) {
                // The unread body is closed to release the connection. The message is the status
                // code and reason, e.g. "404 Not Found".
                if (!response.isSuccessful()) {
                    try {
                        response.body().close();
                    } catch (Exception ignored) {
                    }
                    sendError(callback, request, new ApiException(response.code() + " " + response.message()));
                    return;
                }
                InputStream in = null;
                OutputStream out = null;
                try {
                    // Creates the destination folder before the file is opened.
                    target.getParentFile().mkdirs();
                    in = response.body().byteStream();
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    // Closed before reporting, so the file is complete when the path reaches the
                    // callback. The later close in finally does nothing more.
                    out.close();
                    sendResult(callback, target.getAbsolutePath());
                } catch (IOException e) {
                    // Removes the partly written file, so a failed download does not leave a
                    // truncated file at the path.
                    target.delete();
                    sendError(callback, request, e);
                } finally {
                    // Releases the streams on the failure path too. Close errors are ignored.
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    /**
     * 错误响应若是{"header":{"code","description"}}，取其description
     */
    private static String describe(Response response, String body) {
        try {
            // Expects the body to be a JSON object with a header object holding a description
            // string.
            JsonObject header = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("header");
            return header.get("description").getAsString();
        } catch (RuntimeException e) {
            // A body that is not JSON, or that has no header or description, falls back to the
            // status line, e.g. "500 Internal Server Error".
            return response.code() + " " + response.message();
        }
    }

    @SuppressWarnings("unchecked")
    public void sendResult(final ResponseCallback callback, final Object result) {
        // Unchecked because the callback is raw. The result is passed to onResponse without any
        // type check here.
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    public void sendError(final ResponseCallback callback, final Request request, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
