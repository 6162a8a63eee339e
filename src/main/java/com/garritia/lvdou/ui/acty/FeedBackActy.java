/*
 * Runs a feedback screen where a signed-in user types a message, optional contact details and up
 * to three images chosen through the Crop image picker or a camera result. Every chosen image goes
 * into one list, and three fixed preview slots are rebuilt from that list after each add or
 * remove. Submitting first uploads any images as multipart files and then posts the feedback form
 * with the returned file URIs, so the form request is only sent from inside the upload callback. A
 * separate config request made at creation decides whether a service email row is shown.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.UriUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.ImageItem;
import com.garritia.lvdou.bean.SystemConfig;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.FeedBackImageAdapter;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.ui.view.NoScrollGridView;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks, since it is registered as the listener for submit, the three add buttons
 * and the three remove buttons, and it implements the progress-button hooks from BaseActivity.
 */
public class FeedBackActy  extends BaseActivity {

    private LinearLayout imageContainer;
    private EditText contentEdit;
    private TextView imageCountText;
    private EditText contactEdit;
    private NoScrollGridView imageGrid;
    private TextView submitButton;
    /**
     * The one list of chosen images. Its order matches slot order, index 0 being slot 1, and the
     * same list object is handed to the grid adapter in initData, so it is changed in place and
     * never reassigned.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private LinearLayout emailLayout;
    private RelativeLayout slot1Layout;
    private RelativeLayout slot2Layout;
    private RelativeLayout slot3Layout;
    private RoundedImageView imagePreview1;
    private RoundedImageView imagePreview2;
    private RoundedImageView imagePreview3;
    private ImageView imageRemove1;
    private ImageView imageRemove2;
    private ImageView imageRemove3;
    private RoundedImageView imageAddButton1;
    private RoundedImageView imageAddButton2;
    private RoundedImageView imageAddButton3;
    private FeedBackImageAdapter imageAdapter;

    private TextView hintLabel;
    private TextView fieldLabel;
    private TextView serviceEmailText;
    private TextView serviceHintText;
    /**
     * Filled only by loadServiceEmail when the first returned config entry matches; it stays null
     * if that request fails or returns another entry.
     */
    private String serviceEmail;
    /**
     * Cleared in both upload callbacks; nothing shown here sets it to true.
     */
    private boolean isUploading;

    /**
     * Hides all three slots, then shows only the filled ones plus at most one add button after
     * them. For example, with 2 images slot 1 and slot 2 show previews with remove buttons, and
     * slot 3 shows only its add button. At 3 images no add button is visible, which is what caps
     * the list at three through the UI.
     */
    public void refreshImageViews() {
        slot1Layout.setVisibility(View.GONE);
        slot2Layout.setVisibility(View.GONE);
        slot3Layout.setVisibility(View.GONE);

        // The size checks below each run independently, but size can only be 1, 2 or 3 when the
        // add buttons are the only entry point.
        if (selectedImages != null && selectedImages.size() > 0) {
            imagePreview1.setVisibility(View.VISIBLE);
            AppActions.loadImage((Context) this, imagePreview1, selectedImages.get(0).getImagePath());
            imageRemove1.setVisibility(View.VISIBLE);
            imageAddButton1.setVisibility(View.GONE);
            slot1Layout.setVisibility(View.VISIBLE);
            if (selectedImages.size() == 1) {
                imagePreview2.setVisibility(View.GONE);
                imageRemove2.setVisibility(View.GONE);
                imageAddButton2.setVisibility(View.VISIBLE);
                slot2Layout.setVisibility(View.VISIBLE);
            }
            if (selectedImages.size() == 2) {
                imagePreview2.setVisibility(View.VISIBLE);
                AppActions.loadImage((Context) this, imagePreview2, selectedImages.get(1).getImagePath());
                imageRemove2.setVisibility(View.VISIBLE);
                imageAddButton2.setVisibility(View.GONE);
                slot2Layout.setVisibility(View.VISIBLE);
                imagePreview3.setVisibility(View.GONE);
                imageRemove3.setVisibility(View.GONE);
                imageAddButton3.setVisibility(View.VISIBLE);
                slot3Layout.setVisibility(View.VISIBLE);
            }
            if (selectedImages.size() == 3) {
                imagePreview2.setVisibility(View.VISIBLE);
                AppActions.loadImage((Context) this, imagePreview2, selectedImages.get(1).getImagePath());
                imageRemove2.setVisibility(View.VISIBLE);
                imageAddButton2.setVisibility(View.GONE);
                slot2Layout.setVisibility(View.VISIBLE);
                imagePreview3.setVisibility(View.VISIBLE);
                AppActions.loadImage((Context) this, imagePreview3, selectedImages.get(2).getImagePath());
                imageRemove3.setVisibility(View.VISIBLE);
                imageAddButton3.setVisibility(View.GONE);
                slot3Layout.setVisibility(View.VISIBLE);
            }
        } else {
            imagePreview1.setVisibility(View.GONE);
            imageRemove1.setVisibility(View.GONE);
            imageAddButton1.setVisibility(View.VISIBLE);
            slot1Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The remove buttons are visible only on filled slots, so position is within range. Later
     * images shift forward: removing index 0 from [A, B, C] leaves [B, C], and the refresh shows B
     * in slot 1, C in slot 2 and an add button in slot 3.
     */
    public void removeImage(int position) {
        selectedImages.remove(position);
        refreshImageViews();
    }

    /**
     * Formats the counter against the fixed limit of three, so a count of 2 shows "2/3".
     */
    public void showImageCount(int count) {
        imageCountText.setText(count + "/3");
    }

        /**
         * Cancelled or failed picks end here with nothing added. Request code 8080 reads the image
         * from the fixed camera file path, and any other request code takes the picked URI from
         * the result intent.
         */
        @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        if(resultCode != Activity.RESULT_OK) return;
        if (requestCode == 8080) { //相机-选择图片
            uri = Uri.fromFile(new File(AppConfig.cameraAvatarPath));
        } else { //系统相册-选择图片
            uri = data.getData();
        }

        addImage(uri);
    }

    /**
     * Converts the URI to a file path and compares it with every stored path. The same file chosen
     * twice shows a toast and is not added. New items are appended, so they land in the first
     * empty slot.
     */
    private void addImage(Uri uri) {
        String path = UriUtils.getPathFromUri(FeedBackActy.this, uri);
        for (int i = 0; i < selectedImages.size(); i++) {
            if (path.equals(selectedImages.get(i).getImagePath())) {
                ToastUtils.showToast(this, "图片重复，请重新添加");
                return;
            }
        }
        ImageItem item = new ImageItem();
        item.setImagePath(path);
        selectedImages.add(item);
        refreshImageViews();
    }

    @Override
    public void onClick(View view) {
        // Submit and the add buttons go through ClickThrottle so that rapid repeat taps are
        // ignored. The remove buttons are not throttled.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.action_left:
                finishActivityWithOk();
                break;
            case R.id.btnSubmit:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                // Submitting without a session user opens the login screen and returns, so nothing
                // is uploaded or posted.
                if (SessionManager.getInstance().getUser() == null) {
                    startActivity(new Intent(this, LoginActy.class));
                    return;
                }
                uploadImages();
                break;
            case R.id.imgclose1:
                removeImage(0);
                break;
            case R.id.imgclose2:
                removeImage(1);
                break;
            case R.id.imgclose3:
                removeImage(2);
                break;
            case R.id.imgPlus1:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                openImagePicker();
                break;
            case R.id.imgPlus2:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                openImagePicker();
                break;
            case R.id.imgPlus3:
                if (ClickThrottle.isRapidClickOffline(this)) {
                    return;
                }
                openImagePicker();
                break;
        }
    }

    /**
     * All three add buttons share this picker, and its result arrives in onActivityResult.
     */
    private void openImagePicker() {
        Crop.pickImage(FeedBackActy.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // initData, which uses those views and the image list.
        setContentView(R.layout.acty_feedback);
        initView();
        initData();
    }

    private void initView() {
        initTitleBar(R.id.acty_title_llayout, R.drawable.black_close, 0, R.string.feed_back);
        imageContainer = (LinearLayout) findViewById(R.id.imgContainer);
        contentEdit = (EditText) findViewById(R.id.etContent);
        imageCountText = (TextView) findViewById(R.id.tvImgCount);
        contactEdit = (EditText) findViewById(R.id.etContact);
        imageGrid = (NoScrollGridView) findViewById(R.id.gvImg);
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        // Each click listener is this activity, and onClick dispatches on the view id.
        submitButton.setOnClickListener(this);

        emailLayout = (LinearLayout) findViewById(R.id.emailLayout);
        slot1Layout = (RelativeLayout) findViewById(R.id.imgSpacelayout1);
        slot2Layout = (RelativeLayout) findViewById(R.id.imgSpacelayout2);
        slot3Layout = (RelativeLayout) findViewById(R.id.imgSpacelayout3);
        imagePreview1 = (RoundedImageView) findViewById(R.id.ImgReply1);
        imagePreview2 = (RoundedImageView) findViewById(R.id.ImgReply2);
        imagePreview3 = (RoundedImageView) findViewById(R.id.ImgReply3);
        imageRemove1 = (ImageView) findViewById(R.id.imgclose1);
        imageRemove2 = (ImageView) findViewById(R.id.imgclose2);
        imageRemove3 = (ImageView) findViewById(R.id.imgclose3);
        imageAddButton1 = (RoundedImageView) findViewById(R.id.imgPlus1);
        imageAddButton2 = (RoundedImageView) findViewById(R.id.imgPlus2);
        imageAddButton3 = (RoundedImageView) findViewById(R.id.imgPlus3);
        serviceHintText = (TextView) findViewById(R.id.clikeupload_text);
        hintLabel = (TextView) findViewById(R.id.serviceEmailDesc);
        fieldLabel = (TextView) findViewById(R.id.clikeupload_text2);
        serviceEmailText = (TextView) findViewById(R.id.serviceEmailText);

        imageRemove1.setOnClickListener(this);
        imageRemove2.setOnClickListener(this);
        imageRemove3.setOnClickListener(this);
        imageAddButton1.setOnClickListener(this);
        imageAddButton2.setOnClickListener(this);
        imageAddButton3.setOnClickListener(this);

        // The image container is hidden from the start; images are shown through the three fixed
        // slots that refreshImageViews manages.
        imageContainer.setVisibility(View.GONE);



    }

    private void initData() {
        // The adapter gets the same list object as selectedImages, so changes made by addImage and
        // removeImage are visible to it as well.
        imageAdapter = new FeedBackImageAdapter(this, selectedImages);
        imageGrid.setAdapter(imageAdapter);
        refreshImageViews();

        // The hint under the slots depends on the app type and the user's checked flag, and it is
        // cleared when there is no user. loadServiceEmail may replace it once its response
        // arrives.
        if (SessionManager.getInstance().getUser() != null) {
            if (AppUtils.getAppType() == 2) {
                if (SessionManager.getInstance().getUser().isChecked()) {
                    serviceHintText.setText("掌律律师专用客服窗口");
                } else {
                    serviceHintText.setText("掌律用户专用客服窗口");
                }
            } else {
                if (SessionManager.getInstance().getUser().isChecked()) {
                    serviceHintText.setText("得问专用客服窗口");
                } else {
                    serviceHintText.setText("得问专用客服窗口");
                }
            }
        } else {
            serviceHintText.setText("");
        }


        // Started last so that a later response overwrites the hint text set just above.
        loadServiceEmail();
    }

    /**
     * With no images the upload is skipped and an empty list is passed on. Otherwise each non-null
     * item becomes a multipart part under the same field name "file", in list order.
     */
    private void uploadImages() {
        if (selectedImages.size() == 0) {
            submitFeedback(new ArrayList<>());
        } else {
            Map<String, String> params = new HashMap<>();
            List<Pair<String, File>> files = new ArrayList<>();
            for (int i = 0; i < selectedImages.size(); i++) {
                if (selectedImages.get(i) == null) continue;
                Pair<String, File> pair = new Pair<>("file", new File(selectedImages.get(i).getImagePath()));
                files.add(pair);
            }

            // Feedback is sent only after the upload succeeds with non-null data. On any other
            // response, or on an error, nothing is submitted and the available message is shown.
            ApiRequests.uploadFiles(ApiUrls.UPLOAD, null, files, new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
                @Override
                public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        submitFeedback(response.getData());
                    } else if (response != null && response.getHeader() != null
                            && !TextUtils.isEmpty(response.getHeader().getDescription())) {
                        ToastUtils.showToast(FeedBackActy.this, response.getHeader().getDescription());
                    }
                    // Reset on every response, whether or not the feedback was submitted.
                    isUploading = false;
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToast(FeedBackActy.this, e.getMessage());
                    isUploading = false;
                }
            });

        }
    }

    /**
     * Feedback content is required: trimmed empty text shows a toast and posts nothing. Contact is
     * added only when non-empty after trimming.
     */
    private void submitFeedback(ArrayList<FileData> imagesFileData) {
        final String content = contentEdit.getText().toString().trim();
        final String contact = contactEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(FeedBackActy.this, "反馈内容不能为空");
            return;
        }

        params.put("content", content);

        if (!TextUtils.isEmpty(contact)) {
            params.put("contact", contact);
        }

        // Joins the uploaded URIs in returned order with commas, so URIs "a" and "b" become "a,b".
        // The key is left out entirely when there are no images.
        if(imagesFileData != null && imagesFileData.size() > 0){
            String imgs = imagesFileData.get(0).getUri();
            for (int i=1;i<imagesFileData.size();i++){
                imgs = imgs + "," + imagesFileData.get(i).getUri();
            }
            params.put("imgs", imgs);
            AppLog.info("FeedBackActy", "imgs==" + imgs);
        }

        // The uid comes from the session at submit time.
        User sessionUser = SessionManager.getInstance().getUser();
        if (sessionUser != null) {
            // Concatenating with an empty string turns the id into its decimal text for the form
            // map.
            params.put("uid", sessionUser.getuId() + "");
        }


        // On success the screen shows a confirmation and closes. A failed response shows the
        // header description only when one is present, and an error shows the exception message.
        ApiRequests.postFormWithAuth(ApiUrls.FEEDBACK, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    ToastUtils.showToastRes(FeedBackActy.this, R.string.feed_back_success);
                    finishActivity();
                } else if (response != null && response.getHeader() != null) {
                    if (!TextUtils.isEmpty(response.getHeader().getDescription())) {
                        ToastUtils.showToast(FeedBackActy.this, response.getHeader().getDescription());
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(FeedBackActy.this, e.getMessage());
            }
        });
    }


    /**
     * Asks the config endpoint for the "lawyerServiceEmail" program and reads only the first entry
     * of the list, taking its value only when its program name matches.
     */
    public void loadServiceEmail() {
        Map<String, String> params = new HashMap<>();
        params.put("program", "lawyerServiceEmail");
        ApiRequests.postFormWithAuth(ApiUrls.SYSTEM_CONFIG, params, new ResponseCallback<AbsResponse<SystemConfigList>>() {
            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getSystemConfigList() != null) {
                    if (!response.getData().getSystemConfigList().isEmpty()
                            && response.getData().getSystemConfigList().get(0).getProgram().equals("lawyerServiceEmail")) {
                        serviceEmail = response.getData().getSystemConfigList().get(0).getProgramValue();
                    }
                    // The email row is shown only for a user whose checked flag is set and only
                    // when an email was found; in that case the hint text is replaced as well. In
                    // all other cases the row is made invisible, which keeps its space in the
                    // layout.
                    if (SessionManager.getInstance().getUser() != null && SessionManager.getInstance().getUser().isChecked()) {
                        if (!TextUtils.isEmpty(serviceEmail)) {
                            serviceHintText.setText("或使用客服邮箱提交反馈");
                            emailLayout.setVisibility(View.VISIBLE);
                            serviceEmailText.setText(serviceEmail);
                        } else {
                            emailLayout.setVisibility(View.INVISIBLE);
                            serviceEmailText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        emailLayout.setVisibility(View.INVISIBLE);
                        serviceEmailText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // A failed request hides the email row the same way a missing email does, while a
            // response that is not a success leaves the views unchanged.
            @Override
            public void onError(Request request, Exception e) {
                emailLayout.setVisibility(View.INVISIBLE);
                serviceEmailText.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Sets the button to an in-between progress value so the ActionProcessButton shows its loading
     * state.
     */
    @Override
    public void showLoading(ActionProcessButton btn) {
        btn.setProgress(50);
    }

    /**
     * A progress of 100 puts the ActionProcessButton into its completed state.
     */
    @Override
    public void showHandleSuccess(ActionProcessButton btn) {
        btn.setProgress(100);
    }

    /**
     * A progress of -1 puts the ActionProcessButton into its error state.
     */
    @Override
    public void showHandleFail(ActionProcessButton btn) {
        btn.setProgress(-1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
