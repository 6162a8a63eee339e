/*
 * A Robolectric test of the income screen. Two gift records with giftId 2 and price 5 are stored
 * for a new account. The screen opens with a totalAccount extra, and the list's entries are read
 * back as Gift beans.
 */
package com.garritia.lvdou.ui.acty;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Gift;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theIncomeListShowsTheGiftsReceived() throws Exception {
        JsonObject row = MineTestSupport.login("13900000011");
        for (int i = 0; i < 2; i++) {
            JsonObject gift = new JsonObject();
            gift.addProperty("fromUid", 1);
            gift.addProperty("toUid", row.get("uId").getAsLong());
            gift.addProperty("giftId", 2);
            gift.addProperty("giftPrice", 5);
            gift.addProperty("created", System.currentTimeMillis());
            server.storage().table("giftRecords").add(gift);
        }
        // The total label must show the totalAccount extra, 10.
        MyIncomeActy activity = Robolectric.buildActivity(MyIncomeActy.class, new Intent().putExtra("totalAccount", 10L)).setup().get();
        ListView gifts = activity.findViewById(R.id.giftListView);
        // Waits until the list holds five entries, although only one kind of gift was received.
        TestServer.idleUntil(() -> gifts.getAdapter().getCount() == 5);

        assertEquals("10", ((TextView) activity.findViewById(R.id.totalAccountView)).getText().toString());
        Gift coffee = (Gift) gifts.getAdapter().getItem(1);
        assertEquals("咖啡", coffee.getGiftName());
        // Entry 1 totals both records: a count of 2 and a price of 2 × 5 = 10.
        assertEquals(2, coffee.getTotalNum());
        assertEquals(10, coffee.getTotalPrice());
    }
}
