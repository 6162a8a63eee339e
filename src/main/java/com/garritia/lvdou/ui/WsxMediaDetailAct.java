/*
 * Shows one media item and its comments in a list screen. The item id comes from the launch data,
 * or else from the avId query parameter of the launch URI. A detail request builds the list
 * adapter, and only after it succeeds is the first comment page fetched into it. Refresh reloads
 * the detail and then page one, while load-more asks for the next comment page, with pageNum and
 * pageTime shared between the request and its callback. Playback follows the activity lifecycle
 * through MediaHelp, and bus notifications restore playback state, reload the screen or update the
 * consult tip.
 */
package com.garritia.lvdou.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.ui.BaseListActivity;
import com.garritia.baseframe.view.normalview.MediaHelp;
import com.garritia.lvdou.R;
import com.garritia.lvdou.adapter.MediaDetailPresenter;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.model.MediaDetail;
import com.garritia.lvdou.model.TextCommentInfo;
import com.garritia.lvdou.model.WsxNotification;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.http.HttpClient;
import com.garritia.lvdou.view.BottomCommentBar;

import java.util.LinkedHashMap;
import java.util.Map;

public class WsxMediaDetailAct extends BaseListActivity implements View.OnClickListener {

    BottomCommentBar commentBar;

    MediaDetailPresenter adapter;

    /**
     * Item id, sent as a query parameter and also used as a path segment of both the detail and
     * comment URLs.
     */
    private String avId;
    /**
     * Comment page number: reset to 1 on refresh, raised before each load-more request and lowered
     * again if that request fails, so a failed page is asked for again next time.
     */
    private int pageNum = 1;
    /**
     * Value taken from the last comment page and sent back with the next request; reset to 0 on
     * refresh.
     */
    long pageTime = 0;

    /**
     * Set in onDestroy so late callbacks and bus events skip their work.
     */
    private boolean destroyed = false;

    @Override
    public void onRefresh() {
        // A refresh restarts from the detail request; comments are reloaded only once that detail
        // arrives.
        loadDetail(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wsx_activity_media_detail;
    }

    @Override
    protected void onLoadMore() {
        // Load-more only pages comments; the detail is not fetched again.
        loadDetail(false);
    }

    private TextView consultTip;

    @Override
    protected void initView() {
        super.initView();
        setTitle("视频详情");
        commentBar = (BottomCommentBar) findViewById(R.id.bottom_comment_fl);
        // With no intent data and no intent there is no id, so the screen closes; otherwise intent
        // data wins over the URI.
        if(getIntentData() == null && getIntent() == null){
            finishActivity();
        } else {
            if(getIntentData() != null) {
                avId = getIntentData();
            } else if(getIntent() != null){
                Uri uri = getIntent().getData();
                // A launch intent without a URI has no id to load, so the screen closes before any
                // request is sent.
                if(uri == null){
                    finishActivity();
                    return;
                }
                avId = uri.getQueryParameter("avId");
            }
            // The first load runs as a refresh: detail first, then comment page one.
            loadDetail(true);
        }
        consultTip = (TextView) findViewById(R.id.im_consult_tip);
        consultTip.setOnClickListener(this);
        updateConsultTip();
    }

    /**
     * Refresh asks for the detail and adds the current user's uId when someone is logged in;
     * DetailCallback then builds the adapter and requests page one. A non-refresh call goes
     * straight to the next comment page.
     */
    private void loadDetail(boolean isRefresh){
        if(isRefresh) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("avId", avId);
            if (UserManager.getInstance().getCurrentUser() != null) {
                params.put("uId", UserManager.getInstance().getCurrentUser().getuId() + "");
            }
            HttpClient.get(ApiUrls.MEDIA_DETAIL + avId + "/detail", params, new DetailCallback(this));
        } else {
            loadCommentPage(false);
        }
    }

    /**
     * Refresh resets paging to page 1 and pageTime 0; otherwise the page moves forward before the
     * request, e.g. from 1 to 2. The callback gets isRefresh so it knows whether to replace or
     * append comments.
     */
    private void loadCommentPage(boolean isRefresh){
        if (isRefresh) {
            this.pageNum = 1;
            this.pageTime = 0;
        } else {
            this.pageNum++;
        }

        Map<String, String> params = new LinkedHashMap<>();
        params.put("avId", "" + avId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageTime", "" + pageTime);
        HttpClient.get(ApiUrls.MEDIA_COMMENTS + avId + "/all", params, new CommentPageCallback(this, isRefresh));
    }

    @Override
    protected void OnRightIconClicked(MenuItem menuItem) {

    }

    @Override
    protected void onResume() {
        // Playback follows the screen: resumed here, paused in onPause and released in onDestroy.
        MediaHelp.resume();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registered here and unregistered in onDestroy, so onEvent only receives notifications in
        // between.
        eventBus.register(this);
    }

    @Override
    protected void onPause() {
        MediaHelp.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        MediaHelp.release();
        eventBus.unregister(this);

        super.onDestroy();
    }

    /**
     * Dispatches on the notification type number and returns at once after onDestroy. The type 20
     * branch reads adapter.mediaDetail, so it relies on the detail having loaded.
     */
    public void onEvent(WsxNotification notification) {
        if(destroyed) {
            return;
        }
        if(notification.getType() == 20){
            // For avSource 0 only the stored play position is sought, or replay is called when it
            // is -1; other sources also restore the stored video index, URL and quality.
            if(adapter.mediaDetail.getAudiovisual().getAvSource() == 0){
                if(UserManager.getInstance().getPlayPosition() != -1) {
                    MediaHelp.getInstance().seekTo(UserManager.getInstance().getPlayPosition());
                } else {
                    adapter.replay();
                }
            } else {
                int index = UserManager.getInstance().getVideoIndex();
                // The stored index is used only when it falls inside the URL list, e.g. index 2
                // with three URLs; otherwise replay is called.
                if (index < adapter.mediaDetail.getAudiovisual().getVideoUrls().size()) {
                    adapter.videoIndex = index;
                    adapter.setVideoSource(UserManager.getInstance().getVideoUrl(), UserManager.getInstance().getVideoQuality());
                    adapter.setPlayPosition(UserManager.getInstance().getPlayPosition());
                    if(!UserManager.getInstance().isPlaying()) adapter.videoPlayer.pausePlay();
                    MediaHelp.getInstance().seekTo(UserManager.getInstance().getPlayPosition());
                } else {
                    adapter.replay();
                }
            }
        } else if(notification.getType() == 9) {
            // Posted to the UI thread because the tip is a view.
            runOnUiThread(new MediaUpdateRunnable(this));
        } else if(notification.getType() == 6){
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Restores playback from the position and index extras: avSource 0 only seeks, and other
        // sources take the index when it is inside the URL list and otherwise call replay.
        if(requestCode == -1 && intent != null) {
            if(adapter.mediaDetail.getAudiovisual().getAvSource() == 0){
                MediaHelp.getInstance().seekTo(intent.getIntExtra("position", 0));
            }else {
                if (intent.getIntExtra("index", 0) < adapter.mediaDetail.getAudiovisual().getVideoUrls().size()) {
                    adapter.videoIndex = intent.getIntExtra("index", 0);
                    MediaHelp.getInstance().seekTo(intent.getIntExtra("position", 0));
                } else {
                    adapter.replay();
                }
            }
        }
    }

    /**
     * Shows the tip, with the count in its text, only for a logged-in user with a positive consult
     * count; no user or a count of 0 hides it.
     */
    final void updateConsultTip() {
        int count = UserManager.getInstance().getConsultCount();
        if (UserManager.getInstance().getCurrentUser() == null) {
            consultTip.setVisibility(View.GONE);
        } else if (count > 0) {
            consultTip.setText("用户向您发起" + count + "条咨询，查看详情>>");
            consultTip.setVisibility(View.VISIBLE);
        } else {
            consultTip.setVisibility(View.GONE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Opens the notification screen at the consult section and hides the tip at once.
        if(v.getId() == R.id.im_consult_tip) {
            startActivityWithData(WsxNotificationAct.class, "goToConsult");
            consultTip.setVisibility(View.GONE);
        }
    }

    /**
     * 详情取回后建列表，再取第一页评论
     */
    static class DetailCallback extends ResponseCallback<MediaDetail> {
        private final WsxMediaDetailAct activity;

        DetailCallback(WsxMediaDetailAct activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(MediaDetail detail) {
            // A null detail, or one without an audiovisual part, leaves the list unchanged and
            // only clears the loading state.
            if (activity.destroyed || detail == null || detail.getAudiovisual() == null) {
                activity.hideLoading();
                return;
            }
            // Each refresh replaces the presenter, then loads the first comment page into it.
            activity.adapter = new MediaDetailPresenter(activity, detail);
            activity.setAdapter(activity.adapter);
            activity.loadCommentPage(true);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.hideLoading();
            activity.showBottomMsg(errorMsg);
        }
    }

    static class CommentPageCallback extends ResponseCallback<TextCommentInfo> {
        private final WsxMediaDetailAct activity;
        private final boolean isRefresh;

        CommentPageCallback(WsxMediaDetailAct activity, boolean isRefresh) {
            this.activity = activity;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSuccess(TextCommentInfo info) {
            // Cleared first so loading ends even when the result is dropped below.
            activity.hideLoading();
            // Without an adapter the detail never loaded, so there is no list for the comments.
            if (activity.destroyed || info == null || activity.adapter == null) {
                return;
            }
            activity.pageTime = info.getPageTime();
            if (isRefresh) {
                activity.adapter.setComments(info.getCommentList());
            } else {
                activity.adapter.addComments(info.getCommentList());
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            activity.hideLoading();
            // Undo the load-more increment so the same page is requested again; a failed refresh
            // leaves paging at page 1.
            if (!isRefresh) {
                activity.pageNum--;
            }
        }
    }

    static class MediaUpdateRunnable implements Runnable {
        private final WsxMediaDetailAct activity;

        MediaUpdateRunnable(WsxMediaDetailAct activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.updateConsultTip();
        }
    }
}
