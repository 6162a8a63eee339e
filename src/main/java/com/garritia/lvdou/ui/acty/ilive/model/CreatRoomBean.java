/*
 * Holds a group id and a room number, both ints that stay zero until set.
 */
package com.garritia.lvdou.ui.acty.ilive.model;

public class CreatRoomBean {

	/**
	 * 返回群id
	 */

	private int groupid;

	private int roomnum;

	public int getGroupid() { return groupid; }

	public int getRoomnum() {
		return roomnum;
	}


	public void setGroupid(int groupid) { this.groupid = groupid; }

	public void setRoomnum(int roomnum) {
		this.roomnum = roomnum;
	}

}
