/*
 * Shows the group chat for one consultation order, with messages, earnest-money payment controls
 * and a rotating status line. onCreate runs readIntentExtras, initView, setupPresenter,
 * bindClickListeners, setupVideoPlayer and setupRecyclerView, then shows this user's cached
 * messages, and initListeners requests page 1 from the server. Each page is classified in
 * loadMessages and merged into messageList, which the adapter reads directly. Presenter callbacks
 * drive payment: pick a price, check the balance, recharge through a web page (request 303), then
 * payEarnest, and onPaySuccess reloads page 1. A one-second daemon Timer posts to
 * countdownHandler, which shares its elapsed, idle and tick counters with updateCountdownText and
 * showLawyerReplyHint.
 */
package com.garritia.lvdou.ui.acty.message;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.cache.ACache;
import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.AppLog;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.CheckEarnestInfo;
import com.garritia.lvdou.bean.Issue;
import com.garritia.lvdou.bean.Media;
import com.garritia.lvdou.bean.StructuredConfig;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.message.MessageBase;
import com.garritia.lvdou.bean.message.MessageModel;
import com.garritia.lvdou.bean.message.VideoInfo;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.MainActy;
import com.garritia.lvdou.ui.acty.WebView;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.ilive.adapter.listener.LiveItemClickListener;
import com.garritia.lvdou.ui.acty.message.answer.AnswerPresenter;
import com.garritia.lvdou.ui.acty.message.answer.AnswerView;
import com.garritia.lvdou.ui.acty.magicvideo.RecorderActivity;
import com.garritia.lvdou.ui.message.MessageAdapter2;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.util.ClickStatsReporter;
import com.garritia.lvdou.util.CommonHelper;
import com.garritia.lvdou.util.VideoDialogHelper;
import com.garritia.lvdou.view.MediaPlayerHelper;
import com.garritia.lvdou.view.dialog.ShareDialog3;
import com.garritia.lvdou.view.pulltorefresh.WrapContentLinearLayoutManager;
import com.garritia.lvdou.view.pulltorefresh.animator.MessageItemAnimator;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.squareup.okhttp.Request;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 群聊界面
 */
public class MessageChatGroupActivity extends BaseActivity implements View.OnClickListener, AnswerView, LiveItemClickListener, MessageAdapter2.OnItemClickListener2 {
    private RecyclerView recyclerView;  //聊天内容的列表
    private SwipeRefreshLayout refreshLayout;   //下拉刷新
    private LinearLayout bottomBar; //订单的底部布局
    private TextView rechargeToggle;   //展开额度的按钮
    private TextView rechargeHint;
    private LinearLayout noticeLayout;
    private LinearLayout freeButtonLayout;
    private FrameLayout fullscreenContainer;    //全屏播放的视频容器
    private TextView priceButton;
    private TextView otherAmountButton; //其他金额的按钮
    private TextView payConfirmButton;
    private LinearLayout headerLayout;  //聊天界面的头部布局
    private ImageView backButton;   //左上角的返回按钮
    private FrameLayout emptyLayout;    //您还没有咨询的时候显示的布局
    private TextView emptyText; //您还没有咨询的提示
    private ImageView emptyIcon;    //显示的图标
    private LinearLayout bottomLayout;
    private TextView tipText;
    private LinearLayout payLayout;
    private LinearLayout earnestLayout;   //点击后弹出输入框的
    private RelativeLayout rootLayout;
    private TextView sendButton;    //输入框布局的发送文字按钮
    private EditText inputEditText; //输入框布局的输入框
    private LinearLayout inputLayout;   //输入框的根布局
    private TextView earnestLabel;
    private TextView earnestHint;
    private TextView payHintText;
    private ImageView payIcon;
    private LinearLayout tipLayout; //提醒内容的根布局
    private TextView tipContentText;    //提醒内容文字
    private TextView earnestAmountText; //左上角的诚意金金额
    private TextView countdownText; //倒计时提示
    private User currentUser;   //当前的用户
    private MessageModel lastMessage;
    private Issue issue;    //订单的实体类
    private VideoDialogHelper videoPlayer;  //播放视频管理类
    private Media media;
    private ImageView coverImage;   //封面图
    private FrameLayout playerContainer;    //正在播放的视频
    private ImageView playButton;   //播放按钮
    private TextView durationText;  //播放时长
    private TextView titleText; //标题
    private ImageView fullscreenIcon;   //在播放里面的全屏按钮
    private AnswerPresenter presenter;
    /**
     * Size of the older page merged most recently; MessageHandler scrolls to lastPageSize - 1, the
     * last of the prepended messages.
     */
    public int lastPageSize;
    private ACache cache;
    private MessageAdapter2 adapter;
    /**
     * Created in initListeners; it receives what 273 after an older page is merged, and onDestroy
     * clears its queue.
     */
    private MessageHandler messageHandler;
    private WrapContentLinearLayoutManager layoutManager;   //列表布局
    /**
     * Read in onCreate; a third of it becomes keyboardThreshold for the layout-change check.
     */
    private int navigationBarHeight;
    /**
     * Image view of the voice bubble now animating; it is reset to its idle background before
     * another bubble starts.
     */
    private View playingView;
    /**
     * Counts one-second ticks since the last page load; loadMessages resets it to 0 and the
     * handler's phases are read from it.
     */
    private long elapsedSeconds;
    /**
     * Raised on every tick together with tickSeconds and reset together with it, in loadMessages,
     * showLawyerReplyHint and updateCountdownText.
     */
    private long idleSeconds;
    private long tickSeconds;
    /**
     * Non-null means the countdown is running; startCountdown uses it as a guard, and only
     * onDestroy cancels it and sets it back to null.
     */
    private Timer countdownTimer;
    private CountdownTask countdownTask;
    /**
     * Count shown in count_down_text_4; updateEarnestView takes it from the open-pay count when
     * earnest is paid and from the open-free count otherwise.
     */
    private int payAmount;
    private int minPrice;   //配置里的默认金额
    private Issue currentIssue; //当前的订单
    /**
     * Price in the units shown with "元"; recharge intents send selectedPrice * 100, so 50 is sent
     * as 5000.
     */
    private int selectedPrice;  //点击选中的金额
    private ShareDialog3 shareDialog;
    private boolean rechargeExpanded = false;   //展开额度
    /**
     * Page the server is asked for: 1 means newest, and each pull-to-refresh adds one. It is taken
     * back by one when an older page fails or comes back empty.
     */
    private int pageNum = 1;
    /**
     * Value returned with each page and sent back with the next request.
     */
    private long pageTime = 0L;
    /**
     * 0 sends groupType "-2" instead of "1" in loadMessages; it also keys both cache entries.
     */
    private int groupId = 0;
    private int issueId = 0;
    private int isSelf = 0;
    /**
     * 0 or 3 means launched with a message extra, 1 with an Issue extra, anything else with ids as
     * strings. 0 and 3 are sent as comeFrom "1", and 2 also changes what the back button opens.
     */
    private int comeFrom = 0; //来自哪个页面
    /**
     * -1 means no list item holds the video player; it is reset on resume and after the player is
     * released.
     */
    private int playingPosition = -1;
    /**
     * The adapter's own backing list, so loadMessages and restoreCachedMessages change it in place
     * and then call notifyDataSetChanged.
     */
    public ArrayList<MessageModel> messageList = new ArrayList<>();
    /**
     * Scratch list for the page being processed; cleared at the start of each successful response
     * and on pull-to-refresh.
     */
    public ArrayList<MessageModel> pendingMessages = new ArrayList<>();
    /**
     * Set by payment, text-answer and voice-answer actions; when true, onDestroy posts
     * EventMessage(40).
     */
    private boolean shouldRefreshOnExit = false;
    private int jumpType = 0;//推送传过来的字段
    private int keyboardThreshold = 0;
    /**
     * Filled in loadMessages with type-4 messages from checked senders; it is kept across older
     * pages and cleared only when page 1 loads.
     */
    public ArrayList<MessageModel> expertMessages = new ArrayList<MessageModel>();  //订单里面的专家语音消息
    /**
     * Snapshot taken when a page arrives, not raised per tick, so the handler's 5-second and
     * 5-minute checks use the value from the last load.
     */
    private int elapsedSinceIssue = 0;  //订单创建至今的秒数
    private int randomTip = 0; //1-5的随机数

    /**
     * 权限请求的回调
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        // Request 101 comes from checkWriteStorageCameraAudioPermission and opens the recorder;
        // 103 comes from requestRecordPermission and opens the voice dialog.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            switch (requestCode) {
                case 101: {
                    Intent intent = new Intent(MessageChatGroupActivity.this, RecorderActivity.class);
                    startActivity(intent);
                    break;
                }
                case 103: {
                    //申请成功调用免费咨询接口
                    presenter.showVoiceDialog(issueId);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Both request codes show the same failure toast, but the settings dialog (request
            // code 300) is offered only for 101, and only when the denial is permanent.
            if (requestCode == 101 || requestCode == 103) {
                Toast.makeText(MessageChatGroupActivity.this, "请求权限失败", Toast.LENGTH_SHORT).show();
            }
            if (AndPermission.hasAlwaysDeniedPermission(MessageChatGroupActivity.this, deniedPermissions)) {
                if (requestCode == 101)
                    AndPermission.defaultSettingDialog(MessageChatGroupActivity.this, 300).show();
            }
        }
    };

    /**
     * Built while the activity is constructed on the main thread, so messages posted from the
     * Timer thread are handled on the UI thread, where the views can be changed.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        // expertMessages is already initialised and empty when this runs, so index starts at 0; it
        // then remembers which expert name to show next.
        int index = expertMessages.size();    //轮流显示哪个律师的回复

        @Override
        public boolean handleMessage(Message message) {
            // what 1 is posted only by CountdownTask, once a second; each tick first raises all
            // three counters.
            if (message.what == 1) {
                elapsedSeconds++;
                idleSeconds++;
                tickSeconds++;
                // lastMessage stays non-null only when no expert type-4 message was found, or when
                // it came from the intent and no page has loaded yet.
                if (lastMessage != null) {
                    AppLog.error("文字消息", "进入");
                    if (lastMessage.getType() == 7 || lastMessage.getType() == 10) {   //小秘书
                        updateCountdownText();
                        AppLog.error("文字消息", "小秘书");
                    } else {
                        // For an order at most 5 seconds old, the first tick is elapsedSeconds 1.
                        // Ticks 1 to 5 return early and leave count_down_text_4 showing, tick 6
                        // alone shows the lawyer reply hint, and from tick 7 the text is set to
                        // count_down_text_4 and then replaced by the rotation.
                        if (elapsedSinceIssue <= 5) {
                            countdownText.setText(String.format(getResources().getString(R.string.count_down_text_4), payAmount));
                            AppLog.error("文字消息", "nowTime--" + elapsedSinceIssue);
                            if (elapsedSeconds > 5 && elapsedSeconds < 7) {
                                showLawyerReplyHint();
                            } else if (elapsedSeconds < 7) {
                                return false;
                            } else {
                                updateCountdownText();
                            }
                        } else {
                            AppLog.error("文字消息后5秒进入", "nowTime--" + elapsedSinceIssue);
                            // For older orders, ticks 1 and 2 show the reply hint, and from tick 3
                            // the rotation takes over.
                            if (elapsedSeconds < 3) {
                                showLawyerReplyHint();
                            } else {
                                updateCountdownText();
                            }
                        }
                    }
                } else {
                    // With no lastMessage, expert names appear only when the order is more than 5
                    // minutes old; before that the app name is shown.
                    if (elapsedSinceIssue > 5 * 60) {
                        if ((expertMessages.size() > 1)) {
                            // Wraps back to 0 both after the last name and when a page-1 reload
                            // has shrunk expertMessages below index.
                            if (index >= expertMessages.size()) {
                                index = 0;
                            }
                            // A name changes only on even ticks; with 3 experts, tick 2 shows
                            // index 0, tick 4 index 1, tick 6 index 2 and tick 8 wraps back to
                            // index 0.
                            if (elapsedSeconds % 2 == 0) {
                                countdownText.setText(String.format(getResources().getString(R.string.count_down_text_5), expertMessages.get(index).getUser().getNickName()));
                                index++;
                            }
                        } else if (expertMessages.size() == 1) {
                            countdownText.setText(String.format(getResources().getString(R.string.count_down_text_5), expertMessages.get(0).getUser().getNickName()));
                        }
                    } else {
                        countdownText.setText(getResources().getString(com.garritia.lvdou.R.string.app_name));
                    }
                }
            }

            return false;
        }
    }

    );

    /**
     * 根据当前的订单状态更新诚意金相关的显示
     * @param issue  消息列表数据
     * @param state 当前的支付的状态
     */
    private void updateEarnestView(MessageBase issue, int state) {
        // A positive earnest sum picks the paid layout: the earnest rows become visible and the
        // top-left label shows the amount, for example "诚意金 ¥50".
        int earnestMoney = issue.getIssue().getEarnestMoneyAmountSum();
        if (earnestMoney > 0) { //已付诚意金
            earnestLayout.setVisibility(View.VISIBLE);
            earnestLabel.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.VISIBLE);
            earnestHint.setVisibility(View.VISIBLE);
            payHintText.setText(getResources().getString(R.string.send_audio_free_consult));
            payIcon.setVisibility(View.VISIBLE);
            earnestAmountText.setVisibility(View.VISIBLE);  //左上角付费的金额显示
            earnestAmountText.setText("诚意金 ¥"+earnestMoney);
            payAmount = issue.getOpenPayNum();
        } else {
            earnestLayout.setVisibility(View.GONE);
            earnestLabel.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            earnestHint.setVisibility(View.GONE);
            payHintText.setText(getResources().getString(R.string.send_audio_free));
            payIcon.setVisibility(View.GONE);
            payAmount = issue.getOpenFreeNum();
            freeButtonLayout.setBackgroundResource(R.color.free_button_background);
            earnestAmountText.setVisibility(View.INVISIBLE); //左上角的支付金额不显示

        }
        // Runs on both branches with the earnest sum, after the views have been switched.
        presenter.loadDocument(earnestMoney);
    }

    /**
     * 开启每秒一次的倒计时
     * @param messageModel 用来判断发消息的是否是当前用户
     */
    private void startCountdown(MessageModel messageModel) {
        // Nothing starts without a logged-in user. A checked user starts the timer for any
        // message, while any other user starts it only when messageModel was sent by themselves.
        // In both cases an existing timer blocks a second one.
        if (currentUser != null) {
            if (currentUser.isChecked()) {
                if (countdownTimer != null) {
                    return;
                }
                // Daemon timer with no delay and a 1000 ms period, so the first tick is queued at
                // once.
                countdownTimer = new Timer(true);
                countdownTask = new CountdownTask();
                countdownTimer.schedule(countdownTask, 0, 1000);
            } else {
                if (messageModel.getUser().getuId() != currentUser.getuId() || countdownTimer != null) {
                    return;
                }
                countdownTimer = new Timer(true);
                countdownTask = new CountdownTask();
                countdownTimer.schedule(countdownTask, 0, 1000);
            }
        }

    }

    /**
     * 1S 执行一次倒计时，来改变显示的文字内容
     */
    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts to countdownHandler and never touches
            // views itself.
            countdownHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 按订单的咨询状态轮换显示倒计时提示
     */
    private void updateCountdownText() {
        Random random;
        // currentIssue is assigned in loadMessages before startCountdown can run, so it is set
        // whenever a tick reaches here.
        if (currentIssue.getConsultingStates() == 1) {
            // In state 1 the counters reset once idleSeconds passes 4. From a reset, ticks 1 and 2
            // show the tip with randomTip, ticks 3 to 5 show the app name, and at tick 5 a new tip
            // from 1 to 5 is drawn, so the cycle lasts 5 seconds.
            if (tickSeconds < 3) {
                countdownText.setText(String.format(getResources().getString(R.string.count_down_text_3), randomTip));
            } else {
                if (idleSeconds > 4) {
                    idleSeconds = 0;
                    tickSeconds = 0;
                    random = new Random();
                    randomTip = random.nextInt(5) + 1;
                }
                countdownText.setText(getResources().getString(com.garritia.lvdou.R.string.app_name));
            }
        } else if (currentIssue.getConsultingStates() == 2 || currentIssue.getConsultingStates() == 3) {
            // States 2 and 3 use the same pattern with a limit of 9: 2 seconds of tip, then 8 of
            // app name, a 10-second cycle.
            if (tickSeconds < 3) {
                countdownText.setText(String.format(getResources().getString(R.string.count_down_text_3), randomTip));
            } else {
                if (idleSeconds > 9) {
                    idleSeconds = 0;
                    tickSeconds = 0;
                    random = new Random();
                    randomTip = random.nextInt(5) + 1;
                }
                countdownText.setText(getResources().getString(com.garritia.lvdou.R.string.app_name));
            }
        } else {
            countdownText.setText(getResources().getString(com.garritia.lvdou.R.string.app_name));
        }
    }

    /**
     * 根据最后一条消息的类型显示律师回复的提示
     */
    private void showLawyerReplyHint() {
        AppLog.error("文字消息律师视频回答完成", "nowTime--" + elapsedSinceIssue);
        // Type 6 uses count_down_text_6 and types 0 and 9 use count_down_text_7, both with the
        // sender's nickname; any other type leaves the current text unchanged.
        if (lastMessage.getType() == 6) {
            countdownText.setText(String.format(getResources().getString(R.string.count_down_text_6), lastMessage.getUser().getNickName()));
            AppLog.error("文字消息律师视频回答完成6", "nowTime--" + elapsedSinceIssue);
        } else if (lastMessage.getType() == 0 || lastMessage.getType() == 9) {
            countdownText.setText(String.format(getResources().getString(R.string.count_down_text_7), lastMessage.getUser().getNickName()));
            AppLog.error("文字消息律师视频回答完成0-9", "nowTime--" + elapsedSinceIssue);
        }

        // Resetting the counters here makes the rotation in updateCountdownText begin a fresh
        // cycle after the hint.
        idleSeconds = 0;
        tickSeconds = 0;
    }

    /**
     * 分页加载完成后刷新列表并滚动
     */
    static class MessageHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed activity alive; a cleared
         * reference makes the message a no-op.
         */
        WeakReference<MessageChatGroupActivity> activityRef;

        MessageHandler(MessageChatGroupActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            MessageChatGroupActivity activity = activityRef.get();
            if (activity != null && inputMessage.what == 273) {
                activity.adapter.notifyDataSetChanged();
                // Scrolls to the last of the newly prepended older messages; with 20 older
                // messages it goes to position 19, the point where the earlier list resumes.
                activity.recyclerView.smoothScrollToPosition(activity.lastPageSize - 1);
            }
        }
    }

    @Override
    public void onActionSelected(int questionId, int issueId) {
        // Every action from the dialog leads to permission request 101 and then the recorder
        // screen.
        requestPermissions();
    }

    @Override
    public void onEarnestChecked(int checkEarnest, CheckEarnestInfo earnestInfo) {
        Intent intent;
        String alertMessage = earnestInfo.getAlertMessage();
        // The alert code "forward:normal-recharge" opens the balance page with isNormal 1 and the
        // alert text. Any other code opens quick recharge with selectedPrice * 100. Both return
        // through onActivityResult with request 303.
        if (earnestInfo.getAlertCode().equals("forward:normal-recharge")) {
            ClickStatsReporter.reportClick(MessageChatGroupActivity.this, AppConfig.CLICK_BALANCE_PAGE);
            intent = new Intent(MessageChatGroupActivity.this, WebView.class);
            intent.putExtra("url", ApiUrls.getBaseUrl() + "/userCenter/index.html");
            intent.putExtra("title", "现金余额");
            intent.putExtra("form", 1);
            intent.putExtra("isNormal", 1);
            intent.putExtra("alertMessage", alertMessage);
        } else {
            ClickStatsReporter.reportClick(MessageChatGroupActivity.this, AppConfig.CLICK_CHAT_QUICK_RECHARGE);
            intent = new Intent(MessageChatGroupActivity.this, com.garritia.lvdou.ui.acty.WebView.class);
            intent.putExtra("url", ApiUrls.getBaseUrl() + "/userCenter/qrecharge.html");
            intent.putExtra("form", 1);
            intent.putExtra("amount", selectedPrice * 100);
        }
        startActivityForResult(intent, 303);
        dismissInteractingProgressDialog();
    }

    @Override
    public void onCanAnswerChecked(int state, final Issue issue) {
        int earnestMoneyAmountSum = issue.getEarnestMoneyAmountSum();
        User user = currentUser;
        if (user != null) {
            // Checked user: the notice layout shows only for state 1, and the bottom bar is hidden
            // by the last line.
            if (user.isChecked()) {  //律师账户
                if (state == 1) {
                    noticeLayout.setVisibility(View.VISIBLE);
                } else {
                    noticeLayout.setVisibility(View.GONE);
                }
            } else {    //用户端
                if (currentUser.isChecked()) {
                    return;
                }
                // With no earnest paid, the bottom bar is shown only to the order's sender, and
                // the method returns early so the notice layout is left as it was. Every other
                // path hides both the notice layout and the bottom bar.
                if (earnestMoneyAmountSum <= 0) {
                    int senderComparison = Long.compare(currentUser.getuId(), issue.getSenderId());
                    // the asker of a free question gets the bar to pay an earnest
                    if (senderComparison == 0) {
                        bottomBar.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                noticeLayout.setVisibility(View.GONE);
            }
        } else { //没有登录的用户
            noticeLayout.setVisibility(View.GONE);
        }
        bottomBar.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(View view, Object object, int position) {
        MessageModel tempMessage = ((MessageModel) object);
        // The clicked item is cast to MessageModel, and its common message id and its answer's
        // live id are passed to the action dialog.
        presenter.showActionDialog(tempMessage.getCommonMessageId(), tempMessage.getAnswer().getLiveId());
    }

    @Override
    public void onConsultLoaded(Issue issue) {
        issue.getContent();
        issue.getLawTag();
        issue.getLawTagId();
        issue.getTag();
        issue.getTagId();
        issue.getContent();
        // Binds the layout views again through findViewById.
        initView();
    }

    @Override
    public void onMediaSelected(Media media) {
        // Marks the media as played once and redraws the list.
        media.setPlayTotal(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDocumentLoaded(String content, int visibility) {
        // Only a positive visibility shows the text; zero or negative hides the label.
        if (visibility > 0) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(content);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    //判断触摸点是否在输入框外
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Compares the focused EditText's window bounds with the event point using strict
        // inequalities, so a touch exactly on an edge counts as outside. For a field with left 0
        // and width 300, x = 0 and x = 300 are both outside. A null or non-EditText view returns
        // false.
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    //支付成功之后的回调方法
    @Override
    public void onPaySuccess() {
        ClickStatsReporter.reportClick(MessageChatGroupActivity.this, AppConfig.CLICK_CHAT_EARNEST_PAID);
        dismissInteractingProgressDialog();
        // Reloads page 1 so the server's messages and earnest state replace what is shown.
        loadMessages(1);    //支付成功之后刷新消息列表
        bottomBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        earnestAmountText.setVisibility(View.VISIBLE); //左上角的支付的显示
        // Shows the price picked locally, not a value from the server.
        earnestAmountText.setText("诚意金 ¥"+selectedPrice);
    }

    @Override
    public void onEarnestCheckFailed(int needRecharge) {
        ClickStatsReporter.reportClick(MessageChatGroupActivity.this, AppConfig.CLICK_CHAT_QUICK_RECHARGE);
        //调用充值页面
        Intent intent = new Intent(MessageChatGroupActivity.this, com.garritia.lvdou.ui.acty.WebView.class);
        // Same quick-recharge page as the fallback in onEarnestChecked; the result returns with
        // request 303.
        intent.putExtra("url", ApiUrls.getBaseUrl() + "/userCenter/qrecharge.html");
        intent.putExtra("form", 1);
        intent.putExtra("amount", selectedPrice * 100);
        startActivityForResult(intent, 303);
        dismissInteractingProgressDialog();
    }

    @Override
    public void onMediaItemClick(View v, Object object, int position) {
        final Media e = ((Media) object);
        switch (v.getId()) {
            // Left-side bubble. Zero-duration media is ignored. A bubble already playing is reset
            // before this one starts, and the completion listener resets whatever view playingView
            // holds when playback ends.
            case R.id.voice_bubble_layout:
                if (e.getAvDuration() > 0) {
                    if (playingView != null) {
                        playingView.setBackgroundResource(R.drawable.voice_left_default);
                        playingView = null;
                    }
                    playingView = v.findViewById(R.id.imageview);
                    playingView.setBackgroundResource(R.drawable.playing_voice);
                    AnimationDrawable anim = (AnimationDrawable) playingView.getBackground();
                    anim.start();
                    MediaPlayerHelper.playAudio(e.getAvUrl(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            playingView.setBackgroundResource(R.drawable.voice_left_default);
                        }
                    });
                    presenter.selectMedia(e);
                }
                break;
            // Right-side bubble, handled like the left one but with the right-side idle and
            // playing drawables.
            case R.id.listitem_chat_voice_ll:
                if (e.getAvDuration() > 0) {
                    if (playingView != null) {
                        playingView.setBackgroundResource(R.drawable.voice_right_default);
                        playingView = null;
                    }
                    playingView = v.findViewById(R.id.imageview);
                    playingView.setBackgroundResource(R.drawable.play_voice);
                    AnimationDrawable anim = (AnimationDrawable) playingView.getBackground();
                    anim.start();
                    MediaPlayerHelper.playAudio(e.getAvUrl(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            playingView.setBackgroundResource(R.drawable.voice_right_default);
                        }
                    });
                    presenter.selectMedia(e);
                }
                break;
        }
    }

    @Override
    public void onEarnestDescLoaded(String status) {
        rechargeHint.setText(status);
    }

    @Override
    public void onAmountInput(int price) {
        // A custom amount replaces the selection and moves the highlight from the default price
        // button to the other-amount button, which then shows the amount, for example "80元".
        selectedPrice = price;
        priceButton.setBackgroundResource(R.color.price_button_unclick);
        priceButton.setTextColor(getResources().getColor(R.color.color_222222));
        otherAmountButton.setBackgroundResource(R.color.price_button_click);
        otherAmountButton.setTextColor(getResources().getColor(R.color.color_eb423f));
        otherAmountButton.setText(price+"元");
    }

    @Override
    public void onStructuredConfigsLoaded(List<StructuredConfig> configs) {
        // The first config entry holds the default price; an empty list makes get(0) throw.
        priceButton.setText(configs.get(0).getProgramValueSum() + "元");
        minPrice = configs.get(0).getProgramValueSum();
        //默认选中的价格
        selectedPrice = configs.get(0).getProgramValueSum();
    }

    //申请权限，调用录制
    public void checkWriteStorageCameraAudioPermission() {
        // From API 23 the four permissions are requested at runtime with code 101 and a rationale
        // dialog. Below that they are granted at install, so the recorder opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(MessageChatGroupActivity.this)
                    .requestCode(101)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .callback(permissionCallback)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int i, Rationale rationale) {
                            AndPermission.rationaleDialog(MessageChatGroupActivity.this, rationale).show();
                        }
                    })
                    .start();
        } else {
            Intent intent = new Intent(MessageChatGroupActivity.this, RecorderActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onAnswerSent() {
        loadMessages(1);
    }

    //按下时点击输入框以外的区域隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // On a press outside the focused EditText the keyboard is hidden, and the event is still
        // dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go straight to the window and fall back to onTouchEvent when no view
        // consumes them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    private void requestPermissions() {
        checkWriteStorageCameraAudioPermission(); //申请权限
    }

    @Override
    public void onPayFailed() {
        dismissInteractingProgressDialog();
        // Reloads the user so the balance used by the pay button is current.
        loadCurrentUser();
    }

    /**
     * 申请录音和存储的权限
     */
    public void requestRecordPermission() {
        // Request 103 leads to showVoiceDialog once the permission is granted. Below API 23 it is
        // called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//安卓6.0以上
            AndPermission.with(this)
                    .requestCode(103)
                    .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(permissionCallback)
                    .start();
        } else {
            presenter.showVoiceDialog(issueId);

        }
    }


    //加载显示message
    private void loadMessages(final int pageNum) {
        // A logged-out user is sent as uId "0".
        HashMap<String, String> map = new HashMap<>();
        if (SessionManager.getInstance().getUser() != null) {
            map.put("uId", "" + SessionManager.getInstance().getUser().getuId());
        } else {
            map.put("uId", "0");
        }
        //群聊消息
        map.put("groupId", "" + groupId);
        if (groupId == 0) {
            map.put("groupType", "-2");
        } else {
            map.put("groupType", "1");
        }

        map.put("senderUid", "0");
        map.put("receiverUid", "0");
        map.put("issueId", "" + issueId);
        map.put("pageNum", "" + pageNum);
        map.put("pageTime", "" + pageTime);
        // Launches from a message (0 or 3) send comeFrom "1"; every other source sends "0".
        if (comeFrom == 0 || comeFrom == 3) {
            map.put("comeFrom", "1");
        } else {
            map.put("comeFrom", "0");
        }
        if (SessionManager.getInstance().getUser() != null) {
            SessionManager.getInstance().getUser().getuId();
        }
        ApiRequests.postFormWithAuth(ApiUrls.GROUP_MESSAGE_LIST, map, new ResponseCallback<AbsResponse<MessageBase>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast(MessageChatGroupActivity.this, e.getMessage());
                // Takes back the pull-to-refresh increment so the same older page is asked for
                // next time; a failed page 1 leaves pageNum alone.
                if (pageNum > 1) {
                    MessageChatGroupActivity.this.pageNum--;
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(AbsResponse<MessageBase> response) {
                if (response != null && response.isSuccess() && response.getData() != null) {
                    pendingMessages.clear();
                    if (pageNum == 1) {
                        // The experts found earlier are kept across older page loads and cleared
                        // only on page 1, which also restarts the paging.
                        MessageChatGroupActivity.this.pageNum = 1;
                        expertMessages.clear();
                    }
                    if (!TextUtils.isEmpty(response.getData().getTip())) {
                        tipLayout.setVisibility(View.VISIBLE);
                        tipContentText.setText(response.getData().getTip());
                    } else {
                        tipLayout.setVisibility(View.GONE);
                    }

                    // The page's earnest state updates the earnest views before the messages are
                    // processed.
                    updateEarnestView(response.getData(), 0);

                    presenter.checkCanAnswer(issueId, response.getData().getIssue());

                    User user = SessionManager.getInstance().getUser();

                    currentIssue = response.getData().getIssue();
                    pageTime = response.getData().getPageTime();
                    //订单创建至今的秒数
                    elapsedSinceIssue = (int) (new Date().getTime() / 1000 - response.getData().getIssue().getCreated());
                    if (null != response.getData().getMessageList() && response.getData().getMessageList().size() > 0) {

                        for (int i = 0; i < response.getData().getMessageList().size(); i++) {
                            MessageModel model = response.getData().getMessageList().get(i);
                            // The first matching branch wins: types 7 and 10 become 3 whoever sent
                            // them, unchecked senders become 0 and carry the earnest sum times
                            // 100, checked senders who are the current user become 2, and other
                            // checked senders become 1.
                            if (model.getType() == 7 || model.getType() == 10) {   //顶部小秘书提醒
                                model.setMsgType(3);
                            } else if (!model.getUser().isChecked()) {
                                model.setMsgType(0);
                                model.setEarnestMoneyAmount(response.getData().getIssue().getEarnestMoneyAmountSum() * 100);
                            } else if (user != null && user.getuId() == model.getSenderUid()) {
                                model.setMsgType(2);
                            } else {
                                model.setMsgType(1);
                            }
                            pendingMessages.add(model);
                            //律师发的类型为4的消息
                            if (model.getUser().isChecked() && model.getType() == 4) {
                                expertMessages.add(model);
                            }
                            // Re-evaluated for each message. After the loop, lastMessage is null
                            // if any type-4 expert message has been collected, including from
                            // earlier pages; otherwise it is this page's last message.
                            if (expertMessages != null && expertMessages.size() > 0) {
                                lastMessage = null;
                            } else {
                                lastMessage = response.getData().getMessageList().get(response.getData().getMessageList().size() - 1);
                            }
                        }
                        // Resets the counters so the handler's phases restart from this load.
                        elapsedSeconds = 0;
                        idleSeconds = 0;
                        tickSeconds = 0;
                        // The countdown line shows only when earnest has been paid. The first
                        // message of the page is passed so startCountdown can check its sender.
                        if (response.getData().getIssue().getEarnestMoneyAmountSum() > 0) {
                            countdownText.setVisibility(View.VISIBLE);
                            startCountdown(response.getData().getMessageList().get(0));
                        } else {
                            countdownText.setVisibility(View.INVISIBLE);
                        }
                    }

                    if (pageNum == 1) {
                        //如果列表没有数据，显示提示
                        if (pendingMessages.size() == 0) {
                            emptyText.setText("您还没有咨询");
                            emptyIcon.setImageResource(R.drawable.img_no_message);
                            emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }

                        // Page 1 replaces the whole list. Writing the list and the uId under
                        // groupId-based keys lets restoreCachedMessages show it only to the same
                        // user.
                        messageList.clear();
                        messageList.addAll(pendingMessages);
                        if (adapter.getItemCount() > 0) {
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                        adapter.notifyDataSetChanged();

                        if (cache != null && SessionManager.getInstance().getUser() != null) {
                            cache.put("message" + groupId + "GroupData", messageList);
                            cache.put("uId" + groupId, "" + SessionManager.getInstance().getUser().getuId());
                        }
                    } else {

                        // Older page: the new messages are placed before the existing ones, so 20
                        // older plus 30 shown gives 50 with the older ones first. The scroll then
                        // happens through MessageHandler.
                        lastPageSize = pendingMessages.size();

                        // An empty older page means there is nothing further back, so pageNum is
                        // stepped back to the last page that had data.
                        if (pendingMessages.size() == 0) {
                            //没有更多数据时，将pageNum退回一页
                            MessageChatGroupActivity.this.pageNum--;
                            refreshLayout.setRefreshing(false);
                        } else {
                            pendingMessages.addAll(messageList);
                            messageList.clear();
                            messageList.addAll(pendingMessages);
                            refreshLayout.setRefreshing(false);
                            messageHandler.sendEmptyMessage(273);
                        }
                    }
                } else {
                    ToastUtils.showToastRes(MessageChatGroupActivity.this, R.string.server_data_error);
                }
                // Posted after every response, successful or not, but not after onError.
                EventBus.getDefault().post(new EventMessage(50));
            }
        });
    }


    protected void initListeners() {
        //沉浸式
        ImmersionBar.setTitleBar(this, headerLayout);

        // Must exist before any older page is merged, because the merge posts through it.
        messageHandler = new MessageHandler(this);

        // Needs adapter and videoPlayer, which onCreate sets up before calling this method.
        loadMessages(pageNum);
        adapter.setActionListener(new MessageAdapter2.OnActionListener() {
            @Override
            public void onAction() {
                // Returns a small floating video to normal and releases every player. It re-adds
                // the player without autoplay only when media is set, then clears the playing
                // position.
                if (videoPlayer.isSmall()) {
                    videoPlayer.smallVideoToNormal();
                }
                GSYVideoView.releaseAllVideos();
                if (media != null) {
                    playVideoInList(true);
                }
                videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");
                playingPosition = -1;   //释放
            }
        });

        videoPlayer.getGsyVideoPlayer().setOnClickShareMediaListener(new GSYBaseVideoPlayer.OnClickShareMediaListener() {
            @Override
            public void clickCloseSmallMedia() {

            }

            @Override
            public void clickShareMedia() { //全屏之后的分享
                if(media != null){
                    showShareDialog(media);
                }
            }
        });
        //视频开始播放时的网络状态处理
        videoPlayer.getGsyVideoPlayer().setOnMediaPlayListener(new GSYVideoControlView.OnMediaPlayListener() {
            @Override
            public void onMediaPlay(int position, String url) {
                // Only positions above 0 are checked. A remote URL off Wi-Fi pauses playback and
                // asks about mobile data, but only while is4GPlay is true and a mobile connection
                // is up. A dialog that is already showing skips the extra pause.
                if(position>0){

                    //不是本地播放并且没有连接wifi
                    if (!url.startsWith("file") && !CommonUtil.isWifiConnected(MessageChatGroupActivity.this)) {
                        if (BaseFrameApplication.getInstance().is4GPlay
                                && NetworkUtils2.isNetworkConnected(MessageChatGroupActivity.this)
                                && NetworkUtils2.isMobileConnected(MessageChatGroupActivity.this)) {
                            if (videoPlayer.dialog != null) {
                                if (!videoPlayer.dialog.isShowing()) {
                                    GSYVideoManager.onPause();
                                    AppLog.error("后面的暂停","1");
                                }
                            } else {
                                GSYVideoManager.onPause();
                                AppLog.error("第一次暂停","1");

                            }

                            videoPlayer.showDialog(MessageChatGroupActivity.this, "正在使用移动网络流量，是否继续播放", "取消", "确定", new VideoDialogHelper.DialogClickListener() {
                                @Override
                                public void onDialog1Click() {
                                    // The first button keeps is4GPlay true, releases every player
                                    // and re-adds the player without starting playback.
                                    BaseFrameApplication.getInstance().setIs4GPlay(true);

                                    GSYVideoView.releaseAllVideos();
                                    //重新加载显示
                                    if (media != null) {
                                        playVideoInList(false);
                                    }
                                    playingPosition = -1;   //释放
                                    videoPlayer.setPlayPositionAndTag(-1, "RecyclerView2List");


                                }

                                @Override
                                public void onDialog2Click() {
                                    // The second button clears is4GPlay and resumes the paused
                                    // video.
                                    BaseFrameApplication.getInstance().setIs4GPlay(false);
                                    //继续播放视频
                                    GSYVideoManager.onResume();
                                }
                            });
                        }

                    }else{
                        //已切换为wifi网络
                        if(NetworkUtils2.isNetworkConnected(MessageChatGroupActivity.this)){
                            // When playback is local or on Wi-Fi and the device is connected over
                            // Wi-Fi, the flag is turned back on, so the mobile-data prompt can
                            // appear again later.
                            if(CommonUtil.isWifiConnected(MessageChatGroupActivity.this)&&!BaseFrameApplication.getInstance().is4GPlay) {
                                BaseFrameApplication.getInstance().setIs4GPlay(true);
                            }
                        }
                    }
                }
            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(pendingMessages != null){
                    pendingMessages.clear();
                }
                // Pulling down asks for the next older page; the increment happens first, and
                // loadMessages takes it back on failure or an empty page.
                pageNum++;
                loadMessages(pageNum);
            }
        });

    }

    protected void readIntentExtras() {
        // Uses the eventBus from the base activity; onDestroy unregisters it.
        eventBus.register(this);
        cache = ACache.get(this);
        comeFrom = getIntent().getIntExtra("from", 0);
        jumpType = getIntent().getIntExtra("jumpType",0);
        // A missing message extra leaves groupId and issueId at 0.
        if (comeFrom == 0 || comeFrom == 3) {

            lastMessage = (MessageModel) getIntent().getSerializableExtra("messageNewInfo");
            if(null != lastMessage){
                groupId = lastMessage.getGroupId();
                issueId = lastMessage.getIssueId();
                lastMessage.getContent();
                lastMessage.getContent();
            }
        } else if (comeFrom == 1) {
            issue = (Issue) getIntent().getSerializableExtra("issue");
            isSelf = getIntent().getIntExtra("isSelf", 0);
            if (issue != null) {
                // An Issue with groupId 0 keeps groupId at 0, so loadMessages sends groupType
                // "-2".
                if (issue.getGroupId() == 0) {
                    groupId = 0;
                    issueId = issue.getIssueId();
                } else {
                    groupId = issue.getGroupId();
                    issueId = issue.getIssueId();
                    issue.getContent();
                    issue.getContent();
                }
            }

        } else {
            // Other sources pass the ids as strings. issueId must be present and numeric, or
            // parseInt throws, while a missing or empty groupId keeps 0.
            issueId = Integer.parseInt(getIntent().getStringExtra("issueId"));
            if (!TextUtils.isEmpty(getIntent().getStringExtra("groupId"))) {
                groupId = Integer.parseInt(getIntent().getStringExtra("groupId"));
            }
        }
        // Read last; it decides the lawyer or user branches in the countdown and the answer check,
        // and whether the pay button works at all.
        currentUser = SessionManager.getInstance().getUser();    //获取当前用户信息,用来区分用户类型
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 303 with result code 2 is handled, and the result must carry "isNormal" as
        // a numeric string.
        if (requestCode == 303 && resultCode == 2) {
            shouldRefreshOnExit = true;
            int isNormalCharge = Integer.parseInt(data.getStringExtra("isNormal"));
            // 0 means a quick recharge, so the earnest is paid at once with the price picked
            // before leaving. Any other value only reloads the user.
            if (isNormalCharge == 0) {
                showInteractingProgressDialog(getResources().getString(R.string.paying_earnest));
                presenter.payEarnest(issueId, selectedPrice);    //充值后再支付
            } else {
                //刷新currentUser
                loadCurrentUser();
            }
        }
    }

    //向服务器获取当前的用户
    private void loadCurrentUser() {
        // Does nothing when logged out. The progress dialog is dismissed on error and on every
        // response, and the session user is replaced only by a successful, non-empty reply.
        if (SessionManager.getInstance().getUser() != null) {
            showInteractingProgressDialog("加载中");
            Map<String, String> map = new HashMap<String, String>();
            map.put("uId", "" + SessionManager.getInstance().getUser().getuId());
            ApiRequests.postFormWithAuth(ApiUrls.USER_INFO + SessionManager.getInstance().getUser().getuId(), map, new ResponseCallback<AbsResponse<User>>() {
                @Override
                public void onError(Request request, Exception e) {
                    dismissInteractingProgressDialog();
                }

                @Override
                public void onResponse(AbsResponse<User> response) {
                    if (null != response && response.isSuccess() && null != response.getData()) {
                        SessionManager.getInstance().setUser(response.getData());
                        currentUser = SessionManager.getInstance().getUser();
                    }
                    dismissInteractingProgressDialog();
                }
            });
        }
    }

    /**
     * 展示分享Dialog
     */
    private void showShareDialog(Media m) {

        // A dialog still showing is dismissed before a new one is built for this media.
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        shareDialog = new ShareDialog3(this, m);
        shareDialog.show();
    }

    //在列表里加载视频播放器
    private void playVideoInList(boolean play) {
        // Callers check media for null first. The cover is loaded before the player is attached at
        // playingPosition, and play decides whether it starts at once.
        AppActions.loadImage(this, coverImage, media.getCoverUrl());
        videoPlayer.addVideoPlayer(playingPosition, coverImage, "RecyclerView2List", playerContainer,
                playButton, durationText, titleText, fullscreenIcon, play);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        bottomBar = (LinearLayout) findViewById(R.id.issue_bottom_bar);
        rechargeToggle = (TextView) findViewById(R.id.price_diff_btn);
        rechargeHint = (TextView) findViewById(R.id.lawyer_pay_hint);
        noticeLayout = (LinearLayout) findViewById(R.id.notice_layout);
        freeButtonLayout = (LinearLayout) findViewById(R.id.free_button_layout);
        fullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_view_container);
        priceButton = (TextView) findViewById(R.id.price_btn);
        otherAmountButton = (TextView) findViewById(R.id.other_money_btn);
        payConfirmButton = (TextView) findViewById(R.id.lawyer_recharge_btn);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        backButton = (ImageView) findViewById(R.id.back_btn);
        earnestAmountText = (TextView) findViewById(R.id.earnest_amount);
        countdownText = (TextView) findViewById(R.id.count_down_text);
        // Marks the configured default price as the selected one from the start.
        priceButton.setBackgroundResource(R.color.price_button_click);  //默认被选中的金额
        priceButton.setTextColor(this.getResources().getColor(R.color.color_eb423f));
        emptyLayout = (FrameLayout) findViewById(R.id.free_layout);
        emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);
        emptyIcon = (ImageView) emptyLayout.findViewById(R.id.empty_icon);
        bottomLayout = (LinearLayout) findViewById(R.id.lawyer_input_layout);
        tipText = (TextView) findViewById(R.id.earnest_amount_label);
        payLayout = (LinearLayout) findViewById(R.id.pay_layout);
        earnestLayout = (LinearLayout) findViewById(R.id.earnest_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        sendButton = (TextView) findViewById(R.id.tv_send);
        inputEditText = (EditText) findViewById(R.id.et_text);
        inputLayout = (LinearLayout) findViewById(R.id.custom_input_layout);
        earnestLabel = (TextView) findViewById(R.id.earnest_amount_label_2);
        earnestHint = (TextView) findViewById(R.id.pay_hint_text);
        payHintText = (TextView) findViewById(R.id.pay_label);
        payIcon = (ImageView) findViewById(R.id.pay_icon);
        tipLayout = (LinearLayout) findViewById(R.id.lawyer_tips_layout);
        tipContentText = (TextView) findViewById(R.id.lawyer_tips_content);
    }

    private void setupRecyclerView() {
        // The adapter reads messageList itself, so later changes need only notifyDataSetChanged.
        adapter = new MessageAdapter2(this, messageList);
        adapter.setVideoController(videoPlayer);
        adapter.setItemClickListener((MessageAdapter2.OnItemClickListener2) this);
        adapter.setLiveItemClickListener((LiveItemClickListener) this);
        // Orientation 1 is vertical, not reversed, so the newest message is at the bottom and
        // scrolling to the last index shows it.
        layoutManager = new WrapContentLinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new MessageItemAnimator(recyclerView));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //显示当前用户缓存的消息
    private void restoreCachedMessages() {
        // The cache is shown only when its "uId" matches the current user. The "uId" key is stored
        // per groupId, like the message list. A missing cache or a missing user shows the empty
        // state.
        if (cache != null && cache.getAsObject("message" + groupId + "GroupData") != null && currentUser != null) {
            if (cache.getAsString("uId" + groupId) != null && currentUser.getuId() == Integer.parseInt(cache.getAsString("uId" + groupId))) {
                ArrayList<MessageModel> cachedMessages = (ArrayList<MessageModel>) cache.getAsObject("message" + groupId + "GroupData");
                // An empty cached list shows the empty state; messages loaded later for page 1
                // hide it again.
                if (cachedMessages.size() == 0) {
                    emptyText.setText("您还没有咨询");
                    emptyIcon.setImageResource(R.drawable.img_no_message);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                messageList.addAll(cachedMessages);
                if (adapter.getItemCount() > 0) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyText.setText("您还没有咨询");
            emptyIcon.setImageResource(R.drawable.img_no_message);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupPresenter() {
        new HashMap<String, String>();
        // Created after initView because its callbacks change views. loadIssueDetail uses the
        // issueId read from the intent.
        presenter = new AnswerPresenter(this, this, this);
        presenter.loadIssueDetail(issueId);
        // The answer bar is hidden only for the sender's own order (isSelf 1) when nobody is
        // logged in.
        if (isSelf == 1 && currentUser == null) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        //恢复默认被选中的样式
        priceButton.setBackgroundResource(R.color.price_button_click);  //默认被选中的金额
        priceButton.setTextColor(this.getResources().getColor(R.color.color_eb423f));
        otherAmountButton.setText("其他金额");
        Random random = new Random();
        // First tip number, from 1 to 5, used until updateCountdownText draws a new one.
        randomTip = random.nextInt(5) + 1;
        AppUtils.startAlphaAnimation(countdownText, 1.0f, 0.2f);
    }

    //监听事件的绑定
    private void bindClickListeners() {
        // All of these clicks go to onClick, which switches on the view id.
        rechargeToggle.setOnClickListener(this);
        priceButton.setOnClickListener(this);
        payConfirmButton.setOnClickListener(this);
        freeButtonLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        otherAmountButton.setOnClickListener(this);
        earnestLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    //视频播放控件
    private void setupVideoPlayer() {
        // Must run before setupRecyclerView, which passes this helper to the adapter.
        videoPlayer = new VideoDialogHelper(this);
        videoPlayer.setFullViewContainer(fullscreenContainer);
        videoPlayer.setHideStatusBar(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back_btn:
                // For source 2 with jumpType 0 the main screen is opened in a new task with
                // "string_data" "2". finish is then called on every path.
                if(comeFrom == 2){
                    if(jumpType == 0){
                        Intent intent = new Intent(MessageChatGroupActivity.this, MainActy.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("string_data", "2");
                        startActivity(intent);
                    } else {
                        finish();
                    }
                }
                finish();
                break;
            case R.id.price_btn:
                // This restores the configured default price and undoes the highlight that
                // onAmountInput put on the other amount button.
                selectedPrice = minPrice;
                priceButton.setBackgroundResource(R.color.price_button_click);  //默认被选中的金额
                priceButton.setTextColor(this.getResources().getColor(R.color.color_eb423f));
                otherAmountButton.setBackgroundResource(R.color.price_button_unclick);
                otherAmountButton.setTextColor(this.getResources().getColor(R.color.color_222222));
                otherAmountButton.setText("其他金额");
                break;
            case R.id.price_diff_btn:
                // Flips the arrow between right and up and shows or hides the recharge hint to
                // match.
                if (rechargeExpanded) {
                    Drawable up_drawable = getResources().getDrawable(R.drawable.arrow_right);
                    up_drawable.setBounds(0, 0, up_drawable.getMinimumWidth(), up_drawable.getMinimumHeight());
                    rechargeToggle.setCompoundDrawables(null, null, up_drawable, null);

                    rechargeExpanded = false;
                    rechargeHint.setVisibility(View.GONE);
                } else {
                    Drawable down_drawable = getResources().getDrawable(R.drawable.arrow_top);
                    down_drawable.setBounds(0, 0, down_drawable.getMinimumWidth(), down_drawable.getMinimumHeight());
                    rechargeToggle.setCompoundDrawables(null, null, down_drawable, null);

                    rechargeExpanded = true;
                    rechargeHint.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.lawyer_recharge_btn:
                /**
                 * 余额不足时先充值，余额足够时确认后直接支付
                 */
                if (currentUser != null) {
                    // With too little balance: if the first-recharge minimum is above the price,
                    // the earnest check runs through the presenter; otherwise the quick-recharge
                    // page opens. For balance 30 and price 50, a minimum of 100 gives the check,
                    // and a minimum of 20 opens the page with amount 5000.
                    if (currentUser.getBalance() < selectedPrice) {
                        if (SessionManager.getInstance().getSysConfig(MessageChatGroupActivity.this).getFirstRechargeMinLimit() > selectedPrice) {
                            showInteractingProgressDialog();
                            presenter.checkEarnest(selectedPrice);
                        } else {
                            //调用充值页面
                            ClickStatsReporter.reportClick(MessageChatGroupActivity.this, AppConfig.CLICK_CHAT_QUICK_RECHARGE);
                            Intent intent = new Intent(MessageChatGroupActivity.this, com.garritia.lvdou.ui.acty.WebView.class);
                            intent.putExtra("url", ApiUrls.getBaseUrl() + "/userCenter/qrecharge.html");
                            intent.putExtra("form", 1);
                            intent.putExtra("amount", selectedPrice * 100);
                            startActivityForResult(intent, 303);
                        }
                    } else {
                        // With enough balance, a dialog shows the price and remaining balance, and
                        // only the second button pays.
                        CommonHelper.showConfirmDialog(this, getResources().getString(R.string.paying_info_pre) + selectedPrice + "元" + "\n" + getResources().getString(R.string.balance_left) + currentUser.getBalanceNew() + "元", getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), new CommonHelper.ButtonClickListener() {
                            @Override
                            public void onDialog1Click() {
                            }

                            @Override
                            public void onDialog2Click() {
                                shouldRefreshOnExit = true;
                                showInteractingProgressDialog(getResources().getString(R.string.paying_earnest));
                                presenter.payEarnest(issueId, selectedPrice);
                            }
                        });
                    }
                }
                break;
            case R.id.other_money_btn:
                presenter.showAmountDialog();
                break;
            case R.id.free_button_layout:   //免费咨询
                requestPermissions();
                break;
            case R.id.earnest_layout:
                // Swaps the bottom bar for the text input and opens the keyboard; the layout
                // listener in onCreate swaps them back when the keyboard closes.
                inputLayout.setVisibility(View.VISIBLE);    //底部输入布局
                bottomLayout.setVisibility(View.GONE);  //隐藏自己的布局
                inputEditText.setFocusable(true);   //获取焦点
                inputEditText.setFocusableInTouchMode(true);    //获取触摸
                inputEditText.requestFocus();    //请求获取
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   //调用系统键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                shouldRefreshOnExit = true;
                break;
            case R.id.pay_layout:
                // Permission request 103; once granted, the voice dialog opens.
                requestRecordPermission();
                shouldRefreshOnExit = true;
                break;
            case R.id.tv_send:  //发送按钮
                presenter.sendTextAnswer(issueId, inputEditText);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_group_chat);
        // groupId, issueId, isSelf and currentUser must be set before the steps below use them.
        readIntentExtras(); // 必须第一个方法调用
        initView();
        setupPresenter();
        bindClickListeners();
        setupVideoPlayer();
        setupRecyclerView();

        navigationBarHeight = CommonUtil.getNavigationBarHeight(this);
        // With a 144 px navigation bar the threshold is 48 px; a bar height of 0 makes any layout
        // change count.
        keyboardThreshold = navigationBarHeight / 3;
        // Cached messages are shown first, and the page-1 request started in initListeners
        // replaces them when it succeeds.
        restoreCachedMessages();
        initListeners();

        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The root's bottom rising by more than the threshold means the keyboard opened,
                // so the list scrolls to the end and the bottom bar hides. Dropping back means it
                // closed, so the bar returns and the input hides. A 0 bottom, as on first layout,
                // is skipped.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    bottomLayout.setVisibility(View.GONE);  //隐藏自己
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
                    bottomLayout.setVisibility(View.VISIBLE);   //键盘隐藏时显示底部布局
                    inputLayout.setVisibility(View.GONE);
                }
            }
        });


        EventBus.getDefault().post(new EventMessage(50));

    }

    @Override
    protected void onDestroy() {
        // The list is emptied and detached, and pending 273 messages are dropped before the
        // activity goes away.
        messageList.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(null);
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        jumpType = 0;
        // 释放所有
        videoPlayer.releaseVideoPlayer();
        GSYVideoView.releaseAllVideos();
        MediaPlayerHelper.releaseAudio();
        eventBus.unregister(this);
        // Posted only after a payment, text or voice action on this screen.
        if (shouldRefreshOnExit)
            EventBus.getDefault().post(new EventMessage(40));
        // Stops the ticks; without this the daemon timer would keep posting to countdownHandler.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        elapsedSeconds = 0;
        AppUtils.stopAnimation(countdownText);
    }

    public void onEvent(final EventMessage message) {
        // Runs the work on the UI thread, since the event may arrive on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 39 reloads page 1. Type 67 carries a recorded video as JSON; missing fields
                // are sent as empty strings, and data that fails to parse is ignored.
                if (message.getType() == 39) {
                    //刷新
                    loadMessages(1);
                } else if (message.getType() == 67) {
                    VideoInfo info = JsonUtils.fromJson(message.getData(), VideoInfo.class);

                    if (info != null) {
                        String url = !TextUtils.isEmpty(info.getVideoUrl()) ? info.getVideoUrl() : "";
                        String length = !TextUtils.isEmpty(info.getVideoDuration()) ? info.getVideoDuration() : "";
                        String coverUrl = !TextUtils.isEmpty(info.getCoverUrl()) ? info.getCoverUrl() : "";
                        //发送video
                        presenter.sendVideoAnswer(issueId, url, length, coverUrl);
                    }

                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key finishes straight away, without the comeFrom 2 jump to the main screen
            // that the back button performs.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video and voice playback pause with the screen and resume in onResume.
        GSYVideoManager.onPause();
        MediaPlayerHelper.pauseAudio();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so no list item is treated as still holding the player after the screen returns.
        playingPosition = -1;
        GSYVideoManager.onResume();
        MediaPlayerHelper.resumeAudio();
    }

}
