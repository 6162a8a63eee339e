package com.garritia.lvdou.ui.acty;

import android.widget.TextView;

import com.garritia.lvdou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private static String text(MineActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheUsersBalanceCouponsAndCounts() throws Exception {
        MineTestSupport.login("13900000001", "balance", 12350, "coupon", 3, "myIssueNum", 4, "userLawyers", 2, "billVideoNum", 5);
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        TestServer.idleUntil(() -> text(activity, R.id.tv_balance).equals("¥123.5"));

        assertEquals("¥123.5", text(activity, R.id.tv_balance));
        assertEquals("3", text(activity, R.id.tv_vouchers));
        assertEquals("4", text(activity, R.id.tv_consultnum));
        assertEquals("2", text(activity, R.id.tv_replynum));
        assertEquals("用户0001", text(activity, R.id.tv_name));
    }
}
