/*
 * Shows the logged-in user's vouchers in a refreshable, paged list and lets the user scan a QR
 * code from the same screen. A refresh resets the pageTime cursor and replaces the list, and
 * load-more appends the next page, using the pageTime that the last response returned. Scanning
 * goes through startScan. On Android 6 and above it first asks for the camera permission with
 * request code 101. It then opens the capture screen with request code 1, and the scanned text is
 * opened as a URL in the WebView screen. If the permission is permanently denied, a settings
 * dialog with code 300 is shown, and returning from it retries the scan.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Vouchers;
import com.garritia.lvdou.bean.VouchersInfo;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.adapter.VoucherAdapter;
import com.garritia.lvdou.utils.zxing.view.ActivityCaptureZxing;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VouchersActy extends BaseListActivity<Vouchers> {

    private LinearLayout emptyView;
    private TextView scanButton;
    private VoucherAdapter couponAdapter;
    /**
     * Receives the outcome of the camera permission request that startScan makes with request code
     * 101.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 101: {
                    // Request code 1 lets onActivityResult recognise the scanner's result.
                    Intent intent = new Intent(VouchersActy.this, ActivityCaptureZxing.class);
                    startActivityForResult(intent, 1);
                }


            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 101: {
                    Toast.makeText(VouchersActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }


            // After a "never ask again" denial, a new request cannot succeed, so the settings
            // dialog is offered instead; its return arrives as code 300 and triggers startScan
            // again.
            if (AndPermission.hasAlwaysDeniedPermission(VouchersActy.this, deniedPermissions)) {
                if (requestCode == 101) {
                    AndPermission.defaultSettingDialog(VouchersActy.this, 300).show();
                }

            }
        }
    };


    /**
     * Holds only the page from the latest response, because each response reassigns it; the full
     * list lives in the adapter through replaceData and appendData.
     */
    private ArrayList<Vouchers> couponList = new ArrayList<>();


    private int pageNum = 1;
    /**
     * Paging cursor sent to the server: 0 asks for the first page, and each successful response
     * replaces it with the value for the next request.
     */
    private long pageTime = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.acty_vouchers;
    }

    /**
     * 获取我的优惠券的列表
     */
    private void loadVouchers(final boolean isRefresh) {
        // Both the query map and the formatted URL read the user id from SessionManager, so a user
        // must be in the session before this runs.
        Map<String, String> param = new HashMap<>();
        param.put("uId", "" + SessionManager.getInstance().getUser().getuId());
        param.put("state", "-1");
        param.put("type", "-1");
        param.put("pageNum", "" + pageNum);
        param.put("pageTime", "" + pageTime);
        ApiRequests.sendRequest(String.format(ApiUrls.USER_COUPONS, SessionManager.getInstance().getUser().getuId()), param, new ResponseCallback<AbsResponse<VouchersInfo>>() {
            @Override
            public void onResponse(AbsResponse<VouchersInfo> response) {
                // A null, unsuccessful or data-less response leaves pageTime and the list
                // untouched, so the next load-more repeats the same request.
                if (null == response || !response.isSuccess()) {
                    return;
                }
                if (null == response.getData()) {
                    return;
                }
                pageTime = response.getData().getPageTime();
                couponList = response.getData().getCouponList();

                // Only a refresh toggles the empty view; an empty page on load-more appends
                // nothing and leaves the view as it was.
                if (isRefresh) {
                    emptyView.setVisibility(couponList.size() == 0 ? View.VISIBLE : View.GONE);
                    replaceData(couponList);
                } else {
                    appendData(couponList);
                }
            }

            @Override
            public void onError(Request request, Exception e) {

            }
        });
    }


    /**
     * 初始化view
     */
    private void initView() {
        initTitleBar(R.id.my_title_bg, R.drawable.ic_back, R.drawable.selector_share, "我的抵用券");
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        scanButton = (TextView) findViewById(R.id.scan_button);
        couponAdapter = new VoucherAdapter(this);
        setAdapter(couponAdapter);
        bindListeners();
    }


    /**
     * 注册监听器
     */
    private void bindListeners() {
        // The activity itself is the click listener, and onClick dispatches by view id.
        scanButton.setOnClickListener(this);
    }


    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 is the capture screen started either by startScan or by the permission callback.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, WebView.class);
                // The parameter is joined with "&" when the scanned URL already has a query, or
                // with "?" otherwise; for example, "page?x=1" becomes "page?x=1&client=ldzb" and
                // "page" becomes "page?client=ldzb".
                if (data.getStringExtra("code").contains("?")) {

                    intent.putExtra("url", data.getStringExtra("code") + "&client=ldzb");
                } else {
                    intent.putExtra("url", data.getStringExtra("code") + "?client=ldzb");
                }

                startActivity(intent);

            }


        } else if (requestCode == 300) {
            // Returning from the permission settings dialog retries the scan, which checks the
            // permission again.
            startScan();
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn://返回按钮
                finishActivityWithOk();
                break;
            // The title bar's right button and the scan button both start a scan.
            case R.id.right_btn:
            case R.id.scan_button:
                startScan();
                break;
        }
    }


    //开启二维码扫描
    public void startScan() {
        // Below Android 6 the camera permission is granted at install time, so the capture screen
        // opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            AndPermission.with(this)
                    .requestCode(101)
                    .permission(new String[]{"android.permission.CAMERA"})
                    .callback(permissionListener)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // Shows the library's rationale dialog, which lets the user resume or
                            // cancel the pending request.
                            AndPermission.rationaleDialog(VouchersActy.this, rationale).show();
                        }
                    })
                    .start();

        } else {
            Intent intent = new Intent(this, ActivityCaptureZxing.class);
            startActivityForResult(intent, 1);
        }
    }


    @Override
    public void onLoadMore() {
        // Continues from the pageTime the last successful response stored.
        loadVouchers(false);
    }


    @Override
    protected void onRefreshData() {
        // Resetting the cursor to 0 makes the request start from the first page, whose data then
        // replaces the list.
        pageTime = 0;
        loadVouchers(true);
    }

    @Override
    protected void initData() {
        // initView must run first, because the load callback uses emptyView and the adapter that
        // it creates.
        initView();
        onRefreshData();
    }
}
