/*
 * Rates a finished one-to-one call through the rating dialog activity. The test signs in user 5,
 * takes bill 2 from the server's bills table along with the tags stored for zero stars, and passes
 * the lawyer, bill and tag list as extras. It taps the star bar at 70% of its width, waits for the
 * tag list to change, picks the second tag, types a comment and submits. The assertions then read
 * the same bill JsonObject fetched earlier, so the server must have written star, tagIds and
 * comment into that stored object.
 */
package com.garritia.lvdou.ui.acty.dialogstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.bean.Bill;
import com.garritia.lvdou.bean.LawyertagList;
import com.garritia.lvdou.ui.acty.CallTests;
import com.garritia.lvdou.ui.acty.Screens;
import com.garritia.lvdou.view.RatingBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Storage;
import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class One2OneScrollDialogActyTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theUserRatesTheCall() throws Exception {
        CallTests.waitForNextCall();
        CallTests.signIn(server, 5);
        JsonObject record = server.storage().find("bills", "billId", 2);
        JsonObject tags = new JsonObject();
        // Storage.array wraps the zero-star rows under lawTagList, so Gson can build a
        // LawyertagList from them.
        tags.add("lawTagList", Storage.array(server.storage().findAll("commentTags", "star", 0)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), One2OneScrollDialogActy.class)
                .putExtra("lawyer", CallTests.user(server, 2))
                .putExtra("bill", new Gson().fromJson(record, Bill.class))
                .putExtra("lawyertagList", new Gson().fromJson(tags, LawyertagList.class));
        final One2OneScrollDialogActy rating = Robolectric.buildActivity(One2OneScrollDialogActy.class, intent).setup().get();
        // The duration and the price both come from bill 2's seed row.
        assertEquals("01:30", ((TextView) rating.findViewById(R.id.duration_view)).getText().toString());
        assertEquals("5元", ((TextView) rating.findViewById(R.id.price_view)).getText().toString());

        // four stars: the tags of four stars come
        RatingBar stars = rating.findViewById(R.id.star_view);
        long now = SystemClock.uptimeMillis();
        // The down and up events share one timestamp and one point, so the bar sees a tap rather
        // than a drag. The point is at x = 0.7 × width and y = 1.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
        final RecyclerView tagList = rating.findViewById(R.id.lv_list);
        // The tag list changes after the star change, so the test waits until it shows three rows
        // with the expected first tag instead of asserting at once.
        Screens.runUntil(() -> tagList.getChildCount() == 3 && ((TextView) tagList.getChildAt(0).findViewById(R.id.tag_text)).getText().toString().equals("专业"));
        tagList.getChildAt(1).performClick();
        ((EditText) rating.findViewById(R.id.input_view)).setText("解答很有耐心");

        rating.findViewById(R.id.text_submit).performClick();
        Screens.runUntil(rating::isFinishing);
        assertTrue(rating.isFinishing());
        assertEquals(4, record.get("star").getAsInt());
        // Clicking row 1 picks the second tag of the four-star set, so tagIds holds only that
        // tag's id.
        assertEquals(server.storage().findAll("commentTags", "star", 4).get(1).get("tagId").getAsString(), record.get("tagIds").getAsString());
        assertEquals("解答很有耐心", record.get("comment").getAsString());
    }
}
