/*
 * Shows the signed-in user's income for today, total income and balance, and lets the user pick
 * one of three recharge tiers and go on to payment. On create it binds the views, selects the
 * first tier, then chains two requests. The account call's result is ignored, and either outcome
 * leads to the income call. The income response sets the income model and the exchange rate, then
 * redraws the income labels and the tier amounts. The exchange button opens payment only after a
 * positive rate has arrived. Event-bus notifications of type 10 reload the data or close the
 * screen, depending on the launch extra, and type 9 refreshes the consult banner on the main
 * thread.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.http.Response;
import com.garritia.lvdou.http.ValueCallback;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.model.Income;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class WsxMyAccountAct extends BaseActivity implements View.OnClickListener{

    final String tag=WsxMyAccountAct.class.getSimpleName();

    private TextView incomeTodayText,incomeTotalText,balanceText;
    private LinearLayout incomeLayout;
    private LinearLayout amount50Layout, amount150Layout, amount300Layout;
    private TextView amount50Text, amount150Text, amount300Text;
    private TextView label50Text, label150Text, label300Text;
    private ActionProcessButton exchangeButton;
    private User user;
    private DecimalFormat amountFormat;
    private TextView consultBanner;
    /**
     * Kept as a final field set from a constant, so it is a compile-time constant and can serve as
     * a case label in selectExchangeOption; tiers 2 and 3 use plain literals there.
     */
    private final int optionType1 = 1;
    /**
     * Bean counts per tier; each tier label shows exchangeRate times this count, so a rate of 10
     * gives 500, 1500 and 3000.
     */
    private final int beanPerOption1 = 50, beanPerOption2 = 150, beanPerOption3 = 300;
    /**
     * Amount string of the selected tier, sent as the payAccount extra; it starts at "50" to match
     * tier 1, which initViews selects.
     */
    String payAccount = "50";

    /**
     * Stays 0 until an income response arrives; while it is 0 the exchange button does nothing and
     * this code has not yet written the tier amounts.
     */
    int exchangeRate = 0;
    Income income = new Income();
    /**
     * Read from the "from" extra, and 0 when the extra is absent; it decides whether a type 10
     * notification reloads this screen or closes it.
     */
    private int fromPage = 0;

    /**
     * Must run before any request is sent, since the callbacks write into these views; it ends by
     * highlighting tier 1 so the tiles match the initial payAccount.
     */
    private void initViews() {
        incomeTodayText = (TextView) findViewById(R.id.income_today);
        incomeTotalText = (TextView) findViewById(R.id.income_total);
        balanceText = (TextView) findViewById(R.id.balance);
        incomeLayout = (LinearLayout) findViewById(R.id.income_layout);
        amount50Layout = (LinearLayout) findViewById(R.id.amount_layout_50);
        amount150Layout = (LinearLayout) findViewById(R.id.amount_layout_150);
        amount300Layout = (LinearLayout) findViewById(R.id.amount_layout_300);
        amount50Text = (TextView) findViewById(R.id.amount_50);
        amount150Text = (TextView) findViewById(R.id.amount_150);
        amount300Text = (TextView) findViewById(R.id.amount_300);
        label50Text = (TextView) findViewById(R.id.label_50);
        label150Text = (TextView) findViewById(R.id.label_150);
        label300Text = (TextView) findViewById(R.id.label_300);
        exchangeButton = (ActionProcessButton) findViewById(R.id.btn_exchange);

        consultBanner = (TextView) findViewById(R.id.consult_banner);
        incomeLayout.setOnClickListener(this);
        amount50Layout.setOnClickListener(this);
        amount150Layout.setOnClickListener(this);
        amount300Layout.setOnClickListener(this);
        incomeTotalText.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        consultBanner.setOnClickListener(this);
        selectExchangeOption(optionType1);
    }

    /**
     * The chosen tile gets the filled green background and green texts, and the other two get the
     * outlined background and title-coloured texts. Any value other than 1, 2 or 3 leaves all
     * tiles as they were.
     */
    private void selectExchangeOption(int optionType) {
        switch (optionType) {
            case optionType1:
                amount50Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button);
                amount150Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button_stroke);
                amount300Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button_stroke);
                label50Text.setTextColor(getResources().getColor(R.color.green_lv));
                amount50Text.setTextColor(getResources().getColor(R.color.green_lv));
                label150Text.setTextColor(getResources().getColor(R.color.text_title));
                amount150Text.setTextColor(getResources().getColor(R.color.text_title));
                label300Text.setTextColor(getResources().getColor(R.color.text_title));
                amount300Text.setTextColor(getResources().getColor(R.color.text_title));
                break;
            case 2:
                amount50Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button_stroke);
                amount150Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button);
                amount300Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button_stroke);
                label50Text.setTextColor(getResources().getColor(R.color.text_title));
                amount50Text.setTextColor(getResources().getColor(R.color.text_title));
                label150Text.setTextColor(getResources().getColor(R.color.green_lv));
                amount150Text.setTextColor(getResources().getColor(R.color.green_lv));
                label300Text.setTextColor(getResources().getColor(R.color.text_title));
                amount300Text.setTextColor(getResources().getColor(R.color.text_title));
                break;
            case 3:
                amount50Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button_stroke);
                amount150Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button_stroke);
                amount300Layout.setBackgroundResource(R.drawable.shape_round_bg_green_button);
                label50Text.setTextColor(getResources().getColor(R.color.text_title));
                amount50Text.setTextColor(getResources().getColor(R.color.text_title));
                label150Text.setTextColor(getResources().getColor(R.color.text_title));
                amount150Text.setTextColor(getResources().getColor(R.color.text_title));
                label300Text.setTextColor(getResources().getColor(R.color.green_lv));
                amount300Text.setTextColor(getResources().getColor(R.color.green_lv));
                break;
        }
    }

    /**
     * Caches the current user and starts the account-then-income request chain; reloadData reuses
     * it to refresh everything.
     */
    private void loadUserData() {
        user = UserManager.getInstance().getUser();
        requestAccount();
        amountFormat = new DecimalFormat("#.00");
    }

    //刷新咨询对话框信息
    final void updateConsultBanner(){
        // Hides the banner when nobody is signed in or the pending count is zero or less;
        // otherwise it puts the count into the text, so a count of 3 shows three consultations.
        int now = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getUser() == null) {
            consultBanner.setVisibility(View.GONE);
        } else {
            if(now > 0){
                consultBanner.setText("用户向您发起"+now+"条咨询，查看详情>>");
                consultBanner.setVisibility(View.VISIBLE);
            }else{
                consultBanner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    private void reloadData() {
        loadUserData();
    }

    /**
     * Sends no parameters; both outcomes of AccountResponseCallback go on to requestIncome, so
     * income loads even when this call fails.
     */
    private void requestAccount() {
        HttpClient.request(ApiUrls.ACCOUNT, (Map) null, new AccountResponseCallback(this));
    }

    /**
     * Skips the request when no user is cached, which leaves income and exchangeRate at their
     * previous values; the uId goes both into the URL suffix and into the parameters.
     */
    final void requestIncome() {
        if (user == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("uId", "" + user.getuId());
        HttpClient.request(ApiUrls.INCOME + user.getuId(), params, new IncomeResponseCallback(this));
    }

    /**
     * Writes the three figures in their plain string form, with no formatting.
     */
    final void updateIncomeViews() {
        incomeTodayText.setText("" + income.getIncomeToday());
        incomeTotalText.setText("" + income.getIncomeTotal());
        balanceText.setText("" + income.getBalance());
    }

    /**
     * Called only after exchangeRate has been taken from the income response.
     */
    final void updateAmountViews() {
        amount50Text.setText("" + exchangeRate * beanPerOption1 + "豆币");
        amount150Text.setText("" + exchangeRate * beanPerOption2 + "豆币");
        amount300Text.setText("" + exchangeRate * beanPerOption3 + "豆币");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_my_account);
        setTitle(R.string.account);
        fromPage = getIntent().getIntExtra("from",0);
        // Views come first, then data, then event-bus registration; the banner is drawn from the
        // manager's current count.
        initViews();
        loadUserData();
        eventBus.register(this);
        updateConsultBanner();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the register call in onCreate, so no further events reach this activity once
        // it is destroyed.
        eventBus.unregister(this);
    }

    /**
     * Type 10 reloads the data when the screen was opened without a "from" extra (fromPage 0) and
     * otherwise closes it. Type 9 posts a banner refresh through runOnUiThread so the views are
     * touched on the main thread. All other types are ignored.
     */
    public void onEvent(WsxNotification notification) {
         if(notification.getType() == 10){
             if (fromPage == 0) {
                 reloadData();
             } else {
                 finishActivity();
             }
         } else if (notification.getType() == 9) {
             runOnUiThread(new AmountRefreshTask(this));
         }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.consult_banner://去咨询列表界面
                startActivityWithData(WsxNotificationAct.class, "goToConsult");
                // Hidden right after the consult list opens; updateConsultBanner shows it again on
                // its next run if the count is still positive.
                consultBanner.setVisibility(View.GONE);
                break;
            case R.id.income_layout:
            case R.id.income_total:
                Intent intent = new Intent(WsxMyAccountAct.this, WsxMyIncomeAct.class);
                // Passes the total from the last income response, or the default model's value if
                // no response has arrived yet.
                intent.putExtra("totalAccount",income.getIncomeTotal());
                startActivity(intent);
                break;
            case R.id.amount_layout_50:
                payAccount = "50";
                selectExchangeOption(optionType1);
                break;
            case R.id.amount_layout_150:
                payAccount = "150.0";
                selectExchangeOption(2);
                break;
            case R.id.amount_layout_300:
                payAccount = "300.0";
                selectExchangeOption(3);
                break;
            case R.id.btn_exchange:
                // Does nothing until a positive exchange rate has loaded, and drops a second tap
                // that comes too quickly; the payment screen is started with request code 1.
                if(exchangeRate > 0 && !ClickUtil.isFastDoubleClick(WsxMyAccountAct.this)){
                    Intent pay = new Intent(WsxMyAccountAct.this, WsxPaySelectAct.class);
                    pay.putExtra("payAccount",payAccount);
                    pay.putExtra("exchangeRate",exchangeRate);
                    startActivityForResult(pay,1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 充值档位取回后取收入和兑换比例（本页档位固定为50/150/300）
     */
    static class AccountResponseCallback extends ValueCallback<Response<Object>> {
        private final WsxMyAccountAct activity;

        AccountResponseCallback(WsxMyAccountAct activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<Object> response) {
            // The response body isn't read; success only moves on to the income request.
            activity.requestIncome();
        }

        @Override
        public void error(Response error) {
            activity.showBottomMsg(error.getMsgInfo());
            // Still loads income after showing the error, so the screen fills in even when the
            // account call fails.
            activity.requestIncome();
        }
    }

    static class IncomeResponseCallback extends ValueCallback<Response<Income>> {
        private final WsxMyAccountAct activity;

        IncomeResponseCallback(WsxMyAccountAct activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<Income> response) {
            // An empty value keeps the previous income and rate, so with no earlier data the
            // exchange button stays inert.
            if (response.getValue() == null) {
                return;
            }
            activity.income = response.getValue();
            // The rate is set before updateAmountViews, which multiplies it into the tier labels.
            activity.exchangeRate = activity.income.getExchangeRate();
            activity.updateIncomeViews();
            activity.updateAmountViews();
        }

        @Override
        public void error(Response error) {
            // Only shows the message; income, rate and views keep their earlier values.
            activity.showBottomMsg(error.getMsgInfo());
        }
    }

    /**
     * Posted to the main thread for type 9 notifications; its only work is redrawing the consult
     * banner.
     */
    static class AmountRefreshTask implements Runnable {
        private final WsxMyAccountAct activity;

        AmountRefreshTask(WsxMyAccountAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.updateConsultBanner();
        }
    }
}
