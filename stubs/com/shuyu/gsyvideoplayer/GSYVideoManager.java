// Stand-in for the app's customised GSYVideoPlayer (not served): the one player that plays at a
// time, paused and resumed with the screen.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {

    private static GSYVideoView current;

    /** Makes the player the one that plays, releasing the one before. */
    public static void setCurrentPlayer(GSYVideoView player) {
        if (current != null && current != player) {
            GSYVideoView before = current;
            current = null;
            before.release();
        }
        current = player;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            GSYVideoView player = current;
            current = null;
            player.release();
        }
    }

    public static void onPause() {
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        if (current != null) {
            current.onVideoResume();
        }
    }
}
