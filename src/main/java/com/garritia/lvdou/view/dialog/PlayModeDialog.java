/*
 * A full-width bottom dialog offers three auto-play choices and a cancel button. Choosing a choice
 * writes a fixed label into the given settings item's text view and stores the same string through
 * BaseApplication.setPlayWay, then closes the dialog. The constructor loads the animations before
 * building the views. show plays the entrance animation after the window is shown, and dismiss
 * closes the window only after the exit animation ends.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.view.UserSettingItem_Setting;

public class PlayModeDialog extends Dialog implements View.OnClickListener {

	private TextView mobileAndWifiOption;
	private TextView wifiOnlyOption;
	private TextView disallowOption;
	private Context context;
	private UserSettingItem_Setting settingItem;
	private Button cancelButton;
	private Animation showAnimation;
	private Animation hideAnimation;
	private View rootView;

	public PlayModeDialog(Context context, UserSettingItem_Setting settingItem) {
		super(context, R.style.BottomDialogStyle);
		this.context = context;
		this.settingItem = settingItem;
		initAnimations();
		initViews();
	}

	private void initAnimations() {
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
		hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);

		setCanceledOnTouchOutside(true);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.dialog_play_mode, null);
		setContentView(rootView);
		mobileAndWifiOption = (TextView) rootView.findViewById(R.id.mobile_and_wifi);
		wifiOnlyOption = (TextView) rootView.findViewById(R.id.wifi_only);
		disallowOption = (TextView) rootView.findViewById(R.id.disallow);
		cancelButton = (Button) rootView.findViewById(R.id.cancel);

		// The context is cast to Activity to reach its window manager, so a non-Activity context
		// throws here; the dialog width is then set to the full display width.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = d.getWidth();
		getWindow().setAttributes(p);

		// This runs for touches that reach the root view itself and starts the animated dismiss.
		// Returning false leaves the event unconsumed for normal handling.
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		mobileAndWifiOption.setOnClickListener(this);
		wifiOnlyOption.setOnClickListener(this);
		disallowOption.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Cancel falls through to the dismiss below without changing anything. An unknown id
		// returns early and leaves the dialog open.
		switch (v.getId()) {
		case R.id.cancel:
			break;
		case R.id.disallow:
			// The same literal goes to the visible text and to the application, so the shown label
			// and the stored play mode stay equal.
			settingItem.getEditTextView().setText("\u4e0d\u5141\u8bb8\u81ea\u52a8\u64ad\u653e");
			BaseApplication.getInstance().setPlayWay("\u4e0d\u5141\u8bb8\u81ea\u52a8\u64ad\u653e");
			break;
		case R.id.mobile_and_wifi:
			settingItem.getEditTextView().setText("\u79fb\u52a8\u6d41\u91cf\u548cwifi");
			BaseApplication.getInstance().setPlayWay("\u79fb\u52a8\u6d41\u91cf\u548cwifi");
			break;
		case R.id.wifi_only:
			settingItem.getEditTextView().setText("\u4ec5wifi");
			BaseApplication.getInstance().setPlayWay("\u4ec5wifi");
			break;
		default:
			return;
		}
		this.dismiss();
	}

	@Override
	public void dismiss() {
		// Each call replaces the listener and restarts the exit animation. The real window dismiss
		// runs only in the animation-end callback.
		hideAnimation.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
			@Override
			public void run() {
				PlayModeDialog.super.dismiss();
			}
		}));
		rootView.startAnimation(hideAnimation);
	}

	@Override
	public void show() {
		super.show();
		// The animation starts after super.show so the root view is already attached to a visible
		// window.
		rootView.startAnimation(showAnimation);
	}

}
