package com.garritia.lvdou.ui.acty;

import static com.garritia.lvdou.ui.acty.UserInfoActyTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garritia.baseframe.fragment.BaseListFragment;
import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.fragment.FansFragment;
import com.garritia.lvdou.ui.fragment.FollowingFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class RelationShipActyTest {

    @Rule
    public TestServer server = new TestServer();

    /** The names the list rows show on the pager's page of this kind. */
    private static List<String> names(RelationShipActy acty, Class<? extends Fragment> page) {
        List<String> names = new ArrayList<>();
        // Every fragment of the page class counts, so two fragments of one class would merge their
        // names into one list.
        for (Fragment fragment : acty.getSupportFragmentManager().getFragments()) {
            // getView is null before a fragment has created its view, and collect returns nothing
            // for it.
            if (page.isInstance(fragment)) collect(fragment.getView(), names);
        }
        return names;
    }

    private static void collect(View view, List<String> names) {
        if (view == null) return;
        // Only views with the nick-name id count, so other texts in a row are skipped.
        if (view.getId() == R.id.user_nick_name) names.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    private static RelationShipActy open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationShipActy.class).putExtra("string_data", data);
        return Robolectric.buildActivity(RelationShipActy.class, intent).setup().get();
    }

    @Test
    public void theFollowedLawyersAndTheFansAreListed() throws Exception {
        // Each logIn replaces the session user, and the screen opened after it reads that user.
        Forms.logIn(server, 1, "123456");
        final RelationShipActy user = open("focus,1,2,0");
        // Waiting for exactly two names keeps the order assertion from running on a half-filled
        // page.
        until(() -> names(user, FollowingFragment.class).size() == 2);
        assertEquals(Arrays.asList("王律师", "李律师"), names(user, FollowingFragment.class));

        Forms.logIn(server, 2, "123456");
        final RelationShipActy lawyer = open("fans,2,1,2");
        until(() -> names(lawyer, FansFragment.class).size() == 2);
        assertEquals(Arrays.asList("陈小雨", "张晓明"), names(lawyer, FansFragment.class));
        // The focus tab's counter is read from the tv_content inside that tab's view.
        assertEquals("1", ((TextView) lawyer.findViewById(R.id.i_tab_focus).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theLawyersCountsFromTheMineScreenAreItsStoredFollows() throws Exception {
        // 李明 is followed by 张晓明 and 陈小雨 (a lawyer's first tab counts the lawyer's users instead)
        Forms.logIn(server, 2, "123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The mine screen updates the session user from the server; the click waits until the fan
        // count is above zero, so the relationship screen receives the stored count.
        TestServer.idleUntil(() -> SessionManager.getInstance().getUser().getFansNum() > 0);
        mine.findViewById(R.id.relationship_layout).performClick();
        // Built from the intent the mine screen started, so its extras are the ones that screen
        // passes.
        RelationShipActy lawyer = Robolectric.buildActivity(RelationShipActy.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        // The count of 2 matches the two stored followers named in the comment above.
        assertEquals("2", ((TextView) lawyer.findViewById(R.id.i_tab_fans).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void thePagesRefreshAfterTheUserIsSignedOut() throws Exception {
        Forms.logIn(server, 1, "123456");
        final RelationShipActy user = open("focus,1,2,0");
        until(() -> names(user, FollowingFragment.class).size() == 2);
        Forms.logIn(server, 2, "123456");
        final RelationShipActy lawyer = open("fans,2,1,2");
        until(() -> names(lawyer, FansFragment.class).size() == 2);

        // Signing out leaves both screens open with no session user.
        SessionManager.getInstance().setUser(null);
        for (RelationShipActy acty : Arrays.asList(user, lawyer)) {
            for (Fragment page : acty.getSupportFragmentManager().getFragments()) {
                // onRefresh is called on every list page of both screens while no user is set; the
                // test has no assertion and passes if this and the settle that follows throw
                // nothing.
                if (page instanceof BaseListFragment) ((BaseListFragment<?>) page).onRefresh();
            }
        }
        UserInfoActyTest.settle();
    }
}
