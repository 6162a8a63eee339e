/*
 * Shows a paged list of users related to one user, either followed users ("focus"), fans or
 * guests, chosen by intent data of the form "type,userId". initView parses that data, appends the
 * user id and a path segment to USER_RELATION, picks the adapter and loads the first page. Refresh
 * and load-more reuse loadData with the pageNum and pageTime cursor. A hint above the list shows
 * the new consult count from UserManager and is refreshed whenever a WsxNotification event arrives
 * through eventBus.
 */
package com.garritia.lvdou.ui;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.UserListAdapter;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.User;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.utils.ActivityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsxRelationAct extends BaseListActivity<User> {

    private UserListAdapter listAdapter;

    /**
     * Base URL, extended once in initView with the user id and the list segment.
     */
    private String requestUrl = ApiUrls.USER_RELATION;

    /**
     * Paging cursor: 0 for the first page, then the createTime of the last user in each non-empty
     * page.
     */
    long pageTime = 0;
    private int pageNum = 1;
    TextView consultHintView;

    private String userId;
    private String listType;

    @Override
    protected void OnRightIconClicked(MenuItem v) {
    }


    /**
     * A first load resets pageNum to 1 and pageTime to 0 and replaces the adapter data, while
     * load-more increments pageNum before the request and appends. A failed load-more decrements
     * pageNum again, so from page 2 a failed attempt at page 3 leaves it at 2 for the retry.
     */
    private void loadData(final boolean isInitResquest) {

        if (isInitResquest) {
            pageTime = 0;
            pageNum = 1;
        } else {
            pageNum++;
        }
        Map<String, String> params = new HashMap<>();
        // currentId is sent only while a user is logged in.
        if (UserManager.getInstance().getCurrentUser() != null) {
            params.put("currentId", String.valueOf(UserManager.getInstance().getCurrentUser().getuId()));
        }
        params.put("pageTime", pageTime+"");
        params.put("pageNum", String.valueOf(pageNum));

        HttpClient.get(requestUrl, params, new ResponseCallback<List<User>>(User.class) {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(List<User> models) {
                hideLoading();
                if (isInitResquest) {
                    listAdapter.setDatas(models);
                } else {
                    listAdapter.addDatas(models);
                }
                // An empty or null page hides the load-more button; any non-empty page shows it.
                if (models != null && !models.isEmpty()) {
                    changeLoadMoreButtonStatus(View.VISIBLE);
                } else {
                    changeLoadMoreButtonStatus(View.GONE);
                }
                if (models != null && models.size() > 0) {
                    pageTime = models.get(models.size() - 1).getCreateTime();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!isInitResquest) {
                    pageNum--;
                }
                hideLoading();
            }
        });
    }

    /**
     * Hidden when nobody is logged in or the count is 0; otherwise the text includes the count, so
     * a count of 3 shows the number 3.
     */
    final void updateConsultHint() {
        int newConsult = UserManager.getInstance().getNewConsultCount();
        if(UserManager.getInstance().getCurrentUser() == null ){
            consultHintView.setVisibility(View.GONE);
        }else if (newConsult > 0) {
            consultHintView.setText("用户向您发起"  + newConsult + "条咨询，查看详情>>");
            consultHintView.setVisibility(View.VISIBLE);
        } else {
            consultHintView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        eventBus.register(this);
        String data = getIntentData();
        if(TextUtils.isEmpty(data)) {
            finishActivity();
            return;
        } else {
            // For data "fans,42", listType is "fans", userId is "42" and the URL becomes
            // USER_RELATION followed by "42/fanses". Empty data, or data with fewer than two
            // comma-separated parts, closes the screen.
            String params[] = data.split(",");
            if(!(params.length > 1)) {
                finishActivity();
                return;
            }
            listType = params[0];
            userId = params[1];
            consultHintView = (TextView) findViewById(R.id.consult_warn_view);
            consultHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is cleared and the hint hidden before the consult list opens.
                    UserManager.getInstance().setNewConsultCount(0);
                    updateConsultHint();
                    ActivityUtil.startActivity(WsxRelationAct.this, ActivityUtil.WSX_CONSULT_LIST, null);
                }
            });
            setRightIcon(null);
        }
        startLoading();
        switch (listType) {
            case "focus"://关注
                setTitle(R.string.relation_title_focus);
                requestUrl += userId + "/followinges";
                // userId must parse as a long here; the viewer's own focus list uses
                // UserListAdapter(false), and any other user's uses true.
                if( UserManager.getInstance().getCurrentUser() != null && Long.valueOf(userId) == UserManager.getInstance().getCurrentUserId()) {
                    listAdapter = new UserListAdapter(false);
                } else {
                    listAdapter = new UserListAdapter(true);
                }
                break;
            case "fans"://粉丝
                setTitle(R.string.relation_title_fans);
                requestUrl += userId + "/fanses";
                listAdapter = new UserListAdapter(true);
                break;
            case "guest"://来访
                setTitle(R.string.relation_title_guest);
                requestUrl+= userId + "/guestses";
                listAdapter = new UserListAdapter(false);
                break;
        }
        setAdapter(listAdapter);

        loadData(true);
        updateConsultHint();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relation_array;
    }

    @Override
    protected void onLoadMore() {
        loadData(false);
    }

    @Override
    protected void onRefresh() {
        loadData(true);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView, so events stop reaching this screen once it is
        // destroyed.
        eventBus.unregister(this);
        super.onDestroy();
    }

    public void onEvent(WsxNotification wsxNotification) {
        // The hint is updated through runOnUiThread, so the view is touched only on the UI thread,
        // whatever thread delivers the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateConsultHint();
            }
        });
    }
}
