package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ChatRoomMembersInfo;
import com.garritia.lvdou.bean.GiftNumList;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.acty.ilive.LiveUserExitActivity;
import com.garritia.lvdou.ui.adapter.MembersAvatarAdapter;
import com.garritia.lvdou.ui.livemessage.LiveMessageAdapter;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.utils.LiveAnimationUtil;
import com.garritia.lvdou.view.dialog.GiftSendDialog;
import com.garritia.lvdou.view.dialog.LiveHostInfoPopup;
import com.garritia.lvdou.view.dialog.ReportDialog;
import com.garritia.lvdou.view.dialog.ShareDialog2;
import com.squareup.okhttp.Request;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 观众端直播间: 播放主播的直播流, 显示房间消息和观众, 可以发言、送礼物、分享和举报。
 * 房间消息经服务器的 websocket 到达 (BackService 转成 EventMessage 2000-2006)。
 */
public class LiveMemberActy extends BaseActivity {

    private Live live;
    private User currentUser;

    private TXCloudVideoView videoView;
    private TXLivePlayer player;

    private RecyclerView messageList;
    private ArrayList<LiveSocketMessage> messages = new ArrayList<>();
    private LiveMessageAdapter messageAdapter;
    private MembersAvatarAdapter membersAdapter;
    private TextView viewerCountText;
    private EditText messageInput;

    private GiftSendDialog giftDialog;
    private LiveHostInfoPopup hostInfoPopup;
    private LiveAnimationUtil animationUtil;

    /**
     * 去分享时为 true, 回到页面后清除; 分享期间离开页面不停止播放
     */
    private boolean sharing = false;
    /**
     * 由分享等其他页面引起的屏幕方向变化, 之后恢复直播的方向
     */
    private boolean isOtherConfigeChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getIntent().getBundleExtra("liveBundle");
        live = (Live) bundle.getSerializable("liveInfo");
        currentUser = SessionManager.getInstance().getUser();
        setRequestedOrientation(live.getScreenState() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acty_live_member);
        initViews();
        eventBus.register(this);
        SessionManager.getInstance().setInLive(true);
        BaseApplication.getInstance().inLiveRoom = true;

        player = new TXLivePlayer(this);
        player.setPlayerView(videoView);
        player.startPlay(!TextUtils.isEmpty(live.getFlvDownstreamAddress()) ? live.getFlvDownstreamAddress() : live.getRtmpDownstreamAddress(),
                !TextUtils.isEmpty(live.getFlvDownstreamAddress()) ? TXLivePlayer.PLAY_TYPE_LIVE_FLV : TXLivePlayer.PLAY_TYPE_LIVE_RTMP);

        if (isLogin()) {
            sendLiveMessage(0, 2, getString(R.string.live_enter_room));
        }
        loadMembers();
    }

    private void initViews() {
        videoView = (TXCloudVideoView) findViewById(R.id.live_video);
        RoundedImageView hostAvatar = (RoundedImageView) findViewById(R.id.host_avatar);
        TextView hostName = (TextView) findViewById(R.id.host_name);
        viewerCountText = (TextView) findViewById(R.id.viewer_count);
        messageInput = (EditText) findViewById(R.id.message_input);

        User publisher = live.getPublisher();
        if (publisher != null) {
            AppActions.loadAvatar(this, hostAvatar, publisher.getAvatarThubmnail(), publisher.getGender(), publisher.getVerifiedStatus());
            hostName.setText(publisher.getNickName());
        } else {
            hostName.setText(live.getAdvisoringNick());
        }
        viewerCountText.setText(live.getViewNum() + "人");

        messageList = (RecyclerView) findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new LiveMessageAdapter(this, messages, live);
        messageList.setAdapter(messageAdapter);

        RecyclerView membersList = (RecyclerView) findViewById(R.id.members_list);
        membersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        membersAdapter = new MembersAvatarAdapter();
        membersList.setAdapter(membersAdapter);

        animationUtil = new LiveAnimationUtil(this, findViewById(R.id.send_gift_layout),
                (RoundedImageView) findViewById(R.id.sender_head_icon), (ImageView) findViewById(R.id.sender_user_avatar_check),
                (TextView) findViewById(R.id.tv_message), (ImageView) findViewById(R.id.iv_show_gift),
                (LinearLayout) findViewById(R.id.ll_right_animation));

        hostAvatar.setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        findViewById(R.id.gift_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    /**
     * 发一条房间消息: type 0 进入, -1 离开, 1 文字; 服务器转发给房间里的每个人
     */
    private void sendLiveMessage(int type, int contentType, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("uId", String.valueOf(currentUser.getuId()));
        params.put("type", String.valueOf(type));
        params.put("contentType", String.valueOf(contentType));
        params.put("content", content);
        params.put("liveId", String.valueOf(live.getLiveId()));
        ApiRequests.deleteWithAuth(ApiUrls.SEND_LIVE_MESSAGE, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * 在场观众的头像和人数
     */
    private void loadMembers() {
        ApiRequests.postFormWithAuth(String.format(ApiUrls.CHAT_ROOM_INFO, live.getLiveId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<ChatRoomMembersInfo>>() {
                    @Override
                    public void onResponse(AbsResponse<ChatRoomMembersInfo> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            membersAdapter.setData(response.getData().getUserList());
                            viewerCountText.setText(response.getData().getTotalCount() + "人");
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }

    /**
     * 礼物列表 (主播今天收到的数量), 然后弹出送礼窗口
     */
    private void showGiftDialog() {
        ApiRequests.postFormWithAuth(String.format(ApiUrls.GIFTS, live.getPublisherId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<GiftNumList>>() {
                    @Override
                    public void onResponse(AbsResponse<GiftNumList> response) {
                        if (response != null && response.isSuccess() && response.getData() != null && !isFinishing()) {
                            if (giftDialog == null) {
                                giftDialog = new GiftSendDialog(LiveMemberActy.this, 0);
                            }
                            giftDialog.showGifts(response.getData().getGiftList(), live.getLiveId(), live.getPublisherId());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showToast(LiveMemberActy.this, "获取礼物失败");
                    }
                });
    }

    private void sendText() {
        String content = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        sendLiveMessage(1, 1, content);
        messageInput.setText("");
    }

    /**
     * 房间消息到达 (BackService 在 websocket 线程上发出)
     */
    public void onEvent(final EventMessage event) {
        if (event.getType() < 2000 || event.getType() > 2006) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveSocketMessage message = JsonUtils.fromJson(event.getData(), LiveSocketMessage.class);
                if (message == null || isFinishing()) {
                    return;
                }
                switch (event.getType()) {
                    case 2004:
                        // 主播结束了直播
                        Intent intent = new Intent(LiveMemberActy.this, LiveUserExitActivity.class);
                        intent.putExtra("live", live);
                        startActivity(intent);
                        finish();
                        return;
                    case 2000:
                        loadMembers();
                        return;
                    case 2001:
                        animationUtil.addEntity(message);
                        loadMembers();
                        break;
                    case 2003:
                        animationUtil.addEntity(message);
                        break;
                    default:
                        break;
                }
                messages.add(message);
                messageAdapter.notifyDataSetChanged();
                messageList.scrollToPosition(messages.size() - 1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                exitPage();
                break;
            case R.id.host_avatar:
                if (hostInfoPopup == null) {
                    hostInfoPopup = new LiveHostInfoPopup();
                }
                hostInfoPopup.show2(this, v, live.getPublisher(), 1, live.getLiveId());
                break;
            case R.id.send_btn:
                if (!isLogin()) {
                    startActivity(new Intent(this, LoginActy.class));
                    break;
                }
                sendText();
                break;
            case R.id.gift_btn:
                if (!isLogin()) {
                    startActivity(new Intent(this, LoginActy.class));
                    break;
                }
                showGiftDialog();
                break;
            case R.id.share_btn:
                new ShareDialog2(this, live).showWithAnimation(false);
                break;
            default:
                break;
        }
    }

    /**
     * 离开直播间
     */
    public void exitPage() {
        finish();
    }

    /**
     * 语音提问时取消录音: 确认后离开直播间
     */
    public void showCancleVoiceDialog() {
        final CenterDialog dialog = new CenterDialog(this, null, "放弃提问将退出直播间，确定吗？");
        dialog.setBtn1Text("取消");
        dialog.setBtn2Text("确定");
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                dialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                dialog.dismiss();
                exitPage();
            }
        });
        dialog.show();
    }

    /**
     * 本页的直播没有连麦, 上麦只有互动直播 (LiveUserActivity) 才有
     */
    public boolean canShowCard() {
        ToastUtils.showToast(this, "当前直播未开启连麦");
        return false;
    }

    public void showCard() {
        canShowCard();
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    public void showReportDialog() {
        new ReportDialog(this, live).show();
    }

    public void setIsOtherConfigeChange(boolean isOtherConfigeChange) {
        this.isOtherConfigeChange = isOtherConfigeChange;
    }

    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isOtherConfigeChange) {
            isOtherConfigeChange = false;
            setRequestedOrientation(live.getScreenState() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sharing = false;
        player.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!sharing) {
            player.pause();
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        if (isLogin()) {
            sendLiveMessage(-1, 2, "离开了直播间");
        }
        eventBus.unregister(this);
        animationUtil.setThreadRun(false);
        player.stopPlay(true);
        SessionManager.getInstance().setInLive(false);
        BaseApplication.getInstance().inLiveRoom = false;
        super.onDestroy();
    }
}
