package torrevel.hzy.app

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.hyphenate.chat.EMClient

import torrevel.hzy.app.video.VideoPlayFragmentActivity

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.download.UpdateAppUtil
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hzy.app.vodlibrary.custommedia.MyVodPlayer

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import stubs.server.StubServer

import java.io.File

/** The app's start (MainActivity), the jobs it runs in the background, and the video player. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @After
    fun logoutIm() {
        EMClient.getInstance().logout(true)
        listOf("latitude", "longitude", "city").forEach { System.clearProperty("amap.location.$it") }
    }

    private fun start(): MainActivity = launch(Intent(App.instance(), MainActivity::class.java))

    private fun tab(activity: MainActivity, i: Int) = activity.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i)!!

    @Test
    fun startShowsFiveTabsAndAGuestGoesToLoginForPublish() {
        val activity = start()
        assertEquals(listOf("首页", "人才", "发布", "多彩圈", "我的"),
            (0 until 5).map { tab(activity, it).customView!!.findViewById<TextView>(R.id.tab_text).text.toString() })
        tap(tab(activity, 2).mView)
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", nextStarted(activity)!!.component!!.className)
        // the publish tab shows no page of its own
        assertEquals(0, activity.findViewById<ViewPager>(R.id.viewpager).currentItem)
    }

    @Test
    fun loggedInStartUploadsLocationSendsPushIdAndLogsIntoIm() {
        System.setProperty("amap.location.latitude", "31.2304")
        System.setProperty("amap.location.longitude", "121.4737")
        System.setProperty("amap.location.city", "上海市")
        val userId = loginAs("13800000001")
        start()
        fun me() = StubServer.items("user").first { it.get("id").asInt == userId }
        waitUntil { me().has("localCity") && me().has("registrationId") }
        assertEquals("上海市", me().get("localCity").asString)
        assertEquals("31.230400", me().get("lat").asString)
        assertEquals(JPushInterface.getRegistrationID(App.instance()), me().get("registrationId").asString)
        assertEquals(userId.toString(), EMClient.getInstance().currentUser)
    }

    @Test
    fun upgradeOffersOnlyANewerVersionAndAsksLeaveToInstall() {
        Constant.KEFU_PHONE = ""
        val activity = start()
        // the start's requests are answered (the hotline is one of them)
        waitUntil { Constant.KEFU_PHONE == "400-000-0000" }
        // the server names no Android version: the check ends quietly
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        fun offer(code: Int) = UpdateAppUtil.checkAndroidO(activity,
            Gson().fromJson("{versionCode:$code,versionName:'9.0',url:'${StubServer.baseUrl}app.apk'}", UpgradeInfoBean::class.java))
        offer(0)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        offer(9)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.action)
        assertEquals(UpdateAppUtil.REQUEST_CODE_INSTALL, asked.requestCode)
    }

    @Test
    fun videoPlayerOpensFromItsCaller() {
        // as the chat screen opens a received clip: one local video, the last page
        val clip = File(App.instance().cacheDir, "clip.mp4").apply { writeBytes(ByteArray(16)) }
        val event = VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
            listInfo = arrayListOf(DataInfoBean().apply { url = clip.path })
            isLocalVod = true
            isLastPage = true
        }
        val screen = open<VideoPlayFragmentActivity> { VideoPlayFragmentActivity.newInstance(it, -1, event) }
        waitUntil { screen.findViewById<MyVodPlayer>(R.id.vod_player) != null }
        assertEquals(clip.path, screen.findViewById<MyVodPlayer>(R.id.vod_player).url)
        // a local clip shows without likes, comments, sharing and author
        assertEquals(View.GONE, screen.findViewById<View>(R.id.dianzan_text_part_layout).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.person_content_layout).visibility)
    }
}
