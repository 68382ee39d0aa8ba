package hzy.app.chatlibrary.record

import android.content.Context
import java.io.File

object FileUtils {

    /**
     * True when path names an existing file; false for null, empty or folder paths.
     */
    fun isFileExists(path: String?): Boolean {
        return !path.isNullOrEmpty() && File(path).isFile
    }

    /**
     * The folder that recorded voice messages go to, created when missing.
     */
    fun getVoiceDir(context: Context): File {
        val dir = File(context.externalCacheDir ?: context.cacheDir, "voice")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
}
