/*
 * A serializable bundle of settings: ids, display texts, two long durations, signature strings and
 * a first-recharge minimum. Every member is a direct getter or setter except
 * getFirstRechargeMinLimit, which scales the stored value down by 100. Two tip strings start as
 * empty text instead of null.
 */
package com.garritia.lvdou.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {

    private int xcxJumpType;
    private int zhanglvProfessionId;
    private int zhanglvTagId;
    private String readyToCallText;
    private String userCallLawyerWaiting;
    private String aliCashOrderText;
    private String lawyerCallBackUserUserText;
    private String lawyerCallBackUserLawyerText;
    /**
     * callTimeout and heartBeat are longs with no unit conversion here, so callers get back
     * exactly the number that was set.
     */
    private long callTimeout;
    private long heartBeat;
    /**
     * usersig and sigName are plain strings that go in and out unchanged.
     */
    private String usersig;
    private String sigName;
    /**
     * Both tip strings start as "", so a caller that reads them before any set gets empty text
     * rather than null; a setter call with null still replaces that.
     */
    private String justAskUserWithoutDataTips = "";
    private String justAskProfessionWithoutDataTips = "";
    /**
     * Stored in units one hundred times smaller than the getter returns, so the default 20000
     * reads back as 200.
     */
    private int firstRechargeMinLimit = 20000;

    public String getAliCashOrderText() {
        return aliCashOrderText;
    }

    public long getCallTimeout() {
        return callTimeout;
    }

    /**
     * Integer division truncates: a stored 19999 returns 199, not 199.99. The result is in the
     * larger unit, while setFirstRechargeMinLimit takes the raw small-unit value.
     */
    public int getFirstRechargeMinLimit() {
        return firstRechargeMinLimit / 100;
    }

    public long getHeartBeat() {
        return heartBeat;
    }

    public String getJustAskProfessionWithoutDataTips() {
        return justAskProfessionWithoutDataTips;
    }

    public String getJustAskUserWithoutDataTips() {
        return justAskUserWithoutDataTips;
    }

    public String getLawyerCallBackUserLawyerText() {
        return lawyerCallBackUserLawyerText;
    }

    public String getLawyerCallBackUserUserText() {
        return lawyerCallBackUserUserText;
    }

    public String getReadyToCallText() {
        return readyToCallText;
    }

    public String getSigName() {
        return sigName;
    }

    public String getUserCallLawyerWaiting() {
        return userCallLawyerWaiting;
    }

    public String getUsersig() {
        return usersig;
    }

    public int getXcxJumpType() {
        return xcxJumpType;
    }

    public int getZhanglvProfessionId() {
        return zhanglvProfessionId;
    }

    public int getZhanglvTagId() {
        return zhanglvTagId;
    }

    public void setAliCashOrderText(String aliCashOrderText) {
        this.aliCashOrderText = aliCashOrderText;
    }

    public void setCallTimeout(long callTimeout) {
        this.callTimeout = callTimeout;
    }

    /**
     * Takes the raw value, not the getter's scaled one: passing 200 makes getFirstRechargeMinLimit
     * return 2.
     */
    public void setFirstRechargeMinLimit(int firstRechargeMinLimit) {
        this.firstRechargeMinLimit = firstRechargeMinLimit;
    }

    public void setHeartBeat(long heartBeat) {
        this.heartBeat = heartBeat;
    }

    public void setJustAskProfessionWithoutDataTips(String justAskProfessionWithoutDataTips) {
        this.justAskProfessionWithoutDataTips = justAskProfessionWithoutDataTips;
    }

    public void setJustAskUserWithoutDataTips(String justAskUserWithoutDataTips) {
        this.justAskUserWithoutDataTips = justAskUserWithoutDataTips;
    }

    public void setLawyerCallBackUserLawyerText(String lawyerCallBackUserLawyerText) {
        this.lawyerCallBackUserLawyerText = lawyerCallBackUserLawyerText;
    }

    public void setLawyerCallBackUserUserText(String lawyerCallBackUserUserText) {
        this.lawyerCallBackUserUserText = lawyerCallBackUserUserText;
    }

    public void setReadyToCallText(String readyToCallText) {
        this.readyToCallText = readyToCallText;
    }

    public void setSigName(String sigName) {
        this.sigName = sigName;
    }

    public void setUserCallLawyerWaiting(String userCallLawyerWaiting) {
        this.userCallLawyerWaiting = userCallLawyerWaiting;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public void setXcxJumpType(int xcxJumpType) {
        this.xcxJumpType = xcxJumpType;
    }

    public void setZhanglvProfessionId(int zhanglvProfessionId) {
        this.zhanglvProfessionId = zhanglvProfessionId;
    }

    public void setZhanglvTagId(int zhanglvTagId) {
        this.zhanglvTagId = zhanglvTagId;
    }
}
