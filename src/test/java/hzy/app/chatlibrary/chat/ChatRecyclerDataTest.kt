/*
 * Drives ChatRecyclerData in a bare activity with three messages: a sent text, a received voice
 * and a received local video. It checks which click callbacks taps produce, and that the
 * long-press menu's delete removes a message both from the list and from the chat client's
 * conversation. The user id 7 is stored in the app and also used to log in to the chat client;
 * tearDown logs out after each test.
 */
package hzy.app.chatlibrary.chat

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.setUserId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration

/**
 * An empty BaseActivity subclass, so the adapter has a host of the type it needs.
 */
class ChatHostActivity : BaseActivity()

@RunWith(RobolectricTestRunner::class)
class ChatRecyclerDataTest {

    @After
    fun tearDown() {
        EMClient.getInstance().logout(true)
    }

    private fun idle() {
        // Advances the clock by a second before draining the main looper, so work posted with a
        // delay also runs, and a tap after this is a second away from the one before it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tapsOnVoiceAndVideoReachTheScreenAndTheMenuDeletesAMessage() {
        val activity = Robolectric.buildActivity(ChatHostActivity::class.java).setup().get()
        setUserId(activity, 7)
        // Every outcome is ignored; the test depends only on the conversation check at the end.
        EMClient.getInstance().login("7", "", object : EMCallBack {
            override fun onSuccess() {}
            override fun onProgress(progress: Int, status: String?) {}
            override fun onError(code: Int, error: String?) {}
        })
        // Sent through the chat manager so the conversation with 8 holds it; the delete must then
        // remove it from there too.
        val sent = EMMessage.createTxtSendMessage("hello", "8")
        EMClient.getInstance().chatManager().sendMessage(sent)
        // A real file is written so the video path exists on disk.
        val video = File(activity.cacheDir, "v.mp4").apply { writeText("v") }
        val list = arrayListOf(
            MessageBean().apply { fromId = "7"; lastMessage = "hello"; emMessage = sent },
            MessageBean().apply { fromId = "8"; voiceSeconds = 3; remoteVoicePath = "http://127.0.0.1:9/v.amr" },
            MessageBean().apply { fromId = "8"; vodSeconds = 5; vodPath = video.absolutePath })
        val clicks = ArrayList<Int>()
        val recyclerView = RecyclerView(activity)
        activity.setContentView(recyclerView)
        ChatRecyclerData().initData(activity, recyclerView, list, "8", object : ChatRecyclerData.ChatDataListener {
            override fun clickItem(params: BaseParams) {
                clicks.add(params.requestType)
            }
        }, MediaManager(null), false)
        idle()
        fun row(position: Int) = recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

        // a received voice plays (type 3) and loses its unread dot; a local video plays (type 4)
        row(1).findViewById<View>(R.id.voice_layout_chat_left).performClick()
        assertEquals(View.INVISIBLE, row(1).findViewById<View>(R.id.voice_unread_tip_chat_left).visibility)
        idle()
        row(2).findViewById<View>(R.id.vod_layout_chat).performClick()
        // Only the voice and video taps reached clickItem, in that order, as request types 3 and
        // 4.
        assertEquals(listOf(3, 4), clicks)

        row(0).findViewById<View>(R.id.content_text_chat_right).performLongClick()
        idle()
        // The menu is looked up by its class name, the tag it was shown under.
        val menu = activity.supportFragmentManager.findFragmentByTag(MessageMoreDialogFragment::class.java.name) as MessageMoreDialogFragment
        menu.mView.findViewById<View>(R.id.delete).performClick()
        idle()
        // The list passed in shrinks from three to two, so the delete edits that same list object.
        assertEquals(2, list.size)
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("8").allMessages.size)
    }
}
