/*
 * Part of the server stand-in (see StandinServer): one request as an endpoint sees it. Parameters
 * come from the query, a form or multipart body, or a JSON object body, whatever the method; the
 * logged-in user comes from the "Authorization: Basic" header the app sends.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Call {

    /** A file sent in a multipart body. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public static final int DEFAULT_PAGE_SIZE = 10;

    public final String method;
    public final String path;
    public final Storage storage;
    public final SocketServer socket;
    private final Map<String, String> vars;
    private final Map<String, String> params = new HashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final String authorization;
    private final String host;
    private JsonObject json;

    Call(HttpExchange exchange, String method, String path, Map<String, String> vars,
         Storage storage, SocketServer socket) throws IOException {
        this.method = method;
        this.path = path;
        this.vars = vars;
        this.storage = storage;
        this.socket = socket;
        this.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        this.host = exchange.getRequestHeaders().getFirst("Host");
        parseForm(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0) {
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    json = new JsonParser().parse(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? null : v.toString());
                    }
                } else {
                    parseForm(text);
                }
            }
        }
    }

    /** The host and port the app called. */
    public String host() {
        return host;
    }

    /** A "{name}" segment of the path. */
    public String var(String name) {
        return vars.get(name);
    }

    public long longVar(String name) throws Router.ApiException {
        return toLong(name, var(name));
    }

    /** A parameter, or null when the app sent none (the empty string too). */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() || value.equals("null") ? null : value;
    }

    /** Every parameter sent. */
    public Map<String, String> params() {
        return params;
    }

    public String require(String name) throws Router.ApiException {
        String value = param(name);
        if (value == null) throw new Router.ApiException("1001", "缺少参数 " + name);
        return value;
    }

    public long longParam(String name, long defaultValue) throws Router.ApiException {
        String value = param(name);
        return value == null ? defaultValue : toLong(name, value);
    }

    public int intParam(String name, int defaultValue) throws Router.ApiException {
        return (int) longParam(name, defaultValue);
    }

    /** The JSON object body, or null. */
    public JsonObject json() {
        return json;
    }

    public List<Upload> uploads() {
        return uploads;
    }

    /** The logged-in user, or null for a guest. A header that fits nobody is refused. */
    public JsonObject userOrNull() throws Router.ApiException {
        if (authorization == null || !authorization.startsWith("Basic ")) return null;
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Router.ApiException("1003", "登录信息无效，请重新登录");
        }
        int colon = pair.indexOf(':');
        JsonObject user = colon < 0 ? null : AccountArea.authenticate(storage, pair.substring(0, colon), pair.substring(colon + 1));
        if (user == null) throw new Router.ApiException("1003", "登录信息无效，请重新登录");
        return user;
    }

    public JsonObject user() throws Router.ApiException {
        JsonObject user = userOrNull();
        if (user == null) throw new Router.ApiException("1003", "请先登录");
        return user;
    }

    /** The page the app asks for (pageNum from 1, pageSize; 0 or none is the usual size) out of the whole list. */
    public <T> List<T> page(List<T> all) throws Router.ApiException {
        int pageNum = Math.max(1, intParam("pageNum", 1));
        int pageSize = intParam("pageSize", DEFAULT_PAGE_SIZE);
        if (pageSize <= 0) pageSize = DEFAULT_PAGE_SIZE;
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static long toLong(String name, String value) throws Router.ApiException {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new Router.ApiException("1001", "参数错误 " + name);
        }
    }

    private void parseForm(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0 || partStart >= body.length) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = new byte[next - 2 - (headersEnd + 4)];
            System.arraycopy(body, headersEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                uploads.add(new Upload(name, fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
