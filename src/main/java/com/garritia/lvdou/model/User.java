/*
 * Holds one user's profile, counters, third-party login data and session token, and adds display
 * helpers on top of the raw fields. The avatar helpers turn a relative avatar path into a full
 * image address under ApiUrls.IMAGE_BASE_URL. The name and tag getters substitute fallback text
 * for empty values, and getStatus maps the verification code to a label. The object is
 * Serializable, and two save methods publish it: one hands it to UserManager as the current user,
 * the other writes the phone number and id into shared preferences.
 */
package com.garritia.lvdou.model;

import android.text.TextUtils;

import com.garritia.baseframe.ui.BaseFrameApplication;
import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.appwsx.manager.UserManager;
import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;

public class User implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from rejecting previously serialized
     * instances when compatible fields are added or removed.
     */
    private static final long serialVersionUID = 6868444404861282015L;

    public static final int FIRST_LOGIN_YES = 1;
    public static final int FIRST_LOGIN_NO = 0;

    /**
     * These are the codes stored in verifiedStatus, and getStatus turns them into labels.
     */
    public static final int UNCHECK = 0;
    public static final int CHECKING = 1;
    public static final int CHECKED = 2;
    public static final int CHECKFAIL = 3;

    public static final int thirdAuthType_NORMAL = 0;//没有任何第三方授权
    public static final int thirdAuthType_NWECHAT = 1;
    public static final int thirdAuthType_QQ = 2;
    public static final int thirdAuthType_WEIBO = 3;

    private long uId;
    private String nickName;
    private String phoneNumber;
    private int gender;
    private String avatar;
    private String signature;
    private int age;
    private int type;
    private int guestsNum;
    private int followingNum;
    private int fansNum;
    private int avNum;
    private int verifiedStatus;
    private int thirdAuthType;
    private String thirdAuthId;
    private String thirdAuthToken;
    private String tagIds;
    private String tags;
    private String videoUId;
    private int signUpSysterm;
    private String password;
    /**
     * Starts at FIRST_LOGIN_NO, so the flag reads as not a first sign-in unless it is set to
     * FIRST_LOGIN_YES.
     */
    private int isFirstSignin = FIRST_LOGIN_NO;
    private int isFollowed;
    private String token;
    private String jgPush;
    /** 关系列表中的时间（关注、成为粉丝的时间），翻页时用 */
    private long createTime;

    public int getAge() {
        return age;
    }

    public int getAvNum() {
        return avNum;
    }

    public String getAvatar() {
        return avatar;
    }
    /**
     * Empty avatars are returned as they are, and values starting with "http" (which includes
     * https) are treated as absolute and returned unchanged. Any other value is taken as a path
     * and appended to ApiUrls.IMAGE_BASE_URL, so "a/b.jpg" becomes IMAGE_BASE_URL + "a/b.jpg".
     */
    public String getAvatarFullUrl() {
        if (StringUtils.isEmpty(avatar)){
            return avatar;
        }else{
            if (avatar.startsWith("http")) {
                return avatar;
            } else {
                return ApiUrls.IMAGE_BASE_URL + avatar;
            }
        }

    }

    /**
     * Uses the same branching as getAvatarFullUrl, but a relative path also gets a 150 by 150 size
     * query, so "a.jpg" becomes IMAGE_BASE_URL + "a.jpg?width=150&height=150". Absolute http
     * addresses get no size parameters.
     */
    public String getAvatarThubmnail() {
        if (StringUtils.isEmpty(avatar)){
            return avatar;
        }else{
            if (avatar.startsWith("http")) {
                return avatar;
            } else {
                return ApiUrls.IMAGE_BASE_URL + avatar + "?width=" + 150 + "&height=" + 150;
            }
        }

    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowingNum() {
        return followingNum;
    }

    public int getGender() {
        return gender;
    }

    public int getGuestsNum() {
        return guestsNum;
    }

    public int getIsFirstSignin() {
        return isFirstSignin;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, and in that case the id is shown
     * instead, so uId 42 with no nickname yields "ID:42".
     */
    public String getNickName() {
        String nickName = this.nickName;
        if (!TextUtils.isEmpty(nickName)){
            return nickName;
        }else{
            return "ID:" + uId;
        }
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSignUpSysterm() {
        return signUpSysterm;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Unknown codes fall through to the default and read the same as UNCHECK, so the result is
     * never empty.
     */
    public String getStatus() {
        String verifyStatus = "";
        switch (verifiedStatus) {
            case UNCHECK:
                verifyStatus = "未认证";
                break;
            case CHECKING:
                verifyStatus = "审核中";
                break;
            case CHECKED:
                verifyStatus = "已认证";
                break;
            case CHECKFAIL:
                verifyStatus = "未通过";
                break;
            default:
                verifyStatus = "未认证";
                break;
        }

        return verifyStatus;

    }

    public String getTagIds() {
        return tagIds;
    }

    public String getTags() {
        // Null or empty tags become a fixed prompt string, so this getter never returns null or an
        // empty string.
        return TextUtils.isEmpty(tags) ? "还未选取专业" : tags;
    }

    public String getThirdAuthId() {
        return thirdAuthId;
    }

    public String getThirdAuthToken() {
        return thirdAuthToken;
    }

    public int getThirdAuthType() {
        return thirdAuthType;
    }

    public int getType() {
        return type;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public String getVideoUId() {
        return videoUId;
    }

    public long getuId() {
        return uId;
    }

    /**
     * Reads avatar through getAvatar, so it checks the raw stored value, not the URL built by
     * getAvatarFullUrl.
     */
    public boolean hasAvatar() {
        return !TextUtils.isEmpty(getAvatar());
    }

    /**
     * 是否是媒体（记者）或者平台管理员
     */
    public boolean isReportorOrAdmin(){
        // Any type other than 1 counts, including the default 0.
        return getType() != 1;
    }

    public boolean hasNickName() {
        return !TextUtils.isEmpty(getNickName());
    }

    public boolean isFollowed() {
        // Only the value 1 means followed; 0 and every other value read as not followed.
        return getIsFollowed() == 1;
    }

    public boolean isMale(){
        // Only gender 1 is treated as male; every other value, including the default 0, returns
        // false.
        return gender == 1;
    }


    public void setAge(int age) {
        this.age = age;
    }

    public void setAvNum(int avNum) {
        this.avNum = avNum;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public void setFollowingNum(int followingNum) {
        this.followingNum = followingNum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGuestsNum(int guestsNum) {
        this.guestsNum = guestsNum;
    }

    public void setIsFirstSignin(int isFirstSignin) {
        this.isFirstSignin = isFirstSignin;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSignUpSysterm(int signUpSysterm) {
        this.signUpSysterm = signUpSysterm;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThirdAuthId(String thirdAuthId) {
        this.thirdAuthId = thirdAuthId;
    }

    public void setThirdAuthToken(String thirdAuthToken) {
        this.thirdAuthToken = thirdAuthToken;
    }

    public void setThirdAuthType(int thirdAuthType) {
        this.thirdAuthType = thirdAuthType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public void setVideoUId(String videoUId) {
        this.videoUId = videoUId;
    }

    public void setuId(long uId) {
        this.uId = uId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getJgPush() {
        return jgPush;
    }

    public void setJgPush(String jgPush) {
        this.jgPush = jgPush;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * 保存为当前登录用户（重启后仍在）
     */
    public void saveUserToUserFile() {
        // Hands this instance to the UserManager singleton as the current user; how it is kept is
        // up to UserManager.
        UserManager.getInstance().setCurrentUser(this);
    }

    /**
     * 记下最近登录的手机号和id
     */
    public void savaUserToSharedPreferences() {
        // commit writes synchronously on the calling thread, and its boolean result is ignored. If
        // phoneNumber is null, putString removes that key instead of storing a value.
        BaseFrameApplication.getInstance().getSharedPreferences("wsx").edit()
                .putString("phoneNumber", phoneNumber)
                .putLong("uId", uId)
                .commit();
    }
}
