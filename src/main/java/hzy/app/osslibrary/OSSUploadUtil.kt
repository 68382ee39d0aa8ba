package hzy.app.osslibrary

import android.app.Activity
import android.text.format.Formatter
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import hzy.app.networklibrary.R
import hzy.app.networklibrary.base.getBaseUrl
import hzy.app.networklibrary.util.LogUtil
import java.io.File
import java.util.UUID

/**
 * Uploads files to the Aliyun OSS bucket of the app through the OSS SDK. The OSS endpoint is the
 * server setting of the app (getBaseUrl), whose server also stores the uploads and hands out the
 * temporary keys (oss/sts) they are signed with; the bucket comes from the oss_bucket string.
 */
object OSSUploadUtil {

    /**
     * Uploads the local file filePath under the folder dir with a new unique name; the callback
     * hears the progress and the result on the activity's main thread. A missing file fails at
     * once.
     */
    fun uploadOss(activity: Activity, filePath: String, dir: String, callback: OSSUploadProgressCallback) {
        val file = File(filePath)
        if (!file.isFile) {
            LogUtil.show("====上传文件不存在====$filePath", "oss")
            activity.runOnUiThread { callback.onFail() }
            return
        }
        val context = activity.applicationContext
        val bucket = context.getString(R.string.oss_bucket)
        val folder = if (dir.isEmpty() || dir.endsWith("/")) dir else "$dir/"
        val objectKey = folder + UUID.randomUUID().toString().replace("-", "") +
                if (file.extension.isEmpty()) "" else "." + file.extension
        val credential = OSSAuthCredentialsProvider(getBaseUrl() + "oss/sts")
        val conf = ClientConfiguration()
        conf.maxErrorRetry = 0
        val oss = OSSClient(context, getBaseUrl(), credential, conf)

        val request = PutObjectRequest(bucket, objectKey, filePath)
        request.setProgressCallback { _, currentSize, totalSize ->
            val percent = if (totalSize > 0) (currentSize * 100 / totalSize).toInt() else 0
            activity.runOnUiThread {
                callback.onUploading(percent, Formatter.formatFileSize(context, currentSize),
                        Formatter.formatFileSize(context, totalSize))
            }
        }
        oss.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                val url = oss.presignPublicObjectURL(bucket, objectKey)
                LogUtil.show("====上传成功====$url", "oss")
                activity.runOnUiThread { callback.onSuccess(url, filePath) }
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?,
                                   serviceException: ServiceException?) {
                LogUtil.show("====上传失败====" + (clientException ?: serviceException), "oss")
                activity.runOnUiThread { callback.onFail() }
            }
        })
    }
}
