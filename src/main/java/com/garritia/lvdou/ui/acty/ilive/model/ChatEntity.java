/*
 * Carries one chat message: its text, the group sender's nickname and a numeric type.
 */
package com.garritia.lvdou.ui.acty.ilive.model;

public class ChatEntity {


	/**
	 * 消息内容
	 */
	private String context;

	/**
	 * 群发送人的昵称
	 */
	private String grpSendName;

	/**
	 * 消息类型
	 */
	private int type;

	public String getContext() { return context; }

	/**
	 * Exposes grpSendName under the name senderName, so the accessor names do not match the field.
	 */
	public String getSenderName() {
		return grpSendName;
	}

	public int getType() {
		return type;
	}

	public void setContext(String context) { this.context = context; }

	public void setSenderName(String grpSendName) {
		this.grpSendName = grpSendName;
	}

	public void setType(int type) {
		this.type = type;
	}

}
