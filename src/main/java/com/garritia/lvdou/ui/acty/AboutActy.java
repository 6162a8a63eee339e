/*
 * Shows the app version and four settings rows: three rows open web pages in web view activities,
 * and the update row starts a version check. The new-version marker on the update row is read from
 * the application object when the screen is created. It is read again whenever an event of type 25
 * arrives on the event bus. The activity joins the bus in onCreate and leaves it in onDestroy.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.webview.WebViewDialogActy;
import com.garritia.lvdou.ui.acty.webview.WebViewTitleActy;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

/**
 * 关于
 */
public class AboutActy extends BaseActivity implements UserSettingItem_Setting.UserSettingSettingClickListener, View.OnClickListener {
    private TextView versionText;
    private UserSettingItem_Setting aboutItem;      //关于
    private UserSettingItem_Setting agreementItem;      //用户服务协议
    private UserSettingItem_Setting privacyItem;    //隐私政策
    private UserSettingItem_Setting updateItem;     //更新


    /**
     * Must run after setContentView, because every lookup here searches the inflated layout; the
     * later setup steps use the views stored here.
     */
    private void initView() {
        initTitleBar(R.id.title_rootView, R.drawable.btn_back_selector, 0, R.string.about);

        versionText = (TextView) findViewById(R.id.setting_version);

        agreementItem = (UserSettingItem_Setting) findViewById(R.id.aboutus_item_agreement);
        aboutItem = (UserSettingItem_Setting) findViewById(R.id.aboutus_item_about);
        privacyItem = (UserSettingItem_Setting) findViewById(R.id.aboutus_item_privacy);

        updateItem = (UserSettingItem_Setting) findViewById(R.id.aboutus_item_update);
    }

    /**
     * Depends on initView having set updateItem and versionText, so it must not be called before
     * it.
     */
    private void initData() {
        refreshUpdateStatus();

        versionText.setText(AppUtils.getVersionName(this));
    }

    /**
     * All four rows share this activity as their listener, and onItemClick tells them apart by the
     * resource id it receives.
     */
    private void bindClickListeners() {
        agreementItem.setUserInfoItemClickListener(this);
        aboutItem.setUserInfoItemClickListener(this);
        privacyItem.setUserInfoItemClickListener(this);

        updateItem.setUserInfoItemClickListener(this);
    }

    /**
     * 刷新升级的状态
     */
    private void refreshUpdateStatus() {
        //判断是否有新版本
        updateItem.setNewVersion(BaseApplication.getInstance().hasNewVersion());
    }

    @Override
    public void onItemClick(int resId) {
        Intent intent;
        if (resId == R.id.aboutus_item_agreement) {
            intent = new Intent(this, WebViewTitleActy.class);
            intent.putExtra("url", ApiUrls.AGREEMENT_URL);
            startActivity(intent);
        } else if (resId == R.id.aboutus_item_about) {
            intent = new Intent(this, WebViewTitleActy.class);
            intent.putExtra("url", ApiUrls.ABOUT_URL);
            startActivity(intent);
        } else if (resId == R.id.aboutus_item_privacy) {
            intent = new Intent(this, WebViewDialogActy.class);
            // With no network the privacy page comes from a bundled asset, so it can still be read
            // offline; otherwise the remote PRIVACY_URL is opened.
            if (!NetworkUtils.isConnected(this)) {
                intent.putExtra("url", "file:///android_asset/privacypolicy.html");
            } else {
                intent.putExtra("url", ApiUrls.PRIVACY_URL);
            }
            startActivity(intent);
        } else if (resId == R.id.aboutus_item_update) {//检查新版本
            AppActions.checkVersion(this, true);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only the title bar back image is handled here; any other view id is ignored.
        if (viewId == R.id.view_title_back_img) {
            finishActivityWithOk();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the views exist lets events reach onEvent from the start, and the
        // unregister in onDestroy pairs with this call.
        eventBus.register(this);
        setContentView(R.layout.acty_about);
        initView();
        // Order matters: initView fills the fields that initData and bindClickListeners then
        // dereference.
        initData();

        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to this activity once it is
        // destroyed.
        eventBus.unregister(this);
        super.onDestroy();
    }

    public void onEvent(final EventMessage event) {
        // The thread that delivers the event is not fixed here, so the row update is posted to the
        // UI thread, where views may be touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 25) { //判断应用是否有更新
                    refreshUpdateStatus();
                }
            }
        });
    }
}
