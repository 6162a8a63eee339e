/*
 * Screen for creating or editing a live-stream preview: the user picks a cover image, a title, a
 * start time, an optional description and a tag, then submits. When an AdNotice arrives in the
 * intent extra "ad_notice", the form is prefilled and submit sends an update; otherwise it sends a
 * create request. Either way, the resulting notice goes back through setResult before the screen
 * finishes. The cover goes from a source chooser through the camera or gallery, then square
 * cropping, then upload. The uploading flag and coverUrl are shared between the upload callback
 * and submit. Tag choices are fetched once at creation into lawyerTagList, which the tag dialog
 * reads later.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.FileHelper;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.UriUtils;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.dialog.LawyerTagPickDialog;
import com.soundcloud.android.crop.Crop;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPublishActy extends BaseActivity {
    /**
     * Fetched again on every hideKeyboard call, so it is null until the first one.
     */
    protected InputMethodManager inputMethodManager;
    private RelativeLayout coverContainer;
    private ImageView coverImage, coverAddIcon;
    private EditText titleInput, contentInput;
    private TextView timeView, tagView, cancelView, publishView, coverHint, tagHint;
    /**
     * True from the start of a cover upload until its callback runs; submit refuses to send while
     * it is set.
     */
    private boolean uploading = false;
    /**
     * Server URI of the uploaded cover, or the existing notice's cover when editing; it stays
     * empty when no cover was uploaded and is still sent.
     */
    private String coverUrl = "";
    /**
     * Notice being edited, taken from the launching intent; null means a new notice is being
     * created. This choice drives the title bar, the button text and which request submit sends.
     */
    private AdNotice notice;
    private LinearLayout tagLayout;
    private LinearLayout tagHintLayout;
    /**
     * Set from the first file in a successful upload response, together with imageWidth.
     */
    private int imageHeight;
    private int imageWidth;
    private com.bigkoo.pickerview.TimePickerView timePicker;
    private String title, content;
    /**
     * Start time in seconds since the epoch, not milliseconds: the picker divides by 1000 and
     * bindNotice multiplies by 1000 before formatting. Zero means no time has been chosen yet,
     * which submit rejects.
     */
    private long liveTime;
    /**
     * Bottom dialog labels; their index is the position handled in showPhotoDialog, 0 for the
     * album and 1 for the camera.
     */
    private static final String[] photoSourceOptions = {"从相册中选取", "拍照"};
    /**
     * Tag text sent with the request; set from the edited notice or from the tag dialog.
     */
    private String tagName;
    /**
     * Must run after setContentView and after notice is read, since the title bar text depends on
     * whether a notice is being edited.
     */
    private void initView() {
        initTitleBar(R.id.title_bar, R.drawable.ic_arrow_empty, 0, notice != null ? "修改直播预告" : "发起直播预告");
        coverContainer = (RelativeLayout) findViewById(R.id.layout_cover);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        coverAddIcon = (ImageView) findViewById(R.id.add_icon);
        titleInput = (EditText) findViewById(R.id.title);
        timeView = (TextView) findViewById(R.id.time);
        contentInput = (EditText) findViewById(R.id.content);
        tagView = (TextView) findViewById(R.id.ac_tv_tag);
        cancelView = (TextView) findViewById(R.id.cancel);
        publishView = (TextView) findViewById(R.id.publish);
        coverHint = (TextView) findViewById(R.id.hint_text);
        tagLayout = (LinearLayout) findViewById(R.id.layout_tag);
        tagHintLayout = (LinearLayout) findViewById(R.id.layout_tag_hint);
        tagHint = (TextView) findViewById(R.id.ac_tv_tag_hint);

    }

    /**
     * Validates in a fixed order and stops at the first failure: title, start time, pending
     * upload, description length, tag. Only a failed check reaches the toast at the end; both
     * request branches return early. Example: with a title filled, a time set, no upload running
     * and a 301-character description, the length message shows even though no tag is chosen.
     */
    private void submit() {
        String toastMsg = "";
        title = titleInput.getText().toString();
        if (TextUtils.isEmpty(title)) {
            toastMsg = "请填写直播主题";
        } else if (liveTime == 0) {
            toastMsg = "请填写直播时间";
        } else {
            content = contentInput.getText().toString();
            if (uploading) {
                toastMsg = "封面还未上传成功";
            } else if(!TextUtils.isEmpty(content) && content.length() > 300) {
                toastMsg = "直播简介长度不允许超过300";
            } else {
                // Checks the visible tag text rather than tagName. The tag dialog keeps both in
                // step, and an empty tag name leaves both empty, which fails here.
                if (TextUtils.isEmpty(tagView.getText())) {

                    toastMsg = "请选择标签";
                } else if (notice == null) {
                    // Create path: the sender id comes from the current session user, and liveTime
                    // goes out in seconds.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("senderUid", SessionManager.getInstance().getUser().getuId() + "");
                    params.put("content", content);
                    params.put("title", title);
                    params.put("cover", coverUrl);
                    params.put("liveTime", liveTime + "");
                    params.put("tagName", tagName);
                    ApiRequests.deleteWithAuth(ApiUrls.addAdNoticeUrl, params, new ResponseCallback<AbsResponse<AdNotice>>() {
                        @Override
                        public void onResponse(AbsResponse<AdNotice> response) {
                            // Success needs a non-null response flagged successful with data. The
                            // server's notice is then completed with the session user as sender
                            // before being returned.
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                ToastUtils.showToast(AdPublishActy.this, "发布直播预告成功");
                                AdNotice mNotice = response.getData();
                                mNotice.setSender(SessionManager.getInstance().getUser());
                                mNotice.setSenderUid(SessionManager.getInstance().getUser().getuId());
                                Intent intent = new Intent();
                                intent.putExtra("ad_notice", mNotice);
                                // Result code 2001 marks a newly created notice; the edit path
                                // uses 2002, so the caller can tell them apart.
                                setResult(2001, intent);
                                finish();
                            } else {
                                // Prefers the server's own description for the toast and falls
                                // back to a fixed failure message.
                                if (response.getHeader() != null && !TextUtils.isEmpty(response.getHeader().getDescription())) {
                                    ToastUtils.showToast(AdPublishActy.this, response.getHeader().getDescription());
                                } else {
                                    ToastUtils.showToast(AdPublishActy.this, "发布直播预告失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Request request, Exception exception) {
                            ToastUtils.showToast(AdPublishActy.this, "发布直播预告失败");
                        }
                    });
                    // Returns before the final toast, which is kept for validation failures only.
                    return;
                } else {
                    // Update path: same parameters as creation, sent to a URL built from the user
                    // id and the notice's prevue id.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("senderUid", SessionManager.getInstance().getUser().getuId() + "");
                    params.put("content", content);
                    params.put("title", title);
                    params.put("cover", coverUrl);
                    params.put("liveTime", liveTime + "");
                    params.put("tagName",tagName);
                    ApiRequests.getForm(String.format(ApiUrls.updateAdNoticeUrl, SessionManager.getInstance().getUser().getuId(), notice.getPrevueId()), params, new ResponseCallback<AbsResponse<Object>>() {
                        @Override
                        public void onResponse(AbsResponse<Object> response) {
                            // The result notice is rebuilt locally from the submitted fields,
                            // since this response carries a plain Object as data.
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                ToastUtils.showToast(AdPublishActy.this, "修改直播预告成功");
                                AdNotice mNotice = new AdNotice();
                                mNotice.setContent(content);
                                mNotice.setCover(coverUrl);
                                mNotice.setLiveTime(liveTime);
                                mNotice.setTitle(title);
                                mNotice.setSender(SessionManager.getInstance().getUser());
                                mNotice.setSenderUid(SessionManager.getInstance().getUser().getuId());
                                Intent intent = new Intent();
                                intent.putExtra("ad_notice", mNotice);
                                setResult(2002, intent);
                                finish();
                            } else {
                                if (response.getHeader() != null && !TextUtils.isEmpty(response.getHeader().getDescription())) {
                                    ToastUtils.showToast(AdPublishActy.this, response.getHeader().getDescription());
                                } else {
                                    ToastUtils.showToast(AdPublishActy.this, "修改直播预告失败");
                                }
                            }
                        }

                        @Override
                        public void onError(Request request, Exception exception) {
                            ToastUtils.showToast(AdPublishActy.this, "修改直播预告失败");
                        }
                    });
                    return;
                }
            }
        }
        // Reached only when a check failed, so toastMsg always holds a message here.
        ToastUtils.showToast(this, toastMsg);
    }


    /**
     * Prefills the fields from the edited notice and changes the cover hint and button wording;
     * does nothing when creating. It also sets coverUrl, liveTime and tagName, so submitting
     * without changes resends the stored values.
     */
    private void bindNotice() {

        if(notice !=null)
        {
            coverHint.setText("修改封面");
            publishView.setText("确认修改");
            coverUrl = notice.getCover();
            title = notice.getTitle();
            content = notice.getContent();
            notice.getSenderUid();
            liveTime = notice.getLiveTime();
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(notice.getTagName());
            // The tag text replaces the placeholder hint, the same swap the tag dialog makes on
            // selection.
            tagHint.setVisibility(View.GONE);
            tagName = notice.getTagName();
            if (!TextUtils.isEmpty(notice.getCover())) {
                AppActions.loadImage(getApplicationContext(), coverImage, notice.getCover());
            }
            contentInput.setText(content);
            titleInput.setText(title);
            // liveTime is in seconds, hence the multiplication back to milliseconds for Date.
            timeView.setText(formatDate(new Date(liveTime * 1000)));
        }


    }


    /**
     * Builds a new formatter on each call and uses the device's default time zone and locale; date
     * and time are separated by two spaces.
     */
    public static String formatDate(Date date) {
        String pattern = "yyyy/MM/dd  HH:mm";
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Registers this activity as the click handler for the cover, time, publish, cancel and tag
     * views; onClick dispatches by view id.
     */
    private void setListeners() {
        coverContainer.setOnClickListener(this);
        timeView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        tagLayout.setOnClickListener(this);
    }

    /**
     * Both choices end in onActivityResult: the album through Crop.REQUEST_PICK, the camera
     * through request code 8080.
     */
    private void showPhotoDialog() {
        new BottomDialog(this, photoSourceOptions, new BottomDialog.onPositionClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        Crop.pickImage(AdPublishActy.this);
                        break;
                    case 1:
                        // Clears the previous capture at the fixed path so the camera writes a
                        // fresh file there, which onActivityResult later reads back by that path.
                        FileHelper.deleteRecursive(AppConfig.coverAvatarPath);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri uri;
                        // From Android N on, file URIs cannot be handed to another app, so the
                        // file is shared through a FileProvider whose authority is the package
                        // name plus .fileprovider. The flag grants the camera app read access.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            uri = FileProvider.getUriForFile(AdPublishActy.this, getApplicationContext().getPackageName() + ".fileprovider", FileHelper.createFile(AppConfig.coverAvatarPath));
                        } else {
                            uri = Uri.fromFile(FileHelper.createFile(AppConfig.coverAvatarPath));
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 8080);
                        break;
                    default:
                }
            }
        }).show();
    }

    /**
     * 检测权限并处理
     */
    public void checkPermissionAndPick() {
        // On Marshmallow and later, the photo dialog opens only after storage and camera
        // permissions are granted, and request code 101 ties the answer to permissionListener.
        // Earlier versions open it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0 做权限处理
            com.yanzhenjie.permission.AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .callback(permissionListener)
                    .rationale(new com.yanzhenjie.permission.RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            com.yanzhenjie.permission.AndPermission.rationaleDialog(AdPublishActy.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            showPhotoDialog();
        }
    }

    /**
     * Both callbacks check request code 101, the only code this screen requests with.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 101) {
                showPhotoDialog();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调
            if (requestCode == 101) {
                Toast.makeText(AdPublishActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }
            // When a permission was denied with further prompts turned off, only the system
            // settings can grant it, so a dialog leading there is shown.
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(AdPublishActy.this, deniedPermissions)) {
                com.yanzhenjie.permission.AndPermission.defaultSettingDialog((Context) AdPublishActy.this).show();
            }
        }
    };

    /**
     * Hides the keyboard only when the window's soft input mode is not the hidden state and a view
     * has focus, since hideSoftInputFromWindow needs that view's window token.
     */
    protected void hideKeyboard() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Cancelled or failed results are ignored. Camera and album results both go to cropping, and
     * the crop result goes to upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri sourceUri = null;
        switch (requestCode) {
            case 8080:
                // The camera gives no data back, so the photo is read from the path that was
                // passed as EXTRA_OUTPUT.
                sourceUri = Uri.fromFile(new File(AppConfig.coverAvatarPath));
                startCrop(sourceUri);
                break;
            case Crop.REQUEST_PICK:
                sourceUri = data.getData();
                startCrop(sourceUri);
                break;
            case Crop.REQUEST_CROP:
                onCropResult(data);
                break;
            default:
        }
    }

    /**
     * 启动裁剪功能
     * @param sourceUri 要裁剪的Uri
     */
    private void startCrop(Uri sourceUri) {
        // Each crop writes to a new PNG named by the current time in milliseconds, and asSquare
        // fixes the aspect ratio to 1:1.
        Crop.of(sourceUri, Uri.fromFile(FileHelper.createFile(AppConfig.avatarDir + System.currentTimeMillis() + ".png"))).asSquare().start(this);
    }

    /**
     * Uploads the cropped file and shows it at once from the local URI, before the upload
     * finishes.
     */
    private void onCropResult(Intent data) {
        Uri uri = Crop.getOutput(data);
        uploadCover(UriUtils.getPath(this, uri));
        AppActions.loadImageUrl(this, coverImage, uri.toString());
    }

    /**
     * A null path does nothing and leaves uploading false. Otherwise the flag stays set until
     * success, server failure or error, and only the first returned file's URI and size are kept.
     */
    private void uploadCover(String path) {
        if (path != null) {
            uploading = true;
            ApiRequests.uploadFile(ApiUrls.uploadImageUrl, null, new Pair<String, File>("file", new File(path)), new ResponseCallback<AbsResponse<ArrayList<FileData>>>() {
                @Override
                public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {

                        coverUrl = response.getData().get(0).getUri();
                        imageHeight = response.getData().get(0).getHeight();
                        imageWidth = response.getData().get(0).getWidth();

                    } else {
                        ToastUtils.showToastSafely(AdPublishActy.this, "上传图片失败，请重新上传图片", 300);
                    }
                    // Cleared after both outcomes so submit is not blocked for good; on failure,
                    // coverUrl keeps its previous value.
                    uploading = false;
                }

                @Override
                public void onError(Request request, Exception exception) {
                    uploading = false;
                    ToastUtils.showToastSafely(AdPublishActy.this, "上传图片失败，请重新上传图片", 300);
                }
            });
        }
    }

    /**
     * Calls the base handler first, then dispatches on view id.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cancel:
            case R.id.tb_left:
                finishActivityWithOk();
                break;
            case R.id.layout_cover:
                hideKeyboard();
                checkPermissionAndPick();
                break;
            case R.id.time:
                hideKeyboard();
                // A new picker is built on every click, starting at the current time and not
                // cycling.
                timePicker = new com.bigkoo.pickerview.TimePickerView(AdPublishActy.this, com.bigkoo.pickerview.TimePickerView.Type.ALL);
                timePicker.setTime(new Date());
                timePicker.setCyclic(false);
                timePicker.setCancelable(true);
                //时间选择后回调
                timePicker.setOnTimeSelectListener(new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Times earlier than now are rejected and leave liveTime as it was.
                        if(date.getTime() < new Date().getTime()){
                            ToastUtils.showToast(AdPublishActy.this,"所选时间已过期");
                            return;
                        }
                        // Milliseconds divided by 1000 give whole seconds, truncated:
                        // 1,700,000,060,999 ms becomes 1,700,000,060.
                        liveTime = date.getTime();
                        liveTime = liveTime/1000;
                        timeView.setText(formatDate(date));
                    }
                });
                timePicker.show();
                break;
            case R.id.publish:
                hideKeyboard();
                submit();
                break;
            case R.id.layout_tag:
                // The dialog is built once, and only after requestLawyerTag has filled the list.
                // Before that, a click does nothing. Once built, each click shows it.
                if(null == lawyerTagDialog){
                    if(lawyerTagList.getLawTagList() != null ){
                        lawyerTagDialog = new LawyerTagPickDialog(this, lawyerTagList);
                        lawyerTagDialog.setTagSelectListener(new LawyerTagPickDialog.OnTagSelectListener() {
                            @Override
                            public void onTagSelected(LawyerTag tag) {
                                tagView.setVisibility(View.VISIBLE);
                                tagHint.setVisibility(View.GONE);
                                if(!TextUtils.isEmpty(tag.getTagName())){
                                    tagView.setText(tag.getTagName());
                                    tagName = tag.getTagName();
                                }else{
                                    tagView.setText("");
                                    tagName = "";
                                }
                            }
                        });
                    }
                }
                if(null != lawyerTagDialog){
                    lawyerTagDialog.show();
                }
                break;
        }
    }


    /**
     * Order matters: the notice is read before initView, which titles the screen from it, and
     * bindNotice runs after the views are found. The tag request starts last and fills
     * lawyerTagList in the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ad_publish);
        if (getIntent() != null) {
            notice = (AdNotice) getIntent().getSerializableExtra("ad_notice");
        }
        initView();
        setListeners();
        bindNotice();
        requestLawyerTag();
    }

    /**
     * One shared instance filled in place by the tag request; the tag dialog is only built once
     * its list is non-null.
     */
    final LawyertagList lawyerTagList = new LawyertagList();

    /**
     * Built on the first tag click after the list arrives, then reused.
     */
    LawyerTagPickDialog lawyerTagDialog;

    /**
     * Returns the shared list at once, before the request completes. The list is updated only when
     * the server sends a non-empty tag list, and errors leave it unchanged.
     */
    public LawyertagList requestLawyerTag(){
        Map<String,String> params = new HashMap<>();
        ApiRequests.postFormWithAuth(ApiUrls.lawyerTagListUrl, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if(null != response && response.isSuccess() && null != response.getData() && null != response.getData().getLawTagList() && response.getData().getLawTagList().size() > 0){
                    lawyerTagList.setLawTagList(response.getData().getLawTagList());
                }

            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
        return lawyerTagList;
    }

    {
        new Handler();
    }
}
