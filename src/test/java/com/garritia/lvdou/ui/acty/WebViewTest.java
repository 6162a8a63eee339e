/*
 * Drives two web-page activities with a logged-in seed user. The quick-recharge test starts the
 * WebView activity with url, title, form and amount extras, and checks that the amount is appended
 * to the loaded URL as a query parameter. It then calls the page's recharge method, follows the
 * wallet activity this starts, and returns RESULT_OK to it, expecting the page to finish with its
 * own result. The certify test reads the login string that the CheckWebView page exposes.
 */
package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.ui.acty.webview.CheckWebView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theQuickRechargePageRechargesInTheWalletAndReportsBack() throws Exception {
        MineTestSupport.login("13900000012");
        Intent intent = new Intent().putExtra("url", ApiUrls.getBaseUrl() + "/userCenter/qrecharge.html")
                .putExtra("title", "充值").putExtra("form", 1).putExtra("amount", 3000);
        WebView page = Robolectric.buildActivity(WebView.class, intent).setup().get();
        // The amount extra 3000 becomes ?amount=3000 on the requested URL, and the shadow WebView
        // records the last URL passed to it.
        assertEquals(ApiUrls.getBaseUrl() + "/userCenter/qrecharge.html?amount=3000",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_dialog_webview)).getLastLoadedUrl());
        assertEquals("充值", ((TextView) page.findViewById(R.id.dialog_title_tv)).getText().toString());

        // Called directly, as the page's script would call it; the amount is passed as a string.
        page.rechargeButtonClick("3000");
        Intent wallet = shadowOf(page).getNextStartedActivity();
        assertEquals(MyAccountActy.class.getName(), wallet.getComponent().getClassName());
        assertEquals(3000, wallet.getIntExtra("amount", 0));

        // Delivers RESULT_OK as if the wallet had returned. The page then finishes with result
        // code 2 and isNormal set to "0".
        shadowOf(page).receiveResult(wallet, Activity.RESULT_OK, null);
        ShadowActivity shadow = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(2, shadow.getResultCode());
        assertEquals("0", shadow.getResultIntent().getStringExtra("isNormal"));
    }

    @Test
    public void theCertifyPageGetsTheLoginInfoWithoutThePassword() throws Exception {
        JsonObject row = MineTestSupport.login("13900000012");
        Intent intent = new Intent().putExtra("string_data", ApiUrls.getVerifyPageUrl());
        CheckWebView page = Robolectric.buildActivity(CheckWebView.class, intent).setup().get();

        // The expected string is uId, phone, an empty third field, phone again, and 0. The empty
        // third field is why the login info is said to leave out the password.
        assertEquals(row.get("uId").getAsLong() + ",13900000012,,13900000012,0", page.getlogininfo());
    }
}
