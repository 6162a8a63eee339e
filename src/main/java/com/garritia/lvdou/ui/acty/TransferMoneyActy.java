/*
 * Lets the signed-in user withdraw part of their balance to an account given as an email or phone
 * number, with a holder name. onCreate binds the views, which also starts the tips request, then
 * wires the submit click and fetches the balance. The "元"-suffixed balance shown in balanceText is
 * the shared state every amount check reads. The amount is checked on each keystroke, again when
 * the field loses focus, and fully on submit. Submit then sends the request and either finishes
 * the screen or restores the button for a retry.
 */
package com.garritia.lvdou.ui.acty;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.StructuredConfigBase1;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class TransferMoneyActy extends BaseActivity {
    private TextView balanceText;
    private EditText amountInput;
    private TextView feeText;
    private EditText accountInput;
    private EditText accountNameInput;
    private TextView submitButton;
    private TextView submitProgress;
    /**
     * Read once in initView and used to push the focus-loss toasts down by half the screen height.
     */
    private int screenHeight;
    /**
     * Scratch copy of the balance text, cut at its last "." and rebuilt on every keystroke; only
     * its length is used, as a digit-count limit for the amount.
     */
    private String balance;
    private TextView tipText;

    private void initView(){
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "提现");
        loadConfig();
        balanceText = (TextView) findViewById(R.id.acty_transfer_money_balanceTxt);
        amountInput = (EditText) findViewById(R.id.acty_transfer_money_amount);
        feeText = (TextView) findViewById(R.id.acty_transfer_money_fee);
        accountInput = (EditText) findViewById(R.id.acty_transfer_money_account);
        accountNameInput = (EditText) findViewById(R.id.acty_transfer_money_account_name);
        submitButton = (TextView) findViewById(R.id.acty_transfer_money_submit);
        submitProgress = (TextView) findViewById(R.id.acty_transfer_money_submit_progress);
        tipText = (TextView) findViewById(R.id.acty_transfer_money_tips);
        // Display.getHeight is a deprecated call but still returns the pixel height used for the
        // toast offset.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The listener is detached around setText("") so that clearing the field does not
                // call afterTextChanged again.
                if(s.toString().equals("")){
                    amountInput.removeTextChangedListener(this);
                    amountInput.setText("");
                    feeText.setVisibility(View.GONE);
                    amountInput.addTextChangedListener(this);
                }else{
                    // Capping input at 9 digits keeps Integer.valueOf below the int maximum:
                    // 999,999,999 fits, while 10 digits could overflow.
                    if(s.toString().length() < 10){
                        //做判断，如果提现金额的位数大于余额位数，返回并删除最后一位
                        if(balanceText.getText().toString() == null){
                            balance = "";
                        }else {
                            balance = balanceText.getText().toString();
                        }
                        if(balance.contains(".")){
                            // Drops everything from the last "." onward. For example, "1234.56元"
                            // becomes "1234", so at most 4 amount digits are allowed.
                            balance = balance.replace(balance.substring(balance.lastIndexOf(".")), "");
                        }
                        if(s.toString().length() > balance.length()){
                            // Deleting the last character from the Editable while this listener is
                            // still attached runs afterTextChanged again on the shortened text.
                            s.delete(s.toString().length() - 1, s.toString().length());
                            ToastUtils.showToast(TransferMoneyActy.this, "提现金额不能大于总金额位数");
                            return;
                        }else{
                            amountInput.removeTextChangedListener(this);
                            // The fee label is refreshed here but kept hidden; only its text
                            // changes as the user types.
                            feeText.setVisibility(View.GONE);
                            // The fee is one tenth of the amount, using integer division. For
                            // example, 250 gives 25 and 255 gives 25.
                            feeText.setText("额外扣除¥" + (Integer.valueOf(amountInput.getText().toString()) / 10) + "服务费");
                            amountInput.addTextChangedListener(this);
                            //将光标移到文字最末端
                            amountInput.setSelection(amountInput.getText().length());

                        }
                    }else{
                        //一次提现金额不能大于9位
                        s.delete(s.toString().length() - 1, s.toString().length());
                        ToastUtils.showToast(TransferMoneyActy.this, "一次提现金额不能大于9位");
                        return;
                    }
                }
            }
        });
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //失去焦点时把末位改为0，再校验金额
                if(!hasFocus){
                    if(!TextUtils.isEmpty(amountInput.getText().toString())){
                        // Losing focus forces the last digit to 0, so "125" becomes "120". The
                        // multiple-of-10 rule that submit checks is therefore usually already met.
                        amountInput.setText(amountInput.getText().toString().substring(0, amountInput.getText().toString().length() - 1) + "0");
                        feeText.setText("额外扣除¥" + (Integer.valueOf(amountInput.getText().toString()) / 10) + "服务费");
                        amountInput.setSelection(amountInput.getText().length());
                        // An amount under 100 after rounding, such as "95" becoming "90", is
                        // rejected with a toast and the field is cleared.
                        if((Integer.valueOf(amountInput.getText().toString().replace("元", "")) < 100)){
                            Toast toast = Toast.makeText(TransferMoneyActy.this, "提现金额不能低于100元", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP, 0, screenHeight / 2);
                            toast.show();
                            amountInput.setText("");
                        }else if(!TextUtils.isEmpty(balanceText.getText().toString()) && (Integer.valueOf(amountInput.getText().toString()) > Double.valueOf(balanceText.getText().toString().replace("元", "")))){
                            Toast toast = Toast.makeText(TransferMoneyActy.this, "提现金额不能超过账户余额", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP, 0, screenHeight / 2);
                            toast.show();
                            amountInput.setText("");
                        }
                    }
                }
            }
        });
    }
    private void setListeners(){
        submitButton.setOnClickListener(TransferMoneyActy.this);
    }
    /**
     * Fetches the config entry whose program value becomes the tip text. A failed request leaves
     * the tip unchanged.
     */
    public void loadConfig(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("configType", "12");
        params.put("programValue1", "17");
        params.put("pageNum", "1");
        params.put("pageTime", "0");
        ApiRequests.postFormWithAuth(ApiUrls.STRUCTURED_CONFIG, params, new ResponseCallback<AbsResponse<StructuredConfigBase1>>() {
            @Override
            public void onResponse(AbsResponse<StructuredConfigBase1> stringAbsResponse) {
                if (stringAbsResponse != null && stringAbsResponse.isSuccess()) {
                    if (stringAbsResponse.getData() != null) {
                        StructuredConfigBase1 structuredConfigBase = stringAbsResponse.getData();
                        // The first config entry's program value holds the literal two characters
                        // backslash-n, which are turned into real line breaks before display.
                        String tipsText = structuredConfigBase.getStructuredConfigList().get(0).getProgramValue().replace("\\n", "\n");
                        tipText.setText(tipsText);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }
    public void submitTransfer(){
        HashMap<String, String> paras = new HashMap<>();
        // An empty, zero or negative balance stops submission before any input is read.
        if(TextUtils.isEmpty(balanceText.getText().toString().trim()) || Double.valueOf(balanceText.getText().toString().trim().replace("元", "")) <= 0){
            ToastUtils.showToast(this, "账户余额不足");
            return;
        }
        // An amount of "0" or an empty field goes to the "must be greater than 0" toast at the end
        // of this method.
        if(!amountInput.getText().toString().trim().equals("0") && !TextUtils.isEmpty(amountInput.getText().toString().trim())){
            if((Integer.valueOf(amountInput.getText().toString().trim())) < 100){
                ToastUtils.showToast(TransferMoneyActy.this, "提现金额不能低于100元");
                return;
            }

            String amountText = amountInput.getText().toString().trim();
            if(!TextUtils.isEmpty(amountText)){
                // Only the last character is tested. "150" passes, while "155" is rejected as not
                // a multiple of 10.
                String lastNum = amountText.substring(amountText.length() - 1);
                if(!lastNum.equals("0")){
                    ToastUtils.showToast(TransferMoneyActy.this, "提现金额必须是10的整数倍");
                    return;
                }

            }

            if(TextUtils.isEmpty(accountInput.getText().toString().trim())){
                ToastUtils.showToast(TransferMoneyActy.this, "提现账户不能为空");
                return;
            }else {
                // The account must pass either the email or the phone-number check from
                // StringUtils.
                if(!StringUtils.isEmail(accountInput.getText().toString().trim()) && !StringUtils.isPhoneNumber(accountInput.getText().toString().trim())){
                    ToastUtils.showToast(TransferMoneyActy.this, "请输入有效支付宝账号");
                    return;
                }
            }

            if(TextUtils.isEmpty(accountNameInput.getText().toString().trim())){
                ToastUtils.showToast(TransferMoneyActy.this, "账户姓名不能为空");
                return;
            }
            // The button is hidden and made unclickable while the request is pending, so a second
            // tap cannot send another withdrawal. onSubmitFailed reverses these three steps.
            submitButton.setVisibility(View.GONE);
            submitButton.setClickable(false);
            submitProgress.setVisibility(View.VISIBLE);
            paras.put("uId", SessionManager.getInstance().getUser().getuId()+"");
            // The entered amount is multiplied by 100 before sending. For example, "120" is sent
            // as "12000".
            paras.put("amount", String.valueOf(Integer.valueOf(amountInput.getText().toString().trim()) * 100));
            paras.put("accountNo", accountInput.getText().toString().trim());
            paras.put("accountName", accountNameInput.getText().toString().trim());
            paras.put("accountType", "1");
            // The user id is formatted into the WITHDRAW URL and is also sent as the uId body
            // field.
            ApiRequests.deleteWithAuth(String.format(ApiUrls.WITHDRAW, SessionManager.getInstance().getUser().getuId()), paras, new ResponseCallback<AbsResponse<Object>>() {
                @Override
                public void onResponse(AbsResponse<Object> objectAbsResponse) {
                    if (objectAbsResponse != null && objectAbsResponse.isSuccess()) {
                        ToastUtils.showToast(TransferMoneyActy.this, "提现工单提交成功");
                        // RESULT_OK is set before finishing, so the caller receives the success
                        // result whichever branch runs below.
                        setResult(RESULT_OK);
                        if(!SessionManager.getInstance().isNoRemind(TransferMoneyActy.this)) {
                            finishActivityWithOk();
                        }else{
                            finishActivityWithOk();
                        }
                    }else{
                        // A reply that is null or not successful is handled the same way as a
                        // network error.
                        onSubmitFailed();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    onSubmitFailed();
                }
            });

        }else{
            ToastUtils.showToast(TransferMoneyActy.this, "提现金额必须大于0");
        }
    }

    /**
     * Shows the submit button again so a failed withdrawal can be retried.
     */
    private void onSubmitFailed() {
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setClickable(true);
        submitProgress.setVisibility(View.GONE);
        ToastUtils.showToast(this, "提现工单提交失败");
    }
    //获取余额
    public void loadBalance(){
        // With no session user, nothing is requested and balanceText stays empty, so submit stops
        // at the balance check.
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            user.getVerifiedStatus();

            Map<String, String> params = new HashMap<String, String>();
            params.put("uId",user.getuId() + "");

            ApiRequests.postFormWithAuth(ApiUrls.USER_INFO+user.getuId(), params, new ResponseCallback<AbsResponse<User>>() {

                @Override
                public void onResponse(AbsResponse<User> userAbsResponse) {
                    if(userAbsResponse != null && userAbsResponse.isSuccess()){
                        if(userAbsResponse.getData() != null){
                            User user = userAbsResponse.getData();
                            // The refreshed user replaces the session copy, and the shown balance
                            // is read back from the session with the "元" suffix that the other
                            // checks strip.
                            SessionManager.getInstance().setUser(user);
                            balanceText.setText(SessionManager.getInstance().getUser().getBalanceNew() + "元");
                        }
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showToast(TransferMoneyActy.this, "获取账户余额失败");
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the submit id is handled here; every click first goes through the base class
        // handler.
        switch (v.getId()){
            case R.id.acty_transfer_money_submit:
                submitTransfer();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_money);
        // initView must run before setListeners and loadBalance, because both use views it binds:
        // the submit button and balanceText.
        initView();
        setListeners();
        loadBalance();
    }




}
