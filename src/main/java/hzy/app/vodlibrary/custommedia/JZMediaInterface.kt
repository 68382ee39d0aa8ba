package hzy.app.vodlibrary.custommedia

import android.view.Surface

/**
 * The engine under the Jzvd player views: plays one source on a surface and reports to the
 * player view that set it up (jzvd).
 */
abstract class JZMediaInterface {

    var jzvd: Jzvd? = null

    abstract fun prepare(url: String)

    abstract fun start()

    abstract fun pause()

    abstract fun isPlaying(): Boolean

    abstract fun seekTo(time: Long)

    abstract fun release()

    abstract fun getCurrentPosition(): Long

    abstract fun getDuration(): Long

    abstract fun setSurface(surface: Surface?)
}
