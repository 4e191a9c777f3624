package hzy.app.osslibrary

/**
 * 上传回调（都在主线程）
 */
interface OSSUploadProgressCallback {

    /**
     * @param current 进度百分比
     * @param currentSize 已上传大小，如 "1.2MB"
     * @param totalSize 总大小
     */
    fun onUploading(current: Int, currentSize: String, totalSize: String) {}

    /**
     * @param fileName 上传后的访问地址
     * @param filePath 本地文件路径
     */
    fun onSuccess(fileName: String, filePath: String)

    /**
     * Also called when the local file is missing or the upload cannot be started.
     */
    fun onFail()
}
