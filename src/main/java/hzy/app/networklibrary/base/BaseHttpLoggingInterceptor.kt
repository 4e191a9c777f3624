/*
 * Logs OkHttp traffic through a caller-supplied Logger, with the amount of detail chosen by the
 * Level given to setLevel. At NONE, intercept passes the request straight through; otherwise it
 * logs the request line, then the headers at HEADERS or BODY, then the request body at BODY. It
 * then proceeds down the chain and logs the status, URL and elapsed time, followed by the response
 * body at BODY. Failures from the chain are logged and then rethrown to the caller.
 */
package hzy.app.networklibrary.base

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

/**
 * 请求日志：按级别打印请求行、请求头、请求体和返回体
 */
class BaseHttpLoggingInterceptor(private val logger: Logger) : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    interface Logger {
        fun log(s: String)
    }

    /**
     * Volatile so that a level changed by setLevel on one thread is seen by requests running on
     * OkHttp's worker threads.
     */
    @Volatile
    private var level = Level.NONE

    fun setLevel(level: Level): BaseHttpLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        val logHeaders = level == Level.BODY || level == Level.HEADERS
        val logBody = level == Level.BODY
        logger.log("--> ${request.method()} ${request.url()}")
        if (logHeaders) {
            val headers = request.headers()
            for (i in 0 until headers.size()) {
                logger.log(headers.name(i) + ": " + headers.value(i))
            }
        }
        val requestBody = request.body()
        if (logBody && requestBody != null) {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            val contentType = requestBody.contentType()
            // A missing content type counts as text and is decoded as UTF-8; json and form
            // subtypes are printed, and anything else is logged only as its byte length.
            if (contentType == null || contentType.type() == "text" || contentType.subtype().contains("json") ||
                contentType.subtype().contains("form")) {
                logger.log(buffer.readString(contentType?.charset(UTF8) ?: UTF8))
            } else {
                logger.log("(${requestBody.contentLength()}-byte body)")
            }
        }
        // Timing starts after the request is logged, and tookMs is taken once proceed returns,
        // before the body is buffered below, so the body download is not counted.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.log("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        logger.log("<-- ${response.code()} ${response.message()} ${response.request().url()} (${tookMs}ms)")
        val responseBody = response.body()
        if (logBody && responseBody != null) {
            val source = responseBody.source()
            // Requesting Long.MAX_VALUE pulls the whole body into the source's buffer; logging a
            // clone leaves that buffer unread, so the caller can still read the full body
            // afterwards.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer()
            val contentType = responseBody.contentType()
            if (contentType == null || contentType.type() == "text" || contentType.subtype().contains("json")) {
                logger.log(buffer.clone().readString(contentType?.charset(UTF8) ?: UTF8))
            } else {
                logger.log("(${buffer.size()}-byte body)")
            }
        }
        return response
    }

    companion object {
        private val UTF8: Charset = Charset.forName("UTF-8")
    }
}
