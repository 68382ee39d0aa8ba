package torrevel.hzy.app

import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import com.hyphenate.chat.EMClient

import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import stubs.server.StubServer

/** The app's start (MainActivity) and the jobs it runs in the background. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @After
    fun tearDown() {
        EMClient.getInstance().logout(true)
        listOf("latitude", "longitude", "city", "district").forEach { System.clearProperty("amap.location.$it") }
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun tabs(activity: MainActivity) = activity.findViewById<XTabLayout>(R.id.tab_layout)

    @Test
    fun startShowsTheFiveTabs() {
        val tabs = tabs(start())
        assertEquals(listOf("首页", "人才", "发布", "多彩圈", "我的"),
            (0 until 5).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_text).text.toString() })
    }

    @Test
    fun guestTappingPublishLandsOnLogin() {
        val activity = start()
        tap(tabs(activity).getTabAt(2)!!.mView)
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        // the tab bar stays on the page it showed
        assertEquals(0, activity.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun backgroundJobsOfALoggedInUser() {
        System.setProperty("amap.location.latitude", "31.2304")
        System.setProperty("amap.location.longitude", "121.4737")
        System.setProperty("amap.location.city", "上海市")
        val userId = loginAs("13800000001")
        start()
        fun me() = StubServer.items("user").first { it.get("id").asInt == userId }
        // location upload, push registration id, IM login
        waitUntil { me().has("localCity") && me().has("registrationId") }
        assertEquals("上海市", me().get("localCity").asString)
        assertEquals("31.230400", me().get("lat").asString)
        assertEquals(JPushInterface.getRegistrationID(App.instance()), me().get("registrationId").asString)
        assertEquals(userId.toString(), EMClient.getInstance().currentUser)
        assertNotNull(EMClient.getInstance().chatManager())
    }
}
