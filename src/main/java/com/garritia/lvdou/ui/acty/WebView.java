/*
 * Shows a web page inside an Android WebView, taking the address, title, form flag, isNormal and
 * an optional amount from the launching Intent. onCreate reads these extras, adds the amount to
 * the address and then calls initView, which sets up the WebView and loads the page. Page script
 * reaches the activity through a bridge named myObject. Through it the page can read the login
 * info, close the screen or open the recharge screen, whose result comes back through
 * onActivityResult. The back icon and the back key both step back through the page history before
 * closing.
 */
package com.garritia.lvdou.ui.acty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;

/**
 * 应用内网页：url 为地址，title 为标题（为空时用网页标题）；form 为 1 时是充值页，充值成功后以 2 返回，带 isNormal
 */
public class WebView extends BaseActivity {
    /**
     * Address to load. After onCreate it may carry an added amount parameter, and it is the
     * reference origin that getlogininfo checks the current page against.
     */
    private String url;
    private String title;
    /**
     * 1 marks the recharge page, which finishes with result code 2 after a successful recharge
     * instead of reloading.
     */
    private int form;
    /**
     * Read from the Intent and handed back unchanged, as a string extra, when the recharge page
     * finishes.
     */
    private int isNormal;
    private android.webkit.WebView webView;
    /**
     * Address of the page currently starting. onPageStarted writes it on the UI thread and
     * getlogininfo reads it on the WebView's bridge thread, hence volatile.
     */
    private volatile String pageUrl;
    private ImageView backButton;
    private LinearLayout barLayout;
    private TextView titleText;

    @SuppressLint("JavascriptInterface")
    private void initView() {
        webView = findViewById(R.id.webview_dialog_webview);
        barLayout = findViewById(R.id.dialog_title_linear);
        titleText = findViewById(R.id.dialog_title_tv);
        backButton = findViewById(R.id.dialog_title_back_iv);
        backButton.setOnClickListener(this);
        titleText.setText(title);

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDefaultTextEncodingName("utf-8");
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // myObject.
        webView.addJavascriptInterface(this, "myObject");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // Recorded when loading starts, so getlogininfo checks the page actually being
                // shown rather than the first address.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                String webTitle = view.getTitle();
                // The page's own title is used only when no title extra was given and the page
                // title is not empty.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(webTitle)) {
                    titleText.setText(webTitle);
                }
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {//证书错误时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Every link loads in this same WebView, and returning true tells the WebView the
                // navigation was handled here.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);

        ImmersionBar.setTitleBar(this, barLayout);
    }

    /**
     * Returns five comma-separated fields, or an empty string when no user is logged in or the
     * current page's scheme, host and port differ from those of url. The first field is the user
     * id and the last is the verified status. When getThirdAuthType is 0 the middle three come
     * from the phone login; otherwise they come from the third-party binding.
     */
    @JavascriptInterface
    public String getlogininfo() {
        User user = SessionManager.getInstance().getUser();
        String userInfo = "";
        if (user != null && isSameOrigin(pageUrl, url)) {
            if (user.getThirdAuthType() == 0) {
                userInfo = user.getuId() + "," + user.getPhoneNumber() + "," + user.getPassword() + "," + user.getPhoneNumber() + "," + user.getVerifiedStatus();
            } else {
                userInfo = user.getuId() + "," + user.getThirdAuthType() + "," + user.getThirdAuthId() + "," + user.getThirdBindPhoneNum() + "," + user.getVerifiedStatus();
            }
        }
        return userInfo;
    }

    private static boolean isSameOrigin(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        Uri ua = Uri.parse(a);
        Uri ub = Uri.parse(b);
        return ua.getHost() != null && ua.getHost().equalsIgnoreCase(ub.getHost())
                && TextUtils.equals(ua.getScheme(), ub.getScheme()) && ua.getPort() == ub.getPort();
    }

    /**
     * Lets page script close this screen.
     */
    @JavascriptInterface
    public void goBackPreController() {
        finish();
    }

    /**
     * 网页中的充值按钮：amount 为金额（分），到账后充值页（form 为 1）以 2 返回
     */
    @JavascriptInterface
    public void rechargeButtonClick(String amount) {
        // Request code 1 is what onActivityResult matches.
        Intent intent = new Intent(this, MyAccountActy.class);
        // Only 1 to 9 digits are accepted, which always fits an int. For example, "1500" passes
        // 1500, while null, "-5", "12.5" or a ten-digit string pass 0.
        intent.putExtra("amount", amount != null && amount.matches("\\d{1,9}") ? Integer.parseInt(amount) : 0);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the recharge screen started by rechargeButtonClick counts;
        // a cancelled one leaves the page as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The recharge page closes and passes isNormal back as a string under result code 2;
            // any other page reloads to show the new state.
            if (form == 1) {
                Intent result = new Intent();
                result.putExtra("isNormal", String.valueOf(isNormal));
                setResult(2, result);
                finish();
            } else {
                webView.reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.dialog_title_back_iv) {
            // Steps back through the page history first and closes only when there is nothing to
            // go back to.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_dialog_layout);
        // The extras must be read before initView, which shows the title and loads url.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        form = getIntent().getIntExtra("form", 0);
        isNormal = getIntent().getIntExtra("isNormal", 0);
        int amount = getIntent().getIntExtra("amount", 0);
        // A positive amount becomes a query parameter, joined with & if url already has a query.
        // With amount 500, .../pay gives .../pay?amount=500 and .../pay?a=1 gives
        // .../pay?a=1&amount=500.
        if (amount > 0) {
            url = url + (url.contains("?") ? "&" : "?") + "amount=" + amount;
        }
        String alertMessage = getIntent().getStringExtra("alertMessage");
        if (!TextUtils.isEmpty(alertMessage)) {
            ToastUtils.showToast(this, alertMessage);
        }
        // Registered here and unregistered in onDestroy, so onEvent stops being called once the
        // page is gone.
        eventBus.register(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        if (webView != null) {
            // Frees the WebView's resources when the activity ends.
            webView.destroy();
        }
    }

    public void onEvent(EventMessage eventMessage) {
        // The null check covers any event that arrives before initView assigns the view.
        if (eventMessage.getType() == 16 && webView != null) {
            webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes back in page history while there is any; otherwise the
        // activity handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
