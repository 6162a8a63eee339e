/*
 * Shows the page from the "url" intent extra in a WebView under a title bar whose text follows the
 * page title. The WebView has JavaScript, zoom, wide viewport and file access enabled and exposes
 * the activity to script as myObject. Every link loads inside the same WebView, and certificate
 * errors cancel the load. The close icon and the back key first step back through the WebView
 * history and leave the screen only when there is none.
 */
package com.garritia.lvdou.ui.acty.webview;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.acty.base.BaseActivity;

public class WebViewDialogActy extends BaseActivity {
    private String url;
    private WebView webView;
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
        backButton.setImageResource(R.drawable.close_image);


        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(this, "myObject");
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());

        s.setUseWideViewPort(true);//这个属性是设置加载进来的页面自适应手机屏幕，可缩放（重要）。
        s.setLoadWithOverviewMode(true);//页面缩放至屏幕大小
        s.setSupportZoom(true);//设置是否允许WebView使用缩放的功能
        s.setBuiltInZoomControls(true);//使用内置的缩放控件
        s.setDisplayZoomControls(false);//WebView是否显示缩放按钮

        s.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        s.setAllowFileAccess(true);//设置可以访问文件
        s.setJavaScriptCanOpenWindowsAutomatically(true);//允许js弹窗

        s.setLoadsImagesAutomatically(true); //支持图片自动加载
        s.setDefaultTextEncodingName("utf-8");//编码格式
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Makes sure images are loading once the page has finished, in case the setting
                // was turned off.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                String webTitle = webView.getTitle();
                // An empty page title leaves the previous bar text in place.
                if (!TextUtils.isEmpty(webTitle)) {
                    titleText.setText(webTitle);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {//证书错误时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every URL here and returning true keeps all navigation inside this
                // WebView, links to other hosts included.
                view.loadUrl(url);
                return true;
            }
        });

        ImmersionBar.setTitleBar(this, barLayout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_title_back_iv:
                // The close icon steps back through the page history first and finishes only when
                // there is nothing to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_dialog_layout);
        // url keeps its default of null when there is no intent.
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }

        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops loading and detaches the script bridge before destroying. The field is then set to
        // null, so later checks in this class see the WebView as gone.
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("myObject");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back through WebView history first. Only when there is none does the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
