/*
 * Has no layout of its own: it reads call details from the launching intent and forwards to one of
 * two call screens. startCall runs at once from onCreate. On Android 6.0 and later it first asks
 * for storage, camera, phone-state and microphone permissions under request code 102. On older
 * versions it routes straight away. des picks the target: "非回拨" opens the lawyer waiting screen,
 * and "回拨" opens the call-back screen, which also gets isAfterSale. In most paths the activity
 * finishes right after routing.
 */
package com.garritia.lvdou.ui.acty.transparent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.One2OneCallBackUserActy;
import com.garritia.lvdou.ui.acty.One2OneLawyerWatingActy;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class TransparentCallActy extends Activity {
    private String hostId;
    private int callId;
    private int callType;
    private String des;
    private String isAfterSale = "";
    /**
     * Receives the results of the request made in startCall; results are routed only for request
     * code 102.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if(requestCode == 102) {
                Intent mIntent;
                // A des value other than these two starts nothing, but the activity still finishes
                // below.
                if (des.equals("非回拨")) {
                    // 如果在直播房间则直接返回
                    if(BaseApplication.getInstance().inLiveRoom) {
                        // Finish before returning so this activity does not stay open.
                        finish();
                        return;
                    }
                    mIntent = new Intent(TransparentCallActy.this, One2OneLawyerWatingActy.class);
                    // Only this permission path passes "des" on to the next screen; the pre-6.0
                    // branch does not.
                    mIntent.putExtra("des", des);
                    mIntent.putExtra("HostId", hostId);
                    mIntent.putExtra("CallId", callId);
                    mIntent.putExtra("CallType", callType);
                    mIntent.putExtra("from", 1);
                    TransparentCallActy.this.startActivity(mIntent);
                } else if (des.equals("回拨")) {
                    mIntent = new Intent(TransparentCallActy.this, One2OneCallBackUserActy.class);
                    mIntent.putExtra("des", des);
                    mIntent.putExtra("HostId", hostId);
                    mIntent.putExtra("CallId", callId);
                    mIntent.putExtra("CallType", callType);
                    mIntent.putExtra("isAfterSale", isAfterSale);
                    mIntent.putExtra("from", 1);
                    TransparentCallActy.this.startActivity(mIntent);
                }
                // Finishing here keeps this activity out of the back stack once the call screen is
                // open.
                finish();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 102) {
                BaseApplication.getInstance().setInChatRoom(false);
                Toast.makeText(TransparentCallActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }

            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(TransparentCallActy.this, deniedPermissions)) {
                if(requestCode == 102) {
                    AndPermission.defaultSettingDialog(TransparentCallActy.this, 301)
                            .show();
                    return;
                }
            }
            finish();
        }
    };
    public void startCall() {
        // Runtime permissions only exist from Android 6.0 (API 23); below that they are granted at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(102)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.RECORD_AUDIO)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        // When the library asks for a rationale, its own rationale dialog is shown
                        // before the request goes on.
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(TransparentCallActy.this, rationale).show();
                        }
                    }).start();
        } else {
            // Same routing as the permission callback, but without asking for permission and
            // without the "des" extra.
            Intent mIntent;
            if (des.equals("非回拨")) {
                // 如果在直播房间则直接返回
                if(BaseApplication.getInstance().inLiveRoom) {
                    finish();
                    return;
                }
                mIntent = new Intent(TransparentCallActy.this, One2OneLawyerWatingActy.class);
                mIntent.putExtra("HostId", hostId);
                mIntent.putExtra("CallId", callId);
                mIntent.putExtra("CallType", callType);
                mIntent.putExtra("from", 1);
                TransparentCallActy.this.startActivity(mIntent);
            } else if (des.equals("回拨")) {
                mIntent = new Intent(TransparentCallActy.this, One2OneCallBackUserActy.class);
                mIntent.putExtra("HostId", hostId);
                mIntent.putExtra("CallId", callId);
                mIntent.putExtra("CallType", callType);
                mIntent.putExtra("isAfterSale", isAfterSale);
                mIntent.putExtra("from", 1);
                TransparentCallActy.this.startActivity(mIntent);
            }
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostId = getIntent().getStringExtra("HostId");
        // CallId arrives as a string extra and is parsed with Integer.parseInt, so it must hold a
        // decimal integer. des must also be present, because startCall calls equals on it.
        // CallType defaults to 0, and isAfterSale becomes null when its extra is absent.
        callId = Integer.parseInt(getIntent().getStringExtra("CallId"));
        callType = getIntent().getIntExtra("CallType", 0);
        des = getIntent().getStringExtra("des");
        isAfterSale = getIntent().getStringExtra("isAfterSale");
        startCall();
    }
}
