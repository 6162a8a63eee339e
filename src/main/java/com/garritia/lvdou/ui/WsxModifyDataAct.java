/*
 * Lets the logged-in user edit their avatar, nickname, signature and tags, and shows their uid and
 * status. Fields hold the current values taken from UserManager. Each edit passes one new value to
 * saveProfile, which sends all five values, using the passed value when it is non-empty and the
 * stored field otherwise. An avatar is picked from the gallery or camera, cropped square and
 * uploaded, and the returned URL is then saved. A successful save stores the returned user and
 * posts a bus notification, then either closes the screen or reloads the fields.
 */
package com.garritia.lvdou.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.DisplayUtil;
import com.garritia.baseframe.utils.FileUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.utils.UriUtil;
import com.garritia.baseframe.view.dialog.BottomDialog;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.AppPaths;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.bean.FileData;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.ui.view.UserInfoItemClickListener;
import com.garritia.lvdou.ui.view.UserSettingItem;
import com.garritia.lvdou.utils.ImageLoader;
import com.soundcloud.android.crop.Crop;

import de.greenrobot.event.EventBus;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改用户资料
 */
public class WsxModifyDataAct extends BaseActivity implements UserInfoItemClickListener {

    private UserSettingItem avatarItem;
    private UserSettingItem uidItem;
    private UserSettingItem statusItem;
    private UserSettingItem tagsItem;
    UserSettingItem nicknameItem;
    UserSettingItem signatureItem;

    TextView consultTip;

    User user;

    /**
     * Last known profile values; saveProfile falls back to these for any argument passed as null
     * or empty.
     */
    String nickName = "";
    String signature = "";
    String avatarUrl = "";
    private String tagIds = "";
    private String tags = "";

    /**
     * Single timer for the edit dialogs' keyboard tasks; cancelled in onDestroy, which drops any
     * pending task.
     */
    private final Timer dialogTimer = new Timer();

    private void initViews() {
        avatarItem = (UserSettingItem) findViewById(R.id.user_info_item_avatar);
        nicknameItem = (UserSettingItem) findViewById(R.id.user_info_item_nikename);
        uidItem = (UserSettingItem) findViewById(R.id.user_info_item_uid);
        statusItem = (UserSettingItem) findViewById(R.id.user_info_item_status);
        tagsItem = (UserSettingItem) findViewById(R.id.user_info_item_tags);
        signatureItem = (UserSettingItem) findViewById(R.id.user_info_item_signature);
        consultTip = (TextView) findViewById(R.id.im_consult_tip);
        consultTip.setOnClickListener(new ConsultTipClickListener(this));
    }

    /**
     * Handles the crop result: the cropped file is shown in the avatar at once, before the upload
     * finishes, and then uploaded.
     */
    private void applyCroppedAvatar(Intent result) {
        Uri resulUri = Crop.getOutput(result);
        // Turns the crop output URI into a file path for both the image loader and the upload.
        String file = UriUtil.getPath(WsxModifyDataAct.this, resulUri);
        // Update portrait view
        ImageLoader.loadLocalAvatar(getBaseContext(), avatarItem.getRoundAvatar(), file);
        uploadAvatar(file);
    }

    /**
     * Index 0 picks from the gallery and index 1 takes a photo, matching AvatarPickListener.
     */
    private static final String[] pickOptions = new String[]{"从相册中选取", "拍照"};

    private void startCrop(Uri source) {
        // A new timestamped PNG in the crop directory each time, so earlier crops are not
        // overwritten.
        Uri dest = Uri.fromFile(FileUtil.getFile(AppPaths.CROP_DIR + System.currentTimeMillis() + ".png"));

        // asSquare fixes a 1:1 aspect; the result comes back to onActivityResult with the
        // library's crop request code 6709.
        Crop.of(source, dest)
                .asSquare()
                .start(this);
    }

    /**
     * Every save sends the full profile: each value is the argument when non-empty, else the
     * stored field, e.g. saveProfile(null, "abc", null, null, null, false) sends the new nickname
     * with the current avatar, signature and tags. progress true marks a save from the save
     * button, which closes the screen on success.
     */
    private void saveProfile(String avatarUrl, String nickName, String signature, String tagIds, String tags, boolean progress) {
        user = UserManager.getInstance().getCurrentUser();
        Map<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(avatarUrl)) {
            params.put("avatar", avatarUrl);
        } else {
            params.put("avatar", this.avatarUrl);
        }
        if(!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        } else {
            params.put("nickName", this.nickName);
        }
        if(!TextUtils.isEmpty(signature)) {
            params.put("signature", signature);
        } else {
            params.put("signature", this.signature);
        }
        if(!TextUtils.isEmpty(tagIds)) {
            params.put("tagIds", tagIds);
        } else {
            params.put("tagIds", this.tagIds);
        }
        if(!TextUtils.isEmpty(tags)) {
            params.put("tags", tags);
        } else {
            params.put("tags", this.tags);
        }
        // The current user's id forms the last path segment of the PUT URL.
        HttpClient.put(ApiUrls.USER_PROFILE + String.valueOf(user.getuId()), params, new ProfileSaveCallback(this, progress));



    }

    /**
     * Copies the current user's values into the fields and views; does nothing when no user is
     * logged in. It runs at start and after a save that keeps the screen open.
     */
    final void loadUserData() {
        user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            nickName = user.getNickName();
            signature = user.getSignature();
            avatarUrl = user.getAvatar();
            tagIds = user.getTagIds();
            tags = user.getTags();

            ImageLoader.loadAvatar((Activity) this, (ImageView) avatarItem.getRoundAvatar(), user.getAvatar());
            // The check icon shows only when verifiedStatus is 2.
            avatarItem.setCheckIconVisiable(user.getVerifiedStatus() == 2);
            nicknameItem.getEditTextView().setText(nickName);
            uidItem.getEditTextView().setText(user.getuId()+"");
            statusItem.getEditTextView().setText(user.getStatus());

            // Right padding of 10dp, converted to pixels for the screen density.
            tagsItem.getEditTextView().setPadding(0,0, DisplayUtil.dp2px(getBaseContext(),10.0F),0);
            if(!TextUtils.isEmpty(tags)) {
                // Tags are stored comma-separated and shown with the enumeration comma instead,
                // e.g. "a,b" shows as "a、b"; empty tags show a hint.
                tagsItem.getEditTextView().setText(tags.replace(",","、"));
            } else {
                tagsItem.getEditTextView().setText(getString(R.string.no_select_hint));
            }

            if(!TextUtils.isEmpty(signature)) {
                signatureItem.getEditTextView().setText(signature);
            } else {
                signatureItem.getEditTextView().setText(getString(R.string.no_edit_signature));
            }

        }
    }

    /**
     * Each item reports clicks to onUserSettingItemClick with its view id.
     */
    private void bindItemListeners() {
        avatarItem.setUserInfoItemClickListener(this);
        nicknameItem.setUserInfoItemClickListener(this);
        uidItem.setUserInfoItemClickListener(this);
        statusItem.setUserInfoItemClickListener(this);
        tagsItem.setUserInfoItemClickListener(this);
        signatureItem.setUserInfoItemClickListener(this);
    }

    @Override
    protected void OnRightIconClicked(MenuItem menuItem) {
        // Save button: ignored without a user or on a fast repeat click; otherwise saves the
        // stored values with progress true, so success closes the screen.
        if(UserManager.getInstance().getCurrentUser() != null) {
            if(!ClickUtil.isFastClick(this)) {
                saveProfile(null, null, null, null, null, true);
            }
        }
    }

    /**
     * The progress dialog is dismissed again by AvatarUploadCallback; the file is sent under the
     * part name file.
     */
    private void uploadAvatar(String file) {
        this.showInteractingProgressDialog("上传中");
        if (file != null) {
            HttpClient.upload(ApiUrls.FILE_UPLOAD, null, new Pair<String, File>("file", new File(file)),
                    new AvatarUploadCallback(WsxModifyDataAct.this));
        }
    }

    /**
     * Visible only for a logged-in user with a positive consult count, which appears in the text.
     */
    final void updateConsultTip() {
        int count = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getCurrentUser() == null) {
            consultTip.setVisibility(View.GONE);
        } else if (count > 0) {
            consultTip.setText("用户向您发起" + count + "条咨询，查看详情>>");
            consultTip.setVisibility(View.VISIBLE);
        } else {
            consultTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBus.register(this);

        setContentView(R.layout.wsx_activity_modify_data);


        user = UserManager.getInstance().getCurrentUser();
        setTitle(R.string.edit_profile);
        setRightString(R.string.save);

        // Views must be found before loadUserData fills them and before listeners are bound.
        initViews();
        loadUserData();
        bindItemListeners();
        updateConsultTip();
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        // Cancels pending keyboard tasks so none runs after the screen is gone.
        dialogTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick, photo or crop leaves everything
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            // 8080 is the camera request: the photo was written to CAMERA_PHOTO_PATH, so that file
            // is cropped.
            if (requestCode == 8080) {
                startCrop(Uri.fromFile(new File(AppPaths.CAMERA_PHOTO_PATH)));
            } else if (requestCode == 9162) {
                startCrop(data.getData());
            } else if (requestCode == 6709) {
                applyCroppedAvatar(data);
            } else if(requestCode == 1){
                user = UserManager.getInstance().getCurrentUser();
                statusItem.getEditTextView().setText(user.getStatus());
                LogUtil.d("WsxModifyDataAct", "==CHECK_RESULT==");
            } else if(requestCode == 2){
                user = UserManager.getInstance().getCurrentUser();
                tagIds = data.getExtras().getString("tagIds");
                tags = data.getExtras().getString("tagNames");
                if(!TextUtils.isEmpty(tags)) {
                    tagsItem.getEditTextView().setText(tags.replace(",","、"));
                } else {
                    tagsItem.getEditTextView().setText(getString(R.string.no_select_hint));
                }
            }
        }
    }

    /**
     * Dialog starts with the current nickname, cursor at its end and input capped at 15
     * characters; the keyboard is requested 200 ms later, once the dialog is up.
     */
    private void editNickname() {
        CenterDialog nicknameDialog = new CenterDialog(this, "修改昵称", null);
        nicknameDialog.getEditView().setText(nickName);
        nicknameDialog.getEditView().setSelection(nickName.length());
        nicknameDialog.getEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        nicknameDialog.show();
        dialogTimer.schedule(new NicknameDialogTimerTask(this, nicknameDialog), 200L);
        nicknameDialog.setClickListener(new NicknameDialogClickListener(this, nicknameDialog));
    }

    /**
     * Same flow as the nickname dialog, with a 30-character cap.
     */
    private void editSignature() {
        CenterDialog nicknameDialog = new CenterDialog(this, "修改个性签名", null);
        nicknameDialog.getEditView().setText(signature);
        nicknameDialog.getEditView().setSelection(signature.length());
        nicknameDialog.getEditView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        nicknameDialog.show();
        dialogTimer.schedule(new SignatureDialogTimerTask(this, nicknameDialog), 200L);
        nicknameDialog.setClickListener(new SignatureDialogClickListener(this, nicknameDialog));
    }

    private void showAvatarPicker() {
        new BottomDialog(this, pickOptions, new AvatarPickListener(this)).show();
    }

    @Override
    public void onUserSettingItemClick(final int id) {

        // Fast repeat clicks are dropped; the uid item does nothing when clicked.
        if(!ClickUtil.isFastClick(this)) {
            if (id == R.id.user_info_item_avatar) {
                showAvatarPicker();
            } else if (id == R.id.user_info_item_nikename) {
                editNickname();
            } else if (id == R.id.user_info_item_uid) {

            } else if (id == R.id.user_info_item_status) {
                // Verification opens only when verifiedStatus is 0 or 3; its result returns with
                // request code 1.
                if(user.getVerifiedStatus() == 0 || user.getVerifiedStatus() == 3) {
                    startActivityForResult(WsxCheckAct.class, 1);
                }
            } else if (id == R.id.user_info_item_tags) {
                // The current tag ids and names go to the tag screen, which returns its selection
                // with request code 2.
                Intent intent = new Intent(WsxModifyDataAct.this, WsxModifyTag.class);
                Bundle bundle = new Bundle();
                bundle.putString("tagIds", tagIds);
                bundle.putString("tagNames", tags);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            } else if (id == R.id.user_info_item_signature) {
                editSignature();
            }

        }
    }

    public void onEvent(WsxNotification notification) {
        // Only type 9 is handled: the consult tip is refreshed on the UI thread.
        if(notification.getType() == 9) {
            runOnUiThread(new UserUpdateRunnable(this));
        }
    }

    /**
     * 0：从相册选取（请求码9162），1：拍照（8080），之后都先裁剪
     */
    static class AvatarPickListener implements BottomDialog.onPositionClickListener {
        private final WsxModifyDataAct activity;

        AvatarPickListener(WsxModifyDataAct activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(int position) {
            if (position == 0) {
                Crop.pickImage(activity);
            } else {
                // Camera output goes to CAMERA_PHOTO_PATH, which onActivityResult reads back for
                // request 8080.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.getFile(AppPaths.CAMERA_PHOTO_PATH)));
                activity.startActivityForResult(intent, 8080);
            }
        }
    }

    /**
     * 头像传完后用新地址保存资料
     */
    static class AvatarUploadCallback extends ResponseCallback<List<FileData>> {
        private final WsxModifyDataAct activity;

        AvatarUploadCallback(WsxModifyDataAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(List<FileData> files) {
            // Dismissed first so the dialog closes whatever the response holds.
            activity.dismissInteractingProgressDialog();
            // Only the first returned file's URI is used; an empty or null list saves nothing.
            if (files != null && !files.isEmpty()) {
                activity.avatarUrl = files.get(0).getUri();
                // progress false keeps the screen open, and the fields are reloaded after the
                // save.
                activity.saveProfile(activity.avatarUrl, null, null, null, null, false);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.dismissInteractingProgressDialog();
            activity.showBottomMsg(errorMsg);
        }
    }

    /**
     * 保存成功后更新当前用户；从“保存”按钮来的提示已保存并关闭本页
     */
    static class ProfileSaveCallback extends ResponseCallback<User> {
        private final WsxModifyDataAct activity;
        private final boolean progress;

        ProfileSaveCallback(WsxModifyDataAct activity, boolean progress) {
            this.activity = activity;
            this.progress = progress;
        }

        @Override
        public void onSuccess(User user) {
            // A null user skips storing and the notification, but the screen still closes or
            // reloads below.
            if (user != null) {
                user.saveUserToUserFile();
                // Notifies bus subscribers through the login event that the stored user changed.
                EventBus.getDefault().post(new WsxNotification(WsxNotification.EVENT_HAS_LOGINED));
            }
            if (progress) {
                showToast(R.string.save_success);
                activity.finishActivity();
            } else {
                activity.loadUserData();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.showBottomMsg(errorMsg);
        }
    }

    /**
     * 对话框出现后弹出键盘
     */
    static class NicknameDialogTimerTask extends TimerTask {
        private final WsxModifyDataAct activity;
        private final CenterDialog dialog;

        NicknameDialogTimerTask(WsxModifyDataAct activity, CenterDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // TimerTask runs on the timer's thread, so the keyboard request is posted to the edit
            // view's UI thread.
            dialog.getEditView().post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(dialog.getEditView(), InputMethodManager.SHOW_IMPLICIT);
                }
            });
        }
    }

    /**
     * Same keyboard behaviour as the nickname task, for the signature dialog.
     */
    static class SignatureDialogTimerTask extends NicknameDialogTimerTask {
        SignatureDialogTimerTask(WsxModifyDataAct activity, CenterDialog dialog) {
            super(activity, dialog);
        }
    }

    static class NicknameDialogClickListener implements CenterDialog.ClickListener {
        private final WsxModifyDataAct activity;
        private final CenterDialog dialog;

        NicknameDialogClickListener(WsxModifyDataAct activity, CenterDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            // Input is trimmed; an empty nickname keeps the dialog open with a message, and a
            // valid one is shown and saved at once.
            String text = dialog.getEditableText().trim();
            if (TextUtils.isEmpty(text)) {
                activity.showBottomMsg(R.string.nickname_empty);
                return;
            }
            dialog.dismiss();
            activity.nickName = text;
            activity.nicknameItem.getEditTextView().setText(text);
            activity.saveProfile(null, text, null, null, null, false);
        }
    }

    static class SignatureDialogClickListener implements CenterDialog.ClickListener {
        private final WsxModifyDataAct activity;
        private final CenterDialog dialog;

        SignatureDialogClickListener(WsxModifyDataAct activity, CenterDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            // An empty trimmed signature is accepted and saved.
            String text = dialog.getEditableText().trim();
            dialog.dismiss();
            activity.signature = text;
            activity.signatureItem.getEditTextView().setText(text);
            activity.saveProfile(null, null, text, null, null, false);
        }
    }

    static class UserUpdateRunnable implements Runnable {
        private final WsxModifyDataAct activity;

        UserUpdateRunnable(WsxModifyDataAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.updateConsultTip();
        }
    }
}
