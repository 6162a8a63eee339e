/*
 * A serializable profile record for a listed person. Most members are plain fields with direct
 * accessors, and a few display helpers derive text from several fields. verifiedStatus drives
 * those helpers: isChecked is true only when it equals 2, and the name getters add or strip the
 * suffix 律师 based on that same value. getCharge divides the stored charge by 100, and
 * getMainAvatarThubmnail turns relative image paths into full URLs using ApiUrls.baseUrl. Setters
 * store raw values, so callers must read the derived forms through the getters.
 */
package com.garritia.lvdou.bean;

import android.text.TextUtils;

import com.garritia.baseframe.util.StringUtils;
import com.garritia.lvdou.api.ApiUrls;

import java.io.Serializable;
import java.util.List;

public class EliteInfo implements Serializable {
    private int lawyerId;
    private String recommendStartDate;
    private String description;
    /**
     * Only the value 2 counts as verified; isChecked and every name getter compare against it.
     */
    private int verifiedStatus;
    /**
     * The three startTime/endTime pairs are kept as strings, and nothing here parses or validates
     * them.
     */
    private String startTime1;
    private int professionId;
    private int gender;
    private String distance;
    private int type;
    /**
     * May hold a full URL or a relative path; getMainAvatarThubmnail resolves a relative path,
     * while getAvatar returns the value raw.
     */
    private String avatar;
    private String realName;
    /**
     * Stored in units one hundred times smaller than getCharge returns; setCharge takes the raw
     * value.
     */
    private int charge;
    private String endTime3;
    private String tags;
    private float star;
    private String resume;
    /**
     * May hold the placeholder 请选择; getLocation hides it.
     */
    private String location;
    private String lawyerTagIds;
    private int seniority;
    private int status;
    private String program;
    private String endTime2;
    private String phoneNumber;
    private int sortNo;
    private int consultDuration;
    private int create_uid;
    private String recommendEndDate;
    private int updated;
    private int onlineState;
    private int onlineSetState;
    private String professionName;
    /**
     * Feeds the "ID:" plus uId fallback that the name getters return when they find no usable name
     * string.
     */
    private int uId;
    private String endTime1;
    private String lawTagId;
    private int created;
    private int recommendId;
    private int lawyerCount;
    private String startTime3;
    private String startTime2;
    private String signature;
    private String cloumnId;
    private String nickName;
    /**
     * Holds Media items; getAv returns this same list object without filtering.
     */
    private List<Media> av;
    /**
     * Both banner strings are returned as stored, with no base-URL prefix, unlike avatar and
     * thumbnail in getMainAvatarThubmnail.
     */
    private String bannerSkipUrl;
    private String bannerUrl;
    private String thumbnail;
    private int useImageType;//0:头像 其他:缩略图


    // for first flag
    private boolean isFirst = false;

    public List<Media> getAv() {
        return av;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBannerSkipUrl() {
        return bannerSkipUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    /**
     * Integer division truncates: a stored 19950 returns 199, and any stored value from 0 to 99
     * returns 0.
     */
    public int getCharge() {
        return charge / 100;
    }

    public String getCloumnId() {
        return cloumnId;
    }

    public int getConsultDuration() {
        return consultDuration;
    }

    public int getCreate_uid() {
        return create_uid;
    }

    public int getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getDistance() {
        return distance;
    }

    public String getEndTime1() {
        return endTime1;
    }

    public String getEndTime2() {
        return endTime2;
    }

    public String getEndTime3() {
        return endTime3;
    }

    public int getGender() {
        return gender;
    }

    public String getLawTagId() {
        return lawTagId;
    }

    public int getLawyerCount() {
        return lawyerCount;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public String getLawyerTagIds() {
        return lawyerTagIds;
    }

    public String getLocation() {
        // TextUtils.isEmpty treats null and "" alike, so both give "". The placeholder 请选择 also
        // maps to "", so callers never see null or the placeholder.
        if (!TextUtils.isEmpty(location)) {
            if(location.equals("请选择")){
                return "";
            }else {
                return location;
            }
        } else {
            return "";
        }
    }

    /**
     * Picks avatar or thumbnail by useImageType, then normalises it. An empty value (per
     * StringUtils.isEmpty) comes back unchanged, a value starting with "http" (which also matches
     * "https") is returned as is, and anything else is treated as a relative path and prefixed
     * with ApiUrls.baseUrl. For example, useImageType 0 with avatar "/a.png" gives ApiUrls.baseUrl
     * + "/a.png", and useImageType 3 ignores avatar and uses thumbnail.
     */
    public String getMainAvatarThubmnail() {
        if (useImageType == 0) {
            // Returning early here keeps an empty path from being turned into the bare base
            // address.
            if (StringUtils.isEmpty(avatar)) {
                return avatar;
            }
            if (avatar.startsWith("http")) {
                return avatar;
            }
            return ApiUrls.baseUrl + avatar;
        } else {
            if (StringUtils.isEmpty(thumbnail)) {
                return thumbnail;
            }
            if (thumbnail.startsWith("http")) {
                return thumbnail;
            }
            return ApiUrls.baseUrl + thumbnail;
        }
    }

    /**
     * Builds a display name. For verified records, realName is preferred over nickName, and 律师 is
     * appended unless the chosen name already contains it somewhere. For example, "Wang" gives
     * "Wang律师", while "Wang律师" is returned as is.
     */
    public String getNickName() {
        if(isChecked()){
            if (!TextUtils.isEmpty(realName)) {
                if(getVerifiedStatus() == 2 && !realName.contains("律师")){
                    return realName+"律师";
                }
                return realName;
            }
            // When both names are empty, falls back to "ID:" plus uId, with no suffix added; for
            // example, uId 42 gives "ID:42".
            if (TextUtils.isEmpty(nickName)) {
                return "ID:" + uId;
            } else {
                if(getVerifiedStatus() == 2 && !nickName.contains("律师")){
                    return nickName+"律师";
                }
                return nickName;
            }
        }else{
            // Unverified branch: returns nickName as stored, or the ID fallback when nickName is
            // null or empty.
            if (TextUtils.isEmpty(nickName)) {
                return "ID:" + uId;
            } else {
                if(getVerifiedStatus() == 2 && !nickName.contains("律师")){
                    return nickName+"律师";
                }
                return nickName;
            }
        }


    }

    /**
     * Does the reverse of getNickName. For verified records, every occurrence of 律师 is removed
     * from the chosen name, because String.replace replaces all matches, so "Wang律师" becomes
     * "Wang". The order of preference is the same: realName, then nickName, then "ID:" plus uId.
     */
    public String getNickNameTwo() {
        if (isChecked()) {

            if (!TextUtils.isEmpty(realName)) {
                if (getVerifiedStatus() == 2 && realName.contains("律师")) {
                    return realName.replace("律师", "");
                }
                return realName;
            }

            if (!TextUtils.isEmpty(nickName)) {
                if (getVerifiedStatus() == 2 && nickName.contains("律师")) {
                    return nickName.replace("律师", "");
                }
                return nickName;
            }

            return "ID:" + uId;

        } else {
            // Unverified records get nickName unchanged, or the ID fallback when nickName is
            // empty.
            if (!TextUtils.isEmpty(nickName)) {
                if (getVerifiedStatus() == 2 && nickName.contains("律师")) {
                    return realName.replace("律师", "");
                }
                return nickName;
            }
            return "ID:" + uId;
        }

    }


    public int getOnlineSetState() {
        return onlineSetState;
    }

    public int getOnlineState() {
        return onlineState;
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

    public String getProgram() {
        return program;
    }

    /**
     * Unlike getNickNameTwo, this prefers realName for every record, then nickName, then "ID:"
     * plus uId. 律师 is stripped only when verifiedStatus is 2, so an unverified record with
     * realName "Wang律师" returns "Wang律师" unchanged.
     */
    public String getRealName() {
        if (!TextUtils.isEmpty(realName)) {
            if(getVerifiedStatus() == 2 && realName.contains("律师")){
                return realName.replace("律师","");
            }
            return realName;
        }
        if (!TextUtils.isEmpty(nickName)) {
            if(getVerifiedStatus() == 2 && nickName.contains("律师")){
                return nickName.replace("律师","");
            }
            return nickName;
        }
        return "ID:" + uId;
    }

    public String getRecommendEndDate() {
        return recommendEndDate;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public String getRecommendStartDate() {
        return recommendStartDate;
    }

    public String getResume() {
        return resume;
    }

    public int getSeniority() {
        return seniority;
    }

    public String getSignature() {
        return signature;
    }

    public int getSortNo() {
        return sortNo;
    }

    public float getStar() {
        return star;
    }

    public String getStartTime1() {
        return startTime1;
    }

    public String getStartTime2() {
        return startTime2;
    }

    public String getStartTime3() {
        return startTime3;
    }

    public int getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public int getUpdated() {
        return updated;
    }

    public int getUseImageType() {
        return useImageType;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public int getuId() {
        return uId;
    }

    /**
     * True only when verifiedStatus is 2; any other value, including the default 0, counts as
     * unverified.
     */
    public boolean isChecked() {
        return verifiedStatus == 2;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setAv(List<Media> av) {
        this.av = av;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBannerSkipUrl(String bannerSkipUrl) {
        this.bannerSkipUrl = bannerSkipUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    /**
     * Stores the raw value; getCharge divides by 100, so setCharge(5000) followed by getCharge()
     * returns 50.
     */
    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setCloumnId(String cloumnId) {
        this.cloumnId = cloumnId;
    }

    public void setConsultDuration(int consultDuration) {
        this.consultDuration = consultDuration;
    }

    public void setCreate_uid(int create_uid) {
        this.create_uid = create_uid;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEndTime1(String endTime1) {
        this.endTime1 = endTime1;
    }

    public void setEndTime2(String endTime2) {
        this.endTime2 = endTime2;
    }

    public void setEndTime3(String endTime3) {
        this.endTime3 = endTime3;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLawTagId(String lawTagId) {
        this.lawTagId = lawTagId;
    }

    public void setLawyerCount(int lawyerCount) {
        this.lawyerCount = lawyerCount;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }


    public void setLawyerTagIds(String lawyerTagIds) {
        this.lawyerTagIds = lawyerTagIds;
    }

    /**
     * Stored as given, placeholder included; only getLocation filters it out.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineSetState(int onlineSetState) {
        this.onlineSetState = onlineSetState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfessionId(int professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    /**
     * Stored raw. The name getters add or strip 律师 only in the strings they return, so the stored
     * field itself never changes.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRecommendEndDate(String recommendEndDate) {
        this.recommendEndDate = recommendEndDate;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public void setRecommendStartDate(String recommendStartDate) {
        this.recommendStartDate = recommendStartDate;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public void setStartTime1(String startTime1) {
        this.startTime1 = startTime1;
    }

    public void setStartTime2(String startTime2) {
        this.startTime2 = startTime2;
    }

    public void setStartTime3(String startTime3) {
        this.startTime3 = startTime3;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public void setUseImageType(int useImageType) {
        this.useImageType = useImageType;
    }

    /**
     * Changing this changes isChecked and the 律师 handling in every name getter, so set it before
     * reading display names.
     */
    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

}
