/*
 * Keeps one app-wide WebSocket connection to AppConfig.wsUrl alive from a sticky Android service.
 * It wraps outgoing payloads in signed SocketMessage envelopes and turns incoming frames into
 * EventBus events. onStartCommand runs startSocket on a worker thread, and startSocket replaces
 * the static client. On open, the client replays a cached unsent message and starts the heartbeat,
 * while onClose and onError reconnect against a shared retry counter. Connection state (client,
 * timer, counters, push token, kicked flag) is static, so sendMessage and resetSocket work without
 * a service instance, but initPushToken must run before connecting because the token feeds both
 * the handshake headers and every message signature.
 */
package com.garritia.lvdou.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.util.AppUtils;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.baseframe.util.NetworkUtils2;
import com.garritia.baseframe.util.ToastUtils;
import com.garritia.lvdou.bean.websocket.HDMessage;
import com.garritia.lvdou.bean.websocket.SocketMessage;
import com.garritia.lvdou.bean.websocket.UserMessage;
import com.garritia.lvdou.bean.websocket.live.LiveSocketMessage;
import com.garritia.lvdou.config.AppConfig;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.BaseApplication;
import com.garritia.lvdou.util.CommonHelper;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BackService extends Service {
    /**
     * Set by initPushToken and never left null after it, because the message signature and the
     * handshake headers both use it.
     */
    public static String pushToken;
    public static String logTag = "webService";
    /**
     * Retry counter shared by onClose and onError; reset to 0 on a successful open and in
     * onDestroy.
     */
    private static int reconnectCount;
    /**
     * At most one timer and task pair is live at a time, because scheduleHeartbeat cancels the
     * previous pair before creating a new one.
     */
    private static Timer heartbeatTimer;
    private static TimerTask heartbeatTask;
    EventBus eventBus;
    private static ActivityManager activityManager;
    /**
     * Set by a type 2 server message, which makes each heartbeat tick close the socket;
     * onStartCommand clears it when it starts a new connection.
     */
    public static boolean kicked;
    /**
     * Wall-clock milliseconds of the last heartbeat; startSocket resets it to 0 so the first tick
     * on a new connection sends at once.
     */
    private static long lastSendTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering relies on the public onEvent method below, and onDestroy unregisters so the
        // bus does not keep a destroyed service.
        eventBus = EventBus.getDefault();
        eventBus.register(this);

        initPushToken();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A connection is started only when the state is not connected; the work runs on a
        // separate thread, not on the main thread that calls onStartCommand.
        if (AppConfig.socketState != 10000) {//10000 代表连接正常 10001断开
            StartSocketThread thread = new StartSocketThread();
            thread.start();
            // Clears the flag left by a type 2 message so the heartbeat does not close the new
            // connection.
            kicked = false;
        }

        // Read again on every start, so a token that became available after onCreate is used for
        // the next connect.
        initPushToken();

        // START_STICKY asks Android to recreate the service after it is killed, which runs
        // onStartCommand again and reconnects.
        return START_STICKY;
    }

    private void initPushToken() {
        //获取推送ID,初始化
        switch (BaseApplication.pushChannel) {
            case "1":
                pushToken = BaseApplication.getInstance().getHuaweiToken();
                break;

            case "2":
                pushToken = PushManager.getPushId(BaseApplication.getInstance().getContext());
                break;

            case "0":
                pushToken = BaseApplication.getPushAgent().getRegistrationId();
                break;

            case "3":
                pushToken = MiPushClient.getRegId(BaseApplication.getInstance().getContext());
                break;
        }

        //保证id非空
        if (pushToken == null) {
            pushToken = "";
        }
    }


    /**
     * Empty subscriber; greenrobot EventBus 2 needs at least one onEvent method on any object
     * passed to register.
     */
    public void onEvent(EventMessage messageEvent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes rather than reconnects; close() uses the normal close code 1000, so onClose does
        // not start a new connection.
        if (webSocket != null) {
            resetSocket(0);
        }

        eventBus.unregister(this);

        // Stops the heartbeat so it does not keep sending after the service is destroyed.
        if (BackService.heartbeatTimer != null) {
            BackService.heartbeatTimer.cancel();
        }
        if (BackService.heartbeatTask != null) {
            BackService.heartbeatTask.cancel();
        }

        // Gives the next service start a full retry budget.
        reconnectCount = 0;
    }

    /**
     * Thread wrapper so startSocket does not run on the main thread that delivers onStartCommand.
     */
    class StartSocketThread extends Thread {
        @Override
        public void run() {
            super.run();
            startSocket();
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns no interface.
        return null;
    }


    /**
     * webSocket
     */
    public static org.java_websocket.client.WebSocketClient webSocket;

    /**
     * 发送消息
     *
     * @param object 对象
     * @param type   类型
     */
    public static void sendMessage(Object object, int type) {
        // While the user is kicked offline or logged out, nothing is sent or cached.
        if (BaseApplication.kickedOffline || SessionManager.getInstance().getUser() == null) {
            return;
        }

        // With no network the message is dropped after a toast and is not cached for a later
        // resend.
        if (!NetworkUtils2.isNetworkConnected(BaseApplication.getInstance().getContext())) {
            ToastUtils.showToast(BaseApplication.getInstance().getContext(), "网络异常，请检查网络！");

            return;

        }

        // If no client has been created yet, the call does nothing.
        if (webSocket != null) {
            int receiveId = 0;
            String json = "";

            // Types 1, 3 and 4 cast the payload and copy its receiver uid; heartbeats (0 and -1)
            // and other types go out with empty content and receiver 0.
            switch (type) {
                case 1:
                    UserMessage usersServerMessage = (UserMessage) object;
                    receiveId = usersServerMessage.getToUid();
                    json = JsonUtils.toJson(usersServerMessage);
                    break;

                case 3:
                    LiveSocketMessage liveSocketMessage = (LiveSocketMessage) object;
                    receiveId = liveSocketMessage.getReceiveUid();
                    json = JsonUtils.toJson(liveSocketMessage);
                    break;

                case 4:
                    HDMessage hdMessage = (HDMessage) object;
                    receiveId = hdMessage.getReceiveUid();
                    json = JsonUtils.toJson(hdMessage);
                    break;

                default:
                    break;
            }

            // Times are whole seconds; a message sent at second 1000 gets an expiry of 1030.
            int nowSeconds = (int) (System.currentTimeMillis() / 1000L);
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setMessageType(type);
            socketMessage.setMessageSendTime(nowSeconds);
            socketMessage.setMessageExpireTime(nowSeconds + 30);
            socketMessage.setMessageSenderUid(SessionManager.getInstance().getUserIdInt());
            socketMessage.setMessageReceiverUid(receiveId);
            // The signature covers the same content, time, type, token and receiver written into
            // the envelope, so none of these may change after signing.
            socketMessage.setMessageSign(CommonHelper.signMessageParams(json, nowSeconds, type, pushToken, receiveId));
            socketMessage.setMessageContent(json);

            //增加应用标识和推送id
            socketMessage.setMessageAppNo("" + AppUtils.getAppNo());
            socketMessage.setMessageToken(pushToken);

            try {
                webSocket.send(JsonUtils.toJson(socketMessage));
            } catch (WebsocketNotConnectedException exception) {
                exception.printStackTrace();
                Log.e(logTag, "webservice++》》》" + exception.toString());

                //缓存消息内容
                Map<String, Object> map = new HashMap<>();
                map.put("object", object);
                map.put("type", type);
                SessionManager.getInstance().saveSocketMsg(BaseApplication.getInstance().getContext(), map);

                //重连
                resetSocket(1);
            }
        }
    }

    /**
     * 重连或关闭webSocket
     *
     * @param type 1 重连，其他值关闭
     */
    public static void resetSocket(final int type) {
        // Any exception from starting or closing is caught and printed, so callers never see it.
        try {
            if (type == 1) {
                startSocket();
            } else {
                webSocket.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 初始化webSocket
     */
    private static void startSocket() {
        // Same login guard as sendMessage, so reconnects from onClose, onError or the heartbeat
        // stop once the user is kicked or logged out.
        if (BaseApplication.kickedOffline || SessionManager.getInstance().getUser() == null) {
            Log.e(logTag, "用户未登录 不启动socket");
            return;
        }

        // Service start, onClose, onError and failed sends can all call this; when
        // ClickThrottle.isRapidClick(200) returns true, this call is skipped.
        if (ClickThrottle.isRapidClick(200)) {
            Log.e(logTag, "多次启动服务 屏蔽");
            return;
        }

        // Makes the first heartbeat tick after this connection opens send immediately.
        lastSendTime = 0;

        Log.e(logTag, "启动服务");
        // The old client is closed before it is replaced; its callbacks test this == webSocket, so
        // once the field holds the new client the old one cannot trigger further reconnects.
        if (webSocket != null) {
            webSocket.close();
        }
        try {
            // Draft_6455 is the standard WebSocket protocol draft, and the headers built from
            // pushToken are sent with the opening handshake.
            webSocket = new org.java_websocket.client.WebSocketClient(new URI(AppConfig.wsUrl), new org.java_websocket.drafts.Draft_6455(), AppConfig.buildHeaders(pushToken)) {
                @Override
                public void onOpen(org.java_websocket.handshake.ServerHandshake handshakedata) {
                    Log.e(logTag, "socket连接成功");
                    AppConfig.socketState = 10000;
                    // Replays a message cached by a failed sendMessage through the normal send
                    // path, then clears the cache.
                    if (SessionManager.getInstance().getSocketMsg(BaseApplication.getInstance().getContext()) != null) {
                        Map<String, Object> map = SessionManager.getInstance().getSocketMsg(BaseApplication.getInstance().getContext());
                        if (map.get("object") != null && map.get("type") != null) {
                            sendMessage(map.get("object"), (Integer) map.get("type"));

                            SessionManager.getInstance().saveSocketMsg(BaseApplication.getInstance().getContext(), null);
                        }
                    }
                    // A successful open restores the full retry budget.
                    reconnectCount = 0;

                    // The heartbeat starts only after a connection opens and is rescheduled on
                    // each new open.
                    scheduleHeartbeat();
                }

                @Override
                public void onMessage(String message) {
                    Log.e(logTag, "onMessage() returned: " + message);
                    // Every frame is a SocketMessage envelope; messageType selects the branch, and
                    // the inner content is passed on as a raw JSON string.
                    SocketMessage socketMessage = JsonUtils.fromJson(message, SocketMessage.class);

                    if (socketMessage != null) {
                        Log.e(logTag, "解析大类成功===>" + socketMessage.toString());

                        switch (socketMessage.getMessageType()) {
                            case 1:
                                // Type 1 is posted only when the top task's activity short class
                                // name equals .ui.acty.CallActy; otherwise it is dropped.
                                activityManager = (ActivityManager) BaseApplication.getInstance().getContext().
                                        getSystemService(Context.ACTIVITY_SERVICE);
                                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                                String runningActivity = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getShortClassName();
                                if (runningActivity.equals(".ui.acty.CallActy")) {
                                    EventBus.getDefault().post(new EventMessage(60, socketMessage.getMessageContent()));
                                }
                                break;

                            case 2:
                                EventBus.getDefault().post(new EventMessage(55, socketMessage.getMessageContent()));
                                // Both flags are set so that sendMessage and startSocket stop
                                // working and the heartbeat closes the socket on its next tick.
                                BaseApplication.kickedOffline = true;
                                kicked = true;

                                Log.e(logTag, "onMessage() returned: " + message);

                                AppConfig.socketState = 10001;

                                // Closing uses the normal code, so onClose does not reconnect.
                                if (webSocket != null && !webSocket.isClosed()) {
                                    resetSocket(0);
                                }

                                break;

                            case 3:
                                // Inner types -1 to 5 each post one event id, but not in type
                                // order (2 posts 2005 and 3 posts 2003); unmatched types post
                                // nothing.
                                LiveSocketMessage liveSocketMessage = JsonUtils.fromJson(socketMessage.getMessageContent(), LiveSocketMessage.class);

                                if (liveSocketMessage != null) {
                                    switch (liveSocketMessage.getType()) {
                                        case -1:
                                            EventBus.getDefault().post(new EventMessage(2000, socketMessage.getMessageContent()));
                                            break;

                                        case 0:
                                            EventBus.getDefault().post(new EventMessage(2001, socketMessage.getMessageContent()));
                                            break;

                                        case 1:
                                            EventBus.getDefault().post(new EventMessage(2002, socketMessage.getMessageContent()));
                                            break;

                                        case 2:
                                            EventBus.getDefault().post(new EventMessage(2005, socketMessage.getMessageContent()));
                                            break;
                                        case 3:
                                            EventBus.getDefault().post(new EventMessage(2003, socketMessage.getMessageContent()));
                                            break;
                                        case 4:
                                            EventBus.getDefault().post(new EventMessage(2004, socketMessage.getMessageContent()));
                                            break;
                                        case 5:
                                            EventBus.getDefault().post(new EventMessage(2006, socketMessage.getMessageContent()));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;

                            case 4:
                                HDMessage hdMessage = JsonUtils.fromJson(socketMessage.getMessageContent(), HDMessage.class);

                                Log.e(logTag, "接到直联申请" + message);
                                if (hdMessage != null) {
                                    // Only inner type 0 is filtered: it is dropped in a chat or
                                    // live room, when ClickThrottle flags a repeat within 1000 ms,
                                    // or when it is too old, and each drop returns from onMessage.
                                    if (hdMessage.getType() == 0) {
                                        if (BaseApplication.getInstance().inChatRoom) {
                                            Log.e(logTag, "直连拒接");
                                            return;
                                        } else if (BaseApplication.getInstance().inLiveRoom) {
                                            Log.e(logTag, "直播拒接");
                                            return;
                                        } else if (ClickThrottle.isRapidDoubleClick(1000)) {
                                            Log.e(logTag, "多次拒接");
                                            return;
                                        }

                                        // Both values are in seconds; with timeout T, a message
                                        // sent at 1000 is dropped if read at 1000+T+1 and passes
                                        // if read at 1000+T, because the test is strictly greater.
                                        long messageSendTime = (long) socketMessage.getMessageSendTime();
                                        long currentTime = System.currentTimeMillis() / 1000;
                                        if (currentTime - messageSendTime > AppConfig.CALL_REQUEST_TIMEOUT_SECONDS) {//消息已过期 拒绝
                                            Log.e(logTag, "当前时间" + currentTime + ">>发送时间" + messageSendTime);
                                            Log.e(logTag, "过时消息  不做处理");
                                            return;
                                        }
                                    }

                                    // Inner types 0 to 8 each post one event id, not in type
                                    // order, so check both sides when adding a type.
                                    switch (hdMessage.getType()) {
                                        case 0:
                                            EventBus.getDefault().post(new EventMessage(66, socketMessage.getMessageContent()));
                                            break;

                                        case 1:
                                            EventBus.getDefault().post(new EventMessage(62, socketMessage.getMessageContent()));
                                            break;

                                        case 2:
                                            EventBus.getDefault().post(new EventMessage(61, socketMessage.getMessageContent()));
                                            break;

                                        case 3:
                                            EventBus.getDefault().post(new EventMessage(58, socketMessage.getMessageContent()));
                                            break;

                                        case 4:
                                            EventBus.getDefault().post(new EventMessage(64, socketMessage.getMessageContent()));
                                            break;

                                        case 5:
                                            EventBus.getDefault().post(new EventMessage(63, socketMessage.getMessageContent()));
                                            break;

                                        case 6:
                                            EventBus.getDefault().post(new EventMessage(57, socketMessage.getMessageContent()));
                                            break;

                                        case 7:
                                            EventBus.getDefault().post(new EventMessage(59, socketMessage.getMessageContent()));
                                            break;

                                        case 8:
                                            EventBus.getDefault().post(new EventMessage(65, socketMessage.getMessageContent()));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;

                            default:
                                break;
                        }
                    } else {
                        Log.e(logTag, "解析失败");
                    }

                    // Reached after every branch that does not return early, including a parse
                    // failure, and marks the state as connected.
                    AppConfig.socketState = 10000;
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Code 1000 (a normal close) is never retried; counts 0 to 3 pass, so at most
                    // four reconnects happen between successful opens, and only the current client
                    // may start one.
                    if (code != 1000 && reconnectCount <= 3 && this == webSocket) {
                        reconnectCount += 1;

                        startSocket();
                    }

                    Log.e(logTag, "onClose() returned: " + reason + "code=" + code);

                    AppConfig.socketState = 10001;
                }

                @Override
                public void onError(Exception ex) {
                    Log.e(logTag, "onError() returned: " + ex);

                    // Errors retry without a close-code check, using the same counter and
                    // current-client test as onClose.
                    if (reconnectCount <= 3 && this == webSocket) {
                        reconnectCount += 1;

                        startSocket();
                    }

                    // onStartCommand treats this state, like any value other than 10000, as
                    // needing a new connection.
                    AppConfig.socketState = 10002;
                }
            };
        } catch (URISyntaxException exception) {
            exception.printStackTrace();
        }

        if (webSocket != null) {
            // connect() returns at once; the outcome arrives later in onOpen, onClose or onError.
            webSocket.connect();
        }
    }

    private static void scheduleHeartbeat() {
        // Cancelling and dropping the old timer and task first ensures repeated opens leave only
        // one heartbeat running.
        if (BackService.heartbeatTimer != null) {
            BackService.heartbeatTimer.cancel();
            BackService.heartbeatTimer.purge();
            BackService.heartbeatTimer = null;
        }
        if (BackService.heartbeatTask != null) {
            BackService.heartbeatTask.cancel();
            BackService.heartbeatTask = null;
        }

        BackService.heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                // A skipped tick does not update lastSendTime, so the next tick with a network
                // sends immediately.
                if (!NetworkUtils2.isNetworkConnected(BaseApplication.getInstance().getContext())) {
                    return;
                }

                // For a kicked or logged-out user the socket is closed on each tick, while the
                // timer itself keeps running.
                if (kicked || SessionManager.getInstance().getUserIdInt() == 0) {
                    if (webSocket != null) {
                        BackService.resetSocket(0);
                    }

                    return;
                }

                Log.e(logTag, "上一次发送时间>>" + lastSendTime + " 当前时间>>" + System.currentTimeMillis() + "时间间隔>>" + (System.currentTimeMillis() - lastSendTime));
                //距上次发送已满约10s
                if (System.currentTimeMillis() - lastSendTime >= 9900L) {
                    Log.e(logTag, "发送心跳");

                    if (webSocket != null) {
                        try {
                            // The heartbeat type follows whether the session is in a live room;
                            // sendMessage sends it with empty content and receiver 0.
                            if (SessionManager.getInstance().isInLive()) {
                                sendMessage(null, -1);//直播通道心跳
                            } else {
                                sendMessage(null, 0);//单聊通道心跳
                            }
                        } catch (WebsocketNotConnectedException exception) {
                            exception.printStackTrace();
                            //重连
                            resetSocket(1);
                        }
                    }

                    // Updated even when no client exists, so the next attempt waits a full period.
                    lastSendTime = System.currentTimeMillis();
                }
            }
        };

        //延迟200ms后每10s执行一次
        BackService.heartbeatTimer = new Timer();
        // Timer.schedule with a period runs with fixed delay, so a late run pushes later runs back
        // instead of bunching them together.
        BackService.heartbeatTimer.schedule(BackService.heartbeatTask, 200L, 10000L);
    }

}
