// Backend stand-in for the app's object storage (tests and local runs only): the upload helper
// hzy.app.osslibrary.OSSUploadUtil, in debug with httpUrlLocal on, puts files path-style to
// http://127.0.0.1:8622/<bucket>/<key>; this answers those PUTs and serves the files back on GET.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class FaxianApi {
    /** The port OSSUploadUtil's local endpoint names. */
    public static final int OSS_PORT = 8622;
    /**
     * "bucket/key" → the bytes uploaded: one map for the whole JVM, as each Robolectric sandbox loads this class anew and
     * the one whose server holds the port takes the uploads of all.
     */
    @SuppressWarnings("unchecked")
    public static final Map<String, byte[]> objects = (Map<String, byte[]>) System.getProperties()
            .computeIfAbsent("stubserver.oss.objects", k -> new ConcurrentHashMap<String, byte[]>());
    private static HttpServer oss;

    private FaxianApi() {
    }

    static void register(Router r, Store s) {
        startOss();
    }

    /** One storage for the whole process: started with the first server, kept across restarts. */
    static synchronized void startOss() {
        if (oss != null) return;
        try {
            oss = HttpServer.create(new InetSocketAddress("127.0.0.1", OSS_PORT), 0);
        } catch (IOException e) {
            System.out.println("[stub-server] oss port " + OSS_PORT + " busy: " + e.getMessage());
            return;
        }
        oss.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        oss.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-oss");
            t.setDaemon(true);
            return t;
        }));
        oss.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        // Only PUT stores bytes here; every other method, DELETE included, is answered as a GET,
        // whereas the storage service deletes the object on DELETE.
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            objects.put(key, body);
            System.out.println("[stub-server] oss PUT " + key + " " + body.length + "B");
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.sendResponseHeaders(200, -1);
            return;
        }
        byte[] data = objects.get(key);
        if (data == null) {
            // A missing key gives a bare 404 with no body, whereas the storage service sends an
            // XML error naming NoSuchKey.
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static String md5(byte[] b) {
        try {
            return HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
