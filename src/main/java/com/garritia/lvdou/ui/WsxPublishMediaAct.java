/*
 * Lets the user build and publish a video post from two parts: a cover image and a local video
 * file. The cover comes from the gallery or the camera, is cropped, and is uploaded at once. A
 * cover tap opens a two-option dialog whose choice runs handleSourceChoice. Every picker result
 * returns through onActivityResult, where both image paths lead to cropImage and the crop result
 * leads to uploadCover. A submit tap goes through validateAndPublish, which needs a title, an
 * uploaded coverUrl and a videoPath, and then runs uploadVideo followed by publishVideo. These
 * callbacks share the isPublishing flag, the cover and video fields and the two temporary Uris.
 */
package com.garritia.lvdou.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.JsonUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.utils.MediaFileUtil;
import com.garritia.baseframe.utils.VideoThumbnailUtil;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.utils.MediaUriUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建视频
 */
public class WsxPublishMediaAct extends BaseActivity implements View.OnClickListener {

    private static final String TAG = WsxPublishMediaAct.class.getSimpleName();

    private ImageView coverImage, videoThumb;
    private TextView submitButton;
    private EditText titleEdit;
    /**
     * Built on the first cover tap and reused for every later tap.
     */
    private BottomDialog pickDialog;
    /**
     * cameraUri is the file the camera app writes to under request 100, which is then passed to
     * cropImage; cropUri is the crop output file, read back under request 10 for the preview and
     * the upload.
     */
    private Uri cameraUri, cropUri;

    private static final String[] dialogOptions = {"从相册中选取", "拍照"};

    /**
     * Set in initViews and checked again in handleSourceChoice while it is still false.
     */
    private boolean hasPermission = false;

    /**
     * Set to true just before the video upload starts and reset to false on an upload or publish
     * error, so further submit taps are ignored while a publish is in flight.
     */
    boolean isPublishing = false;

    /**
     * coverUrl stays empty until a cover upload succeeds, and validateAndPublish treats empty as
     * no cover; videoUrl is filled from the video upload response and sent by publishVideo.
     */
    String coverUrl = "", videoUrl = "";

    /**
     * Local path of the picked video, set only under request 300 when the chosen file passes
     * MediaFileUtil.isVideoFile.
     */
    private String videoPath = "";
    /**
     * Dimensions reported by the cover upload response, forwarded unchanged in the publish
     * request.
     */
    int coverWidth, coverHeight;

    /**
     * Filled when a video is picked; publishVideo sends a value of 0 as 1.
     */
    private long videoDuration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_media);
        setTitle(R.string.publish_media_title);

        initViews();
        bindClickListeners();
    }

    @Override
    protected void OnRightIconClicked(MenuItem v) {
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.publish_media_cover_image);
        titleEdit = (EditText) findViewById(R.id.publish_media_edit);
        videoThumb = (ImageView) findViewById(R.id.publish_media_select_image);
        submitButton = (TextView) findViewById(R.id.publish_media_submit_text);
        // checkPermissions also requests any missing permissions, so the system prompt can appear
        // as soon as the screen opens.
        hasPermission = checkPermissions();
    }

    /**
     * Request code 100 starts a camera capture into a fresh file and 200 opens an image picker;
     * both results come back to onActivityResult under the same code. If permissions are still
     * missing after the recheck, only a toast is shown and nothing is launched on this tap, so the
     * user has to choose again.
     */
    private void handleSourceChoice(int requestCode) {
        if (!hasPermission) {
            hasPermission = checkPermissions();
        }
        if (!hasPermission) {
            Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
        } else {
            switch (requestCode) {
                case 100:
                    cameraUri = createMediaUri("");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full photo into cameraUri instead of returning it in
                    // the result data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intent, 100);
                    break;
                case 200:
                    cameraUri = createMediaUri("_select");
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, 200);
                    break;

            }
        }
    }

    /**
     * 设置封面、视频和发布按钮的点击监听
     */
    private void bindClickListeners() {
        coverImage.setOnClickListener(this);
        videoThumb.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * On API 23 and above, gathers whichever of storage write, camera and phone-state permissions
     * are not yet granted and requests them together with request code 2. It returns false
     * whenever a request was made, because the result reflects the state before the user answers;
     * below API 23 it always returns true.
     */
    private boolean checkPermissions() {
        boolean success = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(WsxPublishMediaAct.this,
                        permissions.toArray(new String[0]), 2);
                success = false;
            }
        }
        return success;
    }

    /**
     * 用户点击发布后的处理
     */
    private void validateAndPublish() {
        if (isPublishing) {
            return;
        }
        // Checks run in the order title, cover, video, and only the first missing one is reported;
        // a title of only spaces counts as empty after trim.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            showToast("请输入视听标题");
        } else if (TextUtils.isEmpty(coverUrl)) {
            showToast("请上传封面");
        }  else if (TextUtils.isEmpty(videoPath)) {
            showToast("请选择视频文件");
        }else {
            // The flag is set before the upload starts, so a second tap during the network call
            // returns at the guard above.
            isPublishing = true;
            uploadVideo();
        }
    }

    /**
     * 创建一张图片的临时路径
     *
     * @param suffix 文件名后缀
     * @return 返回生成的Uri路径，没有写入权限时为null
     */
    private Uri createMediaUri(String suffix) {
        Uri mediaUri = null;
        // The name joins the current user id, the suffix, the current time in milliseconds and
        // ".jpg", in the external storage root; for example, user id 42 with suffix "_crop" at
        // time 1000 gives "42_crop1000.jpg".
        String path = UserManager.getInstance().getCurrentUser().getuId() + suffix +
                System.currentTimeMillis() + ".jpg";
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Without write permission it only asks for it and returns null, so the caller gets no
        // file Uri on this attempt.
        if (ContextCompat.checkSelfPermission(WsxPublishMediaAct.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WsxPublishMediaAct.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        } else {
            try {
                // An existing file of the same name is replaced by an empty one; an IOException is
                // only printed and the Uri is still returned.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaUri = Uri.fromFile(file);
        }
        return mediaUri;
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri uri
     */
    public void cropImage(Uri uri) {

        cropUri = createMediaUri("_crop");
        LogUtil.d("XIAO", "startPhotoZoom->url:" + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The aspect 500:309 and the output size of 500 by 309 pixels fix the crop shape. With
        // return-data false, the cropped JPEG is written to cropUri rather than returned in the
        // result Intent.
        intent.putExtra("aspectX", 500);
        intent.putExtra("aspectY", 309);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 309);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // Request code 10 is handled in onActivityResult, which shows and uploads cropUri.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled, so a cancelled picker, camera or crop leaves the
        // previous cover and video untouched.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 100:
                    cropImage(cameraUri);
                    break;
                case 200:
                    Uri selectImage = data.getData();
                    // The gallery content Uri is resolved to a file path and wrapped as a file Uri
                    // for the crop step; if the path cannot be resolved, nothing happens.
                    String file = MediaUriUtils.getPath(this, selectImage);
                    if (file != null) {
                        LogUtil.i(TAG, "startPhotoZoom->path:" + file);
                        cropImage(Uri.fromFile(new File(file)));
                    }
                    break;
                case 10:
                    coverImage.setImageURI(cropUri);
                    // The cover is uploaded as soon as it is cropped, so coverUrl is normally set
                    // before the user submits.
                    uploadCover(cropUri.getPath());
                    break;
                case 300:
                    // A file that is not a video shows the toast and falls through to default; a
                    // video sets the duration, path and thumbnail and breaks before the toast.
                    String uristr = MediaUriUtils.getPath(this, data.getData());
                    if (MediaFileUtil.isVideoFile(uristr)) {
                        videoDuration = MediaUriUtils.getVideoDuration(this, data.getData());
                        videoPath = MediaUriUtils.getPath(this, data.getData());
                        Bitmap map = VideoThumbnailUtil.getVideoThumbnail(videoPath);
                        videoThumb.setImageBitmap(map);
                        break;
                    }
                    showToast("请选择视频文件");
                default:
                    break;
            }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_media_cover_image) {
            if (pickDialog == null) {
                // Position 0 is the gallery and 1 the camera, matching the order of dialogOptions.
                pickDialog = new BottomDialog(this, dialogOptions, new BottomDialog.BottomDialogClickListener() {
                    @Override
                    public void onItemClickListener(String string, int position) {
                        switch (position) {
                            case 0:
                                handleSourceChoice(200);
                                break;
                            case 1:
                                handleSourceChoice(100);
                                break;
                        }
                    }
                });
            }
            pickDialog.show();
        } else if (v.getId() == R.id.publish_media_select_image) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // The chooser, with a null title, lets the user pick which app supplies the video; the
            // result comes back under request 300.
            Intent wrapperIntent = Intent.createChooser(intent, null);
            startActivityForResult(wrapperIntent, 300);
        } else if (v.getId() == R.id.publish_media_submit_text) {
            validateAndPublish();
        }
    }

    /**
     * Uploads the video as the multipart part "file". On success the first returned entry's uri
     * becomes videoUrl and publishVideo runs at once; on error isPublishing is reset so the user
     * can submit again.
     */
    private void uploadVideo() {
        if(videoPath != null) {
            HttpClient.upload(ApiUrls.UPLOAD_VIDEO, null, new Pair<String, File>("file", new File(videoPath)), new ResponseCallback<List<FileData>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onSuccess(List<FileData> files) {
                    videoUrl = files.get(0).getUri();
                    publishVideo();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    isPublishing = false;
                    finishLoadingOnError(errorMsg);
                }
            });
        }
    }
    /**
     * Sends the post as JSON with the title, both uploaded URLs, the cover size and the current
     * user's id as publisherId. Success shows a toast, sets RESULT_OK and finishes the screen; an
     * error resets isPublishing, hides the loading view and shows the server message.
     */
    final void publishVideo() {
        Map<String, Object> params = new HashMap<>();
        // A duration of 0 is sent as 1, so the request never carries zero.
        if(videoDuration == 0) {
            videoDuration = 1;
        }
        params.put("avDuration", videoDuration);
        params.put("avSource", 0);
        // The title is trimmed here, as validateAndPublish checks it.
        params.put("avTitle", titleEdit.getText().toString().trim());
        params.put("avType", 1);
        params.put("avUrl", videoUrl);
        params.put("coverUrl", coverUrl);
        params.put("coverWidth", coverWidth);
        params.put("coverHeight", coverHeight);
        params.put("publisherId", UserManager.getInstance().getCurrentUser().getuId());
        String paramsString = JsonUtil.toJson(params);
        HttpClient.postJson(ApiUrls.PUBLISH_MEDIA, paramsString, new ResponseCallback<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(String baseModel) {
                //发布成功
                showToast("视听上传成功");
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                WsxPublishMediaAct.this.finishWithAnimation();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                isPublishing = false;
                hideLoading();
                Toast.makeText(WsxPublishMediaAct.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Uploads the cropped cover; success stores the URL, width and height of the first returned
     * entry and hides the loading view. On error, coverUrl keeps its previous value, which is
     * empty if no earlier upload succeeded.
     */
    private void uploadCover(final String coverPath) {

        if (coverPath != null) {
            HttpClient.upload(ApiUrls.UPLOAD_IMAGE, null, new Pair<String, File>("file", new File(coverPath)), new ResponseCallback<List<FileData>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading();
                }

                @Override
                public void onSuccess(List<FileData> files) {
                    coverUrl = files.get(0).getUri();
                    coverWidth = files.get(0).getWidth();
                    coverHeight = files.get(0).getHeight();
                    hideLoading();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    finishLoadingOnError(errorMsg);
                }
            });
        }
    }
}
