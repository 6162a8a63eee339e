/*
 * Shared base of the host and viewer live rooms. onCreate keeps the screen on and reads the live
 * and the session user. Subclasses then call initRoomViews after setContentView, and call
 * enterRoom to register on the event bus. Room events 2000 to 2006 reach onEvent and are parsed on
 * the UI thread. Depending on the type, they reload members, queue a gift animation, hand the end
 * of the live to the subclass, or are appended to the message list. onDestroy undoes the
 * registration and the in-live flags set by enterRoom.
 */
package com.garritia.lvdou.ui.acty;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.view.normalview.RoundedImageView;
import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiRequests;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.AbsResponse;
import com.garritia.lvdou.bean.ChatRoomMembersInfo;
import com.garritia.lvdou.bean.Live;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.ui.acty.base.BaseActivity;
import com.garritia.lvdou.ui.adapter.MembersAvatarAdapter;
import com.garritia.lvdou.ui.livemessage.LiveMessageAdapter;
import com.garritia.lvdou.utils.LiveAnimationUtil;
import com.squareup.okhttp.Request;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 直播间 (主播端 LiveHostActy, 观众端 LiveMemberActy) 共有的部分: 房间消息、在场观众、礼物动画和发言。
 * extra liveBundle 中 liveInfo 为这场直播。房间消息经服务器的 websocket 到达 (BackService 转成 EventMessage 2000-2006)。
 */
public abstract class LiveRoomActy extends BaseActivity {

    /**
     * The intent must carry the liveBundle extra, holding a Live under liveInfo.
     */
    protected Live live;
    /**
     * Null when nobody is logged in. sendLiveMessage reads its id, so callers check for a login
     * first.
     */
    protected User currentUser;

    protected TXCloudVideoView videoView;
    protected TextView viewerCountText;
    private EditText messageInput;

    private RecyclerView messageList;
    /**
     * The backing list shared with messageAdapter. It only grows while the room is open.
     */
    private ArrayList<LiveSocketMessage> messages = new ArrayList<>();
    private LiveMessageAdapter messageAdapter;
    private MembersAvatarAdapter membersAdapter;
    private LiveAnimationUtil animationUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        live = (Live) getIntent().getBundleExtra("liveBundle").getSerializable("liveInfo");
        currentUser = SessionManager.getInstance().getUser();
    }

    /**
     * 视频、消息列表、观众头像和礼物动画; 关闭、发言、礼物按钮由子类的 onClick 处理
     */
    protected void initRoomViews() {
        // Must be called after the subclass's setContentView, because every id is looked up in
        // that layout.
        videoView = (TXCloudVideoView) findViewById(R.id.live_video);
        viewerCountText = (TextView) findViewById(R.id.viewer_count);
        messageInput = (EditText) findViewById(R.id.message_input);

        messageList = (RecyclerView) findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new LiveMessageAdapter(this, messages, live);
        messageList.setAdapter(messageAdapter);

        RecyclerView membersList = (RecyclerView) findViewById(R.id.members_list);
        membersList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        membersAdapter = new MembersAvatarAdapter();
        membersList.setAdapter(membersAdapter);

        // Gift messages are queued here by onEvent, and the animation is stopped with
        // setThreadRun(false) in onDestroy.
        animationUtil = new LiveAnimationUtil(this, findViewById(R.id.send_gift_layout),
                (RoundedImageView) findViewById(R.id.sender_head_icon), (ImageView) findViewById(R.id.sender_user_avatar_check),
                (TextView) findViewById(R.id.tv_message), (ImageView) findViewById(R.id.iv_show_gift),
                (LinearLayout) findViewById(R.id.ll_right_animation));

        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.send_btn).setOnClickListener(this);
        findViewById(R.id.gift_btn).setOnClickListener(this);
    }

    /**
     * 开始收房间消息
     */
    protected void enterRoom() {
        // Must come after initRoomViews, because onEvent uses the message adapter and
        // animationUtil.
        eventBus.register(this);
        SessionManager.getInstance().setInLive(true);
        BaseApplication.getInstance().inLiveRoom = true;
    }

    protected void addMessage(LiveSocketMessage message) {
        messages.add(message);
        messageAdapter.notifyDataSetChanged();
        // Keeps the newest line visible: with 5 messages it scrolls to position 4.
        messageList.scrollToPosition(messages.size() - 1);
    }

    /**
     * 发一条房间消息: type 0 进入, -1 离开, 1 文字; 服务器转发给房间里的每个人
     */
    protected void sendLiveMessage(int type, int contentType, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("uId", String.valueOf(currentUser.getuId()));
        params.put("type", String.valueOf(type));
        params.put("contentType", String.valueOf(contentType));
        params.put("content", content);
        params.put("liveId", String.valueOf(live.getLiveId()));
        // A successful send adds nothing locally; the list changes only through onEvent.
        ApiRequests.deleteWithAuth(ApiUrls.SEND_LIVE_MESSAGE, params, new ResponseCallback<AbsResponse<String>>() {
            @Override
            public void onResponse(AbsResponse<String> response) {
            }

            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(LiveRoomActy.this, "消息发送失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void sendText() {
        // Input is trimmed, so blank or whitespace-only text sends nothing and leaves the field as
        // it is.
        String content = messageInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        sendLiveMessage(1, 1, content);
        // The field is cleared as soon as the request is sent. A later failure toast does not
        // bring the text back.
        messageInput.setText("");
    }

    /**
     * 在场观众的头像和人数
     */
    protected void loadMembers() {
        ApiRequests.postFormWithAuth(String.format(ApiUrls.CHAT_ROOM_INFO, live.getLiveId()), new HashMap<String, String>(),
                new ResponseCallback<AbsResponse<ChatRoomMembersInfo>>() {
                    @Override
                    public void onResponse(AbsResponse<ChatRoomMembersInfo> response) {
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            // Replaces the avatars and the count together; an error leaves the old
                            // ones on screen.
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
     * 主播结束了直播 (消息 2004)
     */
    protected abstract void onLiveEnded();

    /**
     * 房间消息到达 (BackService 在 websocket 线程上发出)
     */
    public void onEvent(final EventMessage event) {
        // Bus events outside 2000 to 2006 belong to other screens and are ignored here.
        if (event.getType() < 2000 || event.getType() > 2006) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsed on the UI thread. Data that does not parse drops the event, 2004
                // included, and nothing happens once the screen is finishing.
                LiveSocketMessage message = JsonUtils.fromJson(event.getData(), LiveSocketMessage.class);
                if (message == null || isFinishing()) {
                    return;
                }
                switch (event.getType()) {
                    // 2004 and 2000 return before addMessage, so they add no line to the list.
                    // 2001 animates, reloads members and is listed; 2003 animates and is listed;
                    // 2002, 2005 and 2006 are only listed.
                    case 2004:
                        onLiveEnded();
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
                addMessage(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Reverses enterRoom. It relies on initRoomViews having run, since animationUtil is
        // stopped here.
        eventBus.unregister(this);
        animationUtil.setThreadRun(false);
        SessionManager.getInstance().setInLive(false);
        BaseApplication.getInstance().inLiveRoom = false;
        super.onDestroy();
    }
}
