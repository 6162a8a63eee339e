/*
 * Opens a lawyer's page the way the home list's lawyer card does and checks what the page shows
 * and changes: header texts, the coming-notice view, the follow label with its stored follow row,
 * and a favourite that then appears on MyLawyerActy. until and settle are package-visible helpers
 * that other tests also use. until runs the main looper in 50 ms steps for up to ten seconds, and
 * settle builds on it to wait until OkHttp has been idle for a while.
 */
package com.garritia.lvdou.ui.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.okhttp.OkHttpClientManager;
import com.garritia.lvdou.R;
import com.squareup.okhttp.Dispatcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.LawyerArea;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActyTest {

    @Rule
    public TestServer server = new TestServer();

    /** Runs the main looper, its clock moving on (the lists show answers after a delay), until the condition holds. */
    static void until(BooleanSupplier condition) {
        // When the ten seconds run out, until returns without failing, so callers assert the
        // condition themselves afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 50 ms, which releases delayed posts; yield gives
            // background threads a turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.yield();
        }
    }

    /** Lets the requests under way finish and their answers arrive. */
    static void settle() {
        // Running plus queued calls on the shared dispatcher count as activity. Any activity
        // resets quietSince, and the wait ends after 300 ms with none. For example, if the last
        // call ends at t=1000, the first check after t=1300 returns true, always within until's
        // ten-second limit.
        final Dispatcher dispatcher = OkHttpClientManager.getInstance().getOkHttpClient().getDispatcher();
        // An array holds the time so the lambda can update it.
        final long[] quietSince = {System.currentTimeMillis()};
        until(() -> {
            if (dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount() > 0) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 300;
        });
    }

    /** The lawyer's page as the home list's lawyer card opens it, once its header is shown. */
    static UserInfoActy open(long lawyerId, String realName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActy.class)
                .putExtra("type", 1).putExtra("lawyerId", (int) lawyerId)
                .putExtra("nickname", realName).putExtra("isSelf", false);
        final UserInfoActy acty = Robolectric.buildActivity(UserInfoActy.class, intent).setup().get();
        // The wait lasts until the header's lawyer_name view exists before the page is returned.
        until(() -> acty.findViewById(R.id.lawyer_name) != null);
        return acty;
    }

    @Test
    public void aLawyersPageShowsTheLawyerAndTheMedia() throws Exception {
        Forms.logIn(server, 1, "123456");
        UserInfoActy acty = open(2, "李明");

        assertEquals("李明", ((TextView) acty.findViewById(R.id.lawyer_name)).getText().toString());
        assertEquals("明理律师事务所", ((TextView) acty.findViewById(R.id.company_text)).getText().toString());
        // Seed user 1 already follows lawyer 2, so the label reads 已关注 from the start.
        assertEquals("已关注", ((TextView) acty.findViewById(R.id.follow_text)).getText().toString());
        assertEquals(View.VISIBLE, acty.findViewById(R.id.bottom_layout).getVisibility());

        // Scrolling to position 1 makes the list create the media row, so mediaTitle can be found.
        acty.recyclerView.scrollToPosition(1);
        until(() -> acty.findViewById(R.id.mediaTitle) != null);
        assertEquals("劳动合同解除要注意什么", ((TextView) acty.findViewById(R.id.mediaTitle)).getText().toString());
    }

    @Test
    public void aLawyersComingNoticesAreShownOnHisPage() throws Exception {
        Forms.logIn(server, 1, "123456");
        UserInfoActy acty = open(2, "李明");
        assertEquals(View.VISIBLE, acty.findViewById(R.id.prevue_view).getVisibility());
    }

    @Test
    public void aLawyerIsFollowedAndUnfollowed() throws Exception {
        Forms.logIn(server, 1, "123456");
        UserInfoActy acty = open(4, "赵强");
        final TextView label = acty.findViewById(R.id.follow_text);
        assertEquals("关注", label.getText().toString());

        acty.findViewById(R.id.follow_button).performClick();
        until(() -> label.getText().toString().equals("已关注"));
        assertEquals("已关注", label.getText().toString());
        // LawyerArea.follow returns the stored follow row, or null when there is none, so both the
        // label and the server state are checked after each tap.
        assertNotNull(LawyerArea.follow(server.storage(), 1, 4));

        acty.findViewById(R.id.follow_button).performClick();
        until(() -> label.getText().toString().equals("关注"));
        assertEquals("关注", label.getText().toString());
        assertNull(LawyerArea.follow(server.storage(), 1, 4));
    }

    @Test
    public void aFavouriteLawyerIsListedInMyLawyers() throws Exception {
        Forms.logIn(server, 1, "123456");
        UserInfoActy acty = open(3, "王芳");

        acty.findViewById(R.id.iv_right_topbar).performClick();
        // The top bar's right icon sets the favourite, and the wait lasts until the server holds
        // it.
        until(() -> favorite(3));
        assertTrue(favorite(3));

        final MyLawyerActy mine = Robolectric.buildActivity(MyLawyerActy.class).setup().get();
        until(() -> mine.findViewById(R.id.name) != null);
        // MyLawyerActy lists the lawyer as 王律师, not by the 王芳 passed as the page's nickname extra.
        assertEquals("王律师", ((TextView) mine.findViewById(R.id.name)).getText().toString());
    }

    /**
     * Wraps the IOException as an AssertionError so until's lambda can call it.
     */
    private boolean favorite(long lawyerId) {
        try {
            return LawyerArea.favorite(server.storage(), 1, lawyerId) != null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
