/*
 * Stand-in for the app's back end (the real API server cannot be had): an HTTP server on 127.0.0.1 that
 * answers every endpoint the app's data managers name (POST <base><endpoint>, form fields or multipart with
 * files img_1..img_n) with {"code":"100","msg":"...","result":"<Base64 of the UTF-8 JSON payload>"}, working
 * on in-memory data seeded from stubs/apistub/seed.json (read relative to the working directory, the project
 * root), and serves GET files/... (pictures, pages, manuscripts, uploads) from the same address.
 *
 * Test account (also noted in seed.json): phone 13800000001, password 123456 (stored as MD5(MD5(password)),
 * lower-case hex, as the app sends it). Second account: 13800000002 / 654321.
 *
 * Run: java -cp <classes>:gson.jar apistub.ApiStubServer [port]   (default 8402)
 * In tests: ApiStubServer server = ApiStubServer.start(0); ... server.port(); server.store(); server.stop();
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/** 服务端替身 */
public final class ApiStubServer {

    /** 一个接口 */
    interface Api {
        Reply call(Request r, Store s) throws Exception;
    }

    /** 种子数据文件（相对工作目录） */
    public static final String SEED = "stubs/apistub/seed.json";

    private final Map<String, Api> routes = new HashMap<>();
    private final Store store;
    private HttpServer server;
    private String base;

    private ApiStubServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        HomeApi.register(this);
        CourseApi.register(this);
        ShopApi.register(this);
        UserApi.register(this);
        QaApi.register(this);
    }

    void route(String endpoint, Api api) {
        routes.put(endpoint, api);
    }

    /** 在 127.0.0.1 上启动（port 为 0 时取任一空闲端口），数据取自工作目录下的 seed.json */
    public static ApiStubServer start(int port) throws IOException {
        return start(port, Paths.get(SEED));
    }

    /** 用指定的种子数据文件启动 */
    public static ApiStubServer start(int port, Path seed) throws IOException {
        ApiStubServer s = new ApiStubServer(new Store(seed));
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.base = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        return s;
    }

    /** 停止 */
    public void stop() {
        server.stop(0);
    }

    /** 端口 */
    public int port() {
        return server.getAddress().getPort();
    }

    /** 服务地址，如 http://127.0.0.1:8402/ */
    public String baseUrl() {
        return base;
    }

    /** 数据 */
    public Store store() {
        return store;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("files/")) {
                byte[][] out = new byte[1][];
                String type;
                synchronized (store) {
                    type = Pages.serve(path, store, base, out);
                }
                if (type == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type, out[0]);
                }
                return;
            }
            Api api = routes.get(path);
            if (api == null || !"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request r = Request.parse(path, ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestURI().getRawQuery(), ex.getRequestBody());
            Reply reply;
            synchronized (store) {
                try {
                    reply = api.call(r, store);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply = Reply.fail("服务器繁忙，请稍后再试");
                }
            }
            JsonObject env = new JsonObject();
            env.addProperty("code", reply.code);
            env.addProperty("msg", reply.msg);
            String json = reply.payload == null ? "" : absolute(reply.payload.deepCopy()).toString();
            env.addProperty("result", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
            send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** 把数据里相对的 files/... 地址换成本服务的完整地址 */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int k = 0; k < a.size(); k++) {
                a.set(k, absolute(a.get(k)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** 从命令行启动：端口取 args[0]，默认 8402 */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8402;
        ApiStubServer s = start(port);
        System.out.println("API stand-in listening on " + s.baseUrl());
    }
}
