/*
 * Shows the other party's avatar and nickname with a button to call them back, then runs an
 * asynchronous chain when that button is pressed. On the first call (according to the account's
 * first-call flag) it logs the live SDK out and back in as the logged-in account. It then asks for
 * runtime permissions, re-fetches the other party's profile, fetches a combined profile keyed by
 * the logged-in account, and posts a one-to-one group request. Only then does it launch CallActy.
 * Each step starts the next from its own callback, and the user field is overwritten partway
 * through so later steps see the fresh profile.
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

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.OneToOneInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.utils.AppUtils;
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

public class UnConnectCallBackDialog extends Dialog implements View.OnClickListener {
    /**
     * Tags the permission request so the listener below continues only for this code.
     */
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;
    private Context context;
    private RoundedImageView avatar;
    private TextView  userName;
    private ImageView userAvatarCheck;
    /**
     * Must be non-null on construction because initData reads it at once; requestUserData later
     * replaces it with the server's copy.
     */
    private User user;//对方的信息
    private RelativeLayout rlUserAvatar;

    private static final int REQUEST_CODE_SETTING = 300;
    private Activity activity;
    private TextView callBackBtn;


    /**
     * setContentView must run before initView, because findViewById only finds views once the
     * layout is inflated; initData and initListener in turn need the views bound by initView.
     */
    public UnConnectCallBackDialog(Context context, Activity activity, User user) {
        super(context, R.style.LoginDialog);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(R.layout.dialog_unconnect_call);
        this.context = context;
        this.user = user;
        this.activity=activity;
        initView();
        initData();
        initListener();

    }

    private void initData() {
        AppUtils.showAvatar(context, avatar, user.getAvatarThubmnail(), user.getGender(),user.getVerifiedStatus());
        userName.setText(user.getNickName());
    }

    private void initListener() {
        callBackBtn.setOnClickListener(this);
    }

    private void initView() {
        rlUserAvatar = (RelativeLayout) this.findViewById(R.id.rl_user_avatar);
        avatar= (RoundedImageView) this.findViewById(R.id.avatar);
        userAvatarCheck = (ImageView) this.findViewById(R.id.user_avatar_check);
        userName=(TextView)this.findViewById(R.id.user_name);
        callBackBtn=(TextView)this.findViewById(R.id.call_back_btn);
    }
    /**
     * Whether login succeeds or fails, the chain moves on to the permission check, so a failed
     * login never blocks the call-back flow.
     */
    private void loginC2CContact(User user){
       ILiveLoginManager.getInstance().iLiveLogin(user.getSigName(), user.getTencentYunSig(), new ILiveCallBack() {
           @Override
           public void onSuccess(Object data) {
               checkWriteStorageCameraAudioPermission();
           }

           @Override
           public void onError(String module, int errCode, String errMsg) {
               checkWriteStorageCameraAudioPermission();
           }
       });
   }

    /**
     * Logs out, then logs back in with the logged-in account's credentials. The success branch
     * hops to the UI thread through the activity, while the error branch calls loginC2CContact
     * straight from the callback.
     */
    private void loginC2COutContact(){
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
               activity.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       loginC2CContact(AccountManager.getInstance().getCurrentUser());
                   }
               });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                loginC2CContact(AccountManager.getInstance().getCurrentUser());
            }
        });
    }

    /**
     * The receiver goes under "user" and the dialog's own user under "call_user"; isCallBack is
     * fixed at 1 and from at 0.
     */
    private void makeCall(int type, String sigName, User user) {
        Intent intent = new Intent();
        intent.setClass(context, CallActy.class);
        intent.putExtra("isCallBack", 1);
        intent.putExtra("user", user);
        intent.putExtra("call_user", this.user);
        intent.putExtra("from", 0);
        context.startActivity(intent);
    }
    /**
     * The uid is both appended to the URL and sent as a parameter. A network error shows a toast,
     * while a null, unsuccessful or empty response ends the chain silently with no call. On
     * success the user field is replaced before requestLawyerData runs.
     */
    private void requestUserData(String uId) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uId", uId);
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_USER_INFO_URL + uId, paramMap, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (null == response || !response.isSuccess() || null == response.getData()) {
                    return;
                }
                user = response.getData();
               requestLawyerData(user.getuId()+"");
            }
        });
    }

    /**
     * A network error still launches the call, but a response that is null or not successful stops
     * the flow without one.
     */
    public void callBefore(long senderUid,final User receiver){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("senderUid", String.valueOf(senderUid));
        paramMap.put("receiverUid", String.valueOf(receiver.getuId()));
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_NEW_GROUP_FOR_ONE_TO_ONE, paramMap, new ResultCallback<AbsResponse<OneToOneInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                makeCall(2, user.getSigName(), receiver);
            }

            @Override
            public void onResponse(AbsResponse<OneToOneInfo> response) {
                if (response == null || !response.isSuccess()) {
                    return;
                }
                makeCall(2, user.getSigName(), receiver);
            }
        });
    }


    /**
     * 申请储存和相机、麦克风权限
     */
    public void checkWriteStorageCameraAudioPermission() {
        // Runtime permissions exist only from API 23; on older versions they are granted at
        // install, so the flow goes straight to requestUserData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(activity)
                    .requestCode(REQUEST_CODE_PERMISSION_OTHER)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(context, rationale).show();
                        }
                    }).start();
        } else {
            requestUserData(user.getuId() + "");
        }
    }
    /** 授权回调监听 */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_OTHER:

                   requestUserData(user.getuId() + "");

                    break;

            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_OTHER:
                    Toast.makeText(context, "请求权限失败", Toast.LENGTH_SHORT).show();

                    break;
            }

            // This check runs for every request code. When a denial is permanent, the system
            // prompt can no longer appear, so the user is offered the settings screen instead.
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                AndPermission.defaultSettingDialog(context).show();
            }
        }
    };
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_back_btn) {
          // The flag is reset to 0 before the relogin starts, so later clicks skip the
          // logout/login and go straight to the permission check.
          if(AccountManager.getInstance().getFirstCall(context)==1){
              AccountManager.getInstance().setFirstCall(context,0);
              loginC2COutContact();
          }else{
              checkWriteStorageCameraAudioPermission();
          }
        }
    }
    /**
     * Both the lawyerId parameter and the formatted URL use the logged-in account's uid, while
     * currentUid carries the other party's id. On success the dialog's user becomes the sender and
     * the returned user the receiver. The dialog is dismissed right after callBefore starts its
     * asynchronous post, so the call activity is launched after dismissal using the stored
     * context.
     */
    public void requestLawyerData(String currentUid) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("currentUid", currentUid);
        paramMap.put("lawyerId", AccountManager.getInstance().getCurrentUser().getuId() + "");
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_USER_AND_LAWYER_INFO_URL, AccountManager.getInstance().getCurrentUser().getuId()), paramMap, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (null == response || !response.isSuccess() || null == response.getData()) {
                    return;
                }
                User user = response.getData();
                callBefore(UnConnectCallBackDialog.this.user.getuId(),user);
                dismiss();
            }
        });
    }
}
