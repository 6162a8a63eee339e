/*
 * Holds app-wide settings: storage paths built from StorageUtils.getRootPath() when the class
 * initializes, click statistics codes, timeout and state numbers, the HTTP origin and websocket
 * address taken from ApiUrls, and a builder for request headers that carry the origin and a device
 * token.
 */
package com.garritia.lvdou.config;

import com.garritia.baseframe.util.StorageUtils;
import com.garritia.lvdou.api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    /**
     * Glide缓存目录
     */
    public static final String glideCacheDir = StorageUtils.getRootPath() + "wsx/glide/";
    /**
     * 头像存放的目录
     */
    public static final String avatarDir = StorageUtils.getRootPath() + "wsx/image/avatar/";
    /**
     * 相机头像文件路径
     */
    public static final String cameraAvatarPath = avatarDir + "camera_avatar.jpg";
    /**
     * 封面头像文件路径
     */
    public static final String coverAvatarPath = avatarDir + "cover_avatar.jpg";
    /**
     * Click statistics codes for ClickStatsReporter.reportClick, then the call timeouts and the
     * websocket state. They are public and non-final, so any code can reassign them at runtime.
     */
    public static int CLICK_HOME_BANNER = 1;
    public static int CLICK_HOME_NEWS = 21;
    public static int CLICK_LAWYER_PROFILE = 22;
    public static int typeTwentyFive = 25;
    public static int CLICK_LIVE_ORIENTATION = 26;
    public static int CLICK_CHAT_QUICK_RECHARGE = 27;
    public static int CLICK_BALANCE_PAGE = 28;
    public static int CLICK_MINE_SHARE = 29;
    public static int CLICK_MINE_HELP = 30;
    public static int CLICK_QUESTION_NEWS = 31;
    public static int CLICK_LAWYER_LIST_BANNER = 32;
    // 余额不足时去充值：余额页、快捷充值
    public static int CLICK_NORMAL_RECHARGE = 33;
    public static int CLICK_QUICK_RECHARGE = 34;
    public static int CLICK_PROFILE_CONSULT = 35;
    public static int typeThirtySix = 36;
    public static int CLICK_CHAT_EARNEST_PAID = 37;
    public static int CLICK_RECOMMENDED_LAWYERS_OPEN = 38;
    public static int CLICK_THIRD_BIND_PHONE_OPEN = 39;
    public static int typeForty = 40;
    public static int CALL_REQUEST_TIMEOUT_SECONDS = 50;
    public static int MAX_MISSED_HEARTBEATS = 15;
    /**
     * The field is not final, so the value seen at any moment is whatever code last assigned;
     * 10001 is only its starting value.
     */
    public static int socketState = 10001;

    //http的Origin地址
    public static String getHttpOrigin() {
        return ApiUrls.SERVER;
    }

    /**
     * Evaluated once, at class initialization, through getWsUrl. This constant therefore keeps
     * that first result, while each call to getWsUrl asks ApiUrls again.
     */
    public static final String wsUrl = getWsUrl();

    public static String getWsUrl() {
        return ApiUrls.getWsUrl();
    }

    /**
     * Builds a new HashMap on each call with exactly two entries: Origin, set to ApiUrls.SERVER,
     * and deviceToken, set to the argument as given. HashMap accepts a null token as a value.
     */
    public static Map<String, String> buildHeaders(String deviceToken) {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Origin", AppConfig.getHttpOrigin());
        headers.put("deviceToken", deviceToken);
        return headers;
    }
}
