/*
 * Extends the request builder with extra method names. file adds one file, uploadFiles sends the
 * same multipart body as upload, and postForm always sends a form body.
 */
package com.garritia.baseframe.net.request;

import android.util.Pair;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.okhttp.request.OkHttpRequest;

import java.io.File;

/**
 * 请求的构造与发送，同OkHttpRequest，另有postForm、upload、uploadFiles的写法
 */
public class HttpRequest extends OkHttpRequest {

    public static class Builder extends OkHttpRequest.Builder {

        public Builder file(Pair<String, File> file) {
            files(file);
            return this;
        }

        /** 总是以表单发送参数 */
        public void postForm(ResponseCallback callback) {
            // Unlike post, this ignores any json set on the builder. Params with null values are
            // left out.
            execute(newRequest(url).post(formBody()), callback);
        }

        public void uploadFiles(ResponseCallback callback) {
            upload(callback);
        }
    }
}
