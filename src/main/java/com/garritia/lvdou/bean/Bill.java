/*
 * Serializable record of one bill between a payer and a lawyer: durations, timestamps, status
 * codes and money amounts. The money fields are stored as received and divided by 100 in their
 * getters. The getters ending in New pass those scaled values to StringUtils.formatPrice for
 * display. Setters store the raw value, so a value read through a getter and set back comes out a
 * hundred times smaller.
 */
package com.garritia.lvdou.bean;

import com.garritia.baseframe.util.StringUtils;

import java.io.Serializable;

/**
 * 账单
 */
public class Bill implements Serializable {

    private String avatar;
    private int billId;   // 账单的ID
    private long billMaxTime;
    private int callBack;
    private int charge;
    private long chargeDuration;
    private long created;
    /**
     * The field name is capitalised; its accessors are getUpdated and setUpdated.
     */
    private long Updated;
    private long duration;
    private long endTime;
    /**
     * Raw amount as received; getFrozen divides it by 100.
     */
    private double frozen;
    private int gender;
    private int lawyerId;
    private String lawyerTagIds;
    private String lawyerTags;
    private int liveId;
    private String nickName;
    private int onlineState;
    private int payerId;
    private String phoneNumber;
    private String realName;
    private int seniority;
    /**
     * serviceCash, serviceFrozen and totalBill follow the same raw-then-divide rule as frozen.
     */
    private double serviceCash;
    private double serviceFrozen;//冻结金额
    private String signature;
    private int star;
    private int status;
    private double totalBill;
    /**
     * Accessors for this field are named getuId and setuId.
     */
    private int uId;
    private int verifiedStatus;

    public String getAvatar() {
        return avatar;
    }

    public int getBillId() {
        return billId;
    }

    public long getBillMaxTime() {
        return billMaxTime;
    }

    public int getCallBack() {
        return callBack;
    }

    public int getCharge() {
        return charge;
    }

    public long getChargeDuration() {
        return chargeDuration;
    }

    public long getCreated() {
        return created;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getFrozen() {
        // Example: raw 1250 reads as 12.5; fractional or negative raw values are divided the same
        // way, with no rounding here.
        return frozen/100;
    }

    public String getFrozenNew() {
        // Formats the scaled value, not the raw field.
        return StringUtils.formatPrice(getFrozen());
    }

    public int getGender() {
        return gender;
    }

    public int getLawyerId() {
        return lawyerId;
    }

    public String getLawyerTagIds() {
        return lawyerTagIds;
    }

    public String getLawyerTags() {
        return lawyerTags;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public int getPayerId() {
        return payerId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRealName() {
        return realName;
    }

    public int getSeniority() {
        return seniority;
    }

    public double getServiceCash() {
        return serviceCash/100;
    }

    public double getServiceFrozen() {
        return serviceFrozen/100;
    }

    public String getSignature() {
        return signature;
    }

    public int getStar() {
        return star;
    }

    public int getStatus() {
        return status;
    }

    public double getTotalBill() {
        return (totalBill/100);
    }

    public String getTotalBillNew() {
        // Same pattern as getFrozenNew: formatPrice receives totalBill already divided by 100.
        return StringUtils.formatPrice(getTotalBill());
    }

    public long getUpdated() {
        return Updated;
    }

    public int getVerifiedStatus() {
        return verifiedStatus;
    }

    public int getuId() {
        return uId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBillId(int billId) {
        this.billId = billId;
    }

    public void setBillMaxTime(long billMaxTime) {
        this.billMaxTime = billMaxTime;
    }

    public void setCallBack(int callBack) {
        this.callBack = callBack;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setChargeDuration(long chargeDuration) {
        this.chargeDuration = chargeDuration;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFrozen(double frozen) {
        // Stores the raw amount, so pass the unscaled value, e.g. 1250 to read back 12.5.
        this.frozen = frozen;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setLawyerId(int lawyerId) {
        this.lawyerId = lawyerId;
    }

    public void setLawyerTagIds(String lawyerTagIds) {
        this.lawyerTagIds = lawyerTagIds;
    }

    public void setLawyerTags(String lawyerTags) {
        this.lawyerTags = lawyerTags;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public void setPayerId(int payerId) {
        this.payerId = payerId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSeniority(int seniority) {
        this.seniority = seniority;
    }

    public void setServiceCash(double serviceCash) {
        this.serviceCash = serviceCash;
    }

    public void setServiceFrozen(double serviceFrozen) {
        this.serviceFrozen = serviceFrozen;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalBill(double totalBill) {
        this.totalBill = totalBill;
    }

    public void setUpdated(long updated) {
        Updated = updated;
    }

    public void setVerifiedStatus(int verifiedStatus) {
        this.verifiedStatus = verifiedStatus;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }
}
