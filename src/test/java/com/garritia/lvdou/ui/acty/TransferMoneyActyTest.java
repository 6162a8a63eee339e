/*
 * Checks that a withdrawal larger than the balance never reaches the server. A user logged in with
 * a balance of 15000 sees it shown as 150元; typing 200 and leaving the field clears the field with
 * a toast. The submit then fails on the now-empty amount, leaving no cash order for the user and
 * the balance unchanged.
 */
package com.garritia.lvdou.ui.acty;

import android.widget.EditText;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransferMoneyActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aWithdrawalAboveTheBalanceIsRefused() throws Exception {
        JsonObject row = MineTestSupport.login("13900000010", "balance", 15000);
        TransferMoneyActy activity = Robolectric.buildActivity(TransferMoneyActy.class).setup().get();
        TextView balance = activity.findViewById(R.id.acty_transfer_money_balanceTxt);
        // The stored balance is in hundredths: 15000 / 100 gives the shown 150元.
        TestServer.idleUntil(() -> balance.getText().toString().equals("150元"));

        EditText amount = activity.findViewById(R.id.acty_transfer_money_amount);
        amount.setText("200");
        // The amount is checked when focus leaves the field, and setText does not call the focus
        // listener, so the listener is called directly.
        amount.getOnFocusChangeListener().onFocusChange(amount, false);
        assertEquals("提现金额不能超过账户余额", ShadowToast.getTextOfLatestToast());
        assertEquals("", amount.getText().toString());

        ((EditText) activity.findViewById(R.id.acty_transfer_money_account)).setText("13900000010");
        ((EditText) activity.findViewById(R.id.acty_transfer_money_account_name)).setText("张三");
        activity.findViewById(R.id.acty_transfer_money_submit).performClick();
        // Because the amount was cleared, the submit is refused as a zero amount before any
        // request creates a cash order.
        assertEquals("提现金额必须大于0", ShadowToast.getTextOfLatestToast());
        assertTrue(server.storage().findAll("cashOrders", "uId", row.get("uId").getAsLong()).isEmpty());
        assertEquals(15000, row.get("balance").getAsLong());
    }
}
