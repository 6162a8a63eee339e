/*
 * Click handler for a tip view: it opens WsxNotificationAct with the goToConsult extra, then hides
 * the view that was clicked.
 */
package com.garritia.lvdou.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garritia.baseframe.ui.acty.BaseActivity;

/**
 * 点咨询提示条：打开咨询列表，提示条收起
 */
class ConsultTipClickListener implements View.OnClickListener {
    private final Activity activity;

    ConsultTipClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View tip) {
        Intent intent = new Intent(activity, WsxNotificationAct.class);
        intent.putExtra(BaseActivity.STRING_DATA, "goToConsult");
        activity.startActivity(intent);
        // Hiding the view passed to onClick lets the listener work for whichever tip it is
        // attached to.
        tip.setVisibility(View.GONE);
    }
}
