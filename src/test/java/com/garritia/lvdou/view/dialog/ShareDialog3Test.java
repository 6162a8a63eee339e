/*
 * Checks the share sheet on an answer's detail screen. Seed user 5 is put into the session
 * directly and the detail screen for item 1 is opened. The more button is tapped until the sheet
 * appears, then the first share target until a toast appears. The test expects the not-installed
 * message and a closed sheet.
 */
package com.garritia.lvdou.view.dialog;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.MediaDetailActy;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.AccountArea;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialog3Test {

    @Rule
    public TestServer server = new TestServer();

    /** A seed user becomes the session user, as after logging in with phone and password. */
    private User login(long uid) throws Exception {
        // The session user is built by Gson from the row as AccountArea.own returns it, and the
        // password is then copied over from the stored row.
        JsonObject row = server.storage().find("users", "uId", uid);
        User user = new Gson().fromJson(AccountArea.own(row), User.class);
        user.setPassword(row.get("password").getAsString());
        SessionManager.getInstance().setUser(user);
        return user;
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 10 s). */
    private static void runUntil(BooleanSupplier condition) {
        // Unlike TestServer.idleUntil, this moves the looper clock on by 50 ms a round and fails
        // the test after 10 real seconds. The moving clock lets delayed messages run and the
        // one-second tap filter expire.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void sharingAnAnswerToWeChatWithoutWeChatTellsTheUser() throws Exception {
        login(5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaDetailActy.class).putExtra("string_data", "1");
        MediaDetailActy acty = Robolectric.buildActivity(MediaDetailActy.class, intent).setup().get();
        // the share sheet opens once the answer video has arrived
        runUntil(() -> {
            acty.findViewById(R.id.moreButton).performClick();
            return ShadowDialog.getLatestDialog() instanceof ShareDialog3;
        });
        ShareDialog3 dialog = (ShareDialog3) ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.grid_share);
        // The grid gets an exact width of 1080 and a height of at most 1920, and is then laid out
        // at its measured height so that child 0 is a real cell to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // and a target can be picked once its link has arrived too (taps within a second are dropped)
        runUntil(() -> {
            // Any toast ends the wait; the assertion below then checks that it is the expected
            // message.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            return ShadowToast.getTextOfLatestToast() != null;
        });

        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // The sheet is expected to close on that tap even though nothing was shared.
        assertFalse(dialog.isShowing());
    }
}
