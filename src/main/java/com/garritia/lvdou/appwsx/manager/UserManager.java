/*
 * Process-wide singleton holding the logged-in user and short-lived session values. The user is
 * read from private preferences when the instance is first made and written back on each setUser,
 * so it survives restarts; the unread counts, code send time, current activity and video state
 * live only in memory. Many getters and setters are extra names that read or write the same field.
 * The constructor opens preferences through the application instance, so getInstance needs that
 * instance to exist.
 */
package com.garritia.lvdou.appwsx.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.model.User;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

/**
 * 旧版的登录用户与会话状态：当前用户（保存在preferences中，重启后恢复）、未读数、
 * 验证码倒计时、全屏播放前后的视频状态
 */
public class UserManager {
    /**
     * Preferences file name, and the key under which the serialized user is stored.
     */
    private static final String PREFS = "wsx";
    private static final String KEY_USER = "user";
    /** 验证码重发间隔（秒） */
    public static final int VERI_CODE_INTERVAL = 60;

    private static UserManager instance;

    private User user;
    private int consultCount;
    private int notificationCount;
    /**
     * Must be a System.currentTimeMillis value, since getVeriCodeCountdown subtracts it from the
     * current time; while it is still 0 the countdown reads 0.
     */
    private long veriCodeSendTime;
    /**
     * Held weakly so a remembered screen can still be garbage-collected; getCurrentActivity then
     * returns null.
     */
    private WeakReference<Activity> currentActivity;

    /**
     * Starts at -1, the played-to-end value, and clearLiveState puts it back there.
     */
    private int playPosition = -1;
    private int videoIndex;
    private int videoWidth;
    private int videoHeight;
    private boolean autoPlay;
    private boolean playing;
    private String videoUrl;
    private int videoQuality;

    private UserManager() {
        user = (User) StringUtils.deserialize(prefs().getString(KEY_USER, ""));
    }

    /**
     * Synchronized so two threads calling at once cannot build two instances and read preferences
     * twice.
     */
    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return BaseFrameApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public User getUser() {
        return user;
    }

    public User getCurrentUser() {
        return user;
    }

    /**
     * 设置并保存当前用户；服务器返回的用户不带密码和第三方凭据，同一用户时沿用原来的
     */
    public void setUser(User user) {
        // Only for the same uId, a missing password, third-party fields (checked by thirdAuthId
        // alone) or token is taken from the previous user, and the passed object itself is
        // changed. Example: a fetched user 42 with a null password replacing stored user 42 keeps
        // the stored password.
        if (user != null && this.user != null && user.getuId() == this.user.getuId()) {
            if (user.getPassword() == null) {
                user.setPassword(this.user.getPassword());
            }
            if (user.getThirdAuthId() == null) {
                user.setThirdAuthType(this.user.getThirdAuthType());
                user.setThirdAuthId(this.user.getThirdAuthId());
                user.setThirdAuthToken(this.user.getThirdAuthToken());
            }
            if (user.getToken() == null) {
                user.setToken(this.user.getToken());
            }
        }
        this.user = user;
        // commit writes synchronously, so the saved user is on disk before this returns; null is
        // saved as an empty string.
        prefs().edit().putString(KEY_USER, user == null ? "" : StringUtils.serialize(user)).commit();
        // Logging out zeroes both unread counts, which otherwise stay as they are across setUser
        // calls.
        if (user == null) {
            consultCount = 0;
            notificationCount = 0;
        }
    }

    public void setCurrentUser(User user) {
        setUser(user);
    }

    public boolean isLogin() {
        return user != null;
    }

    public long getUserId() {
        // 0 stands for no user.
        return user == null ? 0 : user.getuId();
    }

    public long getCurrentUserId() {
        return getUserId();
    }

    public long getUid() {
        return getUserId();
    }

    public String getToken() {
        return user == null ? null : user.getToken();
    }

    //--------------------未读数-----------------

    public int getConsultCount() {
        return consultCount;
    }

    public int getUnreadConsultCount() {
        return consultCount;
    }

    public int getNewConsultCount() {
        return consultCount;
    }

    public void setConsultCount(int consultCount) {
        this.consultCount = consultCount;
    }

    public void setNewConsultCount(int count) {
        setConsultCount(count);
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public int getUnreadNotificationCount() {
        return notificationCount;
    }

    public int getNotifyCount() {
        return notificationCount;
    }

    public int getUnreadCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public void setNotifyCount(int count) {
        setNotificationCount(count);
    }

    //--------------------验证码-----------------

    public void setVeriCodeSendTime(long veriCodeSendTime) {
        this.veriCodeSendTime = veriCodeSendTime;
    }

    /**
     * 距可以再次发送验证码还有几秒，0表示现在可以发送
     */
    public int getVeriCodeCountdown() {
        // Integer division gives whole seconds. Example: sent 15.8 s ago gives passed 15 and a
        // countdown of 45; 60 s or more gives 0.
        long passed = (System.currentTimeMillis() - veriCodeSendTime) / 1000;
        return passed >= VERI_CODE_INTERVAL ? 0 : (int) (VERI_CODE_INTERVAL - passed);
    }

    public int getVerifyCodeCountdown() {
        return getVeriCodeCountdown();
    }

    //--------------------界面-----------------

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void setActivity(Activity activity) {
        setCurrentActivity(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void trackEvent(Context context, String eventId) {
        // Forwards to the analytics SDK; onEvent below calls this.
        MobclickAgent.onEvent(context, eventId);
    }

    public void onEvent(Context context, String eventId) {
        trackEvent(context, eventId);
    }

    //--------------------视频（全屏播放前后）-----------------

    public int getPlayPosition() {
        return playPosition;
    }

    /** -1表示已播完，返回后从头播放 */
    public void setVideoPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoSource(String videoUrl, int videoQuality) {
        this.videoUrl = videoUrl;
        this.videoQuality = videoQuality;
    }

    /**
     * 离开直播间：清掉保存的播放状态
     */
    public void clearLiveState() {
        // Only the position, the playing flag and the URL are reset; index, size, auto-play and
        // quality keep their values.
        playPosition = -1;
        playing = false;
        videoUrl = null;
    }
}
