/*
 * A bottom sheet that offers two options and a cancel button. Picking an option passes 0 or 1 to
 * the ChoiceListener, and every handled click then starts an animated dismissal. The constructor
 * loads both animations before inflating the views. show() plays the slide-in animation. dismiss()
 * plays the slide-out animation and calls the real dismiss only when it ends. setChoiceListener
 * must be called before an option can be tapped, because onClick calls the listener directly.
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
import android.widget.LinearLayout;

import com.garritia.baseframe.utils.AndroidUtil;
import com.garritia.lvdou.R;

public class ChoiceDialog extends Dialog implements View.OnClickListener {
	private Context context;
	public ChoiceListener listener;
	private LinearLayout firstOption;
	private LinearLayout secondOption;
	private View rootView;
	private Button cancelButton;
	private Animation showAnim;
	private Animation dismissAnim;

	public ChoiceDialog(Context context) {
		super(context, R.style.BottomDialogStyle);
		this.context = context;
		initAnimations();
		initViews();
	}

	private void initAnimations() {
		showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_in_anim);
		dismissAnim = AnimationUtils.loadAnimation(getContext(), R.anim.settingswindow_out_anim);
		setCanceledOnTouchOutside(true);
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.dialog_choice, null);
		setContentView(rootView);
		cancelButton = (Button) rootView.findViewById(R.id.choice_cancel);
		firstOption = (LinearLayout) findViewById(R.id.choice_camera);
		secondOption = (LinearLayout) findViewById(R.id.choice_from_album);

		// The context is cast to Activity, so this dialog can only be built from an Activity. The
		// window width is set to the display width, so the sheet spans the screen.
		WindowManager windowManager = ((Activity) context).getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		getWindow().setAttributes(lp);
		// A touch that reaches the root view itself starts the dismissal. Returning false leaves
		// the event to normal handling.
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		cancelButton.setOnClickListener(this);
		firstOption.setOnClickListener(this);
		secondOption.setOnClickListener(this);
	}

	public void setChoiceListener(ChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		// The dismiss animation runs first; super.dismiss() is called when it ends.
		dismissAnim.setAnimationListener(AndroidUtil.animationEndListener(new Runnable() {
			@Override
			public void run() {
				ChoiceDialog.super.dismiss();
			}
		}));
		rootView.startAnimation(dismissAnim);
	}

	@Override
	public void onClick(View v) {
		// Cancel breaks straight to dismiss() without notifying the listener. Camera maps to 0 and
		// album to 1. Any other id returns, so the dialog stays open.
		switch (v.getId()) {
			case R.id.choice_cancel:
				break;
			case R.id.choice_camera:
				listener.onSelect(0);
				break;
			case R.id.choice_from_album:
				listener.onSelect(1);
				break;
			default:
				return;
		}
		dismiss();
	}
	@Override
	public void show() {
		super.show();
		// The animation starts after super.show(), once the root view is in the shown window.
		rootView.startAnimation(showAnim);
	}

	public interface ChoiceListener {
		public void onSelect(int option);
	}

}
