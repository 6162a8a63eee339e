// Stand-in for Tencent's LiteAV SDK (not served): event codes of the pusher and the player.
package com.tencent.rtmp;

public class TXLiveConstants {

    public static final int PUSH_EVT_PUSH_BEGIN = 1002;
    public static final int PUSH_ERR_NET_DISCONNECT = -1307;

    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final String EVT_DESCRIPTION = "EVT_MSG";
}
