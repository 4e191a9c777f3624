/*
 * Keeps one chat-room WebSocket per process, tied to lastZhiboId, and keeps it alive with a
 * heartbeat Runnable on the main looper. initSocketClient builds a client whose callbacks record
 * message time, reset the retry count, forward each message through EventBus, and reschedule the
 * heartbeat after a close or error. Each heartbeat reconnects a closed client, sends a text frame
 * on an open one, and rebuilds the client when it is null. Blocking connect and reconnect calls
 * run on executor threads. Callers use startWebSocket to begin and closeConnect to stop.
 */
package lorvato.hzy.app.websocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.util.ExecutorObj;
import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.net.URI;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketChatRoomUtil {

    private static final String TAG = WebSocketChatRoomUtil.class.getSimpleName();

    /**
     * Passed to setConnectionLostTimeout.
     */
    private static final int connectionLostTimeout = 5;
    private static final long HEART_BEAT_RATE = 3 * 1000;//每隔3秒发送一次心跳包
    /**
     * Milliseconds; once exceeded after the last message, the heartbeat drops and rebuilds the
     * client.
     */
    private static final int MESSAGE_TIME = 5 * 1000;//最久不收到消息前提下的断开重连时间,解决收到上一条消息紧接着收到关闭信息但是并不主动触发重连的问题
    private static final int RETRY_NUM = 1000;//重连次数
    private static final long CLOSE_RECON_TIME = 1 * 1000;//服务器断开连接后的重连接时间

    private JWebSocketClient client;
    private String lastZhiboId = "";
    private int lastUserId = 0;
    /**
     * Reset to 0 on open, on any message and on init; it only grows in onError while isLimitRetry
     * is set.
     */
    private int retryNum = 0;//重连的次数
    /**
     * A value of 0 means no message has arrived since the last init, so the staleness check is
     * skipped.
     */
    private long lastMessageTime = 0;//最后一次收到消息的时间

    private boolean isLimitRetry = false;//是否限制重连次数

    private WebSocketChatRoomUtil() {
    }

    public JWebSocketClient getClient() {
        return client;
    }

    public static WebSocketChatRoomUtil getInstance() {
        return WebSocketHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    private static class WebSocketHolder {
        private static WebSocketChatRoomUtil instance = new WebSocketChatRoomUtil();
    }

    public void startWebSocket(String zhiboId) {
        setLastZhiboId(zhiboId);
        initSocketClient();
    }

    public int getLastUserId() {
        return lastUserId;
    }

    public String getLastZhiboId() {
        return lastZhiboId;
    }

    public void setLastZhiboId(String lastZhiboId) {
        this.lastZhiboId = lastZhiboId;
    }

    /**
     * A main-looper handler, so every heartbeat run, and every reschedule made from socket
     * callbacks, executes on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, with the last message at 10000 ms and a heartbeat at 15001 ms, 5001 >
            // 5000, so closeConnect nulls client and the else branch below rebuilds it.
            if (lastMessageTime != 0 && System.currentTimeMillis() - lastMessageTime > MESSAGE_TIME) {
                LogUtil.INSTANCE.show("收消息间隔时间过长，重新连接", TAG);
                closeConnect();
            }

            if (client != null) {
                if (client.isClosed()) {

                    // Past RETRY_NUM a closed client is left closed, but the heartbeat keeps
                    // rescheduling itself.
                    if (retryNum <= RETRY_NUM) {
                        WebSocketChatRoomUtil.this.reconnectWs();
                    }
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已关闭  "+HttpClient.INSTANCE.getWebSocketChatRoomUrl(lastZhiboId), TAG);
                } else if (client.isOpen()) {
                    retryNum = 0;
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已连接  "+HttpClient.INSTANCE.getWebSocketChatRoomUrl(lastZhiboId), TAG);
                    sendMsg("发送心跳包检测WebSocket连接状态");
                } else {
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已断开  "+HttpClient.INSTANCE.getWebSocketChatRoomUrl(lastZhiboId), TAG);
                }

                // Clearing everything before posting keeps exactly one heartbeat pending on this
                // handler.
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            } else {
                //如果client已为空，重新初始化连接
                initSocketClient();
                LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：client已为空，重新初始化连接", TAG);
            }

        }
    };

    /**
     * 初始化连接
     */
    private void initSocketClient() {
        if (StringUtil.INSTANCE.getCloseWebSocketChatRoomFromMainAct()) {
            return;
        }

        // A client that is not closed is kept, so repeated startWebSocket calls create no
        // duplicate. A new zhiboId therefore takes effect only once the current client is closed
        // or dropped.
        if (client != null && !client.isClosed() && retryNum < RETRY_NUM) {
            return;
        }

        if (!StringUtil.INSTANCE.getIsLoginOnly() || StringUtil.INSTANCE.getUserId() == 0) {
            return;
        }

        // lastUserId records which user the connection belongs to; closeConnect resets it to 0.
        retryNum = 0;
        lastMessageTime = 0;
        lastUserId = StringUtil.INSTANCE.getUserId();
        URI uri = URI.create(HttpClient.INSTANCE.getWebSocketChatRoomUrl(lastZhiboId));

        client = new JWebSocketClient(uri) {
            @Override
            public void onMessage(String message) {
                lastMessageTime = System.currentTimeMillis();
                retryNum = 0;

                LogUtil.INSTANCE.show("WebSocketUtil收到的消息：" + message, TAG);
                EventBusUtil.INSTANCE.post(new WebSocketChatRoomEvent(message));
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                LogUtil.INSTANCE.show("WebSocket 连接成功", TAG);

                retryNum = 0;
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogUtil.INSTANCE.show("onClose() 连接断开_reason：" + reason + "  code:" + code, TAG);
                // Ignores a close from a client that closeConnect has already dropped or replaced,
                // so closing on purpose never restarts the heartbeat.
                if (client != this) {
                    return;
                }

                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                //原因含404时按心跳间隔重连，否则较快重连
                if (!TextUtils.isEmpty(reason) && reason.contains("404")) {
                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                } else {
                    mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                }
            }

            @Override
            public void onError(Exception ex) {
                LogUtil.INSTANCE.show("onError() 连接出错：" + ex.getMessage(), TAG);

                if (isLimitRetry) {
                    retryNum++;
                }

                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
            }
        };

        // The connect runs asynchronously; the first heartbeat runs 3000 ms later, whatever the
        // connect outcome.
        connect();

        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测
    }

    /**
     * 连接
     */
    private void connect() {
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        // The library pings and drops the connection when no pong arrives within
                        // this many seconds.
                        client.setConnectionLostTimeout(connectionLostTimeout);

                        // A library client can be connected only once, so an already used client
                        // in CLOSING or CLOSED is restarted with reconnectBlocking; an OPEN client
                        // is left alone.
                        if (client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                            client.connectBlocking();
                        }
                        //判断CLOSING还是CLOSED状态可以使用  client.reconnectBlocking()
                        else if (client.getReadyState().equals(ReadyState.CLOSING) || client.getReadyState().equals(ReadyState.CLOSED)) {
                            client.reconnectBlocking();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送消息
     *
     * @param msg 内容
     */
    public void sendMsg(String msg) {
        // With no client the message is dropped. A send on a client that is not open throws, and
        // the exception is caught and printed.
        if (null != client) {
            LogUtil.INSTANCE.show("发送的消息：" + msg, TAG);
            try {
                client.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出
     */
    public void closeConnect() {
        // The handler is cleared before and after close so the heartbeat stops even if close
        // throws.
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lastUserId = 0;
            // Nulling client makes the later onClose from this client fail its identity check, so
            // it schedules nothing.
            client = null;
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reconnects the existing client on a worker thread, keeping its original URI. It skips the
     * reconnect when the chat room was closed or no user is logged in.
     */
    private void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);

        if (StringUtil.INSTANCE.getCloseWebSocketChatRoomFromMainAct()) {
            return;
        }

        if (!StringUtil.INSTANCE.getIsLoginOnly() || StringUtil.INSTANCE.getUserId() == 0) {
            return;
        }

        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.INSTANCE.show("开启重连", TAG);

                    if (client != null) {
                        client.reconnectBlocking();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
