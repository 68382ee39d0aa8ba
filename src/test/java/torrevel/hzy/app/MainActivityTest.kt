/*
 * Starts MainActivity against the stub server and checks the bottom tab bar, the jobs a logged-in
 * start runs in the background, the upgrade flow and the video player screen. Location reaches the
 * app through amap.location.* system properties. logoutIm clears these properties and the IM login
 * after each test, so neither carries into the next one. Waits go through waitUntil because the
 * server's answers arrive on other threads and land on the main looper.
 */
package torrevel.hzy.app

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.provider.Settings
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.gson.JsonObject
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
import java.net.HttpURLConnection
import java.net.URL

/** The app's start (MainActivity), the jobs it runs in the background, and the video player. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {

    @After
    fun logoutIm() {
        EMClient.getInstance().logout(true)
        listOf("latitude", "longitude", "city").forEach { System.clearProperty("amap.location.$it") }
    }

    /**
     * Launched through the shared launch, so AppTest destroys it after the test.
     */
    private fun start(): MainActivity = launch(Intent(App.instance(), MainActivity::class.java))

    /** A tab of the bottom bar (the pages have tab bars of their own). */
    private fun tab(activity: MainActivity, i: Int) =
        ((activity.findViewById<View>(R.id.publish_img_tip).parent as ViewGroup).getChildAt(0) as XTabLayout).getTabAt(i)!!

    @Test
    fun startShowsFiveTabsAndAGuestGoesToLoginForPublish() {
        val activity = start()
        assertEquals(listOf("首页", "人才", "发布", "多彩圈", "我的"),
            (0 until 5).map { tab(activity, it).customView!!.findViewById<TextView>(R.id.tab_text).text.toString() })
        // The publish tab is the middle one, index 2; with no one logged in it starts the login
        // screen.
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
        // loginAs stores the login first, so the MainActivity started next runs as that user.
        val userId = loginAs("13800000001")
        start()
        // Read again on each call, because the user's record on the server changes as the start's
        // uploads arrive.
        fun me() = StubServer.items("user").first { it.get("id").asInt == userId }
        waitUntil { me().has("localCity") && me().has("registrationId") }
        assertEquals("上海市", me().get("localCity").asString)
        // The latitude property 31.2304 comes back as 31.230400, with six decimal places.
        assertEquals("31.230400", me().get("lat").asString)
        assertEquals(JPushInterface.getRegistrationID(App.instance()), me().get("registrationId").asString)
        // The IM user name is the app user id written as text.
        assertEquals(userId.toString(), EMClient.getInstance().currentUser)
    }

    @Test
    fun upgradeOffersANewerVersionThenDownloadsAndInstallsIt() {
        // Cleared first, so the wait below passes only once the start's own answer has set it
        // again.
        Constant.KEFU_PHONE = ""
        val activity = start()
        // the start's requests are answered (the hotline is one of them)
        waitUntil { Constant.KEFU_PHONE == "400-000-0000" }
        // the server names no Android version: the check ends quietly
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Builds the upgrade info from lenient JSON, with the given version code and the stub
        // server's app.apk as the download URL, then runs the check the app runs.
        fun offer(code: Int) = UpdateAppUtil.checkAndroidO(activity,
            Gson().fromJson("{versionCode:$code,versionName:'9.0',url:'${StubServer.baseUrl}app.apk'}", UpgradeInfoBean::class.java))
        // Version code 0 must not lead to an offer, while 9 further down does.
        offer(0)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // without the leave to install apps, its settings page comes first
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(false)
        offer(9)
        confirm()
        // The settings page is started for a result, with the request code that UpdateAppUtil
        // waits for.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.action)
        assertEquals(UpdateAppUtil.REQUEST_CODE_INSTALL, asked.requestCode)
        // The same start also sits in the plain started list; draining it leaves waitStarted below
        // with only the installer's intent.
        nextStarted(activity)
        // with it, the apk is downloaded and handed to the installer
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        (URL(StubServer.baseUrl + "app.apk").openConnection() as HttpURLConnection).run {
            // Stores a 64-byte apk on the stub server with a PUT that carries the STS security
            // token the server hands out, so the download below has a body to fetch.
            requestMethod = "PUT"
            setRequestProperty("x-oss-security-token", Gson().fromJson(URL(StubServer.baseUrl + "oss/sts").readText(), JsonObject::class.java)["SecurityToken"].asString)
            doOutput = true
            outputStream.use { it.write(ByteArray(64)) }
            assertEquals(200, responseCode)
        }
        offer(9)
        confirm()
        // The download finishes asynchronously, so the test waits for the installer's start.
        val install = waitStarted(activity)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The apk is handed over as a content URI of the app's file provider and is named after
        // the offered version code, 9.
        assertEquals("content://torrevel.hzy.app.fileprovider/download/update_9.apk", install.data.toString())
        // The saved file holds all 64 bytes stored above.
        assertEquals(64L, File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_9.apk").length())
    }

    /**
     * Clicks the positive button of the last AlertDialog, then runs what the click posted.
     */
    private fun confirm() {
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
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
        // The test waits for the player view instead of reading it right after setup.
        waitUntil { screen.findViewById<MyVodPlayer>(R.id.vod_player) != null }
        // The player is given the clip's file path as its URL.
        assertEquals(clip.path, screen.findViewById<MyVodPlayer>(R.id.vod_player).url)
        // a local clip shows without likes, comments, sharing and author
        assertEquals(View.GONE, screen.findViewById<View>(R.id.dianzan_text_part_layout).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.person_content_layout).visibility)
    }
}
