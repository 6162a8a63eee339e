/*
 * Finds the first camera facing the requested way by scanning the camera list.
 */
package com.garritia.lvdou.utils;

import android.hardware.Camera;

/**
 * 找前置、后置摄像头的编号，没有时为-1
 */
public class CameraUtils {

    public static int findFrontCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static int findBackCameraId() {
        return findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int findCameraId(int facing) {
        // One CameraInfo object is reused and refilled for each index.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The lowest matching index wins, so with two front cameras the first one is returned.
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }
}
