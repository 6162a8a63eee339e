/*
 * A centred dialog where the user types a whole-number amount, checked against bounds taken from
 * the User passed in. Confirm validates the trimmed text: it must be non-empty, not below
 * minAmount, and not above maxAmount, or not above 1,000,000 when maxAmount is 0. The text then
 * goes to OnAmountConfirmListener as a string. show() clears the field on every showing.
 * showKeyboard requests the soft keyboard after a short delay, and hideKeyboard hides it.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.utils.KeyBoardUtils;

import java.util.Timer;
import java.util.TimerTask;

public class InputAmountDialog extends Dialog implements View.OnClickListener {
	private TextView confirmButton;
	private TextView cancelButton;
	private EditText amountInput;
	private View rootView;
	private OnAmountConfirmListener listener;
	private int maxAmount;
	private Context context;
	private int minAmount = 1;

	public InputAmountDialog(Context context, User user) {
		super(context, R.style.CenterDialogStyle);
		this.context = context;
		getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
		rootView = View.inflate(getContext(), R.layout.dialog_input_amount, null);
		setContentView(rootView);
		// Both bill prices are divided by 100 with integer division. For example, 150050 gives
		// 1500 and 50 gives 0. A minimum of 0 is then raised to 1.
		maxAmount = user.getMaxBillPrice() / 100;
		minAmount = user.getMinBillPrice() / 100;
		if (minAmount == 0) {
			minAmount = 1;
		}
		bindViews();
		bindListeners();
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	private void bindViews() {
		amountInput = (EditText) rootView.findViewById(R.id.amount);
		confirmButton = (TextView) rootView.findViewById(R.id.confirm);
		cancelButton = (TextView) rootView.findViewById(R.id.cancel);
		// The hint states the minimum amount, with a 15 dip size span over the whole text. The
		// span is wrapped in a SpannedString before being set.
		SpannableString span = new SpannableString("请输入不低于" + minAmount + "元的金额");
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
		span.setSpan(sizeSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		amountInput.setHint(new SpannedString(span));
	}

	public void hideKeyboard() {
		KeyBoardUtils.hideKeyBoard(context, amountInput);
	}

	public void setListener(OnAmountConfirmListener listener) {
		this.listener = listener;
	}

	public void showKeyboard() {
		// The task runs on the Timer's own thread 300 ms after the call. It cancels the timer
		// first, so the timer's thread ends after this single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				InputMethodManager inputManager = (InputMethodManager) amountInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(amountInput, 0);
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.confirm) {
			String amount = amountInput.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				ToastUtils.showToastSafely(context, "请输入您的收费标准", 300);
				return;
			}
			// Text that is not an integer, or that falls outside int range, makes parseInt throw
			// NumberFormatException, which is not caught here.
			if (Integer.parseInt(amount) < minAmount) {
				ToastUtils.showToastSafely(context, "输入金额不能低于" + minAmount + "元", 300);
				return;
			}

			if (!TextUtils.isEmpty(amount)) {
				// A maxAmount of 0 falls back to a fixed cap. For example, an entry of 2000000 is
				// rejected, while 1000000 passes.
				if (maxAmount != 0) {
					if (Integer.parseInt(amount) > maxAmount) {
						ToastUtils.showToastSafely(context, "输入金额不能大于" + maxAmount + "元", 300);
						return;
					}
				} else {
					if (Integer.parseInt(amount) > 1000000) {
						ToastUtils.showToastSafely(context, "输入金额不能大于" + 1000000 + "元", 300);
						return;
					}
				}
			}
			// With no current user, the method returns without notifying, dismissing or hiding
			// the keyboard.
			if (SessionManager.getInstance().getUser() == null) {
				return;
			}
			// The dialog only dismisses when a listener is set, but the keyboard is hidden either
			// way.
			if (listener != null) {
				listener.onConfirm(amount);
				dismiss();
			}
			hideKeyboard();
		} else if (v.getId() == R.id.cancel) {
			// Cancel dismisses and hides the keyboard without calling the listener.
			dismiss();
			hideKeyboard();
		}
	}

	@Override
	public void show() {
		super.show();
		if (amountInput != null) {
			// Clearing on each show means an amount typed earlier is never carried into the next
			// showing.
			amountInput.setText("");
		}
	}

	public static interface OnAmountConfirmListener {
		public void onConfirm(String amount);
	}
}
