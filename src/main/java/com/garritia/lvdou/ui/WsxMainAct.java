package com.garritia.lvdou.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.garritia.baseframe.ui.acty.BaseFrameActy;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.ScreenUtil;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.MyTabView;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.MainPagerAdapter;
import com.garritia.lvdou.appwsx.manager.LoginHelper;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.http.Response;
import com.garritia.lvdou.http.ValueCallback;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.utils.ImageLoader;
import com.garritia.lvdou.utils.lifecycle.AppLifecycleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WsxMainAct extends BaseFrameActy implements View.OnClickListener {

  public static int screenWidth;
  public static int screenHeight;
  protected User currentUser;
  private RoundedImageView avatarImage;
  View messageBadge;
  MyTabView tabView;
  private View liveButton;
  private ViewPager viewPager;
  MainPagerAdapter pagerAdapter;
  private TextView consultTipText;

  /**
   * An empty or null btn2Text gives a single-button dialog that only closes. Otherwise button 2
   * opens the verification entry screen.
   */
  private void showVerifyDialog(String text1, String btn1Text, final String btn2Text) {
    final CenterDialog dialog;
    if (TextUtils.isEmpty(btn2Text)) { // 没有btnText则只显示单按钮对话框
      dialog = new CenterDialog(this, null, text1, CenterDialog.MODE.SINGLE_OK);
      dialog.setBtn1Text(btn1Text);
    } else {
      dialog = new CenterDialog(this, null, text1);
      dialog.setBtn1Text(btn1Text);
      dialog.setBtn2Text(btn2Text);
    }
    dialog.setClickListener(new CenterDialog.ClickListenerInterface() {
      @Override
      public void doCancel() {
        dialog.dismiss();
      }

      public void doClick() {
        // 没有第二个按钮时只关闭对话框，否则去认证
        if (TextUtils.isEmpty(btn2Text)) {
          dialog.dismiss();
        } else {
          startActivity(new Intent(WsxMainAct.this, WsxCheckAct.class));
          dialog.dismiss();
        }
      }
    });
    dialog.show();
  }

  /**
   * 动态权限检查，请求
   */
  public static boolean checkAndRequestPermissions(Context context) {
    // Below API 23 permissions are granted at install, so this returns true without asking.
    if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
      List<String> permissionList = new ArrayList<>();
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      }
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(Manifest.permission.CAMERA);
      }
      if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
        permissionList.add(Manifest.permission.RECORD_AUDIO);
      }
      // For example, if only CAMERA is missing, only [CAMERA] is requested and false is returned.
      // The caller must not continue; the result arrives later in onRequestPermissionsResult.
      if (permissionList.size() != 0) {
        //请求权限方法
        String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
        // context must be an Activity because of this cast. Request code 2 must match the case in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions((Activity) context, permissions, 2);
        return false;
      } else {
        return true;
      }
    } else {
      return true;
    }
  }

  /**
   * 刷新咨询信息提醒文字
   */
  final void refreshConsultTip() {
    // The tip is hidden whenever no user is logged in, whatever the count.
    int consultCount = UserManager.getInstance().getConsultCount();
    if (UserManager.getInstance().getUser() == null) {
      consultTipText.setVisibility(View.GONE);
    } else if(consultCount > 0) {
      consultTipText.setText("用户向您发起" + consultCount + "条咨询，查看详情>>");
      consultTipText.setVisibility(View.VISIBLE);
    } else {
      consultTipText.setVisibility(View.GONE);
    }
  }

  private void setListeners() {
    avatarImage.setOnClickListener(this);
    liveButton.setOnClickListener(this);
    consultTipText.setOnClickListener(this);
  }

  /**
   * 绑定Views
   */
  private void bindViews() {
    avatarImage = (RoundedImageView) findViewById(R.id.user_avatar_img);
    messageBadge = findViewById(R.id.message_badge_icon);
    tabView = (MyTabView) findViewById(R.id.tab_view);
    liveButton = findViewById(R.id.publish_live_btn);
    viewPager = (ViewPager) findViewById(R.id.container);

    // These refreshes read consultTipText and currentUser, so onCreate must set both before
    // calling bindViews.
    refreshAvatar();
    refreshMessageBadge();
    refreshConsultTip();
  }

  private void setupViewPager() {
    pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    tabView.setViewPager(viewPager, new String[]{"直播咨询", "精彩回放"});
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {}

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  private void onPublishClicked() { // 创建直播提醒
      // With no logged-in user the publish button opens login instead of fetching a profile.
      if(UserManager.getInstance().getUser() == null ) {
          startActivity(new Intent(this, WsxLoginAct.class));
      } else {
          loadUserProfile();
      }
  }

  final void refreshAvatar() {
    if (currentUser != null) {
      // A user with no avatar gets icon_male, and no user at all gets male_had_chosed. When an
      // avatar is set, its thumbnail is loaded.
      if (!TextUtils.isEmpty(currentUser.getAvatar())) {
        ImageLoader.loadImage(this, avatarImage, currentUser.getAvatarThubmnail());
      } else {
        avatarImage.setImageResource(R.mipmap.icon_male);
      }
    } else {
      avatarImage.setImageResource(R.mipmap.male_had_chosed);
    }
  }

  final void refreshMessageBadge() {
    // The count sums chat unread, other unread and consult counts, for example 2 + 0 + 1 = 3,
    // which shows the badge. It is computed on the calling thread, and only the visibility change
    // is posted to the UI thread.
    final int totalCount = EMClient.getInstance().chatManager().getUnreadMsgsCount() + UserManager.getInstance().getUnreadCount() + UserManager.getInstance().getConsultCount();
    if (UserManager.getInstance().getUser() == null) {
      messageBadge.setVisibility(View.GONE);
    } else {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (totalCount > 0) {
            messageBadge.setVisibility(View.VISIBLE);
          } else {
            messageBadge.setVisibility(View.GONE);
          }
        }
      });
    }
  }

  /**
   * 拉取当前用户信息后检查是否可以发布直播
   */
  private void loadUserProfile() {
    if (UserManager.getInstance().getUser() != null) {
      User user = UserManager.getInstance().getUser();
      HashMap<String, String> params = new HashMap<String, String>();
      // The uId goes both into the URL path and into the parameters.
      params.put("uId", "" + user.getuId());
      HttpClient.request(ApiUrls.USER_INFO + user.getuId(), params,
          new ValueCallback<Response<User>>() {
            @Override
            public void success(Response<User> response) {
              User user = response.getValue();
              // A null value shows a message and does not continue to the publish check.
              if (user != null) {
                user.saveUserToUserFile();
                checkVerifyAndPublish();
              } else {
                ToastUtil.show(WsxMainAct.this, R.string.no_login_live_publish);
              }
            }

            @Override
            public void error(Response error) {

              ToastUtil.showMessage(WsxMainAct.this, error.getMsgInfo());
            }
          });
    }
  }

  /**
   * 检查当前登录用户是否可以发布直播
   */
  public void checkVerifyAndPublish() {
    User user = UserManager.getInstance().getUser();
    if (user != null) {
        // From the dialog texts: 0 means not yet verified, 1 means under review and 3 means the
        // last verification failed. Any other status goes on to publishing.
        switch (user.getVerifiedStatus()) {
            case 0:
                showVerifyDialog("您还不是我们的认证主播", "取消", "去认证");
                break;
            case 1:
                showVerifyDialog("您提交的资料正在审核中，认证通过后即可发布", "我知道了", null);
                break;
            case 3:
                showVerifyDialog("您上次提交的的认证失败,请重新认证", "取消", "去认证");
                break;
            default:
                // When permissions are still missing, nothing is opened; after they are granted
                // the user has to tap publish again.
                if (checkAndRequestPermissions(this)) {
                    Intent intent = new Intent(this, WsxPublishLiveAct.class);
                    // The current activity is recorded before WsxPublishLiveAct starts.
                    UserManager.getInstance().setCurrentActivity(this);
                    this.startActivity(intent);
                }
                break;
        }
    } else {
        Intent intent = new Intent(this, WsxLoginAct.class);
        startActivity(intent);
    }
  }

  @Instrumented
  @Override
  public void onClick(View view) {
      VdsAgent.onClick(this, view);
      if(ClickUtil.isFastClick(getBaseContext())) {
      }
    if (view.getId() == R.id.publish_live_btn) { // 创建直播提醒
      onPublishClicked();
    } else if (view.getId() == R.id.user_avatar_img) { // 用户信息
      startActivity(WsxMineAct.class);
    } else if (view.getId() == R.id.consult_info) { // 咨询信息
      startActivityWithData(WsxNotificationAct.class, "goToConsult");
      consultTipText.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    eventBus.register(this);
    setContentView(2130903298);
    // These static sizes are set once per creation of this Activity.
    screenWidth = ScreenUtil.getScreenWidth(this);
    screenHeight = ScreenUtil.getScreenHeight(this);

    // Login state is synced before currentUser is read below.
    LoginHelper.syncLoginState();

    AppLifecycleManager appLifecycleManager = AppLifecycleManager.getInstance();
    appLifecycleManager.start();

    this.currentUser = UserManager.getInstance().getUser();
    // This must be found before bindViews, because bindViews calls refreshConsultTip.
    consultTipText = (TextView) findViewById(R.id.consult_info);
    bindViews();
    setListeners();
    setupViewPager();
  }

  @Override
  protected void onDestroy() {
    eventBus.unregister(this);
    super.onDestroy();
  }

  /**
   * message deal
   *
   * @param notification notification object
   */
  public void onEvent(final WsxNotification notification) {
    // View updates are posted to the UI thread whichever thread delivers the event.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        switch (notification.getType()) {
          case WsxNotification.EVENT_HAS_LOGINED:
            //refresh avatar
            currentUser = UserManager.getInstance().getUser();
            refreshAvatar();

            //显示未回答的咨询提醒
            refreshConsultTip();
            break;
          case WsxNotification.EVENT_REMOVE_USER_BACK:
            WsxMainAct.this.refreshAvatar();
            break;
          case WsxNotification.UNCONSUME_MUSICIAN_ORDER_COUNT:
          case WsxNotification.UNCONSUME_Like_COUNT:
          // There is no break after this case: these count events refresh both the consult tip and
          // the message badge.
          case WsxNotification.UNCONSUME_NOTIFICATION_COUNT:
            refreshConsultTip();
          case WsxNotification.UNCONSUME_MESSAGES_COUNT:
            refreshMessageBadge();
            break;
        }
      }
    });
  }

  /**
   * 没该处的requestCode请不要随意改动
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 2:
        // The denial toast is shown once at most, because break exits the loop at the first denied
        // permission. Publishing is not resumed even when everything is granted.
        for (int i : grantResults) {
          if (i != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(this, R.string.not_permission_can_not_use);
            break;
          }
        }
        break;
      default:
        break;
    }
  }
}
