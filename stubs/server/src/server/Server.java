package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server replacement: the JDK's HTTP server, its state in memory, seeded from the JSON files
 * under data/. Routes are registered with {@link #on}; a handler's result is sent in the envelope
 * {"code":0,"message":"ok","data":result}, a {@link Fail} as {"code":c,"message":m,"data":null}, and a
 * {@link Raw} as it is. Requests are served one at a time and each is logged to stdout.
 * Usage: Server PORT DATA_DIR [PID to outlive no longer]; the AES key is the aes.key property.
 */
public class Server {

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A failure answered in the envelope; a code of 400..599 is also the HTTP status. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body sent without the envelope (files, bare JSON). */
    public static class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        /** The path segments after the route. */
        public final List<String> rest;
        /** Query, form or JSON-object body parameters. */
        public final JsonObject params = new JsonObject();
        public final byte[] body;
        final HttpExchange exchange;

        Request(HttpExchange ex, String route, byte[] body) {
            exchange = ex;
            method = ex.getRequestMethod();
            path = path(ex);
            this.body = body;
            rest = new ArrayList<>();
            for (String s : path.substring(route.length()).split("/")) {
                if (!s.isEmpty()) {
                    rest.add(s);
                }
            }
            addForm(ex.getRequestURI().getRawQuery());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (text.startsWith("{")) {
                new JsonParser().parse(text).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
            } else if (type.contains("form-urlencoded")) {
                addForm(text);
            }
        }

        private void addForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.addProperty(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }

        /** A parameter as text, or null. */
        public String param(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The user whose sessionToken the Authorization: Bearer header carries; else a 401 failure. */
        public JsonObject user() {
            String auth = header("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            JsonObject user = token.isEmpty() ? null : find("users", "sessionToken", token);
            if (user == null) {
                throw new Fail(401, "登录已过期，请重新登录~");
            }
            return user;
        }

        /** This server's own URL as the client reached it, e.g. http://127.0.0.1:8765. */
        public String baseUrl() {
            return "http://" + header("Host");
        }
    }

    static final Gson GSON = new Gson();
    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, JsonElement> data = new HashMap<>();

    public static void on(String route, Handler handler) {
        routes.put(route, handler);
    }

    /** The state named after a file of data/, e.g. data("banner") from banner.json. */
    public static JsonElement data(String name) {
        return data.get(name);
    }

    public static JsonArray table(String name) {
        return data.get(name).getAsJsonArray();
    }

    /** The first object of the table whose field has the value, or null. */
    public static JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The Bearer user, who must be the one the path's first segment names; else 403. */
    public static JsonObject me(Request r) {
        JsonObject user = r.user();
        if (r.rest.isEmpty() || !r.rest.get(0).equals(text(user, "objectId"))) {
            throw new Fail(403, "无权操作该账号");
        }
        return user;
    }

    /** The Bearer user, whose id ends the path of size segments after the route; else 403. */
    public static JsonObject me(Request r, int size) {
        JsonObject user = r.user();
        if (r.rest.size() != size || !r.rest.get(size - 1).equals(text(user, "objectId"))) {
            throw new Fail(403, "无权操作该账号");
        }
        return user;
    }

    /** A whole number from text; 0 when it is missing or not one. */
    public static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Page `page` (0-based) of `size` items (otherwise when size is missing or not a number; at least 1). */
    public static JsonArray page(JsonArray all, String page, String size, int otherwise) {
        int p = Math.max(0, number(page));
        int s = Math.max(1, size != null && size.matches("\\d+") ? number(size) : otherwise);
        JsonArray out = new JsonArray();
        for (int i = p * s; i < Math.min(all.size(), (p + 1) * s); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** A field of a JSON object as text; "" when the object or the field is missing or null. */
    public static String text(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static void log(String line) {
        System.out.println(LocalTime.now().withNano(0) + " " + line);
    }

    /** The app's AesCipher in reverse: Base64 of AES/ECB/PKCS5Padding keyed by SHA-256 of aes.key. */
    public static String encrypt(String text) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest(System.getProperty("aes.key", "").getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The request's path; a target that starts with "//" (a base URL joined to "/" + a path) keeps its first segment. */
    static String path(HttpExchange ex) {
        URI uri = ex.getRequestURI();
        String head = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "";
        return (head + uri.getPath()).replaceAll("/{2,}", "/");
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = path(ex);
        String route = null;
        for (String r : routes.keySet()) {
            if ((path.equals(r) || path.startsWith(r + "/")) && (route == null || r.length() > route.length())) {
                route = r;
            }
        }
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        String note;
        Request request = null;
        try {
            if (route == null) {
                throw new Fail(404, "没有这个接口~");
            }
            request = new Request(ex, route, ex.getRequestBody().readAllBytes());
            Object result = routes.get(route).handle(request);
            if (result instanceof Raw) {
                out = ((Raw) result).bytes;
                type = ((Raw) result).type;
                note = "raw " + out.length + " bytes";
            } else {
                out = envelope(0, "ok", GSON.toJsonTree(result));
                note = "code 0";
            }
        } catch (Exception e) {
            Fail fail = e instanceof Fail ? (Fail) e : new Fail(500, "服务器出错了~");
            if (!(e instanceof Fail)) {
                e.printStackTrace(System.out);
            }
            status = fail.code >= 400 && fail.code < 600 ? fail.code : 200;
            out = envelope(fail.code, fail.getMessage(), null);
            note = "code " + fail.code + " " + fail.getMessage();
        }
        String params = request == null ? "" : request.params.toString();
        log(ex.getRequestMethod() + " " + path + " " + (params.length() > 300 ? params.substring(0, 300) + "..." : params)
                + " -> " + status + " " + note);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] envelope(int code, String message, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        json.add("data", result);
        return GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        for (File f : new File(args[1]).listFiles((dir, name) -> name.endsWith(".json"))) {
            data.put(f.getName().replace(".json", ""), new JsonParser().parse(Files.readString(f.toPath())));
        }
        MediaApi.register();
        CoreApi.register();
        AccountApi.register();
        WordApi.register();
        PunchApi.register();
        ReportApi.register();
        GrammarApi.register();
        KanjiApi.register();
        TextApi.register();
        FindApi.register();
        LyricsApi.register();
        DictApi.register();
        MineApi.register();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } finally {
                ex.close();
            }
        });
        http.start();
        log("server replacement on http://127.0.0.1:" + args[0] + ", data " + Arrays.toString(data.keySet().toArray()));
        if (args.length > 2) {
            ProcessHandle parent = ProcessHandle.of(Long.parseLong(args[2])).orElse(null);
            while (parent != null && parent.isAlive()) {
                Thread.sleep(1000);
            }
            log("the build has ended: server stops");
            System.exit(0);
        }
    }
}
