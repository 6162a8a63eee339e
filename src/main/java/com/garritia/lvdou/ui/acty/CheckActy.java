/*
 * Lets the logged-in user apply for real-name verification, or edit an already verified profile,
 * and sends the result to the server. onCreate reads the session user, and initView fills the form
 * from it. Two requests start without waiting on each other: one loads the selectable professional
 * tags and the other loads the tag limit. Location and photo links come back from two child
 * screens through onActivityResult after a runtime-permission check. The title-bar submit button
 * then chooses between a PUT profile update and a POST verification request, and each writes the
 * returned state back into SessionManager.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.RealNameAuth;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.LawyerTagAdapter;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.util.KeyboardUtil;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我要认证页面
 */
public class CheckActy extends BaseActivity {

    private EditText realNameEdit,companyEdit,resumeEdit;
    private LinearLayout locationLayout,photoLayout;
    private TextView locationText,uploadStatusText,resumeCountText;
    private RecyclerView tagRecyclerView;
    private User user;
    private LawyerTagAdapter tagAdapter;
    /**
     * Filled only by onActivityResult. An empty idCardUrl or professionProofUrl makes
     * submitRealNameAuth stop with a toast unless the user's verified status is 2. province
     * decides whether the location-city and location-province keys carry values.
     */
    private String idCardUrl = "",professionProofUrl = "", city = "",province = "";
    private ScrollView scrollView;
    /**
     * Replaced by the first config value that loadMaxTagCount receives, and checked in the tag
     * click handler; until that response arrives the limit stays at 5.
     */
    private int maxTagCount = 5;//最多选择标签数，默认5个

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.acty_check_layout);

        // Must be read before initView and requestLawyerTag, because fillUserInfo and the tag
        // pre-selection both dereference user.
        user = SessionManager.getInstance().getUser();
        initView();
        requestLawyerTag();
        registerKeyboardListener();

    }


    /**
     * Edits a profile whose verified status is 2. The tag text, tag ids, form fields and resume go
     * in one PUT request, and on success the returned user is saved into the session before the
     * screen closes.
     */
    private void updateProfile(String company, String location) {
        List<String> addTags = new ArrayList<>();
        String text = "";
        String id = "";
        // Joins the selected tags in list order with commas. For example, selected tags "A" (id 3)
        // and "B" (id 7) give text "A,B" and id "3,7"; with no selection both stay empty.
        for (int i = 0; i < lawyerTagList.getLawyerTagList().size(); i++) {
            if (lawyerTagList.getLawyerTagList().get(i).getIsSelect()) {
                if (TextUtils.isEmpty(text)) {
                    text = lawyerTagList.getLawyerTagList().get(i).getTagName();
                    id = String.valueOf(lawyerTagList.getLawyerTagList().get(i).getTagId());
                } else {
                    text += "," + lawyerTagList.getLawyerTagList().get(i).getTagName();
                    id += "," + String.valueOf(lawyerTagList.getLawyerTagList().get(i).getTagId());
                }
                addTags.add(lawyerTagList.getLawyerTagList().get(i).getTagName());
            }

        }

        // Unlike submitRealNameAuth, every key is always sent here, with an empty string standing
        // in for a missing value.
        Map<String, String> param = new HashMap<>();
        param.put("uId", "" + user.getuId());
        if (!TextUtils.isEmpty(company)) {
            param.put("company", company);
        } else {
            param.put("company", "");
        }

        if (!TextUtils.isEmpty(location)) {
            param.put("location", location);
        } else {
            param.put("location", "");
        }

        // The city is taken from the location text, and it is sent only when a province has been
        // chosen through the location screen.
        if (!TextUtils.isEmpty(province)) {
            if (!TextUtils.isEmpty(location)) {
                param.put("locationCity", location);
            } else {
                param.put("locationCity", "");
            }
            param.put("locationProvince", province);
        } else {
            param.put("locationCity", "");
            param.put("locationProvince", "");
        }

        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(text)) {
            param.put("tagIds", id);
            param.put("tags", text);
        } else {
            param.put("tagIds", "");
            param.put("tags", "");
        }

        if (!TextUtils.isEmpty(resumeEdit.getText().toString())) {
            param.put("resume", resumeEdit.getText().toString());
        } else {
            param.put("resume", "");
        }


        // The user id is appended to the URL path as well as being sent as the uId parameter.
        ApiRequests.doPut(ApiUrls.UPDATE_USER_URL + String.valueOf(user.getuId()), param, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess()) {
                    // The password from the current session user is copied onto the returned user
                    // object before it replaces the session user.
                    String password = user.getPassword();
                    user = response.getData();
                    user.setPassword(password);
                    SessionManager.getInstance().setUser(user);
                    ToastUtils.showToastSafely(CheckActy.this, "更新成功", 300);
                    setResult(RESULT_OK);
                    // The notice dialog gets type 0 when the returned user's verified status is 2,
                    // and type 1 otherwise.
                    CommonHelper.showNoticeDialog((Context) CheckActy.this, user.getVerifiedStatus() == 2 ? 0 : 1);
                    finish();
                }

            }

            @Override
            public void onError(Request request, Exception e) {

                // Only a toast is shown, so the screen stays open and the user can submit again.
                ToastUtils.showToastSafely(CheckActy.this, "更新失败", 300);
            }
        });
    }

    /**
     * Views must be looked up before fillUserInfo writes into them, which is why it runs last
     * here.
     */
    private void initView() {
        realNameEdit = (EditText) findViewById(R.id.check_real_name_edit);
        companyEdit = (EditText) findViewById(R.id.check_company_edit);
        locationLayout = (LinearLayout) findViewById(R.id.check_location_layout);
        locationText = (TextView) findViewById(R.id.check_location_text);
        photoLayout = (LinearLayout) findViewById(R.id.check_photo_layout);
        uploadStatusText = (TextView) findViewById(R.id.check_upload_text);
        tagRecyclerView = (RecyclerView) findViewById(R.id.check_recyclerview);
        // Tags are laid out four per row.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(this,4));
        resumeEdit = (EditText) findViewById(R.id.check_resume_edit);
        resumeCountText = (TextView) findViewById(R.id.text_count);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        resumeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current character count of the resume on every edit.
                resumeCountText.setText(String.valueOf(editable.length()));
            }
        });
        initTitleBar(R.id.layout_title, R.drawable.back, getResources().getString(R.string.apply_check), getResources().getString(R.string.submit));
        bindClickListeners();
        fillUserInfo();
    }

    /**
     * Sends a new verification request. Validation runs in this order: real name, then tags, then
     * the two photo links. The first check that fails shows a toast and returns without sending
     * anything.
     */
    private void submitRealNameAuth() {
        String text = "";
        String id = "";
        for (int i = 0; i < lawyerTagList.getLawyerTagList().size(); i++) {
            if (lawyerTagList.getLawyerTagList().get(i).getIsSelect()) {
                if (TextUtils.isEmpty(text)) {
                    text = lawyerTagList.getLawyerTagList().get(i).getTagName();
                    id = String.valueOf(lawyerTagList.getLawyerTagList().get(i).getTagId());
                } else {
                    text += "," + lawyerTagList.getLawyerTagList().get(i).getTagName();
                    id += "," + String.valueOf(lawyerTagList.getLawyerTagList().get(i).getTagId());
                }
            }
        }

        Map<String,String> param = new HashMap<>();
        param.put("applicantId", user.getuId() + "");
        if(TextUtils.isEmpty(realNameEdit.getText().toString())){
            ToastUtils.showToast(CheckActy.this,"请填写真实姓名");
            return;
        }
        param.put("realName", realNameEdit.getText().toString());
        // Optional fields that are empty are left out of the map rather than sent as empty
        // strings.
        if(!TextUtils.isEmpty(companyEdit.getText().toString())) {
            param.put("company", companyEdit.getText().toString() );
        }
        if(!TextUtils.isEmpty(locationText.getText().toString())) {
            param.put("location", locationText.getText().toString() );
        }

        if (!TextUtils.isEmpty(province)) {
            if(!TextUtils.isEmpty(locationText.getText().toString())) {
                param.put("locationCity", locationText.getText().toString() );
            }
            param.put("locationProvince", province);
        }
        if(!TextUtils.isEmpty(text)) {
            param.put("tagNames", text );
        }else{
            ToastUtils.showToast(CheckActy.this,"请选择专业标签");
            return;
        }
        if(!TextUtils.isEmpty(id)) {
            param.put("tagIds", id );
        }else{
            ToastUtils.showToast(CheckActy.this,"请选择专业标签");
            return;
        }

        if(!TextUtils.isEmpty(resumeEdit.getText().toString())) {
            param.put("resume", resumeEdit.getText().toString() );
        }
        // The two photo links are required only when the verified status is not 2.
        if(user.getVerifiedStatus() != 2){
            if(TextUtils.isEmpty(idCardUrl)){
                ToastUtils.showToast(CheckActy.this,"请先上传实名认证照片");
                return;
            }

            param.put("idCardUrl", idCardUrl);

            if(TextUtils.isEmpty(professionProofUrl)){
                ToastUtils.showToast(CheckActy.this,"请先上传身份认证照片");
                return;
            }

            param.put("professionProofUrl",professionProofUrl);
        }


        ApiRequests.doPost(ApiUrls.REAL_NAME_AUTH_URL, param, new ResponseCallback<AbsResponse<RealNameAuth>>() {
            @Override
            public void onResponse(AbsResponse<RealNameAuth> response) {
                if(response != null && response.getData() != null){
                    AppLog.info("CheckActy", "response.getData().getStatus()==" + response.getData().getStatus());
                }

                // Maps the returned status to the local verified status: 0 becomes 1, 1 becomes 2,
                // and any other value becomes 3. For example, a response status of 1 makes the
                // dialog below use type 0.
                if (response != null && response.isSuccess()) {
                    dismissInteractingProgressDialog();
                    String password = user.getPassword();
                    user.setPassword(password);
                    // The nickname is replaced by the real name the server echoes back.
                    user.setNickName(response.getData().getRealName());
                    if (response.getData().getStatus() == 0) {
                        user.setVerifiedStatus(1);
                    } else if (response.getData().getStatus() == 1) {
                        user.setVerifiedStatus(2);
                    } else {
                        user.setVerifiedStatus(3);
                    }

                    SessionManager.getInstance().setUser(user);

                    ToastUtils.showToast(CheckActy.this, "提交成功");
                    setResult(RESULT_OK);
                    CommonHelper.showNoticeDialog((Context) CheckActy.this, user.getVerifiedStatus() == 2 ? 0 : 1);
                    finish();

                }
            }

            @Override
            public void onError(Request request, Exception e) {
                AppLog.info("CheckActy", request.toString());
                // The toast is posted to the UI thread because the error callback may arrive on
                // another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(CheckActy.this, "提交失败");
                    }
                });
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * For status 2 the form is prefilled. The real name is the nickname with its last two
     * characters dropped, and the name field is made unfocusable so it cannot be typed into.
     */
    private void fillUserInfo() {
        if (user.getVerifiedStatus() == 2) {
            realNameEdit.setText(user.getNickName().substring(0, user.getNickName().length() - 2));
            companyEdit.setText(user.getCompany());
            locationText.setText(!TextUtils.isEmpty(user.getLocation())?user.getLocation(): "请选择");
            uploadStatusText.setText("已上传");
        }
        realNameEdit.setFocusable(user.getVerifiedStatus() != 2);
        resumeEdit.setText(user.getResume());
        if (!TextUtils.isEmpty(user.getResume())) {
            // Keeps the counter in step with the prefilled resume, since setText fires
            // afterTextChanged only for the text that is set.
            resumeCountText.setText(String.valueOf(user.getResume().length()));
        }

        // Runs without waiting; tag clicks made before the response arrives are checked against
        // the default limit.
        loadMaxTagCount();
    }

    private void bindClickListeners() {
        locationLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
    }

    private void registerKeyboardListener() {
        // Both shown and hidden events are received, but only the shown event acts here.
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {

            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (resumeEdit.hasFocus()) {
                    // fullScroll also moves focus to the last or first focusable view in the new
                    // area, so focus is requested again on the field being typed in.
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    resumeEdit.requestFocus();
                }
                if (realNameEdit.hasFocus()) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    realNameEdit.requestFocus();
                }
            }
        });
    }

    /**
     * Shared by both permission requests. Request code 101 opens the photo upload screen with
     * result code 2, and request code 102 opens the location chooser with result code 1;
     * onActivityResult matches those same 1 and 2.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 101: {

                    startActivityForResult(CheckPhotoUploadActy.class, 2);
                    break;
                }
                case 102: {
                    startActivityForResult(CheckLocationChooseActy.class, 1);
                    break;
                }
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {


            switch (requestCode) {
                case 101: {
                    Toast.makeText(CheckActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                case 102: {
                    Toast.makeText(CheckActy.this, "请求定位权限失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }

            //引导前往设置
            if (AndPermission.hasAlwaysDeniedPermission(CheckActy.this, deniedPermissions)) {
                // Shown only when a denied permission can no longer be asked for at runtime; it
                // opens a dialog pointing to system settings, with request code 300.
                AndPermission.defaultSettingDialog(CheckActy.this, 300)
                        .show();
            }
        }
    };

    public void checkWriteStorageCameraAudioPermission() {
        // Below Android M, permissions are granted at install time, so the upload screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(CheckActy.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            startActivityForResult(CheckPhotoUploadActy.class, 2);
        }
    }

    public void checkWriteStorageLocationPermission() {
        // Same flow as the photo permission check, but for storage and both location permissions,
        // leading to the location chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(102)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(CheckActy.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            startActivityForResult(CheckLocationChooseActy.class, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the current values untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // city is shown in the location text, and that text is what both submit paths
                    // send as location and city.
                    city = data.getStringExtra("city");
                    province = data.getStringExtra("provinceAddress");
                    locationText.setText(city);
                    break;
                case 2:
                    // Both links are stored even if one is empty, but "已上传" (uploaded) is shown
                    // only when both are present; submitRealNameAuth checks each link again.
                    idCardUrl = data.getStringExtra("idCardUrl");
                    professionProofUrl = data.getStringExtra("professionProofUrl");
                    if (!TextUtils.isEmpty(idCardUrl) && !TextUtils.isEmpty(professionProofUrl)) {
                        uploadStatusText.setText("已上传");
                    } else {
                        return;
                    }
                    break;
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finishActivityWithOk();
                break;
            case R.id.tb_right_title:
                // Status 2 together with a stored real name goes to the profile update, and every
                // other case goes to a fresh verification request.
                if(user.getVerifiedStatus() == 2 && !TextUtils.isEmpty(user.getRealName())){
                    updateProfile(companyEdit.getText().toString(),locationText.getText().toString());
                }else{
                    submitRealNameAuth();
                }

                break;
            case R.id.check_photo_layout:
                // For status 2 the photo row ignores clicks, because the photos are not needed
                // again.
                if (user.getVerifiedStatus() != 2) {
                    checkWriteStorageCameraAudioPermission();
                }
                break;
            case R.id.check_location_layout:
                checkWriteStorageLocationPermission();
                break;
        }
    }

    /**
     * Replaced in requestLawyerTag by the server list. Both submit paths and the click handler
     * read and write the isSelect flags on the tag objects held in this list.
     */
    LawyertagList lawyerTagList = new LawyertagList();

    /**
     * Loads all tags and marks as selected each one whose name is contained in the user's current
     * lawyer tags. It then builds the adapter from that same list object and installs the
     * select/deselect handler. Errors are ignored, which leaves the grid empty.
     */
    public void requestLawyerTag() {
        HashMap<String, String> map = new HashMap<>();
        ApiRequests.doGet(ApiUrls.LAWYER_TAG_URL, map, new ResponseCallback<AbsResponse<LawyertagList>>() {

            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawyerTagList() != null) {
                    lawyerTagList = response.getData();
                    for(int i=0;i<lawyerTagList.getLawyerTagList().size();i++){
                        if(user.getLawyerTags().contains(lawyerTagList.getLawyerTagList().get(i).getTagName())){
                            lawyerTagList.getLawyerTagList().get(i).setIsSelect(true);
                        }else{
                            lawyerTagList.getLawyerTagList().get(i).setIsSelect(false);
                        }

                    }

                    tagAdapter = new LawyerTagAdapter(CheckActy.this, lawyerTagList);
                    tagRecyclerView.setAdapter(tagAdapter);
                    tagAdapter.setOnTagClickListener(new LawyerTagAdapter.OnTagClickListener() {
                        @Override
                        public void onTagClick(View view, LawyerTag data) {
                        // Deselecting is never limited. The flag is cleared on every entry whose
                        // name matches, so tags that share a name change together.
                        if(data.getIsSelect()){
                            //取消选中
                            tagAdapter.deselectTag(data);
                            for(int i=0;i<lawyerTagList.getLawyerTagList().size();i++){
                                if(lawyerTagList.getLawyerTagList().get(i).getTagName().
                                        equals(data.getTagName())){
                                    lawyerTagList.getLawyerTagList().get(i).setIsSelect(false);
                                }
                            }
                        }else{
                            //选中
                            int selectCount = 0;
                            // Counts the tags already selected before adding one. With the limit
                            // at 5 and 5 tags selected, a sixth click shows the limit toast and
                            // nothing changes.
                            for(int i=0;i<lawyerTagList.getLawyerTagList().size();i++){
                                if(lawyerTagList.getLawyerTagList().get(i).getIsSelect()){
                                    selectCount++;


                                }
                            }
                            if(selectCount >= maxTagCount){
                                ToastUtils.showToast(CheckActy.this, "最多选择" + maxTagCount + "个专业标签");
                                return;
                            }else{
                                // The adapter's view state and the list's isSelect flag are both
                                // updated, so the submit paths see the new selection.
                                tagAdapter.setTagSelected(data,true);
                                for(int i=0;i<lawyerTagList.getLawyerTagList().size();i++){
                                    if(lawyerTagList.getLawyerTagList().get(i).getTagName().
                                            equals(data.getTagName())){
                                        lawyerTagList.getLawyerTagList().get(i).setIsSelect(true);
                                    }
                                }
                            }
                        }

                        }
                    });
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }

    /**
     * 请求配置表
     */
    public void loadMaxTagCount() {
        // Asks the config endpoint for the "maxTag" program setting.
        Map<String,String> param = new HashMap<>();
        param.put("program","maxTag");

        ApiRequests.doGet(ApiUrls.SYSTEM_CONFIG_URL, param, new ResponseCallback<AbsResponse<SystemConfigList>>() {
            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                if (response != null && response.isSuccess()) {
                    if(response.getData() != null){
                        // Only the first config entry is read, and its value string is parsed as
                        // the new limit. Errors leave the current value in place.
                        maxTagCount = Integer.valueOf(response.getData().getSystemConfigList().get(0).getProgramValue());
                    }

                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }
}
