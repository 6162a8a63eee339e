/*
 * Describes an HTTP request in a mutable Builder and sends it with one of several verb methods.
 * Each send method builds an OkHttp Request through newRequest and picks a body from body,
 * formBody or multipartBody. get, download and displayImage put params in the query string
 * instead. Asynchronous sends go to the shared OkHttpClientManager, which delivers results on the
 * main thread. get(Class) blocks and returns the parsed value. A Builder keeps its fields after
 * sending, so reusing it resends them, and files keep accumulating.
 */
package com.garritia.baseframe.okhttp.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;
import android.widget.ImageView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.okhttp.OkHttpClientManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用Builder描述一个请求（地址、参数、请求头、json、文件），再选择请求方式发出
 */
public class OkHttpRequest {
    /**
     * Content type for raw json bodies. Form and multipart bodies set their own types.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Generic binary type used for every uploaded file part, whatever the file holds.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    public static class Builder {
        protected String url;
        /**
         * May be null. Entries with null values are skipped wherever params are sent.
         */
        protected Map<String, String> params;
        protected Map<String, String> headers;
        /**
         * Attached by newRequest to each built Request.
         */
        protected Object tag;
        /**
         * When set, post, put, delete and patch send it as the body instead of params.
         */
        protected String json;
        /**
         * Starts empty and only grows. Only multipartBody reads it.
         */
        protected List<Pair<String, File>> files = new ArrayList<>();
        /**
         * Joined by download as new File(destFileDir, destFileName).
         */
        private String destFileDir;
        private String destFileName;
        /**
         * Read only by displayImage. An errResId of 0 means no fallback image.
         */
        private ImageView imageView;
        private int errResId;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder json(String json) {
            this.json = json;
            return this;
        }

        /**
         * Appends rather than replaces, so repeated calls collect several files. A null pair is
         * dropped.
         */
        public Builder files(Pair<String, File> file) {
            if (file != null) {
                files.add(file);
            }
            return this;
        }

        /**
         * Copies the list's elements in, so later changes to the caller's list do not reach the
         * builder.
         */
        public Builder files(List<Pair<String, File>> files) {
            if (files != null) {
                this.files.addAll(files);
            }
            return this;
        }

        public Builder destFileDir(String destFileDir) {
            this.destFileDir = destFileDir;
            return this;
        }

        public Builder destFileName(String destFileName) {
            this.destFileName = destFileName;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder errResId(int errResId) {
            this.errResId = errResId;
            return this;
        }

        /** GET，参数拼在地址后 */
        public void get(ResponseCallback callback) {
            // Params go into the query string and no body is sent.
            execute(newRequest(urlWithParams()).get(), callback);
        }

        /** 同步GET，响应体按clazz解析 */
        public <T> T get(Class<T> clazz) throws IOException {
            // Runs the call on the calling thread and waits. Android rejects network calls on the
            // main thread, so call this from a background thread. Gson parses the body straight
            // into clazz, without ResponseCallback's handling.
            Request request = newRequest(urlWithParams()).get().build();
            Response response = OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).execute();
            return new Gson().fromJson(response.body().string(), clazz);
        }

        /** 有json时发json，否则发表单 */
        public void post(ResponseCallback callback) {
            // body() sends the json when it is set, and otherwise a url-encoded form of the
            // params.
            execute(newRequest(url).post(body()), callback);
        }

        public void put(ResponseCallback callback) {
            execute(newRequest(url).put(body()), callback);
        }

        public void delete(ResponseCallback callback) {
            // DELETE also carries the body chosen by body(), either json or a form.
            execute(newRequest(url).delete(body()), callback);
        }

        public void patch(ResponseCallback callback) {
            execute(newRequest(url).patch(body()), callback);
        }

        /** multipart上传：参数和文件 */
        public void upload(ResponseCallback callback) {
            // Params become text parts and files become binary parts, all in one
            // multipart/form-data body.
            execute(newRequest(url).post(multipartBody()), callback);
        }

        public void uploadList(ResponseCallback callback) {
            upload(callback);
        }

        /** 下载到destFileDir/destFileName，成功后回调文件路径 */
        public void download(ResponseCallback callback) {
            // Params go into the query string. The manager creates the target folder before
            // writing.
            OkHttpClientManager.getInstance().download(newRequest(urlWithParams()).get().build(),
                    new File(destFileDir, destFileName), callback);
        }

        /** 下载图片显示到imageView，失败时显示errResId */
        public void displayImage(final ResponseCallback callback) {
            // Bypasses execute, so the callback gets no onStart and no onResponse. Only failures
            // reach it, through sendError.
            final Request request = newRequest(urlWithParams()).get().build();
            OkHttpClientManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request failed, IOException e) {
                    showError(request, e);
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // Runs on OkHttp's thread. The whole body is loaded into memory and decoded
                    // whatever the status code, so a body that is not an image goes to showError.
                    byte[] bytes = response.body().bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        showError(request, new IOException("not an image: " + url));
                        return;
                    }
                    // View.post moves the bitmap onto the UI thread, because this callback runs on
                    // a worker thread.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }

                // Shows the fallback image, if one is set, and reports the failure to the callback
                // on the main thread.
                private void showError(Request failed, Exception e) {
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errResId != 0) {
                                imageView.setImageResource(errResId);
                            }
                        }
                    });
                    OkHttpClientManager.getInstance().sendError(callback, failed, e);
                }
            });
        }

        /**
         * Hook used by get, post, put, delete, patch and upload, and by HttpRequest.postForm.
         * download and displayImage do not go through it.
         */
        protected void execute(Request.Builder builder, ResponseCallback callback) {
            OkHttpClientManager.getInstance().execute(builder.build(), callback);
        }

        protected Request.Builder newRequest(String url) {
            // header() replaces any earlier value with the same name, so each map key yields
            // exactly one header.
            Request.Builder builder = new Request.Builder().url(url).tag(tag);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return builder;
        }

        protected String urlWithParams() {
            // A null or empty params map leaves the url exactly as given.
            if (params == null || params.isEmpty()) {
                return url;
            }
            HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    builder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
            return builder.build().toString();
        }

        protected RequestBody body() {
            // json takes priority, so when both json and params are set the params are not sent.
            return json != null ? RequestBody.create(MEDIA_TYPE_JSON, json) : formBody();
        }

        /** 没有参数时发空的表单 */
        protected RequestBody formBody() {
            FormEncodingBuilder builder = new FormEncodingBuilder();
            boolean empty = true;
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        builder.add(param.getKey(), param.getValue());
                        empty = false;
                    }
                }
            }
            // When there is no non-null param, the request sends an empty body with the form
            // content type, so POST and PUT still carry a body.
            return empty ? RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "") : builder.build();
        }

        protected RequestBody multipartBody() {
            // FORM makes the body multipart/form-data.
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    if (param.getValue() != null) {
                        builder.addFormDataPart(param.getKey(), param.getValue());
                    }
                }
            }
            for (Pair<String, File> file : files) {
                // The pair's first is the field name and the file's own name is the filename. The
                // file's contents are read when the request is written, not here.
                builder.addFormDataPart(file.first, file.second.getName(), RequestBody.create(MEDIA_TYPE_STREAM, file.second));
            }
            return builder.build();
        }
    }
}
