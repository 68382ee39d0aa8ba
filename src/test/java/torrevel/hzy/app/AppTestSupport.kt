package torrevel.hzy.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getUserId
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import torrevel.hzy.app.login.LoginFragmentInputCode
import torrevel.hzy.app.login.LoginLayoutActivity
import java.time.Duration

/**
 * Shared support of the app's tests. A test class extends AppTest: the backend stand-in runs once
 * per class on a free port and app.base_url points the app at it (Robolectric gives every test a
 * fresh app, so no login is kept from one test to the next). HTTP answers come on other threads,
 * so waitUntil runs the main looper until what a test waits for holds.
 */
abstract class AppTest {
    @After
    fun closeTestScreens() = closeScreens()

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            System.setProperty("app.base_url", StubServer.start())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            StubServer.stop()
            System.clearProperty("app.base_url")
        }
    }
}

/** A plain screen to start others from, as the app's newInstance calls do. */
class HostActivity : BaseActivity()

fun host(): HostActivity = launch(Intent(App.instance(), HostActivity::class.java))

/**
 * Starts the screen that [start] opens from a plain screen (its caller's newInstance). Robolectric
 * keeps one list of started screens for the whole app: what earlier steps started is dropped.
 */
fun <T : Activity> open(start: (BaseActivity) -> Unit): T {
    val host = host()
    while (nextStarted(host) != null) Unit // screens started earlier are not this one
    start(host)
    return follow(host)
}

/** The screen [from] started last, created and shown. */
fun <T : Activity> follow(from: Activity): T = launch(nextStarted(from) ?: throw AssertionError("no screen started"))

fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity

/** Waits until [from] starts a screen, and returns its intent. */
fun waitStarted(from: Activity): Intent {
    waitUntil { shadowOf(from).peekNextStartedActivity() != null }
    return shadowOf(from).nextStartedActivity
}

private val screens = ArrayList<ActivityController<*>>()

/** Creates and shows the screen of [intent]; AppTest closes it after the test. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> launch(intent: Intent): T {
    val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent)
    screens.add(controller)
    return controller.setup().get()
}

/** Destroys the screens the test opened, so that their timers and requests stop with it. */
fun closeScreens() {
    screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    screens.clear()
}

/** Runs what is due on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [condition] holds; fails after [timeoutMs]. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting (last toast: ${lastToast()})")
        Thread.sleep(10)
    }
}

/** Taps [view] after the app's fast-click interval (AppUtil.isFastClick) has passed. */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    view.performClick()
    idle()
}

/** The text of the last toast the app showed (its own layouts hold one text view), or null. */
fun lastToast(): String? {
    fun text(v: View?): String? = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { text(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    return text(ShadowToast.getLatestToast()?.view)
}

/**
 * Logs [phone] in through the login screen (a new phone signs up): the phone, the SMS code the
 * stub server sent, the agreement, login. Returns the user id.
 */
fun loginAs(phone: String): Int {
    val act = open<LoginLayoutActivity> { LoginLayoutActivity.newInstance(it, 0, 0) }
    act.findViewById<EditText>(R.id.phone_edit).setText(phone)
    tap(act.findViewById(R.id.agree_layout))
    tap(act.findViewById(R.id.next_text))
    var step: View? = null
    waitUntil {
        step = act.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<LoginFragmentInputCode>().firstOrNull()?.view
        step != null
    }
    step!!.findViewById<EditText>(R.id.code_edit).setText(StubServer.smsCode(phone))
    tap(step!!.findViewById(R.id.confirm_text))
    // a user logged in earlier in the test stays stored until this login is answered
    waitUntil { getUserId(act) != 0 && getPhone(act) == phone }
    return getUserId(act)
}
