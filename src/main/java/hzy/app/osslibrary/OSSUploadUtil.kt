/*
 * Uploads local files to an OSS bucket and reports progress and the resulting object URL on the
 * main thread. uploadOss builds a unique key under the given dir, gets a client from getClient and
 * starts an async put; a missing file, an SDK failure or a thrown exception all end in onFail
 * posted to mainHandler. getEndpoint chooses the server for both getClient and getObjectUrl, and
 * getClient rebuilds its cached client whenever that choice changes.
 */
package hzy.app.osslibrary

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.httpUrlLocal
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * 阿里云 OSS 上传：文件放到 dir（Constant.DIR_IMG / DIR_VOD / DIR_AUDIO）下，成功后回调访问地址。
 * 服务地址取自设置：调试模式且打开本地地址（httpUrlLocal）时使用本机的 OSS 服务（路径形式访问），
 * 也可以用 init 指定。
 */
object OSSUploadUtil {

    //线上
    private const val ENDPOINT_ONLINE = "https://example"

    //本机
    private const val ENDPOINT_LOCAL = "http://127.0.0.1:8622"

    var bucketName = "media-bucket"
    /**
     * The key pair is read only when a client is built, so assigning it directly has no effect
     * until init clears the cache or the endpoint changes.
     */
    var accessKeyId = "accessKeyId"
    var accessKeySecret = "accessKeySecret"

    //为空时按调试开关选择线上或本机地址
    var endpoint: String? = null

    /**
     * Cached client and the endpoint it was built for, compared on each upload.
     */
    private var ossClient: OSSClient? = null
    private var clientEndpoint: String? = null
    /**
     * Every callback is posted here, whichever thread the SDK calls from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(endpoint: String?, bucketName: String, accessKeyId: String, accessKeySecret: String) {
        this.endpoint = endpoint
        this.bucketName = bucketName
        this.accessKeyId = accessKeyId
        this.accessKeySecret = accessKeySecret
        // Dropping the client makes the next upload build one with the new keys.
        ossClient = null
    }

    fun getEndpoint(context: Context): String {
        // A non-empty endpoint wins; null or empty falls back to the debug choice.
        endpoint?.let { if (it.isNotEmpty()) return it }
        return if (LogUtil.DEBUG && context.applicationContext.httpUrlLocal) ENDPOINT_LOCAL else ENDPOINT_ONLINE
    }

    private fun getClient(context: Context): OSSClient {
        val url = getEndpoint(context)
        var client = ossClient
        if (client == null || clientEndpoint != url) {
            val conf = ClientConfiguration().apply {
                connectionTimeout = 15 * 1000
                socketTimeout = 15 * 1000
                maxConcurrentRequest = 5
                maxErrorRetry = 2
                // Local servers, matched by a 127. prefix or localhost, use path-style addressing
                // with the bucket as a path segment.
                isPathStyleAccessEnable = url.startsWith("http://127.") || url.contains("localhost")
            }
            @Suppress("DEPRECATION")
            client = OSSClient(context.applicationContext, url, OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret), conf)
            ossClient = client
            clientEndpoint = url
        }
        return client
    }

    /**
     * 上传后的访问地址
     */
    fun getObjectUrl(context: Context, objectKey: String): String {
        val url = getEndpoint(context).trimEnd('/')
        val scheme = url.substringBefore("://")
        val host = url.substringAfter("://")
        return if (url.startsWith("http://127.") || url.contains("localhost")) {
            "$url/$bucketName/$objectKey"
        } else {
            "$scheme://$bucketName.$host/$objectKey"
        }
    }

    /**
     * 上传本地文件
     * @param filePath 本地路径
     * @param dir 存放的目录
     */
    fun uploadOss(context: Context, filePath: String?, dir: String, callback: OSSUploadProgressCallback?) {
        // A missing path fails early through the same main-thread callback, so callers see onFail
        // rather than an exception.
        if (filePath.isNullOrEmpty() || !File(filePath).exists()) {
            LogUtil.show("上传文件不存在:$filePath", "OSSUploadUtil")
            mainHandler.post { callback?.onFail() }
            return
        }
        val objectKey = getObjectKey(dir, filePath)
        val request = PutObjectRequest(bucketName, objectKey, filePath)
        request.setProgressCallback { _, currentSize, totalSize ->
            val percent = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else 0
            mainHandler.post { callback?.onUploading(percent, formatSize(currentSize), formatSize(totalSize)) }
        }
        try {
            getClient(context).asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    val url = getObjectUrl(context, objectKey)
                    LogUtil.show("上传成功:$url", "OSSUploadUtil")
                    mainHandler.post { callback?.onSuccess(url, filePath) }
                }

                override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                    LogUtil.show("上传失败:" + (clientException?.message ?: serviceException?.rawMessage), "OSSUploadUtil")
                    mainHandler.post { callback?.onFail() }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            mainHandler.post { callback?.onFail() }
        }
    }

    private fun getObjectKey(dir: String, filePath: String): String {
        // Keeps the extension only when the last dot is in the file name: /a/b.jpg gives .jpg,
        // while /a.dir/file gives none because the text after the dot holds a slash.
        val suffix = filePath.substringAfterLast('.', "").let { if (it.isEmpty() || it.contains('/')) "" else ".$it" }
        // The key is dir, a slash, the current millis, 8 hex chars of a random UUID and the
        // suffix; trailing slashes on dir are trimmed so img and img/ give the same prefix.
        return dir.trimEnd('/') + "/" + System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "").take(8) + suffix
    }

    private fun formatSize(size: Long): String {
        return when {
            // 1572864 bytes give 1.5MB, 2048 give 2.0KB and 500 give 500B; Locale.CHINA keeps the
            // decimal point a dot.
            size >= 1024 * 1024 -> String.format(Locale.CHINA, "%.1fMB", size / 1024f / 1024f)
            size >= 1024 -> String.format(Locale.CHINA, "%.1fKB", size / 1024f)
            else -> "${size}B"
        }
    }
}
