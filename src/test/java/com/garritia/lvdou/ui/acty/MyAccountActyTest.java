/*
 * Robolectric tests of the wallet screen. The first test seeds a gift to a new account and a
 * withdrawal by it. It checks the balance and income labels, then follows the records button into
 * the income and expenditure list. The second test picks a recharge amount where payment cannot
 * complete. It checks that an unpaid order is stored and that the balance stays as it was. Each
 * account comes from MineTestSupport.login, whose returned row supplies the uId the seeded records
 * point at.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garritia.baseframe.app.adapter.BaseLoadMoreAdapter;
import com.garritia.lvdou.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActyTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Takes any Activity so both the wallet screen and the records screen can be read.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsTheBalanceIncomeAndRecords() throws Exception {
        // 25000 cents in storage shows as "250".
        JsonObject row = MineTestSupport.login("13900000008", "balance", 25000);
        long uid = row.get("uId").getAsLong();
        JsonObject gift = new JsonObject();
        gift.addProperty("fromUid", 1);
        gift.addProperty("toUid", uid);
        gift.addProperty("giftId", 3);
        // Gift prices count as whole units: this 20 shows as "20" income and as "+20元".
        gift.addProperty("giftPrice", 20);
        gift.addProperty("created", System.currentTimeMillis());
        server.storage().table("giftRecords").add(gift);
        JsonObject cash = new JsonObject();
        cash.addProperty("uId", uid);
        cash.addProperty("amount", 10000);
        // The withdrawal amount is in cents, so 10000 shows as "-100元"; it is dated one day
        // (86,400,000 ms) before the gift.
        cash.addProperty("created", System.currentTimeMillis() - 86400000L);
        server.storage().table("cashOrders").add(cash);
        MyAccountActy activity = Robolectric.buildActivity(MyAccountActy.class).setup().get();
        TestServer.idleUntil(() -> text(activity, R.id.acty_my_account_balance).equals("250"));

        assertEquals("250", text(activity, R.id.acty_my_account_balance));
        // Only the gift counts as income, both today and in total.
        assertEquals("20", text(activity, R.id.acty_my_account_income_today));
        assertEquals("20", text(activity, R.id.acty_my_account_income_total));

        activity.findViewById(R.id.acty_my_account_records).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The records screen is built from the captured intent, since Robolectric does not start
        // it.
        IncomeAndExpenditureActy records = Robolectric.buildActivity(IncomeAndExpenditureActy.class, next).setup().get();
        RecyclerView list = records.recyclerView;
        // Two records are expected: the gift and the withdrawal.
        TestServer.idleUntil(() -> ((BaseLoadMoreAdapter) list.getAdapter()).getDataCount() == 2);
        // The list is measured and laid out at 1080 by 1920 px so findViewByPosition has bound
        // views for positions 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The gift, dated now, comes first; the withdrawal, a day older, comes second.
        View first = list.getLayoutManager().findViewByPosition(0);
        View second = list.getLayoutManager().findViewByPosition(1);
        assertEquals("收到礼物", ((TextView) first.findViewById(R.id.expenditure_title)).getText().toString());
        assertEquals("+20元", ((TextView) first.findViewById(R.id.expenditure_money)).getText().toString());
        assertEquals("提现", ((TextView) second.findViewById(R.id.expenditure_title)).getText().toString());
        assertEquals("-100元", ((TextView) second.findViewById(R.id.expenditure_money)).getText().toString());
    }

    @Test
    public void aRechargeStaysUnpaidWithoutWeChat() throws Exception {
        JsonObject row = MineTestSupport.login("13900000009", "balance", 500);
        MyAccountActy activity = Robolectric.buildActivity(MyAccountActy.class).setup().get();
        GridView amounts = activity.findViewById(R.id.acty_my_account_amounts);
        // Waits for both the six amount choices and the balance, 500 cents shown as "5".
        TestServer.idleUntil(() -> amounts.getAdapter().getCount() == 6 && text(activity, R.id.acty_my_account_balance).equals("5"));

        // Picks the amount at position 1, which is stored below as a totalFee of 3000.
        amounts.performItemClick(null, 1, 1);
        activity.findViewById(R.id.acty_my_account_recharge).performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("支付失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());
        List<JsonObject> orders = server.storage().findAll("orders", "uId", row.get("uId").getAsLong());
        assertEquals(1, orders.size());
        // One order of 3000 with payStatus 0: created but never paid.
        assertEquals(3000, orders.get(0).get("totalFee").getAsLong());
        assertEquals(0, orders.get(0).get("payStatus").getAsInt());
        // The stored balance and the label both stay at 500 cents, "5".
        assertEquals(500, row.get("balance").getAsLong());
        assertEquals("5", text(activity, R.id.acty_my_account_balance));
    }
}
