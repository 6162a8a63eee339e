/*
 * Drives phone-and-password sign-in: a login click validates both fields, resets the step counters
 * and calls startLogin. On success it stores the returned user, then onLoginSucceeded leaves any
 * saved anonymous chat room and fetches a push id. uploadDeviceInfo then posts device info and
 * loadUserInfo finishes through LoginHelper.login before backAfterLoginSuccess. A failed login
 * request is retried until maxRetryCount attempts, while failures in the later steps still let the
 * flow finish. Other clicks open registration or password recovery, send a WeChat authorization
 * request or show a bottom message, and a type 6 event-bus notification closes the screen.
 */
package com.garritia.lvdou.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.garritia.baseframe.ui.acty.BaseFrameActy;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.ParamUtil;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.WsxApplication;
import com.garritia.lvdou.appwsx.manager.LoginHelper;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.http.Response;
import com.garritia.lvdou.http.ValueCallback;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.UserSignInDeviceInfo;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.base.BaseUserActivity;
import com.garritia.lvdou.ui.view.UserEditItem;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

public class WsxLoginAct extends BaseUserActivity implements View.OnClickListener {
  static final String TAG = WsxLoginAct.class.getSimpleName();

  RoundedImageView avatarImage;
  UserEditItem phoneItem;
  UserEditItem passwordItem;
  ActionProcessButton loginButton;
  private TextView forgotPasswordText;
  private TextView registerText;
  private ImageView wechatIcon;
  private ImageView serviceIcon;
  private ImageView helpIcon;

  /**
   * Caps login request attempts per click; with loginCount reset to 0, the first and second errors
   * retry and the third error is reported to the user.
   */
  private final int maxRetryCount = 3;
  /**
   * Step counters for the sign-in chain; all four are reset to 0 before each login click, and only
   * loginCount decides whether a failed request is retried.
   */
  int loginCount = 0;
  int logoutCount = 0;
  int signInCount = 0;
  int profileLoadCount = 0;

  /**
   * 登录成功后离开匿名聊天室并继续登录流程
   */
  private void onLoginSucceeded(final User user) {
    logoutCount = logoutCount + 1;

    //离开聊天室
    final SharedPreferences anonymousChatRoomPreference = getSharedPreferences("anonymousUser_chat_room", Context.MODE_PRIVATE);
    final SharedPreferences.Editor editor = anonymousChatRoomPreference.edit();
    // The stored room id is read before the entry is blanked, so a room joined anonymously is left
    // once and a later login finds nothing to leave.
    String oldRoomChatId = anonymousChatRoomPreference.getString("anonymousUser_chat_room", "");
    if (!TextUtils.isEmpty(oldRoomChatId)) {
      EMClient.getInstance().chatroomManager().leaveChatRoom(oldRoomChatId);
    }
    editor.putString("anonymousUser_chat_room", "");
    // commit writes synchronously, so the cleared room id is stored before the push-id lookup
    // starts.
    editor.commit();

    // The device-info upload starts only inside this callback, after the push id has been set on
    // the user.
    LoginHelper.loadPushId(new LoginHelper.LoginUserRelative() {
      @Override
      public void loginRelative(String jgPush) {
          user.setJgPush(jgPush);
          uploadDeviceInfo(user);
      }
    });
  }

  /**
   * 发起登录请求
   * @param forceUpdate 是否显示按钮进度
   */
  private void startLogin(boolean forceUpdate) {
    // Counted before the request so the error handler sees the attempt number; retries call back
    // in with forceUpdate false, so only the first attempt shows button progress.
    loginCount++;
    if (forceUpdate) {
      showProgress(loginButton);
    }

    // Both fields are re-read and trimmed on every attempt, so a retry sends whatever the fields
    // hold at that moment.
    String phoneNumber = phoneItem.getEditTextView().getText().toString().trim();
    String password = passwordItem.getEditTextView().getText().toString().trim();
    Map<String, String> params = new HashMap<String, String>();
    params.put("phoneNum", phoneNumber);
    params.put("password", password);

    HttpClient.request(ApiUrls.LOGIN, params,
        new ValueCallback<Response<User>>() {
          @Override
          public void success(Response<User> response) {
            // The user is saved to file and preferences and its token and id set on the
            // application before the follow-up steps begin.
            User user = response.getValue();
            user.saveUserToUserFile();
            WsxApplication.getInstance().setToken(user.getToken());
            WsxApplication.getInstance().setuId(user.getuId());
            user.savaUserToSharedPreferences();
            onLoginSucceeded(user);
          }

          @Override
          public void error(Response error) {
            // 失败后在次数限制内重试
            if (loginCount < maxRetryCount) {
              startLogin(false);
              return;
            }
            // Reached when the third attempt fails: progress is hidden and the server message
            // shown, and loginCount stays at 3 until the next click resets it.
            if (mProgressBar != null) {
              mProgressBar.setVisibility(View.GONE);
            }
            ToastUtil.showMessage(WsxLoginAct.this, error.getMsgInfo());
          }
        });
  }

  /**
   * * find views
   */
  private void bindViews() {
    // Must run after setContentView and before setListeners, which dereferences every view
    // assigned here.
    avatarImage = (RoundedImageView) findViewById(R.id.user_avatar_img);
    phoneItem = (UserEditItem) findViewById(R.id.c_create_user_sex_item);
    passwordItem = (UserEditItem) findViewById(R.id.c_create_user_name_item);
    loginButton = (ActionProcessButton) findViewById(R.id.btn_next);
    registerText = (TextView) findViewById(R.id.tv_register);
    forgotPasswordText = (TextView) findViewById(R.id.go_find_psw);
    wechatIcon = (ImageView) findViewById(R.id.wechat_icon);
    serviceIcon = (ImageView) findViewById(R.id.customer_service_icon);
    helpIcon = (ImageView) findViewById(R.id.help_icon);
  }

  /**
   * 登录成功后上传设备日志信息
   */
  private void uploadDeviceInfo(final User user) {
    // Both outcomes continue to loadUserInfo, so a failed device-info upload does not stop
    // sign-in.
    signInCount++;
    HttpClient.requestWithUser(ApiUrls.SIGN_IN_DEVICE_INFO, ParamUtil.toParams(new UserSignInDeviceInfo(user)), user,
        new ValueCallback<Response<Boolean>>() {
          @Override
          public void success(Response<Boolean> response) {
              loadUserInfo(user);
          }

          @Override
          public void error(Response error) {
            loadUserInfo(user);
          }
        });
  }

  private void loadUserInfo(User user) {
      profileLoadCount++;
      LoginHelper.login(user, new ValueCallback<Response<User>>() {
          @Override
          public void success(Response<User> response) {
              // On success the screen is left only while the progress bar is still shown; if it is
              // already hidden, nothing more happens here.
              if(mProgressBar.isShown()) {
                  mProgressBar.setVisibility(View.GONE);
                  // The application reference is fetched lazily from getApplication when not yet
                  // set, in both callbacks.
                  if(mWsxApplication == null) {
                      mWsxApplication = (WsxApplication) getApplication();
                  }

                  mWsxApplication.reTriggerJpush();
                  backAfterLoginSuccess();
              }
          }

          @Override
          public void error(Response error) {
              // The error path still retriggers push and leaves the screen, so a failed profile
              // load ends the same way as a success.
              if(mProgressBar != null) {
                  mProgressBar.setVisibility(View.GONE);
              }
              if(mWsxApplication == null) {
                  mWsxApplication = (WsxApplication) getApplication();
              }
              mWsxApplication.reTriggerJpush();
              backAfterLoginSuccess();
          }
      }, false);
  }

  /**
   * 注册点击事件
   */
  private void setListeners() {
    phoneItem.getEditTextView().addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The avatar shows the filled image as soon as the phone field has any character and the
        // empty image once it is cleared.
        String name = s.toString();
        if (name.length() > 0) {
          avatarImage.setImageResource(R.mipmap.avatar_avatar);
        } else {
          avatarImage.setImageResource(R.mipmap.avatar_none);
        }
      }
    });
    passwordItem.getEditTextView().addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // All six views share onClick, which dispatches on the view id.
    registerText.setOnClickListener(this);
    forgotPasswordText.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    wechatIcon.setOnClickListener(this);
    serviceIcon.setOnClickListener(this);
    helpIcon.setOnClickListener(this);
  }

  // qq登陆回调
  private IUiListener qqListener;
  // 微博登录sso
  private SsoHandler weiboSsoHandler;

  // 登录回调
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // SSO 授权回调
    // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
    if (weiboSsoHandler != null) {
      weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    // QQ登录请求码
    if (requestCode == 11101) {
      Tencent.handleResultData(data, qqListener);
    }
  }

  @Override
  @Instrumented
  public void onClick(View view) {
      VdsAgent.onClick(this, view);
      // Clicks that ClickUtil judges too fast are dropped with no action.
      if(ClickUtil.isFastClick(this)) {
      } else{
          if (view.getId() == R.id.tv_register) {
              startActivity(WsxRegisitAct.class);
          } else if (view.getId() == R.id.go_find_psw) {
              startActivity(WsxFindPswAct.class);
          } else if (view.getId() == R.id.wechat_icon) {
              // The request is built first but sent only when the app is installed; otherwise a
              // short toast asks the user to install it.
              final SendAuth.Req req = new SendAuth.Req();
              req.scope = "snsapi_userinfo";
              req.state = "none";
          if(!WsxApplication.getInstance().wxApi.isWXAppInstalled()) {
              Toast toast = Toast.makeText(this, "请先安装微信应用", Toast.LENGTH_SHORT);
              if (!(toast instanceof Toast)) {
                  toast.show();
              } else {
                  VdsAgent.showToast(toast);
              }
          } else {
              WsxApplication.getInstance().wxApi.sendReq(req);
          }
        } else if (view.getId() == R.id.customer_service_icon) {
            // The service and help icons both show the same fix_develop string as a bottom
            // message.
            BaseFrameActy.showBottomMsg(this, getResources().getString(R.string.fix_develop));
        } else if (view.getId() == R.id.help_icon) {
          BaseFrameActy.showBottomMsg(this, getResources().getString(R.string.fix_develop));
        } else if (view.getId() == R.id.btn_next) {
          // Login starts only if the phone check and then the password check pass; resetting the
          // counters here gives each click a full set of attempts.
          if (checkPhone(phoneItem)) {
            if (checkPassword(passwordItem)) {
              loginCount = 0;
              logoutCount = 0;
              signInCount = 0;
              profileLoadCount = 0;
              startLogin(true);
            }
          }
        }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before bindViews looks up its views.
    setContentView(2130903221);
    if (getIntent() != null) {
      // A conflict extra clears the current user and syncs login state before the screen is built,
      // then shows the conflict message.
      if (getIntent().hasExtra("conflict")) {
          UserManager.getInstance().setUser((User) null);
          LoginHelper.syncLoginState();
          ToastUtil.show(this, R.string.login_conflict);
      }
    }
    setTitle("登  录");
    bindViews();
    setListeners();
      // Paired with unregister in onDestroy, so onEvent receives no notifications after the screen
      // is destroyed.
      eventBus.register(this);
  }

  @Override
  public void onDestroy() {
      super.onDestroy();
      eventBus.unregister(this);
  }

  public void onEvent(final WsxNotification notification) {
      // Only type 6 is handled; every other notification type is ignored.
      switch (notification.getType()) {
          case 6:
              //关闭当前Activity
              finishActivity();
              break;
      }
  }
}
