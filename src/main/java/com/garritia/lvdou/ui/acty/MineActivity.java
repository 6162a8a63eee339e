/*
 * Builds and drives the personal "mine" screen, which renders the session user, fetches fresh
 * profile counters and routes taps to other screens. updateUserViews reads the user from
 * SessionManager and picks one of three layouts: logged out, checked (isChecked true) or
 * unchecked. statuesChange toggles the checked-only and unchecked-only views together. For checked
 * users, it also registers a local broadcast receiver and may load the online time ranges, which
 * showOnlineTimes writes into three right-aligned slots. Network callbacks, event-bus messages and
 * the receiver all update the same view fields, so every view must be looked up in initViews
 * before any of them runs.
 */
package com.garritia.lvdou.ui.acty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.highlight.HighLight;
import com.garritia.baseframe.view.highlight.position.OnBottomPosCallback;
import com.garritia.baseframe.view.highlight.shape.CircleLightShape;
import com.garritia.baseframe.view.normalview.FlowLayout;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.OnlineState;
import com.garritia.lvdou.bean.OnlineStateInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.mine.MyNewQuestionActivity;
import com.garritia.lvdou.ui.acty.question.MyQuestionActivity;
import com.garritia.lvdou.ui.acty.webview.WebViewTitleActy;
import com.garritia.lvdou.view.UserSettingItem_Setting;
import com.garritia.lvdou.view.dialog.InputAmountDialog;
import com.garritia.lvdou.view.dialog.ShareDialog;
import com.garritia.lvdou.view.dialog.OnlineStateDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles plain view clicks through onClick and settings-row clicks through onItemClick. The field
 * user is replaced by updateUserViews and by each successful profile response.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener, UserSettingItem_Setting.UserSettingSettingClickListener {

    /**
     * consultLayout is shown only for checked users and consultLayout2 only otherwise;
     * statuesChange keeps them mutually exclusive.
     */
    private LinearLayout consultLayout, consultLayout2;

    private User user;
    private ImageView userInfoIcon, verifiedImg;

    private UserSettingItem_Setting followRelItem, settingItem, shareItem, helpItem, userOnlineItem, questionManagement, vouchersItem, account_settingItem;
    private RoundedImageView iv_header;
    private RoundedImageView iv_loginheader;
    private LinearLayout choice;
    private TextView tv_profession, tv_autograph, tv_name, tv_routeaddress, tv_onlinetitle;
    private LinearLayout address_title;
    private FlowLayout mFlowLayout;
    private View topView;
    private LinearLayout relationLayout, ask_ques, balanceLayout, vouchersLayout;

    private TextView tv_balance, tv_surplusbalance, tv_vouchers, tv_voucherstitle, tv_replynum, tv_replytitle, tv_consultnum, tv_consulttitle, tv_consultcount, tv_consultcount2;

    /**
     * Created on the first charge-row tap and reused afterwards, so it keeps the user object it
     * was built with.
     */
    private InputAmountDialog inputAmountDialog;
    /**
     * Assigned in registerOnlineStateReceiver together with onlineStateReceiver, so a non-null
     * receiver implies a non-null manager, which onDestroy relies on.
     */
    private LocalBroadcastManager localBroadcastManager;
    //自定义在线
    private IntentFilter intentFilter;
    private OnlineStateReceiver onlineStateReceiver;
    private View onlineDivider;

    /**
     * Listens on the local broadcast manager, so it only receives intents sent within this process
     * with the action set up in registerOnlineStateReceiver. Each intent sets the online row to
     * the same label updateUserViews uses for states other than 0 and 2, reveals the time-range
     * row, and passes extras str1 to str3 to showOnlineTimes.
     */
    class OnlineStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            userOnlineItem.getEditTextView().setText("自定义在线");

            layout.setVisibility(View.VISIBLE);
            String firstRange = intent.getStringExtra("str1");
            String secondRange = intent.getStringExtra("str2");
            String thirdRange = intent.getStringExtra("str3");
            showOnlineTimes(firstRange, secondRange, thirdRange);
        }
    }

    private LinearLayout layout;
    private TextView tv_Request1, tv_Request2, tv_Request3;
    /**
     * Cleared at the start of each getOnlineSetList call and then replaced by the list reference
     * from the response, not filled element by element.
     */
    private ArrayList<OnlineState> onlineStateList = new ArrayList<OnlineState>();
    //设置在线的dialog
    private OnlineStateDialog onlineStateDialog;

    /**
     * 状态改变
     */

    private void statuesChange(boolean statues) {
        // With statues false, the && on the layout line short-circuits before user is read, which
        // is why this method is safe to call when no one is logged in.
        consultLayout.setVisibility(statues ? View.VISIBLE : View.GONE);
        userOnlineItem.setVisibility(statues ? View.VISIBLE : View.GONE);
        tv_onlinetitle.setVisibility(statues ? View.VISIBLE : View.GONE);
        choice.setVisibility(statues ? View.VISIBLE : View.GONE);
        // Uses INVISIBLE rather than GONE, so the badge keeps its space in the header when hidden,
        // unlike the other views here.
        verifiedImg.setVisibility(statues ? View.VISIBLE : View.INVISIBLE);
        chargeItem.setVisibility(statues ? View.VISIBLE : View.GONE);
        settingItem.setVisibility(statues ? View.VISIBLE : View.GONE);
        bankAccountItem.setVisibility(statues ? View.VISIBLE : View.GONE);
        onlineDivider.setVisibility(statues ? View.VISIBLE : View.GONE);
        // The time-range row needs both a checked user and getOnlineSetState() == 2; any other
        // value hides it.
        layout.setVisibility(statues && user.getOnlineSetState() == 2 ? View.VISIBLE : View.GONE);
        consultLayout2.setVisibility(statues ? View.GONE : View.VISIBLE);
        followRelItem.setVisibility(statues ? View.GONE : View.VISIBLE);
        // Runs on every call with true, including each updateUserViews for a checked user;
        // registerOnlineStateReceiver drops the previous receiver first, so repeated calls do not
        // stack receivers.
        if (statues) {
            registerOnlineStateReceiver();
            if (user.getOnlineSetState() == 2) {
                getOnlineSetList();
            }
        }
    }


    public HighLight highLight = null;

    private UserSettingItem_Setting chargeItem, bankAccountItem, adNoticeItem;

    /**
     * The left title-bar button closes the screen. The order at the end matters: the event bus is
     * registered (and unregistered in onDestroy), cached views are drawn from the session, a fresh
     * profile is requested, and only then are click listeners attached.
     */
    protected void initViews() {
        initTitleBar(R.id.title_bar, R.mipmap.mun, R.mipmap.area_address, getResources().getString(R.string.mine));
        userInfoIcon = (ImageView) findViewById(R.id.mine_user_btn);
        titleBar.left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        iv_header = (RoundedImageView) findViewById(R.id.iv_header);

        iv_loginheader = (RoundedImageView) findViewById(R.id.iv_loginheader);
        choice = (LinearLayout) findViewById(R.id.choice);
        tv_profession = (TextView) findViewById(R.id.tv_profession);
        tv_autograph = (TextView) findViewById(R.id.tv_autograph);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_routeaddress = (TextView) findViewById(R.id.tv_routeaddress);
        address_title = (LinearLayout) findViewById(R.id.address_title);
        mFlowLayout = (FlowLayout) findViewById(R.id.fl_id);
        verifiedImg = (ImageView) findViewById(R.id.special_icon);
        consultLayout = (LinearLayout) findViewById(R.id.lawyer_consult_layout);
        consultLayout2 = (LinearLayout) findViewById(R.id.lawyer_consult_layout2);
        relationLayout = (LinearLayout) findViewById(R.id.relationship_layout);
        balanceLayout = (LinearLayout) findViewById(R.id.balance_layout);
        ask_ques = (LinearLayout) findViewById(R.id.ask_ques);
        vouchersLayout = (LinearLayout) findViewById(R.id.vouchers_layout);
        tv_onlinetitle = (TextView) findViewById(R.id.tv_onlinetitle);

        topView = findViewById(R.id.top_layout);
        tv_surplusbalance = (TextView) findViewById(R.id.tv_surplusbalance);
        followRelItem = (UserSettingItem_Setting) findViewById(R.id.user_info_item_relationlist);
        userOnlineItem = (UserSettingItem_Setting) findViewById(R.id.mine_speopresonal_layout);
        questionManagement = (UserSettingItem_Setting) findViewById(R.id.user_question_item);
        vouchersItem = (UserSettingItem_Setting) findViewById(R.id.vouchers_item);
        adNoticeItem = (UserSettingItem_Setting) findViewById(R.id.user_adnotice_item);
        shareItem = (UserSettingItem_Setting) findViewById(R.id.user_mine_share);
        account_settingItem = (UserSettingItem_Setting) findViewById(R.id.mine_account_setting);
        helpItem = (UserSettingItem_Setting) findViewById(R.id.mine_help);
        chargeItem = (UserSettingItem_Setting) findViewById(R.id.user_charge_item);
        settingItem = (UserSettingItem_Setting) findViewById(R.id.user_setting_item);

        onlineDivider = findViewById(R.id.online_divider);
        bankAccountItem = (UserSettingItem_Setting) findViewById(R.id.user_bank_account_item);

        bankAccountItem.setLeftImage(R.mipmap.bank_account);
        userOnlineItem.setLeftImage(R.mipmap.online);
        questionManagement.setLeftImage(R.mipmap.question_management);
        vouchersItem.setLeftImage(R.mipmap.voucher);
        adNoticeItem.setLeftImage(R.mipmap.adnotice);
        account_settingItem.setLeftImage(R.mipmap.account_setting);
        chargeItem.setLeftImage(R.mipmap.charge);
        settingItem.setLeftImage(R.mipmap.check);
        shareItem.setLeftImage(R.mipmap.mine_share);
        followRelItem.setLeftImage(R.mipmap.help);
        helpItem.setLeftImage(R.mipmap.help);
        layout = (LinearLayout) findViewById(R.id.layout);
        tv_Request1 = (TextView) findViewById(R.id.tv_Request1);
        tv_Request2 = (TextView) findViewById(R.id.tv_Request2);
        tv_Request3 = (TextView) findViewById(R.id.tv_Request3);

        tv_consulttitle = (TextView) findViewById(R.id.tv_consulttitle);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_vouchers = (TextView) findViewById(R.id.tv_vouchers);
        tv_replynum = (TextView) findViewById(R.id.tv_replynum);
        tv_consultcount = (TextView) findViewById(R.id.tv_consultcount);
        tv_consultcount2 = (TextView) findViewById(R.id.tv_consultcount2);
        tv_consultnum = (TextView) findViewById(R.id.tv_consultnum);
        tv_voucherstitle = (TextView) findViewById(R.id.tv_voucherstitle);
        tv_replytitle = (TextView) findViewById(R.id.tv_replytitle);

        eventBus.register(this);
        updateUserViews();
        getUserInfo();
        initListener();
    }

    /**
     * 更新用户信息
     */
    private void updateUserViews() {
        // Re-reads the session user each time, so calls from onEvent pick up logins or logouts
        // done elsewhere.
        user = SessionManager.getInstance().getUser();
        if (user == null) {
            // Logged-out path: counters show "-" placeholders until a profile response fills them,
            // and the address and tag views are hidden.
            statuesChange(false);
            tv_name.setText("未登录");
            followRelItem.getSecondText().setText("我的关注");
            iv_header.setVisibility(View.GONE);
            iv_loginheader.setVisibility(View.VISIBLE);
            tv_consulttitle.setText("我的咨询");
            tv_balance.setText("-");
            tv_replynum.setText("-");
            tv_vouchers.setText("-");
            tv_consultcount.setText("-");
            tv_consultcount2.setText("-");
            tv_consultnum.setText("-");
            followRelItem.getEditTextView().setText("");
            tv_voucherstitle.setText("抵用金");
            tv_replytitle.setText(getResources().getString(R.string.mine_question));
            tv_surplusbalance.setText("余额/充值");
            address_title.setVisibility(View.GONE);
            mFlowLayout.setVisibility(View.GONE);
        } else {
            iv_header.setVisibility(View.VISIBLE);
            iv_loginheader.setVisibility(View.GONE);
            AppActions.loadAvatar(MineActivity.this, iv_header, user.getAvatarThubmnail(), user.getGender(), user.getVerifiedStatus());

            if (user.isChecked()) {
                statuesChange(true);
                // getOnlineState 0 and 2 map to fixed labels; every other value falls through to
                // the custom-online label.
                if (user.getOnlineState() == 0) {
                    userOnlineItem.getEditTextView().setText("离线");
                } else if (user.getOnlineState() == 2) {
                    userOnlineItem.getEditTextView().setText("在线");
                } else {
                    userOnlineItem.getEditTextView().setText("自定义在线");
                }

                if (!TextUtils.isEmpty(user.getProfessionName())) {
                    tv_profession.setText(user.getProfessionName());
                    tv_profession.setVisibility(View.VISIBLE);
                } else {
                    tv_profession.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(user.getSignature())) {
                    tv_autograph.setVisibility(View.VISIBLE);
                    tv_autograph.setText(user.getSignature());
                } else {
                    tv_autograph.setVisibility(View.GONE);
                }
                String content = "";
                String tags = user.getLawyerTags();
                // Empty or null tags give an empty array and the placeholder text. Otherwise the
                // pieces are joined back with commas. For example, "a,b," splits into ["a","b"]
                // because String.split drops trailing empty strings, giving "a,b", while "a,,b"
                // keeps its empty middle element and stays "a,,b".
                String[] tagArry = TextUtils.isEmpty(tags) ? new String[0] : tags.split(",");
                if (tagArry.length > 0) {
                    for (int i = 0; i < tagArry.length; i++) {
                        if (i == 0) {
                            content = tagArry[i];
                        } else {
                            content = content + "," + tagArry[i];
                        }

                    }
                } else {
                    content = "暂未选择专业";
                }
                address_title.setVisibility(View.GONE);
                mFlowLayout.setVisibility(View.VISIBLE);
                AppActions.showTags(mFlowLayout, content, this);
                tv_name.setText(user.getRealName());
                // getCharge is concatenated as is, so a charge of 5 shows as "5元 / 分钟"; the charge
                // dialog writes the same suffix after a confirm.
                chargeItem.getEditTextView().setText(user.getCharge() + "元 / 分钟");

                tv_consulttitle.setText(getResources().getString(R.string.mymess));
                tv_replytitle.setText("我的回答");
                tv_surplusbalance.setText("余额");

            } else {
                // Unchecked but logged-in users get the same titles as logged-out users, but with
                // their nickname, and the address row is shown only when a location is set.
                statuesChange(false);
                followRelItem.getSecondText().setText("我的关注");
                tv_name.setText(user.getNickName());
                tv_consulttitle.setText("我的咨询");
                tv_voucherstitle.setText("抵用金");
                tv_replytitle.setText(getResources().getString(R.string.mine_question));
                tv_surplusbalance.setText("余额/充值");
                mFlowLayout.setVisibility(View.GONE); //标签专业和领域
                if (TextUtils.isEmpty(user.getLocation())) {
                    address_title.setVisibility(View.GONE);
                } else {
                    address_title.setVisibility(View.VISIBLE);
                    tv_routeaddress.setText(user.getLocation());
                }


            }
        }

        // Set on every call, whatever the login state.
        helpItem.getEditTextView().setText(getResources().getString(R.string.personal_helps));
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The version badge is refreshed even when no one is logged in; only the network request
        // below needs a user.
        refreshVersionBadge();

        if (user != null) {
            final Map<String, String> param = new HashMap<>();
            param.put("uId", user.getuId() + "");

            // The user id goes both at the end of the URL and in the form body as uId. The request
            // is skipped entirely when user is null.
            ApiRequests.postFormWithAuth(ApiUrls.USER_INFO + user.getuId(), param, new ResponseCallback<AbsResponse<User>>() {

                @Override
                public void onResponse(AbsResponse<User> response) {
                    // On success, the response replaces both the session user and the field user.
                    // Only counters are rewritten here; name, avatar and tags stay as
                    // updateUserViews drew them from the earlier session user until it runs again.
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        SessionManager.getInstance().setUser(response.getData());
                        user = response.getData();

                        tv_balance.setText("¥" + user.getBalanceNew());
                        tv_vouchers.setText(String.valueOf(user.getCoupon()));
                        tv_consultcount.setText(String.valueOf(user.getBillVideoNum()));
                        tv_consultcount2.setText(String.valueOf(user.getBillVideoNum()));
                        followRelItem.getEditTextView().setVisibility(View.VISIBLE);
                        // The same two text views carry different counters per role. For checked
                        // users they show answer count and lawyer-user count; for others they show
                        // issue count and user-lawyer count, with the two fields swapped between
                        // the views.
                        if (user.isChecked()) {
                            tv_replynum.setText(String.valueOf(user.getMyAnswerNum()));
                            tv_consultnum.setText(String.valueOf(user.getLawyerUsers()));
                        } else {
                            tv_consultnum.setText(String.valueOf(user.getMyIssueNum()));
                            tv_replynum.setText(String.valueOf(user.getUserLawyers()));

                            // A following count of 0 leaves the row's value empty instead of
                            // showing "0".
                            if (user.getFollowingNum() == 0) {
                                followRelItem.getEditTextView().setText("");
                            } else {
                                followRelItem.getEditTextView().setText(String.valueOf(user.getFollowingNum()));
                            }

                        }
                    }
                }

                // Errors are ignored, so counters keep whatever they last showed, which is "-"
                // after a logged-out render.
                @Override
                public void onError(Request request, Exception e) {

                }
            });
        }
    }

    /**
     * Fills the three slots from the right, so the last range always sits in tv_Request3. Three
     * values go to slots 1-3, two values (thirdRange empty) shift into slots 2-3, and one value
     * lands in slot 3. A non-empty thirdRange with an empty secondRange matches no branch and
     * leaves the slots as they were.
     */
    public void showOnlineTimes(String firstRange, String secondRange, String thirdRange) {
        if (!TextUtils.isEmpty(secondRange) && !TextUtils.isEmpty(thirdRange)) {
            tv_Request1.setText(firstRange);
            tv_Request1.setVisibility(View.VISIBLE);
            tv_Request2.setText(secondRange);
            tv_Request2.setVisibility(View.VISIBLE);
            tv_Request3.setText(thirdRange);
            tv_Request3.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(secondRange) && TextUtils.isEmpty(thirdRange)) {
            tv_Request1.setVisibility(View.GONE);
            tv_Request2.setText(firstRange);
            tv_Request2.setVisibility(View.VISIBLE);
            tv_Request3.setText(secondRange);
            tv_Request3.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(secondRange) && TextUtils.isEmpty(thirdRange)) {
            tv_Request1.setVisibility(View.GONE);
            tv_Request2.setVisibility(View.GONE);
            tv_Request3.setText(firstRange);
            tv_Request3.setVisibility(View.VISIBLE);
        } else {
            return;
        }
    }

    /**
     * Reads the user fresh from the session instead of the field, and a rapid repeat click is
     * dropped before any routing. Without a session user, any of the wired views opens the login
     * screen.
     */
    @Override
    public void onClick(View view) {
        final User user = SessionManager.getInstance().getUser();
        if (ClickThrottle.isRapidClickBasic(this)) {
            return;
        }

        if (user != null) {
            switch (view.getId()) {
                // The balance page URL is the API base plus a fixed path. The page title depends
                // only on whether getVerifiedStatus() equals 2.
                case R.id.balance_layout://余额详情
                    if (user == null) {
                        startActivity(LoginActy.class);
                        return;
                    } else {
                        ClickStatsReporter.reportClick(this, AppConfig.CLICK_BALANCE_PAGE);
                        Intent intent = new Intent(this, WebView.class);
                        intent.putExtra("url", ApiUrls.getBaseUrl() + "/userCenter/index.html");
                        if (user.getVerifiedStatus() == 2) {
                            intent.putExtra("title", "今日收益");
                        } else {
                            intent.putExtra("title", "现金余额");
                        }
                        startActivity(intent);
                    }
                    break;
                // Both avatar views route the same way: verified status 2 opens the profile screen
                // with the user and an isSelf flag, and other statuses open the basic-info screen.
                case R.id.iv_header: {
                    if (user.getVerifiedStatus() == 2) {
                        Intent intent = new Intent(MineActivity.this, UserInfoActy.class);
                        intent.putExtra("userInfo", user);
                        intent.putExtra("isSelf", true); //判断是不是自己
                        startActivity(intent);
                    } else {
                        startActivity(UserBasicInfoActy.class);
                    }
                    break;
                }
                case R.id.iv_loginheader:
                    if (user.getVerifiedStatus() == 2) {
                        Intent intent = new Intent(MineActivity.this, UserInfoActy.class);
                        intent.putExtra("userInfo", user);
                        intent.putExtra("isSelf", true);
                        startActivity(intent);
                    } else {
                        startActivity(UserBasicInfoActy.class);
                    }
                    break;

                case R.id.mine_user_btn://用户信息
                    startActivity(UserBasicInfoActy.class);

                    break;
                // For checked users, the payload is one comma-joined string. For example, uId 42
                // with 3 following and 7 fans gives "focus,42,3,7". Unchecked users go to their
                // question list instead.
                case R.id.relationship_layout:
                    if (user.isChecked()) {
                        startActivityWithData(RelationShipActy.class, "focus" + "," + user.getuId() + "," + user.getFollowingNum() + "," + user.getFansNum());
                    } else {
                        startActivity(MyQuestionActivity.class);
                    }
                    break;

                case R.id.ask_ques:
                    if (user == null) {
                        startActivity(LoginActy.class);
                    } else {
                        if (user.isChecked()) {
                            startActivity(MyNewQuestionActivity.class);
                        } else {
                            startActivity(MyLawyerActy.class);
                        }
                    }
                    break;

                case R.id.vouchers_layout:
                    if (user == null) {
                        startActivity(LoginActy.class);
                        return;
                    } else {
                        startActivity(VouchersActy.class);
                    }
                    break;
                // Both consult layouts open the same screen; only one is visible at a time.
                case R.id.lawyer_consult_layout:
                    startActivity(One2OneConsultActy.class);
                    break;
                case R.id.lawyer_consult_layout2:
                    startActivity(One2OneConsultActy.class);
                    break;
            }
        } else {
            startActivity(LoginActy.class);

        }

    }

    /**
     * Plain views report to onClick and settings rows report to onItemClick; a row without a
     * listener here does nothing on tap.
     */
    private void initListener() {
        iv_header.setOnClickListener(this);
        iv_loginheader.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        consultLayout2.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        vouchersLayout.setOnClickListener(this);
        ask_ques.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        followRelItem.setUserInfoItemClickListener(this);
        account_settingItem.setUserInfoItemClickListener(this);
        userOnlineItem.setUserInfoItemClickListener(this);
        vouchersItem.setUserInfoItemClickListener(this);
        questionManagement.setUserInfoItemClickListener(this);
        adNoticeItem.setUserInfoItemClickListener(this);
        shareItem.setUserInfoItemClickListener(this);
        account_settingItem.setUserInfoItemClickListener(this);
        chargeItem.setUserInfoItemClickListener(this);
        settingItem.setUserInfoItemClickListener(this);
        helpItem.setUserInfoItemClickListener(this);
        bankAccountItem.setUserInfoItemClickListener(this);
    }

    /**
     * 刷新新版本提示
     */
    private void refreshVersionBadge() {
        boolean hasVersion = BaseApplication.getInstance().hasNewVersion();
        account_settingItem.setNewVersion(hasVersion);
    }

    /**
     * Unlike onClick, this uses the field user, so it reflects the last updateUserViews or profile
     * response. Rows that need a login open the login screen when it is null. The share,
     * online-state, settings, notice, charge and help rows do not check it.
     */
    @Override
    public void onItemClick(int id) {
        if (ClickThrottle.isRapidClickBasic(this)) {
            return;
        }
        switch (id) {
            case R.id.user_info_item_relationlist://关注列表
                if (user == null) {
                    this.startActivity(LoginActy.class);
                } else {
                    startActivityWithData(RelationShipActy.class, "focus" + "," + user.getuId() + "," + user.getFollowingNum() + "," + user.getFansNum());
                }
                break;
            case R.id.user_question_item://咨询单/提问单管理
                if (user == null) {
                    this.startActivity(LoginActy.class);
                } else {
                    this.startActivity(MyQuestionActy.class);
                }
                break;
            case R.id.vouchers_item://抵用券
                if (user == null) {
                    this.startActivity(LoginActy.class);
                } else {
                    this.startActivity(VouchersActy.class);
                }
                break;
            case R.id.user_adnotice_item:
                if (user == null) {
                    this.startActivity(LoginActy.class);

                } else {
                    this.startActivity(MyAdNoticeActy.class);
                }
                break;
            case R.id.user_mine_share: //分享给好友
                ClickStatsReporter.reportClick(this, AppConfig.CLICK_MINE_SHARE);
                new ShareDialog(this, this, 0).show();
                break;

            case R.id.mine_speopresonal_layout://线上或者线下
                // Any dialog still showing is dismissed before a new one replaces it, so only one
                // online-state dialog is open at a time.
                if (onlineStateDialog != null && onlineStateDialog.isShowing()) {
                    onlineStateDialog.dismiss();
                }
                onlineStateDialog = new OnlineStateDialog(MineActivity.this, userOnlineItem, layout);
                onlineStateDialog.show();

                break;
            case R.id.mine_account_setting://账号设置
                this.startActivity(SettingActy.class);
                break;
            case R.id.user_setting_item://消息通知
                this.startActivity(NoticeActivity.class);
                break;
            case R.id.user_charge_item://付费金额
                // The dialog is built once. Its confirm callback writes the new amount into the
                // charge row with the per-minute suffix and passes it to
                // SessionManager.updateUserInfo.
                if (inputAmountDialog == null) {
                    inputAmountDialog = new InputAmountDialog(MineActivity.this, user);
                    inputAmountDialog.setListener(new InputAmountDialog.OnAmountConfirmListener() {
                        @Override
                        public void onConfirm(String content) {
                            chargeItem.getEditTextView().setText(content + "元 / 分钟");
                            SessionManager.getInstance().updateUserInfo(content, "");
                        }
                    });
                }
                inputAmountDialog.show();
                inputAmountDialog.showKeyboard();
                break;
            case R.id.user_bank_account_item:
                if (user == null) {
                    this.startActivity(LoginActy.class);
                } else {
                    CommonHelper.showNoticeDialog(MineActivity.this, 1);
                }
                break;
            case R.id.mine_help://帮助与反馈
                ClickStatsReporter.reportClick(this, AppConfig.CLICK_MINE_HELP);
                Intent intent = new Intent(this, WebViewTitleActy.class);
                // The help URL carries the app type as the app query parameter.
                intent.putExtra("url", ApiUrls.HELP_URL + "?app=" + AppUtils.getAppType());

                this.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there depends on it.
        setContentView(R.layout.fragment_mine);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews. The receiver is removed only if one was ever
        // created, which happens only after a checked user was shown.
        eventBus.unregister(this);
        if (onlineStateReceiver != null) {
            localBroadcastManager.unregisterReceiver(onlineStateReceiver);
        }
    }

    /**
     * Work is posted to the UI thread so view updates run on the main thread whatever thread
     * delivered the event. Type 6 redraws only when getFirstLoginWx returns 0. Type 25 refreshes
     * the version badge, and type 35 shows the offline label and hides the time ranges.
     */
    public void onEvent(final EventMessage event) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 6) {
                    int order = SessionManager.getInstance().getFirstLoginWx(MineActivity.this);
                    if (order == 0) {
                        updateUserViews();
                    }
                    return;
                } else if (event.getType() == 25) {
                    refreshVersionBadge();
                } else if (event.getType() == 35) {
                    userOnlineItem.getEditTextView().setText("离线");
                    layout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The profile is refetched on every resume, so counters changed on other screens show up
        // when returning here.
        super.onResume();
        getUserInfo();
        showHighLightGuide();
    }

    /**
     * 显示guide
     */
    private void showHighLightGuide() {
        if (!BaseApplication.getInstance().shouldShowMineGuide()) {
            return;
        }
        User user = SessionManager.getInstance().getUser();
        if (user == null || !user.isChecked()) {
            return;
        }
        highLight = new HighLight(this).anchor(getWindow().getDecorView());

        userInfoIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (highLight != null) {


                    // getLocalVisibleRect overwrites bounds with the visible part, and the icon is
                    // highlighted only if some of it is on screen. show and the shown flag still
                    // run either way.
                    Rect bounds = new Rect(userInfoIcon.getLeft(), userInfoIcon.getTop(), userInfoIcon.getRight(), userInfoIcon.getBottom());
                    if (userInfoIcon.getLocalVisibleRect(bounds)) {
                        highLight.addHighLight(userInfoIcon, R.layout.info_mine, new OnBottomPosCallback(), new CircleLightShape());
                    }

                    highLight.show();
                    BaseApplication.getInstance().setMineGuideShown();
                    // Clearing the field makes later layout passes no-ops. This matters below API
                    // 16, where the listener cannot be removed and keeps firing.
                    highLight = null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    userInfoIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Creates a new filter, manager reference and receiver on each call, unregistering any earlier
     * receiver first so only one is active.
     */
    public void registerOnlineStateReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.garritia.lvdou.ONLINE_STATE_SELF");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        if (onlineStateReceiver != null) {
            localBroadcastManager.unregisterReceiver(onlineStateReceiver);
        }
        onlineStateReceiver = new OnlineStateReceiver();
        //注册本地广播监听器
        localBroadcastManager.registerReceiver(onlineStateReceiver, intentFilter);
    }

    /**
     * Needs a session user; without one it opens the login screen and sends no request. The user
     * id is put into the URL format string and also sent as uId in the form.
     */
    private void getOnlineSetList() {
        onlineStateList.clear();
        if (SessionManager.getInstance().getUser() == null) {
            this.startActivity(LoginActy.class);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));

        ApiRequests.postFormWithAuth(String.format(ApiUrls.ONLINE_SET_LIST, SessionManager.getInstance().getUserId()), params, new ResponseCallback<AbsResponse<OnlineStateInfo>>() {
            @Override
            public void onResponse(AbsResponse<OnlineStateInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // A null list leaves the row as it was, while an empty list hides it.
                    if (response.getData().getOnlineSetList() != null) {
                        onlineStateList = response.getData().getOnlineSetList();
                        if (onlineStateList.size() > 0) {
                            // Hours below 10 get a leading zero. For example, start 8 and end 12
                            // become "08点-12点". The second range is filled when there are at least
                            // two entries and the third only when there are exactly three;
                            // otherwise they stay empty, which showOnlineTimes uses to shift
                            // slots.
                            String firstStart = onlineStateList.get(0).getStartTime() < 10 ? "0" + onlineStateList.get(0).getStartTime() : onlineStateList.get(0).getStartTime() + "";
                            String firstEnd = onlineStateList.get(0).getEndTime() < 10 ? "0" + onlineStateList.get(0).getEndTime() : onlineStateList.get(0).getEndTime() + "";
                            String firstRange = firstStart + "点-" + firstEnd + "点";
                            String secondRange = "";
                            if (onlineStateList.size() >= 2) {
                                String secondStart = onlineStateList.get(1).getStartTime() < 10 ? "0" + onlineStateList.get(1).getStartTime() : onlineStateList.get(1).getStartTime() + "";
                                String secondEnd = onlineStateList.get(1).getEndTime() < 10 ? "0" + onlineStateList.get(1).getEndTime() : onlineStateList.get(1).getEndTime() + "";
                                secondRange = secondStart + "点-" + secondEnd + "点";
                            }
                            String thirdRange = "";
                            if (onlineStateList.size() == 3) {
                                String thirdStart = onlineStateList.get(2).getStartTime() < 10 ? "0" + onlineStateList.get(2).getStartTime() : onlineStateList.get(2).getStartTime() + "";
                                String thirdEnd = onlineStateList.get(2).getEndTime() < 10 ? "0" + onlineStateList.get(2).getEndTime() : onlineStateList.get(2).getEndTime() + "";
                                thirdRange = thirdStart + "点-" + thirdEnd + "点";
                            }
                            showOnlineTimes(firstRange, secondRange, thirdRange);
                        } else {
                            layout.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The failure toast is shown only when the device reports a network; otherwise the
                // failure is silent.
                if (NetworkUtils2.isNetworkAvailable(MineActivity.this)) {
                    ToastUtils.showToast(MineActivity.this, "获取自定义在线列表失败");
                }
            }
        });
    }
}
