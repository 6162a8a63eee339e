/*
 * Opens the help page in a WebView with JavaScript on, and above it shows the same
 * consultation-count tip as the help list, refreshed by EventBus events. Links on the help page's
 * host stay in the WebView, and any other link is handed to an outside app. The back key and the
 * title bar's back icon both step back through the WebView's history first, so the activity closes
 * only when there is no history left.
 */
package com.garritia.lvdou.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.model.WsxNotification;

public class WsxHelpDetail extends BaseActivity {

    TextView consultTipView;

    WebView webView;
    private String url;
    private String extraText = "";

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        consultTipView = (TextView) findViewById(R.id.tv_consult_notify);
        consultTipView.setOnClickListener(new ConsultTipClickListener(this));

        webView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the WebView blocks mixed content by default; compatibility mode
            // lets some of it load.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.addJavascriptInterface(this, "myObject"); // 添加js监听
        webView.loadUrl(ApiUrls.helpPageUrl);
        webView.setWebViewClient(new HelpDetailWebClient(this));
    }

    /**
     * Hidden when no user is logged in or the count is zero or less; otherwise shows the count.
     */
    final void updateConsultTip() {
        int num = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getUser() == null) {
            consultTipView.setVisibility(View.GONE);
        } else {
            if (num > 0) {
                consultTipView.setText("用户向您发起" + num + "条咨询，查看详情>>");
                consultTipView.setVisibility(View.VISIBLE);
            } else {
                consultTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_detail);
        eventBus.register(this);
        setTitle(R.string.activity_title_help_center);
        url = getIntent().getStringExtra("string_data");

        initViews();
        updateConsultTip();
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only BACK with web history is handled here; any other key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onLeftIconClicked() {
        // The title bar icon does the same as the back key, but when there is no history it
        // finishes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void onEvent(WsxNotification event) {
        runOnUiThread(new DetailNotificationRunnable(this, event));
    }

    /**
     * 同站链接在本页打开，其他链接交给外部浏览器
     */
    static class HelpDetailWebClient extends WebViewClient {
        private final WsxHelpDetail activity;

        HelpDetailWebClient(WsxHelpDetail activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            // Hosts are compared case-insensitively. A URL with no host, as in a mailto: link, is
            // treated as an outside link.
            if (host != null && host.equalsIgnoreCase(Uri.parse(ApiUrls.helpPageUrl).getHost())) {
                view.loadUrl(url);
                return true;
            }
            try {
                // When no app can handle the link, it is dropped quietly. Both paths return true,
                // so the WebView never loads an outside link itself.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app can open this link
            }
            return true;
        }
    }

    /**
     * 9：咨询数变了
     */
    static class DetailNotificationRunnable implements Runnable {
        private final WsxHelpDetail activity;
        private final WsxNotification event;

        DetailNotificationRunnable(WsxHelpDetail activity, WsxNotification event) {
            this.activity = activity;
            this.event = event;
        }

        @Override
        public void run() {
            // Any other event type is ignored.
            if (event.getType() == WsxNotification.UNCONSUME_MUSICIAN_ORDER_COUNT) {
                activity.updateConsultTip();
            }
        }
    }
}
