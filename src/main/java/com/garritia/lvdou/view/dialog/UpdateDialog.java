/*
 * Shows a forced update prompt with the version and description from AppInfo, and it cannot be
 * cancelled by touch, the cancel path or the back key. Tapping the update button takes the file
 * name from the download path, dismisses the dialog and requests storage permissions. On grant, or
 * directly below API 23, it hands the path and name to DownloadManager. A denial shows a toast,
 * and a permanent denial also opens the settings prompt.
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

import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AppInfo;
import com.garritia.lvdou.utils.DownloadManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private final static int REQUEST_CODE_PERMISSION_STORAGE = 102; //写储存权限请求码

    private TextView version, update_info, go_update;
    private Activity context;
    private AppInfo appInfo;
    /**
     * Set in onClick before the permission check, because both download paths read it.
     */
    private String apkName;
    private View rootView;

    public UpdateDialog(Activity context, AppInfo appInfo) {
        super(context, R.style.LoginDialog);
        this.context = context;
        this.appInfo = appInfo;
        getWindow().setWindowAnimations(R.style.AnimBottom);
        rootView = View.inflate(getContext(), R
                .layout.update_dialog, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Together with setCanceledOnTouchOutside(false), this blocks dismissal by touching
        // outside and by the cancel path, so the user must use the update button.
        setCancelable(false);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        version.setText("版本号: V" + appInfo.getVersion());
        update_info.setText(appInfo.getDescription());
    }

    private void initListener() {
        go_update.setOnClickListener(this);
    }

    private void initView() {
        version = (TextView) rootView.findViewById(R.id.version);
        update_info = (TextView) rootView.findViewById(R.id.update_info);
        go_update = (TextView) rootView.findViewById(R.id.go_update);
    }

    /**
     * 申请储存权限
     */
    public void checkWriteStorageLocationPermission() {
        // Below API 23, storage access is granted at install, so the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context)
                    .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(context, rationale).show();
                        }
                    }).start();
        } else {
            new DownloadManager(context).showDownloadDialog(apkName, appInfo.getFilePath(), 0);
        }
    }

    /** 授权回调监听 */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // The case has no break, but it is the only case, so nothing falls through.
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_STORAGE:
                    new DownloadManager(context).showDownloadDialog(apkName, appInfo.getFilePath(), 0);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_STORAGE:
                    Toast.makeText(context, "访问存储卡权限失败", Toast.LENGTH_SHORT).show();
            }
            // Runs for every request code; the request code 300 is passed to the settings dialog.
            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                AndPermission.defaultSettingDialog(context, 300).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Repeated taps inside the filter's window are dropped, so only one download flow starts.
        if (FastClickFilter.isFastClick(context)) {
            return;
        }
        switch (v.getId()) {
            case R.id.go_update:
                // The last path segment becomes the file name, e.g. "a/b/app.apk" splits to
                // ["a","b","app.apk"], giving "app.apk". A trailing "/" is dropped by split, so
                // "a/b/" gives "b".
                String[] path = appInfo.getFilePath().split("/");
                apkName = path[path.length - 1];
                checkWriteStorageLocationPermission();
                // Dismissing does not cancel the permission request; its callbacks use the
                // activity stored in context.
                this.dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is reported as unhandled without calling super, so the dialog's default back
        // tracking never starts and onBackPressed is not triggered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
