/*
 * Stand-in for the app's own HTTP and websocket server, which cannot be had: an in-memory server on
 * this machine (JDK com.sun.net.httpserver for /v1 and the stored files, Java-WebSocket for /ws).
 * The app reaches it through the lvdou.server setting (see com.garritia.lvdou.api.ApiUrls).
 * Run alone: java -cp <app classes and libraries> standin.server.StandinServer [port] [seed.json]
 */
package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public class StandinServer {

    public static final String DEFAULT_SEED = "stubs/standin/server/seed.json";

    private final Storage storage;
    private final Router router;
    private final HttpServer http;
    private final SocketServer socket;

    public StandinServer(int port, Storage storage) throws IOException {
        this.storage = storage;
        this.socket = new SocketServer(port + 1);
        this.router = new Router(storage, socket);
        for (Area area : Areas.ALL) {
            area.register(router, storage);
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public StandinServer start() {
        http.start();
        socket.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public Storage getStorage() {
        return storage;
    }

    public SocketServer getSocket() {
        return socket;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
        StandinServer server = new StandinServer(port, new Storage(seed)).start();
        System.out.println("stand-in server on http://localhost:" + server.getPort()
                + " (websocket ws://localhost:" + (port + 1) + "/ws); the app needs -Dlvdou.server=http://localhost:" + port);
    }
}
