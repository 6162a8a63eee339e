/*
 * Confirms the amount chosen for recharge and starts a WeChat payment for it. A pay tap builds a
 * PayEntity from the intent extras and the current user, signs its fields with MD5 and posts it as
 * JSON to create an order. PayHandler then copies the returned order fields into a PayReq on the
 * main thread and sends it through the WeChat SDK. A type 10 event-bus notification opens the
 * success page. The PayReq, the order result and the PayEntity are shared fields, reused across
 * taps.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.baseframe.utils.ClickUtil;
import com.garritia.baseframe.utils.LogUtil;
import com.garritia.baseframe.utils.RequestUtil;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.http.Response;
import com.garritia.lvdou.http.ValueCallback;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.OrderResult;
import com.garritia.lvdou.bean.PayEntity;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.utils.wxpay.Md5Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WsxPayConfirmAct extends BaseActivity implements View.OnClickListener {

    private TextView payAccountText;
    private ActionProcessButton payButton;
    private User user;

    private int payType = 1;
    private String payAccount = "0";
    /**
     * Taken from the intent and sent unchanged in the order entity.
     */
    private int exchangeRate = 0;
    private String goodsName = "测试的商品";
    private String goodsCode = "2222";
    private double testPrice = 0.01;
    private String notifyUrl = "http://notify.msp.hk/notify.htm";
    private String orderInfo = "";
    @Override
    protected void OnRightIconClicked(MenuItem item) {

    }

    //调用微信签名方法
    private String signParams(List<NameValuePair> params) {
        // Joins the pairs in list order as name=value&, appends key= and the key string, then
        // MD5-hashes the result and upper-cases it. For example, pairs a=1 and b=2 are hashed as
        // a=1&b=2&key=... so the order of the list changes the signature.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WXPAY_API_KEY");


        String appSign = Md5Utils.md5(sb.toString().getBytes())
                .toUpperCase();
        LogUtil.d("orion", appSign);
        return appSign;
    }

    private void initViews() {
        payAccountText = (TextView) findViewById(R.id.pay_account);
        payButton = (ActionProcessButton) findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
    }

    private void loadArguments() {
        user = UserManager.getInstance().getUser();
        // payType falls back to its current value of 1 when the extra is absent; payAccount has no
        // default and is null when missing.
        payType = getIntent().getIntExtra("payType",payType);
        payAccount = getIntent().getStringExtra("payAccount");
        exchangeRate = getIntent().getIntExtra("exchangeRate",0);

        payAccountText.setText(payAccount);
    }

    private PayEntity payEntity = new PayEntity();
    String payTypeCode = "01";
    /**
     * Fills the entity and lists the signed fields in ascending name order, from exchangeRate to
     * uId, and signParams keeps that order.
     */
    private String buildSign() {
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        payEntity.setExchangeRate(exchangeRate);
        payEntity.setNoncestr(generateNonce());
        payEntity.setPayType(1);
        payEntity.setTimestamp(String.valueOf(currentTimeSeconds()));
        // Scales the amount by 100 into a whole number: "150.0" gives 15000 and "50" gives 5000.
        // Math.round absorbs floating error such as 0.29*100 = 28.999..., so payAccount must be a
        // numeric string.
        payEntity.setTotalFee((int)Math.round(Double.parseDouble(payAccount)*100));
        // Needs the signed-in user cached by loadArguments.
        payEntity.setuId(user.getuId());

        nvps.add(new BasicNameValuePair("exchangeRate", String.valueOf(payEntity.getExchangeRate())));
        nvps.add(new BasicNameValuePair("noncestr", payEntity.getNoncestr()));
        nvps.add(new BasicNameValuePair("payType",String.valueOf(payEntity.getPayType())));
        nvps.add(new BasicNameValuePair("timestamp", payEntity.getTimestamp()));
        nvps.add(new BasicNameValuePair("totalFee", String.valueOf(payEntity.getTotalFee())));
        nvps.add(new BasicNameValuePair("uId", String.valueOf(payEntity.getuId())));
        return signParams(nvps);
    }

    private void submitOrder() {
        // The sign is set before serialising, so it travels in the JSON body even though it was
        // computed over the other fields only.
        payEntity.setSign(buildSign());
        String body = RequestUtil.toJson(payEntity);
        HttpClient.requestWithBody(ApiUrls.CREATE_ORDER, body, new OrderResponseCallback(this));
    }

    private void openSuccessPage() {
        Intent intent = new Intent(WsxPayConfirmAct.this,WsxPaySuccessAct.class);
        intent.putExtra("payAccount",payAccount);
        startActivity(intent);
        // Finishing after starting the success page means going back skips this screen.
        finishActivity();
    }

    private String generateNonce() {
        Random random = new Random();
        // MD5 of a random number below 10000, so there are at most 10000 distinct nonces.
        return Md5Utils.md5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long currentTimeSeconds() {
        return System.currentTimeMillis()/1000;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a non-null result that carries pay_result; success, fail and cancel each
        // show a short toast, and any other value shows nothing.
        if (data == null) return;
        if (data.getExtras().containsKey("pay_result")) {
            String result = data.getExtras().getString("pay_result");
            if (result.equalsIgnoreCase("success")) {
                ToastUtil.show(WsxPayConfirmAct.this, "支付成功",500);
            } else if (result.equalsIgnoreCase("fail")) {
                ToastUtil.show(WsxPayConfirmAct.this, "支付失败",500);
            } else if (result.equalsIgnoreCase("cancel")) {
                ToastUtil.show(WsxPayConfirmAct.this, "取消支付",500);
            }

        }
    }

    /**
     * Expects orderResult to be set by OrderResponseCallback and payReq to have been created in
     * onClick.
     */
    final void fillPayRequest() {
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = orderResult.getWechatPartnerid();
        payReq.prepayId = orderResult.getWechatPrepayid();
        payReq.packageValue = orderResult.getWechatPackage();
        payReq.nonceStr = orderResult.getWechatNoncestr();
        payReq.timeStamp = orderResult.getWechatTimestamp();
        payReq.sign = orderResult.getWechatSign();
    }

    final void sendPayRequest() {
        // Registers the app again before handing the request to the WeChat app through the SDK.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(payReq);
    }

    /**
     * Created with the no-argument Handler constructor during construction, so it runs messages on
     * the thread that built the activity.
     */
    private Handler handler = new PayHandler(this);

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Drops every tap that follows the previous one too quickly.
        if (ClickUtil.isFastDoubleClick(WsxPayConfirmAct.this)) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_pay:
                // Created on the first pay tap only; later taps reuse it, and fillPayRequest
                // overwrites its fields.
                if (payReq == null) {
                    payReq = new PayReq();
                    logBuffer = new StringBuffer();
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }
                submitOrder();
                break;
            default:
                break;
        }
    }

    PayReq payReq;

    StringBuffer logBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wsx_activity_pay_confirm);
        setTitle(R.string.pay_confirm);
        initViews();
        loadArguments();
        eventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    /**
     * Built at construction with this activity as context and a null app id.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    OrderResult orderResult;

    public void onEvent(WsxNotification notification) {
        if (notification.getType() == 10) {
            openSuccessPage();
        }
    }

    /**
     * 下单成功后由handler在主线程发起微信支付
     */
    static class OrderResponseCallback extends ValueCallback<Response<OrderResult>> {
        private final WsxPayConfirmAct activity;

        OrderResponseCallback(WsxPayConfirmAct activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<OrderResult> response) {
            // Kept on the activity because the handler reads it when filling the request.
            activity.orderResult = response.getValue();
            if (activity.orderResult != null) {
                // The message code is not examined; any message fills and sends the pay request.
                activity.handler.sendEmptyMessage(0);
            } else {
                // Progress -1 puts the process button into its error state.
                activity.payButton.setProgress(-1);
                activity.showBottomMsg("支付失败");
            }
        }

        @Override
        public void error(Response error) {
            activity.payButton.setProgress(-1);
            activity.showBottomMsg(error.getMsgInfo());
        }
    }

    static class PayHandler extends Handler {
        private final WsxPayConfirmAct activity;

        PayHandler(WsxPayConfirmAct activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Filling must come before sending, since sendPayRequest passes on payReq exactly as
            // filled here.
            activity.fillPayRequest();
            activity.sendPayRequest();
        }
    }
}
