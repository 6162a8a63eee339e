/*
 * Holds three int codes for locating states and has no instance state or methods.
 */
package com.garritia.lvdou.bean;

public class LocateState {
    /**
     * 正在定位
     */
    public static final int LOCATING = 111;
    /**
     * 定位成功
     */
    public static final int SUCCESS = 888;
    /**
     * 定位失败
     */
    public static final int FAILED = 666;
}
