/*
 * Full-screen page viewer that loads the "url" extra with JavaScript and DOM storage on. It keeps
 * every link inside the same WebView and lets the back key step through the page history before
 * leaving.
 */
package com.garritia.lvdou.ui.acty.webview;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.base.BaseActivity;

/**
 * 无标题栏的网页（首页精选栏目的横幅），返回键先回退网页
 */
public class WebViewNoTitleActy extends BaseActivity {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(String url) {
        webView = findViewById(R.id.webview_dialog_webview);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all of them.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        s.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales a desktop-width page to fit the screen
        // width.
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setDefaultTextEncodingName("utf-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书错误时不加载页面
                // Cancelling stops the load, so a page with a bad certificate stays blank.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_no_title_layout);
        initView(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only leaves the activity once there is no page history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the WebView's resources once the activity itself is torn down.
        webView.destroy();
    }
}
