/*
 * Keeps the host and room for the live room in static fields shared across the process.
 * setHostIdentifier and setHostKey both forward to setHostId, and setHostUserId forwards to
 * setHostUid, so each alias writes the same field as its target.
 */
package com.garritia.lvdou.ui.acty.ilive.model;

/**
 * 进入互动直播间前设置的主播与房间信息
 */
public class LiveParams {

    /**
     * 主播的直播账号标识
     */
    private static String hostId;

    /**
     * 主播的用户id
     */
    private static String hostUid;

    private static String hostAvatar;

    private static int roomId;

    public static void setHostId(String hostId) {
        LiveParams.hostId = hostId;
    }

    public static void setHostIdentifier(String hostId) {
        setHostId(hostId);
    }

    public static void setHostKey(String hostId) {
        setHostId(hostId);
    }

    public static void setHostUid(String hostUid) {
        LiveParams.hostUid = hostUid;
    }

    public static void setHostUserId(String hostUid) {
        setHostUid(hostUid);
    }

    public static void setHostAvatar(String hostAvatar) {
        LiveParams.hostAvatar = hostAvatar;
    }

    public static void setRoomId(int roomId) {
        LiveParams.roomId = roomId;
    }
}
