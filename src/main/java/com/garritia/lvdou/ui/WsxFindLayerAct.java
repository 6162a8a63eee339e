/*
 * Shows the one-tap consult screen: a ConsultLayer is drawn over the window's decor view, together
 * with a tip that shows the number of pending consult requests. The tip is refreshed in onCreate
 * and again whenever a type-9 notification arrives on the event bus. Tapping it opens the
 * notification screen. Event-bus registration and the layer's lifetime both run from onCreate to
 * onDestroy, where the layer is hidden and then destroyed.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.view.ConsultLayer;

public class WsxFindLayerAct extends BaseActivity implements View.OnClickListener {
    private TextView consultTip;
    private ConsultLayer consultLayer;

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.consultTip:
                startActivityWithData(WsxNotificationAct.class, "goToConsult");
                consultTip.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * A missing user hides the tip; otherwise it shows when the count is above zero, e.g. 2 puts 2
     * into the tip text.
     */
    final void refreshConsultTip() {
        int consultCount = UserManager.getInstance().getConsultCount();

        if (UserManager.getInstance().getCurrentUser() == null) {
            consultTip.setVisibility(View.GONE);
        }
        else if (consultCount > 0) {
            consultTip.setText("用户向您发起" + consultCount + "条咨询，查看详情>>");
            consultTip.setVisibility(View.VISIBLE);
        }
        else {
            consultTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBus.register(this);

        setContentView(R.layout.activity_find_layer);
        setTitle("一键咨询");

        // Makes the tip area visible on this screen; the feedback screen hides its own.
        findViewById(R.id.tipLayout).setVisibility(View.VISIBLE);

        // The layer draws over the whole window's decor view and is shown immediately.
        consultLayer = new ConsultLayer(this, getWindow().getDecorView());
        consultLayer.show();

        consultTip = (TextView) findViewById(R.id.consultTip);
        consultTip.setOnClickListener(this);

        refreshConsultTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        eventBus.unregister(this);

        // The layer is hidden before it is destroyed, mirroring show() in onCreate.
        if (consultLayer != null) {
            consultLayer.hide();
            consultLayer.destroy();
        }
    }

    public void onEvent(WsxNotification notification) {
        // 9: consult list changed
        if (notification.getType() == 9) {
            // The tip's views are changed, so the refresh is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshConsultTip();
                }
            });
        }
    }
}
