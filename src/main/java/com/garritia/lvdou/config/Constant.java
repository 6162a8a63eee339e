package com.garritia.lvdou.config;

/**
 * 统计事件号（与 AppConfig 的 type 同一套编号）和拍照临时文件。
 */
public class Constant {
    public static final int NUM_1 = 1;
    public static final int NUM_21 = 21;
    public static final int NUM_22 = 22;
    public static final int NUM_31 = 31;
    public static final int NUM_32 = 32;
    /** 拍照前删除的临时照片 */
    public static final String IMAGNAME = AppConfig.cameraAvatarPath;
}
