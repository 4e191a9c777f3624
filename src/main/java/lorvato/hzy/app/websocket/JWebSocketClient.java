/*
 * A WebSocket client over the RFC 6455 draft whose callbacks are empty, so subclasses supply all
 * behavior. Its only logic checks the server host name on TLS sockets. On API 24 and above the
 * library's own SSL parameter hook does this. Below that, the session is checked with the default
 * HTTPS host name verifier, and the socket is closed when the host does not match.
 */
package lorvato.hzy.app.websocket;

import android.os.Build;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        //主机名校验需要API 24及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onSetSSLParameters(sslParameters);
        } else {
            //API 24以下手动校验主机名
            Socket socket = getSocket();
            if (socket instanceof SSLSocket) {
                SSLSession session = ((SSLSocket) socket).getSession();
                // The host from the connection URI must match the certificate in the socket's
                // session.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(getURI().getHost(), session)) {
                    try {
                        // Closing makes the connection fail rather than continue with an
                        // unverified host. A failure while closing is ignored because the socket
                        // is dropped either way.
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
