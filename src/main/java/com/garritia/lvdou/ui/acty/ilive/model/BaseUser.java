/*
 * Holds a user's basic profile: avatar, guest info map, nickname, send id, type, real-name
 * verification status and user id. The getters and setters read and write the fields directly,
 * with no checks or copies.
 */
package com.garritia.lvdou.ui.acty.ilive.model;

import java.util.Map;

/**
 * USerInfo用户基础信息实体
 *
 */

public class BaseUser {



	/**
	 * 头像
	 */

	private String avatar;

	/**
	 * 资客信息
	 */

	private Map<String,Object> guestInfo;

	private int isOn;

	/**
	 * 用户群聊昵称
	 */
	private String nickName;

	/**
	 * 发送ID
	 */
	private String sendId;

	/**
	 * 用户类型
	 */
	private int type;

	/**
	 * 实名认证状态
	 */
	private String verifiedStatus;

	/**
	 * 用户ID
	 */
	private String uId;

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Returns the stored map instance itself, so changes made by callers also change this object;
	 * values are untyped Objects that callers must cast.
	 */
	public Map<String,Object> getGuestInfo() {
		return guestInfo;
	}

	public int getIsOn() {
		return isOn;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSendId() {
		return sendId;
	}

	public int getType() {
		return type;
	}

	public String getVerifiedStatus() {
		return verifiedStatus;
	}

	public String getuId() {
		return uId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Stores the given map reference without copying it, and null is accepted.
	 */
	public void setGuestInfo(Map<String,Object> guestInfo) {
		this.guestInfo = guestInfo;
	}

	public void setIsOn(int isOn) {
		this.isOn = isOn;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVerifiedStatus(String verifiedStatus) {
		this.verifiedStatus = verifiedStatus;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}
}
