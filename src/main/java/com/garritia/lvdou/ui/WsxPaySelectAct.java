/*
 * Shows three payment options and, when the pay button is pressed, passes the chosen option to
 * WsxPayConfirmAct. onCreate inflates the layout and points each option row, its check icon and
 * the pay button at onClick. It then copies payAccount and exchangeRate from the launching intent.
 * onClick keeps payType and the three check icons in step, and the pay branch forwards payType,
 * payAccount and exchangeRate as extras. The activity is on the event bus from onCreate to
 * onDestroy and finishes itself when a WsxNotification of type 10 arrives.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.util.ShareUtils;

public class WsxPaySelectAct extends BaseActivity implements View.OnClickListener {
    private final int defaultPayType = 1;
    /**
     * Starts at 2, so pressing pay before touching any option forwards payType 2.
     */
    private int payType = 2;
    private String payAccount = "0";
    /**
     * Filled from the intent with a default of 0; the pay button does nothing while this is 0 or
     * negative.
     */
    private int exchangeRate = 0;
    private int pendingCount = 0;
    private LinearLayout bottomLayout;
    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private RelativeLayout option3Layout;
    private ImageView option1Icon;
    private ImageView option1Check;
    private ImageView option2Icon;
    private ImageView option2Check;
    private ImageView option3Icon;
    private ImageView option3Check;
    private ActionProcessButton payButton;

    private TextView accountTitleText;
    private TextView accountText;


    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    private void initViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        accountTitleText = (TextView) findViewById(R.id.account_title_text);
        accountText = (TextView) findViewById(R.id.account_text);

        option1Layout = (RelativeLayout) findViewById(R.id.option1_layout);
        option2Layout = (RelativeLayout) findViewById(R.id.option2_layout);
        option3Layout = (RelativeLayout) findViewById(R.id.option3_layout);

        option1Icon = (ImageView) findViewById(R.id.option1_icon);
        option2Icon = (ImageView) findViewById(R.id.option2_icon);
        option3Icon = (ImageView) findViewById(R.id.option3_icon);

        option1Check = (ImageView) findViewById(R.id.option1_check);
        option2Check = (ImageView) findViewById(R.id.option2_check);
        option3Check = (ImageView) findViewById(R.id.option3_check);

        payButton = (ActionProcessButton) findViewById(R.id.pay_button);

        // The bottom layout is hidden here, and nothing in this class shows it again.
        bottomLayout.setVisibility(View.GONE);

        // A row and its check icon share one onClick case, so tapping either one selects that
        // option.
        option1Layout.setOnClickListener(this);
        option2Layout.setOnClickListener(this);
        option3Layout.setOnClickListener(this);

        option1Check.setOnClickListener(this);
        option2Check.setOnClickListener(this);
        option3Check.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    private void initData() {
        // Must run after initViews, because the value is written straight into accountText. A
        // missing extra gives null here.
        payAccount = getIntent().getStringExtra("payAccount");
        exchangeRate = getIntent().getIntExtra("exchangeRate", 0);

        accountText.setText(payAccount);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each option case sets payType to 1, 2 or 3 and swaps the icons so that only the chosen
        // row shows checked_icon.
        switch (v.getId()) {
            case R.id.option1_layout:
            case R.id.option1_check:
                payType = 1;
                option1Check.setImageResource(R.drawable.checked_icon);
                option2Check.setImageResource(R.drawable.unchecked_icon);
                option3Check.setImageResource(R.drawable.unchecked_icon);
                break;
            case R.id.option2_layout:
            case R.id.option2_check:
                payType = 2;
                option1Check.setImageResource(R.drawable.unchecked_icon);
                option2Check.setImageResource(R.drawable.checked_icon);
                option3Check.setImageResource(R.drawable.unchecked_icon);
                break;
            case R.id.option3_layout:
            case R.id.option3_check:
                payType = 3;
                option1Check.setImageResource(R.drawable.unchecked_icon);
                option2Check.setImageResource(R.drawable.unchecked_icon);
                option3Check.setImageResource(R.drawable.checked_icon);
                break;
            case R.id.pay_button:
                // && binds tighter than ||, so this reads as (payType 2 and
                // ShareUtils.isWeChatInstalled false), or exchangeRate <= 0, or a fast double
                // click, and any one of these stops the launch. Example: payType 1 with
                // exchangeRate 5 and a single tap passes; payType 2 with isWeChatInstalled false
                // stops whatever the rate.
                if (payType == 2 && !ShareUtils.isWeChatInstalled(this) || exchangeRate <= 0
                        || ClickUtil.isFastDoubleClick(this)) {
                    break;
                }
                Intent payIntent = new Intent(this, WsxPayConfirmAct.class);
                payIntent.putExtra("payType", payType);
                payIntent.putExtra("payAccount", payAccount);
                payIntent.putExtra("exchangeRate", exchangeRate);
                // Request code 1; onActivityResult only calls the superclass, so no result from
                // the confirm screen is handled here.
                startActivityForResult(payIntent, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_pay);
        setTitle(R.string.pay_go);
        initViews();
        initData();
        eventBus.register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void closeSelf() {
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * The event bus calls this for every posted WsxNotification; only type 10 closes the screen,
     * and other types are ignored.
     */
    public void onEvent(WsxNotification notification) {
        if (notification.getType() == 10) {
            closeSelf();
        }
    }
}
