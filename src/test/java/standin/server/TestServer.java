package standin.server;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garritia.baseframe.net.callback.ResponseCallback;
import com.garritia.baseframe.util.ClickThrottle;
import com.garritia.baseframe.utils.FastClickFilter;
import com.garritia.lvdou.api.ApiUrls;
import com.garritia.lvdou.ui.acty.Screens;
import com.google.gson.JsonObject;
import com.squareup.okhttp.Request;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.net.URI;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in for tests, as a rule: {@code @Rule public TestServer server = new TestServer();}
 * It is started once, on a free port that the app's setting (lvdou.server) points at, and each test
 * starts from the seed data. Answers reach the app on the main looper: {@link #idleUntil} runs it
 * until they have arrived; {@link Answer} keeps the answer to one request.
 */
public class TestServer extends ExternalResource {

    private static StandinServer server;

    public static synchronized StandinServer get() throws IOException {
        if (server == null) {
            if (System.getProperty("lvdou.server") == null) {
                System.setProperty("lvdou.server", "http://localhost:" + freePortPair());
            }
            // ApiUrls may have read the setting before (the application starts first): its port wins
            int port = URI.create(ApiUrls.SERVER).getPort();
            server = new StandinServer(port, new Storage(new File(StandinServer.DEFAULT_SEED))).start();
        }
        return server;
    }

    @Override
    protected void before() throws Throwable {
        get().getStorage().reset();
        // each test is a new launch: the tap throttles (static) do not hold an earlier test's tap
        for (Class<?> throttle : new Class<?>[]{ClickThrottle.class, FastClickFilter.class}) {
            for (Field field : throttle.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == long.class) {
                    field.setAccessible(true);
                    field.setLong(null, 0);
                }
            }
        }
    }

    @Override
    protected void after() {
        Screens.stopServices();
    }

    public Storage storage() throws IOException {
        return get().getStorage();
    }

    /** A new account that logs in with this phone and password. */
    public JsonObject createUser(String phone, String password) throws IOException {
        JsonObject user = new JsonObject();
        user.addProperty("phoneNumber", phone);
        user.addProperty("password", password);
        user.addProperty("nickName", "用户" + phone.substring(phone.length() - 4));
        user.addProperty("thirdAuthType", 0);
        user.addProperty("verifiedStatus", 0);
        storage().insert("users", "uId", user);
        user.addProperty("sigName", "lvdou_" + user.get("uId").getAsLong());
        return user;
    }

    /** The last verification code the server sent to this phone. */
    public String codeFor(String phone) throws IOException {
        return storage().code(phone);
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /**
     * A callback that keeps the answer: {@code new TestServer.Answer<AbsResponse<User>>() {}} (an
     * anonymous subclass, so that the type to parse is known), then {@code answer.await()}.
     */
    public abstract static class Answer<T> extends ResponseCallback<T> {
        private T response;
        private Exception error;

        @Override
        public void onResponse(T response) {
            this.response = response;
        }

        @Override
        public void onError(Request request, Exception e) {
            error = e;
        }

        public T await() {
            idleUntil(new BooleanSupplier() {
                @Override
                public boolean getAsBoolean() {
                    return response != null || error != null;
                }
            });
            assertNotNull("no answer: " + error, response);
            return response;
        }
    }

    /** A port p with p + 1 free too (the websocket). */
    private static int freePortPair() throws IOException {
        while (true) {
            try (ServerSocket first = new ServerSocket(0)) {
                int port = first.getLocalPort();
                try (ServerSocket second = new ServerSocket(port + 1)) {
                    return port;
                } catch (IOException busy) {
                    // try another
                }
            }
        }
    }
}
