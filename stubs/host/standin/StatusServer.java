/*
 * Stand-in for the app's status servers (status-api.example, status-images.example, server.example;
 * stubs/hosts points the three names at 127.0.0.1). A small JDK HTTP server on 127.0.0.1:80 that
 * computes the status API (GET /api/api.php with req = category, lateststatus, popularstatus or
 * search; statustype; optional cid and search; page) from the plain JSON files in stubs/data/
 * (videostatus.json, imagestatus.json, textstatus.json: "category" and "data" lists), and serves
 * the status files from stubs/data/files/ and the idea images from stubs/data/idea/.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StatusServer {

    static final int LIMIT = 10;
    static final String[] ITEM_KEYS = {"id", "name", "imgurl", "videourl", "tag", "textstatus",
            "downloads", "view", "share", "status", "datetime"};

    private static HttpServer server;
    private static Thread waiter;

    /** The data folder; the tests and the start run from the project folder. */
    public static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/data")).getAbsoluteFile();
    }

    /**
     * Starts the server once per class loader. When port 80 is taken (another test JVM of this
     * checkout runs the same stand-in) it keeps trying in the background and takes over when freed.
     */
    public static synchronized void start() {
        if (server != null || waiter != null)
            return;
        if (tryBind())
            return;
        waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!tryBind()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "StatusServer-bind");
        waiter.setDaemon(true);
        waiter.start();
    }

    private static synchronized boolean tryBind() {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            s.createContext("/", StatusServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "StatusServer");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            return true;
        } catch (BindException e) {
            return false;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/api/api.php")) {
                JSONObject answer = api(query(ex.getRequestURI().getRawQuery()));
                if (answer == null)
                    send(ex, 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
                else
                    send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Status files live at the root (ChangeConstants.SERVER_URL + name), the idea images
            // under /idea/<Category>/1 (N).jpg; the path arrives URL-decoded.
            File f = path.startsWith("/idea/") ? new File(dataDir(), path.substring(1))
                    : new File(new File(dataDir(), "files"), path.substring(1));
            if (path.length() > 1 && f.isFile())
                send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", Files.readAllBytes(f.toPath()));
            else
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one API request, or null when req or statustype is unknown. */
    static JSONObject api(Map<String, String> q) throws Exception {
        String type = q.get("statustype");
        if (type == null || !type.matches("videostatus|imagestatus|textstatus"))
            return null;
        JSONObject file = new JSONObject(new String(Files.readAllBytes(new File(dataDir(), type + ".json").toPath()), StandardCharsets.UTF_8));
        String req = q.get("req");
        if ("category".equals(req))
            return new JSONObject().put("data", file.getJSONArray("category"));

        String cid = q.get("cid");
        String search = q.containsKey("search") ? q.get("search").toLowerCase(Locale.ROOT) : null;
        if (!"lateststatus".equals(req) && !"popularstatus".equals(req) && !("search".equals(req) && search != null))
            return null;
        List<JSONObject> items = new ArrayList<>();
        JSONArray all = file.getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (cid != null && !cid.isEmpty() && !cid.equals(item.getString("cid")))
                continue;
            if (search != null && !item.getString("name").toLowerCase(Locale.ROOT).contains(search)
                    && !item.getString("tag").toLowerCase(Locale.ROOT).contains(search))
                continue;
            items.add(item);
        }
        if ("popularstatus".equals(req))
            items.sort((a, b) -> Long.compare(Long.parseLong(b.optString("view")), Long.parseLong(a.optString("view"))));
        else
            items.sort((a, b) -> b.optString("datetime").compareTo(a.optString("datetime")));

        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (Exception e) {
        }
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * LIMIT; i < Math.min(items.size(), page * LIMIT); i++) {
            JSONObject out = new JSONObject();
            for (String key : ITEM_KEYS)
                out.put(key, items.get(i).getString(key));
            data.put(out);
        }
        return new JSONObject().put("page", "" + page).put("total_rec", "" + items.size())
                .put("limit", "" + LIMIT).put("data", data);
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null)
            return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                q.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
