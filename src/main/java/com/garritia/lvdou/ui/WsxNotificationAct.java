package com.garritia.lvdou.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseFrameActy;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.dialog.SortDialog;
import com.garritia.lvdou.ui.fragment.ConsultFragment;
import com.garritia.lvdou.ui.fragment.NotificationFragment;

public class WsxNotificationAct extends BaseFrameActy implements View.OnClickListener{

    private ImageView backButton,moreButton;
    private LinearLayout notificationTab,consultTab;
    private TextView notificationBadge,notificationLabel,consultBadge,consultLabel;
    private View notificationIndicator,consultIndicator;
    public NotificationManager notificationManager;
    public NotificationFragment notificationFragment;
    public ConsultFragment consultFragment;
    private SortDialog sortDialog;
    private TextView consultBanner;

    private int currentTab = 1;
    private Fragment currentFragment;
    private boolean destroyed = false; //页面是否已经被销毁
    private int savedNotificationCount = 0;
    private int savedConsultCount = 0;

    private boolean restricted = false;

    private void updateNotificationBadge(int count) {
        if (count > 99) {
            notificationBadge.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            notificationBadge.setVisibility(View.VISIBLE);
        } else {
            notificationBadge.setVisibility(View.GONE);
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, fragment).commit();
        currentFragment = fragment;
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
    private void updateConsultBadge(int count) {
        if (count > 99) {
            consultBadge.setVisibility(View.VISIBLE);
        } else if (count > 0) {
            consultBadge.setVisibility(View.VISIBLE);
        } else {
            consultBadge.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back);
        moreButton = (ImageView) findViewById(R.id.more);
        notificationTab = (LinearLayout) findViewById(R.id.notification_tab);
        notificationBadge = (TextView) findViewById(R.id.notification_badge);
        notificationLabel = (TextView) findViewById(R.id.notification_label);
        notificationIndicator = findViewById(R.id.notification_indicator);
        consultTab = (LinearLayout) findViewById(R.id.consult_tab);
        consultBadge = (TextView) findViewById(R.id.consult_badge);
        consultLabel = (TextView) findViewById(R.id.consult_label);
        consultIndicator = findViewById(R.id.consult_indicator);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        notificationTab.setOnClickListener(this);
        consultTab.setOnClickListener(this);
        consultBanner = (TextView) findViewById(R.id.consult_banner);
        consultBanner.setOnClickListener(this);
    }

    //刷新咨询对话框信息
    final void updateConsultBanner(){
        int now = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getUser() == null) {
            consultBanner.setVisibility(View.GONE);
        } else {
            if(now > 0){
                consultBanner.setText("用户向您发起"+now+"条咨询，查看详情>>");
                consultBanner.setVisibility(View.VISIBLE);
            }else{
                consultBanner.setVisibility(View.GONE);
            }
        }
    }

    private void selectNotificationTab() {
        currentTab = 1;
        UserManager.getInstance().setNotificationCount(0);
        savedNotificationCount = 0;
        updateNotificationBadge(0);
        notificationLabel.setTextColor(Color.parseColor("#ffffff"));
        consultLabel.setTextColor(Color.parseColor("#88ffffff"));
        notificationLabel.setTextSize(20);
        consultLabel.setTextSize(18);
        if (restricted) {
            consultTab.setVisibility(View.GONE);
            notificationIndicator.setVisibility(View.GONE);
        } else {
            notificationIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
            notificationIndicator.setVisibility(View.VISIBLE);
        }
        consultIndicator.setBackgroundColor(Color.parseColor("#00000000"));
        consultIndicator.setVisibility(View.INVISIBLE);
        showFragment(getNotificationFragment());
    }

    private void selectConsultTab() {
        if (consultBanner.getVisibility() == View.VISIBLE) {
            consultBanner.setVisibility(View.GONE);
        }
        currentTab = 2;
        UserManager.getInstance().setConsultCount(0);
        savedConsultCount = 0;
        updateConsultBadge(0);
        notificationLabel.setTextColor(Color.parseColor("#88ffffff"));
        consultLabel.setTextColor(Color.parseColor("#ffffff"));
        notificationLabel.setTextSize(18);
        consultLabel.setTextSize(20);
        notificationIndicator.setBackgroundColor(Color.parseColor("#000000"));
        consultIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        notificationIndicator.setVisibility(View.INVISIBLE);
        consultIndicator.setVisibility(View.VISIBLE);
        showFragment(getConsultFragment());
    }

    private NotificationFragment getNotificationFragment() {
        if (notificationFragment == null) {
            notificationFragment = new NotificationFragment();
        }
        return notificationFragment;
    }

    private ConsultFragment getConsultFragment() {
        if (consultFragment == null) {
            consultFragment = new ConsultFragment();
        }
        return consultFragment;
    }

    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }

    /**
     * 将选择结果交给当前分类对应的列表
     */
    public void updateBadge(int type, int count) {
        switch (type) {
            case 1:
                notificationFragment.update(count);
                break;
            case 2:
                consultFragment.update(count);
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (ClickUtil.isFastDoubleClick(WsxNotificationAct.this)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.notification_tab:
                currentTab = 1;
                selectNotificationTab();
                break;
            case R.id.consult_tab:
                currentTab = 2;
                selectConsultTab();
                break;
            case R.id.more:
                if (!isFinishing()) {
                    if (sortDialog != null && sortDialog.isShowing()) {
                        sortDialog.dismiss();
                    }
                    sortDialog = new SortDialog(WsxNotificationAct.this,currentTab);
                    sortDialog.show();
                }
                break;
            case R.id.consult_banner://去咨询列表界面
                startActivityWithData(WsxNotificationAct.class, "goToConsult");
                consultBanner.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_notification);
        eventBus.register(this);
        initNotificationManager();
        initViews();
        if ((UserManager.getInstance().getUser() != null) && (UserManager.getInstance().getUser().getVerifiedStatus() != 2)) {
            restricted = true;
            selectNotificationTab();
            savedConsultCount = UserManager.getInstance().getConsultCount();
            updateConsultBadge(savedConsultCount);
            cancelAllNotifications();
        } else if (getIntent()==null || TextUtils.isEmpty(getIntentData())) {
            selectNotificationTab();
            savedConsultCount = UserManager.getInstance().getConsultCount();
            updateConsultBadge(savedConsultCount);
            cancelAllNotifications();
        } else {
            selectConsultTab();
            savedNotificationCount = UserManager.getInstance().getNotificationCount();
            updateNotificationBadge(savedNotificationCount);
            cancelAllNotifications();
        }
        updateConsultBanner();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        cancelAllNotifications();
        //destroy期间需要对badge计数进行恢复处理
        if (currentFragment == notificationFragment) {
            UserManager.getInstance().setNotificationCount(0);
            UserManager.getInstance().setConsultCount(savedConsultCount);
        } else {
            UserManager.getInstance().setNotificationCount(savedNotificationCount);
            UserManager.getInstance().setConsultCount(0);
        }
        super.onDestroy();
        eventBus.unregister(this);
    }

    public void onEvent(WsxNotification notification) {
        if (destroyed) return;
        if (notification.getType() == 9) {
            if (currentFragment != consultFragment) {
                savedConsultCount = UserManager.getInstance().getConsultCount();
                updateConsultBadge(savedConsultCount);
            } else {
                if (UserManager.getInstance().getConsultCount() != 0) {
                    UserManager.getInstance().setConsultCount(0);
                }
                savedConsultCount = 0;
            }
            runOnUiThread(new BadgeRefreshTask(this));
        } else if (notification.getType() == 8) {
            if (currentFragment != notificationFragment) {
                savedNotificationCount = UserManager.getInstance().getNotificationCount();
                updateNotificationBadge(UserManager.getInstance().getNotificationCount());
            } else {
                if (UserManager.getInstance().getNotificationCount() != 0) {
                    UserManager.getInstance().setNotificationCount(0);
                }
                savedNotificationCount = 0;
            }
        }
    }

    static class BadgeRefreshTask implements Runnable {
        private final WsxNotificationAct activity;

        BadgeRefreshTask(WsxNotificationAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.updateConsultBanner();
        }
    }
}
