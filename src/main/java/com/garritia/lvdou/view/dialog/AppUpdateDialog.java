/*
 * Shows an update prompt that the user cannot close, filled with the version and description from
 * an AppInfo. A confirm click takes a file name from the download path, starts the download
 * through UpdateDownloader and closes the dialog. On Android M and later the download waits until
 * AndPermission grants storage read and write; on older versions it starts at once. onClick fills
 * fileName before it calls checkPermissionAndDownload, and the permission callback reads fileName
 * later, so that order must hold.
 */
package com.garritia.lvdou.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AppInfo;
import com.garritia.lvdou.util.UpdateDownloader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class AppUpdateDialog extends Dialog implements View.OnClickListener {

    private View contentView;

    private Activity activity;
    private AppInfo appInfo;

    //版本
    private TextView versionText;
    //描述
    private TextView descriptionText;
    //更新按钮
    private TextView confirmButton;
    //文件名
    private String fileName;


    /**
     * Views are bound first, then listeners, then text, because fillInfo and bindListeners use the
     * TextViews that initViews looks up. Outside touches and the back key are both disabled, so
     * the confirm button is the only way to close the dialog.
     */
    public AppUpdateDialog(Activity activity, AppInfo appInfo) {
        super(activity, R.style.CenterDialogStyle);
        this.activity = activity;
        this.appInfo = appInfo;
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
        contentView = View.inflate(getContext(), R.layout.dialog_app_update, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        //设置是否可以响应返回键
        setCancelable(false);
        initViews();
        bindListeners();
        fillInfo();
    }

    private void fillInfo() {
        versionText.setText("版本号: V" + appInfo.getVersion());
        descriptionText.setText(appInfo.getDescription());
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    private void initViews() {
        versionText = (TextView) contentView.findViewById(R.id.vesion);
        descriptionText = (TextView) contentView.findViewById(R.id.updateDescription);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm);
    }

    /**
     * fileName must already be set. On M and later, request code 102 matches the case handled in
     * permissionListener. When Android asks for a rationale, the rationale dialog is shown before
     * the system asks again.
     */
    public void checkPermissionAndDownload() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(activity).requestCode(102).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(permissionListener).rationale(new RationaleListener() {
                @Override
                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                    AndPermission.rationaleDialog(activity, rationale).show();
                }
            }).start();
        } else {
            new UpdateDownloader(activity).start(fileName, appInfo.getFilePath(), 0);
        }
    }

    @Override
    public void onClick(View v) {

        // Rapid repeat taps are dropped here, so one quick double tap cannot start two downloads.
        if (ClickThrottle.isRapidClickOffline(activity)) {
            return;
        }

        if (v.getId() == R.id.confirm) {

            // The file name is the text after the last slash; for example, "dl/v2/app.apk" gives
            // "app.apk". A path with no slash gives the whole path.
            String[] fileUrlArray = appInfo.getFilePath().split("/");
            fileName = fileUrlArray[fileUrlArray.length-1];
            checkPermissionAndDownload();
            // The dialog closes right away. Permission prompts and the download are tied to the
            // activity, not to this dialog.
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning false for the back key skips Dialog's default handling, so back does not close
        // the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only request code 102 gets a reply. On success it starts the same download as the pre-M
     * branch.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case 102: {
                    new UpdateDownloader(activity).start(fileName, appInfo.getFilePath(), 0);
                } break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 102: {
                    Toast.makeText(activity, "访问存储卡权限失败", Toast.LENGTH_SHORT).show();
                } break;
            }

            // When a permission was denied for good, a dialog pointing to the app's system
            // settings is shown, with 300 as its request code.
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(activity, 300).show();
            }
        }
    };
}
