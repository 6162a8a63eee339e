/*
 * Holds a list of RoomInfoJson entries, which is null until setList is called.
 */
package com.garritia.lvdou.ui.acty.ilive.model;

import java.util.List;

public class BaseRoomInfoJson {

	private List<RoomInfoJson> list;



	public List<RoomInfoJson> getList() {
		return list;
	}

	public void setList(List<RoomInfoJson> list) {
		this.list = list;
	}
}
