/*
 * Adds one file to the media store. Constructing the object connects to the scanner. The connected
 * callback scans the file's absolute path, and completion disconnects and notifies the optional
 * listener.
 */
package hzy.app.networklibrary.util

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import java.io.File

/**
 * 通知媒体库扫描单个文件（保存图片、视频后使其出现在相册）
 */
class SingleMediaScanner(context: Context, private val file: File, private val listener: ScanListener?) :
    MediaScannerConnection.MediaScannerConnectionClient {

    interface ScanListener {
        fun onScanFinish()
    }

    private val connection = MediaScannerConnection(context.applicationContext, this)

    init {
        connection.connect()
    }

    override fun onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        connection.scanFile(file.absolutePath, null)
    }

    override fun onScanCompleted(path: String?, uri: Uri?) {
        connection.disconnect()
        listener?.onScanFinish()
    }
}
