/*
 * Holds int click-event ids and a photo path; IMAGNAME takes AppConfig.cameraAvatarPath once, when
 * the class initializes, so later changes there are not seen.
 */
package com.garritia.lvdou.config;

/**
 * 统计事件号（与 AppConfig 的 CLICK_ 同一套编号）和拍照临时文件。
 */
public class Constant {
    public static final int CLICK_HOME_BANNER = 1;
    public static final int CLICK_HOME_NEWS = 21;
    public static final int CLICK_LAWYER_PROFILE = 22;
    public static final int CLICK_QUESTION_NEWS = 31;
    public static final int CLICK_LAWYER_LIST_BANNER = 32;
    /** 拍照前删除的临时照片 */
    public static final String IMAGNAME = AppConfig.cameraAvatarPath;
}
