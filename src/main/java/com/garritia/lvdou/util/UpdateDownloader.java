/*
 * Downloads an APK over HTTP into the app cache directory while a progress dialog is shown, then
 * opens the system installer. start stores the file name and URL, shows the dialog with a cancel
 * listener and starts a DownloadThread; that thread streams the body to disk and posts to handler,
 * message 1 for progress and 2 for completion, which calls installApk on the handler's thread.
 * Cancelling either restarts the download after a connection timeout or stops it and goes back to
 * the version check. progress and stopped are written on one thread and read on the other.
 */
package com.garritia.lvdou.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.garritia.baseframe.util.AppUtils;
import com.garritia.lvdou.view.dialog.ProgressDialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 1.启动下载
 * 2.下载成功后，提示安装
 * 3.下载超时后，点击取消可重新下载
 */
public class UpdateDownloader {

    String fileName = "";
    String url = "";
    /**
     * volatile because the UI thread sets it to end the read loop on the download thread; the loop
     * checks it only after each read, so a blocked read is not interrupted.
     */
    private volatile boolean stopped = false;
    private Activity activity;
    ProgressDialogHelper dialog;
    private String saveDir;
    /**
     * Percentage from 0 to 100; it stays at its last value when the server sends no content
     * length.
     */
    private int progress;
    /**
     * Set only after a connection timeout is shown in the dialog; it turns the cancel button from
     * stopping into restarting the download.
     */
    private boolean retryPending =false;

    public UpdateDownloader(Activity activity) {
        this.activity = activity;
    }

    //启动下载
    private void startDownload() {
        new DownloadThread().start();
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection connTemp = null;
            InputStream is = null;
            FileOutputStream os = null;
            try {
                // When external storage is not mounted nothing is downloaded and no message is
                // sent, so the dialog stays as it is.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = activity.getCacheDir() + "/";
                    saveDir = sdpath + "xiazai";
                    URL urlTemp = new URL(url);
                    connTemp = (HttpURLConnection) urlTemp.openConnection();
                    connTemp.connect();
                    // getContentLength gives -1 when the length is unknown; progress then never
                    // changes, but completion is still reported at end of stream.
                    int fileSize = connTemp.getContentLength();
                    is = connTemp.getInputStream();

                    File dir = new File(saveDir);
                    if (!dir.exists()) {// 文件夹不存在，即创建一个文件夹
                        dir.mkdirs();
                    }
                    File apkFile = new File(saveDir, fileName);
                    os = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[1024];
                    int len;
                    int sumCount = 0;
                    do {
                        len = is.read(buffer);
                        if (len > 0) sumCount = sumCount + len;
                        // Example: 512000 of 2048000 bytes gives 0.25 x 100 = 25; the float
                        // division keeps the fraction from truncating to 0.
                        if (fileSize > 0) progress = (int) (sumCount / (float) fileSize * 100);
                        handler.sendEmptyMessage(1);// 更新进度

                        // read returns -1 only at end of stream, and that is the only path that
                        // sends the completion message, so a download ended through stopped never
                        // installs.
                        if (len > 0) {
                            os.write(buffer, 0, len);
                        } else {
                            handler.sendEmptyMessage(2);// 下载完成
                            break;
                        }
                    } while (!stopped);
                    os.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                Log.d("Genxin", e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Genxin", String.valueOf(e.getMessage()));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only a timeout whose message contains that text, with a dialog still
                        // open, becomes a retry prompt; any other I/O error shows a toast and
                        // leaves the dialog open.
                        if (dialog != null && e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
                            dialog.getMessageView().setText("网络异常，请检查网络并点击取消从新下载");
                            retryPending = true;
                        } else {
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } finally {
                try {
                    if (os != null) os.close();
                } catch (IOException ignored) {
                }
                try {
                    if (is != null) is.close();
                } catch (IOException ignored) {
                }
                // Closing again here is harmless because any exception is swallowed; this also
                // releases the stream and connection when an exception skipped the closes above.
                if (connTemp != null) connTemp.disconnect();
            }
        }
    }

    // 安装下载完的APK
    private void installApk() {
        File file = new File(saveDir, fileName);
        if (!file.exists())
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        int version = Build.VERSION.SDK_INT;// 获取版本号，版本号在23以后有差异
        if (version >= Build.VERSION_CODES.N) {  //Android 7.0安装需要适配
            // setFlags replaces all flags, so the read grant has to come before addFlags.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile
                    (activity, AppUtils.getPackageName((Context) activity) + ".fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            //7.0以下安装器按file://路径自己读取，须能进入应用缓存里的下载目录、读到文件
            file.getParentFile().setExecutable(true, false);
            file.setReadable(true, false);
            if (version >= Build.VERSION_CODES.M) {
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setType("application/vnd.android.package-archive");
                intent.setData(Uri.parse("file://" + file.toString()));
            }
            // setType and setData each clear the other, so this call is what leaves both the file
            // URI and the APK type on the intent.
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);

    }

    //更新UI
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(dialog!=null){
                        dialog.setProgress(progress);// 更新进度
                    }
                    break;
                // dialog and retryPending are reset before installing, so a later start begins
                // from a clean state.
                case 2:
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    dialog=null;
                    retryPending =false;
                    stopped = true;
                    installApk();
                    break;
            }
        }
    };

    ProgressDialogHelper.CancelListener dialogListener = new ProgressDialogHelper.CancelListener() {
        @Override
        public void onCancel() {
            // A retry reuses fileName and url and starts a new thread; FileOutputStream truncates,
            // so the file is rewritten from the beginning.
            if (retryPending) {
                dialog.getMessageView().setText("正在下载...");
                startDownload();
                retryPending = false;
            } else {
                dialog.dismiss();
                dialog=null;
                retryPending =false;
                stopped = true;
                AppActions.checkVersion(activity, false);
            }
        }
    };

    public void start(String fileName, String url, int imageRes) {
        this.fileName = fileName;
        this.url = url;
        dialog = new ProgressDialogHelper(activity);
        dialog.setCancelListener(dialogListener);
        dialog.show();
        // The dialog is already showing when the thread starts, so the first progress message has
        // a dialog to update.
        startDownload();
    }
}
