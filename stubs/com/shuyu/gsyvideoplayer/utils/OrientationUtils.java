// Stand-in for the app's customised GSYVideoPlayer (not served): turning the player with the
// device. The stand-in follows no sensor, so there is nothing to stop.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {

    public void releaseListener() {
    }
}
