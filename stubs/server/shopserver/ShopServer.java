// Part of the stand-in for the shop backend that can't be had: an HTTPS server for the app's host names (TLS files made with:
// keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 7300 -storetype JKS -keystore server.jks -storepass changeit -keypass changeit -dname "CN=www.mall.example, O=Stand-in shop server" -ext "SAN=dns:www.mall.example,dns:m.mall.example,dns:img.mall.example,dns:www.pgyer.com,dns:localhost"
// keytool -exportcert -rfc -alias shop -keystore server.jks -storepass changeit | keytool -importcert -noprompt -alias shop -storetype JKS -keystore truststore.jks -storepass changeit )
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves {@code Route.axd?method=<m>} form POSTs from the methods the modules register with {@link #on}, GETs of paths
 * registered with {@link #page}, files kept in {@link #files}, a PNG for any {@code images/...} path and a small HTML
 * page for anything else. State: tables of JSON rows loaded lazily from {@code seed/<table>.json}, kept in memory.
 */
public class ShopServer {

    /** One Route.axd method or GET page: the reply is sent as is if a String or byte[], else as JSON. */
    public interface Method { Object call(Req r) throws Exception; }

    /** Thrown by a handler: answers {"error_response":{"msg":message}}, which the app shows. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) { super(msg); }
    }

    /** Each module registers its methods here; one file each. */
    private static final List<Consumer<ShopServer>> MODULES = Arrays.asList(CoreApi::register, StoreApi::register,
            VisitApi::register, CatalogApi::register, OrderingApi::register, GatheringApi::register,
            DealerApi::register, MerchantApi::register);
    /** Set while a server runs in this JVM (a copy of these classes in another class loader sees it too). */
    private static final String RUNNING = "shopserver.running";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static ShopServer running;

    private final String dir = System.getProperty("shop.server.dir", "stubs/server");
    private final Map<String, Method> methods = new HashMap<>(), pages = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Lower-case path (no leading slash) → bytes served on GET, e.g. uploaded images. */
    public final Map<String, byte[]> files = new HashMap<>();
    private final byte[] png;
    private HttpsServer http;

    public static synchronized void start() {
        if (running != null || System.getProperty(RUNNING) != null) return;
        try {
            running = new ShopServer();
            System.setProperty(RUNNING, "true");
        } catch (Exception e) {
            throw new IllegalStateException("stand-in shop server did not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        running.http.stop(0);
        running = null;
        System.clearProperty(RUNNING);
    }

    /** The server this class loader started, or null. */
    public static synchronized ShopServer get() { return running; }

    private ShopServer() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(dir, "server.jks"))) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) img.setRGB(i % 8, i / 8, 0xB0BEC5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        png = out.toByteArray();
        for (Consumer<ShopServer> m : MODULES) m.accept(this);
        http = HttpsServer.create(new InetSocketAddress(System.getProperty("shop.server.addr", "127.0.0.1"), 443), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Registers a Route.axd method (any case). */
    public void on(String method, Method m) { methods.put(method.toLowerCase(Locale.ROOT), m); }

    /** Registers a GET path (any case, no leading slash, no query), e.g. "apiv2/app/check". */
    public void page(String path, Method m) { pages.put(path.toLowerCase(Locale.ROOT), m); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "").toLowerCase(Locale.ROOT);
        Object reply;
        int code = 200;
        try {
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            URI uri = ex.getRequestURI();
            parse(uri.getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            String text = body.toString("UTF-8"), type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || type.contains("urlencoded")) parse(text, params);
            Req r = new Req(params, text, ex.getRequestHeaders());
            Method m = path.endsWith("route.axd") ? methods.get(r.p("method").toLowerCase(Locale.ROOT)) : pages.get(path);
            if (path.endsWith("route.axd") && m == null) reply = error("unknown method " + r.p("method"));
            else if (m != null) reply = call(m, r);
            else if (files.containsKey(path)) reply = files.get(path);
            else if (path.startsWith("images/")) reply = png;
            else {
                JsonObject p = find("pages", "Path", path);
                String title = p != null ? p.get("Title").getAsString() : "商城";
                reply = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                        + title + "</h3></body></html>";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = error(String.valueOf(e));
        }
        byte[] b;
        String type;
        if (reply instanceof byte[]) {
            b = (byte[]) reply;
            type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : path.endsWith(".jpg") ? "image/jpeg" : "image/png";
        } else {
            String s = reply instanceof String ? (String) reply : GSON.toJson(reply);
            b = s.getBytes(StandardCharsets.UTF_8);
            type = s.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private synchronized Object call(Method m, Req r) throws Exception {
        try {
            return m.call(r);
        } catch (Fail f) {
            return error(f.getMessage());
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    // ---- state ----

    /** The table's rows (mutable), loaded from seed/<name>.json on first use; empty when there is no such file. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows != null) return rows;
        rows = new ArrayList<>();
        File f = new File(dir, "seed/" + name + ".json");
        if (f.isFile()) {
            try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) rows.add(e.getAsJsonObject());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        tables.put(name, rows);
        return rows;
    }

    /** First row whose field equals value (numbers by value, strings ignoring case), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) if (same(row.get(field), value)) return row;
        return null;
    }

    public List<JsonObject> where(String table, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) if (same(row.get(field), value)) rows.add(row);
        return rows;
    }

    public static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull()) return value == null;
        if (!e.isJsonPrimitive() || value == null) return false;
        String a = e.getAsString(), b = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
        if (a.equalsIgnoreCase(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException x) {
            return false;
        }
    }

    /** One more than the table's highest Id. */
    public int nextId(String table) {
        int max = 0;
        for (JsonObject row : table(table)) if (row.has("Id")) max = Math.max(max, row.get("Id").getAsInt());
        return max + 1;
    }

    /** The page the request asks for (PageIndex from 1, PageSize default 20) of rows. */
    public static List<JsonObject> slice(List<JsonObject> rows, Req r) {
        int size = r.i("PageSize") > 0 ? r.i("PageSize") : 20, from = (Math.max(1, r.i("PageIndex")) - 1) * size;
        return from >= rows.size() ? new ArrayList<JsonObject>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** {TotalCount, PageSize, PageIndex, TotalPage, Data:[page of rows]} */
    public static JsonObject page(List<JsonObject> rows, Req r) {
        int size = r.i("PageSize") > 0 ? r.i("PageSize") : 20;
        JsonObject o = new JsonObject();
        o.addProperty("TotalCount", rows.size());
        o.addProperty("PageSize", size);
        o.addProperty("PageIndex", Math.max(1, r.i("PageIndex")));
        o.addProperty("TotalPage", (rows.size() + size - 1) / size);
        o.add("Data", GSON.toJsonTree(slice(rows, r)));
        return o;
    }

    // ---- replies and identities ----

    /** {Success:true, Message:"", Content:content} */
    public static JsonObject ok(Object content) { return envelope(true, "", content); }

    /** {Success:false, Message:msg, Content:null} */
    public static JsonObject fail(String msg) { return envelope(false, msg, null); }

    public static JsonObject envelope(boolean success, String message, Object content) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Message", message);
        o.add("Content", GSON.toJsonTree(content));
        return o;
    }

    public static JsonObject error(String msg) {
        JsonObject e = new JsonObject(), o = new JsonObject();
        e.addProperty("msg", msg);
        o.add("error_response", e);
        return o;
    }

    /** A copy of row without the given fields (e.g. Password). */
    public static JsonObject without(JsonObject row, String... fields) {
        JsonObject o = row.deepCopy();
        for (String f : fields) o.remove(f);
        return o;
    }

    public static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    /**
     * The clerk the request is for: by its Token param (else the ClerkTicket cookie), or, with neither, by
     * FK_Id/FKId/UserId/ClerkId. Fails with the app's "logged out" text when none matches.
     */
    public JsonObject clerk(Req r) {
        String t = r.has("Token") ? r.p("Token") : r.cookie("ClerkTicket");
        JsonObject c = t.isEmpty() ? null : find("clerks", "Token", t);
        for (String k : new String[]{"FK_Id", "FKId", "UserId", "ClerkId"})
            if (c == null && t.isEmpty() && r.i(k) > 0) c = find("clerks", "Id", r.i(k));
        if (c == null) throw new Fail("登录已失效，请重新登录");
        return c;
    }

    /** The store a store-manager token (issued by vast.clerk.clerk.loginstore) is for. */
    public JsonObject storeByToken(String token) {
        JsonObject m = token.isEmpty() ? null : find("managers", "Token", token);
        JsonObject s = m == null ? null : find("stores", "Id", m.get("StoreId"));
        if (s == null) throw new Fail("请先代客户登录");
        return s;
    }
}
