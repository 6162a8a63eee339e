/*
 * Runs the identity-check screen, where the user supplies two photos (an ID card and a profession
 * proof) and then submits them for review. Tapping either image stores which photo is being chosen
 * in pickTarget and opens a bottom dialog that starts either the gallery (request 8081) or the
 * camera (request 8080). onActivityResult passes the image to handleImageResult, which reads
 * pickTarget to decide which preview and which upload to use. Each upload callback stores the
 * returned URI in idCardUrl or professionProofUrl. submit posts both URIs only once both are
 * present; on success the user is marked as checking and the page closes.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.BitmapUtil;
import com.garritia.baseframe.utils.FileUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.AppManager;
import com.garritia.lvdou.appwsx.manager.AppPaths;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.User;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsxCheckAct extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate; submit and SubmitIdentityCallback dereference it without a null
     * check.
     */
    User currentUser;

    private final String TAG = "WsxCheckAct";

    private ImageView idCardImageView;
    private ImageView professionImageView;
    private Button submitButton;

    /**
     * Kept so that onDestroy can recycle the decoded preview bitmaps.
     */
    private Bitmap idCardBitmap = null;
    private Bitmap professionBitmap = null;
    /**
     * Empty until the matching upload succeeds; submit uses emptiness to tell whether a photo has
     * been uploaded.
     */
    String idCardUrl = "";
    String professionProofUrl = "";

    /**
     * 1 routes the next picked image to the ID card, and any other value routes it to the
     * profession proof; onClick sets it before the dialog opens and handleImageResult reads it
     * when the result returns.
     */
    private int pickTarget = 1;

    /**
     * Item order must match PickDialogListener: position 0 opens the gallery, position 1 opens the
     * camera.
     */
    private final static String[] dialogItems = {"从相册中选取", "拍照"};

    private void initViews() {
        idCardImageView = (ImageView) findViewById(R.id.checkIdCardPic);
        professionImageView = (ImageView) findViewById(R.id.checkProfessionPic);
        submitButton = (Button) findViewById(R.id.checkSubmitButton);
    }

    private void setListeners() {
        idCardImageView.setOnClickListener(this);
        professionImageView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Both branches decode the image bounded to 450x310 and write the scaled bitmap to a copy in
     * the cache directory before uploading. This means the upload sends the scaled image, not the
     * original.
     */
    private void handleImageResult(Uri uri) {
        LogUtil.debug(TAG, "uri==" + uri);
        // Resolves the returned URI, either a content URI from the gallery or a file URI for the
        // camera photo, to a filesystem path.
        String imageFile = FileUtil.getPath(this, uri);
        // A picked image whose path cannot be resolved is dropped.
        if (imageFile == null) {
            return;
        }
        // The decoded, scaled bitmap is saved to this path, and that copy is what gets uploaded.
        String uploadFile = scaledCopyPath(imageFile);

        if (pickTarget == 1) {
            idCardBitmap = BitmapUtil.decodeFile(imageFile, 450, 310);
            BitmapUtil.saveBitmap(idCardBitmap, uploadFile);
            // Clearing the background resource removes the placeholder image, so only the picked
            // photo shows.
            idCardImageView.setBackgroundResource(0);
            idCardImageView.setImageBitmap(idCardBitmap);

            // The upload starts at once; idCardUrl changes only when IdCardUploadCallback
            // succeeds.
            uploadIdCard(uploadFile);
        }
        else {
            professionBitmap = BitmapUtil.decodeFile(imageFile, 450, 310);
            BitmapUtil.saveBitmap(professionBitmap, uploadFile);
            professionImageView.setBackgroundResource(0);
            professionImageView.setImageBitmap(professionBitmap);

            uploadProfessionProof(uploadFile);
        }
    }

    private String scaledCopyPath(String imageFile) {
        // Keeps the source file name but moves it into the cache directory, e.g. /x/DCIM/a.jpg
        // becomes <cacheDir>/a.jpg, so two picks with the same file name share one cache copy.
        return new File(getCacheDir(), new File(imageFile).getName()).getAbsolutePath();
    }

    private void uploadIdCard(String imageFile) {
        // Dismissed by IdCardUploadCallback on both success and error.
        showInteractingProgressDialog("上传中");
        // Sent as a single multipart part named "file"; the server's reply is parsed as a list of
        // FileData.
        Pair<String, File> fileToUpload = new Pair<String, File>("file", new File(imageFile));

        HttpClient.upload(ApiUrls.UPLOAD_FILE, null, fileToUpload, new IdCardUploadCallback(this));
    }

    private void uploadProfessionProof(String imageFile) {
        showInteractingProgressDialog("上传中");
        Pair<String, File> fileToUpload = new Pair<String, File>("file", new File(imageFile));

        HttpClient.upload(ApiUrls.UPLOAD_FILE, null, fileToUpload, new ProfessionUploadCallback(this));
    }

    private void showPickDialog() {
        // The dialog reports the tapped index to PickDialogListener, which interprets it by
        // dialogItems order.
        BottomDialog dialog = new BottomDialog(this, dialogItems, new PickDialogListener(this));

        dialog.show();
    }

    private void submit() {
        Map<String, String> params = new HashMap<String, String>();
        // The "" + concatenation turns the numeric user id into a string parameter.
        params.put("applicantId", "" + currentUser.getuId());

        // The post goes out only when both URIs are set; the ID card is checked first, so each
        // message names the first photo still missing.
        if (!TextUtils.isEmpty(idCardUrl)) {
            params.put("idCardUrl", idCardUrl);

            if (!TextUtils.isEmpty(professionProofUrl)) {
                params.put("professionProofUrl", professionProofUrl);
                HttpClient.post(ApiUrls.IDENTITY_SUBMIT, params, new SubmitIdentityCallback(this));
            }
            else {
                showBottomMsg("请先上传身份认证照片");
            }
        }
        else {
            showBottomMsg("请先上传实名认证照片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        Uri uri;
        // A cancelled pick or capture (any code other than RESULT_OK) is ignored.
        if (resultCode == RESULT_OK) {
            // 8080: photo taken with the camera
            if (requestCode == 8080) {
                // The camera wrote its image to the fixed path given as EXTRA_OUTPUT, so that file
                // is read and the result intent's data is not used.
                uri = Uri.fromFile(new File(AppPaths.CAMERA_PHOTO_PATH));
            }
            else {
                // Gallery results (request 8081) carry the chosen image as the intent's data URI.
                uri = result.getData();
            }
            handleImageResult(uri);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO instrumentation before the normal dispatch.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.checkIdCardPic) {
            pickTarget = 1;
            showPickDialog();
        }
        else if (view.getId() == R.id.checkProfessionPic) {
            pickTarget = 2;
            showPickDialog();
        }
        else if (view.getId() == R.id.checkSubmitButton) {
            submit();
        }
    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the app-wide AppManager.
        AppManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_check);

        currentUser = UserManager.getInstance().getCurrentUser();

        setTitle(R.string.identity_check);
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Frees the pixel memory of the previews; the ImageViews still refer to these bitmaps, so
        // this must stay at teardown.
        if (idCardBitmap != null) {
            idCardBitmap.recycle();
        }

        if (professionBitmap != null) {
            professionBitmap.recycle();
        }
    }

    /**
     * 0：从相册选取，1：拍照（照片写到AppPaths.CAMERA_PHOTO_PATH，请求码8080）
     */
    static class PickDialogListener implements BottomDialog.onPositionClickListener {
        private final WsxCheckAct activity;

        PickDialogListener(WsxCheckAct activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(int position) {
            if (position == 0) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 8081);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to CAMERA_PHOTO_PATH, which
                // onActivityResult reads back for request 8080.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.getFile(AppPaths.CAMERA_PHOTO_PATH)));
                activity.startActivityForResult(intent, 8080);
            }
        }
    }

    static class IdCardUploadCallback extends ResponseCallback<List<FileData>> {
        private final WsxCheckAct activity;

        IdCardUploadCallback(WsxCheckAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(List<FileData> files) {
            activity.dismissInteractingProgressDialog();
            // Only the first returned entry is used; a null or empty list leaves any earlier
            // idCardUrl in place.
            if (files != null && !files.isEmpty()) {
                activity.idCardUrl = files.get(0).getUri();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.dismissInteractingProgressDialog();
            // On error idCardUrl keeps its previous value, so submit still decides from the last
            // successful upload.
            activity.showBottomMsg(errorMsg);
        }
    }

    static class ProfessionUploadCallback extends ResponseCallback<List<FileData>> {
        private final WsxCheckAct activity;

        ProfessionUploadCallback(WsxCheckAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(List<FileData> files) {
            activity.dismissInteractingProgressDialog();
            if (files != null && !files.isEmpty()) {
                // Same rule as the ID card: the first entry wins, and a null or empty list keeps
                // the previous URI.
                activity.professionProofUrl = files.get(0).getUri();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.dismissInteractingProgressDialog();
            activity.showBottomMsg(errorMsg);
        }
    }

    /**
     * 提交后进入审核中，关闭本页
     */
    static class SubmitIdentityCallback extends ResponseCallback<String> {
        private final WsxCheckAct activity;

        SubmitIdentityCallback(WsxCheckAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            // The checking status is saved to the user file before the page closes, so it persists
            // locally.
            activity.currentUser.setVerifiedStatus(User.CHECKING);
            activity.currentUser.saveUserToUserFile();
            showToast(R.string.identity_submitted);
            activity.finishActivity();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // submit shows no progress dialog, so the error only needs to be displayed.
            activity.showBottomMsg(errorMsg);
        }
    }
}
