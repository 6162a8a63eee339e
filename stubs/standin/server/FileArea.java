/*
 * Part of the server stand-in (see StandinServer): uploads. Each file sent is stored under a path
 * like /v1/file/05b8d2d5/9bd4/4b25/8436/b265fe86253f.png and answered with that path ("uri", plus
 * the size of an image); the files are served back from there (uploaded ones first, then the ones
 * that ship with the seed in files/) so that the app's images, voices and videos load.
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

    public static final String PREFIX = Router.API_PREFIX + "/file/";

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
                    String path = UUID.randomUUID().toString().replace('-', '/')
                            + (name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : "");
                    try {
                        File file = new File(storage.files(), path);
                        file.getParentFile().mkdirs();
                        Files.write(file.toPath(), upload.bytes);
                    } catch (IOException e) {
                        throw new Router.ApiException("1017", "文件保存失败");
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("uri", PREFIX + path);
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
                String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
                File file = new File(storage.files(), path);
                if (!file.isFile()) {
                    file = new File(storage.seedFiles(), path);
                }
                if (path.contains("..") || !file.isFile()) {
                    Router.send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
                String type = URLConnection.guessContentTypeFromName(path);
                Router.send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            }
        });
    }
}
