/*
 * Stand-in for the app's backends, which cannot be reached here: the main REST API, the news CMS,
 * YouTube playlistItems, TuneIn, Yopter, the Triton mount streams and the static files they point
 * to. A small local server (JDK HttpServer + Gson) that works on the data of seed.json, held in
 * memory. It is not the real service; it answers what the app's callers read.
 */
package standin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server: routing, requests, replies. Start it with {@link #start(int)} or {@link #main}. */
public final class ApiServer {

    public static final int DEFAULT_PORT = 18080;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final String base;
    final Store store;
    private final List<Route> routes = new ArrayList<>();

    interface Handler { Res handle(Req q) throws Exception; }

    private record Route(String method, String[] parts, Handler handler) { }

    private ApiServer(int port, String seedJson) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(seedJson, base);
        MainApi.register(this);
        OtherApis.register(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        // The operator's console: PUT /operator/seed/<key> publishes new data under that seed key.
        on("PUT", "/operator/seed/{}", q -> {
            store.seed.add(q.param(0), JsonParser.parseString(q.text().replace("$BASE", base)));
            return Res.empty();
        });
        http.start();
    }

    /**
     * Publishes, as an operator does, new data under a seed key of the server on port (for example
     * "update", what clickToUpdate serves): JSON, with $BASE standing for the server's base URL.
     */
    public static void publish(int port, String key, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) URI.create("http://127.0.0.1:" + port + "/operator/seed/" + key).toURL().openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 204) throw new IOException("Not published: " + c.getResponseCode());
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the seed data of seed.json. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, readSeed());
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return base + "/";
    }

    /** Port: first argument, else system property standin.api.port, else 18080. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
            : Integer.getInteger("standin.api.port", DEFAULT_PORT);
        ApiServer server = start(port);
        System.out.println("API stand-in listening on " + server.baseUrl());
    }

    private static String readSeed() throws IOException {
        String file = System.getProperty("standin.api.seed");
        if (file != null) return Files.readString(Path.of(file));
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Path beside = Path.of("stubs/standin/api/seed.json");
        return Files.readString(beside);
    }

    /** Registers a route; "{}" in the path matches one segment, handed on as a path parameter. */
    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path.substring(1).split("/"), handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req q = new Req(ex, store);
            res = null;
            for (Route r : routes) {
                if (r.method.equals(q.method) && q.match(r.parts)) {
                    synchronized (store) {
                        res = r.handler.handle(q);
                    }
                    break;
                }
            }
            if (res == null) res = Res.error(404, "Not found: " + q.method + " " + q.path);
        } catch (Fail f) {
            res = f.res;
        } catch (Exception e) {
            res = Res.error(500, String.valueOf(e));
        }
        send(ex, res);
    }

    private static void send(HttpExchange ex, Res res) throws IOException {
        byte[] body = res.body;
        int status = res.status;
        int from = 0;
        int to = body.length;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (res.ranges && range != null && range.startsWith("bytes=") && status == 200) {
            String[] fromTo = range.substring(6).split("-", -1);
            from = Math.min(fromTo[0].isEmpty() ? 0 : Integer.parseInt(fromTo[0].trim()), body.length);
            if (fromTo.length > 1 && !fromTo[1].isEmpty()) to = Math.min(Integer.parseInt(fromTo[1].trim()) + 1, body.length);
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (to - 1) + "/" + body.length);
        }
        if (res.ranges) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (res.type != null) ex.getResponseHeaders().set("Content-Type", res.type);
        boolean noBody = status == 204 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, noBody ? -1 : to - from);
        try (OutputStream out = ex.getResponseBody()) {
            if (!noBody) out.write(body, from, to - from);
        }
    }

    /** One request: method, path, path parameters, query (and form) fields, body, token. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final List<String> params = new ArrayList<>();
        final byte[] body;
        final String contentType;
        final String authorization;
        private final Store store;
        private JsonElement json;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            method = ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            authorization = ex.getRequestHeaders().getFirst("Authorization");
            if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(text());
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                query.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        boolean match(String[] parts) {
            String[] segs = path.substring(1).split("/", -1);
            if (segs.length != parts.length) return false;
            params.clear();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("{}")) params.add(decode(segs[i]));
                else if (!parts[i].equals(segs[i])) return false;
            }
            return true;
        }

        String param(int i) {
            return params.get(i);
        }

        int intParam(int i) {
            try {
                return Integer.parseInt(params.get(i));
            } catch (NumberFormatException e) {
                throw new Fail(Res.error(404, "Bad id " + params.get(i)));
            }
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body (an empty object when there is none). */
        JsonElement jsonElement() {
            if (json == null) {
                try {
                    json = body.length == 0 ? new JsonObject() : JsonParser.parseString(text());
                } catch (RuntimeException e) {
                    throw new Fail(Res.error(400, "Malformed JSON"));
                }
                if (json.isJsonNull()) json = new JsonObject();
            }
            return json;
        }

        JsonObject json() {
            JsonElement e = jsonElement();
            if (!e.isJsonObject()) throw new Fail(Res.error(400, "A JSON object is expected"));
            return e.getAsJsonObject();
        }

        /** The signed-in user of the Authorization header, or null when anonymous or unknown. */
        JsonObject userOrNull() {
            return store.sessionUser(Store.uidOf(authorization));
        }

        /** The signed-in user; 401 (the session has expired) when there is none. */
        JsonObject me() {
            JsonObject user = userOrNull();
            if (user == null) throw new Fail(Res.error(401, "Sesión no válida o expirada"));
            return user;
        }
    }

    /** A reply: status, content type, bytes. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final boolean ranges;

        Res(int status, String type, byte[] body, boolean ranges) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.ranges = ranges;
        }

        static Res json(int status, JsonElement element) {
            return new Res(status, "application/json; charset=utf-8",
                GSON.toJson(element).getBytes(StandardCharsets.UTF_8), false);
        }

        /** The usual envelope {"error": null, "data": ...} with status 200. */
        static Res ok(JsonElement data) {
            return ok(200, data);
        }

        static Res ok(int status, JsonElement data) {
            JsonObject o = new JsonObject();
            o.add("error", null);
            o.add("data", data);
            return json(status, o);
        }

        /** An error envelope whose "error" carries code and message (and value, as ErrorResponse is built). */
        static Res error(int status, String message) {
            JsonObject err = new JsonObject();
            err.addProperty("code", status);
            err.addProperty("value", status);
            err.addProperty("message", message);
            JsonObject o = new JsonObject();
            o.add("error", err);
            return json(status, o);
        }

        /** An error envelope whose "error" is a plain string. */
        static Res errorText(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return json(status, o);
        }

        static Res empty() {
            return new Res(204, null, new byte[0], false);
        }

        static Res bytes(String type, byte[] body) {
            return new Res(200, type, body, true);
        }
    }

    /** Thrown by a handler to answer at once with the given reply. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient Res res;

        Fail(Res res) {
            super(null, null, false, false);
            this.res = res;
        }
    }

    /** Multipart form parts by name: {filename (or null), content type, bytes}. */
    static Map<String, Object[]> multipart(Req q) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        int b = q.contentType.indexOf("boundary=");
        if (b < 0) return parts;
        String boundary = "--" + q.contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String latin = new String(q.body, StandardCharsets.ISO_8859_1);
        for (String chunk : latin.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = chunk.substring(0, headEnd);
            String data = chunk.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = between(head, "name=\"", "\"");
            if (name == null) continue;
            String type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bytes.writeBytes(data.getBytes(StandardCharsets.ISO_8859_1));
            parts.put(name, new Object[] {between(head, "filename=\"", "\""), type, bytes.toByteArray()});
        }
        return parts;
    }

    private static String between(String s, String from, String to) {
        int i = s.indexOf(from);
        if (i < 0) return null;
        int j = s.indexOf(to, i + from.length());
        return j < 0 ? null : s.substring(i + from.length(), j);
    }
}
