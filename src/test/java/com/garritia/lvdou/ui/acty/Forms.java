package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.view.UserEditItem;
import com.google.gson.Gson;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import standin.server.AccountArea;
import standin.server.TestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the log-in tests do on a form: type into a field, tap a view, start logged in.
 */
public class Forms {

    public static void type(Activity activity, int itemId, String text) {
        ((UserEditItem) activity.findViewById(itemId)).getEditTextView().setText(text);
    }

    /** A tap a person makes: never within a second of the last one (ClickThrottle drops those). */
    public static void tap(Activity activity, int viewId) {
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastContextTapTime", 0L);
        activity.findViewById(viewId).performClick();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The session holds the server's account uid, as a log-in with this password leaves it. */
    public static User logIn(TestServer server, long uid, String password) throws IOException {
        User user = new Gson().fromJson(AccountArea.own(server.storage().find("users", "uId", uid)), User.class);
        user.setPassword(password);
        SessionManager.getInstance().setUser(null);
        SessionManager.getInstance().setUser(user);
        return user;
    }
}
