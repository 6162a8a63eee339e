/*
 * Shows a lawyer's profile in a frameless dialog and runs the asynchronous chain that ends in a
 * one-to-one call. On construction it fetches the lawyer's details only to fill the views.
 * Pressing the call button starts the chain: a free-consult check, a second detail fetch, network
 * and live-stream checks, an optional IM logout and login, a permission request, a state and
 * balance check, and finally a call request that opens the call screen. The requesting flag is
 * shared by every step so that only one chain runs at a time. It is cleared again at the points
 * where the chain stops, such as error callbacks, declined dialogs and the permission result.
 */
package com.garritia.lvdou.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.OneToOneInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.WebView;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.CommonHelper;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户点击咨询按钮，根据用户和律师的id获取当前点击的律师的详情，然后根据余额及在线状态，判断律师是否可以咨询
 */
public class CallLawyerDialog extends Dialog implements View.OnClickListener {

    /**
     * Detail record from the last successful fetch, read by the permission callback and by
     * requestCall. It is null until the first response arrives, and the call button ignores clicks
     * until then.
     */
    private User lawyer;
    private Activity activity;
    /**
     * Outer container of the layout; onClick dismisses the dialog when it is tapped.
     */
    private RelativeLayout RelativeLayout;
    private RelativeLayout headerLayout;
    private RoundedImageView avatar;//律师头像
    private ImageView vipIcon;
    private TextView nickName;//律师昵称
    private ImageView statusIcon;//律师的状态图标
    private TextView statusText;//律师的状态
    private ImageView messageButton;//律师的消息按钮
    private TextView tagsText;//律师简介
    private TextView chargeText;//律师计费
    private TextView balanceText;//律师余额
    private TextView callButton;//呼叫律师按钮
    private TextView freeHintText;//提示，首次呼叫免费
    private RelativeLayout cancelLayout;
    private LinearLayout balanceLayout;
    private ImageView closeButton;
    /**
     * Lawyer passed to the second constructor. When it is set, its uId is used as the call
     * receiver and as the id for detail lookups instead of the lawyerId field.
     */
    private User user;
    /**
     * Lookup mode for loadLawyer: 1 means look up by lawyerId, and any other value reads the id
     * from user.
     */
    private int callType = 0;
    /**
     * Re-entry guard for the call chain. The call button sets it, and each exit point of the chain
     * clears it so the button works again.
     */
    private boolean requesting = false;//是否正在请求中
    /**
     * Receiver id for the first constructor. The reassignment inside loadLawyer only changes that
     * method's parameter, not this field.
     */
    private int lawyerId = 0;

    /**
     * Builds the dialog for a lawyer known only by id. The user field is still null when
     * loadLawyer runs here, so the lookup depends on callType being 1 to take the id branch.
     */
    public CallLawyerDialog(Activity activity, int lawyerId, int callType) {
        super(activity, R.style.dialogNoFrame);
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        setContentView(R.layout.layout_call_lawyer_dialog);
        this.activity = activity;
        this.lawyerId = lawyerId;
        this.callType = callType;
        initViews();
        // first=true only fills the views. The call chain starts later from the call button.
        loadLawyer(user, lawyerId, callType, true);
        setClickListeners();
    }

    /**
     * Builds the dialog from a lawyer object. callType 0 makes loadLawyer read the id from user.
     */
    public CallLawyerDialog(Activity activity, User user) {
        super(activity, R.style.dialogNoFrame);
        getWindow().setWindowAnimations(R.style.DialogAnimation);
        setContentView(R.layout.layout_call_lawyer_dialog);
        this.activity = activity;
        this.user = user;
        this.callType = 0;
        initViews();
        loadLawyer(user, 0, callType, true);
        setClickListeners();
    }


    //权限请求结果回调
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Only request code 101, the code requestCallPermission uses, is handled. The flag is
            // cleared first because the permission result ends the chain's wait whatever happens
            // next.
            if (requestCode == 101) {
                requesting = false;
                if (lawyer == null) return;

                // Online state 0 is offline and 1 is busy in a consultation. Any other value,
                // which bindLawyerInfo shows as online for 2, goes on to the funds check.
                if (lawyer.getOnlineState() == 0) {
                    ToastUtils.showToastSafely(activity, "律师当前不在线，请稍候再试！", 1000);
                } else if (lawyer.getOnlineState() == 1) {
                    ToastUtils.showToastSafely(activity, "当前律师咨询中，请稍候再试！", 1000);
                } else {
                    //检查律师余额是否足够
                    double remainMoney = (lawyer.getBalance()) - lawyer.getFrozen();//实际可支配余额
                    double charge = lawyer.getCharge();
                    if (remainMoney < charge) {//给予提示
                        CommonHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.dialog_tips),
                                activity.getResources().getString(R.string.no_money_hint),
                                activity.getResources().getString(R.string.get_money), new CommonHelper.ButtonClickListener() {
                                    @Override
                                    public void onDialog1Click() {
                                    }

                                    @Override
                                    public void onDialog2Click() {
                                        //进入我的收益页面
                                        Intent intent = new Intent(activity, WebView.class);
                                        intent.putExtra("url", ApiUrls.getWebBaseUrl() + "/userCenter/index.html");
                                        // Verified status 2 gets the earnings title; any other
                                        // status gets the cash-balance title.
                                        intent.putExtra("title", SessionManager.getInstance().getUser().getVerifiedStatus() == 2 ? "今日收益" : "现金余额");
                                        activity.startActivity(intent);
                                    }
                                });
                        return;
                    }
                    // Enough funds and an online lawyer, so the call request goes out.
                    startCall(2, lawyer.getSigName());
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 101) {
                requesting = false;
                ToastUtils.showToastSafely(activity, "请求权限失败", 1000);
            }
            // The settings prompt is checked for any request code once a permission is permanently
            // denied, not only for code 101.
            if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                AndPermission.defaultSettingDialog((Context) activity).show();
            }
        }

    };

    /**
     * 向律师发起通话请求
     */
    private void startCall(int type, String sigName) {
        // A user passed to the second constructor takes precedence. Otherwise the lawyerId field
        // is the receiver.
        if(user != null){
            requestCall(SessionManager.getInstance().getUser().getuId(), user.getuId(), type, sigName);
        } else {
            requestCall(SessionManager.getInstance().getUser().getuId(), lawyerId, type, sigName);
        }
    }

    /**
     * 重新登录IM，无论成功与否都继续请求通话权限
     */
    private void loginILive(User user) {
        // Both outcomes continue to the permission step, so a failed IM login does not stop the
        // call chain.
        ILiveLoginManager.getInstance().iLiveLogin(user.getSigName(), user.getTencentYunSig(), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                requestCallPermission();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                requestCallPermission();
            }
        });
    }

    /**
     * 检查用户是否可以呼叫律师
     */
    private void checkFreeConsult(String senderUid, String receiverUid) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", senderUid);
        params.put("lawyerId", receiverUid);

        // The server answers with an integer, and only values above 1 let the call continue. For
        // example, 2 re-fetches the lawyer, while 1 or 0 shows the top-up dialog.
        ApiRequests.postFormWithAuth(ApiUrls.FREE_CONSULT_CHECK, params, new ResponseCallback<AbsResponse<Integer>>() {
            @Override
            public void onResponse(AbsResponse<Integer> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (response.getData() > 1) {
                        // The re-fetch uses first=false so that fresh state and funds are checked,
                        // and the chain continues inside loadLawyer's response.
                        loadLawyer(user, lawyerId, callType, false);
                    } else {
                        CommonHelper.showConfirmDialog(activity, activity.getResources().getString(R.string.dialog_tips),
                                activity.getResources().getString(R.string.no_money_hint),
                                activity.getResources().getString(R.string.get_money), new CommonHelper.ButtonClickListener() {
                                    @Override
                                    public void onDialog1Click() {
                                        // Declining ends the chain, so the flag is cleared.
                                        requesting = false;
                                    }

                                    @Override
                                    public void onDialog2Click() {
                                        //进入我的收益页面
                                        Intent intent = new Intent(activity, WebView.class);
                                        intent.putExtra("url", ApiUrls.getWebBaseUrl() + "/userCenter/index.html");
                                        intent.putExtra("title", SessionManager.getInstance().getUser().getVerifiedStatus() == 2 ? "收益" : "现金余额");
                                        activity.startActivity(intent);

                                        // Leaving for the balance page also ends the chain.
                                        requesting = false;
                                    }
                                });
                    }
                } else {
                    // A failed or empty response ends the chain without a message.
                    requesting = false;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(activity, activity.getResources().getString(R.string.sys_err));
                requesting = false;
            }
        });
    }

    /**
     * 绑定律师的信息
     */
    private void bindLawyerInfo() {
        // Fills every view from the lawyer field, so it must run only after a successful fetch.
        AppActions.loadAvatar(activity, avatar, lawyer.getAvatarThubmnail(), lawyer.getGender(), lawyer.getVerifiedStatus());

        nickName.setText(lawyer.getNickName());
        chargeText.setText(lawyer.getCharge() + "元 / 分钟");
        tagsText.setText(lawyer.getLawyerTags());

        // Online state 2 is shown as online and 0 as offline. Any other value is shown as in a
        // consultation.
        if (lawyer.getOnlineState() == 2) {
            statusIcon.setImageResource(R.drawable.app_state_online);
            statusText.setText("在线");
            callButton.setTextColor(activity.getResources().getColor(R.color.grey_89));
        } else if (lawyer.getOnlineState() == 0) {
            statusIcon.setImageResource(R.drawable.icon_offline);
            statusText.setText("离线");
            callButton.setTextColor(activity.getResources().getColor(R.color.room_send_msg));

        } else {
            statusIcon.setImageResource(R.drawable.app_state_offline);
            statusText.setText("咨询中");
            callButton.setTextColor(activity.getResources().getColor(R.color.room_send_msg));
        }

        // With nothing frozen, only the balance is shown. Otherwise the text shows the formatted
        // available amount (balance minus frozen; for example, 10 and 3 give 7) plus the frozen
        // voucher amount.
        if (lawyer.getFrozen() == 0) {
            balanceText.setText("现金余额" + lawyer.getBalanceNew() + "元");
        } else {
            balanceText.setText("现金余额" + StringUtils.formatPrice(lawyer.getBalance() - lawyer.getFrozen()) + "元，抵用金" + lawyer.getFrozenNew() + "元");
        }

        // freeConsult holds a count of free seconds as a string. "60" gets a fixed first-minute
        // text, empty or "0" hides the hint, and any other value is parsed as an int. The "60"
        // check runs first, so the value is expected to be non-null.
        if (lawyer.getFreeConsult().equals("60")) {
            freeHintText.setText("每天首次直连的律师，第一分钟免费");
            freeHintText.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(lawyer.getFreeConsult()) || lawyer.getFreeConsult().equals("0")) {
            freeHintText.setVisibility(View.GONE);
        } else {
            ConfigBean configBean = SessionManager.getInstance().getSysConfig(activity);
            if (configBean != null) {
                freeHintText.setText(
                        String.format(configBean.getReadyToCallText(), Integer.parseInt(lawyer.getFreeConsult())).replace("\\n", "\n"));
            } else {
                // Without a system config, the raw seconds string is spliced into a built-in text.
                freeHintText.setText("每天首次直连的律师，前" + lawyer.getFreeConsult() + "s免费");
            }
            freeHintText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置界面点击监听
     */
    private void setClickListeners() {
        // All six views route to this dialog's onClick, which tells them apart by view id.
        callButton.setOnClickListener(this);
        RelativeLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Binds view fields to layout ids. It must run after setContentView and before any bind or
     * listener call, which would otherwise see null views.
     */
    private void initViews() {
        RelativeLayout = (RelativeLayout) findViewById(R.id.container);
        headerLayout = (RelativeLayout) findViewById(R.id.lawyer_relative_info_layout);
        avatar = (RoundedImageView) findViewById(R.id.lawyer_head);
        vipIcon = (ImageView) findViewById(R.id.lawyer_verify_icon);
        statusIcon = (ImageView) findViewById(R.id.lawyer_status_icon);
        messageButton = (ImageView) findViewById(R.id.lawyer_message);
        statusText = (TextView) findViewById(R.id.in_online_tv);
        nickName = (TextView) findViewById(R.id.lawyer_nickName);
        tagsText = (TextView) findViewById(R.id.lawyer_tags);
        chargeText = (TextView) findViewById(R.id.lawyer_charge_hint);
        balanceText = (TextView) findViewById(R.id.lawyer_balance_hint);
        callButton = (TextView) findViewById(R.id.video_call_button);
        freeHintText = (TextView) findViewById(R.id.call_free_hint);
        cancelLayout = (RelativeLayout) findViewById(R.id.call_lawyer_cancel_layout);
        balanceLayout = (LinearLayout) findViewById(R.id.lawyer_balance_layout);
        closeButton = (ImageView) findViewById(R.id.close_button);
    }

    //登出IM后重新登录
    private void logoutILive() {
        // On success the code switches to the UI thread before logging back in. On error it calls
        // loginILive directly on whatever thread the SDK callback uses. Either way the chain goes
        // on to login and then the permission request.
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
     * 请求通话所需的权限，如果是6.0以下的版本，直接检查律师的状态，判断是否能够呼叫律师
     */
    public void requestCallPermission() {
        // Below Android 6.0 there are no runtime permission prompts, so the result handling runs
        // here at once. This path checks only the online state before startCall; the funds
        // comparison is in the permission callback.
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.M) {
            requesting = false;
            if (lawyer == null) return;
            if (lawyer.getOnlineState() == 0) {
                ToastUtils.showToastSafely(activity, "律师当前不在线，请稍候再试！", 1000);
            } else if (lawyer.getOnlineState() == 1) {
                ToastUtils.showToastSafely(activity, "当前律师咨询中，请稍候再试！", 1000);
            } else {
                startCall(2, lawyer.getSigName());
            }
        } else {
            // Request code 101 routes the result to permissionCallback. Storage, camera,
            // microphone and phone-state permissions are requested together.
            AndPermission.with(activity).requestCode(101).permission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE).callback(permissionCallback).start();
        }
    }

    /**
     * 请求和律师通话
     */
    public void requestCall(long senderUid, long receiverUid, int type, String sigName) {
        // Success and transport error both open the call screen and dismiss this dialog. A
        // response that arrives but is not successful leaves the dialog open with nothing shown.
        HashMap<String, String> params = new HashMap<>();
        params.put("senderUid", String.valueOf(senderUid));
        params.put("receiverUid", String.valueOf(receiverUid));
        ApiRequests.deleteWithAuth(ApiUrls.ONE_TO_ONE_CALL, params, new ResponseCallback<AbsResponse<OneToOneInfo>>() {
            @Override
            public void onResponse(AbsResponse<OneToOneInfo> response) {
                if (response != null && response.isSuccess()) {
                    Intent intent = new Intent();
                    intent.setClass(activity, CallActy.class);
                    intent.putExtra("isCallBack", 0);
                    // Passes the fetched detail record, not the user given to the constructor.
                    intent.putExtra("user", lawyer);
                    intent.putExtra("from", 0);
                    activity.startActivity(intent);
                    dismiss();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Intent intent = new Intent();
                intent.setClass(activity, CallActy.class);
                intent.putExtra("isCallBack", 0);
                intent.putExtra("user", lawyer);
                intent.putExtra("from", 0);
                activity.startActivity(intent);
                dismiss();
            }
        });
    }

    /**
     * Alert used by loadLawyer when the network is 2G (from 1) or the lawyer is in an interactive
     * live (from 0).
     */
    public void showConfirmDialog(final Context context, final User user, int from) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Shown before the window is edited so that the custom layout set below replaces the
        // content the AlertDialog installs when it is created.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window dialogwindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogwindow.getAttributes();
        WindowManager m = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // Width is 80% of the screen; for example, a 1080 px display gives 864.
        lp.width = (int) (d.getWidth() * 0.8);
        dialogwindow.setAttributes(lp);
        dialogwindow.setContentView(R.layout.dialog_view);
        TextView title = (TextView) dialogwindow.findViewById(R.id.update_info);
        TextView content = (TextView) dialogwindow.findViewById(R.id.dialog_close);
        TextView btn = (TextView) dialogwindow.findViewById(R.id.position);
        TextView cancelBtn = (TextView) dialogwindow.findViewById(R.id.btn_ignore);
        // from 1 hides both buttons and swaps in the non-wifi texts, leaving only the content view
        // to tap, which just closes this alert.
        if (from == 1) {
            btn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            title.setText(context.getResources().getString(R.string.not_wifi_hint));
            content.setText(context.getResources().getString(R.string.confirm));
        }
        // Opens the lawyer's live room by liveId and closes both this alert and the call dialog.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.getInstance().openLiveById(context, String.valueOf(user.getLiveId()));
                CallLawyerDialog.this.dismiss();
                dialog.dismiss();
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @param lawyerId 律师id
     * @param first    为true时只显示律师信息，不继续发起呼叫
     */
    public void loadLawyer(User user, int lawyerId, final int type, final boolean first) {
        // Without a logged-in session it sends the user to login and fetches nothing.
        if (SessionManager.getInstance().getUser() == null) {
            Intent intent = new Intent(activity, LoginActy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        Map<String,String> paramsBody = new HashMap<>();
        paramsBody.put("currentUid", SessionManager.getInstance().getUser().getuId() + "");
        // Type 1 uses the id argument. Any other type reads the id from user, which must then be
        // non-null. The reassignment changes only this local copy, which also fills the URL below.
        if (type == 1) {
            paramsBody.put("lawyerId", lawyerId+"");
        } else {
            paramsBody.put("lawyerId", user.getuId() + "");
            lawyerId = (int) user.getuId();
        }
        ApiRequests.postFormWithAuth(String.format(ApiUrls.LAWYER_DETAIL, lawyerId), paramsBody, new ResponseCallback<AbsResponse<User>>() {
            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Replacing the field here is what the permission callback and requestCall
                    // read later.
                    lawyer = response.getData();

                    bindLawyerInfo();
                    // first=true stops after filling the views. first=false carries the call chain
                    // on.
                    if (!first) {
                        if (NetworkUtils2.isNetworkAvailable(activity)) {
                            //提示用户去wifi下会更好的体验
                            if (NetworkUtils2.getNetworkType(activity).equals("2G")) {
                                requesting = false;
                                showConfirmDialog(activity, lawyer, 1);
                            } else if(lawyer.getIsInteractiveLive() == 1) {// 律师正在互动直播
                                    requesting = false;
                                    showConfirmDialog(activity, lawyer, 0);
                            } else {
                                // A first-call flag of 1 is reset to 0 before the IM logout/login
                                // detour, so the detour runs only while the flag stays at 1.
                                if (SessionManager.getInstance().getFirstCall(activity) == 1) {
                                    SessionManager.getInstance().setFirstCall(activity, 0);
                                    logoutILive();
                                } else {
                                    requestCallPermission();
                                }
                            }
                        } else {
                            requesting = false;
                            ToastUtils.showToastDirect(activity, "无可用网络");
                        }

                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A fetch error also ends any running chain.
                ToastUtils.showToastSafely(activity, "获取律师信息失败", 1000);
                requesting = false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_call_button) {
            // Clicks within 1500 ms of the previous one are dropped, and requesting blocks a
            // second chain while one is in flight.
            if (ClickThrottle.isRapidClick(1500)) return;//防止快速点击
            if (lawyer == null) return;

            if(!requesting){
                requesting = true;
                //判断用户是否可以和律师通话
                checkFreeConsult(String.valueOf(SessionManager.getInstance().getUserId()), String.valueOf(lawyer.getuId()));
            }

        } else if (v.getId() == R.id.lawyer_balance_layout) {
            Intent intent = new Intent(activity, WebView.class);
            intent.putExtra("url", ApiUrls.getWebBaseUrl() + "/userCenter/index.html");
            intent.putExtra("title", SessionManager.getInstance().getUser().getVerifiedStatus() == 2 ? "今日收益" : "现金余额");
            activity.startActivity(intent);
        } else if (v.getId() == R.id.container || v.getId() == R.id.close_button) {
            CallLawyerDialog.this.dismiss();
        } else if (v.getId() == R.id.lawyer_message) {//打开聊天界面
            // Without a session it opens login and leaves the dialog open. Otherwise the dialog
            // closes after opening chat, even when lawyer is still null and no chat opens.
            if (SessionManager.getInstance().getUser() == null) {
                Intent intent = new Intent(activity, LoginActy.class);
                activity.startActivity(intent);
                return;
            }
            if (this.lawyer != null){
                Intent intent = new Intent(activity, MessageChatActivity.class);
                intent.putExtra("otherID", this.lawyer.getuId() + "");
                intent.putExtra("senderUid",SessionManager.getInstance().getUser().getuId() + "");
                intent.putExtra("receiverUid", lawyer.getuId() + "");
                intent.putExtra("from",1);
                activity.startActivity(intent);
            }
            CallLawyerDialog.this.dismiss();
        }
    }
}
