package com.garritia.lvdou.ui.view;

/**
 * 资料行（UserSettingItem）被点击；也可以接收设置行的点击
 */
public interface UserInfoItemClickListener extends SettingListener {
}
