/*
 * Robolectric tests of the mine screen's labels, read as strings through text. One test seeds a
 * fresh account with stored counters via MineTestSupport.login and checks each label. The other
 * first unfollows a user on that user's profile page. It then checks the follow count the mine
 * screen loads and the extra it passes on when that item is tapped.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.view.UserSettingItem_Setting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static com.garritia.lvdou.ui.acty.UserInfoActyTest.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private static String text(MineActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheUsersBalanceCouponsAndCounts() throws Exception {
        // The balance is stored in cents: 12350 shows as "¥123.5" with the trailing zero dropped,
        // while the other counters show as stored.
        MineTestSupport.login("13900000001", "balance", 12350, "coupon", 3, "myIssueNum", 4, "userLawyers", 2, "billVideoNum", 5);
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestServer.idleUntil(() -> text(activity, R.id.tv_balance).equals("¥123.5"));

        assertEquals("¥123.5", text(activity, R.id.tv_balance));
        assertEquals("3", text(activity, R.id.tv_vouchers));
        assertEquals("4", text(activity, R.id.tv_consultnum));
        assertEquals("2", text(activity, R.id.tv_replynum));
        // The default name ends with the phone number's last four digits.
        assertEquals("用户0001", text(activity, R.id.tv_name));
    }

    @Test
    public void theFollowCountIsTheStoredFollowsAfterAnUnfollow() throws Exception {
        // the user follows 王芳 and 李明 and stops following 王芳 on her page
        Forms.logIn(server, 1, "123456");
        UserInfoActy page = UserInfoActyTest.open(3, "王芳");
        final TextView label = page.findViewById(R.id.follow_text);
        page.findViewById(R.id.follow_button).performClick();
        // The follow label returning to its unfollowed text marks the server's answer.
        until(() -> label.getText().toString().equals("关注"));

        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        UserSettingItem_Setting follows = activity.findViewById(R.id.user_info_item_relationlist);
        // Of the two follows only one remains, so the count read from the server is "1".
        TestServer.idleUntil(() -> follows.getEditTextView().getText().toString().equals("1"));
        assertEquals("1", follows.getEditTextView().getText().toString());

        follows.findViewById(R.id.click_layout).performClick();
        Intent relations = shadowOf(activity).getNextStartedActivity();
        // The whole comma-joined string is compared, so its order and every part must match.
        assertEquals("focus,1,1,0", relations.getStringExtra("string_data"));
    }
}
