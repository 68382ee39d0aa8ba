/*
 * Drives the chat screens end to end. Two users sign up through the login screen, and the second
 * also signs in to the IM as the app would. Chats open from a host screen or from the profile and
 * demand pages. Screens opened through started are kept in this class's own list and destroyed in
 * tearDown, and the IM is logged out before and after each test. Checks read both the visible
 * texts of the message list's rows and the last message the IM stored for the conversation, and
 * each test uses its own phone numbers.
 */
package torrevel.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVoiceMessageBody
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.view.LayoutHeader
import hyz.app.gaodemaplibrary.SearchAddressActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.host
import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.idle
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.main.XuqiuInfoActivity
import torrevel.hzy.app.mine.MessageTipListFragment
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.waitStarted
import torrevel.hzy.app.tap
import torrevel.hzy.app.util.ChatMsgListener
import torrevel.hzy.app.util.requestUnreadMsgNumContainNotify
import torrevel.hzy.app.waitUntil
import java.io.File
import java.time.Duration

/**
 * Messages: one-to-one and group chats opened from a person's or a demand's page, or as those pages
 * open them (ChatActivity.newInstance),
 * over the IM stand-in, whose store lives for the whole JVM: every test signs up its own users.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1280dp") // the list keeps room for its rows above the open panel
class ChatTest : AppTest() {

    /**
     * Holds the screens built by started; this list is separate from the shared launch list, so
     * this class destroys them itself in tearDown.
     */
    private val screens = ArrayList<ActivityController<*>>()
    /**
     * A plain screen that newInstance calls start from; setUp makes a fresh one for each test.
     */
    private lateinit var host: BaseActivity

    @Before
    fun setUp() {
        // Drops any IM login left by an earlier test before this test signs anyone in.
        EMClient.getInstance().logout(true)
        // Storage and audio permissions are granted up front: the chat starts only once storage is
        // granted, and the voice test records.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        host = host()
    }

    @After
    fun tearDown() {
        // Destroyed newest first, each inside runCatching, so one screen that fails to close does
        // not keep the others open.
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        EMClient.getInstance().logout(true)
    }

    /** Signs up the other user, then logs in as a new user; returns the other's id. */
    private fun other(phone: String, mine: String): Int = loginAs(phone).also { signIn(mine) }

    /** Logs in to the app, then to the IM as MainActivity does after a login. */
    private fun signIn(phone: String) {
        // The IM account is named by the app user id.
        val me = loginAs(phone)
        EMClient.getInstance().login(me.toString(), "", object : EMCallBack {
            override fun onSuccess() {
                // Incoming messages reach the app's own listener only from this point on, so
                // replies sent by receive are handled as they are in the app.
                EMClient.getInstance().chatManager().addMessageListener(IMListener.getMsgListener(host.applicationContext))
            }

            override fun onProgress(progress: Int, status: String?) {}
            override fun onError(code: Int, error: String?) = throw AssertionError(error)
        })
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> started(from: Activity = host): T {
        // Consumes the intent, so the same start is never built twice.
        val intent = waitStarted(from) // the chat starts once storage is granted
        // setup runs the screen through create, start and resume; the idle after it lets the new
        // screen's posted work run before the screen is returned.
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        screens.add(controller)
        idle()
        return controller.get()
    }

    /** Opens the chat as the pages with a chat button do; a one-to-one chat is ready when its first tip shows. */
    private fun chat(conversation: Any, type: String = "c_", card: DataInfoBean? = null): ChatActivity {
        while (nextStarted(host) != null) Unit // what the login started is not this chat
        ChatActivity.newInstance(host, "对方", conversation.toString(), type, card, 0)
        // Only one-to-one chats wait here for their first row; group chats return at once, and
        // their tests wait for the header instead.
        return started<ChatActivity>().also { c -> if (type == "c_") shows { rows(c).isNotEmpty() } }
    }

    /** waitUntil, letting the frames run too, so that the list lays out what it was told of. */
    private fun shows(condition: () -> Boolean) = waitUntil {
        // idleFor moves the looper clock on by 50 ms each round, which lets delayed posts such as
        // layout passes run; a plain idle would not run them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        condition()
    }

    /** Taps a page's 立即沟通 once the page has loaded: the chat opens from it. */
    private fun chatFrom(page: BaseActivity): ChatActivity {
        val button = page.findViewById<TextView>(R.id.confirm_text)
        // the layout shows the button before the page's answer gives it its action
        shows { button.visibility == View.VISIBLE && button.text.toString() == "立即沟通" && button.hasOnClickListeners() }
        while (nextStarted(page) != null) Unit // what the login started is not this chat
        tap(button)
        // The chat is started from the page, not from host, so the page's own started list is
        // read.
        return started<ChatActivity>(page).also { c -> shows { rows(c).isNotEmpty() } }
    }

    /**
     * Hidden views and everything under them are left out, so a row's hidden parts never count as
     * shown.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only rows the RecyclerView has laid out are read, which is why checks wait with shows and
     * why the class config asks for a tall screen.
     */
    private fun rows(chat: Activity) = texts(chat.findViewById(R.id.recycler_view))

    /**
     * Searches each laid-out row for the view with this id and returns the first visible one, or
     * null when no row shows it yet.
     */
    private fun shown(chat: Activity, id: Int): View? = chat.findViewById<ViewGroup>(R.id.recycler_view).let { list ->
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(id) }.firstOrNull { it.visibility == View.VISIBLE }
    }

    /**
     * The conversation id is the other user's id or the group id; it may be passed as any value
     * and is turned into text.
     */
    private fun last(conversation: Any): EMMessage = EMClient.getInstance().chatManager().getConversation(conversation.toString()).lastMessage

    /**
     * Message text is stored encoded by StringUtil, as receive also does, so it is decoded before
     * it is compared.
     */
    private fun text(message: EMMessage) = StringUtil.decode((message.body as EMTextMessageBody).message)

    /**
     * A message's extra data is a JSON string held in its isMsgExt attribute.
     */
    private fun ext(message: EMMessage): MessageExtBean =
        Gson().fromJson(message.getStringAttribute("isMsgExt", ""), MessageExtBean::class.java)

    private fun send(chat: ChatActivity, content: String) {
        chat.findViewById<EditText>(R.id.chat_edit).setText(content)
        tap(chat.findViewById(R.id.fasong_sixin))
    }

    private fun confirm(screen: BaseActivity) {
        idle()
        // The app's tip dialog is a fragment tagged with its class name; the idle before the
        // lookup lets a dialog that was just requested get attached.
        val dialog = screen.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        tap(dialog.mView.findViewById(R.id.confirm_text))
    }

    private fun unread(): Int {
        // Stays -1 if the listener has not been called by the time the request call returns; the
        // assertions that use it expect a real count by then.
        var count = -1
        requestUnreadMsgNumContainNotify(host, object : ChatMsgListener {
            override fun getUnreadMsgNum(unReadMessageNum: Int) {
                count = unReadMessageNum
            }
        })
        return count
    }

    private fun receive(from: Int, to: String, content: String, group: Boolean = false) {
        // The body is encoded as the app encodes outgoing text, and the sender is set to the given
        // user, so the message stands as one from that user.
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(content), to)
        message.setFrom(from.toString())
        // Without this line the message goes out as a one-to-one message.
        if (group) message.setChatType(EMMessage.ChatType.GroupChat)
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    @Test
    fun textIsSentAndAReplyIsShownAndCountedUnreadUntilOpened() {
        // other signs up the first phone and then leaves the second one logged in; the id it
        // returns belongs to the first user.
        val other = other("13900000001", "13900000002")
        UserInfoActivity.newInstance(host, other)
        val first = chatFrom(started<UserInfoActivity>())
        assertTrue(rows(first).contains("可以开始聊天了！"))
        send(first, "你好，钢材还有货吗")
        shows { rows(first).contains("你好，钢材还有货吗") }
        // The IM holds the sent text as the last message of the conversation named by the other
        // user's id.
        assertEquals("你好，钢材还有货吗", text(last(other)))
        // screens[0] is the profile page started first; it is destroyed and removed from the list
        // before the reply arrives.
        screens.removeAt(0).pause().stop().destroy()

        receive(other, EMClient.getInstance().currentUser, "有的")
        // The reply counts as one unread message before any screen shows it.
        assertEquals(1, unread())
        UserInfoActivity.newInstance(host, other)
        val second = chatFrom(started<UserInfoActivity>())
        shows { rows(second).containsAll(listOf("你好，钢材还有货吗", "有的")) }
        // Opening the chat again and showing the reply brings the count back to 0.
        assertEquals(0, unread())
    }

    @Test
    fun anEmojiFromThePanelIsSent() {
        val chat = chat(other("13900000011", "13900000012"))
        tap(chat.findViewById(R.id.jianpan_emoji_img))
        // The emoji panel is a ViewPager whose first child is a GridView page of emojis.
        val page = chat.findViewById<ViewPager>(R.id.view_pager_comment).getChildAt(0) as GridView
        page.performItemClick(page.getChildAt(0), 0, 0)
        val typed = chat.findViewById<EditText>(R.id.chat_edit).text.toString()
        // The emoji is first typed into the input field; sending it takes a separate tap.
        assertTrue(typed.isNotEmpty())
        tap(chat.findViewById(R.id.fasong_sixin))
        // The user is new to this test, so its only conversation is the one with the other user.
        assertEquals(typed, text(last(EMClient.getInstance().chatManager().allConversations.keys.single())))
    }

    @Test
    fun aPhotoFromThePickerIsSent() {
        val other = other("13900000021", "13900000022")
        val chat = chat(other)
        tap(chat.findViewById(R.id.add_img))
        tap(chat.findViewById(R.id.tupian_img))
        val picker = shadowOf(chat).nextStartedActivityForResult
        // The picker is started for a result with request code 188, and the result below is
        // delivered for that same intent.
        assertEquals(188, picker.requestCode)
        val photo = File(chat.cacheDir, "site.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Returns a file URI of a 3-byte image as the picker's answer.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shows { shown(chat, R.id.root_layout_photo_right_final) != null }
        assertEquals(EMMessage.Type.IMAGE, last(other).type)
    }

    @Test
    fun aVoiceFromTheRecorderIsSent() {
        val other = other("13900000031", "13900000032")
        val chat = chat(other)
        tap(chat.findViewById(R.id.yuyin_img))
        val recorder = chat.findViewById<AudioRecorderButton>(R.id.voice_text)
        assertEquals(View.VISIBLE, recorder.visibility)
        // The button has no size until it is laid out; giving it 400 by 100 puts the touch at (10,
        // 10) inside it.
        recorder.layout(0, 0, 400, 100)
        val down = SystemClock.uptimeMillis()
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // the device's recorder writes the file
        val path = AudioRecorderButton::class.java.getDeclaredField("mFilePath").apply { isAccessible = true }.get(recorder) as String
        File(path).writeBytes(byteArrayOf(1, 2, 3))
        // Moves the system clock on by 2300 ms between press and release, which sets how long the
        // recording lasts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2300))
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
        shows { shown(chat, R.id.root_layout_voice_right_final) != null }
        // The 2300 ms hold is stored as a voice length of 2.
        assertEquals(2, (last(other).body as EMVoiceMessageBody).length)
    }

    @Test
    fun aPlaceIsSentAndOpensAsText() {
        // These properties feed the location lookup; finally clears them so the next test cannot
        // see them.
        System.setProperty("amap.location.latitude", "31.2304")
        System.setProperty("amap.location.longitude", "121.4737")
        System.setProperty("amap.location.city", "上海市")
        System.setProperty("amap.location.address", "上海市黄浦区人民大道200号")
        try {
            val other = other("13900000041", "13900000042")
            val chat = chat(other)
            tap(chat.findViewById(R.id.add_img))
            tap(chat.findViewById(R.id.weizhi_img))
            // The place search screen is started from the chat, so the chat's started list is
            // read.
            val search = started<SearchAddressActivity>(chat)
            val list = search.findViewById<RecyclerView>(R.id.recycler_view_search_address)
            waitUntil { list.childCount > 0 }
            // Picking the first search result sends it as a location message.
            tap(list.getChildAt(0))
            shows { rows(chat).contains("上海市黄浦区人民大道200号") }
            assertEquals(EMMessage.Type.LOCATION, last(other).type)
            // Tapping the sent location row opens a map screen that shows the same address as
            // text.
            tap(shown(chat, R.id.location_chat_root_layout)!!)
            val place = started<ShowMapAddressActivity>(chat)
            assertEquals("上海市黄浦区人民大道200号", place.findViewById<TextView>(R.id.address_text_map_address).text.toString())
        } finally {
            listOf("latitude", "longitude", "city", "address").forEach { System.clearProperty("amap.location.$it") }
        }
    }

    @Test
    fun aDemandCardFromItsPageIsSentAndOpensTheDemand() {
        // The other user posts a demand while still logged in, calling the HTTP API directly and
        // blocking until the answer arrives.
        val other = loginAs("13900000051")
        val demand = BaseRequestUtil.getHttpApi().fabuXuqiu(other, 0, "求购螺纹钢", null, 11, null, null, null, null,
            "HRB400 二十吨", null, null, null, 0).toBlocking().first().data!!
        // Then the second user signs in to the app and the IM and opens the demand's page.
        signIn("13900000052")
        XuqiuInfoActivity.newInstance(host, 0, demand.id)
        val chat = chatFrom(started<XuqiuInfoActivity>())
        // A chat opened from a demand shows the demand's card, with its title.
        assertEquals("求购螺纹钢", chat.findViewById<TextView>(R.id.title_text_xq).text.toString())
        // Tapping the card's action sends the card and hides the card panel.
        tap(chat.findViewById(R.id.zixun_text_chexian_info))
        assertEquals(View.GONE, chat.findViewById<View>(R.id.root_layout_chexian_info).visibility)
        assertEquals("[通用需求]", text(last(other)))
        // The demand travels as JSON inside the message's extra data, in its xuqiuInfo field.
        assertEquals(demand.id, Gson().fromJson(ext(last(other)).xuqiuInfo, DataInfoBean::class.java).id)
        tap(shown(chat, R.id.xuqiu_root_layout)!!)
        // Tapping the demand row in the list starts its detail page, with the demand id passed as
        // objectId.
        val detail = nextStarted(chat)!!
        assertEquals("torrevel.hzy.app.main.XuqiuInfoActivity", detail.component!!.className)
        assertEquals(demand.id, detail.getIntExtra("objectId", 0))
    }

    @Test
    fun weixinAndPhoneAreSwappedAfterAConfirmation() {
        val other = other("13900000061", "13900000062")
        // Gives the current (second) user a weixin id through the API, since the swap needs one.
        BaseRequestUtil.getHttpApi().updateUserInfo(null, null, null, null, null, "wx_13900000062", null, null).toBlocking().first()
        val chat = chat(other)
        tap(chat.findViewById(R.id.huanweixin))
        confirm(chat)
        shows { shown(chat, R.id.root_layout_weixin_right_final) != null }
        // The swap sends a text message whose extra data carries the sender's profile, including
        // the weixin id.
        assertEquals("[交换微信]", text(last(other)))
        assertEquals("wx_13900000062", Gson().fromJson(ext(last(other)).weixinInfo, PersonInfoBean::class.java).wxNo)
        tap(chat.findViewById(R.id.huandianhua))
        confirm(chat)
        // The phone swap is checked only through its stored message; the phone it sends is the
        // account the second user signed up with.
        waitUntil { text(last(other)) == "[交换电话]" }
        assertEquals("13900000062", Gson().fromJson(ext(last(other)).dianhuaInfo, PersonInfoBean::class.java).account)
    }

    @Test
    fun aGroupChatAndItsSettings() {
        val other = other("13900000071", "13900000072")
        // The current user creates the group on the server before the chat opens with the gc_
        // type.
        BaseRequestUtil.getHttpApi().createGroup("g13900000072", "钢材采购群", "").toBlocking().first()
        val chat = chat("g13900000072", "gc_")
        // The header title is the group name followed by the member count in brackets.
        waitUntil { chat.findViewById<LayoutHeader>(R.id.layout_header).title == "钢材采购群(1)" }
        send(chat, "大家好")
        receive(other, "g13900000072", "欢迎", group = true)
        shows { rows(chat).containsAll(listOf("大家好", "欢迎")) }

        tap(chat.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg())
        val settings = started<ChatGroupSettingActivity>(chat)
        // The settings screen loads its count and name from the server, so the test waits for
        // both.
        waitUntil { settings.findViewById<TextView>(R.id.id_text).text.toString() == "2人" && settings.findViewById<TextView>(R.id.name_text).text.isNotEmpty() }
        assertEquals("钢材采购群", settings.findViewById<TextView>(R.id.name_text).text.toString())
        tap(settings.findViewById(R.id.zhiding_tip_layout))
        tap(settings.findViewById(R.id.miandarao_layout))
        // Muted conversations are kept as a comma-separated list of ids.
        assertTrue(getGroupMiandarao(settings).split(",").contains("g13900000072"))
        val ext = EMClient.getInstance().chatManager().getConversation("g13900000072").extField
        // Pinning is stored as JSON with a top flag in the IM conversation's ext field.
        assertTrue(Gson().fromJson(ext, ConversationExtBean::class.java).top)
        tap(settings.findViewById(R.id.delete_conversation))
        confirm(settings)
        // Deleting removes the conversation from the IM store and finishes both the settings
        // screen and the chat screen.
        assertNull(EMClient.getInstance().chatManager().getConversation("g13900000072"))
        assertTrue(settings.isFinishing && chat.isFinishing)
    }

    @Test
    fun chatSettingsPinMuteAndDelete() {
        val other = other("13900000081", "13900000082")
        val chat = chat(other)
        send(chat, "在吗")
        tap(chat.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg())
        val settings = started<ChatSettingActivity>(chat)
        // The settings screen shows the other user's name as the server sends it.
        waitUntil { settings.findViewById<TextView>(R.id.name_text).text.toString() == "用户0081" }
        tap(settings.findViewById(R.id.zhiding_tip_layout))
        tap(settings.findViewById(R.id.miandarao_layout))
        assertTrue(getGroupMiandarao(settings).split(",").contains(other.toString()))
        val ext = EMClient.getInstance().chatManager().getConversation(other.toString()).extField
        assertTrue(Gson().fromJson(ext, ConversationExtBean::class.java).top)
        tap(settings.findViewById(R.id.delete_conversation))
        confirm(settings)
        assertNull(EMClient.getInstance().chatManager().getConversation(other.toString()))
        assertTrue(settings.isFinishing && chat.isFinishing)
    }

    @Test
    fun notificationsAreListedAndDeleted() {
        val me = loginAs("13900000091")
        ViewPagerListActivity.newInstance(host, 22, 0, "搜索", "消息")
        val screen = started<ViewPagerListActivity>()
        // The message screen holds a MessageTipListFragment whose child fragments are its tabs;
        // the visible NotifyListFragment is the one checked here.
        val tabs = screen.supportFragmentManager.fragments.filterIsInstance<MessageTipListFragment>().single()
        val system = tabs.childFragmentManager.fragments.filterIsInstance<NotifyListFragment>().first { it.userVisibleHint }
        val list = system.mView.findViewById<ViewGroup>(R.id.recycler_view)
        shows { texts(list).contains("欢迎加入") }
        // The new user has exactly one notice on the server, and the list shows it.
        assertEquals(1, StubServer.items("notice").count { it.get("targetId").asInt == me })
        tap(list.getChildAt(0))
        assertEquals("信息不存在", lastToast())
        // A long press asks whether to delete, and confirm accepts.
        list.getChildAt(0).performLongClick()
        confirm(screen)
        // the list is loaded again a moment after the delete
        waitUntil { StubServer.items("notice").none { it.get("targetId").asInt == me } && (list as RecyclerView).adapter!!.itemCount == 0 }
    }

    @Test
    fun rulesAGuestLogsInEmptyTextIsNotSentNoWeixinOrResumeNothingIsSent() {
        // No one is logged in yet, so opening a chat starts the login screen instead.
        ChatActivity.newInstance(host, "对方", "1", "c_")
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", nextStarted(host)!!.component!!.className)

        val other = other("13900000101", "13900000102")
        val chat = chat(other)
        // Tapping send with an empty input field shows a toast and sends nothing.
        tap(chat.findViewById(R.id.fasong_sixin))
        assertEquals("发送内容不能为空", lastToast())
        tap(chat.findViewById(R.id.huanweixin))
        // The weixin swap still asks for confirmation; the missing weixin id is reported only
        // after that.
        confirm(chat)
        waitUntil { lastToast() == "您还未设置微信号，请先完善个人资料" }
        tap(chat.findViewById(R.id.fajianli))
        confirm(chat)
        waitUntil { lastToast() == "您还没有简历，请先完善简历" }
        // None of these attempts created a conversation with the other user.
        assertNull(EMClient.getInstance().chatManager().getConversation(other.toString()))
    }
}
