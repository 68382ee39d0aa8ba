/*
 * Checks, under Robolectric, that the tip dialog shows its message, that confirming fires the
 * listener's confirm and then dismiss callbacks and closes it, and that cancelling fires only
 * dismiss. One host activity shows two dialogs in turn and the shared call list is cleared between
 * them, so the two halves must run in this order.
 */
package torrevel.hzy.app.common

import android.os.Looper
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.view.TextViewApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import torrevel.hzy.app.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTipDialogFragmentTest {

    /**
     * A bare subclass gives the dialog an activity with a support fragment manager to attach to.
     */
    class HostActivity : BaseActivity()

    @Test
    fun confirmCallsBackAndCancelOnlyCloses() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val calls = ArrayList<String>()
        fun show(): AppTipDialogFragment {
            val dialog = AppTipDialogFragment.newInstance("确定删除该数据吗?", "温馨提示")
            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    calls.add("confirm")
                }

                override fun onDismiss() {
                    calls.add("dismiss")
                }
            }
            dialog.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            // Runs the show transaction at once, so mView exists before the assertions read it.
            activity.supportFragmentManager.executePendingTransactions()
            return dialog
        }

        val first = show()
        assertEquals("确定删除该数据吗?", first.mView.findViewById<TextViewApp>(R.id.content_text).text.toString())
        first.mView.findViewById<View>(R.id.confirm_text).performClick()
        /**
         * Drains the main looper so any work the click queued has run before the call list and
         * isAdded are checked.
         */
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("confirm", "dismiss"), calls)
        assertFalse(first.isAdded)

        calls.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the fast-click guard
        val second = show()
        second.mView.findViewById<View>(R.id.cancel_text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        /**
         * Cancel yields only dismiss; a confirm entry here would mean cancel also ran the confirm
         * path.
         */
        assertEquals(listOf("dismiss"), calls)
        assertFalse(second.isAdded)
    }
}
