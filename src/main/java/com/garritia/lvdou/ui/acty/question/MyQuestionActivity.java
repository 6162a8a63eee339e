/*
 * Shows the signed-in user's own questions as a paged list, with a cached first page, deletion and
 * inline video playback. initData builds the views and the video helper, fills the list from the
 * cache and then starts a refresh. onRefreshData and onLoadMore both go through loadIssues, which
 * uses pageNum and pageTime, wraps each returned Issue in an IssueList of type 1, and either
 * replaces or appends the adapter data. A refreshed page is saved to the cache under
 * "MyQuestionData". Item child clicks open a delete confirmation, and video helper callbacks reset
 * playPosition to -1 and redraw the list.
 */
package com.garritia.lvdou.ui.acty.question;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.IssueList;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.player.PlayerCallbacks;
import com.garritia.lvdou.ui.acty.LoginActy;
import com.garritia.lvdou.ui.acty.PublishQuestionActy;
import com.garritia.lvdou.ui.acty.SearchActy;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.ChildClickListener;
import com.garritia.lvdou.ui.issue.IssueListAdapter2;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.dialog.ShareDialog3;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的问答
 */
public class MyQuestionActivity extends BaseListActivity implements ChildClickListener {
    private RecyclerView recyclerView;
    private TextView publishButton;
    private IssueListAdapter2 adapter;
    /**
     * Scratch buffer shared by every load: it is cleared before each request, filled in the
     * response callback, and then handed to replaceData or appendData.
     */
    private ArrayList<IssueList> issueList;
    /**
     * Stays 0 on a refresh; after each successful response it takes the server's pageTime, which
     * is sent with the next page request.
     */
    private long pageTime = 0;
    /**
     * 1-based page counter: it goes up before a load-more request and back down if that request
     * fails, so the same page is asked for again next time.
     */
    private int pageNum = 1;
    /**
     * Assigned only in restoreFromCache; loadIssues saves refreshed pages through it only when it
     * is non-null.
     */
    private ACache cache;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_issue;
    }


    /**
     * Handles the title bar: back finishes the screen and search opens the search screen; any
     * other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_left:
                finishActivity();
                break;
            case R.id.btn_search:
                startActivity(SearchActy.class);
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
    /**
     * Made visible only after a successful refresh that returns zero items.
     */
    private LinearLayout emptyLayout;
    /**
     * The order matters here: fullViewContainer is found before initVideoPlayer, because the
     * helper takes it, and videoPlayer exists before it is handed to the adapter.
     */
    @Override
    protected void initData() {
        initTitleBar(R.id.title_bar, R.drawable.back_icon, 0 , this.getResources().getString(R.string.myquestion));
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

        publishButton = (TextView) findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a signed-in user the login screen opens instead of the publish screen.
                if(SessionManager.getInstance().getUser() == null) {
                    MyQuestionActivity.this.startActivity(LoginActy.class);
                } else {
                    Intent intent = new Intent(MyQuestionActivity.this, PublishQuestionActy.class);
                    MyQuestionActivity.this.startActivityForResult(intent, 1231);
                }
            }
        });
        // Has to be set before initVideoPlayer, which passes this container to the helper for
        // full-screen playback.
        fullViewContainer = (FrameLayout) findViewById(R.id.full_container);

        issueList = new ArrayList<>();

        initVideoPlayer();
        recyclerView = getRecyclerView();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IssueListAdapter2(this);
        adapter.setVideoPlayerManager(videoPlayer);
        adapter.setLongClickListener(this);
        adapter.setLoading(false);
        setAdapter(adapter);
        recyclerView.setAdapter(adapter);

        // The cached list is shown first and stays on screen until the refresh below replaces it
        // with network data.
        restoreFromCache();
        onRefreshData();
        // On any action reported by the adapter, playback stops: a small window goes back to
        // normal size, all videos are released, the player is re-attached if there is media, and
        // the position resets to -1 under the tag "RecyclerView2List".
        adapter.setActionListener(new IssueListAdapter2.IssueActionListener(){
            @Override
            public void onIssueAction() {
                if(videoPlayer.isSmall()) videoPlayer.smallVideoToNormal();
                GSYVideoView.releaseAllVideos();
                if(media != null) {
                    playVideo(true);
                }
                // A position of -1 means no list row holds the player.
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                playPosition = -1;

            }
        });

        videoPlayer.setVideoAllCallBack(new PlayerCallbacks() {

            // When a video finishes, the player is re-attached in normal (not small) mode, but
            // only if there is current media.
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                if(media != null) {
                    playVideo(false);
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            //退出小窗口
            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);
            }
        });
        // The share button opens the share dialog for the current media; the close button of the
        // small window has no action here.
        videoPlayer.getGsyVideoPlayer().setOnClickShareMediaListener(new GSYBaseVideoPlayer.OnClickShareMediaListener() {
            @Override
            public void clickCloseSmallMedia() {

            }

            @Override
            public void clickShareMedia() {
                if(media != null) {
                    showMediaDialog(media);
                }
            }
        });
        videoPlayer.getGsyVideoPlayer().setOnMediaPlayListener(new GSYVideoControlView.OnMediaPlayListener() {
            // Only states above 0 are handled. A local file or a Wi-Fi connection only sets
            // is4GPlay to true when the network is up and it was false.
            @Override
            public void onMediaPlay(int state, String url) {
                if(state > 0) {
                    if(url.startsWith("file") || CommonUtil.isWifiConnected(MyQuestionActivity.this)) {
                        if(NetworkUtils2.isNetworkAvailable(MyQuestionActivity.this) && CommonUtil.isWifiConnected(MyQuestionActivity.this) && !BaseFrameApplication.getInstance().is4GPlay) {
                            BaseFrameApplication.getInstance().setIs4GPlay(true);
                        }
                    } else {
                        // On a mobile network with is4GPlay true, playback pauses and a
                        // confirmation dialog is shown.
                        if(BaseFrameApplication.getInstance().is4GPlay && NetworkUtils2.isNetworkAvailable(MyQuestionActivity.this) && NetworkUtils2.isMobileNetwork(MyQuestionActivity.this)) {
                            if(videoPlayer.dialog != null ) {
                                //提示框未显示时才暂停播放
                                if(!videoPlayer.dialog.isShowing()) {
                                    GSYVideoManager.onPause();
                                    AppLog.error("后面的暂停", "1");
                                }
                            } else {
                                GSYVideoManager.onPause();
                                AppLog.error("第一次暂停", "1");
                            }

                            // The first callback sets is4GPlay to true and restarts the player
                            // from a clean state. The second sets it to false and resumes the
                            // paused playback.
                            videoPlayer.showDialog(MyQuestionActivity.this, "正在使用移动网络流量，是否继续播放", "取消", "确定", new VideoDialogHelper.DialogClickListener() {
                                @Override
                                public void onDialog1Click() {
                                    BaseFrameApplication.getInstance().setIs4GPlay(true);
                                    GSYVideoView.releaseAllVideos();
                                    if(media != null) {
                                        playVideo(false);
                                    }
                                    playPosition = -1;
                                    videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                                }

                                @Override
                                public void onDialog2Click() {
                                    BaseFrameApplication.getInstance().setIs4GPlay(false);
                                    GSYVideoManager.onResume();

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Package-private so the anonymous listeners above can reach it; it owns the player, its
     * dialog and the play position tag.
     */
    VideoDialogHelper videoPlayer;
    private FrameLayout fullViewContainer,playerContainer;
    private ShareDialog3 mediaDialog;
    /**
     * Media used for sharing and replay; every use above checks it for null first.
     */
    private Media media;
    private String confirmMessage = "";
    private ImageView coverView,closeButton;
    private ImageView playButton;
    private TextView titleText, timeText;
    /**
     * Row index currently holding the player; -1 means none.
     */
    private int playPosition = -1;
    /**
     * fullViewContainer must already be found, because it is passed to the helper here.
     */
    private void initVideoPlayer() {
        videoPlayer = new VideoDialogHelper(this);
        videoPlayer.setFullViewContainer(fullViewContainer);
        videoPlayer.setHideStatusBar(true);
        playPosition = -1;
        new HashMap<>();
    }
    /**
     * Any open share dialog is dismissed before a new one is made, so at most one is on screen.
     */
    private void showMediaDialog(Media media) {
        if (mediaDialog != null && mediaDialog.isShowing()) mediaDialog.dismiss();
        mediaDialog = new ShareDialog3(this, media);
        mediaDialog.show();
    }
    /**
     * Loads the cover for the current media and attaches the player at playPosition under the
     * shared tag. Then the whole list is redrawn so that rows reflect where the player now is.
     * media must be non-null, and every caller checks this.
     */
    private void playVideo(boolean isShowSmall) {
        AppActions.loadImage((Context) this, coverView, media.getCoverUrl());
        videoPlayer.addVideoPlayer(playPosition, coverView, "RecyclerView2List", playerContainer, playButton, titleText, timeText, closeButton,isShowSmall);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the list saved by the last successful refresh; if nothing is stored the adapter stays
     * empty. This also sets the cache field, and without it refreshed pages are never saved.
     */
    private void restoreFromCache() {
        cache = ACache.get(this);
        if(cache != null && cache.getAsObject("MyQuestionData") != null) {
            ArrayList<IssueList> issueList = (ArrayList<IssueList>) cache.getAsObject("MyQuestionData");
            replaceData(issueList);
        }
    }

    @Override
    public void onItemChildClick(View view, Object item, final int position) {
        switch (view.getId()) {
            case R.id.bt_delete:
            case R.id.item_delete:
            case R.id.iv_delete:
            case R.id.content_layout:
            case R.id.tv_delete:
            case R.id.tv_item_delete:
                final Issue issue = (Issue) item;
                // The default message is replaced by the paid-question message when the earnest
                // money sum is above 0 and either the state is 1 with totalNum above 0, or the
                // state is neither 1 nor 2. Examples with a sum of 10: state 1 and totalNum 0
                // keeps the default, state 3 switches, and state 2 keeps the default.
                confirmMessage = getString(R.string.confirm_delete_issues);
                if (issue.getEarnestMoneyAmountSum() > 0) {
                    if (issue.getConsultingStates() == 1) {
                        if (issue.getTotalNum() > 0) {
                            confirmMessage = getString(R.string.confirm_delete_paid_issues);
                        }
                    } else if(issue.getConsultingStates() != 2){
                        confirmMessage = getString(R.string.confirm_delete_paid_issues);
                    }
                }
                // Only the first button deletes; the second just closes the dialog.
                CommonHelper.showChoiceDialog(MyQuestionActivity.this, confirmMessage, new CommonHelper.ButtonClickListener() {
                    @Override
                    public void onDialog1Click() {
                        deleteIssue(issue, position);
                    }

                    @Override
                    public void onDialog2Click() {

                    }
                }, 1);
                break;
        }
    }

    /**
     * Marks the issue with isShow "4" on the server rather than calling a delete endpoint. The row
     * at the position captured when it was clicked is removed only when the response succeeds and
     * carries data. A network error shows a toast, and a response that is not a success leaves the
     * list unchanged without any message.
     */
    private void deleteIssue(final Issue issue, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("issueId", issue.getIssueId()+"");
        params.put("isShow", "4");
        ApiRequests.post(ApiUrls.UPDATE_ISSUE, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> httpInfo) {
                if (httpInfo != null && httpInfo.isSuccess() && httpInfo.getData() != null) {
                    adapter.getItems().remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception error) {
                ToastUtils.showToast(MyQuestionActivity.this, "删除失败");
            }
        });
    }

    private void loadIssues(boolean isRefresh) {
        // Without a signed-in user no request is sent, the page counters stay unchanged, and the
        // base list is told the load failed.
        if (SessionManager.getInstance().getUser() == null) {
            onRequestFailed();
            return;
        }
        issueList.clear();
        if (isRefresh) {
            pageTime = 0;
            pageNum = 1;
        } else {
            // Example: after a refresh pageNum is 1, a load-more sends 2, and if that request
            // fails it goes back to 1.
            pageNum++;
        }

        Map<String, String> params = new HashMap<String, String>();
        if (SessionManager.getInstance().getUser() != null) {
            params.put("uId", String.valueOf(SessionManager.getInstance().getUser().getuId()));
        }
        params.put("pageTime", pageTime + "");
        params.put("pageNum", String.valueOf(pageNum));

        // The user id is sent both in the URL, through the format pattern, and as the "uId"
        // parameter.
        ApiRequests.get(String.format(ApiUrls.USER_ISSUES, SessionManager.getInstance().getUser().getuId()), params, new ResponseCallback<AbsResponse<IssueList>>() {
            @Override
            public void onResponse(AbsResponse<IssueList> httpInfo) {
                if (httpInfo != null && httpInfo.isSuccess() && httpInfo.getData() != null) {
                    pageTime = httpInfo.getData().getPageTime();
                    for(int i = 0 ; i < httpInfo.getData().getIssueList().size(); i++) {
                        IssueList issue = new IssueList();
                        issue.setIssue(httpInfo.getData().getIssueList().get(i));
                        // Each server Issue is wrapped in an IssueList with type123 set to 1
                        // before it reaches the adapter.
                        issue.setType123(1);
                        issueList.add(issue);
                    }
                    if (isRefresh) {
                        // The empty view changes only on a refresh; a load-more that returns
                        // nothing leaves it as it was.
                        emptyLayout.setVisibility(issueList.size() == 0 ? View.VISIBLE : View.GONE);
                        replaceData(issueList);

                        if(cache != null) {
                            // Only refreshed first pages are cached, so the next launch starts
                            // from page 1 data.
                            cache.put("MyQuestionData", issueList);
                        }
                    } else {
                        appendData(issueList);
                    }
                }

            }

            @Override
            public void onError(Request request, Exception error) {
                // Undoes the increment made for this load-more, so the failed page is requested
                // again.
                if (!isRefresh) {
                    pageNum--;
                }
                onRequestFailed();
            }
        });
    }

}
