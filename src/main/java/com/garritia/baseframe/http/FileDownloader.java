/*
 * A static shortcut that fills an OkHttpRequest builder with the address, target folder and file
 * name, then starts the asynchronous download. The callback receives the saved file's absolute
 * path.
 */
package com.garritia.baseframe.http;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.okhttp.request.OkHttpRequest;

/**
 * 下载文件到本地，成功后回调文件路径
 */
public class FileDownloader {

    public static void download(String url, String destFileDir, String destFileName, ResponseCallback<String> callback) {
        new OkHttpRequest.Builder().url(url).destFileDir(destFileDir).destFileName(destFileName).download(callback);
    }
}
