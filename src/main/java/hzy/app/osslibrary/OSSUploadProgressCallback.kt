package hzy.app.osslibrary

/**
 * The reports of one upload, on the main thread: progress, then either onSuccess with the
 * stored file's URL (fileName) and the uploaded local path (filePath), or onFail.
 */
interface OSSUploadProgressCallback {
    /**
     * current is the percent sent; the sizes are formatted for display.
     */
    fun onUploading(current: Int, currentSize: String, totalSize: String)

    fun onSuccess(fileName: String, filePath: String)

    fun onFail()
}
