/*
 * Builds the Retrofit API used for network calls and the private-letter and live-room web socket
 * URLs. The local or remote endpoint is picked from LogUtil.DEBUG and App.instance().httpUrlLocal.
 * create() delegates to get(), which builds a new OkHttp client each time. That client has a
 * header interceptor, a body-level logging interceptor and 20-second timeouts. Responses are
 * parsed by Gson with NullStringToEmptyAdapterFactory, and calls are adapted to RxJava on the io
 * scheduler. Header values are read inside intercept, so a token set after create() still reaches
 * later requests.
 */
package hzy.app.networklibrary.base

import android.os.Build

import com.google.gson.GsonBuilder

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.firstResumeApp
import hzy.app.networklibrary.util.httpUrlLocal
import hzy.app.networklibrary.util.token
import hzy.app.networklibrary.util.userId

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rx.schedulers.Schedulers

/**
 * HttpClient
 */
object HttpClient {

    //网络请求域名
    private const val baseURLNetWork = "https://203.0.113.10:8620/pistachio/"

    //本地socket地址
    private const val URLWebSocketLocal = "ws://127.0.0.1:8621/privateLetterWebSocket/"

    private const val URLWebSocketChatRoomLocal = "ws://127.0.0.1:8621/liveWebSocket/"

    //本地网络请求地址
    private const val baseURLLocal = "http://127.0.0.1:8620/pistachio/"

    //线上接口socket地址
    private const val URLWebSocket = "wss://203.0.113.10:8621/privateLetterWebSocket/"

    //线上socket
    private const val URLWebSocketChatRoom = "wss://203.0.113.10:8621/liveWebSocket/"
    //极光推送参数
    fun getJpushValue(): String {
        if(isAllowLoadSdk()) {

        }
        return ""
    }

    //极光推送key
    const val JPUSH_REGISTRATION_KEY = "registrationId"
    fun getJpushKey() = JPUSH_REGISTRATION_KEY
    //设备类型
    fun getDeviceTypeValue() = "1"

    //设备类型key
    const val DEVICE_TYPE_KEY = "deviceType"
    fun getDeviceTypeKey() = DEVICE_TYPE_KEY
    //Token值
    fun getTokenValue() = App.instance().token

    //Token值key
    const val TOKEY_KEY = "token_mengmaxiang"
    fun getTokenKey() = TOKEY_KEY
    //语言
    const val LANGUAGE_KEY = "Accept-Language"

    /**
     * Reads the installed versionCode through the package manager, and does so on every request
     * because the interceptor calls it each time.
     */
    fun getVersionValue() =
        App.instance().packageManager.getPackageInfo(App.instance().packageName, 0).versionCode.toString()

    const val VERSION_KEY = "android_version"
    fun getVersionKey() = VERSION_KEY

    const val DEVICE_NAME_KEY = "equipmentName"
    fun getDeviceNameKey() = DEVICE_NAME_KEY

    /**
     * For example, brand "Google", model "Pixel 6" and release "13" give "Google Pixel 6 Android
     * 13".
     */
    fun getDeviceNameValue() = Build.BRAND +" " + Build.MODEL + " Android " + Build.VERSION.RELEASE

    /**
     * Each call builds a new Gson, OkHttpClient and Retrofit, so callers that want one shared
     * client must keep the returned API themselves.
     */
    private fun get(): API {
        val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()
        val builder = Retrofit.Builder().baseUrl(getBaseUrl())

        val builder1 = OkHttpClient.Builder()
            .addInterceptor(object : Interceptor{
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // addHeader appends rather than replaces, so a request that already carries
                    // one of these names sends both values.
                    val requestBuilder = original.newBuilder()
                        .addHeader(getTokenKey(), getTokenValue())
                        .addHeader(getJpushKey(), getJpushValue())
                        .addHeader(getDeviceTypeKey(), getDeviceTypeValue())
                        .addHeader(getVersionKey(), getVersionValue())
                        .addHeader(getDeviceNameKey(), getDeviceNameValue())

                    val authorizedRequest = requestBuilder.build()
                    return chain.proceed(authorizedRequest)
                }
            })

        val interceptor = BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger{
            override fun log(s: String) {
                // Each log line passes through AppUtil.decode, and lines that decode to an empty
                // string are dropped.
                var message = AppUtil.decode(s)
                if (message.length > 0)
                    LogUtil.show(message, "请求日志")
            }
        }).setLevel(BaseHttpLoggingInterceptor.Level.BODY)

        // The header interceptor is added before the logging one, so the logged request already
        // shows the added headers.
        return builder.client(builder1.addInterceptor(interceptor)
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
            .build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(API::class.java)
    }

    /**
     * The local base is used only when DEBUG and httpUrlLocal are both true; in release builds
     * httpUrlLocal is ignored.
     */
    fun getBaseUrl(): String {
        var baseUrl = ""
        if (LogUtil.DEBUG) {
            baseUrl = if (App.instance().httpUrlLocal){
                baseURLLocal
            } else {
                baseURLNetWork
            }
        } else {
            baseUrl = baseURLNetWork
        }
        return baseUrl
    }

    /**
     * The user id is appended straight after the trailing slash of the chosen base, and the full
     * URL is logged under the tag WebSocketUtil.
     */
    fun getWebSocketUrl(): String {
        var url = ""
        if (LogUtil.DEBUG) {
            if (App.instance().httpUrlLocal){
                url = URLWebSocketLocal + App.instance().userId
                LogUtil.show("URLWebSocket:$url", "WebSocketUtil")
            } else {
                url = URLWebSocket + App.instance().userId
                LogUtil.show("URLWebSocket:$url", "WebSocketUtil")
            }
        } else {
            url = URLWebSocket + App.instance().userId
            LogUtil.show("URLWebSocket:$url", "WebSocketUtil")
        }
        return url
    }

    /**
     * With chatRoomId "12" and userId "34", the result is the chosen live base followed by
     * "12/34". The room id comes before the user id.
     */
    fun getWebSocketChatRoomUrl(chatRoomId: String): String {
        var url = ""
        if (LogUtil.DEBUG) {
            if (App.instance().httpUrlLocal){
                url = URLWebSocketChatRoomLocal + chatRoomId + "/" + App.instance().userId
                LogUtil.show("URLWebSocket:$url", "WebSocketUtil")
            } else {
                url = URLWebSocketChatRoom + chatRoomId + "/" + App.instance().userId
                LogUtil.show("URLWebSocket:$url", "WebSocketUtil")
            }
        } else {
            url = URLWebSocketChatRoom + chatRoomId + "/" + App.instance().userId
            LogUtil.show("URLWebSocket:$url", "WebSocketUtil")
        }
        return url
    }

    /**
     * Returns a newly built API on every call; see get().
     */
    fun create(): API {
        return get()
    }

    /**
     * Both timeouts are in seconds and are applied through TimeUnit.SECONDS in get().
     */
    const val CONNECT_TIME_OUT = 20L
    const val READ_TIME_OUT = 20L

    /**
     * True only when a token is present and firstResumeApp is false. getJpushValue checks this
     * before doing anything.
     */
    fun isAllowLoadSdk() = getTokenValue().isNotEmpty() && !App.instance().firstResumeApp
}
