/*
 * Asks for a whole-number recharge amount between limits taken from the user, and passes the
 * accepted text to a listener. The constructor derives minPrice and maxPrice from the User, then
 * builds the hint from minPrice and wires the confirm and cancel buttons. onClick checks for
 * empty, below-minimum and above-maximum amounts and requires a logged-in user. Only then does it
 * call SendPayListener.send and close. show clears the field, and showKeyboard opens the soft
 * keyboard after a delay.
 */
package com.garritia.lvdou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.garritia.lvdou.config.AccountManager;
import com.garritia.lvdou.utils.KeyBoardUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 充值dialog
 *
 */
public class RechargeMoneyDialog extends Dialog implements View.OnClickListener {
    private Context context;

    //视图控件
    private EditText edit_text;
    private TextView confirm_btn;
    private TextView cancle_btn;

    private View rootView;

    private String location = "";
    private double lon, lat;
    private SendPayListener sendPayListener;

    /**
     * A maxPrice of 0 means the user gives no maximum. onClick then applies a cap of 1000000
     * instead.
     */
    private int maxPrice;
    private int minPrice = 1;

    public RechargeMoneyDialog(Context context, User user) {
        super(context, R.style.LoginDialog);
        this.context = context;
        this.getWindow().setWindowAnimations(R.style.AnimBottom);// 设置窗口弹出动画

        rootView = View.inflate(getContext(), R.layout.recharge_money_dialog, null);
        setContentView(rootView);
        // Integer division by 100 drops the remainder. For example, a max of 250099 becomes 2500,
        // and a min of 50 becomes 0, which the next check turns into 1.
        maxPrice = (user.getMaxBillPrice())/(100);
        minPrice = user.getMinBillPrice()/(100);
        if(minPrice==0) {
            minPrice = 1;
        }
        initView();
        initListener();
    }

    private void initListener() {
        confirm_btn.setOnClickListener(this);
        cancle_btn.setOnClickListener(this);

    }

    private void initView() {
        edit_text = (EditText) rootView.findViewById(R.id.edit_text);
        confirm_btn = (TextView) rootView.findViewById(R.id.confirm_btn);
        cancle_btn = (TextView) rootView.findViewById(R.id.cancle_btn);

        // The hint shows the minimum computed in the constructor, for example 请输入不低于1元的金额 when
        // minPrice is 1.
        String allStr = "请输入不低于"+minPrice+"元的金额";
        SpannableString new_message_str = new SpannableString(allStr);
        new_message_str.setSpan(new AbsoluteSizeSpan(15, true), 0, new_message_str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
        edit_text.setHint(new SpannedString(new_message_str));

    }

    public void hideKeyBoard() {
        KeyBoardUtils.hideKeyBoard(context, edit_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                String message = edit_text.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show(context, "请输入您的收费标准", 300);
                    return;
                }
                // Example with minPrice 1 and maxPrice 0: an input of 0 is refused as below the
                // minimum, 500 passes, and 2000000 is refused by the 1000000 cap below.
                if(Integer.parseInt(message)<minPrice){
                    ToastUtils.show(context, "输入金额不能低于"+minPrice+"元", 300);
                    return;
                }

                if(!TextUtils.isEmpty(message)){
                    if(maxPrice!=0){
                        if(Integer.parseInt(message)>maxPrice){
                            ToastUtils.show(context, "输入金额不能大于"+maxPrice+"元", 300);
                            return;
                        }

                    }else{
                        if(Integer.parseInt(message)>1000000){
                            ToastUtils.show(context, "输入金额不能大于"+"1000000元", 300);
                            return;
                        }
                    }

                }

                // Without a current user the click ends here: nothing is sent, the dialog does not
                // close and the keyboard is not hidden.
                if(AccountManager.getInstance().getCurrentUser()==null)
                    return;

                // With no listener set, valid input is neither sent nor closes the dialog, though
                // the keyboard is still hidden below.
                if (sendPayListener != null) {
                    sendPayListener.send(message);
                    dismiss();
                }
                break;
            case R.id.cancle_btn:
                dismiss();
                break;
            default:
                return;
        }
        // Reached after cancel, or after confirm passes its checks. Each early return above skips
        // this, so the keyboard stays up while a toast explains the problem.
        hideKeyBoard();
    }

    public interface SendPayListener {
        public void send(String number);
    }

    public void setSendPayListener(SendPayListener sendPayListener) {
        this.sendPayListener = sendPayListener;
    }

    @Override
    public void show() {
        super.show();
        // Clears the previous amount each time the dialog is shown again.
        if (edit_text != null) {
            edit_text.setText("");
        }
    }


    public void showKeyboard() {
        // The keyboard is requested 300 ms later on the Timer's thread. Here the timer is
        // cancelled after the request rather than before it.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_text, 0);
                timer.cancel();
            }
        }, 300);
    }



}
