/*
 * Keeps one WebSocket connection for the logged-in user and keeps it alive with a
 * self-rescheduling check on the main thread. startWebSocket builds a client only when the user is
 * logged in with a non-zero id and the main-activity close flag is off. It then starts a
 * background connect and schedules heartBeatRunnable, which reschedules itself every 3 s: it
 * reconnects when the client is closed and sends a probe text when it is open. The client's
 * onClose and onError cancel pending checks and post one again sooner, while closeConnect cancels
 * everything and drops the client. Each incoming text is posted to the event bus as a
 * WebSocketEvent.
 */
package lorvato.hzy.app.websocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import hzy.app.networklibrary.base.App;
import hzy.app.networklibrary.base.HttpClient;
import hzy.app.networklibrary.util.AudioVibratorWushengUtils;
import hzy.app.networklibrary.util.EventBusUtil;
import hzy.app.networklibrary.util.ExecutorObj;
import hzy.app.networklibrary.util.LogUtil;
import hzy.app.networklibrary.util.StringUtil;

import java.net.URI;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketUtil {
    private static final String TAG = WebSocketUtil.class.getSimpleName();

    private JWebSocketClient client;
    /**
     * Also the delay used after a close whose reason contains "404"; other closes and errors wait
     * CLOSE_RECON_TIME (1000 ms).
     */
    private static final long HEART_BEAT_RATE = 3 * 1000;//心跳间隔
    /**
     * 连接WebSocket异常后，多少秒开始重连
     */
    private static final long CLOSE_RECON_TIME = 1 * 1000;

    private int lastUserId = 0;//最后一次连接时用户的id
    /**
     * retryNum grows only in onError and only when isLimitRetry is true. While it stays at or
     * below this cap the heartbeat keeps calling reconnectWs, and once it reaches the cap
     * initSocketClient rebuilds the client instead of skipping.
     */
    private static final int RETRY_NUM = 1 * 1000;
    private int retryNum = 0;//重试的次数

    private long lastMessageTime = 0;//最后一次收到消息的接受时间
    private static final int MESSAGE_TIME = 5 * 1000;//消息监听时间间隔
    private boolean isLimitRetry = false;//是否做WebSocket连接次数限制

    /**
     * Bound to the main looper, so every check runs on the UI thread, while connect and reconnect
     * run on executor threads and the client callbacks run on the socket library's thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 定时检查连接状态
     */
    private Runnable heartBeatRunnable = new Runnable() {
        // Runs once per HEART_BEAT_RATE while a client exists. When client is null it calls
        // initSocketClient instead of reposting itself, so the loop goes on only if that call
        // manages to build a client, which posts a new check.
        @Override
        public void run() {
            //心跳时播放一次声音
            AudioVibratorWushengUtils.playVoice(App.Companion.instance(),
                    true, 4, false, true);

            if (client != null) {
                if (client.isClosed()) {//如果中断了重连
                    // Past the cap no reconnect is tried, but the check is still reposted below,
                    // so an open state later on resets the count.
                    if (retryNum <= RETRY_NUM) {//如果中断了小于等于设置的次数
                        reconnectWs();//进行重连
                    }
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已关闭  " +
                            HttpClient.INSTANCE.getWebSocketUrl(), TAG);
                } else if (client.isOpen()) {
                    retryNum = 0;//如果连接上了重置次数为0
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已连接  " +
                            HttpClient.INSTANCE.getWebSocketUrl(), TAG);
                    // The server receives this literal text as an ordinary frame.
                    sendMsg("发送心跳包检测WebSocket连接状态");
                } else {
                    LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：已断开  " +
                            HttpClient.INSTANCE.getWebSocketUrl(), TAG);
                }
                // Clearing every callback and message on this handler before posting leaves
                // exactly one pending check.
                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            } else {
                //如果client已为空，重新初始化连接
                initSocketClient();
                LogUtil.INSTANCE.show("心跳包检测WebSocket连接状态：client已为空，" +
                        "重新初始化连接", TAG);
            }
        }
    };

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialisation makes
     * that single construction thread-safe.
     */
    private static class WebSocketHolder {
        private static WebSocketUtil instance = new WebSocketUtil();
    }

    private WebSocketUtil() {
    }

    /**
     * Null before the first successful initSocketClient and after closeConnect.
     */
    public JWebSocketClient getClient() {
        return client;
    }

    public static WebSocketUtil getInstance() {
        return WebSocketHolder.instance;
    }

    // 开启WebSocket连接
    public void startWebSocket() {
        initSocketClient();
    }

    /**
     * @return 最后一次连接时用户的id
     */
    public int getLastUserId() {
        return lastUserId;
    }

    /**
     * 初始化WebSocket连接
     */
    private void initSocketClient() {
        // While the main activity has asked for the socket to stay closed, nothing is built and no
        // check is scheduled.
        if (StringUtil.INSTANCE.getCloseWebSocketFromMainAct()) {
            return;
        }
        //如果client已为空、已经被关闭或重试次数已达上限，重新初始化连接，否则不重新连接
        if (client == null
                || client.isClosed()
                || retryNum >= RETRY_NUM) {
            //如果已经登录了，才创建WebSocket
            if (StringUtil.INSTANCE.getIsLoginOnly()
                    && StringUtil.INSTANCE.getUserId() != 0) {

                // Resetting here gives a client rebuilt after hitting the cap a fresh count;
                // lastUserId records which user this connection was opened for.
                retryNum = 0;//重试的次数
                lastUserId = StringUtil.INSTANCE.getUserId();
                // A malformed URL makes URI.create throw an unchecked IllegalArgumentException out
                // of this method.
                URI uri = URI.create(HttpClient.INSTANCE.getWebSocketUrl());

                client = new JWebSocketClient(uri) {
                    @Override
                    public void onMessage(String message) {
                        lastMessageTime = System.currentTimeMillis();
                        retryNum = 0;//如果有消息返回重置次数为0
                        LogUtil.INSTANCE.show("WebSocketUtil收到的消息：" + message, TAG);
                        EventBusUtil.INSTANCE.post(new WebSocketEvent(message));
                    }

                    @Override
                    public void onOpen(ServerHandshake handshake) {
                        LogUtil.INSTANCE.show("WebSocket 连接成功", TAG);
                        retryNum = 0;//如果连接上了重置次数为0
                    }

                    @Override
                    public void onClose(int code, String reason, boolean remote) {
                        LogUtil.INSTANCE.show("onClose() 连接断开_reason：" +
                                reason + "  code:" + code, TAG);
                        // A replaced client's late close must not disturb the current schedule.
                        // When onClose arrives after closeConnect has cleared client, it is
                        // ignored as well, so no check is reposted.
                        if (client != this) {
                            return;
                        }
                        mHandler.removeCallbacks(heartBeatRunnable);
                        mHandler.removeCallbacksAndMessages(null);

                        // For example, reason "404 Not Found" waits 3000 ms before the next check,
                        // while any other reason, or an empty one, waits 1000 ms.
                        if (!TextUtils.isEmpty(reason)) {
                            if (reason.contains("404")) {//404返回码
                                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                            } else {
                                mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                            }
                        } else {
                            mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.INSTANCE.show("onError() 连接出错："
                                + e.getMessage(), TAG);
                        if (isLimitRetry) {
                            retryNum++;//如果走到这，可能就是因为未连接上导致的
                        }
                        mHandler.removeCallbacks(heartBeatRunnable);
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME);
                    }
                };
                // The connect is asynchronous, so this method returns before the socket opens; the
                // check posted below, 3 s later, sees whatever state results.
                connect();

                mHandler.removeCallbacks(heartBeatRunnable);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            }
        }
    }

    /**
     * Seconds. Java-WebSocket pings at this interval and closes the connection when no pong comes
     * back in time.
     */
    private static final int connectionLostTimeout = 5;

    /**
     * 连接WebSocket
     */
    private void connect() {
        ExecutorObj.INSTANCE.newExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        client.setConnectionLostTimeout(connectionLostTimeout);
                        // Java-WebSocket refuses a second connect on a used client, so closing or
                        // closed states go through reconnectBlocking; an OPEN client is left
                        // untouched.
                        if (client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                            client.connectBlocking();
                        } else if (client.getReadyState().equals(ReadyState.CLOSING)
                                || client.getReadyState().equals(ReadyState.CLOSED)) {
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
     * When the socket is not open, send throws; the exception is caught and printed, so the
     * message is dropped rather than queued.
     */
    public void sendMsg(String msg) {
        if (client != null) {
            LogUtil.INSTANCE.show("发送的消息：" + msg, TAG);
            try {
                client.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭WebSocket连接
     */
    public void closeConnect() {
        // Callbacks are cleared both before closing and again in finally, so anything posted while
        // close ran is dropped too.
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (null != client) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Setting client to null makes the next startWebSocket build a brand-new client;
            // lastUserId of 0 tells getLastUserId callers that no user is connected.
            lastUserId = 0;
            client = null;
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 重连WebSocket连接
     */
    private void reconnectWs() {
        // Clearing here is safe when called from the heartbeat, because that runnable reposts
        // itself right after this returns.
        mHandler.removeCallbacks(heartBeatRunnable);
        mHandler.removeCallbacksAndMessages(null);
        if (StringUtil.INSTANCE.getCloseWebSocketFromMainAct()) {
            return;
        }
        if (StringUtil.INSTANCE.getIsLoginOnly()
                && StringUtil.INSTANCE.getUserId() != 0) {
            // reconnectBlocking reuses the same client and its original URI, so a changed
            // WebSocket URL only takes effect once initSocketClient builds a new client.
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
}
