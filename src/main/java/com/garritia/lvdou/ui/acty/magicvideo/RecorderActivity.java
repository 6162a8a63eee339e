/*
 * Records a clip with the system camera app, uploads the clip and then a cover frame, and hands
 * the result to the rest of the app over EventBus. Control runs from onCreate to the camera, then
 * to onActivityResult, which reads the duration and uploads the video. The video's callback
 * uploads the cover, and the cover's callback posts the event. The videoInfo map gathers the three
 * values across these steps. Any failing step goes to fail(), which closes the activity.
 */
package com.garritia.lvdou.ui.acty.magicvideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Pair;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.UriUtils;
import com.garritia.baseframe.view.normalview.ProgressDialog;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 录制视频回答：用系统相机录制，上传视频和封面后以 EventMessage(67) 把视频信息（VideoInfo 的 JSON）交给群聊页面发送
 */
public class RecorderActivity extends AppCompatActivity {

    /**
     * Any other request code closes the activity, as do a cancelled or empty result.
     */
    private static final int REQUEST_RECORD = 1001;
    private ProgressDialog uploadDialog;
    /**
     * Local path of the recorded clip. It is set before the video upload so uploadCover can pull a
     * frame from it.
     */
    private String videoPath;
    /** videoUrl、coverUrl、videoDuration（毫秒） */
    private Map<String, String> videoInfo = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the capture is not launched again; the pending result still comes back
        // through onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Caps the recording at 60 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_RECORD || resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        String path = UriUtils.getPath(this, data.getData());
        // The returned Uri must resolve to an existing file, or there is nothing to read metadata
        // from or upload.
        if (path == null || !new File(path).isFile()) {
            ToastUtils.showToast(this, "录制失败");
            finish();
            return;
        }
        uploadDialog = new ProgressDialog(this, "视频上传中...", false);
        uploadDialog.show();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The duration comes back as a string in milliseconds. If the file can't be read, "0" is
        // stored and the upload goes ahead anyway.
        try {
            retriever.setDataSource(path);
            videoInfo.put("videoDuration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            videoInfo.put("videoDuration", "0");
        } finally {
            // The retriever is released on both paths so its native resources are not held.
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        videoPath = path;
        // The video goes first with cover=false; its success callback starts the cover upload.
        upload(ApiUrls.UPLOAD_VIDEO, new File(path), false);
    }

    /**
     * One callback serves both uploads, and only the first returned FileData URI is used. The
     * cover flag decides whether this is the last step. A null, unsuccessful or empty response and
     * a transport error all end in fail().
     */
    private void upload(String url, File file, final boolean cover) {
        ApiRequests.uploadFile(url, null, new Pair<>("file", file), new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
            @Override
            public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                if (response == null || !response.isSuccess() || response.getData() == null || response.getData().isEmpty()) {
                    fail();
                    return;
                }
                if (cover) {
                    videoInfo.put("coverUrl", response.getData().get(0).getUri());
                    uploadDialog.dismiss();
                    // At this point videoInfo holds videoUrl, coverUrl and videoDuration. The JSON
                    // goes out with event code 67 before the activity closes.
                    EventBus.getDefault().post(new EventMessage(67, JsonUtils.toJson(videoInfo)));
                    finish();
                } else {
                    videoInfo.put("videoUrl", response.getData().get(0).getUri());
                    uploadCover();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                fail();
            }
        });
    }

    /** 视频第一帧作为封面 */
    private void uploadCover() {
        // If the clip can't be read, the thumbnail is null and is replaced below by a blank 16x9
        // bitmap, so a cover still uploads.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        // The file name in the cache dir is fixed, so each recording overwrites the previous
        // cover.
        File coverFile = new File(getCacheDir(), "video_cover.jpg");
        try (FileOutputStream out = new FileOutputStream(coverFile)) {
            if (frame == null) {
                frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            }
            // Writes JPEG at quality 80. Try-with-resources closes the stream before the upload
            // reads the file.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            fail();
            return;
        }
        upload(ApiUrls.UPLOAD_FILE_URL, coverFile, true);
    }

    /**
     * Common exit for every failure: it dismisses the dialog if one exists, tells the user, and
     * closes the screen.
     */
    private void fail() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        ToastUtils.showToast(this, "视频上传失败");
        finish();
    }
}
