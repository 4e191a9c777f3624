// Backend stand-in for the app's server (tests and local runs only): starts the REST endpoints under
// http://127.0.0.1:<httpPort>/pistachio/ and the websockets on ws://127.0.0.1:<wsPort>/, all state in
// memory. Tests start it with StubServer.start(8620, 8621) and read sent codes / pay orders here.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    public final Store store = new Store();
    public final Router router = new Router(store);
    public final WsServer ws;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int httpPort, int wsPort) throws IOException {
        ws = new WsServer(wsPort);
        AccountApi.register(router, store);
        SocialApi.register(router, store, ws);
        VodApi.register(router, store);
        PostApi.register(router, store);
        ChatApi.register(router, store, ws);
        MessageApi.register(router, store);
        PayApi.register(router, store);
        LiveApi.register(router, store, ws);
        WalletApi.register(router, store);
        MineApi.register(router, store);
        ChatRoomApi.register(router, store, ws);
        FamilyApi.register(router, store);
        SearchApi.register(router, store);
        FaxianApi.register(router, store);
        SettingsApi.register(router, store);
        AnchorApi.register(router, store);
        MoneyApi.register(router, store);
        LiveManageApi.register(router, store, ws);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", ex -> {
            try {
                router.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        http.setExecutor(pool);
    }

    public static StubServer start(int httpPort, int wsPort) {
        try {
            StubServer s = new StubServer(httpPort, wsPort);
            s.http.start();
            s.ws.start();
            try {
                s.ws.awaitStart();
            } catch (IllegalStateException e) {
                s.stop(); // frees the http port, so a caller may try again
                throw e;
            }
            System.out.println("[stub-server] http://127.0.0.1:" + s.httpPort() + "/pistachio/  ws://127.0.0.1:" + wsPort + "/");
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            ws.stop(); // until its port is closed: the next server (the next test) binds it again at once
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        pool.shutdownNow();
    }

    /** The last code sendCode made for phone and action (0 register, 1 bind, 2 reset pwd, 3 log in), or null. */
    public String lastCode(String phone, int action) {
        synchronized (store) {
            return store.codes.get(phone + "|" + action);
        }
    }

    /** Pays an order (a test's own call; the app has no way to do it). */
    public boolean markOrderPaid(String orderNo) {
        synchronized (store) {
            return store.markOrderPaid(orderNo);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8620;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 8621;
        StubServer s = start(httpPort, wsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
