/*
 * Shows the account's balance and income and lets the user top up through the WeChat SDK. recharge
 * creates an order on the server, then hands its signed fields to the WeChat client; the page
 * never reads the client's own result. Instead sendPayRequest records the pending fee and the
 * balance before payment. Every onResume reloads the account and treats the top-up as done once
 * the balance has grown by at least that fee. The amount grid holds the server's items plus a
 * trailing "other amount" item, and its free input is read only when that item is selected.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.OrderResult;
import com.garritia.lvdou.bean.PayEntity;
import com.garritia.lvdou.bean.RechargeListData;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.model.Income;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.RechargeListAdapter;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 我的账户：余额、今日收益、累计收益，微信充值，提现、收支明细、礼物收益入口。
 * from 为 1（送礼时余额不足打开）或带 amount（分，网页快捷充值）时，充值到账后返回 RESULT_OK 并关闭。
 */
public class MyAccountActy extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView balanceText, incomeTodayText, incomeTotalText;
    private GridView amountGrid;
    private EditText otherAmountInput;
    private RechargeListAdapter rechargeAdapter;
    /**
     * loadAmounts replaces the whole list. Until that reply arrives it is empty, so selectedAmount
     * falls back to the amount extra.
     */
    private ArrayList<RechargeListData> rechargeList = new ArrayList<>();

    private int from;
    /**
     * In cents, from the amount extra; 0 when the extra is absent.
     */
    private int amount;
    /**
     * The last account data loaded; null until the first successful loadAccount.
     */
    private Income income;
    /** 已发起、尚未到账的充值金额（分） */
    private long pendingFee;
    /**
     * The balance in cents when the pay request was sent; loadAccount's target is balanceBeforePay
     * + pendingFee.
     */
    private long balanceBeforePay;

    private void initView() {
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, "我的账户");
        balanceText = (TextView) findViewById(R.id.acty_my_account_balance);
        incomeTodayText = (TextView) findViewById(R.id.acty_my_account_income_today);
        incomeTotalText = (TextView) findViewById(R.id.acty_my_account_income_total);
        amountGrid = (GridView) findViewById(R.id.acty_my_account_amounts);
        otherAmountInput = (EditText) findViewById(R.id.acty_my_account_other_amount);
        findViewById(R.id.acty_my_account_recharge).setOnClickListener(this);
        findViewById(R.id.acty_my_account_income).setOnClickListener(this);
        findViewById(R.id.acty_my_account_records).setOnClickListener(this);
        findViewById(R.id.acty_my_account_withdraw).setOnClickListener(this);

        rechargeAdapter = new RechargeListAdapter(this, rechargeList);
        amountGrid.setAdapter(rechargeAdapter);
        amountGrid.setOnItemClickListener(this);
        // Example: amount 5000 fills the input with 50. Integer division drops cents, so 5050 also
        // shows 50.
        if (amount > 0) {
            otherAmountInput.setText(String.valueOf(amount / 100));
            otherAmountInput.setVisibility(View.VISIBLE);
        }
    }

    private void loadAmounts() {
        ApiRequests.getForm(ApiUrls.ACCOUNT, new HashMap<String, String>(), new ResponseCallback<AbsResponse<ArrayList<RechargeListData>>>() {
            @Override
            public void onResponse(AbsResponse<ArrayList<RechargeListData>> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    rechargeList = response.getData();
                    // 末项为“其他金额”
                    rechargeList.add(new RechargeListData());
                    // With no preset amount, the first server item is selected. With a preset, or
                    // when the server sent no items, the trailing other-amount item is selected,
                    // so the prefilled input is used.
                    if (amount <= 0 && rechargeList.size() > 1) {
                        rechargeList.get(0).setSelect(true);
                    } else {
                        rechargeList.get(rechargeList.size() - 1).setSelect(true);
                    }
                    // The adapter must get the new list, because rechargeList now points to the
                    // server's list rather than the one given to its constructor.
                    rechargeAdapter.setList(rechargeList);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    private void loadAccount() {
        User user = SessionManager.getInstance().getUser();
        Map<String, String> params = new HashMap<>();
        params.put("uId", "" + user.getuId());
        ApiRequests.postFormWithAuth(ApiUrls.INCOME + user.getuId(), params, new ResponseCallback<AbsResponse<Income>>() {
            @Override
            public void onResponse(AbsResponse<Income> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    income = response.getData();
                    // Server values are in cents and shown in yuan; for example, 12345 is passed
                    // to formatPrice as 123.45.
                    balanceText.setText(StringUtils.formatPrice(income.getBalance() / 100.0));
                    incomeTodayText.setText(StringUtils.formatPrice(income.getIncomeToday() / 100.0));
                    incomeTotalText.setText(StringUtils.formatPrice(income.getIncomeTotal() / 100.0));
                    // Example: the balance was 1000 before paying and pendingFee is 5000, so the
                    // top-up counts only once a reload returns at least 6000. pendingFee is then
                    // cleared, so later reloads do not repeat the toast.
                    if (pendingFee > 0 && income.getBalance() >= balanceBeforePay + pendingFee) {
                        pendingFee = 0;
                        ToastUtils.showToast(MyAccountActy.this, "充值成功");
                        setResult(RESULT_OK);
                        // The page closes only for callers that opened it to top up; otherwise it
                        // stays open with RESULT_OK set.
                        if (from == 1 || amount > 0) {
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * 选中的充值金额（元），未选或输入无效时为 0
     */
    private int selectedAmount() {
        // The first selected item wins. A non-zero totalAmount is a preset; zero marks the
        // other-amount item.
        for (RechargeListData data : rechargeList) {
            if (data.isSelect()) {
                if (data.getTotalAmount() != 0) {
                    return data.getTotalAmount();
                }
                String input = otherAmountInput.getText().toString().trim();
                // Only 1 to 6 digits are accepted, so the value fits an int and yuan * 100 stays
                // within int range. Anything else, including decimals or an empty field, gives 0.
                return input.matches("\\d{1,6}") ? Integer.parseInt(input) : 0;
            }
        }
        // Reached only when nothing is selected, such as before loadAmounts answers; converts the
        // cents extra to yuan.
        return amount / 100;
    }

    private void recharge() {
        final int yuan = selectedAmount();
        // Zero or less stops here with a prompt, before any order is created.
        if (yuan <= 0) {
            ToastUtils.showToast(this, "请选择或输入充值金额");
            return;
        }
        PayEntity payEntity = new PayEntity();
        payEntity.setuId(SessionManager.getInstance().getUser().getuId());
        payEntity.setPayType(1);
        // The order amount is in cents, so 50 yuan becomes 5000.
        payEntity.setTotalFee(yuan * 100);
        payEntity.setOrderSource("android");
        // The timestamp is in seconds, and the nonce is a random UUID with its dashes removed, 32
        // hex characters.
        payEntity.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        payEntity.setNoncestr(UUID.randomUUID().toString().replace("-", ""));
        showInteractingProgressDialog("正在创建订单");
        ApiRequests.postJson(ApiUrls.CREATE_ORDER, JsonUtils.toJson(payEntity), new ResponseCallback<AbsResponse<OrderResult>>() {
            @Override
            public void onResponse(AbsResponse<OrderResult> response) {
                // The progress dialog is dismissed on both paths before anything else runs.
                dismissInteractingProgressDialog();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // The same cents value becomes the pending fee that loadAccount checks.
                    sendPayRequest(response.getData(), yuan * 100);
                } else {
                    ToastUtils.showToast(MyAccountActy.this, response != null && response.getHeader() != null ? response.getHeader().getDescription() : "创建订单失败");
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
                ToastUtils.showToast(MyAccountActy.this, "创建订单失败");
            }
        });
    }

    private void sendPayRequest(OrderResult order, long fee) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        // Every field but appId is copied unchanged from the order the server returned.
        payReq.partnerId = order.getWechatPartnerid();
        payReq.prepayId = order.getWechatPrepayid();
        payReq.packageValue = order.getWechatPackage();
        payReq.nonceStr = order.getWechatNoncestr();
        payReq.timeStamp = order.getWechatTimestamp();
        payReq.sign = order.getWechatSign();
        // When sendReq returns false, nothing is recorded as pending.
        if (!wxApi.sendReq(payReq)) {
            ToastUtils.showToast(this, "支付失败，请确认已安装微信");
            return;
        }
        // 支付结果以服务器到账为准：回到本页时刷新余额
        balanceBeforePay = income != null ? income.getBalance() : 0;
        pendingFee = fee;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single choice: only the tapped position stays selected.
        for (int i = 0; i < rechargeList.size(); i++) {
            rechargeList.get(i).setSelect(i == position);
        }
        rechargeAdapter.notifyDataSetChanged();
        // The input is shown only for the item with totalAmount 0, the trailing one added in
        // loadAmounts.
        boolean other = rechargeList.get(position).getTotalAmount() == 0;
        otherAmountInput.setVisibility(other ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.acty_my_account_recharge:
                recharge();
                break;
            case R.id.acty_my_account_income:
                Intent intent = new Intent(this, MyIncomeActy.class);
                intent.putExtra("totalAccount", income != null ? income.getIncomeTotal() / 100 : 0L);
                startActivity(intent);
                break;
            case R.id.acty_my_account_records:
                startActivity(IncomeAndExpenditureActy.class);
                break;
            case R.id.acty_my_account_withdraw:
                startActivity(TransferMoneyActy.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_my_account);
        from = getIntent().getIntExtra("from", 0);
        amount = getIntent().getIntExtra("amount", 0);
        // Without a session user, the page opens login and closes before any view is built.
        // balanceText then stays null, which onResume checks.
        if (SessionManager.getInstance().getUser() == null) {
            startActivity(LoginActy.class);
            finish();
            return;
        }
        initView();
        loadAmounts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, including from the WeChat client, so a pending
        // top-up is detected here.
        if (balanceText != null) {
            loadAccount();
        }
    }
}
