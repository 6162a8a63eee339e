/*
 * Collects an amount as text in a bottom-animated dialog and hands it to a listener. The
 * constructor inflates the layout, builds the hint from the description passed in, and wires the
 * send and close buttons to onClick. A text watcher limits the input to nine characters. onClick
 * rejects empty input and a plain zero before calling SendPayListener.send and closing.
 * showKeyboard and hideKeyBoard let callers control the soft keyboard around show.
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

/**
 * 怒赏dialog
 */
public class PayNumberDialog extends Dialog implements View.OnClickListener {
    private Context context;

    //视图控件
    private EditText edit_text;
    private ActionProcessButton send;
    private View close;

    private View rootView;

    private String location = "";
    private double lon, lat;
    private SendPayListener sendPayListener;
    private SendPayDisMissListener disMissListener;

    /**
     * numDesc is placed inside the hint text, between 输入 and 金额.
     */
    public PayNumberDialog(Context context, String numDesc) {

        super(context, R.style.LoginDialog);
        this.context = context;
        this.getWindow().setWindowAnimations(R.style.AnimBottom);// 设置窗口弹出动画

        rootView = View.inflate(getContext(), R.layout.pay_dialog, null);
        setContentView(rootView);

        initView(numDesc);
        initListener();
    }

    private void initListener() {
        send.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    private void initView(String numDesc) {
        edit_text = (EditText) rootView.findViewById(R.id.edit_text);
        send = (ActionProcessButton) rootView.findViewById(R.id.btn_send);
        close = rootView.findViewById(R.id.close);

        String allStr = "输入" + numDesc + "金额";
        SpannableString new_message_str = new SpannableString(allStr);
        // The span covers the whole hint at 15 dip (the true flag), so the hint size does not
        // follow the EditText's text size.
        new_message_str.setSpan(new AbsoluteSizeSpan(15, true), 0, new_message_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        edit_text.setHint(new SpannedString(new_message_str));
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A tenth character triggers the removal of the last character, which is not
                // always the one just typed, and shows a toast. Editing the Editable here calls
                // this watcher again, so longer pasted text is trimmed one character per call
                // until nine remain.
                if (s.toString().length() > 9) {
                    s.delete(s.toString().length() - 1, s.toString().length());
                    ToastUtils.showTwo(context,"悬赏金额不能大于9位");
                }
            }
        });

    }

    public void hideKeyBoard() {
        KeyBoardUtils.hideKeyBoard(context, edit_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Leading and trailing spaces are dropped before the checks and before the text is
                // passed on.
                String message = edit_text.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(context, "请输入您想要充值的金额", 300);
                    return;
                }
                // Only the exact text 0 is rejected here.
                if (message.trim().equals("0")) {
                    ToastUtils.show(context, "输入金额不能为0", 300);
                    return;
                }
                // With no listener set, the dialog stays open, but the keyboard is still hidden
                // here.
                hideKeyBoard();
                if (sendPayListener != null) {
                    sendPayListener.send(message);
                    dismiss();
                }
                break;
            case R.id.close:
                hideKeyBoard();
                // Close notifies the dismiss listener, if one is set, before the dialog closes.
                // Unlike send, it closes whether or not a listener is set.
                if (disMissListener != null) {
                    disMissListener.sendDismiss();
                }
                dismiss();
                break;
            default:
                return;
        }
    }


    public void setSendPayListener(SendPayListener sendPayListener) {
        this.sendPayListener = sendPayListener;
    }

    public void setSendPayDisMissListener(SendPayDisMissListener sendPayDisMissListener) {
        this.disMissListener = sendPayDisMissListener;
    }


    @Override
    public void show() {
        super.show();
        if (edit_text != null) {
            // Clearing the field on each show means a reused dialog starts empty and shows its
            // hint.
            edit_text.setText("");
        }
    }


    public void showKeyboard() {
        // The soft keyboard is requested 300 ms later on the Timer's thread. Cancelling the timer
        // inside the task ends that thread after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) edit_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_text, 0);
            }
        }, 300);
    }


    public interface SendPayListener {
        public void send(String number);
    }

    public interface SendPayDisMissListener {
        public void sendDismiss();
    }
}
