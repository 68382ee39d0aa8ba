/*
 * Robolectric tests that drive the home tab's supply and demand pages, the category lists, the
 * demand detail and the hotline dialog against a stub server. Data is seeded first, through the
 * app's HTTP API or a raw POST to the stub, and then passed with StubServer.review. Only then are
 * the screens built. Helpers walk the view tree for shown text and climb from a matched text to
 * the row or tappable container that holds it. home() builds MainActivity and waits until the tab
 * and page report isInitRoot before tapping. Started activities are read from Robolectric's shadow
 * queue of started intents. publishDemand leaves the publisher logged in, so a test wanting
 * another viewer calls loginAs or logOut afterwards.
 */
package torrevel.hzy.app.main

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.follow
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.open
import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppShareDialogFragment
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.login.LoginUtil
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitUntil

/** Home (supply and demand), providers by category, demand lists and detail, hotline. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    /**
     * A getter, so BaseRequestUtil.getHttpApi() is called again on every use rather than once when
     * the test instance is built.
     */
    private val api get() = BaseRequestUtil.getHttpApi()

    /**
     * Collects the text of every shown TextView, depth first. isShown also fails when an ancestor
     * is hidden, so copies on pages that are not visible are left out and assertFalse checks see
     * only what the user sees. A null view gives an empty list.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Starts at the activity window's decor view, so it covers that window's whole hierarchy.
     */
    private fun screen(a: FragmentActivity) = texts(a.window.decorView)

    /** The shown view whose text is [text]. */
    private fun viewWithText(v: View, text: String): View? = when {
        // The match is exact and on the whole text, so a label that only contains [text] is not
        // found.
        v is TextView && v.isShown && v.text.toString() == text -> v
        // The sequence stops at the first child subtree with a match, so the result is the first
        // match in depth-first order.
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { viewWithText(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The item (a direct child of its list) that shows [text]. */
    private fun rowWithText(v: View, text: String): View {
        // Fails with the list of visible texts when nothing matches. The climb assumes the match
        // sits inside a RecyclerView and stops at the direct child of that list.
        var row = viewWithText(v, text) ?: throw AssertionError("no \"$text\" in ${texts(v)}")
        while (row.parent !is android.support.v7.widget.RecyclerView) row = row.parent as View
        return row
    }

    /** The category [name] in the page's category grid, once the grid shows it (other lists may show the same words). */
    private fun kind(page: MainFragment, name: String): View {
        // page.view!! requires the fragment's view to exist, which home() ensures by waiting for
        // isInitRoot.
        val grid = page.view!!.findViewById<View>(R.id.recycler_view_kind)
        // The grid fills from a server answer, so the test polls until the name appears before
        // looking for its row.
        waitUntil { texts(grid).contains(name) }
        return rowWithText(grid, name)
    }

    /** The demand row's tappable content around the title [title]. */
    private fun demandRow(v: View, title: String): View {
        // The climb assumes the title sits inside a view with id content_layout_xq, and returns
        // that container rather than the text.
        var row = viewWithText(v, title) ?: throw AssertionError("no \"$title\" in ${texts(v)}")
        while (row.id != R.id.content_layout_xq) row = row.parent as View
        return row
    }

    /** A passed demand published by [phone]; the publisher stays logged in. */
    private fun publishDemand(phone: String, title: String, categoryId: Int, isVague: Boolean = false): Int {
        // loginAs returns the user id that fabuXuqiu needs.
        val uid = loginAs(phone)
        // The Rx call is blocked on for its first emission, and the new id is read from the
        // response's data, which must be non-null.
        val id = if (isVague) vagueDemand(title, categoryId) else api.fabuXuqiu(uid, 1, title, "2030-06-01", categoryId, "8",
            "上海", "木工", "月结", "$title 的内容", "", null, null, 0).toBlocking().first().data!!.id
        // Passes the demand through review so that lists and the detail show it.
        StubServer.review(id, 1)
        return id
    }

    /** A demand that the platform publishes vaguely (isVague, set on the back office side, not by the app's forms). */
    private fun vagueDemand(title: String, categoryId: Int): Int {
        // Posts straight to the stub server's demand/create, because the app's API call above
        // takes no vague flag.
        val c = java.net.URL(StubServer.baseUrl + "demand/create").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // The same token the app sends, so the stub attributes the demand to the logged-in user.
        c.setRequestProperty("token", getToken(App.instance()))
        // The form body is written without URL encoding, as UTF-8 by Kotlin's default for
        // toByteArray.
        c.outputStream.use { it.write("title=$title&categoryId=$categoryId&isVague=1".toByteArray()) }
        // getInputStream throws on an HTTP error status, so a rejected request fails the test
        // here.
        val body = c.inputStream.reader().readText()
        return com.google.gson.JsonParser().parse(body).asJsonObject.getAsJsonObject("data").get("id").asInt
    }

    /**
     * The header's edit-image slot is the favourite toggle on the detail; its isSelected shows the
     * current state.
     */
    private fun favourite(detail: XuqiuInfoActivity) = detail.findViewById<LayoutHeader>(R.id.layout_header).getBianjiImg()

    /** Logs out as the app's log-out does. */
    private fun logOut() = LoginUtil.clearLoginInfo(App.instance())

    /** The app's start on its home tab, turned to the supply (0) or the demand (1) page; the start and that page. */
    private fun home(entryType: Int): Pair<MainActivity, MainFragment> {
        // setup() runs the full create, start and resume lifecycle.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MainTabFragment>().first()
        waitUntil { tab.isInitRoot() }
        // The demand page is reached by tapping the second tab. For example, ENTRY_TYPE_XUQIU taps
        // tab 1 and then takes child fragment 1.
        if (entryType == MainFragment.ENTRY_TYPE_XUQIU) tap(tab.view!!.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(1)!!.mView)
        // Indexing by entryType assumes the tab's child MainFragments are added in supply, then
        // demand order.
        val page = tab.childFragmentManager.fragments.filterIsInstance<MainFragment>()[entryType]
        waitUntil { page.isInitRoot() }
        return main to page
    }

    /**
     * peekNextStartedActivity does not consume the intent, so follow still finds it after the
     * class name has been checked.
     */
    private fun <T : FragmentActivity> open(host: FragmentActivity, cls: Class<T>): T {
        val next = shadowOf(host).peekNextStartedActivity() ?: throw AssertionError("nothing started")
        assertEquals(cls.name, next.component?.className)
        return follow(host)
    }

    /**
     * Builds the detail's intent through XuqiuInfoActivity.newInstance; entryType defaults to 0.
     */
    private fun detail(id: Int, entryType: Int = 0): XuqiuInfoActivity = open { XuqiuInfoActivity.newInstance(it, entryType, id) }

    @Test
    fun homeShowsSupplyAndDemandFromTheServer() {
        publishDemand("13900000001", "急招木工班组", 101)
        val (main, supply) = home(MainFragment.ENTRY_TYPE_GONGYS)
        // Categories, a news title and a banner caption all have to arrive before the supply page
        // is checked.
        waitUntil { texts(supply.view).containsAll(listOf("设计", "咨询", "法律服务", "积分兑换", "智慧工地", "智慧工地建设要点", "认证企业，放心合作")) }
        // The passed demand belongs to the demand page, so it must not show on the supply page.
        assertFalse(texts(supply.view).contains("急招木工班组"))
        // a banner opens what it points at: a company, or a page
        fun banner(name: String): View {
            // Climbs from the banner's caption to the nearest ancestor holding image_banner, since
            // the tap target is the image and not the caption.
            var v = viewWithText(supply.view!!.findViewById(R.id.layout_banner), name)!!
            while (v.findViewById<View>(R.id.image_banner) == null) v = v.parent as View
            return v.findViewById(R.id.image_banner)
        }
        // Drains intents started during launch, so the next read returns the banner's intent.
        while (shadowOf(main).nextStartedActivity != null) Unit
        tap(banner("认证企业，放心合作"))
        val card = shadowOf(main).nextStartedActivity
        // Class and objectId are compared as one pair, so a failure shows both values.
        assertEquals(listOf<Any?>(QiyeInfoActivity::class.java.name, 381), listOf(card.component?.className, card.getIntExtra("objectId", 0)))
        tap(banner("供需对接，一站找齐"))
        assertTrue(shadowOf(main).nextStartedActivity.getStringExtra("url")!!.contains("发布需求"))
        // A second MainActivity is built for the demand page.
        val (_, demand) = home(MainFragment.ENTRY_TYPE_XUQIU)
        waitUntil { texts(demand.view).containsAll(listOf("设计需求", "设备租赁", "急招木工班组")) }
        // Supply-side categories must not appear on the demand page.
        assertFalse(texts(demand.view).contains("设计"))
        assertFalse(texts(demand.view).contains("智慧工地"))
    }

    @Test
    fun providersByCategory() {
        val uid = loginAs("13900000002")
        // Submits an enterprise verification for the logged-in user; the stub stores it in its
        // uAuth collection.
        api.addShenfenRenzheng(uid, "宏达设计院", "王工", "13900000002", "上海", "上海", "浦东", "张江路1号", "建筑设计", "", "",
            "11", "1", "上海", 1, "50", "全国", 1, null, null, null).toBlocking().first()
        val eid = StubServer.items("uAuth").first { it.get("name").asString == "宏达设计院" }.get("id").asInt
        StubServer.review(eid, 1)
        // Another user browses, so the list is not seen from the provider's own account.
        loginAs("13900000003")
        val (host, supply) = home(MainFragment.ENTRY_TYPE_GONGYS)
        tap(kind(supply, "设计"))
        val list = open(host, ViewPagerListActivity::class.java)
        waitUntil { screen(list).containsAll(listOf("推荐", "建筑设计", "室内设计", "宏达设计院")) }
        tap(rowWithText(list.window.decorView, "宏达设计院"))
        // Tapping the provider's row passes the enterprise record's id as objectId.
        assertEquals(eid, shadowOf(list).nextStartedActivity.getIntExtra("objectId", 0))
    }

    @Test
    fun demandListAndDetailWithFavourite() {
        val id = publishDemand("13900000004", "商场幕墙设计", 101)
        val me = loginAs("13900000005")
        val (host, demand) = home(MainFragment.ENTRY_TYPE_XUQIU)
        tap(kind(demand, "设计需求"))
        val list = open(host, ViewPagerListActivity::class.java)
        waitUntil { screen(list).containsAll(listOf("默认", "发布时间", "紧急需求", "商场幕墙设计")) }
        tap(demandRow(list.window.decorView, "商场幕墙设计"))
        val next = shadowOf(list).nextStartedActivity
        assertEquals(XuqiuInfoActivity::class.java.name, next.component?.className)
        // Built from the same intent the list started, so the extras match what the app passes.
        val detail = Robolectric.buildActivity(XuqiuInfoActivity::class.java, next).setup().get()
        waitUntil { screen(detail).contains("商场幕墙设计 的内容") }
        assertTrue(screen(detail).containsAll(listOf("商场幕墙设计", "截止日期：", "2030-06-01", "需求人数：", "8", "需求工种：", "木工", "紧急", "立即沟通")))
        tap(favourite(detail))
        // Waits until the stub holds a collect record for this demand and this user.
        waitUntil { StubServer.items("collect").any { it.get("objectId").asInt == id && it.get("userId").asInt == me } }
        // opened again, the detail shows the favourite the server keeps; a second tap takes it back
        val again = Robolectric.buildActivity(XuqiuInfoActivity::class.java, next).setup().get()
        waitUntil { screen(again).contains("商场幕墙设计 的内容") }
        assertTrue(favourite(again).isSelected)
        tap(favourite(again))
        waitUntil { StubServer.items("collect").none { it.get("objectId").asInt == id } }
        assertFalse(favourite(again).isSelected)
    }

    @Test
    fun detailOpensChatAndShare() {
        val id = publishDemand("13900000006", "钢结构厂房施工", 103)
        loginAs("13900000007")
        val detail = detail(id)
        waitUntil { screen(detail).contains("立即沟通") }
        // the chat asks for storage first; the user allows it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(detail.findViewById(R.id.confirm_text))
        assertEquals("torrevel.hzy.app.chat.ChatActivity", shadowOf(detail).nextStartedActivity.component?.className)
        // The header's more image opens the share dialog, which is found by the class-name tag it
        // is shown under.
        tap(detail.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg())
        assertNotNull(detail.supportFragmentManager.findFragmentByTag(AppShareDialogFragment::class.java.name))
    }

    @Test
    fun vagueDemandOffersTheHotline() {
        publishDemand("13900000008", "模糊发布的需求", 103, isVague = true)
        // Logged out after publishing, so the demand page is viewed as a guest.
        logOut()
        val (host, demand) = home(MainFragment.ENTRY_TYPE_XUQIU)
        waitUntil { texts(demand.view).contains("模糊发布的需求") }
        // A vague demand's row opens a tip dialog in the page's child fragment manager instead of
        // the detail.
        tap(demandRow(demand.view!!, "模糊发布的需求"))
        val dialog = demand.childFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        // the number the start loaded from the server's settings
        assertTrue(texts(dialog.view).contains("客服热线400-000-0000"))
        // Confirming dials rather than calls directly: an ACTION_DIAL intent with a tel: URI.
        tap(dialog.view!!.findViewById(R.id.confirm_text))
        val call = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:400-000-0000", call.dataString)
    }

    @Test
    fun guestIsSentToLoginForFavouriteAndCategoryLists() {
        val id = publishDemand("13900000009", "游客看到的需求", 102)
        logOut()
        val detail = detail(id)
        waitUntil { screen(detail).contains("游客看到的需求") }
        // As a guest the favourite tap opens login, and no collect record reaches the server.
        tap(favourite(detail))
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", shadowOf(detail).nextStartedActivity.component?.className)
        assertTrue(StubServer.items("collect").none { it.get("objectId").asInt == id })
        val (host, demand) = home(MainFragment.ENTRY_TYPE_XUQIU)
        // A category tap as a guest also goes to login instead of the list.
        tap(kind(demand, "材料采购"))
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", shadowOf(host).nextStartedActivity.component?.className)
    }

    @Test
    fun emptyCategoryShowsNoData() {
        loginAs("13900000010")
        val (host, demand) = home(MainFragment.ENTRY_TYPE_XUQIU)
        tap(kind(demand, "设备租赁"))
        val list = open(host, ViewPagerListActivity::class.java)
        // No demand is seeded for this category, so the list shows the network library's
        // empty-state string.
        waitUntil { screen(list).contains(list.getString(hzy.app.networklibrary.R.string.base_empty_no_data)) }
    }

    @Test
    fun ownerViewShowsReviewStatusAndLogWithoutChat() {
        val uid = loginAs("13900000011")
        val id = api.fabuXuqiu(uid, 0, "劳务分包需求", "2030-06-01", 103, "20", "苏州", "瓦工", "日结", "内容", "", null, null, 0)
            .toBlocking().first().data!!.id
        // Review status 2 with a reason; the reason is expected both in the detail's notice and in
        // its log lines.
        StubServer.review(id, 2, "信息不完整")
        val detail = detail(id, 13)
        // the detail and its review log come in separate answers
        waitUntil {
            val all = screen(detail)
            // Each line of the notice and the log lines is one TextView with an embedded newline,
            // so they are matched whole or by start and end.
            all.contains("审核拒绝") && all.contains("抱歉，您提交的劳务需求未通过审核！\n理由：信息不完整") &&
                all.any { it.startsWith("平台审核员 审核拒绝了") && it.endsWith("劳务需求\n理由：信息不完整") } &&
                all.any { it.endsWith("提交了劳务需求") }
        }
        // The owner's view of a rejected demand offers no chat button.
        assertFalse(screen(detail).contains("立即沟通"))
    }
}
