/*
 * About screen showing the app version, links to the user agreement and privacy policy, and a hint
 * about pending consultations. onCreate calls findViews before setVersionText, setListeners and
 * updateConsultHint because they all use the views it looks up. While the activity lives it is
 * registered on the event bus, and a WsxNotification of type 9 reruns updateConsultHint on the UI
 * thread through ConsultRefreshRunnable. Tapping the hint opens WsxNotificationAct and hides the
 * hint.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.AppUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.ui.view.UserInfoItemClickListener;
import com.garritia.lvdou.ui.view.UserSettingItem_Setting;

public class WsxAboutAct extends BaseActivity implements
		View.OnClickListener, UserInfoItemClickListener {

	private TextView versionTextView;
	private UserSettingItem_Setting userAgreementItem, privacyPolicyItem,
			feedbackItem;
	private TextView consultHintView;

	@Override
	protected void OnRightIconClicked(MenuItem mi) {

	}

	private void setListeners() {
		userAgreementItem.setUserInfoItemClickListener(this);
		privacyPolicyItem.setUserInfoItemClickListener(this);
		feedbackItem.setUserInfoItemClickListener(this);
		consultHintView.setOnClickListener(this);
	}

	private void setVersionText() {
		versionTextView.setText(AppUtil.getVersionName(this));
	}

	private void findViews() {
		versionTextView = (TextView) findViewById(R.id.tv_version);
		userAgreementItem = (UserSettingItem_Setting) findViewById(R.id.item_user_agreement);
		privacyPolicyItem = (UserSettingItem_Setting) findViewById(R.id.item_privacy_policy);
		feedbackItem = (UserSettingItem_Setting) findViewById(R.id.item_feedback);
		consultHintView = (TextView) findViewById(R.id.tv_consult_hint);

	}

	/**
	 * Shows the hint only when a user is logged in and the count is above zero, e.g. a count of 3
	 * puts 3 into the text; no user, or a count of zero or below, hides it. Called from onCreate
	 * and, after type-9 events, from ConsultRefreshRunnable on the UI thread.
	 */
	final void updateConsultHint() {
		int count = UserManager.getInstance().getConsultCount();
		if (UserManager.getInstance().getUser() == null) {
			consultHintView.setVisibility(View.GONE);
		} else if (count > 0) {
			consultHintView.setText("用户向您发起" + count + "条咨询，查看详情>>");
			consultHintView.setVisibility(View.VISIBLE);
		} else {
			consultHintView.setVisibility(View.GONE);
		}
	}

	/**
	 * 个人信息点击事件
	 * 
	 * @param key
	 */
	@Override
	public void onUserSettingItemClick(int key) {
		// key is the clicked item's view id; ids other than these two do nothing here.
		if (key == R.id.item_user_agreement) {
			Intent intent = new Intent(WsxAboutAct.this, WsxWebView.class);
			intent.putExtra("url", ApiUrls.userAgreement);
			intent.putExtra("title", getString(R.string.user_agreement));
			startActivity(intent);
		} else if (key == R.id.item_privacy_policy) {
			Intent intent = new Intent(WsxAboutAct.this, WsxWebView.class);
			intent.putExtra("url", ApiUrls.privacyPolicy);
			intent.putExtra("title", getString(R.string.about_privacy_policy));
			startActivity(intent);
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the activity's whole lifetime and unregistered in onDestroy, so onEvent
		// stops arriving once the screen is destroyed.
		eventBus.register(this);
		setContentView(R.layout.wsx_activity_about);
		setTitle(R.string.about_us);
		findViews();
		setVersionText();
		setListeners();

        updateConsultHint();
	}
	
	@Override
	protected void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	public void onEvent(WsxNotification notification) {
		if (notification.getType() == 9) {
			// runOnUiThread runs the refresh on the UI thread whichever thread delivers the event,
			// which the view update requires.
			runOnUiThread(new ConsultRefreshRunnable(this));
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.tv_consult_hint:
			startActivityWithData(WsxNotificationAct.class, "goToConsult");
			// The hint is hidden right away; it reappears only through updateConsultHint.
			consultHintView.setVisibility(View.GONE);
		}
	}

	static class ConsultRefreshRunnable implements Runnable {
		private final WsxAboutAct activity;

		ConsultRefreshRunnable(WsxAboutAct activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.updateConsultHint();
		}
	}
}
