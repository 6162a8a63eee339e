/*
 * Shows the signed-in user's own issues as a paged card list, using BaseListActivity's refresh and
 * load-more hooks. initData builds the adapter, shows any list cached under "myAnswerData" and
 * then starts a refresh. onRefreshData and onLoadMore both go through loadIssues, which posts to
 * the user-issue endpoint and then either replaces or appends the adapter data. pageNum and
 * pageTime hold the paging state between requests, and tapping a card opens the group chat for
 * that issue.
 */
package com.garritia.lvdou.ui.acty.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.issue.IssueCardAdapter;
import com.garritia.lvdou.ui.acty.message.MessageChatGroupActivity;
import com.garritia.lvdou.view.swipemenu.listener.OnItemClickListener2;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyNewQuestionActivity extends BaseListActivity implements OnItemClickListener2 {
    private IssueCardAdapter adapter;
    private ACache cache;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    /**
     * Page counter sent with each request. It is rolled back when a load-more fails or comes back
     * empty, so the next attempt asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Value the server returns with each page and that is sent back on the next request; a refresh
     * resets it to 0.
     */
    private long pageTime = 0;

    //问题列表集合
    private ArrayList<IssueList> issues = new ArrayList<IssueList>();

    /**
     * A refresh starts over at page 1 with pageTime 0; otherwise the page number advances by one.
     * The session user's id goes into both the URL and the form, so a signed-in user is required.
     */
    private void loadIssues(boolean isOnRefresh){
        issues.clear();
        if(isOnRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum ++;
        }

        Map<String, String> params = new HashMap<>();
        params.put("uId", SessionManager.getInstance().getUser().getuId() + "");

        params.put("pageNum", pageNum+"");
        params.put("pageTime", pageTime + "");

        ApiRequests.postFormWithAuth(String.format(ApiUrls.USER_ISSUE_LIST,
                String.valueOf(SessionManager.getInstance().getUser().getuId())), params,
                new ResponseCallback<AbsResponse<IssueList>>(){
                    @Override
                    public void onResponse(AbsResponse<IssueList> response) {
                        // pageTime is stored only on success, so a failed request keeps the
                        // previous value for the retry.
                        if (response != null && response.isSuccess() && response.getData() !=null) {//请求成功
                            pageTime = response.getData().getPageTime();
                            for(int i = 0; i < response.getData().getIssueList().size(); i++){
                                // Each Issue is wrapped in an IssueList marked with setType123(1)
                                // before it reaches the adapter.
                                IssueList infoList = new IssueList();
                                infoList.setIssue(response.getData().getIssueList().get(i));
                                infoList.setType123(1);
                                issues.add(infoList);
                            }

                            // A refresh replaces everything and controls the empty view, while a
                            // load-more only appends, so an empty extra page never shows the empty
                            // message.
                            if (isOnRefresh) {
                                //请求列表数据为空，显示暂无数据提醒
                                if (response.getData().getIssueList().size() == 0) {
                                    emptyText.setText("您还没有回答过提问");
                                    emptyImage.setImageResource(R.drawable.red_envelope);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else
                                    emptyLayout.setVisibility(View.GONE);

                                replaceData(issues);

                            } else {
                                // Example: if page 3 comes back empty, pageNum drops back to 2, so
                                // the next onLoadMore requests page 3 again.
                                if (issues.size() == 0){
                                    pageNum -=1;
                                }

                                //加载更多时，添加到列表尾部
                                appendData(issues);
                            }
                        } else {
                            // A refresh keeps pageNum at 1; only a load-more undoes its increment.
                            if (!isOnRefresh) pageNum -= 1;
                           ToastUtils.showToast(MyNewQuestionActivity.this, "加载列表失败，请稍后重试！");
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        if (!isOnRefresh) pageNum -= 1;
                        ToastUtils.showToast(MyNewQuestionActivity.this, "加载列表失败，请稍后重试！");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill;
    }


    @Override
    public void onItemClick(View view, Object item, int position, Object group) {
        switch (view.getId()) {
            case R.id.item_issue_card_layout:
                //获取当前用户信息
                Issue issue = (Issue) item;
                User user = SessionManager.getInstance().getUser();
                Intent intent = new Intent(MyNewQuestionActivity.this, MessageChatGroupActivity.class);

                // isSelf is 1 when no user is signed in or someone else sent the issue, and 0 when
                // the signed-in user sent it.
                if (user == null || user.getuId() != issue.getSender().getuId()) {
                    intent.putExtra("isSelf", 1);
                } else {
                    intent.putExtra("isSelf", 0);
                }
                intent.putExtra("issue", (Issue)item);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadIssues(false);
    }

    @Override
    protected void onRefreshData() {
        loadIssues(true);
    }

    @Override
    protected void initData() {
        initTitleBar(R.id.go_back, R.drawable.history_back, null, getResources().getString(R.string.my_issue_q));
        cache = ACache.get(this);
        emptyLayout = findViewById(R.id.empty_bottom);
        emptyText = emptyLayout.findViewById(R.id.empty_text);
        emptyImage = emptyLayout.findViewById(R.id.empty_image);
        SessionManager.getInstance().getUser();

        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        adapter = new IssueCardAdapter(this);
        adapter.setMenuListener(this);
        adapter.setFullSpanHeader(false);
        setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The cached list appears at once and is replaced when the refresh below succeeds.
        if(cache != null && cache.getAsObject("myAnswerData") != null) {
            replaceData((ArrayList<IssueList>) cache.getAsObject("myAnswerData"));
        }

        loadIssues(true);
    }
}
