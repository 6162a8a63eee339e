/*
 * Single-method result hook for one location attempt; status 0 means success.
 */
package com.garritia.lvdou.location.listener;

/**
 * 一次定位的结果：status为0时text是可显示的地点（省市），否则定位失败
 */
public interface LocationCallback {
    void onLocationResult(int status, double latitude, double longitude, String text);
}
