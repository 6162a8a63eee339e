/*
 * Profile-editing screen that shows the session user's fields as setting rows and turns most row
 * taps into another screen, a picker, or a profile update. Every edit goes through updateUserInfo,
 * which PUTs a form built from the passed values or from the cached fields nickName, avatarUrl,
 * lawyerTagIds and lawyerTags. On success, reloadUser fetches the user again and stores it in
 * SessionManager. An avatar change runs permission request, source dialog, gallery or camera,
 * crop, upload, then updateUserInfo. onCreate must call initView before showUserInfo and
 * setItemClickListeners, because both read the row fields; an event of type 6 repaints the rows
 * from the session user.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.DimenUtil;
import com.garritia.baseframe.util.FileHelper;
import com.garritia.baseframe.util.TimeUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.util.UriUtils;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.baseframe.view.highlight.HighLight;
import com.garritia.baseframe.view.highlight.position.OnTopPosCallback;
import com.garritia.baseframe.view.highlight.shape.RectLightShape;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.changepassword.ChangePassWordActivity;
import com.garritia.lvdou.ui.acty.modifyphone.BindingPhoneNumActy;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ImageFileUtils;
import com.garritia.lvdou.view.UserSettingItem;
import com.garritia.lvdou.view.dialog.GenderDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each UserSettingItem row reports taps back through onItemClick with its view id, so one switch
 * handles the whole list.
 */
public class UserBasicInfoActy extends BaseActivity implements UserSettingItem.UserSettingItemClickListener{
    //设置条目公用部分
    private UserSettingItem avatarItem;
    private UserSettingItem nickNameItem;
    private UserSettingItem uIdItem;
    private UserSettingItem statusItem;
    private UserSettingItem genderItem;
    private UserSettingItem birthdayItem;
    private UserSettingItem phoneItem;
    private UserSettingItem passwordItem;
    private UserSettingItem signatureItem;


    //当前登录的用户信息
    private User currentUser;
    //选择性别弹窗
    private GenderDialog genderDialog;
    private com.bigkoo.pickerview.TimePickerView datePicker;
    /**
     * Birthday picked in the date picker, in seconds since the epoch (milliseconds divided by
     * 1000).
     */
    private long birthdayTimestamp;
    /**
     * These four cached values are the fallbacks updateUserInfo sends for empty arguments;
     * showUserInfo, reloadUser and the tag-page result (request code 2) refresh them.
     */
    private String nickName = "";
    private String avatarUrl = "";
    private String lawyerTagIds = "";
    private String lawyerTags = "";
    /**
     * Local file of the last uploaded avatar; after a successful update it is loaded into the
     * avatar view.
     */
    private String avatarPath = "";
    LawyertagList lawyerTagList = new LawyertagList();
    /**
     * Name of the tag whose id matches the profession config; it keeps its previous value when no
     * tag in the list matches.
     */
    private String lawyerTagName = "";

    /**
     * Guide overlay; set to null right after it is shown, so later layout passes do not show it
     * again.
     */
    public HighLight highLight = null;


    //从相册或者拍照选取图片
    private static final String[] avatarSourceOptions = {"从相册中选取", "拍照"};

    /**
     * The back button closes with an OK result; the title action resends the cached profile with
     * all arguments null, so gender and birthday go out as empty strings.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finishActivityWithOk();
                break;
            case R.id.title_action:
                if (SessionManager.getInstance().getUser() == null ){return;}
                // Returns early when ClickThrottle reports a rapid click, so one tap cannot send
                // two updates.
                if (ClickThrottle.isRapidClickOffline(UserBasicInfoActy.this)) { return; }
                updateUserInfo(null,null,null,null,null,null,true,null);
                break;
            default:
                break;
        }
    }


    /*
     * 个人资料条目item点击监听
     */
    @Override
    public void onItemClick(int viewId) {
        // The same rapid-click guard covers every row, so one tap cannot open two screens or
        // pickers.
        if (ClickThrottle.isRapidClickOffline(UserBasicInfoActy.this)) { return; }
        Intent intent = null;
        switch (viewId) {
            case R.id.personal_avatar://设置头像
                requestAvatarPermissions();
                return;
            case R.id.nickname://设置昵称
                // Users with verified status 2 cannot edit the nickname, while the signature row
                // further down opens only for that status.
                if(currentUser.getVerifiedStatus()==2){
                    return;
                }else{
                    intent = new Intent(UserBasicInfoActy.this, ModifyNickOrOther.class);
                    // The same screen edits both fields; flag 0 is passed here and flag 1 from the
                    // signature branch.
                    intent.putExtra("flag", 0);
                }
                break;
            case R.id.personal_uid://设置U号
                return;
            case R.id.personal_status:
                requestLawyerTag();//设置个人资料
                return;
            case R.id.personal_gender://设置性别
                // Any dialog still showing is closed first, so only one gender dialog exists; the
                // new one receives the row's current text as its preselection.
                if (genderDialog != null && genderDialog.isShowing()){genderDialog.dismiss();}
                genderDialog = new GenderDialog(this, genderItem.getEditTextView().getText().toString());
                genderDialog.setGenderSelectListener(new GenderDialog.GenderSelectListener(){
                    @Override
                    public void onGenderSelected(String genderName) {
                        genderItem.getEditTextView().setText(genderName);
                        // The displayed text maps to the server codes "1" and "2", matching
                        // showUserInfo; any other text updates the row but sends nothing.
                        if(genderName.equals("男")){
                            updateUserInfo(null, null, "1", null, null, null, true, null);
                        } else if(genderName.equals("女")){
                            updateUserInfo(null, null, "2", null, null, null, true, null);
                        }
                    }
                });
                genderDialog.show();
                return;
            case R.id.personal_phonenum:
                intent = new Intent(UserBasicInfoActy.this, BindingPhoneNumActy.class);
                break;
            case R.id.personal_password://设置密码
                intent = new Intent(UserBasicInfoActy.this, ChangePassWordActivity.class);
                break;
            case R.id.pesonal_birthday:
                //时间选择器
                datePicker = new com.bigkoo.pickerview.TimePickerView(this, com.bigkoo.pickerview.TimePickerView.Type.YEAR_MONTH);
                //控制时间范围
                datePicker.setRange(1960, Integer.parseInt(TimeUtils.format(new Date().getTime() / 1000, "yyyy")));
                datePicker.setTime(new Date());
                datePicker.setCyclic(false);
                datePicker.setCancelable(true);
                //时间选择
                datePicker.setOnTimeSelectListener(new com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        birthdayTimestamp = date.getTime() / 1000;
                        birthdayItem.getEditTextView().setText(TimeUtils.formatTime(birthdayTimestamp, "", 1) + "   ");
                        // Only the year is sent as the birthday, formatted from the chosen
                        // timestamp with "yyyy"; the row shows the full formatted date plus
                        // trailing spaces.
                        updateUserInfo(null, null, null, null, null, null, true, String.valueOf(TimeUtils.format(birthdayTimestamp, "yyyy")));
                    }
                });
                datePicker.show();
                return;
            case R.id.signature://个性签名
                // The signature opens only for verified status 2; every other status leaves the
                // tap with no effect.
                if(currentUser.getVerifiedStatus()!=2) return;
                intent = new Intent(UserBasicInfoActy.this, ModifyNickOrOther.class);
                intent.putExtra("flag", 1);
                break;
            default:
                return;
        }
        // Only the branches that break out of the switch reach this line, and each of them has set
        // the intent.
        startActivity(intent);
    }

    /**
     * Each empty argument falls back: avatar to avatarUrl, nickname to the cached nickName, tag
     * ids and tags to the cached tag fields, and gender and birthday to "". One changed field can
     * therefore be sent while the rest of the profile is resent as cached.
     */
    public void updateUserInfo(String avatar, String nickName, String gender,
                               String autograph, String tagIds, String tags, final boolean needToast, String birthday){
        // 组装用户数据对象
        currentUser = SessionManager.getInstance().getUser();
        Map params = new HashMap();
        params.put("uId", currentUser.getuId() + "");

        params.put("avatar", TextUtils.isEmpty(avatar) ? avatarUrl : avatar);

        if(!TextUtils.isEmpty(nickName)){
            params.put("nickName", nickName);
        }else {
            params.put("nickName", this.nickName);
        }
        if(!TextUtils.isEmpty(gender)){
            params.put("gender", gender);
        }else {
            params.put("gender", "");
        }

        if(!TextUtils.isEmpty(tagIds)){
            params.put("tagIds", tagIds);
        }else {
            params.put("tagIds", lawyerTagIds);
        }

        if(!TextUtils.isEmpty(tags)){
            params.put("tags", tags);
        }else {
            params.put("tags", lawyerTags);
        }

        if(!TextUtils.isEmpty(birthday)){
            params.put("birthday", birthday);
        }else {
            params.put("birthday", "");
        }



        ApiRequests.putForm(ApiUrls.updateUserUrl + String.valueOf(currentUser.getuId()), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                // Only a successful response dismisses the progress dialog, shows the new local
                // avatar and triggers the reload.
                if (response != null && response.isSuccess()) {
                    dismissInteractingProgressDialog();
                    // The password is taken from the user before the reload because reloadUser
                    // copies it onto the freshly fetched user.
                    String password = "";
                    if(currentUser.getPassword() != null){
                        password = currentUser.getPassword();
                    }
                    AppActions.loadImage(UserBasicInfoActy.this.getBaseContext(),avatarItem.getRoundAvatar(), avatarPath);
                    reloadUser(password);
                    if (needToast){
                        ToastUtils.showToastSafely(UserBasicInfoActy.this, "更新资料成功", 300);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception ex) {
                ToastUtils.showToastSafely(UserBasicInfoActy.this, "更新失败", 300);
                dismissInteractingProgressDialog();
            }
        });

    }

    /**
     * Fetches the user by uId and replaces the session user. A non-empty password is set on the
     * result and the whole screen is repainted; with an empty or null password, as after the tag
     * page, only the cached fields and the status row are refreshed.
     */
    public void reloadUser(final String password) {
        if (SessionManager.getInstance().getUser() == null) {
            return;
        }
        final User user = SessionManager.getInstance().getUser();
        Map params = new HashMap();
        params.put("uId", user.getuId() + "");
        ApiRequests.getForm(ApiUrls.userInfoUrl + user.getuId(), params, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (!TextUtils.isEmpty(password)){
                        response.getData().setPassword(password);
                        SessionManager.getInstance().setUser(response.getData());
                        showUserInfo();
                    }else {
                        SessionManager.getInstance().setUser(response.getData());
                        User updatedUser = SessionManager.getInstance().getUser();
                        nickName = updatedUser.getNickName();
                        avatarUrl = updatedUser.getAvatar();
                        lawyerTagIds = updatedUser.getLawyerTagIds();
                        lawyerTags = updatedUser.getLawyerTags();
                        statusItem.getEditTextView().setText(updatedUser.getStatus());
                    }
                }
            }

            @Override
            public void onError(Request request, Exception ex){

            }
        });
    }

    /**
     * Request code 101 matches requestAvatarPermissions; a grant opens the avatar source dialog.
     */
    private com.yanzhenjie.permission.PermissionListener permissionListener  = new com.yanzhenjie.permission.PermissionListener(){
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            // 这里的requestCode就是申请时设置的requestCode。
            if(requestCode == 101) {
                showAvatarPicker();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if(requestCode == 101) {
                Toast.makeText(UserBasicInfoActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }

            // When the user has chosen never to be asked again, the library's dialog that leads to
            // the app settings is shown with request code 300.
            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(UserBasicInfoActy.this, deniedPermissions)) {

                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(UserBasicInfoActy.this ,300).show();
            }
        }
    };

    /**
     * 通过图片进行头像设置
     */
    private void showAvatarPicker() {
        // Position 0 starts the crop library's gallery picker, which returns with REQUEST_PICK;
        // position 1 starts the camera, which returns with code 8080.
        BottomDialog bottomDialog = new BottomDialog(this, avatarSourceOptions, new BottomDialog.onPositionClickListener() {

            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        com.soundcloud.android.crop.Crop.pickImage(UserBasicInfoActy.this);
                        break;
                    case 1:
                        // 先删除原有照片
                        FileHelper.deleteRecursive(AppConfig.cameraAvatarPath);
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageUri = FileProvider.getUriForFile(UserBasicInfoActy.this, UserBasicInfoActy.this.getApplicationContext().getPackageName() + ".fileprovider", FileHelper.createFile(AppConfig.cameraAvatarPath));
                        } else {
                            imageUri = Uri.fromFile(FileHelper.createFile(AppConfig.cameraAvatarPath));
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, 8080);
                        break;
                }
            }
        });
        bottomDialog.show();
    }

    /**
     * Any result other than RESULT_OK is ignored for every request code, including cancelled crops
     * and tag pages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri imageUri;
        switch (requestCode) {
            case com.soundcloud.android.crop.Crop.REQUEST_PICK://相册选图返回
                imageUri = data.getData();
                startCrop(imageUri);
                break;
            case 8080://拍照返回
                // The camera writes to the EXTRA_OUTPUT file and returns no data, so the image is
                // read from the fixed camera path.
                imageUri = Uri.fromFile(new File(AppConfig.cameraAvatarPath));
                startCrop(imageUri);
                break;
            case com.soundcloud.android.crop.Crop.REQUEST_CROP:
                handleCropResult(data);
                break;
            //标签页返回后，重新获取用户信息
            case 1:
                reloadUser(null);
                break;
            // Code 2 delivers the tag ids and names in the extras; they become the cached values
            // that the next update sends.
            case 2:
                currentUser = SessionManager.getInstance().getUser();
                lawyerTagIds = data.getExtras().getString("tagIds");
                lawyerTags = data.getExtras().getString("tagNames");
                break;
            default:
                break;
        }
    }

    /**
     * Converts the crop output URI to a file path and decodes a sampled bitmap. A null bitmap only
     * shows a toast; otherwise the image is rotated according to the source file, saved, and the
     * saved path is uploaded.
     */
    private void handleCropResult(Intent data) {
        Uri output = com.soundcloud.android.crop.Crop.getOutput(data);
        String uriFromPath = UriUtils.getPathFromUri(this, output);
        Bitmap bitmap = ImageFileUtils.decodeSampledBitmap(uriFromPath);
        if (bitmap == null) {
            ToastUtils.showToast(UserBasicInfoActy.this, "该图片不能被选择发送");
        } else {
            String savePath = ImageFileUtils.saveBitmapToFile(ImageFileUtils.rotateBitmap(bitmap, uriFromPath));
            uploadAvatar(savePath);
        }
    }

    private void startCrop(Uri imageUri) {
        // Each crop writes to a new file named with the current milliseconds, and asSquare forces
        // a 1:1 result.
        com.soundcloud.android.crop.Crop activityBuilder = com.soundcloud.android.crop.Crop.of(imageUri, Uri.fromFile(FileHelper.createFile(AppConfig.avatarDir + System.currentTimeMillis() + ".png")));
        activityBuilder.asSquare();
        activityBuilder.start(this);
    }

    /**
     * 上传用户头像
     */
    private void uploadAvatar(String avatarPath) {
        // The progress dialog opens before the null check; both callbacks dismiss it, and a
        // successful update dismisses it again.
        showInteractingProgressDialog("上传中");
        final String fPath = avatarPath;
        if (avatarPath != null) {
            ApiRequests.uploadFile(ApiUrls.uploadUrl, null, new Pair<String, File>("file", new File(avatarPath)) , new ResponseCallback<AbsResponse<ArrayList<FileData>>>(){

                @Override
                public void onResponse(AbsResponse<ArrayList<FileData>> response) {
                    if (response != null && response.isSuccess()) {
                        if(response.getData() != null){
                            // The first returned file's URI becomes the avatar URL, and the local
                            // path is kept so the update's success can show the file right away.
                            avatarUrl = response.getData().get(0).getUri();
                            UserBasicInfoActy.this.avatarPath = fPath;
                            updateUserInfo(response.getData().get(0).getUri(),null,null,
                                    null,null,null, true,null);
                        }
                    }
                    dismissInteractingProgressDialog();
                }

                @Override
                public void onError(Request request, Exception ex) {
                    ToastUtils.showToastSafely(UserBasicInfoActy.this, "上传头像失败", 300);
                    dismissInteractingProgressDialog();
                }
            });
        }
    }

    /**
     * Binds the row fields; showUserInfo and setItemClickListeners depend on these being set
     * first.
     */
    private void initView() {
        avatarItem = (UserSettingItem) findViewById(R.id.personal_avatar);
        nickNameItem = (UserSettingItem) findViewById(R.id.nickname);
        uIdItem = (UserSettingItem) findViewById(R.id.personal_uid);
        statusItem = (UserSettingItem) findViewById(R.id.personal_status);
        genderItem = (UserSettingItem) findViewById(R.id.personal_gender);
        phoneItem = (UserSettingItem) findViewById(R.id.personal_phonenum);
        passwordItem = (UserSettingItem) findViewById(R.id.personal_password);
        birthdayItem = (UserSettingItem) findViewById(R.id.pesonal_birthday);
        signatureItem = (UserSettingItem) findViewById(R.id.signature);

    }

    /**
     * 显示用户具体的信息
     */
    private void showUserInfo() {
        User user = SessionManager.getInstance().getUser();
        currentUser = user;
        if (currentUser == null) {
            return;
        }
        // Refreshing the cached fields here keeps later partial updates from sending stale values.
        nickName = currentUser.getNickName();
        avatarUrl = currentUser.getAvatar();
        lawyerTagIds = currentUser.getLawyerTagIds();
        lawyerTags = currentUser.getLawyerTags();
        // The avatar loader also receives the gender and verified status along with the image URL.
        AppActions.loadAvatar(UserBasicInfoActy.this,avatarItem.getRoundAvatar(), currentUser.getAvatar(), currentUser.getGender(),currentUser.getVerifiedStatus());

        avatarItem.setCheckIconVisiable(false);

        nickNameItem.getEditTextView().setPadding(0, 0, DimenUtil.dpToPx(getBaseContext(),10), 0);
        if (currentUser.getVerifiedStatus()==2){
            // For verified status 2 the last two characters of the nickname are hidden; for
            // example "ABCD" is shown as "AB".
            nickNameItem.getEditTextView().setText(nickName.substring(0,nickName.length()-2));
        }else {
            nickNameItem.getEditTextView().setText(nickName);

        }


        if (!TextUtils.isEmpty(currentUser.getBirthday())){
            // The stored birthday string is formatted for display, with the same trailing spaces
            // the date picker adds.
            birthdayItem.getEditTextView().setText(TimeUtils.formatTime(0,currentUser.getBirthday(), 0) + "   ");
        }
        uIdItem.getEditTextView().setText(currentUser.getuId() + "");
        if(!TextUtils.isEmpty(currentUser.getPhoneNumber())){
            phoneItem.getEditTextView().setPadding(0, 0, DimenUtil.dpToPx(getBaseContext(),20), 0);
            // The phone number itself is never shown; a bound number only shows the "modified"
            // string resource.
            phoneItem.getEditTextView().setText(getString(R.string.modified));
        } else {
            phoneItem.getEditTextView().setText("");//还没有手机号则不显示
        }
        // isChecked decides whether the signature row appears; showHighLightGuide uses the same
        // check before pointing at that row.
        if(currentUser.isChecked()) {
            signatureItem.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(currentUser.getSignature())){
                signatureItem.getEditTextView().setPadding(0, 0, DimenUtil.dpToPx(getBaseContext(),10), 0);
                signatureItem.getEditTextView().setText(currentUser.getSignature());
            }else {
                signatureItem.getEditTextView().setText("");
            }

        }else{
            signatureItem.setVisibility(View.GONE);
        }

        // Users flagged as old users (value 1) get no phone or password rows.
        if (currentUser.getIsOldUser() == 1){
            phoneItem.setVisibility(View.GONE);
            passwordItem.setVisibility(View.GONE);
        }else {
            phoneItem.setVisibility(View.VISIBLE);
            passwordItem.setVisibility(View.VISIBLE);
        }

        statusItem.getEditTextView().setPadding(0, 0, DimenUtil.dpToPx(getBaseContext(),10), 0);
        statusItem.getEditTextView().setText(currentUser.getStatus());
        genderItem.getEditTextView().setPadding(0, 0, DimenUtil.dpToPx(getBaseContext(),10), 0);
        // Gender codes 1 and 2 show "男" and "女"; any other value shows the "请选择" prompt.
        if (currentUser.getGender() == 1) {
            genderItem.getEditTextView().setText("男");
        } else if(currentUser.getGender() == 2){
            genderItem.getEditTextView().setText("女");
        } else {
            genderItem.getEditTextView().setText("请选择");
        }
    }

    /**
     * 显示新手引导页蒙版
     */
    private void showHighLightGuide() {
        // Runs only while the application's designation flag is set and the signature row is
        // visible. It waits for a layout pass so the row has a position.
        if (BaseApplication.getInstance().isUserDesignation()) {
            User user = SessionManager.getInstance().getUser();
            if(user != null && user.isChecked()){
                highLight = new HighLight(this)
                        .anchor(getWindow().getDecorView());
                ViewTreeObserver vto = signatureItem.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if(highLight != null){
                            // getLocalVisibleRect overwrites the rect with the visible part and
                            // returns true when any part is on screen; only then is the row
                            // highlighted.
                            Rect rect = new Rect(signatureItem.getLeft(), signatureItem.getTop(), signatureItem.getRight(), signatureItem.getBottom());
                            if(signatureItem.getLocalVisibleRect(rect)) {
                                highLight.addHighLight(signatureItem, R.layout.user_info_item_higholght
                                        , new OnTopPosCallback(), new RectLightShape());
                            }
                            highLight.show();
                            // The application flag is cleared and the overlay reference is
                            // dropped, so the guide appears once.
                            BaseApplication.getInstance().clearUserDesignation();
                            highLight = null;
                        }
                        // removeOnGlobalLayoutListener exists from API 16 onward; on older
                        // versions the listener stays, and the null check above keeps it from
                        // acting again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            signatureItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
    }


    /**
     * 设置条目点击监听
     */
    private void setItemClickListeners(){
        avatarItem.setUserInfoItemClickListener(this);
        nickNameItem.setUserInfoItemClickListener(this);
        uIdItem.setUserInfoItemClickListener(this);
        statusItem.setUserInfoItemClickListener(this);
        genderItem.setUserInfoItemClickListener(this);
        phoneItem.setUserInfoItemClickListener(this);
        passwordItem.setUserInfoItemClickListener(this);
        birthdayItem.setUserInfoItemClickListener(this);
        signatureItem.setUserInfoItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must match the unregister in onDestroy so events stop reaching a destroyed
        // screen.
        eventBus.register(this);
        setContentView(R.layout.activity_user_basic_info);
        currentUser = SessionManager.getInstance().getUser();
        initTitleBar(R.id.title_bar, R.drawable.ic_back_green, 0, R.string.profile_setting);
        initView();
        showUserInfo();
        setItemClickListeners();
        showHighLightGuide();

    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Event type 6 repaints from the session user; runOnUiThread is used because the event may
     * arrive off the main thread.
     */
    public void onEvent(EventMessage msg) {
        switch (msg.getType()) {
            case 6:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showUserInfo();
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Fetches the tag list and records the name of the tag whose id equals the profession config's
     * id, keeping the last match. It then opens the tag web page with request code 1, even when
     * the list request returned a failure.
     */
    public void requestLawyerTag(){
        showInteractingProgressDialog();
        HashMap<String,String> params=new HashMap<>();
        ApiRequests.getForm(ApiUrls.lawyerTagListUrl, params, new ResponseCallback<AbsResponse<LawyertagList>>() {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                ConfigBean tagProfessionConfig = SessionManager.getInstance().getTagProfessionConfig(UserBasicInfoActy.this);
                if(response != null && response.isSuccess() && response.getData() != null && response.getData().getLawyerTagList() != null){
                    lawyerTagList = response.getData();
                    for (int i=0;i<lawyerTagList.getLawyerTagList().size();i++){
                        if (tagProfessionConfig != null && tagProfessionConfig.getZhanglvProfessionId() == lawyerTagList.getLawyerTagList().get(i).getTagId()){
                            lawyerTagName = lawyerTagList.getLawyerTagList().get(i).getTagName();
                        }
                    }
                }

                if(tagProfessionConfig != null){
                    String url =  ApiUrls.getTagPageUrl()+"?tagId="+tagProfessionConfig.getZhanglvProfessionId()+"&tagName="+lawyerTagName;
                    startActivityForResult(CheckWebView.class, url, 1);
                }else {
                    // Without a profession config, the current user's own profession id and name
                    // are put in the page URL.
                    String url =  ApiUrls.getTagPageUrl() + "?tagId=" + currentUser.getProfessionId() + "&tagName=" + currentUser.getProfessionName();
                    startActivityForResult(CheckWebView.class, url, 1);
                }



                dismissInteractingProgressDialog();
            }

            @Override
            public void onError(Request request, Exception ex) {
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * 请求相关权限
     */
    public void requestAvatarPermissions() {
        // From Android M on, storage-write and camera permissions are requested at runtime with
        // code 101, and the library's rationale dialog is shown when it asks; below M they are
        // granted at install, so the picker opens directly.
        int versins =  Build.VERSION.SDK_INT;
        if(versins >= Build.VERSION_CODES.M) {
             com.yanzhenjie.permission.AndPermission.with(this)
                        .requestCode(101)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .callback(permissionListener)
                        .rationale(new com.yanzhenjie.permission.RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
                                com.yanzhenjie.permission.AndPermission.rationaleDialog(UserBasicInfoActy.this, rationale).show();
                            }
                        })
                        .start();

        } else {
            showAvatarPicker();
        }
    }

}
