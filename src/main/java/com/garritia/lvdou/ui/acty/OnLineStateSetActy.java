/*
 * Lets the signed-in user view, add, change and delete custom online time slots, then save them.
 * onCreate builds the views and requests the slot list from the server. Each successful response
 * replaces onlineStates and attaches a new OnlineStateAdapter, whose two click callbacks lead
 * either to deleteTimeSlot or to a TimeRangeDialog that feeds updateTimeSlot. The title bar's
 * right title opens the same dialog for addTimeSlot, up to three slots. Every successful add,
 * update or delete reloads the list from the server. Saving sends a state update and, on success,
 * broadcasts the first slots as text inside the app before finishing with an OK result.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.OnlineState;
import com.garritia.lvdou.bean.OnlineStateInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.OnlineStateAdapter;
import com.garritia.lvdou.view.dialog.TimeRangeDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OnLineStateSetActy extends BaseActivity {
    /**
     * Set once in initView. updateTimeSlot, deleteTimeSlot and saveAndBroadcast read its uId
     * directly, while loadOnlineStates and addTimeSlot re-read the session and redirect to login
     * when it has no user.
     */
    private User currentUser;
    private TextView hintView;
    private TextView saveButton;
    private RecyclerView timeList;
    /**
     * Recreated on every successful load, so each earlier instance is replaced along with its
     * listeners.
     */
    private OnlineStateAdapter adapter;
    private LocalBroadcastManager broadcastManager;
    /**
     * Backs the adapter and the size checks in onClick and in the item listeners; a successful
     * load replaces this reference with the server's list rather than filling it.
     */
    private ArrayList<OnlineState> onlineStates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_online_state_set);
        // initView has to run before the load because the load callbacks use hintView and
        // timeList.
        initView();
        loadOnlineStates();
    }

    private void initView() {
        currentUser = SessionManager.getInstance().getUser();
        initTitleBar(R.id.title_rootView, R.drawable.back_icon, getResources().getString(R.string.add), getResources().getString(R.string.online_settings));
        hintView = (TextView) findViewById(R.id.titlebar_ll_right_hint);
        saveButton = (TextView) findViewById(R.id.tv_save);
        timeList = (RecyclerView) findViewById(R.id.rv_time);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        timeList.setLayoutManager(layout);
        // Used only by saveAndBroadcast, to announce the saved slots within this app.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        bindListeners();
    }

    private void loadOnlineStates() {
        // Emptied before the request, so if the request fails or returns no list, the save
        // button's size check sees zero and refuses to save.
        onlineStates.clear();
        // With no user in the session, no request is sent and the login screen opens instead.
        if (SessionManager.getInstance().getUser() == null) {
            startActivity(LoginActy.class);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        // The user id is sent twice: formatted into the URL and as the uId form field.
        ApiRequests.postFormWithAuth(String.format(ApiUrls.URL_ONLINE_SET_LIST, SessionManager.getInstance().getUserId()), map, new ResponseCallback<AbsResponse<OnlineStateInfo>>() {
            @Override
            public void onResponse(AbsResponse<OnlineStateInfo> value) {
                // A null response, data or list, or a false success flag, goes to the else branch,
                // which hides the hint view but leaves any earlier adapter attached.
                if (null != value && value.isSuccess() && null != value.getData() && value.getData().getOnlineSetList() != null) {
                    onlineStates = value.getData().getOnlineSetList();
                    hintView.setVisibility(View.VISIBLE);
                    adapter = new OnlineStateAdapter(OnLineStateSetActy.this, onlineStates);
                    timeList.setAdapter(adapter);
                    adapter.setFirstClickListener(new OnlineStateAdapter.OnFirstClickListener() {
                        @Override
                        public void onClick(String oId) {
                            // Deleting is refused when only one slot remains, so this path cannot
                            // empty the list.
                            int size = onlineStates.size();
                            if (size == 1) {
                                ToastUtils.showToast(OnLineStateSetActy.this, "至少需要保留1条时间段信息");
                            } else {
                                deleteTimeSlot(oId);
                            }
                        }
                    });
                    adapter.setSecondClickListener(new OnlineStateAdapter.OnSecondClickListener() {
                        @Override
                        public void onClick(final String onlineId) {
                            TimeRangeDialog.Builder builder = new TimeRangeDialog.Builder(OnLineStateSetActy.this);
                            builder.setOnSelectListener(new TimeRangeDialog.TimeSelectListener() {
                                @Override public void onSelected(String[] selectedArray) {
                                    // The dialog's first two entries are start and end; every 点
                                    // character is stripped before sending, so a value such as
                                    // "9点" would be sent as "9".
                                    updateTimeSlot(onlineId, selectedArray[0].replace("点", ""), selectedArray[1].replace("点", ""));
                                }
                            });
                            TimeRangeDialog timeRangeDialog = builder.create();
                            timeRangeDialog.show();
                        }
                    });
                } else {
                    hintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The failure toast appears only when the network is reported available, so an
                // offline device gets no message here.
                if (NetworkUtils2.isNetworkAvailable(OnLineStateSetActy.this)) {
                    ToastUtils.showToast(OnLineStateSetActy.this, "获取自定义在线列表失败");
                }

            }
        });
    }

    private void bindListeners() {
        // The activity itself is the listener, so save clicks reach onClick under R.id.tv_save.
        saveButton.setOnClickListener(this);
    }

    /**
     * Called from the add dialog in onClick with 点 already removed. On success it reloads the
     * whole list instead of inserting the new slot locally.
     */
    public void addTimeSlot(String startTime, String endTime) {
        if (SessionManager.getInstance().getUser() == null) {
            startActivity(LoginActy.class);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uId", String.valueOf(SessionManager.getInstance().getUserId()));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        ApiRequests.deleteWithAuth(String.format(ApiUrls.URL_ONLINE_SET_ADD, SessionManager.getInstance().getUserId()), map, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> value) {
                // A response whose success flag is false shows no toast and changes nothing.
                if (null != value && value.isSuccess()) {
                    ToastUtils.showToast(OnLineStateSetActy.this, "添加成功");
                    loadOnlineStates();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(OnLineStateSetActy.this, "添加失败");
            }
        });
    }

    /**
     * Needs currentUser to be non-null. The user and slot ids both go into the URL, and again into
     * the form body.
     */
    public void updateTimeSlot(String onlineId, String startTime, String endTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uId", String.valueOf(currentUser.getuId()));
        map.put("oId", onlineId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        ApiRequests.putForm(String.format(ApiUrls.URL_ONLINE_SET_UPDATE, currentUser.getuId(), onlineId), map, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> value) {
                if (null != value && value.isSuccess()) {
                    ToastUtils.showToast(OnLineStateSetActy.this, "修改成功");
                    // loadOnlineStates only starts a request, and the list on screen changes when
                    // that response attaches a new adapter.
                    loadOnlineStates();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(OnLineStateSetActy.this, "修改失败");
            }
        });
    }

    /**
     * Reached from the adapter's first-click listener, and only after the one-slot check passes.
     */
    public void deleteTimeSlot(String onlineId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uId", String.valueOf(currentUser.getuId()));
        map.put("oId", onlineId);
        ApiRequests.postForm(String.format(ApiUrls.URL_ONLINE_SET_DELETE, currentUser.getuId(), onlineId), map, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> value) {
                if (null != value && value.isSuccess()) {
                    ToastUtils.showToast(OnLineStateSetActy.this, "删除成功");
                    loadOnlineStates();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(OnLineStateSetActy.this, "删除失败");
            }
        });
    }

    /**
     * The success path reads index 0 without a check, so onlineStates must hold at least one
     * entry; the size check in onClick ensures this.
     */
    public void saveAndBroadcast () {
        HashMap<String, String> map = new HashMap<>();
        map.put("uId", String.valueOf(currentUser.getuId()));
        map.put("onlineSetState", "2");
        ApiRequests.putForm(String.format(ApiUrls.URL_ONLINE_SET_STATE, currentUser.getuId()), map, new ResponseCallback<AbsResponse<Object>>() {
            @Override
            public void onResponse(AbsResponse<Object> value) {
                if (null != value && value.isSuccess()) {
                    ToastUtils.showToast(OnLineStateSetActy.this, "保存成功");
                    Intent intent = new Intent("com.garritia.lvdou.ONLINE_STATE_SELF");
                    // Each slot is formatted as start, 点-, end, 点. With a single slot from 8 to
                    // 10, str1 becomes "8点-10点", and str2 and str3 are both sent empty.
                    intent.putExtra("str1", onlineStates.get(0).getStartTime() + "点-" + onlineStates.get(0).getEndTime() + "点");
                    if (onlineStates.size() >= 2) {
                        intent.putExtra("str2", onlineStates.get(1).getStartTime() + "点-" + onlineStates.get(1).getEndTime() + "点");
                    } else {
                        intent.putExtra("str2", "");
                        intent.putExtra("str3", "");
                    }
                    // A third string is added only when exactly three slots exist, the most the
                    // add path allows.
                    if (onlineStates.size() == 3) {
                        intent.putExtra("str3", onlineStates.get(2).getStartTime() + "点-" + onlineStates.get(2).getEndTime() + "点");
                    }
                    broadcastManager.sendBroadcast(intent);
                    // Runs only after a confirmed save and the broadcast, so a failed save leaves
                    // the screen open.
                    finishActivityWithOk();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(OnLineStateSetActy.this, "保存失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; this switch then handles this screen's own ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tb_left:
                // Going back finishes with an OK result without saving.
                finishActivityWithOk();
                break;
            case R.id.tv_save:
                if (onlineStates.size() != 0) {
                    saveAndBroadcast();
                } else {
                    ToastUtils.showToast(OnLineStateSetActy.this, "至少需要1条时间段信息");
                }
                break;
            case R.id.tb_right_title:
                // Adding is blocked at exactly three slots, matching the three strings the save
                // broadcast can carry.
                if (onlineStates.size() != 3) {
                    TimeRangeDialog.Builder builder = new TimeRangeDialog.Builder(OnLineStateSetActy.this);
                    builder.setOnSelectListener(new TimeRangeDialog.TimeSelectListener() {
                        @Override public void onSelected(String[] selectedArray) {
                            addTimeSlot(selectedArray[0].replace("点", ""), selectedArray[1].replace("点", ""));
                        }
                    });
                    TimeRangeDialog timeRangeDialog = builder.create();
                    timeRangeDialog.show();
                } else {
                    ToastUtils.showToast(OnLineStateSetActy.this, "最多只能添加3条自定义时间段");
                }
                break;
            default:
                break;
        }
    }
}
