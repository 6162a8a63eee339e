/*
 * Part of the server stand-in (see StandinServer): finds the endpoint for a request (method and
 * path, "{name}" segments are variables) and answers in the app's envelope
 * {"header":{"code":"1000","description":"..."},"data":...}. Paths are registered without "/v1".
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Router implements HttpHandler {

    public static final String API_PREFIX = "/v1";
    public static final String OK = "1000";

    public interface Handler {
        Object handle(Call call) throws ApiException;
    }

    /** A failure the app shows: any code but 1000, with its description. */
    public static class ApiException extends Exception {
        public final String code;

        public ApiException(String code, String description) {
            super(description);
            this.code = code;
        }
    }

    private static class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/", -1);
            this.handler = handler;
        }

        /** Literal segments matched, or -1 when the path does not fit. */
        int match(String[] path, Map<String, String> vars) {
            if (path.length != segments.length) return -1;
            int literals = 0;
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    if (path[i].isEmpty()) return -1;
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (s.equals(path[i])) {
                    literals++;
                } else {
                    return -1;
                }
            }
            return literals;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, HttpHandler> files = new LinkedHashMap<>();
    private final Storage storage;
    private final SocketServer socket;

    public Router(Storage storage, SocketServer socket) {
        this.storage = storage;
        this.socket = socket;
    }

    /** An endpoint for any HTTP method. */
    public void on(String path, Handler handler) {
        on("*", path, handler);
    }

    /** An endpoint for one HTTP method; it wins over one registered for any method. */
    public void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Paths served as they are on GET (stored files, pages), before the API. */
    public void serve(String prefix, HttpHandler handler) {
        files.put(prefix, handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (exchange.getRequestMethod().equals("GET")) {
                for (Map.Entry<String, HttpHandler> e : files.entrySet()) {
                    if (path.startsWith(e.getKey()) && path.length() > e.getKey().length()) {
                        e.getValue().handle(exchange);
                        return;
                    }
                }
            }
            if (!path.startsWith(API_PREFIX + "/")) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject envelope = answer(exchange, path.substring(API_PREFIX.length()));
            send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        String[] segments = path.split("/", -1);
        Route best = null;
        Map<String, String> bestVars = null;
        int bestScore = -1;
        for (Route route : routes) {
            if (!route.method.equals("*") && !route.method.equalsIgnoreCase(method)) continue;
            Map<String, String> vars = new HashMap<>();
            int literals = route.match(segments, vars);
            if (literals < 0) continue;
            int score = literals * 2 + (route.method.equals("*") ? 0 : 1);
            if (score > bestScore) {
                best = route;
                bestVars = vars;
                bestScore = score;
            }
        }
        if (best == null) {
            return envelope("1004", "接口不存在: " + method + " " + path, null);
        }
        Call call = new Call(exchange, method, path, bestVars, storage, socket);
        try {
            Object data;
            synchronized (storage) {
                data = best.handler.handle(call);
            }
            return envelope(OK, "成功", data);
        } catch (ApiException e) {
            return envelope(e.code, e.getMessage(), null);
        }
    }

    static JsonObject envelope(String code, String description, Object data) {
        JsonObject header = new JsonObject();
        header.addProperty("code", code);
        header.addProperty("description", description);
        JsonObject envelope = new JsonObject();
        envelope.add("header", header);
        envelope.add("data", GSON.toJsonTree(data));
        return envelope;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // a connection a request: a kept-alive one may be closed by this server while the app reuses it
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }
}
