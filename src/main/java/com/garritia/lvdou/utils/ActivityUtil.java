/*
 * Maps a page number to an Intent with a string extra and starts it from the given activity;
 * unknown numbers start nothing.
 */
package com.garritia.lvdou.utils;

import android.app.Activity;
import android.content.Intent;

import com.garritia.baseframe.ui.acty.BaseActivity;
import com.garritia.lvdou.ui.WsxNotificationAct;

/**
 * 按编号打开旧版的界面，data放在BaseActivity.STRING_DATA中
 */
public class ActivityUtil {
    /** 咨询列表（通知页的咨询分类） */
    public static final int WSX_CONSULT_LIST = 1;

    public static void startActivity(Activity activity, int page, String data) {
        Intent intent;
        switch (page) {
            case WSX_CONSULT_LIST:
                intent = new Intent(activity, WsxNotificationAct.class);
                // A null data becomes the default marker "goToConsult".
                intent.putExtra(BaseActivity.STRING_DATA, data == null ? "goToConsult" : data);
                break;
            // Returns before startActivity, so no Intent is ever started for an unknown page.
            default:
                return;
        }
        activity.startActivity(intent);
    }
}
