/*
 * Sends a click event to Umeng analytics, picking the event-name prefix from the current user's
 * gender value. For example, gender 2 and code 5 gives "click_female5".
 */
package com.garritia.lvdou.utils;

import android.content.Context;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.AccountManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：统计点击次数
 */
public class UmengUtils {

    public static void umengTongji(Context context, int eventCode) {
        User currentUser = AccountManager.getInstance().getCurrentUser();
        // Nothing is sent when there is no current user or the gender is outside 0 to 2.
        if(currentUser != null){
            if (currentUser.getGender() == 0) {
                MobclickAgent.onEvent(context, "click_undefined" + eventCode);
            } else if (currentUser.getGender() == 1) {
                MobclickAgent.onEvent(context, "click" + eventCode);
            } else if (currentUser.getGender() == 2) {
                MobclickAgent.onEvent(context, "click_female" + eventCode);
            }
        }
    }
}
