/*
 * Shows a paged list of the signed-in user's consultations, loaded 30 per request through
 * RefreshAndLoadFragment's refresh and load-more hooks. loadConsults keeps pageNum and pageTime as
 * the paging cursor. ConsultListCallback either replaces or appends the rows, applying the
 * unreplied-only filter on the client. Single rows can be relabelled in place or deleted on the
 * server, and ConsultDeleteCallback then removes the row.
 */
package com.garritia.lvdou.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.fragment.RefreshAndLoadFragment;
import com.garritia.baseframe.util.ToastUtil;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.ConsultAdapter;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.model.Consult;
import com.garritia.lvdou.model.ConsultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询列表
 */

public class ConsultFragment extends RefreshAndLoadFragment<Consult> {
    private RecyclerView recyclerView;
    public boolean loading=false;
    public List<Consult> consults = new ArrayList<>();
    /**
     * pageNum counts from 1. pageTime is taken from the last successful response and sent with the
     * next request. A refresh resets both.
     */
    private int pageNum=1;
    long pageTime = 0;


    @Override
    protected void loadMoreData() {
        // With no signed-in user, neither load-more nor refresh sends a request.
        if(UserManager.getInstance().getUser()!=null){
            loadConsults(false);
        }
    }


    @Override
    protected void onRefreshData() {
        if(UserManager.getInstance().getUser()!=null){
            loadConsults(true);
        }
    }

    /** 只显示未回复的咨询 */
    boolean onlyUnreplied = false;

    /**
     * 筛选：1只看未回复，其他为全部
     */
    public void update(int filter) {
        // Any filter value other than 1 shows all consultations. The change takes effect through a
        // full refresh from page 1.
        onlyUnreplied = filter == 1;
        onRefreshData();
    }

    /**
     * The index is ignored; a retry always reloads from the first page.
     */
    public void onRetry(int remainIndex) {
        onRefreshData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadConsults(final boolean refresh) {
        if(UserManager.getInstance().getUser()!=null){
            if(refresh){
                pageNum = 1;
                pageTime = 0L;
            } else {
                // Advanced before the request is sent, and ConsultListCallback.onError steps it
                // back. So if loading page 4 fails after page 3, the next load-more asks for page
                // 4 again.
                pageNum++;
            }

            Map<String,String> map = new HashMap<String,String>();
            map.put("uId",""+ UserManager.getInstance().getUserId());
            map.put("pageNum", "" + pageNum);
            map.put("pageTime", "" + pageTime);
            map.put("pageSize",String.valueOf(30));
            // The same user id fills the path placeholder and the uId parameter.
            HttpClient.get(String.format(ApiUrls.CONSULT_LIST, String.valueOf(UserManager.getInstance().getUser().getuId())),map, new ConsultListCallback(this, refresh));


        }
    }
    public void updateItemText(int position,String buttonCtn) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // Turns an adapter position into an index among the visible child views. For example,
        // position 7 with row 5 first on screen gives child 2. Rows above the screen are left
        // alone.
        if (position - firstVisibleItem >= 0) {
            View commentView = recyclerView.getChildAt(position - firstVisibleItem);
            TextView reply = (TextView) commentView.findViewById(R.id.tv_reply);
            reply.setText(buttonCtn);
            reply.setBackgroundDrawable(getResources().getDrawable(2130837573));
        }

    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        // The adapter serves both as the recycler's adapter and as the load-more listener.
        loadMoreListener = new ConsultAdapter(getActivity(),this);
        setLoadMoreListener(loadMoreListener);
        recyclerView.setAdapter(loadMoreListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        onRefreshData();
    }

    /**
     * 删除咨询
     * @param position
     */
    public void deleteConsult(final int position) {
        HashMap<String,String> map = new HashMap<>();
        map.put("uId",String.valueOf(UserManager.getInstance().getUserId()));
        map.put("deleteFlag",String.valueOf(position));
        // The row's list position becomes the last path segment of the delete request, after the
        // user id.
        HttpClient.post(ApiUrls.CONSULT_DELETE + String.valueOf(UserManager.getInstance().getUserId()) +"/" + position,"" ,new ConsultDeleteCallback(this,position));
    }

    static class ConsultListCallback extends ResponseCallback<ConsultInfo> {
        private final ConsultFragment fragment;
        private final boolean refresh;

        ConsultListCallback(ConsultFragment fragment, boolean refresh) {
            this.fragment = fragment;
            this.refresh = refresh;
        }

        @Override
        public void onSuccess(ConsultInfo info) {
            List<Consult> list = new ArrayList<>();
            if (info != null && info.getUserConsultList() != null) {
                fragment.pageTime = info.getPageTime();
                for (Consult consult : info.getUserConsultList()) {
                    // The filter runs after fetching, so a page of 30 can give fewer rows, or
                    // none, when most consultations are replied. pageTime still advances.
                    if (!fragment.onlyUnreplied || consult.getAccepted() == Consult.ACCEPT_ZERO) {
                        list.add(consult);
                    }
                }
            }
            // A null response or a null list gives an empty list, which on refresh clears the rows
            // shown.
            if (refresh) {
                fragment.setData(list);
            } else {
                fragment.appendData(list);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // A refresh leaves pageNum at 1, so only load-more has to roll it back.
            if (!refresh) {
                fragment.pageNum--;
            }
            fragment.onLoadFailed();
        }
    }

    static class ConsultDeleteCallback extends ResponseCallback<String> {
        private final ConsultFragment fragment;
        private final int position;

        ConsultDeleteCallback(ConsultFragment fragment, int position) {
            this.fragment = fragment;
            this.position = position;
        }

        @Override
        public void onSuccess(String data) {
            // The position is checked again because the list may have shrunk since the delete was
            // sent.
            if (position < fragment.getLoadMoreAdapter().getBasicItemCount()) {
                fragment.getLoadMoreAdapter().remove(position);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            ToastUtil.show(fragment.getContext(), errorMsg);
        }
    }
}
