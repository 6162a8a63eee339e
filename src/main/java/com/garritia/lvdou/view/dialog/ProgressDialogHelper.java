/*
 * Wraps a plain Dialog that shows a progress bar, a percentage label, a message view and a cancel
 * button. Back and outside touches cannot close the dialog, so it closes only through dismiss().
 * The cancel button does not close it either; it only calls CancelListener, and the caller decides
 * what to do. Typical order is: construct with an Activity, set the listener, show(), call
 * setProgress repeatedly, then dismiss().
 */
package com.garritia.lvdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.lvdou.R;

public class ProgressDialogHelper {
	Dialog dialog = null;
	private ProgressBar progressBar;
	private TextView percentText;
	private TextView messageText;

	public interface CancelListener {
		/** 取消 */
		public void onCancel();
	}

	CancelListener listener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Activity对象
	 * 
	 */
	public ProgressDialogHelper(Activity context) {
		createDialog(context);
	}

	private void createDialog(Activity context) {
		dialog = new Dialog(context, R.style.ProgressDialogStyle);
		dialog.setContentView(R.layout.dialog_progress);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		percentText = (TextView) dialog.findViewById(R.id.progress_percent_text);
		messageText = (TextView) dialog.findViewById(R.id.progress_message_text);
		Button cancelButton = (Button) dialog.findViewById(R.id.progress_cancel_button);
		cancelButton.setOnClickListener(cancelClickListener);
	}

	View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.progress_cancel_button:
					// The listener is called directly, so setCancelListener must run before the
					// button can be pressed.
					listener.onCancel();
			}
		}
	};

	public void show() {
		if (dialog != null)
			dialog.show();
	}

	public void setProgress(final int progress) {
		if (progressBar != null)
			progressBar.setProgress(progress);
		// The label shows the raw value with a percent sign. For example, 42 shows "42%", whatever
		// range the bar uses.
		percentText.setText(progress + "%");
	}

	public void setCancelListener(CancelListener listener) {
		this.listener = listener;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Exposes the message view so callers can set their own text on it.
	 */
	public TextView getMessageView() {
		return messageText;
	}

}
