/*
 * Shows the signed-in user's live-preview notices as a paged list with an empty-state view. A
 * refresh makes two chained requests to the same list endpoint. The first, with setFlag 0, fills
 * allNotices; only if it succeeds does the second, with setFlag 1, collect overdue notices into
 * expiredNotices, and then both lists are merged into the adapter. Load-more only repeats the
 * setFlag 1 request. Both paths share refreshGeneration, pageNum and pageTime, and a reply whose
 * captured generation is out of date is dropped. Publishing passes login, user and runtime
 * permission checks before AdPublishActy opens with request code 2000.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.AdNotice;
import com.garritia.lvdou.bean.AdNoticeList;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.FinishListener;
import com.garritia.lvdou.ui.adapter.MyAdNoticeAdapter;
import com.garritia.lvdou.view.dialog.AdNoticeDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAdNoticeActy extends BaseListActivity {
    /**
     * Paging cursor taken from each setFlag 1 reply and sent back on the next load-more; reset to
     * 0 on every refresh.
     */
    private long pageTime = 0;
    private int pageNum = 1;
    /**
     * Bumped by each refreshNotices call; callbacks compare their captured copy with it, so a
     * reply from an older refresh cannot write into lists cleared since.
     */
    private int refreshGeneration = 0;
    private MyAdNoticeAdapter noticeAdapter;
    private FrameLayout emptyView;
    private AdNoticeDialog noticeDialog;
    /**
     * Receives the runtime-permission result for code 101 requested in
     * checkWriteStorageCameraAudioPermission; on success it opens the publish screen.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == 101) {
                startActivityForResult(AdPublishActy.class, 2000);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 101) {
                Toast.makeText(MyAdNoticeActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }

            // Checked for any request code, after the toast. When the user has chosen never to be
            // asked again, the system prompt will not reappear, so a dialog leading to app
            // settings (code 300) is shown instead.
            if (AndPermission.hasAlwaysDeniedPermission(MyAdNoticeActy.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MyAdNoticeActy.this, 300).show();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.acty_my_ad_notice;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2001 carries the saved notice under "ad_notice". The dialog is built once
        // and reused, and setNotice swaps in the newest notice each time.
        if (resultCode == 2001) {
            AdNotice notice = (AdNotice) data.getSerializableExtra("ad_notice");
            if (noticeDialog == null) {
                noticeDialog = new AdNoticeDialog(this, true, notice);
            }
            noticeDialog.setNotice(notice);
            noticeDialog.show();
        }
        // Runs for every returned result whatever its code, so the list reloads one second later
        // through taskHandler.
        taskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefreshData();
            }
        }, 1000);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tb_left:
                finishActivityWithOk();
                break;

            // The title-bar add button goes through the login and permission chain before the
            // publish screen opens.
            case R.id.tb_right:
                checkPublishPermission();
                break;
        }
    }

    @Override
    protected void initData() {
        initTitleBar(R.id.titleBar, R.mipmap.back, R.mipmap.blue_add, "直播预告");
        emptyView = (FrameLayout) findViewById(R.id.emptyLayout);

        noticeAdapter = new MyAdNoticeAdapter(this);
        setAdapter(noticeAdapter);
        onRefreshData();
    }

    @Override
    public void onLoadMore() {
        loadNotices(false);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onRefreshData() {
        refreshNotices();
    }

    /**
     * Type 24 triggers a full refresh, run on the UI thread because refreshNotices clears the
     * adapter's lists.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 24) {
                    onRefreshData();
                }
            }
        });
    }

    /**
     * Opens the publish screen directly, without the login and permission checks that the
     * title-bar button runs.
     */
    public void publishAdNotice(View view) {
        startActivityForResult(AdPublishActy.class, 2000);
    }

    /**
     * Notices from the setFlag 0 request; filled only by refreshNotices and cleared at the start
     * of each refresh.
     */
    List<AdNotice> allNotices = new ArrayList<>();
    /**
     * Overdue notices from the latest setFlag 1 reply; cleared before each load-more, so there it
     * holds only the new page.
     */
    List<AdNotice> expiredNotices = new ArrayList<>();

    /**
     * A refresh resets paging to page 1 with pageTime 0. Otherwise pageNum is incremented before
     * the request, so the first load-more asks for page 2. A failed load-more rolls pageNum
     * back.
     */
    private void loadNotices(final boolean isRefresh) {
        // Captured before sending, so both callbacks can tell whether a newer refresh has started
        // in the meantime.
        final int generation = refreshGeneration;
        Map<String, String> map = new HashMap<>();
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            expiredNotices.clear();
            pageNum++;
        }
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageTime", String.valueOf(pageTime));
        // Apart from paging, setFlag is the only parameter that differs from the refreshNotices
        // request.
        map.put("setFlag", "1");
        ApiRequests.postFormWithAuth(
                String.format(ApiUrls.PREVUE_LIST, SessionManager.getInstance().getUserId()),
                map, new ResponseCallback<AbsResponse<AdNoticeList>>() {
                    @Override
                    public void onResponse(AbsResponse<AdNoticeList> response) {
                        if (generation != refreshGeneration) {
                            return;
                        }
                        if (response != null && response.isSuccess() && response.getData() != null && response.getData().getPrevueList() != null) {
                            // Stored so the next load-more sends back the cursor this page
                            // returned.
                            pageTime = response.getData().getPageTime();
                            int noticeSize = response.getData().getPrevueList().size();

                            List<AdNotice> notices = response.getData().getPrevueList();
                            // Every notice is stamped with the current session user as sender
                            // before it reaches the adapter.
                            for (int i=0; i < notices.size(); i++) {
                                notices.get(i).setSender(SessionManager.getInstance().getUser());
                            }

                            // Only notices reporting isOverTime are kept; the rest of a setFlag 1
                            // page is not shown.
                            for (int i = 0; i < noticeSize; i++) {
                                if (notices.get(i).isOverTime()) {
                                    expiredNotices.add(notices.get(i)); // 过期的通知
                                }
                            }

                            // If allNotices has 3 and expiredNotices 0, the adapter is not
                            // editable, the empty view is hidden and the 3 notices are shown. With
                            // 0 and 2, the 2 overdue ones are shown. With 0 and 0, the empty view
                            // appears over an empty list. The adapter is editable only when both
                            // lists have items, and then the overdue notices are added beside
                            // allNotices.
                            if (isRefresh) {
                                if (allNotices.size() == 0 || expiredNotices.size() == 0) {
                                    noticeAdapter.setEditable(false);
                                    if (allNotices.size() == 0 && expiredNotices.size() == 0) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                    if (allNotices.size() == 0) {
                                        replaceData(expiredNotices);
                                    } else {
                                        replaceData(allNotices);
                                    }
                                } else {
                                    noticeAdapter.setEditable(true);
                                    noticeAdapter.addNotices(expiredNotices); // 添加过期列表
                                    replaceData(allNotices);
                                }
                            } else {
                                // Load-more adds the new overdue page to the adapter's notice list
                                // and, through appendData, to the base list's items; allNotices is
                                // not fetched again.
                                if (expiredNotices.size() != 0) {
                                    noticeAdapter.getNotices().addAll(expiredNotices);
                                }
                                appendData(expiredNotices);
                            }
                        } else {
                            // If a load-more sent pageNum 2, it drops back to 1, so the next
                            // attempt asks for page 2 again.
                            if (!isRefresh) {
                                pageNum--;
                            }
                            onRequestFailed();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        // The generation check matters here because refreshNotices already reset
                        // pageNum to 1, and rolling back a stale load-more would leave it at 0.
                        // onRequestFailed still runs either way.
                        if (!isRefresh && generation == refreshGeneration) {
                            pageNum--;
                        }
                        onRequestFailed();
                    }
                }
        );
    }

    private void refreshNotices() {
        // Both lists, the paging state and the adapter's two backing lists are cleared before the
        // request, so a new refresh never merges with earlier data.
        allNotices.clear();
        expiredNotices.clear();
        pageNum = 1;
        pageTime = 0;
        noticeAdapter.getItems().clear();
        noticeAdapter.getNotices().clear();
        // Pre-increment makes this call's id the current generation, so every callback still
        // pending from earlier refreshes and load-mores is ignored.
        final int generation = ++refreshGeneration;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageTime", String.valueOf(pageTime));
        map.put("setFlag", "0");
        ApiRequests.postFormWithAuth(
                String.format(ApiUrls.PREVUE_LIST, SessionManager.getInstance().getUserId()),
                map, new ResponseCallback<AbsResponse<AdNoticeList>>() {
                    @Override
                    public void onResponse(AbsResponse<AdNoticeList> response) {
                        if (generation != refreshGeneration) {
                            return;
                        }
                        if (response != null && response.isSuccess() && response.getData() != null && response.getData().getPrevueList() != null) {
                            int noticeSize = response.getData().getPrevueList().size();

                            List<AdNotice> notices = response.getData().getPrevueList();
                            for (int i=0; i < notices.size(); i++) {
                                notices.get(i).setSender(SessionManager.getInstance().getUser());
                            }
                            for (int i = 0; i< noticeSize;i++) {
                                allNotices.add(notices.get(i));
                            }

                            // The second request starts only after this one succeeds; a failure
                            // here ends the refresh with allNotices empty and the adapter lists
                            // cleared.
                            loadNotices(true);
                        } else {
                            onRequestFailed();
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        onRequestFailed();
                    }
                });
    }

    /**
     * With no user, the login screen opens. Otherwise the user is refreshed, then
     * AppActions.checkPermission runs, and only after each finishes in turn are the device
     * permissions requested.
     */
    private void checkPublishPermission() {
        if (SessionManager.getInstance().getUser() == null) {
            startActivity(new Intent(MyAdNoticeActy.this, LoginActy.class));
        } else {
            AppActions.refreshUserAndCheck(MyAdNoticeActy.this, new FinishListener() {
                @Override
                public void onFinished() {
                    AppActions.checkPermission(MyAdNoticeActy.this, new FinishListener() {
                        @Override
                        public void onFinished() {
                            checkWriteStorageCameraAudioPermission();
                        }
                    });
                }
            });

        }
    }

    /**
     * 如果是android 6.0以上的手机，检查权限是否申请，未申请则弹出权限允许窗口
     */
    public void checkWriteStorageCameraAudioPermission() {
        // Below Android 6.0 these permissions are granted at install, so the publish screen opens
        // at once. Above it, the outcome goes to permissionCallback, and a rationale dialog is
        // shown whenever the library asks for one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(MyAdNoticeActy.this)
                    .requestCode(101)
                    .permission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO)
                    .callback(permissionCallback)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            AndPermission.rationaleDialog(MyAdNoticeActy.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            startActivityForResult(AdPublishActy.class, 2000);
        }
    }
}
