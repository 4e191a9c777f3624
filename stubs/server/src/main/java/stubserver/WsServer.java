// Backend stand-in for the app's websockets (tests and local runs only):
// /privateLetterWebSocket/{userId} (chat pushes to a user) and /liveWebSocket/{roomId}/{userId}
// (pushes to everyone in a live room). Frames are the REST envelope {status, msg, data}.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class WsServer extends WebSocketServer {
    /** Where a connection belongs: a user, and for live sockets a room. */
    static final class Peer {
        final int userId;
        final String roomId;

        Peer(int userId, String roomId) {
            this.userId = userId;
            this.roomId = roomId;
        }
    }

    private final Gson gson = new Gson();
    private final Map<WebSocket, Peer> peers = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    /** Why the server could not start (its port still held, say), or null. */
    private volatile Exception startError;
    /** Frames pushed so far, newest last (tests read them). */
    public final List<String> sent = new ArrayList<>();

    public WsServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    void awaitStart() throws InterruptedException {
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket server did not start");
        if (startError != null) throw new IllegalStateException("websocket server could not start", startError);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String[] parts = handshake.getResourceDescriptor().split("\\?")[0].split("/");
        try {
            if (parts.length == 3 && parts[1].equals("privateLetterWebSocket")) {
                peers.put(conn, new Peer(Integer.parseInt(parts[2]), null));
                return;
            }
            if (parts.length == 4 && parts[1].equals("liveWebSocket")) {
                peers.put(conn, new Peer(Integer.parseInt(parts[3]), parts[2]));
                return;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the close below
        }
        conn.close(1008, "404 unknown path " + handshake.getResourceDescriptor());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        peers.remove(conn);
    }

    /** The app sends heartbeat text; nothing to answer. */
    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null && started.getCount() > 0) {
            startError = ex;
            started.countDown();
        }
        System.out.println("[stub-server] websocket error: " + ex);
    }

    private String envelope(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("msg", "");
        o.add("data", data);
        String text = gson.toJson(o);
        synchronized (sent) {
            sent.add(text);
        }
        return text;
    }

    /** Pushes data to every private-letter socket of userId. */
    public void pushToUser(int userId, JsonElement data) {
        String text = envelope(data);
        for (Map.Entry<WebSocket, Peer> e : peers.entrySet()) {
            if (e.getValue().roomId == null && e.getValue().userId == userId && e.getKey().isOpen()) e.getKey().send(text);
        }
    }

    /** Pushes data to every live socket in roomId. */
    public void pushToRoom(String roomId, JsonElement data) {
        String text = envelope(data);
        for (Map.Entry<WebSocket, Peer> e : peers.entrySet()) {
            if (roomId.equals(e.getValue().roomId) && e.getKey().isOpen()) e.getKey().send(text);
        }
    }

    /** Users with a live socket open in roomId. */
    public Set<Integer> usersInRoom(String roomId) {
        Set<Integer> out = ConcurrentHashMap.newKeySet();
        for (Peer p : peers.values()) if (roomId.equals(p.roomId)) out.add(p.userId);
        return out;
    }

    public boolean isOnline(int userId) {
        for (Peer p : peers.values()) if (p.roomId == null && p.userId == userId) return true;
        return false;
    }
}
