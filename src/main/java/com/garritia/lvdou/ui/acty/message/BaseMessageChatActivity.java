/*
 * Base screen for a one-to-one chat. It inflates the chat layout, loads older history on a worker
 * thread when the list is pulled down, and leaves loading, sending and image posting to
 * subclasses. On Android 6.0 and later, camera and storage permissions are requested through
 * AndPermission, and the outcome is routed through permissionListener. A picked image comes back
 * through onActivityResult under request code 8080 and is handed to sendPickedImage.
 */
package com.garritia.lvdou.ui.acty.message;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.ui.acty.base.BaseActy;
import com.garritia.lvdou.utils.KeyBoardUtils;
import com.garritia.lvdou.view.pulltorefresh.PullToRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseMessageChatActivity extends BaseActy {

    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    public PullToRefreshLayout pullList;
    public View activityRootView;
    /**
     * While true, downLoad ignores pulls, so a subclass can set it during a load to keep loads
     * from overlapping.
     */
    public boolean isDown = false;

    /**
     * Request code given to AndPermission and checked in both permission callbacks to recognise
     * this request.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMARA = 103;
    /**
     * Request code for the system settings screen, which opens when a permission was denied with
     * "don't ask again".
     */
    private static final int REQUEST_CODE_SETTING = 300;

    public ArrayList<MessageModel> tblist = new ArrayList<>();
    public ArrayList<MessageModel> pagelist = new ArrayList<>();

    private TimePickerView pvTime;
    private long timestamp;

    public EditText mEditTextContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }

    //下拉刷新
    final void downLoad() {
        // Package-private so PullNotifier can call it. loadHistory runs off the main thread, so
        // any view update it makes must be posted back to the UI thread.
        if (!isDown) {
            new Thread(new Runnable() {
                public void run() {
                    loadHistory();
                }
            }).start();
        }
    }

    private void picDialog() {

    }

    @SuppressLint("SimpleDateFormat")
    public static String returnTime() {
        // Formats the current time in the device's default time zone as a zero-padded, 24-hour
        // string with seconds. A new formatter on each call means no SimpleDateFormat instance is
        // shared between threads.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String str = simpledateformat.format(date);
        return str;
    }

    /**
     * Called by downLoad on a background thread, not on the UI thread.
     */
    protected abstract void loadHistory();

    /**
     * Receives the URI of an image picked under request code 8080, and only after the picker
     * returned RESULT_OK.
     */
    protected abstract void sendPickedImage(Uri uri);

    //发送消息
    protected abstract void sendMessage();

    //键盘的监听
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ACTION_DOWN half of an Enter press sends, so one press sends once rather
            // than once for down and once for up. Returning true stops Enter from inserting a
            // newline.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) { //修改回车键功能
                sendMessage();
                KeyBoardUtils.hideKeyBoard(BaseMessageChatActivity.this, mEditTextContent);
                return true;
            }
            return false;
        }
    };

    /**
     * Below Android 6.0 permissions are granted at install time, so picDialog runs directly.
     * Otherwise AndPermission asks for storage and camera, showing its rationale dialog first when
     * the system asks for an explanation.
     */
    public void checkCameraPermission() {
        //权限没有获取到，请求权限，大于23才进行权限检测（Android6.0开始支持动态权限）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //回调监听并且有Rationale，回调对话框，显示权限解释，完成后在回调对话框点确定按钮请求权限
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE_PERMISSION_CAMARA)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(BaseMessageChatActivity.this, rationale).show();
                        }
                    }).start();
        } else {
            picDialog();
        }
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_CAMARA:
                    picDialog();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调
            if (requestCode == REQUEST_CODE_PERMISSION_CAMARA) {
                // After this toast, the settings dialog below appears only if at least one
                // permission was permanently denied.
                Toast.makeText(BaseMessageChatActivity.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }

            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(BaseMessageChatActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(BaseMessageChatActivity.this, REQUEST_CODE_SETTING).show();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are dropped before any request code is checked, so data is
        // read only when the picker reported success.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Matches the gallery picker started with code 8080 in MessageChatHelper; other codes,
            // including the camera's 8081, are ignored here.
            case 8080:
               sendPickedImage(data.getData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen and consumes the event; other keys get the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
