/*
 * Builds a Retrofit API proxy whose OkHttp client adds token, push, device-type, version and
 * device-name headers to every request and logs full request and response bodies. Callers use
 * create, which stores the token and optional listener and then builds a fresh Gson, OkHttpClient
 * and Retrofit. The interceptors read tokenValue and httpMessage from this instance each time a
 * request runs. As a result, a later create on the same instance also changes the headers and
 * listener used by proxies built earlier. Calls are subscribed on the RxJava io scheduler.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import com.google.gson.GsonBuilder

import rx.schedulers.Schedulers

/**
 * HttpClientInstance
 */
class HttpClientInstance{

    /**
     * Once set, this listener is only replaced, never cleared, because create ignores a null
     * argument.
     */
    private var httpMessage: IHttpMessage? = null
    /**
     * An empty value makes the header interceptor fall back to HttpClient.getTokenValue().
     */
    private var tokenValue: String = ""
    private fun get(): API {
        // The registered adapter factory applies to every response body converted through this
        // Retrofit instance.
        val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory()).create()
        val builder = Retrofit.Builder().baseUrl(HttpClient.getBaseUrl())
        val builder1 = OkHttpClient.Builder().addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                // addHeader appends rather than replaces, so a header also declared on an API
                // method would be sent twice.
                val requestBuilder = original.newBuilder()
                    .addHeader(HttpClient.getTokenKey(), if (tokenValue.isNotEmpty()) tokenValue else HttpClient.getTokenValue())
                    .addHeader(HttpClient.getJpushKey(), HttpClient.getJpushValue())
                    .addHeader(HttpClient.getDeviceTypeKey(), HttpClient.getDeviceTypeValue())
                    .addHeader(HttpClient.getVersionKey(), HttpClient.getVersionValue())
                    .addHeader(HttpClient.getDeviceNameKey(), HttpClient.getDeviceNameValue())

                val authorizedRequest = requestBuilder.build()
                return chain.proceed(authorizedRequest)
            }
        })

        // This is added after the header interceptor, so the lines it logs include the headers
        // added above.
        val interceptor = BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger {
            override fun log(s: String) {
                // Each line is passed through AppUtil.decode before it goes to LogUtil and to the
                // listener.
                val message = AppUtil.decode(s)
                LogUtil.show(message, "请求日志")
                // This runs on the thread executing the call, which is an io scheduler thread, so
                // a listener must not touch UI directly.
                if (httpMessage != null) {
                    httpMessage!!.httpMessage(message)
                }
            }
        }).setLevel(BaseHttpLoggingInterceptor.Level.BODY)

        // Both timeouts are in seconds.
        return builder.client(builder1.addInterceptor(interceptor)
            .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
            .build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(API::class.java)
    }

    fun create(tokenValue: String?, httpMessage: IHttpMessage?): API {
        if (httpMessage != null) {
            this.httpMessage = httpMessage
        }
        // A null token is stored as an empty string, which selects the HttpClient token fallback.
        this.tokenValue = tokenValue ?: ""
        return get()
    }

    /**
     * Ignores any message that does not contain '{' and end with '}'. If the message holds
     * "code":200 written without spaces, it logs everything from the first '{'. For example, <--
     * {"code":200,"data":{}} gives jsonStr {"code":200,"data":{}}.
     */
    private fun getDataJson(message: String?): Unit {
        if (null == message || message.isEmpty() || !message.contains("{") || !message.endsWith("}")) {
            return
        }
        if (message.contains("\"code\":200")) {
            val jsonStr = message.substring(message.indexOf("{"))
            LogUtil.show("json数据jsonStr:" + jsonStr + "\n完整日志message:" + message, "litepal")
        }
    }

    /**
     * Receives every decoded log line at BODY level, for both requests and responses.
     */
    interface IHttpMessage {
        fun httpMessage(message: String)
    }
}
