// The start command (see README): the host's part of running the app and no more. It starts the
// backend stand-in (stubs/server) on this machine, points the app at it (app.base_url), starts the
// manifest's launcher activity, MainActivity, in Robolectric, and prints what its first screen
// shows. Run by main() through JUnit, as Robolectric runs a test; it is not a test (src/start).
package torrevel.hzy.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import stubs.server.StubServer

import kotlin.system.exitProcess

@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val url = StubServer.start()
        System.setProperty("app.base_url", url)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the first screen's requests: their answers come on other threads
        val end = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        // the bottom bar (the pages have tab bars of their own)
        val tabs = (activity.findViewById<View>(R.id.publish_img_tip).parent as ViewGroup).getChildAt(0) as XTabLayout
        println("stubs server: $url")
        println("tabs: " + (0 until 5).joinToString(" | ") {
            tabs.getTabAt(it)?.customView?.findViewById<TextView>(R.id.tab_text)?.text ?: ""
        })
        println("first screen:")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    /** The texts of the shown text views, in the order of the view tree. */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(AppStart::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
