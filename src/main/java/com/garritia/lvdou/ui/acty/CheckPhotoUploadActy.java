/*
 * Collects two verification photos, an ID card and a practising certificate, and returns their
 * uploaded URLs. Tapping either image records which one was tapped and opens the image picker. The
 * picked file is uploaded, and the first returned URI is stored and shown for that side. Submit
 * returns both URLs only when neither is empty.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.UriUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.util.AppActions;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;

/**
 * 认证照片上传：身份证与执业证各一张，上传后返回 idCardUrl 与 professionProofUrl
 */
public class CheckPhotoUploadActy extends BaseActivity {
    private ImageView idCardImage, proofImage;
    /**
     * Empty strings mark a side that is not yet uploaded; the submit check relies on emptiness
     * rather than null.
     */
    private String idCardUrl = "", professionProofUrl = "";
    /**
     * Set on each tap and read again when the upload response arrives, so its value at that moment
     * decides which image the result fills.
     */
    private boolean pickIdCard;

    private void uploadImage(final String filePath) {
        showInteractingProgressDialog("上传中");
        ApiRequests.uploadFile(ApiUrls.uploadImageUrl, null, new Pair<String, File>("file", new File(filePath)), new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
            @Override
            public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                dismissInteractingProgressDialog();
                // A null response, a failed status and null data all count as failure and show the
                // same toast.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Only the first FileData is used, since each request sends a single file.
                    String uri = response.getData().get(0).getUri();
                    if (pickIdCard) {
                        idCardUrl = uri;
                        AppActions.loadImage(CheckPhotoUploadActy.this, idCardImage, uri);
                    } else {
                        professionProofUrl = uri;
                        AppActions.loadImage(CheckPhotoUploadActy.this, proofImage, uri);
                    }
                } else {
                    ToastUtils.showToast(CheckPhotoUploadActy.this, "上传图片失败");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The progress dialog is dismissed on both the success and error paths, so a
                // failed upload does not leave it on screen.
                dismissInteractingProgressDialog();
                ToastUtils.showToast(CheckPhotoUploadActy.this, "上传图片失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_id_card_image:
            case R.id.check_proof_image:
                // Both image ids share this branch; the comparison records which one started the
                // pick.
                pickIdCard = v.getId() == R.id.check_id_card_image;
                Crop.pickImage(this);
                break;
            case R.id.tb_right_title:
                // Submitting is blocked until both URLs are set; a failed upload keeps that side's
                // previous value.
                if (TextUtils.isEmpty(idCardUrl) || TextUtils.isEmpty(professionProofUrl)) {
                    ToastUtils.showToast(this, "请上传身份证和执业证照片");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("idCardUrl", idCardUrl);
                intent.putExtra("professionProofUrl", professionProofUrl);
                finishActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick result triggers an upload; a cancelled pick leaves both images
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == Crop.REQUEST_PICK) {
            uploadImage(UriUtils.getPathFromUri(this, data.getData()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_check_photo_upload);
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, getString(R.string.submit), getString(R.string.check_photo));
        idCardImage = (ImageView) findViewById(R.id.check_id_card_image);
        proofImage = (ImageView) findViewById(R.id.check_proof_image);
        idCardImage.setOnClickListener(this);
        proofImage.setOnClickListener(this);
    }
}
