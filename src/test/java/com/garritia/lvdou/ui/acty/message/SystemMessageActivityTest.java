package com.garritia.lvdou.ui.acty.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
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
public class SystemMessageActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theSystemNoticesAreListedOldestFirst() throws Exception {
        MessageTestSupport.login(1);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        TestServer.idleUntil(() -> activity.messages.size() == 2);

        RecyclerView list = activity.findViewById(R.id.rlv_notification_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View last = list.getLayoutManager().findViewByPosition(1);
        assertEquals("系统消息", ((TextView) last.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的问题“公司拖欠工资三个月，应该怎么维权？”有律师回答了。",
                ((TextView) last.findViewById(R.id.tv_time_message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rel_empty).getVisibility());
    }
}
