/*
 * Downloads an APK with HttpURLConnection on a background thread while a DownloadDialog shows
 * progress, then launches the system installer. showDownloadDialog stores the file name and URL,
 * opens the dialog and starts downloadApkThread. The thread writes the file under the app cache in
 * "xiazai" and posts DOWNLOAD and DOWNLOAD_FINISH messages to mHandle, which updates the dialog
 * and calls installApk. Two fields are shared across threads: the download loop writes progress
 * and the handler reads it, while cancelUpdate stops the loop. After a timeout, netError turns the
 * dialog's cancel button into a retry.
 */
package com.garritia.lvdou.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.garritia.baseframe.util.FileHelper;
import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.view.dialog.DownloadDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadManager {
    private Activity mContext;

    private String mSavePath;
    private int progress;
    /**
     * It is volatile because the download thread polls it while the UI side sets it.
     */
    private volatile boolean cancelUpdate = false;
    String apkFileName = "";
    String downloadUrl = "";

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    DownloadDialog progressDialog;
    /**
     * Set on the UI thread when a connection times out. While it is true, the dialog's cancel
     * button restarts the download instead of closing the dialog.
     */
    private boolean netError = false;

    public DownloadManager(Activity ctx) {
        this.mContext = ctx;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this DownloadManager, and its messages run there rather than on the download
     * thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    if (progressDialog != null) {
                        progressDialog.setProgress(progress);
                    }
                    break;
                case DOWNLOAD_FINISH:
                    if (progressDialog != null) {
                        progressDialog.getDialog();
                    }
                    progressDialog = null;
                    netError = false;
                    // Setting the flag here also stops any loop that is still polling it before
                    // the installer is launched.
                    cancelUpdate = true;
                    installApk();
                    break;

                default:
                    break;
            }
        }

    };

    DownloadDialog.OnListener dialogListener =  new DownloadDialog.OnListener() {
        @Override
        public void quxiao() {
            // The retry reuses the same dialog, resets its title and starts a new thread, and the
            // new FileOutputStream truncates the partial file.
            if (netError) {
                progressDialog.getDialogTitle().setText("正在下载...");
                downloadApk();
                netError = false;
            } else {
                progressDialog.getDialog();
                progressDialog = null;
                netError = false;
                // A running download loop stops after its next chunk is written, then
                // AppUtils.checkVersion is called with false.
                cancelUpdate = true;
                AppUtils.checkVersion(mContext,false);
            }
        }
    };

    private void downloadApk() {
        new downloadApkThread().start();
    }

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The file goes into getCacheDir, but the download only runs when external storage
                // is mounted; otherwise the thread ends without posting any message.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdpath = mContext.getCacheDir() + "/";
                    mSavePath = sdpath + "xiazai";
                    URL url = new URL(downloadUrl);
                    // 创建连接
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(mSavePath, apkFileName);
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte[] buf = new byte[1024];
                    // 写入到文件中
                    while (true) {
                        // 总进度
                        int numread = is.read(buf);
                        // Example: after 512 of 2048 bytes, progress is (512 / 2048) * 100 = 25.
                        // When the server gives no length, getContentLength returns -1 and
                        // progress keeps its last value.
                        if (numread > 0) count += numread;
                        // 计算进度条的当前位置
                        if (length > 0) progress = (int) (((float) count / length) * 100);
                        // 更新进度条
                        mHandle.sendEmptyMessage(DOWNLOAD);
                        // A read of -1 marks the end of the stream. DOWNLOAD_FINISH is sent only
                        // here, so a cancelled or failed download never reaches installApk.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandle.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                        // The flag is checked after each 1024-byte chunk is written, so a cancel
                        // leaves a partial file and posts no finish message.
                        if (cancelUpdate) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                }
            } catch (final MalformedURLException e) {
                e.printStackTrace();
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                Log.d("Genxin", e.getMessage());
            } catch (final IOException e) {
                e.printStackTrace();
                Log.d("Genxin", String.valueOf(e.getMessage()));
                // Dialog changes must run on the UI thread. Only a timeout with the dialog still
                // open switches to the retry state; any other error is shown as a toast.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null && e.getMessage() != null && e.getMessage().contains("Connection timed out")) {
                            progressDialog.getDialogTitle().setText("网络异常，请检查网络并点击取消从新下载");
                            netError = true;
                        } else {
                            Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } finally {
                FileHelper.closeQuietly(fos);
                FileHelper.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    // 安装apk
    private void installApk() {
        // Same path the download thread wrote to; if the file is missing, the method returns
        // without doing anything.
        File apkfile = new File(mSavePath, apkFileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri apkUri = FileProvider.getUriForFile(mContext, AndroidUtil.getPakageName(mContext)+".fileprovider",apkfile);//参数1 上下文, 参数2 包名.fileprovider  这里是AndroidManifest.xml里面的provider节点里面的authorities属性的值,参数3 共享的文件
            intent.setDataAndType(apkUri , "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            //7.0以下安装器按file://路径自己读取，须能进入应用缓存里的下载目录、读到文件
            apkfile.getParentFile().setExecutable(true, false);
            apkfile.setReadable(true, false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setType("application/vnd.android.package-archive");
                    intent.setData(Uri.parse("file://" + apkfile.toString()));
                }
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * Entry point: the name and URL must be stored before downloadApk runs, because the thread
     * reads those fields.
     */
    public void showDownloadDialog(String apkFileName, String downloadUrl, int id) {
        this.apkFileName = apkFileName;
        this.downloadUrl = downloadUrl;
        progressDialog = new DownloadDialog(mContext);
        progressDialog.setOnListener(dialogListener);
        progressDialog.dialogShow();
        downloadApk();
    }
}
