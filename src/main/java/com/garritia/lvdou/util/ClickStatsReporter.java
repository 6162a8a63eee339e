/*
 * Reports a click to Umeng analytics under an event name built from the signed-in user's gender
 * and the click index. Nothing is reported when no user is signed in or the gender is not 0, 1 or
 * 2.
 */
package com.garritia.lvdou.util;

import android.content.Context;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.umeng.analytics.MobclickAgent;

public class ClickStatsReporter {
    public static void reportClick(Context context, int index) {
        User user = SessionManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        String eventName = null;
        if (user.getGender() == 0) {
            eventName = "click_undefined" + index;
        } else if (user.getGender() == 1) {
            // For index 22, genders 0, 1 and 2 give click_undefined22, click22 and click_female22.
            eventName = "click" + index;
        } else if (user.getGender() == 2) {
            eventName = "click_female" + index;
        } else {
            return;
        }
        MobclickAgent.onEvent(context, eventName);
    }
}
