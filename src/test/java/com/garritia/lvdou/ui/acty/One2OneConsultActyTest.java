package com.garritia.lvdou.ui.acty;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garritia.lvdou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import standin.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class One2OneConsultActyTest {

    @Rule
    public TestServer server = new TestServer();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private RecyclerView bills() {
        final One2OneConsultActy consult = Robolectric.buildActivity(One2OneConsultActy.class).setup().get();
        final RecyclerView list = consult.findViewById(R.id.recycler_view);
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
        assertEquals(View.GONE, accepted.getChildAt(0).findViewById(R.id.tv_action).getVisibility());
    }
}
