/*
 * Shows a modal dialog for typing an amount, with a hint built from the caller's tip text, and
 * passes the trimmed input to a confirm callback. The constructor inflates the layout; initViews
 * then limits the input to nine characters, and bindListeners sends both buttons to onClick.
 * onClick checks the input, runs the matching callback, dismisses the dialog and hides the soft
 * keyboard. show() clears the previous entry each time the dialog opens, and showKeyboardDelayed
 * can be called afterwards to raise the keyboard.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dd.processbutton.iml.ActionProcessButton;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.utils.KeyBoardUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AmountInputDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View rootView;

    private EditText inputField;
    private ActionProcessButton confirmButton;
    private View cancelButton;

    /**
     * Both callbacks are set after construction and may stay null; each setter replaces the
     * earlier one.
     */
    private ConfirmCallback confirmCallback;
    private CancelCallback cancelCallback;

    public AmountInputDialog(Context context, String tip) {
        super(context, R.style.DialogStyleV2);
        this.context = context;
        getWindow().setWindowAnimations(R.style.DialogStyleV3);

        rootView = View.inflate(getContext(), R.layout.dialog_amount_input, null);
        setContentView(rootView);

        initViews(tip);
        bindListeners();
    }

    private void initViews(String tip) {
        inputField = (EditText) rootView.findViewById(R.id.input_amount);
        confirmButton = (ActionProcessButton) rootView.findViewById(R.id.confirm_amount);
        cancelButton = rootView.findViewById(R.id.cancel_input_amount);

        // For a tip of X the hint reads 输入X金额. The span covers the whole string, so the hint
        // renders at 15dp whatever the field's text size is.
        SpannableString text = new SpannableString("输入" + tip + "金额");
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(15, true);
        text.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputField.setHint(new SpannedString(text));
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the entry to at most nine characters. Typing a tenth makes the length 10,
                // so the character at index 9 is deleted and a toast is shown. The deletion
                // changes the text, which re-enters this method with length 9, and nothing more
                // happens.
                if (editable.toString().length() > 9) {
                    editable.delete(editable.toString().length() - 1, editable.toString().length());
                    ToastUtils.showToastDirect(context, "悬赏金额不能大于9位");
                }
            }
        });
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void hideKeyboard() {
        KeyBoardUtils.hideKeyBoard(context, inputField);
    }

    public void setCancelCallback(CancelCallback callback) {
        cancelCallback = callback;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        confirmCallback = callback;
    }

    /**
     * Raises the soft keyboard for the input field after 300 ms. The task runs on the Timer's own
     * background thread, and cancelling inside run ends that thread after this single task.
     */
    public void showKeyboardDelayed() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) inputField.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(inputField, 0);
            }
        }, 300);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_amount) {
            // Both checks and the callback use the trimmed text.
            String input = inputField.getText().toString().trim();
            // Empty and zero input return early, so the dialog stays open and the keyboard is left
            // as it is.
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showToastSafely(context, "请输入您想要充值的金额", 300);
                return;
            } else if (input.trim().equals("0")) {
                ToastUtils.showToastSafely(context, "输入金额不能为0", 300);
                return;
            } else {
                // With no confirm callback the dialog stays open, but the keyboard is still
                // hidden below.
                if (confirmCallback != null) {
                    confirmCallback.onConfirm(input);
                    dismiss();
                }
            }
        } else if (view.getId() == R.id.cancel_input_amount) {
            // Cancel always dismisses the dialog; the callback is optional and runs first.
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
            dismiss();
        } else {
            // Other views return before the keyboard is hidden.
            return;
        }
        // 关闭键盘
        hideKeyboard();
    }

    /**
     * Receives trimmed, non-empty text that is not exactly "0" and has at most nine characters;
     * the dialog is dismissed right after onConfirm returns.
     */
    public interface ConfirmCallback {
        void onConfirm(String amount);
    }

    public interface CancelCallback {
        void onCancel();
    }

    @Override
    public void show() {
        // Clearing after super.show means each reopening of a reused dialog starts with an empty
        // field, so an earlier entry is not shown again.
        super.show();
        if (inputField != null) {
            inputField.setText("");
        }
    }
}
