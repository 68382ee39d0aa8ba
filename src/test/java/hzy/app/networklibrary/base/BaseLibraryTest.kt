/*
 * Tests the network library's shared pieces against a minimal BaseActivity: how HttpObserver sorts
 * answers, real requests through BaseRequestUtil to the stub server, the empty and error layer,
 * BaseRecyclerAdapter's taps, the fast-click guard and the login redirect. PlainActivity provides
 * one visible row as its empty layout and counts retry calls. JUnit builds a new test instance for
 * each method, so every test gets a freshly set-up activity.
 */
package hzy.app.networklibrary.base

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import hzy.app.networklibrary.R
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.Observable
import stubs.server.StubServer
import torrevel.hzy.app.util.isNoLoginToLogin
import java.time.Duration

class PlainActivity : BaseActivity() {
    /**
     * Lazy, so the layout is first built inside initView, when the activity can serve as its
     * context.
     */
    val list by lazy { LinearLayout(this).apply { addView(TextView(context).apply { text = "row" }) } }
    var retries = 0

    override fun initView() {
        setContentView(FrameLayout(this).apply { addView(list) })
    }

    override fun getEmptyLayout(): View = list

    /**
     * Counts taps on the error layer and puts the loading state back.
     */
    override fun retry() {
        retries++
        showEmptyLoading()
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseLibraryTest {

    private val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()

    private fun response(code: Int, msg: String?, data: String?) = BaseResponse<String>().apply {
        this.code = code
        this.msg = msg
        this.data = data
    }

    @Test
    fun httpObserverSendsSuccessFailureAndExpiredLoginToTheirBranches() {
        val seen = ArrayList<String>()
        val observer = object : HttpObserver<String>(activity) {
            override fun next(t: BaseResponse<String>) {
                seen.add("next " + t.data)
            }

            override fun error(errorInfo: String?) {
                seen.add("error $errorInfo")
            }
        }
        setUserId(activity, 9)
        setToken(activity, "t9")
        // Code 200 reaches next. Code 500 reaches error with the server's msg and leaves the login
        // in place. Code 401 also reaches error and clears the login. A transport failure reaches
        // error as the fixed network message.
        observer.onNext(response(200, "ok", "payload"))
        observer.onNext(response(500, "验证码错误", null))
        assertEquals(9, getUserId(activity))
        observer.onNext(response(401, "登录已过期，请重新登录", null))
        observer.onError(java.io.IOException("refused"))
        assertEquals(listOf("next payload", "error 验证码错误", "error 登录已过期，请重新登录", "error 网络连接失败，请稍后重试"), seen)
        // the expired login is dropped: the next guarded action asks to log in again
        assertEquals(0, getUserId(activity))
        assertEquals("", getToken(activity))
        assertFalse(activity.isLoginOnly())
    }

    @Test
    fun requestsReachTheSetServerWithTheLoginTokenAndAnswerOnTheMainThread() {
        // The stub server's address reaches the request code through the app.base_url property.
        // The finally block stops the server and clears the property, so other tests do not talk
        // to it.
        System.setProperty("app.base_url", StubServer.start())
        try {
            val answers = ArrayList<String>()
            // Sends one call, then waits up to 5 seconds until this call has added an answer,
            // draining the main looper every 5 ms so answers posted to it get delivered.
            fun <T> send(call: Observable<BaseResponse<T>>, onData: (T) -> Unit = {}) {
                val before = answers.size
                BaseRequestUtil.requestApiEntity(call, activity, activity, object : HttpObserver<T>(activity) {
                    override fun next(t: BaseResponse<T>) {
                        // Records whether the callback ran on the main looper, followed by the
                        // message.
                        answers.add("${Looper.myLooper() == Looper.getMainLooper()} ${t.msg}")
                        t.data?.let(onData)
                    }

                    override fun error(errorInfo: String?) {
                        answers.add("error $errorInfo")
                    }
                })
                val end = System.currentTimeMillis() + 5000
                while (answers.size == before && System.currentTimeMillis() < end) {
                    Thread.sleep(5)
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
            val phone = "13900000001"
            // Sent before any login, so it comes back as error 请先登录.
            send(BaseRequestUtil.httpApi.updateUserRegisterId(1, "r0"))
            send(BaseRequestUtil.httpApi.sendCode(phone, 1))
            // smsCode reads the code the stub server made for this phone after sendCode. The login
            // answer's token and user id are stored for the next request.
            send(BaseRequestUtil.httpApi.loginByCode(phone, StubServer.smsCode(phone)!!)) {
                setToken(activity, it.token)
                setUserId(activity, it.userId)
            }
            send(BaseRequestUtil.httpApi.updateUserRegisterId(getUserId(activity), "r1"))
            assertEquals(listOf("error 请先登录", "true 验证码已发送", "true 登录成功", "true 修改成功"), answers)
        } finally {
            StubServer.stop()
            System.clearProperty("app.base_url")
        }
    }

    @Test
    fun emptyLayoutShowsLoadingThenErrorWhoseTapRetriesThenTheContent() {
        val row = activity.list.getChildAt(0)
        // Loading hides the row. errorInfoCommon then adds the error layer as the empty layout's
        // second child, with text that begins with the message given.
        activity.showEmptyLoading()
        assertEquals(View.GONE, row.visibility)
        BaseRequestUtil.errorInfoCommon(activity, activity, "网络异常", null)
        val layer = activity.list.getChildAt(1)
        assertTrue(layer.findViewById<TextView>(R.id.base_empty_text).text.startsWith("网络异常"))
        // Tapping the error layer calls retry exactly once.
        layer.performClick()
        assertEquals(1, activity.retries)
        // nextInfoCommon with null data hides the error layer and shows the row again.
        BaseRequestUtil.nextInfoCommon(activity, activity, null)
        assertEquals(View.GONE, layer.visibility)
        assertEquals(View.VISIBLE, row.visibility)
    }

    @Test
    fun adapterDispatchesTapsWithTheRowPositionAndLongPressesOnlyWhenEnabled() {
        val taps = ArrayList<String>()
        // Measured and laid out without a window, so the RecyclerView has real child rows to
        // click.
        val adapter = BaseRecyclerAdapter(android.R.layout.simple_list_item_1, listOf("a", "b", "c"))
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                taps.add("tap $position")
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                taps.add("long $position")
            }
        })
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        recycler.measure(0, 0)
        recycler.layout(0, 0, 500, 1000)
        recycler.getChildAt(1).performClick()
        // This long press comes before setIsLongClick(true) and is ignored; only the one after it
        // reaches the listener, as position 2.
        recycler.getChildAt(2).performLongClick()
        adapter.setIsLongClick(true)
        recycler.getChildAt(2).performLongClick()
        assertEquals(listOf("tap 1", "long 2"), taps)
    }

    @Test
    fun fastClickGuardDropsTapsWithinHalfASecond() {
        // The first call passes and starts the window, and a second call right away is dropped.
        // Another is still dropped 300 ms later, and after a further 600 ms a call passes again.
        assertFalse(AppUtil.isFastClick())
        assertTrue(AppUtil.isFastClick())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(AppUtil.isFastClick)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(AppUtil.isFastClick())
    }

    @Test
    fun guestIsSentToLoginAndALoggedInUserGoesOn() {
        // With no user id the guard returns false and starts LoginLayoutActivity; with id 3 it
        // returns true and starts nothing.
        assertFalse(activity.isNoLoginToLogin())
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", intent.component?.className)
        setUserId(activity, 3)
        assertTrue(activity.isNoLoginToLogin())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
