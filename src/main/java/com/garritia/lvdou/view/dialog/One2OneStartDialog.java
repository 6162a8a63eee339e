/*
 * A dialog that slides up from the bottom and shows a lawyer's profile, price, online state and
 * the current user's balance, and starts a paid one-to-one call. Building the dialog fetches the
 * lawyer record and only fills the views. The call button then runs a chain of asynchronous steps:
 * a max-time query, a second fetch of the lawyer, network and live-room checks, an iLive logout
 * and login on the first call, a runtime permission request, online and balance checks, and a
 * pre-call POST that opens CallActy and closes the dialog. Every later step reads the fetched
 * lawyer from the user field, and isClick guards the chain against re-entry. Other taps open the
 * balance page or a chat screen, or close the dialog.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.callback.ResultCallback;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.baseframe.utils.NetWorkUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.OneToOneInfo;
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.net.HttpUtils;
import com.garritia.lvdou.net.UrlConstant;
import com.garritia.lvdou.ui.acty.CallActy;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.WebView;
import com.garritia.lvdou.ui.acty.message.MessageChatActivity;
import com.garritia.lvdou.utils.AppUtils;
import com.garritia.lvdou.utils.NotifyUtils;
import com.squareup.okhttp.Request;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so that one onClick method handles all six views registered in
 * initListener, choosing the branch by view id.
 */
public class One2OneStartDialog extends Dialog implements View.OnClickListener {
    /**
     * 请求存储、相机、录音、电话状态权限的请求码
     */
    private static final int REQUEST_CODE_PERMISSION_OTHER = 101;
    private static final int REQUEST_CODE_SETTING = 300;
    private Activity context;
    private RoundedImageView avatar;
    private ImageView userAvatarCheck;
    private ImageView pri_msg_iv;
    private ImageView onlineIv;
    private TextView onlineTv;
    private TextView lawyerName;
    private TextView tag;
    private TextView charge;
    private TextView myMoney;
    private TextView free_time;
    private TextView callBtn;
    private RelativeLayout card;
    private LinearLayout my_money_ll;
    private RelativeLayout rootView;
    private RelativeLayout rlUserAvatar;
    private ImageView dialog_close_img;
    /**
     * Chooses how requestUserData picks the lawyer id: 1 takes the uId argument, and any other
     * value takes the uId of the User passed in.
     */
    private int flag = 0;
    /**
     * Set when the call button starts the flow; while it is true, further taps on call are
     * ignored. It is cleared wherever the flow stops, and in the permission callbacks.
     */
    private boolean isClick = false;
    /**
     * Lawyer id given to the id-based constructor. It stays 0 when the dialog is built from a
     * User, and makeCall reads it only when lawyer is null.
     */
    private int uId = 0;

    /**
     * Replaced by the server's record on every successful fetch. It is null until the first
     * response arrives, and that null gates the call and chat buttons.
     */
    private User user;//点击的律师对象

    /**
     * Set only by the User-based constructor. When it is non-null it decides the call receiver in
     * makeCall, and it is passed again on each refetch.
     */
    private User lawyer;
    OnCommitListener commitListener;

    /**
     * Sets the window animation and the layout before initView, so the findViewById lookups find
     * their views. The first fetch passes isFirst true, so it only fills the views. With flag 1
     * the lawyer argument is null and uId supplies the id.
     */
    public One2OneStartDialog(Activity context, int uId, int flag) {
        super(context, R.style.LoginDialog);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(R.layout.dialog_one_to_one_start);
        this.context = context;
        this.uId = uId;
        this.flag = flag;
        initView();
        requestUserData(lawyer, uId, flag, true);//请求律师数据
        initListener();
    }

    /**
     * Same setup with flag fixed to 0, so requestUserData reads the id from the given User.
     */
    public One2OneStartDialog(Activity context, User lawyer) {
        super(context, R.style.LoginDialog);
        getWindow().setWindowAnimations(R.style.AnimBottom);
        setContentView(R.layout.dialog_one_to_one_start);
        this.context = context;
        this.lawyer = lawyer;
        this.flag = 0;
        initView();
        requestUserData(lawyer, 0, flag, true);
        initListener();
    }

    /**
     * First step of the call flow: asks the server for a value for this user and lawyer pair. A
     * value above 1 lets the flow continue with a refetch at isFirst false. A value of 1 or less,
     * for example 0, shows the low-balance dialog instead. Each branch that ends the flow clears
     * isClick; the branch that continues leaves it set.
     */
    private void getMaxTime(String userId, String lawyerId) {
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", userId);
        maps.put("lawyerId", lawyerId);
        HttpUtils.doOkHttpGetRequest(UrlConstant.GET_CALL_MAX_TIME, maps, new ResultCallback<AbsResponse<Integer>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(context, context.getResources().getString(R.string.request_error_tip));
                isClick = false;
            }

            @Override
            public void onResponse(AbsResponse<Integer> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    if (response.getData() > 1) {//是大于一的
                        // Refetches the lawyer so that the checks further on see the online state
                        // and balance now, not the ones loaded when the dialog opened.
                        requestUserData(lawyer, uId, flag, false);
                    } else {
                        NotifyUtils.showAuthDialog(context, context.getResources().getString(R.string.money_lack), context.getResources().getString(R.string.consider), context.getResources().getString(R.string.go_recharge), new NotifyUtils.OnDialogClick() {
                            @Override
                            public void onDialog1Click() {
                                isClick = false;
                            }

                            @Override
                            public void onDialog2Click() {
                                Intent intent = new Intent(context, WebView.class);
                                intent.putExtra("url", UrlConstant.getBASE_H5_URL() + "/userCenter/index.html");
                                intent.putExtra("title", AccountManager.getInstance().getCurrentUser().getVerifiedStatus() == 2 ? "收益" : "现金余额");
                                context.startActivity(intent);
                                isClick = false;
                            }
                        });
                    }
                } else {
                    isClick = false;
                }
            }
        });
    }

    /**
     * Copies the fetched user into the views. It runs after every successful fetch, and it reads
     * user without a null check, so the caller must have set user first.
     */
    private void initData() {
        AppUtils.showAvatar(context, avatar, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());
        lawyerName.setText(user.getNickName());
        charge.setText(user.getCharge() + "元 / 分钟");
        tag.setText(user.getLawyerTags());
        // Online state 2 marks the lawyer as available and colours the call button blue. State 0
        // and every other value grey the button out, with one label for 0 and another for all
        // remaining values.
        if (user.getOnlineState() == 2) {
            onlineIv.setImageResource(R.drawable.online_cricle);
            onlineTv.setText("在线");
            callBtn.setTextColor(context.getResources().getColor(R.color.center_blue));
        } else if (user.getOnlineState() == 0) {
            onlineIv.setImageResource(R.drawable.offline_cricle);
            onlineTv.setText("离线");
            callBtn.setTextColor(context.getResources().getColor(R.color.font_black_4));
        } else {
            onlineIv.setImageResource(R.drawable.consult_cricle);
            onlineTv.setText("咨询中");
            callBtn.setTextColor(context.getResources().getColor(R.color.font_black_4));
        }
        // With nothing frozen, the new balance is shown as is. Otherwise the available amount is
        // balance minus frozen, passed through StringUtils.num, followed by the frozen-new amount
        // as a second figure. For example, a balance of 50 with 20 frozen gives 30.
        if (user.getFrozen() == 0) {
            myMoney.setText("现金余额" + user.getBalanceNew() + "元");
        } else {
            myMoney.setText("现金余额" + StringUtils.num(user.getBalance() - user.getFrozen()) + "元，抵用金" + user.getFrozenNew() + "元");
        }
        String freeConsult = user.getFreeConsult();
        // The string "60" gets fixed wording, and an empty string or "0" hides the line. Any other
        // value must be an integer string, because it goes through parseInt for the config
        // template.
        if ("60".equals(freeConsult)) {
            free_time.setText("每天首次直连的律师，第一分钟免费");
            free_time.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(user.getFreeConsult()) || user.getFreeConsult().equals("0")) {
            free_time.setVisibility(View.GONE);
        } else {
            ConfigBean sysConfig = AccountManager.getInstance().getSysConfig(context);
            if (sysConfig != null) {
                // The server template receives the seconds count as its argument. Each literal
                // backslash-n pair in the result becomes a real line break.
                free_time.setText(String.format(sysConfig.getReadyToCallText(), Integer.parseInt(user.getFreeConsult())).replace("\\n", "\n"));
            } else {
                free_time.setText("每天首次直连的律师，前" + user.getFreeConsult() + "s免费");
            }
            free_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All six views share this dialog as their listener; the avatar wrapper and the check image
     * get no listener.
     */
    private void initListener() {
        callBtn.setOnClickListener(this);
        rootView.setOnClickListener(this);
        card.setOnClickListener(this);
        my_money_ll.setOnClickListener(this);
        pri_msg_iv.setOnClickListener(this);
        dialog_close_img.setOnClickListener(this);
    }

    private void initView() {
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        rlUserAvatar = (RelativeLayout) findViewById(R.id.rl_user_avatar);
        avatar = (RoundedImageView) findViewById(R.id.avatar);
        userAvatarCheck = (ImageView) findViewById(R.id.user_avatar_check);
        onlineIv = (ImageView) findViewById(R.id.online_iv);
        pri_msg_iv = (ImageView) findViewById(R.id.pri_msg_iv);
        onlineTv = (TextView) findViewById(R.id.online_tv);
        lawyerName = (TextView) findViewById(R.id.lawyer_name);
        tag = (TextView) findViewById(R.id.tag);
        charge = (TextView) findViewById(R.id.charge);
        myMoney = (TextView) findViewById(R.id.my_money);
        callBtn = (TextView) findViewById(R.id.call_btn);
        free_time = (TextView) findViewById(R.id.free_time);
        card = (RelativeLayout) findViewById(R.id.card);
        my_money_ll = (LinearLayout) findViewById(R.id.my_money_ll);
        dialog_close_img = (ImageView) findViewById(R.id.dialog_close_img);
    }

    /**
     * Logs in to the iLive SDK with the user's sig name and signature. Both outcomes go on to the
     * permission check, so a failed login does not stop the call flow.
     */
    private void loginC2CContact(User user) {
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
     * Logs out of iLive, then logs in again with the current account. The success callback moves
     * to the UI thread before logging in; the error callback logs in directly.
     */
    private void loginC2COutContact() {
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginC2CContact(AccountManager.getInstance().getCurrentUser());
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                loginC2CContact(AccountManager.getInstance().getCurrentUser());//退不出去也无所谓，直接请求sig登录
            }
        });
    }

    /**
     * Forwards from and sigName unchanged. The sender is always the current account, and the
     * receiver is the constructor's lawyer when there is one, otherwise the uId field.
     */
    private void makeCall(int from, String sigName) {
        long senderUid;
        long receiverUid;
        if (lawyer != null) {
            senderUid = AccountManager.getInstance().getCurrentUser().getuId();
            receiverUid = lawyer.getuId();
        } else {
            senderUid = AccountManager.getInstance().getCurrentUser().getuId();
            receiverUid = uId;
        }
        callBefore(senderUid, receiverUid, from, sigName);
    }

    /**
     * Posts the sender and receiver ids before the call screen opens. A successful response and a
     * transport error both open CallActy with the fetched user, isCallBack 0 and from 0, then
     * close this dialog. A response that is null or not successful leaves the dialog open.
     */
    public void callBefore(final long senderUid, final long receiverUid, final int from, final String sigName) {//发起通话之前的请求
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("senderUid", String.valueOf(senderUid));
        map.put("receiverUid", String.valueOf(receiverUid));
        HttpUtils.doOkHttpPostRequest(UrlConstant.POST_NEW_GROUP_FOR_ONE_TO_ONE, map, new ResultCallback<AbsResponse<OneToOneInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                Intent intent = new Intent();
                intent.setClass(context, CallActy.class);
                intent.putExtra("isCallBack", 0);
                intent.putExtra("user", user);
                intent.putExtra("from", 0);
                context.startActivity(intent);//请求失败也可以进这个界面
                dismiss();
            }

            @Override
            public void onResponse(AbsResponse<OneToOneInfo> response) {
                if (response != null && response.isSuccess()) {
                    Intent intent = new Intent();
                    intent.setClass(context, CallActy.class);
                    intent.putExtra("isCallBack", 0);
                    intent.putExtra("user", user);
                    intent.putExtra("from", 0);
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });
    }

    /**
     * On Android 6.0 and later, AndPermission asks for storage, camera, microphone and phone-state
     * access, and permissionListener continues the flow. On older versions this method runs the
     * online checks itself and calls makeCall with no balance comparison; the listener makes that
     * comparison.
     */
    public void checkWriteStorageCameraAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(context)
                    .requestCode(REQUEST_CODE_PERMISSION_OTHER)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                    .callback(permissionListener)
                    .start();
        } else {
            isClick = false;
            if (user == null) {
                return;
            } else {
                // Online state 0 or 1 stops the call with a short toast; any other state goes on
                // to the call.
                if (user.getOnlineState() == 0) {
                    ToastUtils.show(context, "律师当前不在线，请稍候再试！", 1000);
                } else if (user.getOnlineState() == 1) {
                    ToastUtils.show(context, "当前律师咨询中，请稍候再试！", 1000);
                } else {
                    makeCall(2, user.getSigName());
                }
            }
        }
    }

    /**
     * Continues the call flow after the permission request. For this request code, both callbacks
     * clear isClick before doing anything else.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_OTHER: {
                    isClick = false;
                    if (user == null) {
                        return;
                    } else {
                        if (user.getOnlineState() == 0) {
                            ToastUtils.show(context, "律师当前不在线，请稍候再试！", 1000);
                        } else if (user.getOnlineState() == 1) {
                            ToastUtils.show(context, "当前律师咨询中，请稍候再试！", 1000);
                        } else {
                            // The call is refused when the available money is below one minute's
                            // charge. For example, a balance of 10 with 4 frozen leaves 6; with a
                            // charge of 8, 6 is less than 8, so the recharge dialog shows.
                            if ((user.getBalance() - user.getFrozen()) < user.getCharge()) {
                                NotifyUtils.showAuthDialog(context, context.getResources().getString(R.string.money_lack), context.getResources().getString(R.string.consider), context.getResources().getString(R.string.go_recharge), new NotifyUtils.OnDialogClick() {
                                    @Override
                                    public void onDialog1Click() {

                                    }

                                    @Override
                                    public void onDialog2Click() {
                                        Intent intent = new Intent(context, WebView.class);
                                        intent.putExtra("url", UrlConstant.getBASE_H5_URL() + "/userCenter/index.html");
                                        intent.putExtra("title", AccountManager.getInstance().getCurrentUser().getVerifiedStatus() == 2 ? "今日收益" : "现金余额");
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                makeCall(2, user.getSigName());
                            }
                        }
                    }

                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == REQUEST_CODE_PERMISSION_OTHER) {
                isClick = false;
                ToastUtils.show(context, "请求权限失败", 1000);
            }
            // Checked for every request code: if a denied permission was refused permanently, the
            // library's default dialog sends the user to the system settings.
            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(context)
                        .show();
            }
        }
    };

    /**
     * Builds a second prompt over this dialog. Type 1 hides the invite button and its divider, and
     * shows the poor-network message with a got-it button. Type 0 keeps the invite button, which
     * opens the lawyer's live room by live id and closes both dialogs.
     */
    public void createDialog(final Context context, final User user, int type) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // show is called first so that the AlertDialog has set up its window before the content
        // view set below replaces it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 80 percent of the display width, cut down to an int; a display 1080 pixels
        // wide gives 864.
        lp.width = (int) (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() * 0.80);
        window.setAttributes(lp);
        window.setContentView(R.layout.ininvite_dialog);
        TextView tv_msg = (TextView) window.findViewById(R.id.ininvite_msg);
        final TextView tv_cancel = (TextView) window.findViewById(R.id.cancel);
        final TextView tv_line = (TextView) window.findViewById(R.id.ininvite_line);
        final TextView tv_invite = (TextView) window.findViewById(R.id.go_invite);
        if (type == 1) {
            tv_line.setVisibility(View.GONE);
            tv_invite.setVisibility(View.GONE);
            tv_msg.setText(context.getResources().getString(R.string.net_bad));
            tv_cancel.setText(context.getResources().getString(R.string.got_it));
        }
        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManager.getInstance().requestLiveInfo(context, String.valueOf(user.getLiveId()));
                One2OneStartDialog.this.dismiss();
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.call_btn) {
            // Taps that FastClickFilter reports within its 1500 window are dropped before isClick
            // is checked.
            if (FastClickFilter.isFastClick2(1500)) {
                return;
            }
            if (!isClick && user != null) {
                isClick = true;
                // user is filled only by the fetch response, so the flow starts only once the
                // initial load has finished.
                getMaxTime(String.valueOf(AccountManager.getInstance().getCurrentUserId()), String.valueOf(user.getuId()));
            }
        } else if (v.getId() == R.id.my_money_ll) {
            Intent intent = new Intent(context, WebView.class);
            intent.putExtra("url", UrlConstant.getBASE_H5_URL() + "/userCenter/index.html");
            intent.putExtra("title", AccountManager.getInstance().getCurrentUser().getVerifiedStatus() == 2 ? "今日收益" : "现金余额");
            context.startActivity(intent);
        } else if (v.getId() == R.id.card) {

        } else if (v.getId() == R.id.root_view || v.getId() == R.id.dialog_close_img) {
            // Tapping the dim backdrop or the close icon closes the dialog. The card has its own
            // listener, so taps on the card do not reach the backdrop.
            this.dismiss();
        }else if (v.getId() == R.id.pri_msg_iv) {
            // Without a logged-in account this opens the login screen and returns, leaving the
            // dialog open. Otherwise it opens the chat with the lawyer when one is loaded, and
            // closes the dialog either way.
            if (AccountManager.getInstance().getCurrentUser() == null) {
                Intent intent = new Intent(context, LoginActy.class);
                context.startActivity(intent);
                return;
            } else {
                if (user != null) {//进入发起会话界面
                    Intent intent = new Intent(context, MessageChatActivity.class);
                    intent.putExtra("otherID", "" + user.getuId());//双方的id 要相同哦
                    intent.putExtra("senderUid", "" + AccountManager.getInstance().getCurrentUser().getuId());//发送者和接收者ID
                    intent.putExtra("receiverUid", "" + user.getuId());
                    intent.putExtra("from", 1);
                    context.startActivity(intent);
                }
            }
            this.dismiss();
        }
    }

    /**
     * Loads the lawyer record and, when isFirst is false, runs the next steps of the call flow.
     * The user parameter hides the field of the same name: it is read only for the id, and the
     * response goes into the field. The uId parameter is reassigned locally, so the uId field does
     * not change.
     */
    public void requestUserData(final User user, int uId, int flag, final boolean isFirst) {
        // Without a logged-in account, the login screen opens in a new task and no request is
        // sent.
        if (AccountManager.getInstance().getCurrentUser() == null) {
            Intent intent = new Intent(context, LoginActy.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//跳到登录界面
            context.startActivity(intent);
            return;
        }
        Map map = new HashMap();
        map.put("currentUid", "" + AccountManager.getInstance().getCurrentUser().getuId());
        if (flag == 1) {
            map.put("lawyerId", "" + uId);
        } else {
            map.put("lawyerId", "" + user.getuId());
            uId = (int) user.getuId();
        }
        // uId fills a placeholder in the URL template as well as the query. In the flag-1 case it
        // is the argument; otherwise it is the id just read from user.
        HttpUtils.doOkHttpGetRequest(String.format(UrlConstant.GET_USER_AND_LAWYER_INFO_URL, uId), map, new ResultCallback<AbsResponse<User>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(context, "获取律师信息失败", 1000);
                isClick = false;
            }

            @Override
            public void onResponse(AbsResponse<User> response) {
                if (response != null && response.isSuccess()) {
                    if (null != response.getData()) {
                        One2OneStartDialog.this.user = response.getData();
                        initData();
                        // Checks run in order: no network shows a toast, a 2G connection shows the
                        // poor-network prompt, and a lawyer in an interactive live room shows the
                        // invite prompt, each ending the flow. Otherwise, while the stored
                        // first-call flag is 1, the flow logs in to iLive again before the
                        // permission check; later calls go straight to the check.
                        if (!isFirst) {//刚开始弹出时isFirst为true，只展示数据
                            if (NetWorkUtils.isNetworkConnected(context)) {//判断是否有网络
                                if (NetWorkUtils.GetNetworkType(context).equals("2G")) {
                                    createDialog(context, One2OneStartDialog.this.user, 1);
                                    isClick = false;
                                } else {
                                    if (One2OneStartDialog.this.user.getIsInteractiveLive() == 1) {//判断律师是否在互动直播间，在的话弹出提示框
                                        createDialog(context, One2OneStartDialog.this.user, 0);
                                        isClick = false;
                                    } else {
                                        if (AccountManager.getInstance().getFirstCall(context) == 1) {
                                            // The flag is cleared before the logout and login, so
                                            // they run only once, even if they fail.
                                            AccountManager.getInstance().setFirstCall(context, 0);
                                            //先登出C2C再重新登录
                                            loginC2COutContact();
                                        } else {
                                            checkWriteStorageCameraAudioPermission();//跳转前先请求权限
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showTwo(context, "无可用网络");
                                isClick = false;
                            }
                        }
                    } else {
                        isClick = false;
                    }
                } else {
                    isClick = false;
                }
            }
        });
    }

    /**
     * Callback type for setOnCommitListener, which stores the listener in commitListener.
     */
    public interface OnCommitListener {
        void onCommitClick();
    }

    public void setOnCommitListener(OnCommitListener commitListener) {
        this.commitListener = commitListener;
    }
}
