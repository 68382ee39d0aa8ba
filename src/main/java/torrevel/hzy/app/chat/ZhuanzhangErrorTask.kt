package torrevel.hzy.app.chat

/**
 * Redraws the transfer's row after a failed send, so it shows the failed state.
 */
class ZhuanzhangErrorTask(private val callback: ZhuanzhangCallback) : Runnable {
    override fun run() {
        callback.activity.mAdapter?.notifyItemChanged(callback.position)
    }
}
