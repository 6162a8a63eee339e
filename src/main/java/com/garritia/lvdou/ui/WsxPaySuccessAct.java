/*
 * Shows the account passed in the payAccount extra and closes when its one button is pressed.
 * onCreate sets the layout and title, initViews looks up the views and reads the extra, and
 * initData then writes the extra into the text view.
 */
package com.garritia.lvdou.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.R;

public class WsxPaySuccessAct extends BaseActivity implements View.OnClickListener {
    private TextView payAccountText;
    private ActionProcessButton confirmButton;
    private String payAccount = "0";

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    private void initViews() {
        payAccountText = (TextView) findViewById(R.id.account_text);
        confirmButton = (ActionProcessButton) findViewById(R.id.pay_button);

        payAccount = getIntent().getStringExtra("payAccount");

        confirmButton.setOnClickListener(this);
    }

    private void initData() {
        // String concatenation turns a missing extra, which is null, into the text "null" rather
        // than passing null to setText.
        payAccountText.setText(payAccount + "");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The pay button is the only view registered, and here it just finishes the screen.
        if (v.getId() == R.id.pay_button) {
            finishActivity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_pay_success);
        setTitle(R.string.pay_success);
        initViews();
        initData();
    }
}
