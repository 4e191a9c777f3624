/*
 * Application subclass that holds back analytics, social-login and map SDK setup until the privacy
 * terms are accepted, and owns the chat WebSocket helper. onCreate always runs the analytics
 * pre-init, then calls init only when getFirstResumeApp reports false.
 */
package lorvato.hzy.app.base;

import com.amap.api.maps.MapsInitializer;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import hzy.app.networklibrary.util.SpExtraUtilKt;

import lorvato.hzy.app.websocket.WebSocketUtil;

/**
 * 应用入口：第三方SDK在用户同意隐私协议后才初始化（首次启动由SplashActivity调用init()）
 */
public class App extends hzy.app.networklibrary.base.App {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "umeng";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    private WebSocketUtil webSocketUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        //友盟预初始化，不采集信息
        UMConfigure.preInit(this, UMENG_APP_KEY, UMENG_CHANNEL);
        //已同意过隐私协议，直接初始化；首次启动在弹框同意后由启动页调用
        if (!SpExtraUtilKt.getFirstResumeApp(this)) {
            init();
        }
    }

    @Override
    public void init() {
        super.init();
        //友盟
        UMConfigure.init(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
        //分享、第三方登录平台
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        //高德隐私合规
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
    }

    /**
     * 开启聊天的WebSocket连接（未登录时WebSocketUtil不会连接）
     */
    public void startWebSocketService() {
        // The singleton is fetched again on each call. Until the first call, getWebSocketUtil
        // returns null.
        webSocketUtil = WebSocketUtil.getInstance();
        webSocketUtil.startWebSocket();
    }

    public WebSocketUtil getWebSocketUtil() {
        return webSocketUtil;
    }
}
