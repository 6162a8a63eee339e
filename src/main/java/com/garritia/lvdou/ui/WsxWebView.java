/*
 * Shows a web page in a WebView and exposes this activity to its scripts as myObject. Through that
 * bridge the page can start publishing, open login and read the signed-in user's credentials. A
 * publish request runs gopublish, which fetches fresh user data; UserDataCallback then calls
 * goToPublishLive, which checks verification status and permissions before opening the publish
 * screen. The WebView client stores each started page in currentUrl, and getlogininfo and link
 * handling compare it against the starting url.
 */
package com.garritia.lvdou.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsxWebView extends BaseActivity{
    private String title;
    private String url;
    private static final int WEB_REQUEST_LOGIN = 1000;
    /**
     * Written by the WebView client when a page starts, and read by getlogininfo, which the page
     * calls on a WebView background thread rather than the main thread. Volatile makes the latest
     * address visible there. Until the first page starts it stays null, so getlogininfo returns an
     * empty string.
     */
    private volatile String currentUrl;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903072);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        LogUtil.debug("WsxWebView", "url==" + url);
        // onEvent receives WsxNotification posts from this bus until onDestroy unregisters.
        eventBus.register(this);
        setTitle(title);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    private void initData() {

    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wsx_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Only methods marked JavascriptInterface can be reached from the page's scripts, as
        // window.myObject.
        webView.addJavascriptInterface(this, "myObject");
        webView.loadUrl(url);
        webView.setWebViewClient(new WsxWebViewClient(this));
    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    public void onEvent(WsxNotification webRefreshEvent) {
        // Only this one notification type reloads the page. The null check covers events that
        // arrive after registration in onCreate but before initView has found the WebView.
        if (webRefreshEvent.getType() == 16 && webView != null) {
            webView.reload();
        }
    }

    /**
     * Below Android 6.0 this returns true at once. Otherwise it collects whichever of storage
     * write, camera and audio recording are not yet granted. If any are missing it asks for just
     * those in one request and returns false, so the caller does not open the publish screen this
     * time. For example, with only camera granted, the request lists storage write and audio
     * recording.
     */
    private boolean checkWriteStorageCameraAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> list = new ArrayList<String>();
            int permissionWrite = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }
            int permissionAudio = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (permissionAudio != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.RECORD_AUDIO);
            }

            if (list.size() != 0) {
                ActivityCompat.requestPermissions(this, list.toArray(new String[]{}), 2);
                return false;
            }
        }
        return true;
    }


    /**
     * Reads the user held by UserManager and opens login when there is none. Verified status 0 or
     * 3 offers a dialog leading to certification, and status 1 shows a single-button notice. Every
     * other value goes on to the permission check and then to the publish screen.
     */
    public void goToPublishLive() {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            startActivity(WsxLoginAct.class);
        } else {
            switch (user.getVerifiedStatus()) {
                case 0:
                    showAuthDialog("您还不是我们的认证主播", "取消", "去认证");
                    break;
                default:
                    if (checkWriteStorageCameraAudioPermission()) {
                        jumpToPublishAct();
                    }
                    break;
                case 1:
                    showAuthDialog("您提交的资料正在审核中，认证通过后即可发布", "我知道了", null);
                    break;
                case 3:
                    showAuthDialog("您上次提交的的认证失败,请重新认证", "取消", "去认证");
                    break;
            }
        }

    }

    private void jumpToPublishAct() {
        Intent intent = new Intent(this, WsxPublishLiveAct.class);
        UserManager.getInstance().setActivity(this);
        startActivity(intent);
    }

    @JavascriptInterface//将本地App的方法暴露给 JS 代码。
    public void gopublish(){
        // Repeated taps from the page within ClickUtil's interval are dropped, so one burst starts
        // only one user-data request.
        if (ClickUtil.isFastClick(this)) {
            return;
        }

        getUserData();
    }

    @JavascriptInterface
    public String getlogininfo() {

        // Answers only while the page now shown passes isTrustedUrl against the starting url.
        // Otherwise, and also when no one is signed in, the page gets an empty string.
        if (!isTrustedUrl(currentUrl)) {
            return "";
        }
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            // Third-party auth type 0 gives "uId,phone,password". Any other type gives
            // "uId,authType,authId".
            if (user.getThirdAuthType() == 0) {
                return user.getuId() + "," + user.getPhoneNumber() + ","
                        + user.getPassword();
            } else {
                return user.getuId() + "," + user.getThirdAuthType() + ","
                        + user.getThirdAuthId();
            }
        } else {
            return "";
        }
    }

    /**
     * Passes only when both addresses are non-empty, the starting url has a host, and the hosts
     * match ignoring case. The target's scheme must also be https in any case, or exactly the
     * starting url's scheme. For example, starting on http at host H, an https or http address on
     * H passes, while an address on another host, or one with no host, fails.
     */
    private boolean isTrustedUrl(String target) {
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri dest = Uri.parse(target);
        String scheme = dest.getScheme();
        return base.getHost() != null && base.getHost().equalsIgnoreCase(dest.getHost())
                && ("https".equalsIgnoreCase(scheme) || TextUtils.equals(base.getScheme(), scheme));
    }

    @JavascriptInterface
    public void logininfo(){
        // The result arrives in onActivityResult under WEB_REQUEST_LOGIN.
        startActivityForResult(WsxLoginAct.class, WEB_REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case WEB_REQUEST_LOGIN:
                    // Reloads whatever the result code is, so a cancelled login also refreshes the
                    // page.
                    if(webView != null){
                        webView.reload();
                    }
                break;
        }
    }

    /**
     * With no signed-in user nothing is requested and the publish tap has no effect. Otherwise the
     * user's info is fetched by uId and handed to UserDataCallback.
     */
    private void getUserData() {
        if (UserManager.getInstance().getUser() != null) {
            User user = UserManager.getInstance().getUser();
            Map<String, String> map = new HashMap<String, String>();
            map.put("uId", user.getuId()+"");
            HttpClient.get(ApiUrls.USER_INFO + user.getuId(), map,
                    new UserDataCallback(WsxWebView.this));
        }
    }


    private void showAuthDialog(String content, String btn1Text, String btn2Text) {
        CenterDialog centerDialog;
        // With no second label, the dialog is built in single-button mode and only the first label
        // is set. The listener receives btn2Text so it can tell which kind of dialog it serves.
        if (TextUtils.isEmpty(btn2Text)) {
            centerDialog = new CenterDialog(this, null, content, CenterDialog.MODE.SINGLE_OK);
            centerDialog.setBtn1Text(btn1Text);
        } else {
            centerDialog = new CenterDialog(this, null, content);
            centerDialog.setBtn1Text(btn1Text);
            centerDialog.setBtn2Text(btn2Text);
        }
        centerDialog.setClickListener(new AuthDialogListener(this, centerDialog, btn2Text));
        centerDialog.show();
    }

    /**
     * 同站链接在本页打开，其他链接交给外部应用
     */
    static class WsxWebViewClient extends WebViewClient {
        private final WsxWebView activity;

        WsxWebViewClient(WsxWebView activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (activity.isTrustedUrl(url)) {
                view.loadUrl(url);
            } else {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the address it is only logged, and the tap does
                    // nothing.
                    LogUtil.debug("WsxWebView", "no handler for url==" + url);
                }
            }
            // Returning true on every path means the WebView never navigates on its own; pages
            // load here only through the explicit loadUrl above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.currentUrl = url;
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * 取回最新的认证状态后再判断能否发布直播
     */
    static class UserDataCallback extends ResponseCallback<User> {
        private final WsxWebView activity;

        UserDataCallback(WsxWebView activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(User user) {
            // A null body skips saving but still runs goToPublishLive, which decides from whatever
            // user UserManager holds.
            if (user != null) {
                user.saveUserToUserFile();
            }
            activity.goToPublishLive();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A failure is only shown as a message, and the publish flow stops here.
            activity.showBottomMsg(errorMsg);
        }
    }

    /**
     * 第二个按钮（去认证）打开身份认证页
     */
    static class AuthDialogListener implements CenterDialog.ClickListener {
        private final WsxWebView activity;
        private final CenterDialog dialog;
        private final String btn2Text;

        AuthDialogListener(WsxWebView activity, CenterDialog dialog, String btn2Text) {
            this.activity = activity;
            this.dialog = dialog;
            this.btn2Text = btn2Text;
        }

        @Override
        public void onBtn1Click() {
        }

        @Override
        public void onBtn2Click() {
            dialog.dismiss();
            // Dialogs built without a second label never open the certification screen from this
            // button.
            if (!TextUtils.isEmpty(btn2Text)) {
                activity.startActivity(WsxCheckAct.class);
            }
        }
    }
}
