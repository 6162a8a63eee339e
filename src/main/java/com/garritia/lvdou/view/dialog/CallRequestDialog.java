/*
 * Shows a dialog with a user's avatar and nickname, and when its call button is tapped it runs a
 * chain of asynchronous steps that ends by opening CallActy. On the session's first call (flag
 * value 1) the button first logs out of ILive and logs back in with the session user's
 * credentials; on later calls it goes straight to the runtime permission request. Granted
 * permissions, or a device below Android M, lead to loadUserById, which replaces the callUser
 * field with the server copy. That leads to requestLawyerCall, then startOneToOneCall, and finally
 * startCallActivity. Each step starts the next from its callback, so the order is fixed, and
 * callUser and the session user must stay non-null the whole way.
 */
package com.garritia.lvdou.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.OneToOneInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.util.AppActions;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallRequestDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private Activity activity;
    /**
     * The user shown in the dialog. loadUserById overwrites it with the server's copy before
     * requestLawyerCall and startOneToOneCall read its uId and sig name.
     */
    private User callUser;

    private RelativeLayout contentLayout;
    private RoundedImageView avatarView;
    private ImageView statusIcon;
    private TextView nameView;
    private TextView callButton;


    /**
     * The content view must be set before findViews, and findViews must run before bindUserInfo,
     * which writes into the found views. callUser must be non-null here.
     */
    public CallRequestDialog(Context context, Activity activity, User callUser) {
        super(context, R.style.MyDialog);

        this.getWindow().setWindowAnimations(R.style.mypopwindow_anim_style);
        setContentView(R.layout.dialog_call_request);

        this.context = context;
        this.callUser = callUser;
        this.activity = activity;

        findViews();

        bindUserInfo();

        bindClickListener();
    }

    /**
     * The intent carries two users: "user" is the user returned by requestLawyerCall, and
     * "call_user" is this dialog's callUser. isCallBack is fixed at 1 and from at 0.
     */
    private void startCallActivity(int direct, String signName, User callUser) {
        Intent intent = new Intent();
        intent.setClass(context, CallActy.class);
        intent.putExtra("isCallBack", 1);
        intent.putExtra("user", callUser);
        intent.putExtra("call_user", this.callUser);
        intent.putExtra("from", 0);
        context.startActivity(intent);
    }

    private void loginILive(User user) {
        // Both the success and the error callback continue to requestCallPermissions, so a failed
        // ILive login does not stop the call flow.
        ILiveLoginManager.getInstance().iLiveLogin(user.getSigName(), user.getTencentYunSig(), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                requestCallPermissions();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                requestCallPermissions();
            }
        });
    }

    private void bindUserInfo() {
        AppActions.loadAvatar(context, avatarView, callUser.getAvatarThubmnail(),
                callUser.getGender(), callUser.getVerifiedStatus());
        nameView.setText(callUser.getNickName());
    }

    private void loadUserById(String uId) {
        Map<String, String> params = new HashMap<>();
        params.put("uId", uId);
        // The uId is appended to the URL and also sent as a form field. A successful response with
        // null data stops the chain without any message. Only a network error shows a toast.
        ApiRequests.postFormWithAuth(ApiUrls.USER_INFO + uId, params,
                new ResponseCallback<AbsResponse<User>>() {
                    @Override
                    public void onResponse(AbsResponse<User> response) {
                        if (response != null
                                && response.isSuccess() && response.getData() != null) {

                            callUser = response.getData();

                            // Appending "" turns the numeric uId into the string that
                            // requestLawyerCall expects. For example, 42 becomes "42".
                            requestLawyerCall(callUser.getuId() + "");

                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Receives the result of the request made with code 101 in requestCallPermissions. Only that
     * code continues to loadUserById. On denial, if any denied permission is marked as always
     * denied, the library's default settings dialog is also shown.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> allPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            if (requestCode == 101) {
                loadUserById(callUser.getuId() + "");
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。

            if (requestCode == 101) {
                Toast.makeText(context, "请求权限失败", Toast.LENGTH_SHORT).show();
            }
            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(context)
                        .show();
            }
        }
    };

    private void bindClickListener() {
        callButton.setOnClickListener(this);
    }

    private void findViews() {
        contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
        avatarView = (RoundedImageView)findViewById(R.id.iv_user_logo);
        statusIcon = (ImageView)findViewById(R.id.iv_user_status);
        nameView = (TextView)findViewById(R.id.tv_user_name);
        callButton = (TextView)findViewById(R.id.btn_call);
    }

    /**
     * Logs out first so that the following loginILive uses the session user's sig name and Tencent
     * signature. The success path moves onto the UI thread through activity.runOnUiThread, so the
     * login and the permission dialogs after it start there. The error path calls loginILive on
     * whatever thread delivered the callback.
     */
    private void logoutILive() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginILive(SessionManager.getInstance().getUser());
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                loginILive(SessionManager.getInstance().getUser());
            }
        });
    }

    /**
     * On API 23 and above this asks for storage, camera, microphone and phone-state permissions
     * under code 101, and permissionListener receives the result. The library shows a rationale
     * dialog when it asks for one. Below Android M, permissions are granted at install time, so
     * the flow goes directly to loading the user.
     */
    public void requestCallPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(activity).requestCode(101).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                    .callback(permissionListener).rationale(new RationaleListener() {
                @Override
                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                    AndPermission.rationaleDialog(context, rationale).show();
                }
            }).start();
        } else {
            loadUserById(callUser.getuId() + "");
        }
    }

    /**
     * currentUid is the callee's id. The lawyerId field and the id formatted into LAWYER_CALL_INFO
     * both come from the session user, which must therefore be logged in. A failed request shows a
     * toast and leaves the dialog open. A successful response with null data does nothing.
     */
    public void requestLawyerCall(String currentUid) {
        Map<String, String> params = new HashMap<>();
        params.put("currentUid", currentUid);
        params.put("lawyerId", SessionManager.getInstance().getUser().getuId() + "");
        ApiRequests.postFormWithAuth(String.format(ApiUrls.LAWYER_CALL_INFO, SessionManager.getInstance().getUser().getuId()), params,
                new ResponseCallback<AbsResponse<User>>() {
                    @Override
                    public void onResponse(AbsResponse<User> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            final User updateUser = response.getData();

                            // The called user is the sender, the lawyer the receiver. The dialog
                            // closes once call setup has started.
                            startOneToOneCall(callUser.getuId(), updateUser);
                            dismiss();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(context, "呼叫失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends a DELETE to ONE_TO_ONE_INFO with the sender and receiver ids. A successful response
     * and a network error both go on to CallActy. A null or unsuccessful response stops silently.
     */
    public void startOneToOneCall(long senderUid, final User updateUser) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("senderUid", String.valueOf(senderUid));
        params.put("receiverUid", String.valueOf(updateUser.getuId()));

        ApiRequests.deleteWithAuth(ApiUrls.ONE_TO_ONE_INFO, params, new ResponseCallback<AbsResponse<OneToOneInfo>>(){
            @Override
            public void onResponse(AbsResponse<OneToOneInfo> response) {
                if (response != null && response.isSuccess()) {
                    startCallActivity(2, callUser.getSigName(), updateUser);
                }

            }

            @Override
            public void onError(Request request, Exception e) {
                startCallActivity(2, callUser.getSigName(), updateUser);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_call) {

            // The first-call flag is reset to 0 before the logout starts. Only the first tap per
            // stored flag goes through the ILive re-login, and every later tap goes straight to
            // permissions.
            if (SessionManager.getInstance().getFirstCall(context) == 1) {
                SessionManager.getInstance().setFirstCall(context, 0);

                logoutILive();
            } else {
                requestCallPermissions();
            }
        }
    }
}
