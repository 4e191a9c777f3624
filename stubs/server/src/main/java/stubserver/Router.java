// Backend stand-in for the app's REST server (tests and local runs only): path → handler routing,
// parameter parsing, the token check and the JSON envelope {status, msg, data}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Router {
    public static final String PREFIX = "/pistachio/";

    /** A handler returns the value for "data" (JsonElement, String, Number, Boolean or null). */
    public interface Handler {
        Object handle(Req req);
    }

    /** Thrown by handlers: answered as {status, msg} with no data. */
    public static class ApiError extends RuntimeException {
        public final int status;
        public final Object data;

        public ApiError(int status, String msg) {
            this(status, msg, null);
        }

        public ApiError(int status, String msg, Object data) {
            super(msg);
            this.status = status;
            this.data = data;
        }
    }

    /** Lets a handler choose the msg sent with a successful answer (and a list's total, sent beside data). */
    public static class Reply {
        public final Object data;
        public final String msg;
        public final Integer total;

        public Reply(Object data, String msg) {
            this(data, msg, null);
        }

        public Reply(Object data, String msg, Integer total) {
            this.data = data;
            this.msg = msg;
            this.total = total;
        }
    }

    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<String>> multi = new HashMap<>();
        public JsonObject body;
        public Store.User user;
        public String token;

        Req(String path) {
            this.path = path;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public boolean has(String name) {
            String v = params.get(name);
            return v != null && !v.isEmpty();
        }

        public int intv(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public Integer intOrNull(String name) {
            return has(name) ? intv(name, 0) : null;
        }

        public double dbl(String name, double def) {
            try {
                return Double.parseDouble(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A JSON array field of the body, or a repeated form field. */
        public List<String> list(String name) {
            List<String> out = new ArrayList<>();
            if (body != null && body.has(name) && body.get(name).isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray(name)) {
                    if (!e.isJsonNull()) out.add(e.getAsString());
                }
            } else if (multi.containsKey(name)) {
                out.addAll(multi.get(name));
            }
            return out;
        }

        /** The signed-in user; handlers behind the token check can rely on it. */
        public Store.User me() {
            if (user == null) throw new ApiError(401, "登录失效，请重新登录");
            return user;
        }
    }

    final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Store store;

    public Router(Store store) {
        this.store = store;
    }

    /** Endpoint that needs a valid token header. */
    public void add(String path, Handler h) {
        handlers.put(path, h);
    }

    /** Endpoint that answers without a token (sign-in, sign-up, agreement texts ...). */
    public void addOpen(String path, Handler h) {
        handlers.put(path, h);
        open.add(path);
    }

    public boolean has(String path) {
        return handlers.containsKey(path);
    }

    void handle(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getPath();
        String path = full.startsWith(PREFIX) ? full.substring(PREFIX.length()) : full;
        Handler h = handlers.get(path);
        if (h == null) {
            System.out.println("[stub-server] 404 " + ex.getRequestMethod() + " " + full);
            send(ex, 404, "{\"status\":404,\"msg\":\"not found: " + path + "\"}");
            return;
        }
        Req req = new Req(path);
        parseQuery(ex.getRequestURI().getRawQuery(), req);
        byte[] raw = ex.getRequestBody().readAllBytes();
        String bodyText = new String(raw, StandardCharsets.UTF_8);
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        if (ctype != null && ctype.contains("json") || bodyText.trim().startsWith("{")) {
            parseJson(bodyText, req);
        } else if (!bodyText.isEmpty()) {
            parseQuery(bodyText, req);
        }
        req.token = ex.getRequestHeaders().getFirst("token_mengmaxiang");
        JsonObject out = new JsonObject();
        synchronized (store) {
            try {
                if (req.token != null && !req.token.isEmpty()) {
                    req.user = store.userByToken(req.token);
                }
                if (!open.contains(path)) {
                    if (req.user == null) throw new ApiError(401, "登录失效，请重新登录");
                    if (req.user.isBanned()) {
                        JsonObject d = new JsonObject();
                        d.addProperty("bannedEndTime", Store.fmt(req.user.bannedEndTime));
                        d.addProperty("bannedCause", req.user.bannedCause);
                        throw new ApiError(998, "账号已被封禁", d);
                    }
                }
                Object result = h.handle(req);
                String msg = "操作成功";
                if (result instanceof Reply) {
                    msg = ((Reply) result).msg;
                    if (((Reply) result).total != null) out.addProperty("total", ((Reply) result).total);
                    result = ((Reply) result).data;
                }
                out.addProperty("status", 200);
                out.addProperty("msg", msg);
                out.add("data", toJson(result));
            } catch (ApiError e) {
                out.addProperty("status", e.status);
                out.addProperty("msg", e.getMessage());
                if (e.data != null) out.add("data", toJson(e.data));
            } catch (RuntimeException e) {
                e.printStackTrace();
                out.addProperty("status", 500);
                out.addProperty("msg", "服务器内部异常");
            }
        }
        String json = gson.toJson(out);
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " " + req.params + " -> " + abbreviate(json));
        send(ex, 200, json);
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    JsonElement toJson(Object o) {
        if (o == null) return com.google.gson.JsonNull.INSTANCE;
        if (o instanceof JsonElement) return (JsonElement) o;
        return gson.toJsonTree(o);
    }

    private static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void parseQuery(String q, Req req) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            req.params.put(k, v);
            req.multi.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void parseJson(String text, Req req) {
        if (text.isBlank()) return;
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) return;
        req.body = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> en : req.body.entrySet()) {
            JsonElement v = en.getValue();
            if (v.isJsonPrimitive()) req.params.put(en.getKey(), v.getAsString());
        }
    }

    /** Page of a list: {list, records, total, pageNum, size, isLastPage}; page counts from 0. */
    public static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        if (size <= 0) size = 10;
        if (page < 0) page = 0;
        JsonArray arr = slice(all, page, size);
        JsonObject o = new JsonObject();
        o.add("list", arr);
        o.add("records", arr.deepCopy());
        o.addProperty("total", all.size());
        o.addProperty("pageNum", page);
        o.addProperty("size", size);
        o.addProperty("isLastPage", (long) (page + 1) * size >= all.size());
        return o;
    }

    /** One page as a plain array (for endpoints answering ArrayList). */
    public static JsonArray slice(List<? extends JsonElement> all, int page, int size) {
        if (size <= 0) size = 10;
        if (page < 0) page = 0;
        JsonArray arr = new JsonArray();
        int from = page * size;
        for (int i = from; i < Math.min(all.size(), from + size); i++) arr.add(all.get(i));
        return arr;
    }
}
