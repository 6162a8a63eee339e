/*
 * Checks that the voucher screen lists a coupon the server holds for the logged-in user. The test
 * logs a seed user in and stores one coupon row owned by that user in the server's coupons table.
 * It then starts the activity, waits until its load-more adapter holds one item, and lays the list
 * out so the first row has views to read the amounts from.
 */
package com.garritia.lvdou.ui.acty;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.lvdou.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VouchersActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theUsersCouponsAreListed() throws Exception {
        JsonObject row = MineTestSupport.login("13900000007");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", 9);
        // The coupon's uId is copied from the logged-in row, so the coupon belongs to the session
        // user.
        coupon.addProperty("uId", row.get("uId").getAsLong());
        coupon.addProperty("money", 5000);
        coupon.addProperty("remainMoney", 1500);
        coupon.addProperty("type", 1);
        coupon.addProperty("state", 1);
        coupon.addProperty("expirationDate", 2000000000L);
        server.storage().table("coupons").add(coupon);
        VouchersActy activity = Robolectric.buildActivity(VouchersActy.class).setup().get();
        RecyclerView list = activity.recyclerView;
        TestServer.idleUntil(() -> ((BaseLoadMoreAdapter) list.getAdapter()).getDataCount() == 1);

        // Without an explicit measure and layout the list has no child views, and
        // findViewByPosition(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getLayoutManager().findViewByPosition(0);
        // The stored amounts 5000 and 1500 show as 50.0 and 15.0. The used amount, 35.0, is their
        // difference: 50.0 − 15.0.
        assertEquals("50.0", ((TextView) first.findViewById(R.id.amount)).getText().toString());
        assertEquals("15.0", ((TextView) first.findViewById(R.id.remain_amount)).getText().toString());
        assertEquals("35.0", ((TextView) first.findViewById(R.id.used_amount)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
