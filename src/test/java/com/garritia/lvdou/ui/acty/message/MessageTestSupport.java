package com.garritia.lvdou.ui.acty.message;

import android.Manifest;
import android.os.Looper;

import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.bean.User;
import com.garritia.lvdou.config.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.server.AccountArea;
import standin.server.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** Log-in and permissions for the message screens' tests. */
public class MessageTestSupport {

    /** The seed user becomes the session user, as after logging in with phone and password. */
    public static User login(long uid) throws Exception {
        JsonObject row = TestServer.get().getStorage().find("users", "uId", uid);
        User user = new Gson().fromJson(AccountArea.own(row), User.class);
        user.setPassword(row.get("password").getAsString());
        SessionManager.getInstance().setUser(user);
        return user;
    }

    /** Another user's phone sends a text to a conversation, as that app does. */
    public static void send(long fromUid, int groupId, String content) throws Exception {
        JsonObject row = TestServer.get().getStorage().find("users", "uId", fromUid);
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.SEND_GROUP_MESSAGE).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String pair = row.get("phoneNumber").getAsString() + ":" + row.get("password").getAsString();
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("uId=" + fromUid + "&groupId=" + groupId + "&messageType=0&content=" + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) throw new IllegalStateException("send failed");
        connection.getInputStream().close();
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.yield();
        }
    }

    /** The user allowed the camera, storage, microphone and phone state. */
    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }
}
