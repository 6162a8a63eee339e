package com.garritia.lvdou.ui.acty;

import android.content.pm.ActivityInfo;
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
import com.garritia.lvdou.bean.CloseLiveObject;
import com.garritia.lvdou.bean.GiftNumList;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.MembersAvatarAdapter;
import com.garritia.lvdou.ui.livemessage.LiveMessageAdapter;
import com.garritia.lvdou.util.AppActions;
import com.garritia.lvdou.utils.LiveAnimationUtil;
import com.garritia.lvdou.view.dialog.GiftListDialog;
import com.garritia.lvdou.view.dialog.LiveEndDialog;
import com.squareup.okhttp.Request;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主播端直播间: 推送摄像头画面, 显示房间消息、观众和收到的礼物; 结束直播后显示本场统计。
 * extra liveBundle 中 liveInfo 为刚创建的直播, isLand 为横屏, questionContent 为直播回答的问题。
 */
public class LiveHostActy extends BaseActivity {

    private Live live;
    private User currentUser;

    private TXCloudVideoView videoView;
    private TXLivePusher pusher;

    private RecyclerView messageList;
    private ArrayList<LiveSocketMessage> messages = new ArrayList<>();
    private LiveMessageAdapter messageAdapter;
    private MembersAvatarAdapter membersAdapter;
    private TextView viewerCountText;
    private EditText messageInput;

    private GiftListDialog giftListDialog;
    private LiveAnimationUtil animationUtil;
    private boolean closed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        live = (Live) getIntent().getBundleExtra("liveBundle").getSerializable("liveInfo");
        currentUser = SessionManager.getInstance().getUser();
        setRequestedOrientation(getIntent().getBooleanExtra("isLand", false)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.acty_live_host);
        initViews();
        eventBus.register(this);
        SessionManager.getInstance().setInLive(true);
        BaseApplication.getInstance().inLiveRoom = true;

        pusher = new TXLivePusher(this);
        pusher.setConfig(new TXLivePushConfig());
        pusher.startCameraPreview(videoView);
        pusher.startPusher(live.getSourceAddress());

        // 为回答问题而开的直播, 先把问题显示在消息里
        String questionContent = getIntent().getStringExtra("questionContent");
        if (!TextUtils.isEmpty(questionContent)) {
            LiveSocketMessage question = new LiveSocketMessage();
            question.setContentType(4);
            question.setContent("问题：" + questionContent);
            addMessage(question);
        }
    }

    private void initViews() {
        videoView = (TXCloudVideoView) findViewById(R.id.live_video);
        RoundedImageView hostAvatar = (RoundedImageView) findViewById(R.id.host_avatar);
        AppActions.loadAvatar(this, hostAvatar, currentUser.getAvatarThubmnail(), currentUser.getGender(), currentUser.getVerifiedStatus());
        ((TextView) findViewById(R.id.host_name)).setText(currentUser.getNickName());
        viewerCountText = (TextView) findViewById(R.id.viewer_count);
        viewerCountText.setText("0人");
        messageInput = (EditText) findViewById(R.id.message_input);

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

        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        findViewById(R.id.gift_btn).setOnClickListener(this);
    }

    private void addMessage(LiveSocketMessage message) {
        messages.add(message);
        messageAdapter.notifyDataSetChanged();
        messageList.scrollToPosition(messages.size() - 1);
    }

    private void sendText() {
        String content = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uId", String.valueOf(currentUser.getuId()));
        params.put("type", "1");
        params.put("contentType", "1");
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
        messageInput.setText("");
    }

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
     * 今天收到的礼物
     */
    private void showGiftList() {
        ApiRequests.postFormWithAuth(String.format(ApiUrls.GIFTS, currentUser.getuId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<GiftNumList>>() {
                    @Override
                    public void onResponse(AbsResponse<GiftNumList> response) {
                        if (response != null && response.isSuccess() && response.getData() != null && !isFinishing()) {
                            if (giftListDialog == null) {
                                giftListDialog = new GiftListDialog(LiveHostActy.this);
                            }
                            giftListDialog.showGifts(response.getData().getGiftList());
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                });
    }

    private void confirmClose() {
        final CenterDialog dialog = new CenterDialog(this, null, getString(R.string.live_end_confirm));
        dialog.setBtn1Text(getString(R.string.live_cancel));
        dialog.setBtn2Text(getString(R.string.live_confirm));
        dialog.setClickListener(new CenterDialog.ClickListener() {
            @Override
            public void onBtn1Click() {
                dialog.dismiss();
            }

            @Override
            public void onBtn2Click() {
                dialog.dismiss();
                closeLive();
            }
        });
        dialog.show();
    }

    /**
     * 结束直播: 停止推流, 通知服务器, 再取本场的统计显示出来
     */
    private void closeLive() {
        showInteractingProgressDialog("正在结束直播...");
        ApiRequests.getForm(String.format(ApiUrls.CLOSE_LIVE_URL, live.getLiveId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<CloseLiveObject>>() {
                    @Override
                    public void onResponse(AbsResponse<CloseLiveObject> response) {
                        if (response != null && response.isSuccess()) {
                            closed = true;
                            pusher.stopPusher();
                            pusher.stopCameraPreview(true);
                            loadEndInfo();
                        } else {
                            dismissInteractingProgressDialog();
                            ToastUtils.showToast(LiveHostActy.this, "结束直播失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismissInteractingProgressDialog();
                        ToastUtils.showToast(LiveHostActy.this, "结束直播失败，请稍后再试");
                    }
                });
    }

    private void loadEndInfo() {
        ApiRequests.postFormWithAuth(String.format(ApiUrls.LIVE_END_INFO, live.getLiveId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<CloseLiveObject>>() {
                    @Override
                    public void onResponse(AbsResponse<CloseLiveObject> response) {
                        dismissInteractingProgressDialog();
                        CloseLiveObject closeLiveObject = response != null && response.getData() != null
                                ? response.getData() : new CloseLiveObject();
                        new LiveEndDialog(LiveHostActy.this, live, closeLiveObject, LiveHostActy.this, null).showWithAnimation(true);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        dismissInteractingProgressDialog();
                        new LiveEndDialog(LiveHostActy.this, live, new CloseLiveObject(), LiveHostActy.this, null).showWithAnimation(true);
                    }
                });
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
                    case 2000:
                        loadMembers();
                        return;
                    case 2004:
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
                addMessage(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                confirmClose();
                break;
            case R.id.send_btn:
                sendText();
                break;
            case R.id.gift_btn:
                showGiftList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (closed) {
            finish();
        } else {
            confirmClose();
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        animationUtil.setThreadRun(false);
        pusher.stopPusher();
        SessionManager.getInstance().setInLive(false);
        BaseApplication.getInstance().inLiveRoom = false;
        super.onDestroy();
    }
}
