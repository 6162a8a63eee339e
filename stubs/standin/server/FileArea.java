/*
 * Part of the server stand-in (see StandinServer): uploads. Each file sent is stored and answered
 * with its path ("uri", plus the size of an image); the files are served back under /files/ so
 * that the app's images, voices and videos load.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

public class FileArea implements Area {

    public static final String PREFIX = "/files/";

    @Override
    public void register(Router router, final Storage storage) {
        router.on("/file/", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                if (call.uploads().isEmpty()) {
                    throw new Router.ApiException("1001", "没有文件");
                }
                List<JsonObject> stored = new ArrayList<>();
                for (Call.Upload upload : call.uploads()) {
                    String name = upload.fileName;
                    String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "";
                    String fileName = UUID.randomUUID() + ext;
                    try {
                        Files.write(new File(storage.files(), fileName).toPath(), upload.bytes);
                    } catch (IOException e) {
                        throw new Router.ApiException("1017", "文件保存失败");
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("uri", PREFIX + fileName);
                    data.addProperty("fileName", name);
                    try {
                        BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload.bytes));
                        if (image != null) {
                            data.addProperty("width", image.getWidth());
                            data.addProperty("height", image.getHeight());
                        }
                    } catch (IOException ignored) {
                        // not an image
                    }
                    stored.add(data);
                }
                return stored;
            }
        });

        router.serve(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring(PREFIX.length());
                File file = new File(storage.files(), name);
                if (name.contains("/") || !file.isFile()) {
                    Router.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(name);
                Router.send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            }
        });
    }
}
