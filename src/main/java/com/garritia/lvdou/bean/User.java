/*
 * Serializable user record for this package, holding profile, lawyer, live, counter and money
 * fields. Most getters return fields as stored, but a few derive values: money getters divide by
 * 100, avatar getters build image addresses from relative paths, and nickname, location, tags and
 * verification status fall back to fixed text. Setters exist only for some profile, credential and
 * flag fields, so the rest keep the value the object was built with.
 */
package com.garritia.lvdou.bean;

import android.text.TextUtils;

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;

/**
 * Serializable user, lawyer or not. Money fields (balance, frozen, charge) come in hundredths.
 */
public class User implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old value
     * fail to read back.
     */
    private static final long serialVersionUID = 6868444404861282015L;

    /**
     * Values of isFirstSignin; a new object starts at FIRST_LOGIN_NO.
     */
    public static final int FIRST_LOGIN_YES = 1;
    public static final int FIRST_LOGIN_NO = 0;

    /**
     * Values of verifiedStatus, read by getStatus and isChecked; UNCHECK equals the field's
     * default of 0.
     */
    public static final int UNCHECK = 0;
    public static final int CHECKING = 1;
    public static final int CHECKED = 2;
    public static final int CHECKFAIL = 3;

    /**
     * Values of thirdAuthType; a new object starts at thirdAuthType_NORMAL because it equals the
     * int default.
     */
    public static final int thirdAuthType_NORMAL = 0;//没有任何第三方授权
    public static final int thirdAuthType_NWECHAT = 1;
    public static final int thirdAuthType_QQ = 2;
    public static final int thirdAuthType_WEIBO = 3;

    private long uId;
    private String nickName;
    private String realName;
    private String phoneNumber;
    private int gender;
    private String avatar;
    private String signature;
    private String birthday;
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
    private String thirdBindPhoneNum;
    private String unionid;
    private String tagIds;
    private String tags;
    private String lawyerTagIds;
    private String lawyerTags;
    private String lawyerTagsAll;
    private int professionId;
    private String professionName;
    private String company;
    private String resume;
    private String location;
    private int seniority;
    private float star;
    private int charge;
    private String freeConsult;
    private int consultDuration;
    private int interactionNum;
    private int onlineState;
    private int onlineSetState;
    /**
     * Int flag read by getIsInteractiveLive; it is separate from the boolean returned by
     * getInteractiveLive, and nothing here keeps the two in step.
     */
    private int isInteractiveLive;
    private long liveId;
    private int userNum;
    private int liveNum;
    private int totalVideoNum;
    private int directConnectedNum;
    private int connectSuccessNum;
    private int billVideoNum;
    private int myIssueNum;
    private int myAnswerNum;
    private int lawyerUsers;
    private int userLawyers;
    private int coupon;
    /**
     * balance and frozen are kept in hundredths, and their getters divide by 100.
     */
    private double balance;
    private double frozen;
    private int maxBillPrice;
    private int minBillPrice;
    private int isFavorite;
    private int isFollowed;
    private int isOpenFree;
    private int isOpenPay;
    private int isHasPassWord;
    private int isBindedRegistedPhone;
    private int isOldUser;
    private int isHot;
    private int isNew;
    private int isActive;
    private int isRecommended;
    private long billStartTime;
    private String distance;
    private String sigName;
    private String tencentYunSig;
    private String videoUId;
    private int signUpSysterm;
    private String password;
    /**
     * Set to FIRST_LOGIN_NO, which is the same 0 as the int default.
     */
    private int isFirstSignin = FIRST_LOGIN_NO;
    /**
     * Whether the lawyer may open an interactive (type 4) live.
     */
    private boolean interactiveLive;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Same rule as getAvatarThubmnail but asks for 250x250, e.g. "a/b.jpg" becomes IMAGE_BASE_URL
     * followed by "a/b.jpg?width=250&height=250".
     */
    public String getAvatarMidThubmnail() {
        if (TextUtils.isEmpty(avatar) || avatar.startsWith("http")) {
            return avatar;
        }
        return ApiUrls.IMAGE_BASE_URL + avatar + "?width=" + 250 + "&height=" + 250;
    }

    /**
     * A relative avatar path gets the image host and 150x150 size parameters; an absolute one
     * comes back as is.
     */
    public String getAvatarThubmnail() {
        if (TextUtils.isEmpty(avatar) || avatar.startsWith("http")) {
            return avatar;
        }
        // Example: "u/1.png" becomes IMAGE_BASE_URL followed by "u/1.png?width=150&height=150".
        return ApiUrls.IMAGE_BASE_URL + avatar + "?width=" + 150 + "&height=" + 150;
    }

    public int getAvNum() {
        return avNum;
    }

    /**
     * Double division keeps the cents: a stored 12345 returns 123.45.
     */
    public double getBalance() {
        return balance / 100;
    }

    /**
     * Text form of the divided balance, made by StringUtils.formatPrice, not the stored
     * hundredths.
     */
    public String getBalanceNew() {
        return StringUtils.formatPrice(getBalance());
    }

    public long getBillStartTime() {
        return billStartTime;
    }

    public int getBillVideoNum() {
        return billVideoNum;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * charge is stored in hundredths and integer-divided, like EliteInfo.getCharge.
     */
    public int getCharge() {
        // The remainder is dropped: 1999 gives 19, and anything below 100 gives 0.
        return charge / 100;
    }

    public String getCompany() {
        return company;
    }

    public int getConnectSuccessNum() {
        return connectSuccessNum;
    }

    public int getConsultDuration() {
        return consultDuration;
    }

    public int getCoupon() {
        return coupon;
    }

    public int getDirectConnectedNum() {
        return directConnectedNum;
    }

    public String getDistance() {
        return distance;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowingNum() {
        return followingNum;
    }

    public String getFreeConsult() {
        return freeConsult;
    }

    /**
     * Same scaling as getBalance: a stored 50 returns 0.5.
     */
    public double getFrozen() {
        return frozen / 100;
    }

    /**
     * Text form of the divided frozen amount.
     */
    public String getFrozenNew() {
        return StringUtils.formatPrice(getFrozen());
    }

    public int getGender() {
        return gender;
    }

    public int getGuestsNum() {
        return guestsNum;
    }

    public int getInteractionNum() {
        return interactionNum;
    }

    public int getIsActive() {
        return isActive;
    }

    public int getIsBindedRegistedPhone() {
        return isBindedRegistedPhone;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public int getIsFirstSignin() {
        return isFirstSignin;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public int getIsHasPassWord() {
        return isHasPassWord;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsInteractiveLive() {
        return isInteractiveLive;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsOldUser() {
        return isOldUser;
    }

    public int getIsOpenFree() {
        return isOpenFree;
    }

    public int getIsOpenPay() {
        return isOpenPay;
    }

    public int getIsRecommended() {
        return isRecommended;
    }

    public String getLawyerTagIds() {
        return lawyerTagIds;
    }

    public String getLawyerTags() {
        return lawyerTags;
    }

    public String getLawyerTagsAll() {
        return lawyerTagsAll;
    }

    public int getLawyerUsers() {
        return lawyerUsers;
    }

    public long getLiveId() {
        return liveId;
    }

    public int getLiveNum() {
        return liveNum;
    }

    /**
     * "请选择" is the unset placeholder of the location picker and reads as "".
     */
    public String getLocation() {
        // A null location also returns "", so callers never get null.
        if (TextUtils.isEmpty(location) || location.equals("请选择")) {
            return "";
        }
        return location;
    }

    public int getMaxBillPrice() {
        return maxBillPrice;
    }

    public int getMinBillPrice() {
        return minBillPrice;
    }

    public int getMyAnswerNum() {
        return myAnswerNum;
    }

    public int getMyIssueNum() {
        return myIssueNum;
    }

    /**
     * Never returns empty. It falls back to "ID:" plus uId, e.g. uId 42 gives "ID:42".
     */
    public String getNickName() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        } else {
            return "ID:" + uId;
        }
    }

    public int getOnlineSetState() {
        return onlineSetState;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Returns the same field as getRealName, unchanged.
     */
    public String getRealNameTwo() {
        return realName;
    }

    public String getResume() {
        return resume;
    }

    public int getSeniority() {
        return seniority;
    }

    public String getSigName() {
        return sigName;
    }

    public String getSignature() {
        return signature;
    }

    public int getSignUpSysterm() {
        return signUpSysterm;
    }

    public float getStar() {
        return star;
    }

    /**
     * Maps verifiedStatus to display text; UNCHECK and any value outside 0 to 3 both give 未认证, so
     * 5 also reads as 未认证.
     */
    public String getStatus() {
        String verifyStatus;
        switch (verifiedStatus) {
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
        // Null or empty tags read as prompt text, so the result is never empty.
        return TextUtils.isEmpty(tags) ? "还未选取专业" : tags;
    }

    public String getTencentYunSig() {
        return tencentYunSig;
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

    public String getThirdBindPhoneNum() {
        return thirdBindPhoneNum;
    }

    public int getTotalVideoNum() {
        return totalVideoNum;
    }

    public int getType() {
        return type;
    }

    /**
     * The user id; getNickName also uses it for the fallback name.
     */
    public long getuId() {
        return uId;
    }

    public String getUnionid() {
        return unionid;
    }

    public int getUserLawyers() {
        return userLawyers;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public String getVideoUId() {
        return videoUId;
    }

    public boolean hasAvatar() {
        // Tests the raw avatar field, not a built address.
        return !TextUtils.isEmpty(getAvatar());
    }

    /**
     * A lawyer whose certification passed.
     */
    public boolean getInteractiveLive() {
        // Reads the boolean interactiveLive field alone; neither verifiedStatus nor
        // isInteractiveLive is looked at.
        return interactiveLive;
    }

    public boolean isChecked() {
        // Only CHECKED counts; CHECKING and CHECKFAIL give false.
        return verifiedStatus == CHECKED;
    }

    public boolean isFollowed() {
        // Only 1 counts as followed, and any other value gives false.
        return getIsFollowed() == 1;
    }

    public boolean isMale() {
        // Only 1 counts as male; 0 and any other value give false.
        return gender == 1;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * A relative path gets the image host and size added by the thumbnail getters, while an
     * address starting with http passes through unchanged.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvNum(int avNum) {
        this.avNum = avNum;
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

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsFirstSignin(int isFirstSignin) {
        this.isFirstSignin = isFirstSignin;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setIsHasPassWord(int isHasPassWord) {
        this.isHasPassWord = isHasPassWord;
    }

    public void setIsOpenFree(int isOpenFree) {
        this.isOpenFree = isOpenFree;
    }

    public void setIsOpenPay(int isOpenPay) {
        this.isOpenPay = isOpenPay;
    }

    public void setLawyerTags(String lawyerTags) {
        this.lawyerTags = lawyerTags;
    }

    public void setLawyerTagsAll(String lawyerTagsAll) {
        this.lawyerTagsAll = lawyerTagsAll;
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

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignUpSysterm(int signUpSysterm) {
        this.signUpSysterm = signUpSysterm;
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

    public void setThirdBindPhoneNum(String thirdBindPhoneNum) {
        this.thirdBindPhoneNum = thirdBindPhoneNum;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Changing uId also changes the nickname fallback, e.g. setuId(7) with no nickname makes
     * getNickName return "ID:7".
     */
    public void setuId(long uId) {
        this.uId = uId;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public void setVideoUId(String videoUId) {
        this.videoUId = videoUId;
    }
}
