/*
 * Starts BackService for logged-in user 1, with the call screen reported as the top activity, and
 * checks that a message user 2 sends in group 1 reaches the app as an EventBus event of type 60.
 * The test waits for the socket server to list user 1 online before sending, then polls the
 * collected events. After each test the service is destroyed and the static webSocket is cleared.
 */
package com.garritia.lvdou.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.garritia.baseframe.event.EventMessage;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.lvdou.bean.websocket.UserMessage;
import com.garritia.lvdou.ui.acty.message.MessageTestSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import standin.server.SocketServer;
import standin.server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackServiceTest {

    @Rule
    public TestServer server = new TestServer();

    private ServiceController<BackService> service;

    /** Takes the events the service posts. */
    public static class Events {
        /**
         * CopyOnWriteArrayList lets the test thread iterate while the posting thread may still add
         * events, without a ConcurrentModificationException.
         */
        final List<EventMessage> received = new CopyOnWriteArrayList<>();

        /**
         * Public and named onEvent, which is how the greenrobot EventBus used here finds
         * subscriber methods when the object is registered.
         */
        public void onEvent(EventMessage event) {
            received.add(event);
        }
    }

    /** The call screen's event: a user message came on the socket. */
    private static EventMessage userMessage(Events events) {
        // Returns the first event of type 60, or null while none has come; idleUntil polls this.
        for (EventMessage event : events.received) {
            if (event.getType() == 60) return event;
        }
        return null;
    }

    @After
    public void stop() {
        if (service != null) {
            // Null when the test failed before the service was built.
            service.destroy();
        }
        // the socket is static: later tests start without one
        BackService.webSocket = null;
    }

    @Test
    public void aMessageTheOtherSideSendsArrivesThroughTheWebsocket() throws Exception {
        MessageTestSupport.login(1);
        // the call screen is on top: user messages on the socket are for it
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // The top task's activity is set to the call screen's class name; the shadow's setTasks
        // makes ActivityManager report that task as running.
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), "com.garritia.lvdou.ui.acty.CallActy");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
        Events events = new Events();
        EventBus.getDefault().register(events);

        // create then startCommand with flags 0 and start id 1, as the system would start the
        // service.
        service = Robolectric.buildService(BackService.class).create().startCommand(0, 1);
        SocketServer socket = TestServer.get().getSocket();
        // Waits until the socket server lists user 1 as online, so the message below is not sent
        // before the service has connected.
        TestServer.idleUntil(() -> socket.online().contains(1L));

        // lawyer 2 writes in their talk (group 1) from his phone
        MessageTestSupport.send(2, 1, "明天上午可以通话吗？");
        TestServer.idleUntil(() -> userMessage(events) != null);
        // Unregistered before the asserts so the subscriber does not stay on the default bus if
        // one fails.
        EventBus.getDefault().unregister(events);

        UserMessage message = JsonUtils.fromJson(userMessage(events).getData(), UserMessage.class);
        assertEquals("明天上午可以通话吗？", message.getContent());
        assertEquals("李律师", message.getFromNickName());
        // The connection stays open after the message has been delivered.
        assertTrue(socket.online().contains(1L));
    }
}
