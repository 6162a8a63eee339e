/*
 * Callback receiving the view id of a clicked setting row.
 */
package com.garritia.lvdou.ui.view;

/**
 * 设置行（UserSettingItem_Setting）被点击，id为该行的view id
 */
public interface SettingListener {
    void onUserSettingItemClick(int id);
}
