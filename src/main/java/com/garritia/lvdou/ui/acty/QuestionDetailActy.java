/*
 * Shows one question as a scrolling list and lets the viewer reply, report, comment and play its
 * media inline. loadIssueDetail fetches the question and uses the session user and the response to
 * set the header action button, the reply bar and the comment bar. It then flattens the question,
 * its supplementary replies and its live or audio answers into typed IssueDetailInfo rows, and
 * loadComments appends comment rows before handing the list to the adapter. The two requests share
 * the scratch list detailItems; issueDetailList mirrors what the adapter shows and is read by the
 * report and live-answer actions. Scroll and player callbacks move the VideoDialogHelper player
 * between inline, small-window and full-screen modes.
 */
package com.garritia.lvdou.ui.acty;

import android.Manifest;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.ui.acty.BaseListActivity;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.IssueDetailInfo;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.TextCommentInfo;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.player.PlayerCallbacks;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.ui.adapter.IssueDetailAdapter;
import com.garritia.lvdou.view.BottomCommentBar;
import com.garritia.lvdou.view.dialog.ShareDialog3;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetailActy extends BaseListActivity {
    /**
     * Static handle assigned in initData to the most recently initialised instance; onDestroy
     * leaves it set.
     */
    public static QuestionDetailActy instance;
    private TextView actionButton;
    private BottomCommentBar commentBar;
    private ImageView closeButton;
    /**
     * Reward amount copied from the last successful detail response and forwarded to
     * PublishLiveActy as "currentMoney".
     */
    private double currentMoney;
    private User currentUser;
    private IssueDetailAdapter detailAdapter;
    private LinearLayout headerLayout;
    private LinearLayout replyBar;
    /**
     * Read from the "isOffList" intent extra, and only the value 1 is tested: logged-out viewers
     * then get the comment bar, and setActionButton hides the report label.
     */
    private int isOffList = 0;  //判断是否是查询的已回复的问题 如果是的的话 就只有评论栏
    /*********视频播放*********/
    VideoDialogHelper videoPlayer;
    private FrameLayout fullViewContainer;
    private Media currentMedia;
    /**
     * Playback offsets keyed by the player's list position, saved in onMediaPlay before another
     * item takes over, and exposed through getPlayPositions.
     */
    private Map<Integer, Integer> playPositions;
    private ShareDialog3 shareDialog;
    private ImageView coverImage;
    private FrameLayout listItemContainer;
    private ImageView listItemBtn;
    private TextView mediaTag;
    private TextView durationText;
    private ImageView upRoundImage;
    /**
     * Limits a logged-in user to one report per screen. It is set as soon as the request is sent
     * and cleared only by a network error, so a failed server response still blocks a retry.
     */
    private boolean reported = false;  //是否举报
    /**
     * True while the visible-rect check in the scroll listener has shrunk the player, which keeps
     * the index-based fallback from undoing it.
     */
    private boolean smallShownByRect = false;
    /**
     * Adapter position of the item whose media was last selected, or -1 for none. While it is -1
     * the scroll listener leaves the player alone; onResume, play requests, closing the small
     * window and the mobile-data dialog all reset it.
     */
    private int playingPosition = -1; //当前播放的Position
    /*********视频播放*********/
    private TextView liveAnswerButton;
    //直播权限
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // The extras come from row 0, which is the question row once a load has succeeded, so
            // an empty list means nothing to publish yet and no screen is opened.
            if (requestCode == 101 && !issueDetailList.isEmpty()) {
                Intent intent = new Intent(QuestionDetailActy.this, PublishLiveActy.class);
                if (issueDetailList.get(0) != null) {
                    intent.putExtra("title", issueDetailList.get(0).getConsult().getContent());
                    intent.putExtra("tagName", issueDetailList.get(0).getConsult().getLawTag());
                }
                intent.putExtra("issueId", issueId);
                intent.putExtra("currentMoney", currentMoney);
                intent.putExtra("questionContent", issueDetailList.get(0).getConsult().getContent());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 101) {
                Toast.makeText(QuestionDetailActy.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }
            // Runs for any request code. If a permission was denied with "don't ask again", the
            // library's settings dialog is shown with request code 300.
            if (AndPermission.hasAlwaysDeniedPermission(QuestionDetailActy.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(QuestionDetailActy.this, 300).show();
            }
        }
    };
    /**
     * Scratch list shared by both requests: loadIssueDetail clears it and adds the question rows,
     * and a refresh in loadComments adds the comment header and comments before the whole list
     * replaces the adapter data. A load-more call clears it first, so it then holds only the new
     * page.
     */
    List<IssueDetailInfo> detailItems = new ArrayList<>();
    /**
     * Page index starting at 1. A refresh resets it, and each onLoadMore raises it by one before
     * the request.
     */
    private int pageNum = 1;
    /**
     * Cursor returned by the server with each comment page and sent back with the next request. It
     * is 0 on refresh.
     */
    private long pageTime = 0;
    private RecyclerView detailRecyclerView;
    /**
     * First visible row, saved each time scrolling stops and reset to 0 on a play request.
     */
    public int savedFirstVisible;
    /**
     * Copy of every row handed to the adapter: replaced wholesale on refresh and extended by each
     * loaded page.
     */
    List<IssueDetailInfo> issueDetailList;
    private int issueId;
    /**
     * Updated on every scroll callback, then read by the index fallback in the scroll listener and
     * by onQuitSmallWidget.
     */
    int firstVisiblePos, lastVisiblePos;

    /**
     * Reloads the cover of currentMedia and re-attaches the player to the row views captured in
     * onMediaPlay at playingPosition under the "RecyclerView2List" tag, then redraws the whole
     * list. It relies on onMediaPlay having stored those views first.
     */
    private void playMediaVideo(boolean needRelease) {
        AppActions.loadImage(this, coverImage, currentMedia.getCoverUrl());
        videoPlayer.addVideoPlayer(playingPosition, coverImage, "RecyclerView2List", listItemContainer, listItemBtn, mediaTag, durationText, upRoundImage, needRelease);
        detailAdapter.notifyDataSetChanged();
    }

    public Map<Integer, Integer> getPlayPositions() {
        return playPositions;
    }

    /**
     * Dismisses a share dialog that is still showing before building a new one for the given
     * media, so only one is on screen.
     */
    private void showShareDialog(Media media) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        shareDialog = new ShareDialog3(this, media);
        shareDialog.show();
    }

    /**
     * A refresh restarts at page 1 with pageTime 0. A load-more call moves to the next page and
     * empties the scratch list, so only that page is appended. For example, after a refresh
     * returns page 1, onLoadMore sends pageNum 2 with the pageTime stored from page 1.
     */
    private void loadComments(final boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            pageTime = 0;
        } else {
            pageNum = pageNum + 1;
            detailItems.clear();
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("issueId", String.valueOf(issueId));
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageTime", pageTime + "");
        // The issue id appears both in the path, appended to the base URL before "/comment-list",
        // and as a query parameter.
        ApiRequests.get(ApiUrls.ISSUE_COMMENT_URL + issueId + "/comment-list", params, new ResponseCallback<AbsResponse<TextCommentInfo>>() {
            @Override
            public void onResponse(AbsResponse<TextCommentInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    // Saved on every successful page so that the next load-more continues from
                    // this cursor.
                    pageTime = response.getData().getPageTime();
                    // Only a refresh adds the comment header row, placed after the question rows,
                    // and passes the total count to the adapter as well.
                    if (isRefresh) {
                        //1.插入评论头布局
                        IssueDetailInfo commentTitle = new IssueDetailInfo();
                        commentTitle.setType(7);
                        commentTitle.setTotalCount(response.getData().getTotalCount());
                        detailItems.add(commentTitle);
                        detailAdapter.commentCount = response.getData().getTotalCount();
                    }
                    //2.插入评论
                    for (int i = 0; i < response.getData().getCommentList().size(); i++) {
                        // On refresh the adapter's pendingPosition becomes the index of the first
                        // comment. With a question row, two supplements, the type 4 row and the
                        // header, that index is 5. An empty page leaves pendingPosition unchanged.
                        if (i == 0 && isRefresh)
                            detailAdapter.pendingPosition = detailItems.size();
                        IssueDetailInfo detailItem = new IssueDetailInfo();
                        detailItem.setTextComment(response.getData().getCommentList().get(i));
                        detailItem.setType(6);
                        detailItems.add(detailItem);
                    }
                    // A refresh logs each comment, replaces all adapter data with question and
                    // comment rows, and resets issueDetailList to match.
                    if (isRefresh) {
                        for (int i = 0; i < detailItems.size(); i++) {
                            if (detailItems.get(i).getTextComment() != null) {
                                AppLog.error("评论详情" + i, detailItems.get(i).getTextComment().getContent());
                            }
                        }
                        replaceData(detailItems);
                        issueDetailList.clear();
                        issueDetailList.addAll(detailItems);
                    } else {
                        // Load-more only appends the new page, both to the adapter and to
                        // issueDetailList.
                        if (detailItems.size() > 0)
                            issueDetailList.addAll(detailItems);
                        appendData(detailItems);
                    }
                } else {
                    // A missing or unsuccessful response goes to the base class's failure
                    // handling. The progress dialog opened by the caller is dismissed on every
                    // outcome.
                    onRequestFailed();
                }
                dismissInteractingProgressDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                onRequestFailed();
                dismissInteractingProgressDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acty_issue_detail2;
    }

    /**
     * Empty content sends nothing. The uid is added only for a logged-in user, and success also
     * needs non-null data in the response.
     */
    private void reportIssue(String content) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
            if (currentUser != null)
                params.put("uid", "" + currentUser.getuId());
            ApiRequests.post(ApiUrls.ISSUE_REPORT, params, new ResponseCallback<AbsResponse<String>>() {
                @Override
                public void onResponse(AbsResponse<String> response) {
                    if (response != null && response.isSuccess() && response.getData() != null) {
                        ToastUtils.showToast(QuestionDetailActy.this, "举报成功！！");
                    } else {
                        ToastUtils.showToast(QuestionDetailActy.this, "举报失败！！！");
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    // Only a transport error clears the flag, which lets a logged-in user report
                    // again.
                    reported = false;
                    ToastUtils.showToast(QuestionDetailActy.this, "举报失败！！！");
                }
            });
        }
    }

    /**
     * Must run before the adapter is built in initData, because the adapter, the scroll listener
     * and the player callbacks all use videoPlayer.
     */
    private void initVideoPlayer() {
        videoPlayer = new VideoDialogHelper(this);
        videoPlayer.setFullViewContainer(fullViewContainer);
        videoPlayer.setHideStatusBar(true);
    }

    @Override
    public void onClick(View view) {
        // Handles the three views given this listener in initData: the live-answer button, the
        // close icon and the header action button.
        switch (view.getId()) {
            case R.id.btn_reply:
                checkWriteStorageCameraAudioPermission();
                break;
            case R.id.iv_close:
                finishActivityWithOk();
                break;
            case R.id.btn_right:
                // The label set by setActionButton decides the action. "举报" sends a report; any
                // other label, such as "补充" or "回复", opens QuestionReply with the label as its
                // title.
                if ("举报".equals(actionButton.getText().toString().trim())) {
                    // Both lists begin with the question row after a successful load, so the first
                    // row supplies the issue, sender and content.
                    IssueDetailInfo head = issueDetailList.isEmpty() ? detailItems.get(0) : issueDetailList.get(0);
                    // Logged-out viewers send a short report with no uid and are never limited;
                    // logged-in viewers send a longer one, at most once per screen.
                    if (currentUser == null) {
                        reportIssue(head.getConsult().getIssueId() + "问题被人举报违规");
                    } else {
                        if (!reported) {
                            reportIssue("ID为：" + head.getConsult().getSender().getuId() + "的用户举报" + head.getConsult().getIssueId() + "问题违规，内容为:" + head.getConsult().getContent());
                            reported = true;
                        } else {
                            ToastUtils.showToast(this, "您已经举报了！");
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, QuestionReply.class);
                    intent.putExtra("title", actionButton.getText().toString());
                    intent.putExtra("issueId", issueId);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper's player and then every GSY video, then unregisters from the event
        // bus joined in initData.
        videoPlayer.releaseVideoPlayer();
        GSYVideoView.releaseAllVideos();
        eventBus.unregister(this);
    }

    /**
     * The label must not be null. A "举报" label is hidden whatever visibility is passed when
     * isOffList is 1.
     */
    public void setActionButton(String s, int visibility) {
        actionButton.setText(s);
        actionButton.setVisibility(visibility);
        if (s.equals("举报")) {
            if (isOffList == 1) {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    //更新 bottom布局
    public void updateBottomBar(boolean isUser, boolean isLogined) {
        // For a logged-out viewer both flags are ignored and isOffList alone decides. For a
        // logged-in viewer isUser controls the reply bar and isLogined the comment bar; for
        // example updateBottomBar(false, true) shows only the comment bar.
        if (currentUser == null) {
            if (isOffList == 1) {
                replyBar.setVisibility(View.GONE);
                commentBar.setVisibility(View.VISIBLE);
            } else {
                replyBar.setVisibility(View.GONE);
                commentBar.setVisibility(View.GONE);
            }
        } else {
            if (isUser)
                replyBar.setVisibility(View.VISIBLE);
            else
                replyBar.setVisibility(View.GONE);
            if (isLogined)
                commentBar.setVisibility(View.VISIBLE);
            else
                commentBar.setVisibility(View.GONE);
        }
    }

    /**
     * Event-bus callback that moves to the UI thread. Only event types 27 and 39 trigger a full
     * reload, detail first and then comments.
     */
    public void onEvent(final EventMessage event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.getType() == 27 ||
                        event.getType() == 39) {
                    //调用刷新函数刷新评论
                    onRefreshData();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. In small-window mode it does nothing, in full screen it
        // leaves full screen, and otherwise it closes the screen. Any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//监听返回键
            if (!videoPlayer.isSmall()) {
                if (videoPlayer.isFull())
                    videoPlayer.resolveFullBtn();
                else
                    finish();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the selected item so the scroll listener stops resizing the player until a new
        // item is chosen.
        playingPosition = -1;
        GSYVideoManager.onResume();
    }

    @Override
    public void onLoadMore() {
        // Paging callback from BaseListActivity that fetches the next comment page.
        loadComments(false);
    }

    @Override
    protected void onRefreshData() {
        // The dialog is dismissed by the comment callbacks, or by the detail callbacks when the
        // detail request fails.
        showInteractingProgressDialog("加载中");
        loadIssueDetail();
    }

    /**
     * Clears the scratch list before the request so that the question rows start at index 0. A
     * logged-out viewer is sent as uId 0, and the issue id is formatted into the URL as well as
     * sent as a parameter.
     */
    private void loadIssueDetail() {
        detailItems.clear();
        Map<String, String> params  = new HashMap<>();
        params.put("uId",currentUser == null ? String.valueOf(0) : ""+currentUser.getuId());
        params.put("issueId",String.valueOf(issueId));

        ApiRequests.get(String.format(ApiUrls.ISSUE_DETAIL,String.valueOf(issueId)), params, new ResponseCallback<AbsResponse<IssueDetailInfo>>() {
            @Override
            public void onResponse(AbsResponse<IssueDetailInfo> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {

                    IssueDetailInfo intentDetail = response.getData();
                    currentMoney = response.getData().getConsult().getCurrentMoney();
                    int issueLiveFailed = response.getData().getConsult().getIssueLiveFailed();
                    response.getData().getConsult().getMyEarnedReward();
                    User sender = response.getData().getConsult().getSender();
                    // Buttons and bars depend on whether the viewer is logged in, whether the
                    // source equals "2", whether the viewer is the sender, and whether the user
                    // type is 84.
                    if (currentUser != null) {

                        // Sender viewing a question whose source is not "2", with a type other
                        // than 84. A checked sender gets the live-answer label and the reply bar;
                        // either way the action button reads "补充" and the comment bar is hidden.
                        if (!intentDetail.getConsult().getSource().equals(String.valueOf(2)) && currentUser.getuId()==sender.getuId() && currentUser.getType() != 84) {
                            if (currentUser.isChecked()) {
                                // Label rule: a failed live flag, a zero reward or a nonzero
                                // earned reward gives the plain label; otherwise the reward text
                                // is used. For example, a reward of 50 with nothing earned and no
                                // failed live shows the reward text built from
                                // getCurrentMoneyShow.
                                if (issueLiveFailed == 1) {
                                    liveAnswerButton.setText("直播回答");
                                } else {
                                    if (intentDetail.getConsult().getCurrentMoney() == 0)
                                        liveAnswerButton.setText("直播回答");
                                    else
                                        liveAnswerButton.setText("￥" + intentDetail.getConsult().getCurrentMoneyShow() + "元  直播回答 抢悬赏");
                                    // Checked after the money test, so a nonzero earned reward
                                    // always restores the plain label.
                                    if(intentDetail.getConsult().getMyEarnedReward()!=0)
                                        liveAnswerButton.setText("直播回答");
                                }
                                setActionButton("补充", View.VISIBLE);
                                updateBottomBar(true, false);

                            } else {
                                setActionButton("补充", View.VISIBLE);
                                updateBottomBar(false, false);
                            }

                        } else if (!intentDetail.getConsult().getSource().equals(String.valueOf(2)) && currentUser.getuId()!=sender.getuId() && currentUser.getType() != 84) {
                            // 认证状态是已认证
                            if (currentUser.getVerifiedStatus() == 2) {
                                // A non-sender with verified status 2 gets the same label rule and
                                // the reply bar, and the action button keeps its space but is
                                // invisible. Other non-senders get the report button and no bars.
                                setActionButton("", View.INVISIBLE);
                                if (issueLiveFailed == 1) {
                                    liveAnswerButton.setText("直播回答");
                                } else {
                                    if (intentDetail.getConsult().getCurrentMoney() == 0)
                                        liveAnswerButton.setText("直播回答");
                                    else
                                        liveAnswerButton.setText("￥" + intentDetail.getConsult().getCurrentMoneyShow() + "元  直播回答 抢悬赏");
                                    if(intentDetail.getConsult().getMyEarnedReward()!=0)
                                        liveAnswerButton.setText("直播回答");
                                }
                                updateBottomBar(true, false);

                            } else {
                                setActionButton("举报", View.VISIBLE);
                                updateBottomBar(false, false);
                            }
                        } else{
                            // Type 84 on a question whose source is not "2" gets "回复" and no bars.
                            // Source "2" with another type gets the live answer if verified, or
                            // else the report button and the comment bar. Source "2" with type 84
                            // gets "补充" and no bars.
                            if (!intentDetail.getConsult().getSource().equals(String.valueOf(2)) && currentUser.getType() == 84){
                                setActionButton("回复", View.VISIBLE);
                                updateBottomBar(false, false);
                            }	else if (intentDetail.getConsult().getSource().equals(String.valueOf(2)) && currentUser.getType() != 84) {
                                if (currentUser.getVerifiedStatus() == 2) {
                                    liveAnswerButton.setText("直播回答");
                                    setActionButton("", View.INVISIBLE);
                                    updateBottomBar(true, false);
                                } else {
                                    setActionButton("举报", View.VISIBLE);
                                    updateBottomBar(false, true);
                                }
                            } else if (intentDetail.getConsult().getSource().equals(String.valueOf(2)) && currentUser.getType() == 84) {
                                setActionButton("补充", View.VISIBLE);
                                updateBottomBar(false, false);
                            }
                        }
                    } else {
                        // A logged-out viewer gets the report button, and updateBottomBar then
                        // sets the bars from isOffList alone.
                        setActionButton("举报", View.VISIBLE);
                        updateBottomBar(false, true);
                    }


                    // With live answers the rows are the question (type 0), its supplements (type
                    // 5, without the consult attached), a second question row (type 8), and one
                    // row per live entry.
                    if (intentDetail.getLiveAudio()!=null && intentDetail.getLiveAudio().size()!=0) {


                        IssueDetailInfo detailItem = new IssueDetailInfo();
                        //匹配 Consult 对象
                        detailItem.setConsult(intentDetail.getConsult());
                        detailItem.setType(0);
                        detailItems.add(0, detailItem);

                        //    2.追问布局
                        for (int i = 0; i < intentDetail.getConsult().getSupplyList().size(); i++) {
                            IssueDetailInfo supplyItem = new IssueDetailInfo();
                            supplyItem.setIssueReply(intentDetail.getConsult().getSupplyList().get(i));
                            supplyItem.setType(5);
                            detailItems.add(supplyItem);
                        }

                        IssueDetailInfo detailItem2 = new IssueDetailInfo();
                        //匹配 Consult 对象
                        detailItem2.setConsult(intentDetail.getConsult());
                        detailItem2.setType(8);
                        detailItems.add(detailItem2);

                        //3.音视频回复布局
                        for (int i = 0; i <= intentDetail.getLiveAudio().size(); i++) {
                            if (i == 0)
                                continue;
                            IssueDetailInfo liveItem = new IssueDetailInfo();
                            liveItem.setIssueDetailLiveAudio(intentDetail.getLiveAudio().get(i - 1));

                            // liveFlag 0 gives row type 1, liveFlag 2 gives type 2, and any other
                            // value gives type 3.
                            if (intentDetail.getLiveAudio().get(i-1).getLiveFlag() == 0) {
                                liveItem.setType(1);
                            } else if (intentDetail.getLiveAudio().get(i - 1).getLiveFlag() == 2) {
                                liveItem.setType(2);
                            } else {
                                liveItem.setType(3);
                            }
                            detailItems.add(liveItem);
                        }

                    } else {
                        // Without live answers the question row also carries isOffList, and each
                        // supplement row carries the consult as well as its reply.
                        IssueDetailInfo detailItem = new IssueDetailInfo();
                        //匹配 Consult 对象
                        detailItem.setConsult(intentDetail.getConsult());
                        detailItem.setType(0);
                        detailItem.setIsOffList(isOffList);
                        detailItems.add(0, detailItem);

                        //    2.追问布局
                        for (int i = 0; i < intentDetail.getConsult().getSupplyList().size(); i++) {
                            IssueDetailInfo supplyItem = new IssueDetailInfo();
                            supplyItem.setConsult(intentDetail.getConsult());
                            supplyItem.setIssueReply(intentDetail.getConsult().getSupplyList().get(i));
                            supplyItem.setType(5);
                            detailItems.add(supplyItem);
                        }

                        if (!intentDetail.getConsult().getSource().equals(String.valueOf(2))) {
                            IssueDetailInfo detailItem2 = new IssueDetailInfo();
                            //匹配 Consult 对象
                            detailItem2.setConsult(intentDetail.getConsult());
                            detailItem2.setType(4);
                            // The scratch list holds only row 0 and the supplements at this point,
                            // so index supplyList.size()+1 puts this row right after them; with
                            // two supplements it lands at index 3.
                            detailItems.add(intentDetail.getConsult().getSupplyList().size() + 1, detailItem2);
                        }
                    }
                    // Comments are requested only after the detail succeeds, and with refresh
                    // true, so the adapter receives question and comment rows in one replace.
                    loadComments(true);//加载完基础信息再加载评论
                } else {
                    // No comment request follows a failed detail request, so the dialog is
                    // dismissed here.
                    ToastUtils.showToast(QuestionDetailActy.this,"加载列表失败，请稍后重试！");
                    dismissInteractingProgressDialog();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(QuestionDetailActy.this,"加载列表失败，请稍后重试！");
                dismissInteractingProgressDialog();
            }
        });
    }

    @Override
    protected void initData() {
        playingPosition = -1;

        eventBus.register(this);  //注册事件总线
        // Screen size is stored in MediaDetailActy's static fields.
        MediaDetailActy.screenWidth = AppUtils.getScreenWidth(this);
        MediaDetailActy.screenHeight = AppUtils.getScreenHeight(this);
        Intent intent = getIntent();
        issueId = intent.getIntExtra("issueId", 0);
        isOffList = intent.getIntExtra("isOffList", 0);
        issueDetailList = new ArrayList<>();
        if (issueId == 0) finishActivity();
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        actionButton = (TextView) findViewById(R.id.btn_right);
        actionButton.setOnClickListener(this);
        replyBar = (LinearLayout) findViewById(R.id.reply_bar);
        fullViewContainer = (FrameLayout) findViewById(R.id.full_view_container);
        liveAnswerButton = (TextView) findViewById(R.id.btn_reply);
        liveAnswerButton.setOnClickListener(this);
        commentBar = (BottomCommentBar) findViewById(R.id.comment_bar);
        // A null user means logged out, which drives every button and bar decision later on.
        currentUser = SessionManager.getInstance().getUser();
        instance = this;
        playPositions = new HashMap<>();

        // Initial bar visibility until the detail response arrives, when updateBottomBar replaces
        // it.
        if (null != currentUser) {
            currentUser.getVerifiedStatus();
            replyBar.setVisibility(View.VISIBLE);
            commentBar.setVisibility(View.GONE);
        } else {
            if (isOffList == 1) {
                replyBar.setVisibility(View.GONE);
                commentBar.setVisibility(View.VISIBLE);
            } else {
                replyBar.setVisibility(View.GONE);
                commentBar.setVisibility(View.GONE);
            }
        }
        ImmersionBar.setTitleBar(this, headerLayout);

        detailRecyclerView = getRecyclerView();
        detailRecyclerView.setHasFixedSize(true);

        initVideoPlayer();

        // The adapter receives both bottom bars along with the issue id.
        detailAdapter = new IssueDetailAdapter(this, issueId, commentBar, replyBar);
        detailAdapter.setFullSpanHeader(false);
        detailAdapter.setVideoPlayer(videoPlayer);
        // Registered with the base list activity and set on the RecyclerView directly.
        setAdapter(detailAdapter);
        detailRecyclerView.setAdapter(detailAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        detailRecyclerView.setLayoutManager(layoutManager);
        // Active only when the helper holds a play position of 0 or more under this screen's tag
        // and an item has been selected.
        detailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();

                if(videoPlayer.getPlayPosition()>=0&&videoPlayer.getPlayTAG().equals("RecyclerView2List")&&playingPosition!=-1){
                    Rect r = new Rect();
                    // The rect check applies only while the playing row's view is still laid out.
                    // A top edge below the header height shrinks the player to a small window
                    // sized to the screen width and post_media_height; a smaller non-negative top
                    // restores normal size. With a 150 px header, a top of 200 shrinks it.
                    videoPlayer.getGsyVideoPlayer().getLocalVisibleRect(r);
                    if(layoutManager.findViewByPosition(playingPosition)!=null) {
                        if (r.top >= 0) {

                            if (r.top > headerLayout.getHeight()) {
                                if (!videoPlayer.isSmall() && !videoPlayer.isFull()) {
                                    smallShownByRect = true;
                                    int width = CommonUtil.getScreenWidth(QuestionDetailActy.this);
                                    videoPlayer.showSmallVideo(new Point(width, (int) getResources().getDimension(com.garritia.lvdou.R.dimen.post_media_height)));
                                }
                            } else {
                                smallShownByRect = false;
                                if (videoPlayer.isSmall()) {
                                    videoPlayer.smallVideoToNormal();
                                }
                            }
                        }
                    }
                    // This is the index fallback. A playing item below the last visible row moves
                    // to the small window; otherwise the player returns to normal size. The
                    // fallback is skipped while smallShownByRect is true.
                    int currentPlayPosition = videoPlayer.getPlayPosition();
                    if (!smallShownByRect) {
                        // With the player at position 6 and rows 0–4 visible, 6 > 4 shrinks it;
                        // once row 6 is back in view it returns to normal.
                        if (currentPlayPosition > lastVisiblePos) {
                            if (!videoPlayer.isSmall() && !videoPlayer.isFull()) {
                                int width = CommonUtil.getScreenWidth(QuestionDetailActy.this);
                                videoPlayer.showSmallVideo(new Point(width, (int) getResources().getDimension(com.garritia.lvdou.R.dimen.post_media_height)));
                            }
                        } else {
                            if (videoPlayer.isSmall()) {
                                videoPlayer.smallVideoToNormal();
                            }
                        }
                    }
                }
            }
        });

        // setOnScrollListener fills a separate slot from addOnScrollListener, so both listeners
        // run. This one records the first visible row whenever scrolling stops.
        detailRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    savedFirstVisible = layoutManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });

        detailAdapter.setMediaListener(new IssueDetailAdapter.OnMediaPlayListener() {
            @Override
            public void onPlayRequested() {
                // Restores normal size, releases every video and re-attaches the cover of the
                // previous media before clearing the position and tag, so the scroll listener goes
                // idle.
                savedFirstVisible = 0;
                if (videoPlayer.isSmall()) {
                    videoPlayer.smallVideoToNormal();
                }
                GSYVideoView.releaseAllVideos();
                if (currentMedia != null) {
                    playMediaVideo(true);
                }
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                playingPosition = -1;
            }

            @Override
            public void onMediaPlay(final int position, final Media media, Map<Object, Object> map) {
                // Stores the row's views under the map keys that playMediaVideo later reads. If
                // the player reports state 2, the offset of the item that was playing is saved
                // under its old position before the switch.
                playingPosition = position;
                currentMedia = media;
                coverImage = (ImageView) map.get("imageView");
                listItemContainer = (FrameLayout) map.get("list_item_container");
                listItemBtn = (ImageView) map.get("listItemBtn");
                mediaTag = (TextView) map.get("media_tag");
                durationText = (TextView) map.get("durationTv");
                upRoundImage = (ImageView) map.get("upRoundImageView");
                if (videoPlayer.getGsyVideoPlayer().getCurrentState() == 2) {
                    // 保存播放位置
                    playPositions.put(videoPlayer.getPlayPosition(), videoPlayer.getGsyVideoPlayer().getCurrentPositionWhenPlaying());
                }
            }
        });

        videoPlayer.setVideoAllCallBack(new PlayerCallbacks() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // At the end of playback the small window returns to normal and the cover is
                // re-attached without a release.
                super.onAutoComplete(url, objects);
                if (videoPlayer.isSmall()) {
                    videoPlayer.smallVideoToNormal();
                }
                playMediaVideo(false);

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("Duration " + videoPlayer.getDuration() + " CurrentPosition " + videoPlayer.getCurrentPositionWhenPlaying());
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                // Leaving the small window releases the player when its row lies outside the last
                // recorded visible range.
                super.onQuitSmallWidget(url, objects);

                //大于0说明有播放
                if(videoPlayer.getPlayPosition()>=0&&videoPlayer.getPlayTAG().equals("RecyclerView2List")){
                    //当前播放的位置
                    int position = videoPlayer.getPlayPosition();
                    if (position < firstVisiblePos || position > lastVisiblePos) {
                        videoPlayer.releaseVideoPlayer();
                        detailAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        videoPlayer.getGsyVideoPlayer().setOnClickShareMediaListener(new GSYBaseVideoPlayer.OnClickShareMediaListener() {
            @Override
            public void clickCloseSmallMedia() {
                // Closing the small window re-attaches the cover and clears the selection and the
                // helper's position.
                playMediaVideo(true);
                playingPosition = -1;
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
            }

            @Override
            public void clickShareMedia() {
                if (currentMedia != null)
                    showShareDialog(currentMedia);
            }
        });

        videoPlayer.getGsyVideoPlayer().setOnMediaPlayListener(new GSYVideoControlView.OnMediaPlayListener() {
            @Override
            public void onMediaPlay(int position, final String url) {
                // Network handling applies only to positions above 0. A local file or Wi-Fi plays
                // on, and the mobile flag is set when mobile and Wi-Fi are both connected. On
                // mobile data, with the flag already set, playback pauses (unless the helper's
                // dialog is already showing) and a dialog asks whether to continue.
                if (position > 0) {
                    if (url.startsWith("file") || CommonUtil.isWifiConnected(QuestionDetailActy.this)) {
                        if (NetworkUtils2.isMobileConnected(QuestionDetailActy.this) && CommonUtil.isWifiConnected(QuestionDetailActy.this) && !BaseFrameApplication.getInstance().is4GPlay) {
                            BaseFrameApplication.getInstance().setIs4GPlay(true);
                        }
                    } else if (BaseFrameApplication.getInstance().is4GPlay && NetworkUtils2.isMobileConnected(QuestionDetailActy.this) && NetworkUtils2.isConnected(QuestionDetailActy.this)) {
                        if (videoPlayer.dialog != null) {
                            if (!videoPlayer.dialog.isShowing()) {
                                GSYVideoManager.onPause();
                                AppLog.error("后面的暂停", "1");
                            }
                        } else {
                            GSYVideoManager.onPause();
                            AppLog.error("第一次暂停", "1");

                        }
                        videoPlayer.showDialog(QuestionDetailActy.this, "正在使用移动网络流量，是否继续播放", "取消", "确定", new VideoDialogHelper.DialogClickListener() {
                            @Override
                            public void onDialog1Click() {
                                // Sets the mobile flag, releases all videos, re-attaches the cover
                                // without a release and clears the selection.
                                BaseFrameApplication.getInstance().setIs4GPlay(true);

                                GSYVideoView.releaseAllVideos();

                                playMediaVideo(false);
                                playingPosition = -1;
                                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");

                            }

                            @Override
                            public void onDialog2Click() {
                                // Clears the mobile flag and resumes the paused playback.
                                BaseFrameApplication.getInstance().setIs4GPlay(false);
                                GSYVideoManager.onResume();
                            }

                        });

                    }
                }
            }
        });


        detailAdapter.setCommentListener(new IssueDetailAdapter.OnCommentSentListener() {
            @Override
            public void onCommentSent(int position) {
                // After a comment is sent the dialog is shown, the calling thread waits 1000 ms,
                // and then the detail and comments are reloaded.
                try {
                    showInteractingProgressDialog("加载中");
                    Thread.sleep(1000);
                    loadIssueDetail();//加载完基础信息再加载评论
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // First load when the screen opens; the comments follow from the detail callback.
        showInteractingProgressDialog("加载中");
        loadIssueDetail();//加载完基础信息再加载评论
    }


    /**
     * Below Android M, with rows loaded, PublishLiveActy starts directly with extras from the
     * question row; with no rows nothing happens.
     */
    public void checkWriteStorageCameraAudioPermission() {
        int apiVersion = Build.VERSION.SDK_INT;
        if (apiVersion < Build.VERSION_CODES.M && !issueDetailList.isEmpty()) {
            startActivity(new Intent(QuestionDetailActy.this, PublishLiveActy.class)
                    .putExtra("title", issueDetailList.get(0).getConsult().getContent())
                    .putExtra("tagName", issueDetailList.get(0).getConsult().getLawTag())
                    .putExtra("questionContent",  issueDetailList.get(0).getConsult().getContent())
                    .putExtra("issueId", issueId)
                    .putExtra("currentMoney", currentMoney)
                    .putExtra("type", 2));

        } else if (apiVersion >= Build.VERSION_CODES.M) {
            // On M and above the four permissions are requested under code 101, and
            // permissionCallback opens PublishLiveActy once they are granted.
            AndPermission.with(QuestionDetailActy.this)
                    .requestCode(101)
                    .permission(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .callback(permissionCallback)
                    // 用户拒绝过一次权限时，再次申请前先弹出说明对话框
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                            AndPermission.rationaleDialog(QuestionDetailActy.this, rationale).show();
                        }
                    })
                    .start();
        }
    }

}
