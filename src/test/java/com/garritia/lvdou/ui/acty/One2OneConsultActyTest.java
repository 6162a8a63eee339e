/*
 * Robolectric tests of the one-to-one consultation bills list. bills opens a fresh screen and
 * waits until its first row shows a name. The session user at that moment, set by
 * CallTests.signIn, decides whether the list shows the bills a user sent or the ones a lawyer
 * accepted. The second test rates one sent bill through its comment dialog and checks the stored
 * star count and comment.
 */
package com.garritia.lvdou.ui.acty;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.lvdou.R;
import com.garritia.lvdou.view.RatingBar;
import com.garritia.lvdou.view.dialog.BillCommentDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class One2OneConsultActyTest {

    @Rule
    public TestServer server = new TestServer();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Builds a new activity on each call, so signing in as someone else between calls gives a list
     * for that user.
     */
    private RecyclerView bills() {
        final One2OneConsultActy consult = Robolectric.buildActivity(One2OneConsultActy.class).setup().get();
        final RecyclerView list = consult.findViewById(R.id.recycler_view);
        // Waiting for a non-empty name, not just a row, means the row has been bound with data.
        Screens.runUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_name).length() > 0);
        return list;
    }

    @Test
    public void theUserSeesTheSentBillsAndTheLawyerTheAcceptedOnes() throws IOException {
        CallTests.signIn(server, 1);
        View sent = bills().getChildAt(0);
        assertEquals("李律师", text(sent, R.id.tv_name));
        assertEquals("03:05", text(sent, R.id.tv_duration));
        assertEquals("15元", text(sent, R.id.tv_amount));
        assertEquals("5", text(sent, R.id.tv_star));

        CallTests.signIn(server, 2);
        RecyclerView accepted = bills();
        assertEquals("陈小雨", text(accepted.getChildAt(0), R.id.tv_name));
        assertEquals("01:30", text(accepted.getChildAt(0), R.id.tv_duration));
        assertEquals("5元", text(accepted.getChildAt(0), R.id.tv_amount));
        assertEquals("张晓明", text(accepted.getChildAt(1), R.id.tv_name));
        // The lawyer gets no action on an accepted bill.
        assertEquals(View.GONE, accepted.getChildAt(0).findViewById(R.id.tv_action).getVisibility());
    }

    @Test
    public void theUserRatesASentBill() throws IOException {
        CallTests.signIn(server, 5);
        RecyclerView sent = bills();
        // User 5's two bills may come in either order, so the one lasting 01:30 is chosen; it is
        // bill 2 below.
        View row = text(sent.getChildAt(0), R.id.tv_duration).equals("01:30") ? sent.getChildAt(0) : sent.getChildAt(1);
        row.findViewById(R.id.tv_action).performClick();
        Screens.runUntil(() -> ShadowDialog.getLatestDialog() instanceof BillCommentDialog);
        final Dialog dialog = ShadowDialog.getLatestDialog();

        RatingBar stars = dialog.findViewById(R.id.rating_bar);
        long now = SystemClock.uptimeMillis();
        // A press and release at 70% of the bar's width sets the 4 stars asserted below.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText("解答很有耐心");
        dialog.findViewById(R.id.submit_button).performClick();
        // The dialog closing marks the submission as done.
        Screens.runUntil(() -> !dialog.isShowing());

        JsonObject record = server.storage().find("bills", "billId", 2);
        assertEquals(4, record.get("star").getAsInt());
        assertEquals("解答很有耐心", record.get("comment").getAsString());
    }
}
