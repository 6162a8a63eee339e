package com.garritia.lvdou.ui.acty.ilive.model;

/**
 * 房间列表中的一项
 */
public class RoomInfoJson {
}
