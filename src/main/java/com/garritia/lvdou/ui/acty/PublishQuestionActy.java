/*
 * Runs the screen where a user writes a legal question, picks a law tag, chooses an offered amount
 * and publishes it. onCreate restores a saved draft only when it belongs to the current user, then
 * starts four asynchronous loads: the tag list, the amount tiers, the notice text and, once
 * permission is granted, a location fix. Tapping submit checks login, network, content and tag,
 * then sends the question straight away (free), goes to a recharge page (balance too low), or asks
 * for confirmation and pays. Publishing always goes fetchLawyerTagThenPublish, then
 * publishQuestion, and shares selectedAmount, lawTag/lawTagId, tagName/tagId, city/province and
 * lawTagListHolder as fields. Recharge pages report back through onActivityResult with request
 * code 303.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.TextWatcher;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.CheckEarnestInfo;
import com.garritia.lvdou.bean.ConfigBean;
import com.garritia.lvdou.bean.LawyerTag;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.bean.MoneyOfQuestion;
import com.garritia.lvdou.bean.RecommendLawyerList;
import com.garritia.lvdou.bean.SaveLawyerInfo;
import com.garritia.lvdou.bean.StructuredConfig;
import com.garritia.lvdou.bean.StructuredConfigBase;
import com.garritia.lvdou.bean.SystemConfigList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.MoneyQuestionAdapter;
import com.garritia.lvdou.ui.acty.dialogstyle.PostQuestionActivity;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.ui.view.NoScrollGridView;
import com.garritia.lvdou.view.dialog.AmountInputDialog;
import com.garritia.lvdou.view.dialog.LawyerTagPickDialog;
import com.garritia.lvdou.R;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views register this activity itself as their click listener, so taps on the tag row, submit,
 * amount options and title-right button all arrive in onClick; eventBus, initTitleBar, the
 * progress dialogs and finishActivityWithOk come from BaseActivity.
 */
public class PublishQuestionActy extends BaseActivity {
    /**
     * Draft persisted through SessionManager under the keys content, LawyerTag, amount and uId; it
     * is replaced with an empty map when nothing was saved or the saved draft belongs to another
     * user.
     */
    private Map<Object, Object> draftMap;
    private EditText contentEdit;
    private TextView countText;
    private TextView lawTagText;
    private TextView lawTagHint;
    private LinearLayout lawTagPanel;
    private LinearLayout lawTagLayout;
    private TextView submitButton;
    private TextView noticeText;
    private NoScrollGridView moneyGrid;
    private MoneyQuestionAdapter moneyAdapter;
    /**
     * Backing list of the amount grid: one entry per tier from loadMoneyList followed by a
     * trailing custom cell whose money is -1 until the user enters a value, so the custom cell is
     * always the last index.
     */
    private ArrayList<MoneyOfQuestion> moneyList = new ArrayList<>();
    private LinearLayout moneyOptionOne;
    private LinearLayout moneyOptionTwo;
    /**
     * Offered amount in 元; 0 means a free question (option two, or nothing picked yet). It is
     * multiplied by 100 whenever it is sent, so 20 goes out as 2000.
     */
    private int selectedAmount = 0;

    private String lawTag;   //法律标签name
    private int lawTagId;   //法律标签id
    /**
     * tagName and tagId are filled only by fetchLawyerTagThenPublish from the tag-detail request,
     * separately from the lawTag the user picks; until then they are null and 0.
     */
    private String tagName;   //标签name
    private int tagId;    //标签id
    private AmountInputDialog moneyDialog; //设置金额对话框
    private LawyerTagPickDialog lawTagDialog; //设置法律标签对话框
    private SaveLawyerInfo saveLawyerInfo;   //草稿保存律师标签对象

    /**
     * Stays null until initLocation runs after permission is granted (or directly below API 23),
     * which is why onDestroy checks it.
     */
    private LocationClient locationClient = null;
    private BDLocationListener locationListener = new LocationReceiver();
    /**
     * city and province stay empty strings when no usable fix arrives before publishing, and
     * publishQuestion sends them unchanged.
     */
    private String city = "";   //用户当前城市
    private String province = "";   //用户当前省份

    /**
     * Receives the result of the AndPermission request made in checkWriteStorageLocationPermission
     * with request code 102.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Successfully.
            if(requestCode == 102) {
                // initLocation must run before start because it is what creates locationClient.
                initLocation();
                locationClient.start();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Failure.
            if(requestCode == 102) {
                // Shows a short toast saying the location permission request failed.
                Toast.makeText(PublishQuestionActy.this, "请求定位权限失败", Toast.LENGTH_SHORT).show();
            }
            // Checked for any request code: permissions denied with "don't ask again" can only be
            // granted from system settings, so the library's settings dialog is opened with
            // request code 300.
            if (AndPermission.hasAlwaysDeniedPermission(PublishQuestionActy.this, deniedPermissions)) {
                // 用AndPermission默认的提示语。
                AndPermission.defaultSettingDialog(PublishQuestionActy.this, 300).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_publish_question);
        eventBus.register(this);

        // The draft is read once to test for existence and again to keep it; the uId check below
        // keeps one account's draft from showing for another, e.g. a draft saved by user 7 is
        // dropped when user 9 is logged in.
        if (SessionManager.getInstance().getPublishQuestionContent(this) != null) {
            draftMap = SessionManager.getInstance().getPublishQuestionContent(this);
            // The cast to int works because showConfirmDialog stores uId as a boxed int.
            if (draftMap.get("uId") != null && ((int)draftMap.get("uId")) == SessionManager.getInstance().getUserIdInt()) {
                saveLawyerInfo = (SaveLawyerInfo) draftMap.get("LawyerTag");
            } else {
                draftMap = new HashMap<>();
            }
        } else {
            draftMap = new HashMap<>();
        }

        // Views must be bound before fillContent writes into them, and bindListeners runs before
        // fillContent so the counter watcher already sees the restored draft text.
        initView();
        bindListeners();

        fillContent();

        // App type 1 loads the full tag list; any other type loads the children of the configured
        // parent tag. Both fill the same lawTagListHolder used by the tag picker.
        if(AppUtils.getAppType() == 1) {
            loadLawyerTagList();
        } else {
            requestLawyerTag();
        }

        loadNotice();

        // Runs last; city and province are then filled asynchronously by LocationReceiver.
        checkWriteStorageLocationPermission();
    }

    /**
     * Creates the Baidu client, attaches LocationReceiver and asks for high accuracy with address
     * information but no GPS. Address information is needed because onReceiveLocation reads the
     * city and province names.
     */
    private void initLocation(){
        locationClient = new LocationClient(this);
        //声明LocationClient类
        locationClient.registerLocationListener(locationListener);
        //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要

        option.setOpenGps(false);//可选，默认false,设置是否使用gps

        locationClient.setLocOption(option);
    }

    /**
     * 实现实位回调监听
     */
    private class LocationReceiver implements BDLocationListener {

        @Override
        public void onConnectHotSpotMessage(String arg0, int arg1) {

        }

        /**
         * Only GPS or network fix types update city and province; any other location type leaves
         * the values from an earlier fix, or the initial empty strings.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                city = location.getCity();
                province = location.getProvince();
            }
        }
    }

    /**
     * Looks up the views used by the rest of the activity and sets up the title bar with a back
     * icon and the ask-expert title.
     */
    private void initView() {
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, 0, R.string.ask_expert);
        contentEdit = (EditText) findViewById(R.id.content);
        countText = (TextView) findViewById(R.id.tv_count);
        lawTagText = (TextView) findViewById(R.id.tv_lawTag);
        lawTagHint = (TextView) findViewById(R.id.law_tag_select_tv);
        lawTagPanel = (LinearLayout) findViewById(R.id.ll_lawTag);
        lawTagLayout = (LinearLayout) findViewById(R.id.ll_pick_lawTag);
        submitButton = (TextView) findViewById(R.id.confirm);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        moneyGrid = (NoScrollGridView) findViewById(R.id.gridview);
        moneyOptionOne = (LinearLayout) findViewById(R.id.ll_money_option1);
        moneyOptionTwo = (LinearLayout) findViewById(R.id.ll_money_option2);
        final List<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Restores the draft text and tag into the views, then sets up the amount grid and starts
     * loading its tiers.
     */
    private void fillContent() {
        //初始化默认显示内容
        contentEdit.setText(draftMap.get("content") != null ? String.valueOf(draftMap.get("content")) : "");

        //草稿箱数据
        if (saveLawyerInfo != null) {
            // Restoring a drafted tag also sets lawTag and lawTagId, so a restored draft can be
            // submitted without picking the tag again.
            lawTagText.setVisibility(View.VISIBLE);
            lawTagHint.setVisibility(View.GONE);
            lawTagText.setText(saveLawyerInfo.getLawTag());
            lawTag = saveLawyerInfo.getLawTag();
            lawTagId = saveLawyerInfo.getLawTagId();
        }

        // The adapter wraps the same moneyList instance that loadMoneyList later appends to, and
        // setQuestions refreshes the grid from that list.
        moneyList.clear();
        moneyAdapter = new MoneyQuestionAdapter(this, moneyList);
        moneyGrid.setAdapter(moneyAdapter);
        loadMoneyList();

        // Enter on ACTION_DOWN toggles the soft keyboard. Returning true for both the down and up
        // events consumes Enter, so key events never insert a newline.
        contentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void bindListeners() {
        lawTagLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        moneyOptionOne.setOnClickListener(this);
        moneyOptionTwo.setOnClickListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Displays the current length against 300, e.g. "12/300"; the watcher only shows
                // the count and does not limit the text.
                countText.setText(s.length() + "/" + "300");
            }

        });
        moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMoney(position);
            }
        });
    }

    /**
     * Picking any grid cell highlights option one and clears option two. The last cell opens a
     * custom-amount dialog and changes the selection only when that dialog is confirmed, so
     * cancelling keeps the previous choice.
     */
    private void selectMoney(int position) {
        moneyOptionOne.setBackgroundResource(R.drawable.publish_chose_bg);
        moneyOptionTwo.setBackgroundResource(R.drawable.publish_no_chose_bg);

        if (position == moneyList.size() - 1) {
            // The dialog and its callback are created once; the captured position is always the
            // last index because the custom cell is always appended last.
            if (moneyDialog == null) {
                moneyDialog = new AmountInputDialog(this, "诚意");
                moneyDialog.setConfirmCallback(new AmountInputDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm(String amount) {
                        // Example: with tiers 5, 10, 20 plus the custom cell, confirming "50" on
                        // position 3 deselects all cells, sets cell 3 to 50 and makes
                        // selectedAmount 50.
                        for (int i = 0; i < moneyList.size(); i++) {
                            moneyList.get(i).setSelect(false);
                        }
                        moneyList.get(position).setSelect(true);
                        // The dialog's text is parsed with Integer.parseInt, so it must be a plain
                        // integer string.
                        moneyList.get(position).setMoney(Integer.parseInt(amount));
                        moneyAdapter.setQuestions(moneyList);
                        selectedAmount = Integer.parseInt(amount);
                    }
                });
            }
            moneyDialog.show();
            moneyDialog.showKeyboardDelayed();

        } else {
            for (int i = 0; i < moneyList.size(); i++) {
                moneyList.get(i).setSelect(false);
            }
            moneyList.get(position).setSelect(true);
            // Choosing a fixed tier puts the custom cell back to -1, the value loadMoneyList gives
            // it; e.g. picking position 1 above makes selectedAmount 10.
            moneyList.get(moneyList.size() - 1).setMoney(-1);
            moneyAdapter.setQuestions(moneyList);
            selectedAmount = moneyList.get(position).getMoney();
        }
    }

    /**
     * With an empty btn2Str it builds a single-OK dialog, otherwise a two-button one. Button 1
     * only dismisses; button 2 acts only when it exists and action is "退出".
     */
    private void showConfirmDialog(final Context context, String contentStr, final String btn1Str, final String btn2Str, String action) {
        final CenterDialog dialog;
        if (TextUtils.isEmpty(btn2Str)) {
            dialog = new CenterDialog(context, null, contentStr, CenterDialog.MODE.SINGLE_OK);
            dialog.setBtn1Text(btn1Str);
        } else {
            dialog = new CenterDialog(context, null, contentStr);
            dialog.setBtn1Text(btn1Str);
            dialog.setBtn2Text(btn2Str);
        }

        final CenterDialog dialogRef = dialog;
        dialog.setClickListener(new CenterDialog.ClickListener() {

            @Override
            public void onBtn2Click() {
                if (!TextUtils.isEmpty(btn2Str) && "退出".equals(action)) {
                    // Content is stored only when non-empty; otherwise any content already in
                    // draftMap from a restored draft is saved again as it was.
                    if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                        draftMap.put("content", contentEdit.getText().toString());
                    }
                    if (saveLawyerInfo != null) {
                        draftMap.put("LawyerTag", saveLawyerInfo);
                    }
                    draftMap.put("amount", selectedAmount + "");
                    // Stored so onCreate can tell whose draft this is; saving happens before the
                    // activity finishes so the draft survives leaving.
                    draftMap.put("uId", SessionManager.getInstance().getUserIdInt());
                    SessionManager.getInstance().savePublishQuestionContent(PublishQuestionActy.this, draftMap);
                    finishActivityWithOk();
                    dialogRef.dismiss();
                }
            }

            @Override
            public void onBtn1Click() {
                dialogRef.dismiss();
            }

        });
        dialog.show();
    }

    /**
     * Refreshes the cached User, including the balance the submit check reads, and does nothing
     * when nobody is logged in. It is called after failed publishes and after recharge pages
     * return.
     */
    private void loadUserInfo() {
        if(SessionManager.getInstance().getUser() != null) {
            showInteractingProgressDialog("加载中");
            Map<String, String> params = new HashMap<>();
            params.put("uId", "" + SessionManager.getInstance().getUser().getuId());
            ApiRequests.get(ApiUrls.USER_INFO + SessionManager.getInstance().getUser().getuId(), params, new ResponseCallback<AbsResponse<User>>() {
                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        SessionManager.getInstance().setUser(response.getData());
                    }
                    dismissInteractingProgressDialog();
                }

                @Override
                public void onError(Request request, Exception e) {
                    dismissInteractingProgressDialog();
                }
            });
        }
    }

    /**
     * The grid's amounts are the answer price tiers (元), followed by the custom-amount cell.
     */
    private void loadMoneyList() {
        // Each StructuredConfig becomes one tier valued at its programValueSum, and the custom
        // cell is appended after them. A failed or empty response leaves the grid with no cells.
        ApiRequests.get(ApiUrls.STRUCTURED_CONFIG, null, new ResponseCallback<AbsResponse<StructuredConfigBase>>() {
            @Override
            public void onResponse(AbsResponse<StructuredConfigBase> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getStructuredConfigList() != null) {
                    for (StructuredConfig config : response.getData().getStructuredConfigList()) {
                        MoneyOfQuestion money = new MoneyOfQuestion();
                        money.setMoney(config.getProgramValueSum());
                        moneyList.add(money);
                    }
                    MoneyOfQuestion other = new MoneyOfQuestion();
                    other.setMoney(-1);
                    other.setOther(true);
                    moneyList.add(other);
                    moneyAdapter.setQuestions(moneyList);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * Builds the notice text from system config entries keyed issueAConsultingDocument1 to 5;
     * entries with other keys are ignored.
     */
    private void loadNotice() {
        Map<String, String> params = new HashMap<>();
        ApiRequests.get(ApiUrls.SYSTEM_CONFIG, params, new ResponseCallback<AbsResponse<SystemConfigList>>() {
            @Override
            public void onResponse(AbsResponse<SystemConfigList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getSystemConfigList() != null) {
                    String notice = "";
                    for (int i = 0; i < response.getData().getSystemConfigList().size(); i++) {
                        // Key 1 replaces whatever has been gathered, while keys 2 to 5 append
                        // after a newline; for entries ordered 1, 2, 3 with values a, b, c the
                        // result is "a\nb\nc", and a key-2 entry listed before key 1 is
                        // overwritten.
                        if (response.getData().getSystemConfigList().get(i).getProgram().equals("issueAConsultingDocument1")) {
                            notice = (response.getData().getSystemConfigList().get(i).getProgramValue());
                        } else if (response.getData().getSystemConfigList().get(i).getProgram().equals("issueAConsultingDocument2")) {
                            notice = (notice + "\n" + response.getData().getSystemConfigList().get(i).getProgramValue());
                        } else if (response.getData().getSystemConfigList().get(i).getProgram().equals("issueAConsultingDocument3")) {
                            notice = (notice + "\n" + response.getData().getSystemConfigList().get(i).getProgramValue());
                        } else if (response.getData().getSystemConfigList().get(i).getProgram().equals("issueAConsultingDocument4")) {
                            notice = (notice + "\n" + response.getData().getSystemConfigList().get(i).getProgramValue());
                        } else if (response.getData().getSystemConfigList().get(i).getProgram().equals("issueAConsultingDocument5")) {
                            notice = (notice + "\n" + response.getData().getSystemConfigList().get(i).getProgramValue());
                        }
                    }
                    noticeText.setText(notice);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * Check the storage and location permissions.
     */
    public void checkWriteStorageLocationPermission() {
        // From API 23 the permissions are requested at runtime with code 102 and handled by
        // permissionListener; below that they are granted at install, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this).requestCode(102).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).callback(permissionListener).rationale(new RationaleListener() {
                @Override
                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                    // When the system asks for a rationale, the library's dialog is shown and the
                    // user decides whether to continue the request.
                    AndPermission.rationaleDialog(PublishQuestionActy.this, rationale).show();
                }
            }).start();
        } else {
            initLocation();
            locationClient.start();
        }
    }

    /**
     * Asks the server which recharge flow applies to the amount (sent ×100, e.g. 30 becomes
     * "3000") and opens the matching web page for result 303. The alert code
     * "forward:normal-recharge" selects the user-centre page with isNormal=1; any other code
     * selects the quick-recharge page carrying the amount.
     */
    public void goRecharge(final int selectedAmount) {
        showInteractingProgressDialog();
        final Map<String, String> params = new HashMap<>();
        params.put("uId", "" + SessionManager.getInstance().getUser().getuId());
        params.put("amount", "" + selectedAmount * 100);
        ApiRequests.get(ApiUrls.CHECK_EARNEST, params, new ResponseCallback<AbsResponse<CheckEarnestInfo>>() {
            @Override
            public void onResponse(AbsResponse<CheckEarnestInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    Intent intent = new Intent(PublishQuestionActy.this, WebView.class);
                    String alertMessage = response.getData().getAlertMessage();
                    if (response.getData().getAlertCode().equals("forward:normal-recharge")) {
                        ClickStatsReporter.reportClick(PublishQuestionActy.this, AppConfig.CLICK_NORMAL_RECHARGE);
                        intent.putExtra("url", ApiUrls.getH5BaseUrl() + "/userCenter/index.html");
                        intent.putExtra("title", "现金余额");
                        intent.putExtra("form", 1);
                        intent.putExtra("isNormal", 1);
                        intent.putExtra("alertMessage", alertMessage);
                    } else {
                        ClickStatsReporter.reportClick(PublishQuestionActy.this, AppConfig.CLICK_QUICK_RECHARGE);
                        intent.putExtra("url", ApiUrls.getH5BaseUrl() + "/userCenter/qrecharge.html");
                        intent.putExtra("form", 1);
                        intent.putExtra("alertMessage", alertMessage);
                        intent.putExtra("amount", selectedAmount * 100);
                    }
                    startActivityForResult(intent, 303);
                }
                // The progress dialog is dismissed on every response path, including unsuccessful
                // responses that open no page.
                dismissInteractingProgressDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                // A transport error falls back to the quick-recharge page with the amount, without
                // an alert message.
                Intent intent = new Intent(PublishQuestionActy.this, WebView.class);
                ClickStatsReporter.reportClick(PublishQuestionActy.this, AppConfig.CLICK_QUICK_RECHARGE);
                intent.putExtra("url", ApiUrls.getH5BaseUrl() + "/userCenter/qrecharge.html");
                intent.putExtra("form", 1);
                intent.putExtra("amount", selectedAmount * 100);
                startActivityForResult(intent, 303);
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * Loads the detail of the configured tag so its name and id can be sent with the question,
     * then publishes. Only a transport error stops publishing.
     */
    public void fetchLawyerTagThenPublish() {
        showInteractingProgressDialog();
        final Map<String, String> params = new HashMap<>();
        // A missing config or a configured id of 0 falls back to tag id "39".
        ConfigBean tagProfessionConfig = SessionManager.getInstance().getTagProfessionConfig(this);
        String tagId = tagProfessionConfig == null || tagProfessionConfig.getZhanglvTagId() == 0 ? "39" : "" + tagProfessionConfig.getZhanglvTagId();
        ApiRequests.get(String.format(ApiUrls.LAWYER_TAG_DETAIL, tagId), params, new ResponseCallback<AbsResponse<LawyerTag>>() {
            @Override
            public void onResponse(AbsResponse<LawyerTag> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    tagName = response.getData().getTagName();
                    PublishQuestionActy.this.tagId = response.getData().getTagId();
                }
                // Called even for an unsuccessful response; tagName and tagId then keep their
                // earlier values, which are null and 0 if never loaded.
                publishQuestion();
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * Sends the question with the picked law tag, the fetched tag, the amount ×100 and the last
     * known location; both location and locationCity carry the city.
     */
    public void publishQuestion() {
        showInteractingProgressDialog("加载中");
        final Map<String, String> params = new HashMap<>();
        params.put("senderUid", "" + SessionManager.getInstance().getUser().getuId());
        params.put("content", contentEdit.getText().toString());
        params.put("lawTag", lawTag);
        params.put("lawTagId", "" + lawTagId);
        params.put("tag", tagName);
        params.put("tagId", "" + tagId);
        params.put("earnestMoneyAmount", String.valueOf(selectedAmount * 100));
        params.put("location", city);
        params.put("locationCity", city);
        params.put("locationProvince", province);

        ApiRequests.post(ApiUrls.PUBLISH_QUESTION, params, new ResponseCallback<AbsResponse<RecommendLawyerList>>() {
            @Override
            public void onResponse(AbsResponse<RecommendLawyerList> response) {
                // On success the main screen opens with string_data "1" and the post-question
                // screen is started after it, receiving the recommended lawyers, the amount ×100
                // and the tag list holder.
                if (response != null && response.isSuccess() && response.getData() != null) {
                    ToastUtils.showToast(PublishQuestionActy.this, "发布提问成功");
                    RecommendLawyerList data = response.getData();
                    Intent mainIntent = new Intent(PublishQuestionActy.this, MainActy.class);
                    mainIntent.putExtra("string_data", "1");
                    startActivity(mainIntent);

                    Intent intent = new Intent();
                    intent.setClass(PublishQuestionActy.this, PostQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("lawyerList", data);
                    intent.putExtra("lawyer_list", bundle);
                    intent.putExtra("amount", selectedAmount * 100);
                    intent.putExtra("string_data", lawTagListHolder);
                    startActivity(intent);

                    // The draft is cleared and the empty map is saved, so reopening the screen
                    // starts blank; this activity then finishes and posts EventMessage 40.
                    draftMap.clear();
                    SessionManager.getInstance().savePublishQuestionContent(PublishQuestionActy.this, draftMap);
                    finish();
                    de.greenrobot.event.EventBus.getDefault().post(new EventMessage(40));
                } else {
                    // A failed publish shows the server's description when present, or a generic
                    // failure toast, and both branches reload the user so the balance check uses
                    // fresh data.
                    if(response != null && response.getHeader() != null && !TextUtils.isEmpty(response.getHeader().getDescription())) {
                        ToastUtils.showToast(PublishQuestionActy.this, response.getHeader().getDescription());
                        loadUserInfo();
                    } else {
                        loadUserInfo();
                        ToastUtils.showToast(PublishQuestionActy.this, "发布提问失败");
                    }
                }
                dismissInteractingProgressDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                // Transport errors also refresh the user and show the exception message.
                loadUserInfo();
                ToastUtils.showToast(PublishQuestionActy.this, e.getMessage());
                dismissInteractingProgressDialog();
            }
        });
    }

    /**
     * One shared holder filled asynchronously by whichever tag loader onCreate starts. Its list is
     * replaced only by a non-empty response, and the tag picker and post-question screen both read
     * it.
     */
    final LawyertagList lawTagListHolder = new LawyertagList();

    /**
     * Returns the holder at once, before the request completes, so the returned object has no list
     * until the response arrives.
     */
    public LawyertagList loadLawyerTagList() {
        Map<String, String> params = new HashMap<>();
        params.put("needAll", "0");
        ApiRequests.get(ApiUrls.LAW_TAG_LIST, params, new ResponseCallback<AbsResponse<LawyertagList>>()
        {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawTagList() != null && response.getData().getLawTagList().size() > 0) {
                    lawTagListHolder.setLawTagList(response.getData().getLawTagList());
                }
            }
            @Override
            public void onError(Request request, Exception e) {
            }
        });
        return lawTagListHolder;
    }

    public LawyertagList requestLawyerTag() {
        Map<String, String> params = new HashMap<>();
        // parentId is the configured ZhanglvTagId, or "39" when there is no config.
        params.put("parentId", SessionManager.getInstance().getTagProfessionConfig(this) != null ? SessionManager.getInstance().getTagProfessionConfig(this).getZhanglvTagId() + "" : "39");
        ApiRequests.get(ApiUrls.CHILD_LAW_TAG_LIST, params, new ResponseCallback<AbsResponse<LawyertagList>>()
        {
            @Override
            public void onResponse(AbsResponse<LawyertagList> response) {
                if (response != null && response.isSuccess() && response.getData() != null && response.getData().getLawTagList() != null && response.getData().getLawTagList().size() > 0) {
                    lawTagListHolder.setLawTagList(response.getData().getLawTagList());
                }
            }
            @Override
            public void onError(Request request, Exception e) {
            }
        });
        return lawTagListHolder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the recharge pages (303) with result code 2 are handled. An isNormal
        // extra of "0" publishes at once; any other value refreshes the user and leaves them to
        // submit again.
        if (requestCode == 303 && resultCode == 2) {
              if (Integer.parseInt(data.getStringExtra("isNormal")) == 0) {
                  fetchLawyerTagThenPublish();
              } else {
                  loadUserInfo();
              }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Option two marks the question as free: amount 0, no grid cell selected, and the
            // custom cell reset to -1.
            case R.id.ll_money_option2:
                moneyOptionTwo.setBackgroundResource(R.drawable.publish_chose_bg);
                moneyOptionOne.setBackgroundResource(R.drawable.publish_no_chose_bg);
                selectedAmount = 0;
                if (moneyList != null && moneyList.size() > 0) {
                    for (int i = 0; i < moneyList.size(); i++) {
                        moneyList.get(i).setSelect(false);
                        if (moneyList.get(i).isOther()) {
                            moneyList.get(i).setMoney(-1);
                        }
                        moneyAdapter.setQuestions(moneyList);
                    }
                }
                break;
            case R.id.confirm:  {
                // A logged-out user is sent to login with jump-from 1 before any other check runs.
                if(SessionManager.getInstance().getUser() == null) {
                    SessionManager.getInstance().setJumpFrom(this, 1);
                    startActivity(new Intent(this, LoginActy.class));
                    return;
                }

                // Rapid repeat taps are ignored, and a missing network returns silently without a
                // message.
                if (ClickThrottle.isFastClick(this)) {
                    return;
                }
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    return;
                }
                if(TextUtils.isEmpty((contentEdit.getText().toString()))) {
                    ToastUtils.showToast(this, "提问内容不能为空");
                    return;
                }
                // The tag check reads the displayed tag text rather than the lawTag field.
                if(TextUtils.isEmpty(lawTagText.getText())) {
                    ToastUtils.showToast(this, "问题类型不能为空");
                    return;
                }
                // A free question skips the balance check and confirmation and publishes directly.
                if (selectedAmount == 0) {
                    fetchLawyerTagThenPublish();
                    return;
                }
                // Balance too low: if the first-recharge minimum is above the amount, goRecharge
                // asks the server which page to use; otherwise the quick-recharge page opens
                // directly. E.g. with balance 5 and amount 20, a minimum of 50 calls
                // goRecharge(20), while a minimum of 10 opens the page with amount 2000. Both
                // paths come back through onActivityResult.
                if (SessionManager.getInstance().getUser().getBalance() < selectedAmount) {
                    if (SessionManager.getInstance().getSysConfig(this).getFirstRechargeMinLimit() > selectedAmount) {
                        goRecharge(selectedAmount);
                    } else {
                        Intent intent = new Intent(this, WebView.class);
                        ClickStatsReporter.reportClick(this, AppConfig.CLICK_QUICK_RECHARGE);
                        intent.putExtra("url", ApiUrls.getH5BaseUrl() + "/userCenter/qrecharge.html");
                        intent.putExtra("form", 1);
                        intent.putExtra("amount", selectedAmount * 100);
                        startActivityForResult(intent, 303);
                    }
                    return;
                }
                // With enough balance, a dialog shows the amount and the current balance; only the
                // second button publishes, and the first does nothing.
                CommonHelper.showConfirmDialog(this, getResources().getString(R.string.use_money) + selectedAmount + "元\n" + getResources().getString(R.string.account_money) + SessionManager.getInstance().getUser().getBalanceNew() + "元", getResources().getString(R.string.again_think), getResources().getString(R.string.sure_pay), new CommonHelper.ButtonClickListener() {
                    @Override
                    public void onDialog1Click() {

                    }

                    @Override
                    public void onDialog2Click() {
                        fetchLawyerTagThenPublish();
                    }
                });
                break;
            }
            case R.id.ll_pick_lawTag: {
                // The picker is built once, on first tap, from lawTagListHolder; until a tag list
                // has loaded, the tap does nothing.
                if (this.lawTagDialog == null) {
                    if (lawTagListHolder.getLawTagList() == null) {
                        return;
                    }
                    this.lawTagDialog = new LawyerTagPickDialog(this, lawTagListHolder);
                    this.lawTagDialog.setTagSelectListener(new LawyerTagPickDialog.OnTagSelectListener() {
                        @Override
                        public void onTagSelected(LawyerTag lawTag) {
                            lawTagText.setVisibility(View.VISIBLE);
                            lawTagHint.setVisibility(View.GONE);
                            // An empty tag name clears the text and lawTag but keeps the previous
                            // lawTagId, and the empty text then blocks submit.
                            if (!TextUtils.isEmpty(lawTag.getTagName())) {
                                lawTagText.setText(lawTag.getTagName());
                                PublishQuestionActy.this.lawTag = lawTag.getTagName();
                                lawTagId = lawTag.getTagId();
                            } else {
                                lawTagText.setText("");
                                PublishQuestionActy.this.lawTag = "";
                            }
                            // The picked tag is also kept in saveLawyerInfo so an exit-with-draft
                            // can store it under LawyerTag.
                            saveLawyerInfo = new SaveLawyerInfo();
                            saveLawyerInfo.setLawTag(lawTag.getTagName());
                            saveLawyerInfo.setLawTagId(lawTag.getTagId());
                        }
                    });
                }
                this.lawTagDialog.show();
                return;
            }
            case R.id.tv_title_right: {
                // Passing "退出" as the action makes the dialog's second button save the draft and
                // close the screen.
                showConfirmDialog(this, "是否退出编辑？", "再想想", "退出", "退出");
                return;
            }
        }
    }

    /**
     * Handler for the event-bus registration made in onCreate; it takes no action on any message.
     */
    public void onEvent(EventMessage message) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
        // The location client exists only if location was started, so it is unregistered and
        // stopped only when it was created.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
    }
}
