package com.garritia.lvdou.ui.acty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.util.JsonUtils;
import com.garritia.lvdou.R;
import com.garritia.baseframe.view.dialog.CenterDialog;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.garritia.lvdou.view.dialog.LawyerTagPickDialog;
import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.garritia.lvdou.api.ApiUrls;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

import standin.server.SocketServer;
import standin.server.TestServer;

/**
 * What the live tests share: logging a user of the stand-in in, and a websocket of another member
 * of the room that keeps what the server sends it.
 */
class LiveTestSupport {

    static User login(TestServer server, long uid) throws Exception {
        JsonObject row = server.storage().find("users", "uId", uid);
        User user = JsonUtils.fromJson(row.toString(), User.class);
        SessionManager.getInstance().setUser(user);
        return user;
    }

    /** The app started with this seed user saved (its services running), its websocket open. */
    static void start(TestServer server, long uid) throws Exception {
        JsonObject row = server.storage().find("users", "uId", uid);
        Screens.startSignedIn(row.get("phoneNumber").getAsString(), row.get("password").getAsString());
        SocketServer sockets = TestServer.get().getSocket();
        TestServer.idleUntil(() -> sockets.online().contains(uid));
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen as the app does (created, started, resumed); closeAll ends it. */
    static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends the screens a test opened, so that nothing of them runs on in the next test. */
    static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Whether the room's message list shows a line (name and text) that holds this text. */
    static boolean shows(LiveRoomActy activity, String text) {
        RecyclerView list = activity.findViewById(R.id.message_list);
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String line = ((TextView) row.findViewById(R.id.name)).getText() + "" + ((TextView) row.findViewById(R.id.content)).getText();
            if (line.contains(text)) return true;
        }
        return false;
    }

    /** Fills the publish form as a person would: the title, the cover the gallery settles on once laid out, the first tag. */
    static void fillLiveForm(final PublishLiveActy activity, String title) {
        ((EditText) activity.findViewById(R.id.title_input)).setText(title);
        TestServer.idleUntil(() -> activity.lawyerTagList.getLawTagList() != null);
        final RecyclerView gallery = activity.findViewById(R.id.cover_gallery);
        TestServer.idleUntil(() -> {
            if (gallery.getAdapter() == null) return false;
            gallery.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            gallery.layout(0, 0, 600, 400);
            return gallery.getChildCount() > 0;
        });
        activity.findViewById(R.id.tag_content).performClick();
        RecyclerView tags = shown(LawyerTagPickDialog.class).findViewById(R.id.rv_lawyertag);
        tags.measure(0, 0);
        tags.layout(0, 0, 600, 400);
        tags.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Taps publish; the first live asks for a confirmation, which is given. */
    static void publish(PublishLiveActy activity) {
        tap(activity.findViewById(R.id.publish_button));
        CenterDialog hint = shown(CenterDialog.class);
        if (hint != null) {
            hint.findViewById(R.id.button2).performClick();
        }
    }

    /** A tap a person makes: never within a second of the last one (ClickThrottle drops those). */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastContextTapTime", 0L);
        view.performClick();
    }

    /** The next screen of this type the app opens (others, like the one-time video tip, are passed over). */
    static Intent started(final Class<?> type) {
        final Intent[] found = new Intent[1];
        TestServer.idleUntil(() -> {
            Intent next;
            while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The dialog of this type the screen shows. */
    static <D extends Dialog> D shown(Class<D> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        return null;
    }

    /** A request to the stand-in as another user (phone and password of the seed), its answer's text. */
    static String as(TestServer server, long uid, String method, String path, String form) throws Exception {
        JsonObject user = server.storage().find("users", "uId", uid);
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.API_URL + path).openConnection();
        connection.setRequestMethod(method);
        String credential = user.get("phoneNumber").getAsString() + ":" + user.get("password").getAsString();
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credential.getBytes(StandardCharsets.UTF_8)));
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** A member of the room other than the app's user: the texts of the room messages it got. */
    static class RoomMember extends WebSocketClient {
        final List<String> received = new CopyOnWriteArrayList<>();
        private final long uid;

        RoomMember(long uid) throws Exception {
            super(new URI("ws://localhost:" + (TestServer.get().getPort() + 1) + "/ws"));
            this.uid = uid;
            connectBlocking();
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            send("{\"messageType\":0,\"messageSenderUid\":" + uid + ",\"messageReceiverUid\":0}");
        }

        @Override
        public void onMessage(String message) {
            received.add(JsonUtils.fromJson(message, JsonObject.class).get("messageContent").getAsString());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
