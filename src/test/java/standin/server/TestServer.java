package standin.server;

import com.garritia.lvdou.api.ApiUrls;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;

/**
 * The server stand-in for tests, as a rule: {@code @Rule public TestServer server = new TestServer();}
 * It is started once, on a free port that the app's setting (lvdou.server) points at, and each test
 * starts from the seed data.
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
        return storage().insert("users", "uId", user);
    }

    /** The last verification code the server sent to this phone. */
    public String codeFor(String phone) throws IOException {
        return storage().code(phone);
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
