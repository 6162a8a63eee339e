/*
 * Runs a feedback form: the user writes content, optionally adds contact details, and can attach
 * images in three on-screen slots. Picked images are added to selectedImages, which drives both
 * the slot rows in refreshImageViews and the grid adapter. On submit the images are uploaded first
 * in one request, and FeedbackUploadCallback then calls sendFeedback with the returned URIs.
 * Without images, sendFeedback is called directly with an empty list. The submit button's progress
 * value shows loading, done and error. The screen is also registered on the event bus between
 * onCreate and onDestroy, and keeps a consult tip up to date when consult notifications arrive.
 */
package com.garritia.lvdou.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.FileUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.FeedbackImageAdapter;
import com.garritia.lvdou.appwsx.manager.AppPaths;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.view.NoScrollGridView;
import com.garritia.lvdou.ui.view.photo.ImageItem;
import com.garritia.lvdou.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsxFeedBakAct extends BaseActivity implements View.OnClickListener {
    private final String TAG = "WsxFeedBakAct";

    private final static String[] dialogItems = {"从相册中选取", "拍照"};

    /**
     * Slot n uses rowNLayout, imageNView, deleteNButton and addSlotNView; refreshImageViews
     * switches them between the filled state and the "add" state.
     */
    private RelativeLayout row1Layout, row2Layout, row3Layout;
    private RoundedImageView image1View, image2View, image3View;
    private ImageView delete1Button, delete2Button, delete3Button;
    private RoundedImageView addSlot1View, addSlot2View, addSlot3View;
    private TextView imageCountText, consultTip;
    private NoScrollGridView imageGridView;
    private LinearLayout tipLayout;
    private FeedbackImageAdapter imageAdapter;

    /**
     * Ordered list: entry i is shown in slot i + 1, and deleteImage(i + 1) removes it. The same
     * list is handed to imageAdapter.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<ImageItem>();

    private EditText contactEdit, contentEdit;
    ActionProcessButton submitButton;
    private User currentUser;
    boolean uploading = false;

    private void addImage(Uri uri) {
        String imageFile = FileUtil.getPath(this, uri);

        // Duplicates are detected by exact path equality; picking the same file again is rejected
        // with a message and the list is left unchanged.
        for (int i = 0; i < selectedImages.size(); ++i) {
            if (imageFile.equals(selectedImages.get(i).getPath())) {
                showBottomMsg("图片重复，请重新添加");
                return;
            }
        }

        ImageItem item = new ImageItem();
        item.setPath(imageFile);
        selectedImages.add(item);

        refreshImageViews();
    }

    public void refreshImageViews() {
        // All rows are hidden first; then the filled rows are shown, plus one "add" row after them
        // while fewer than three images exist.
        row1Layout.setVisibility(View.GONE);
        row2Layout.setVisibility(View.GONE);
        row3Layout.setVisibility(View.GONE);

        // Example with two images: rows 1 and 2 show images, and row 3 shows only the add slot.
        // With three, all rows show images and no add slot is visible. With none, only row 1 with
        // its add slot is visible.
        if (selectedImages != null && selectedImages.size() > 0) {
            image1View.setVisibility(View.VISIBLE);
            ImageLoader.display((Context) this, image1View, selectedImages.get(0).getPath());
            delete1Button.setVisibility(View.VISIBLE);
            addSlot1View.setVisibility(View.GONE);

            row1Layout.setVisibility(View.VISIBLE);

            if (selectedImages.size() == 1) {
                image2View.setVisibility(View.GONE);
                delete2Button.setVisibility(View.GONE);
                addSlot2View.setVisibility(View.VISIBLE);

                row2Layout.setVisibility(View.VISIBLE);
            }

            if (selectedImages.size() == 2) {
                image2View.setVisibility(View.VISIBLE);
                ImageLoader.display((Context) this, image2View, selectedImages.get(1).getPath());
                delete2Button.setVisibility(View.VISIBLE);
                addSlot2View.setVisibility(View.GONE);

                row2Layout.setVisibility(View.VISIBLE);

                image3View.setVisibility(View.GONE);
                delete3Button.setVisibility(View.GONE);
                addSlot3View.setVisibility(View.VISIBLE);

                row3Layout.setVisibility(View.VISIBLE);
            }

            if (selectedImages.size() == 3) {
                image2View.setVisibility(View.VISIBLE);
                ImageLoader.display((Context) this, image2View, selectedImages.get(1).getPath());
                delete2Button.setVisibility(View.VISIBLE);
                addSlot2View.setVisibility(View.GONE);
                row2Layout.setVisibility(View.VISIBLE);

                image3View.setVisibility(View.VISIBLE);
                ImageLoader.display((Context) this, image3View, selectedImages.get(2).getPath());
                delete3Button.setVisibility(View.VISIBLE);
                addSlot3View.setVisibility(View.GONE);
                row3Layout.setVisibility(View.VISIBLE);
            }
        }
        else {
            image1View.setVisibility(View.GONE);
            delete1Button.setVisibility(View.GONE);
            addSlot1View.setVisibility(View.VISIBLE);
            row1Layout.setVisibility(View.VISIBLE);
        }

        // Every refresh also updates the grid adapter and the count label, so both stay in step
        // with selectedImages.
        imageAdapter.notifyDataSetChanged();
        updateImageCount(selectedImages.size());
    }

    public void updateImageCount(int imageCount) {
        // Shows the count against the fixed three slots, e.g. "2/3".
        imageCountText.setText(imageCount + "/3");
    }

    private void sendFeedback(ArrayList<FileData> imageHashes) {
        // The fields are read again here because this can run after an upload finishes, so the
        // text sent is the text at that moment.
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();

        Map<String, String> params = new HashMap<String, String>();

        // Content is required and contact is optional; when content is empty, nothing is posted.
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);

            if (!TextUtils.isEmpty(contact)) {
                params.put("contact", contact);
            }

            if (imageHashes != null && imageHashes.size() > 0) {
                // Joins the returned URIs with commas, e.g. a, b, c gives "a,b,c"; with an empty
                // list the "imgs" parameter is left out.
                String imageList = imageHashes.get(0).getUri();

                for (int i = 1; i < imageHashes.size(); ++i) {
                    imageList += ("," + imageHashes.get(i).getUri());
                }

                params.put("imgs", imageList);
                LogUtil.debug(TAG, "imgs==" + imageList);
            }

            // The uid is sent only when a user was logged in at onCreate.
            if (currentUser != null) {
                params.put("uid", "" + currentUser.getuId());
            }
            // Progress 50 shows the button as loading; FeedbackSubmitCallback later sets 100 for
            // done or -1 for error.
            setButtonLoading(submitButton);
            HttpClient.post(ApiUrls.FEEDBACK_SUBMIT, params, new FeedbackSubmitCallback(this));
        }
        else {
            showBottomMsg("反馈内容不能为空");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        Uri uri;
        if (resultCode == RESULT_OK) {
            // 8080: photo taken with the camera
            if (requestCode == 8080) {
                // The camera branch reads the fixed photo file; any other request code, including
                // the crop picker's result, takes the data URI.
                uri = Uri.fromFile(new File(AppPaths.CAMERA_PHOTO_PATH));
            }
            else {
                uri = result.getData();
            }
            addImage(uri);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.deleteImage1:
                // Delete buttons map to list indexes 0 to 2, matching the slots that
                // refreshImageViews fills in order.
                removeImage(0);
                break;
            case R.id.deleteImage2:
                removeImage(1);
                break;
            case R.id.deleteImage3:
                removeImage(2);
                break;
            case R.id.addPhoto1:
                // isFastClick drops rapid repeat taps, so one tap opens only one picker or sends
                // one submit.
                if (!ClickUtil.isFastClick(this)) {
                    cropImage();
                }
                break;
            case R.id.addPhoto2:
                if (!ClickUtil.isFastClick(this)) {
                    cropImage();
                }
                break;
            case R.id.addPhoto3:
                if (!ClickUtil.isFastClick(this)) {
                    cropImage();
                }
                break;
            case R.id.feedbackSubmitButton:
                if (!ClickUtil.isFastClick(this)) {
                    submitFeedback();
                }
                break;
            case R.id.consultTip:
                // Opens the notification screen with "goToConsult" and hides the tip at once
                // instead of waiting for a refresh.
                startActivityWithData(WsxNotificationAct.class, "goToConsult");
                consultTip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setButtonLoading(ActionProcessButton button) {
        button.setProgress(50);
    }

    public void setButtonDone(ActionProcessButton button) {
        button.setProgress(100);
    }

    public void setButtonError(ActionProcessButton button) {
        button.setProgress(-1);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreate.
        eventBus.unregister(this);
        super.onDestroy();
    }

    public void removeImage(int index) {
        // Later entries shift down, e.g. removing index 0 from [a, b, c] leaves [b, c], and the
        // refresh redraws slot 1 with b.
        selectedImages.remove(index);
        refreshImageViews();
    }

    private void initViews() {
        tipLayout = (LinearLayout) findViewById(R.id.feedbackTipLayout);
        contentEdit = (EditText) findViewById(R.id.feedbackContentEdit);
        imageCountText = (TextView) findViewById(R.id.feedbackPhotoCountText);
        contactEdit = (EditText) findViewById(R.id.feedbackContactEdit);
        imageGridView = (NoScrollGridView) findViewById(R.id.gridView_declare_photo);
        submitButton = (ActionProcessButton) findViewById(R.id.feedbackSubmitButton);
        submitButton.setOnClickListener(this);

        row1Layout = (RelativeLayout) findViewById(R.id.rl_feedback_upload_row_1);
        row2Layout = (RelativeLayout) findViewById(R.id.rl_feedback_upload_row_2);
        row3Layout = (RelativeLayout) findViewById(R.id.rl_feedback_upload_row_3);

        image1View = (RoundedImageView) findViewById(R.id.feedbackImage1);
        image2View = (RoundedImageView) findViewById(R.id.feedbackImage2);
        image3View = (RoundedImageView) findViewById(R.id.feedbackImage3);

        delete1Button = (ImageView) findViewById(R.id.deleteImage1);
        delete2Button = (ImageView) findViewById(R.id.deleteImage2);
        delete3Button = (ImageView) findViewById(R.id.deleteImage3);

        addSlot1View = (RoundedImageView) findViewById(R.id.addPhoto1);
        addSlot2View = (RoundedImageView) findViewById(R.id.addPhoto2);
        addSlot3View = (RoundedImageView) findViewById(R.id.addPhoto3);

        consultTip = (TextView) findViewById(R.id.consultTip);

        delete1Button.setOnClickListener(this);
        delete2Button.setOnClickListener(this);
        delete3Button.setOnClickListener(this);

        addSlot1View.setOnClickListener(this);
        addSlot2View.setOnClickListener(this);
        addSlot3View.setOnClickListener(this);

        consultTip.setOnClickListener(this);
        // The tip area is hidden on this screen, while WsxFindLayerAct shows its own.
        tipLayout.setVisibility(View.GONE);
    }

    private void initAdapter() {
        imageAdapter = new FeedbackImageAdapter(this, selectedImages);
        imageGridView.setAdapter(imageAdapter);

        // The first refresh shows the empty state: row 1 with its add slot and "0/3".
        refreshImageViews();
    }

    /**
     * Event-bus handler; only type 9 triggers a refresh, and the refresh is posted to the UI
     * thread because it changes views.
     */
    public void onEvent(WsxNotification notification) {
        // 9: consult list changed
        if (notification.getType() == 9) {
            runOnUiThread(new FeedbackRefreshTask(this));
        }
    }

    final void refreshConsultTip() {
        // With no logged-in user the tip is hidden whatever the count; otherwise it shows for
        // counts above zero, e.g. 3 puts 3 into the tip text.
        int consultCount = UserManager.getInstance().getConsultCount();

        if (UserManager.getInstance().getCurrentUser() == null) {
            consultTip.setVisibility(View.GONE);
        }
        else if (consultCount > 0) {
            consultTip.setText("用户向您发起" + consultCount + "条咨询，查看详情>>");
            consultTip.setVisibility(View.VISIBLE);
        }
        else {
            consultTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist; consult events reach refreshConsultTip, which uses
        // consultTip from initViews.
        eventBus.register(this);

        currentUser = UserManager.getInstance().getCurrentUser();

        setContentView(R.layout.activity_send_feedback_new);
        setTitle(R.string.action_feedback);
        initViews();

        // initAdapter runs after initViews because refreshImageViews uses the slot views and the
        // grid.
        initAdapter();
        refreshConsultTip();
    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {
    }

    private void cropImage() {
        // The picked image comes back through onActivityResult, whose non-8080 branch reads the
        // result URI and calls addImage.
        com.soundcloud.android.crop.Crop.pickImage(this);
    }

    private void submitFeedback() {
        // Checked before uploading, so empty feedback never triggers an image upload; sendFeedback
        // checks it again after the upload.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            showBottomMsg("反馈内容不能为空");
            return;
        }

        // With no images the upload step is skipped and the post is sent with an empty list.
        if (selectedImages.size() == 0) {
            sendFeedback(new ArrayList<FileData>());
        }
        else {
            Map<String, String> params = new HashMap<String, String>();
            List<Pair<String, File>> fileToUpload = new ArrayList<Pair<String, File>>();

            for (int i = 0; i < selectedImages.size(); ++i) {
                // Null entries are skipped; each remaining image becomes a part named "file" in
                // one multipart upload.
                if (selectedImages.get(i) != null) {
                    fileToUpload.add(new Pair<String, File>("file", new File(selectedImages.get(i).getPath())));
                }
            }

            HttpClient.upload(ApiUrls.UPLOAD_FILE, null, fileToUpload, new FeedbackUploadCallback(this));
        }
    }

    /**
     * Runnable that lets onEvent refresh the consult tip on the UI thread.
     */
    static class FeedbackRefreshTask implements Runnable {
        private final WsxFeedBakAct activity;

        FeedbackRefreshTask(WsxFeedBakAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.refreshConsultTip();
        }
    }

    /**
     * 图片都传完后带着返回的地址提交反馈
     */
    static class FeedbackUploadCallback extends ResponseCallback<ArrayList<FileData>> {
        private final WsxFeedBakAct activity;

        FeedbackUploadCallback(WsxFeedBakAct activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            // Shows loading as soon as the upload starts; sendFeedback sets the same value again
            // before posting.
            activity.setButtonLoading(activity.submitButton);
        }

        @Override
        public void onSuccess(ArrayList<FileData> files) {
            // Chains into the feedback post, which reads the form fields at this point and sends
            // the returned URIs.
            activity.sendFeedback(files);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A failed upload stops the flow, so no feedback is posted.
            activity.setButtonError(activity.submitButton);
            activity.showBottomMsg(errorMsg);
        }
    }

    static class FeedbackSubmitCallback extends ResponseCallback<String> {
        private final WsxFeedBakAct activity;

        FeedbackSubmitCallback(WsxFeedBakAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String data) {
            // Marks the button done before thanking the user and closing the page.
            activity.setButtonDone(activity.submitButton);
            showToast(R.string.feedback_thanks);
            activity.finishActivity();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.setButtonError(activity.submitButton);
            activity.showBottomMsg(errorMsg);
        }
    }
}
