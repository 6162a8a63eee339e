/*
 * Follows the country-code round trip from the find-password form. Tapping the code field starts
 * the picker, which the test builds from that same intent and filters with a pinyin query. The
 * first match is tapped, and the picker's result is handed back to the form to check the label it
 * shows.
 */
package com.garritia.lvdou.utils.countrysort;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.ui.acty.FindPwdActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.garritia.lvdou.ui.acty.Forms.tap;
import static com.garritia.lvdou.ui.acty.Forms.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {

    @Test
    public void pickACountryCode() {
        // No TestServer rule runs here, so the shared session is cleared by hand before the form
        // opens.
        SessionManager.getInstance().setUser(null);
        FindPwdActy form = Robolectric.setupActivity(FindPwdActy.class);
        tap(form, R.id.tv_country_code);
        Intent started = shadowOf(form).getNextStartedActivity();
        assertEquals(CountryActivity.class.getName(), started.getComponent().getClassName());

        CountryActivity picker = Robolectric.buildActivity(CountryActivity.class, started).setup().get();
        // searched by pinyin, then the row tapped in the filtered list
        ((EditText) picker.findViewById(R.id.search_view)).setText("riben");
        ListView list = picker.findViewById(R.id.listview);
        // Item 0 is read right after setText, so the test relies on the filter being applied at
        // once.
        assertEquals("日本", ((CountryItem) list.getAdapter().getItem(0)).countryName);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertTrue(picker.isFinishing());
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals("+81", answer.getStringExtra("countryNumber"));
        // receiveResult passes the picker's result intent to the form as the answer to the intent
        // it started; that is the path by which the form's label changes.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, answer);
        assertEquals("+81", text(form, R.id.tv_country_code));
    }
}
