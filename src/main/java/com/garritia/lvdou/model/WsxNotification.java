/*
 * Immutable event carrying a single int type. The constructor accepts any value, so the constants
 * here and the codes listed above are conventions only, which receivers compare against getType.
 */
package com.garritia.lvdou.model;

/**
 * 旧版界面之间用EventBus传递的通知，type区分事件：
 * 1 新聊天消息，6 登录用户变了（登录或退出），7 聊天室重新登录，8 通知数变了，9 咨询数变了，10 支付完成，
 * 11/12 直播间发送提醒/关注消息，17/21 直播间刷新/重置，20 全屏播放返回
 */
public class WsxNotification {
    public static final int UNCONSUME_MESSAGES_COUNT = 1;
    public static final int UNCONSUME_Like_COUNT = 3;
    public static final int EVENT_REMOVE_USER_BACK = 5;
    public static final int EVENT_HAS_LOGINED = 6;
    public static final int UNCONSUME_NOTIFICATION_COUNT = 8;
    public static final int UNCONSUME_MUSICIAN_ORDER_COUNT = 9;
    public static final int EVENT_VIDEO_BACK = 20;

    private int type;

    public WsxNotification(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
