/*
 * Holds the host and room number of the current live room in static fields shared across the whole
 * process; each setter overwrites the shared value.
 */
package com.garritia.lvdou.ui.acty.ilive.model;

/**
 * 当前所在直播间的主播信息
 */
public class CurLiveInfo {

    private static String hostID;
    private static String hostName;
    private static String hostAvator;
    private static int roomNum;

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static void setHostName(String hostName) {
        CurLiveInfo.hostName = hostName;
    }

    public static void setHostAvator(String hostAvator) {
        CurLiveInfo.hostAvator = hostAvator;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }
}
