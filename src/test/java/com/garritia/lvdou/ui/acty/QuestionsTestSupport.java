package com.garritia.lvdou.ui.acty;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.AccountArea;
import standin.server.TestServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the question screens' tests share: logging in a seed user, running the main looper with its
 * clock (lists show a page a second after it arrives) and reading the texts a list shows.
 */
public class QuestionsTestSupport {

    /**
     * Logs in one of the seed users as the app keeps a user (its password sent with every request,
     * its balance read by the pay checks).
     */
    public static User login(TestServer server, long uid) throws Exception {
        JsonObject row = server.storage().find("users", "uId", uid);
        User user = new Gson().fromJson(AccountArea.own(row), User.class);
        user.setPassword(row.get("password").getAsString());
        SessionManager.getInstance().setUser(user);
        return user;
    }

    /** Lays the view out at a phone's width and a long height, so that a list shows all its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /**
     * Taps a button the app guards against double taps (one accepted tap a second, wall clock, for
     * the whole process): a second before, and a second after so the next tap anywhere is taken.
     */
    public static void tap(View button) throws InterruptedException {
        Thread.sleep(1100);
        button.performClick();
        Thread.sleep(1100);
    }

    /** Runs the main looper, its clock moving on, until the condition holds (at most 30 s). */
    public static boolean runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
        return true;
    }

    /** Waits until the view shows the text. */
    public static void waitForText(final View view, final String text) {
        assertTrue("not shown: " + text, runUntil(() -> shows(view, text)));
    }

    public static boolean shows(View view, String text) {
        layout(view);
        return texts(view).contains(text);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
