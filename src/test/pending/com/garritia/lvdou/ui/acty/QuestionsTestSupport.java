package com.garritia.lvdou.ui.acty;

import android.view.View;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.google.gson.JsonObject;

import standin.server.TestServer;

import static org.junit.Assert.assertTrue;

/** What the question screens' tests share: logging in a seed user and waiting for a text. */
public class QuestionsTestSupport {

    /** Logs in one of the seed users as the app keeps a user (its password sent with every request). */
    public static User login(TestServer server, long uid) throws Exception {
        JsonObject row = server.storage().find("users", "uId", uid);
        User user = new User();
        user.setuId(uid);
        user.setPhoneNumber(row.get("phoneNumber").getAsString());
        user.setPassword(row.get("password").getAsString());
        user.setNickName(row.get("nickName").getAsString());
        user.setVerifiedStatus(row.get("verifiedStatus").getAsInt());
        SessionManager.getInstance().setUser(user);
        return user;
    }

    /** Lays the view out at a phone's width and a long height, so that a list shows all its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** Waits (the main looper running) until the view shows the text. */
    public static void waitForText(final View view, final String text) {
        assertTrue("not shown: " + text, Screens.runUntil(() -> {
            layout(view);
            return Screens.texts(view).contains(text);
        }));
    }

    public static boolean shows(View view, String text) {
        layout(view);
        return Screens.texts(view).contains(text);
    }
}
