// Stand-in for the store's content server (its host cannot be had): AmberBaseApi's three routes and the layer images, served from ../data.
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTTP server on 127.0.0.1 answering what the app asks the store:
 * <ul>
 * <li>GET /1/{category}/list?o=&p= : the category's wallpapers from offset o, p of them (24 when
 * p is missing), as {"data":{"result":[...]}}; an empty result past the end or for an unknown
 * category;</li>
 * <li>GET /1/color/{color}/list?o=&p= : the same over the wallpapers of every category tagged with
 * that colour;</li>
 * <li>GET /1/category/index : each category's name and count;</li>
 * <li>GET /img/{name}.png : a layer image.</li>
 * </ul>
 * The catalogue is data/catalogue.json ({category: [wallpaper, ...]}, wallpapers as the app's
 * AmberCategoryEntity reads them); "${server}" in it stands for this server's own address, so the
 * image URLs point back here. Every request is logged, in order.
 */
public final class ContentServer {
    public static final Path DATA = Paths.get("stubs/content-server/data");
    private static final Pattern CATEGORY_LIST = Pattern.compile("/1/([^/]+)/list");
    private static final Pattern COLOR_LIST = Pattern.compile("/1/color/([^/]+)/list");
    private static final Pattern IMAGE = Pattern.compile("/img/([\\w-]+\\.png)");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final String address;
    private final JsonObject catalogue;
    private final List<String> requests = new ArrayList<>();

    /** Starts on the given port of 127.0.0.1, or on a free one for 0. */
    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port);
    }

    private ContentServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(DATA.resolve("catalogue.json")), StandardCharsets.UTF_8);
        catalogue = JsonParser.parseString(text.replace("${server}", address)).getAsJsonObject();
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** The base address to give the app, e.g. http://127.0.0.1:34567. */
    public String address() {
        return address;
    }

    /** The path and query of every request so far. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        synchronized (this) {
            requests.add(uri.toString());
        }
        String path = uri.getPath();
        Matcher matcher;
        if ((matcher = IMAGE.matcher(path)).matches()) {
            Path image = DATA.resolve("img").resolve(matcher.group(1));
            if (Files.isRegularFile(image)) {
                send(exchange, 200, "image/png", Files.readAllBytes(image));
                return;
            }
        } else if (path.equals("/1/category/index")) {
            JsonArray result = new JsonArray();
            for (Map.Entry<String, JsonElement> category : catalogue.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("name", category.getKey());
                item.addProperty("count", category.getValue().getAsJsonArray().size());
                result.add(item);
            }
            sendResult(exchange, result);
            return;
        } else if ((matcher = COLOR_LIST.matcher(path)).matches()) {
            JsonPrimitive color = new JsonPrimitive(matcher.group(1));
            JsonArray tagged = new JsonArray();
            for (Map.Entry<String, JsonElement> category : catalogue.entrySet()) {
                for (JsonElement wallpaper : category.getValue().getAsJsonArray()) {
                    if (wallpaper.getAsJsonObject().getAsJsonArray("tags").contains(color)) {
                        tagged.add(wallpaper);
                    }
                }
            }
            sendResult(exchange, page(tagged, uri));
            return;
        } else if ((matcher = CATEGORY_LIST.matcher(path)).matches()) {
            JsonElement wallpapers = catalogue.get(matcher.group(1));
            sendResult(exchange, page(wallpapers == null ? new JsonArray() : wallpapers.getAsJsonArray(), uri));
            return;
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    /** The part of all from offset o, p items long. */
    private static JsonArray page(JsonArray all, URI uri) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        int offset = Integer.parseInt(query.getOrDefault("o", "0"));
        int size = Integer.parseInt(query.getOrDefault("p", "24"));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < Math.min(all.size(), offset + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static void sendResult(HttpExchange exchange, JsonArray result) throws IOException {
        JsonObject data = new JsonObject();
        data.add("result", result);
        JsonObject body = new JsonObject();
        body.add("data", data);
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
