/*
 * Robolectric tests of the points, exchange, recharge, VIP, wallet statement, shipping address and
 * feedback screens against StubServer. Each test logs in a fresh account and, when it needs a
 * balance, makes an order through the API and marks it paid with StubServer.payOrder. It then
 * reaches a screen by launching MainActivity on its Me tab or by calling a newInstance directly,
 * taps through it, and asserts on visible texts, toasts, started intents and stored server items.
 * Several screens are generic FragmentActivity hosts, so the helpers find lists and dialogs by
 * scanning view and fragment trees rather than by type.
 */
package torrevel.hzy.app.mine

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.PayVipActivity
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.follow
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.launch
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.mine.address.AddressListActivity
import torrevel.hzy.app.mine.address.AddressUpdateActivity
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitStarted
import torrevel.hzy.app.waitUntil

/** Points: balance and statement, exchange and its records, recharge, VIP, wallet, addresses, feedback. */
@RunWith(RobolectricTestRunner::class)
class PointsTest : AppTest() {

    /**
     * Texts of shown TextViews, depth-first; a null or non-text view gives an empty list.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screen(a: Activity) = texts(a.window.decorView)

    /**
     * Finds the first RecyclerView depth-first and turns each attached row into its visible texts,
     * or returns an empty list if the screen has none. Tests read it[0] and it[2], skipping the
     * row's second text.
     */
    private fun rows(a: Activity): List<List<String>> {
        fun find(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        val list = find(a.window.decorView) ?: return emptyList()
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /**
     * first throws if the stub holds no such user.
     */
    private fun user(uid: Int) = StubServer.items("user").first { it.get("id").asInt == uid }

    private fun orders(uid: Int) = StubServer.items("extraOrder").filter { it.get("userId").asInt == uid }

    /** A points order (package 331: 100 points for 10 yuan) through the app's API, paid by the test itself. */
    private fun buyPoints(uid: Int) {
        // Orders package 331 (100 points for 10 yuan) for the current user, then marks this user's
        // newest order as paid.
        BaseRequestUtil.getHttpApi().chongzhiJifen(331, 0).toBlocking().first()
        StubServer.payOrder(orders(uid).last().get("no").asString)
    }

    private fun dialog(a: FragmentActivity): DialogFragment {
        // Lists parents before their children, recursively, so lastOrNull below returns the last
        // DialogFragment in that walk order.
        fun all(fs: List<Fragment>): List<Fragment> = fs + fs.flatMap { all(it.childFragmentManager.fragments) }
        var d: DialogFragment? = null
        // Polls until some DialogFragment is attached anywhere in the activity's fragment tree.
        waitUntil { d = all(a.supportFragmentManager.fragments).filterIsInstance<DialogFragment>().lastOrNull(); d != null }
        return d!!
    }

    /**
     * Registers the payment app's package with the shadow package manager, so the app believes it
     * is installed.
     */
    private fun installAlipay() = shadowOf(App.instance().packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })

    /** The app's start, on its Me tab. */
    private fun meTab(): MainActivity {
        val main = launch<MainActivity>(Intent(App.instance(), MainActivity::class.java))
        // Collects every XTabLayout depth-first in tree order.
        fun tabs(v: View): List<XTabLayout> = (if (v is XTabLayout) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tabs(g.getChildAt(it)) } } ?: emptyList())
        // the bottom bar (the home tab's own tab bar, with the same id, comes first)
        tap(tabs(main.window.decorView).mapNotNull { it.getTabAt(4) }.first().mView)
        // The points entry exists only once the Me fragment's view is built.
        waitUntil { main.findViewById<View>(R.id.jifen_layout) != null }
        // Drains the started intents, so later follow and nextStarted calls see only screens the
        // test opens.
        while (nextStarted(main) != null) Unit // screens the start opened itself
        return main
    }

    @Test
    fun myPointsAndStatementFromTheMeTab() {
        val uid = loginAs("13600000001")
        buyPoints(uid)
        val main = meTab()
        tap(main.findViewById(R.id.jifen_layout))
        val points = follow<FragmentActivity>(main)
        waitUntil { rows(points).isNotEmpty() }
        // The 100 points bought through buyPoints above.
        assertEquals("100", points.findViewById<TextView>(R.id.jifen_num_text).text.toString())
        // The first statement row's title and signed amount.
        assertEquals(listOf("充值100积分", "+100"), rows(points)[0].let { listOf(it[0], it[2]) })
    }

    @Test
    fun exchangeDeductsPointsOnTheServerAndListsTheRecord() {
        val uid = loginAs("13600000002")
        buyPoints(uid)
        // Opens the points screen directly through the generic list host, without going through
        // MainActivity.
        val points = open<FragmentActivity> { ViewPagerListActivity.newInstance(it, 15, 0, "搜索", "我的积分") }
        waitUntil { points.findViewById<TextView>(R.id.jifen_num_text).text.toString() == "100" }
        tap(points.findViewById(R.id.jifenduihuan_text))
        val shop = follow<FragmentActivity>(points)
        // Waits for all three exchange items and the 100 balance, so the exchange below starts
        // from a known state.
        waitUntil { rows(shop).size == 3 && shop.findViewById<TextView>(R.id.jifen_num_text).text.toString() == "100" }
        val list = shop.findViewById<RecyclerView>(R.id.recycler_view)
        tap(list.getChildAt(0).findViewById(R.id.duihuan_text))
        val d = dialog(shop).view!!
        assertEquals("需求置顶", d.findViewById<TextView>(R.id.title_text_dh).text.toString())
        // The plus control raises the count from 1 to 2, giving 2 × 20 = 40 points.
        tap(d.findViewById(R.id.jia_img))
        assertEquals("合计：40积分", d.findViewById<TextView>(R.id.select_total_text).text.toString())
        tap(d.findViewById(R.id.fasong))
        // The exchange starts a result screen, and it is built here from that intent.
        val success = launch<FragmentActivity>(waitStarted(shop))
        // The shop refreshes to 100 − 40 = 60, and the server's balance must match.
        waitUntil { shop.findViewById<TextView>(R.id.jifen_num_text).text.toString() == "60" }
        assertEquals("60", user(uid).get("balance").asBigDecimal.stripTrailingZeros().toPlainString())
        // Exactly one exchange is stored: item 351 for 2 units.
        assertEquals(listOf(351 to 2), StubServer.items("userExchange").filter { it.get("userId").asInt == uid }
            .map { it.get("exchangeId").asInt to it.get("time").asInt })
        // the result page leads to the records
        tap(success.findViewById(R.id.confirm_text))
        val records = follow<FragmentActivity>(success)
        waitUntil { rows(records).isNotEmpty() }
        // The record row names the item with "×2天" and shows −40.
        assertEquals(listOf("需求置顶×2天", "-40"), rows(records)[0].let { listOf(it[0], it[2]) })
    }

    @Test
    fun exchangeIsRefusedWhenPointsAreShort() {
        val uid = loginAs("13600000003")
        // This account has no points.
        val shop = open<FragmentActivity> { ViewPagerListActivity.newInstance(it, 16, 0, "搜索", "积分兑换") }
        waitUntil { rows(shop).size == 3 }
        tap(shop.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById(R.id.duihuan_text))
        tap(dialog(shop).view!!.findViewById(R.id.fasong))
        assertEquals("积分不足，请先充值", lastToast())
        // The client check both toasts and opens the recharge screen; no exchange is stored.
        assertEquals(ChongzhiJifenActivity::class.java.name, nextStarted(shop)?.component?.className)
        assertTrue(StubServer.items("userExchange").none { it.get("userId").asInt == uid })
        // the server refuses too, should a stale balance let a request through
        val answer = BaseRequestUtil.getHttpApi().jifenDuihuan(uid, 351, "1").toBlocking().first()
        assertEquals("积分不足", answer.msg)
    }

    @Test
    fun rechargeMakesAnUnpaidOrderAndTheBalanceStays() {
        val uid = loginAs("13600000004")
        installAlipay()
        val act = open<ChongzhiJifenActivity> { ChongzhiJifenActivity.newInstance(it) }
        waitUntil { rows(act).size == 3 }
        // Saving before agreeing to the terms only toasts.
        tap(act.findViewById(R.id.confirm_text))
        assertEquals("请阅读并同意充值服务协议", lastToast())
        tap(act.findViewById(R.id.xieyi_agree_tip_img))
        // Row 1 selects package 332, the objectId the order must carry.
        tap(act.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1))
        tap(act.findViewById(R.id.confirm_text))
        val pay = dialog(act).view!!
        tap(pay.findViewById(R.id.zhifubao_zhifu))
        tap(pay.findViewById(R.id.confirm_text))
        // Nothing in the test completes the payment, so it ends with the failure toast.
        waitUntil { lastToast() == "充值失败" }
        val order = orders(uid).single()
        // One unpaid order of type 0 for package 332, and the balance remains 0.
        assertEquals(listOf(332, 0, 0), listOf("objectId", "type", "paymentStatus").map { order.get(it).asInt })
        assertEquals(0, user(uid).get("balance")?.asInt ?: 0)
        assertEquals("0", act.findViewById<TextView>(R.id.jifen_num_text).text.toString())
    }

    @Test
    fun vipPayStaysUnpaid() {
        val uid = loginAs("13600000005")
        val main = meTab()
        tap(main.findViewById(R.id.kaitongvip_text))
        // Confirming the VIP prompt starts PayVipActivity.
        tap(dialog(main).view!!.findViewById(R.id.confirm_text))
        // the pay screen charges for the server's first plan
        val act = launch<PayVipActivity>(waitStarted(main))
        // The intent carries plan 341 at price 30.0.
        assertEquals(listOf(341, 30.0), listOf(act.intent.getIntExtra("objectId", 0), act.intent.getDoubleExtra("price", 0.0)))
        // WeChat (chosen first) is not installed: the order is made, nothing completes it
        tap(act.findViewById(R.id.confirm_text))
        // The first attempt, with WeChat not installed, still made an order before showing this
        // toast.
        waitUntil { lastToast() == "需要安装微信应用" }
        installAlipay()
        tap(act.findViewById(R.id.zhifubao_zhifu))
        tap(act.findViewById(R.id.confirm_text))
        waitUntil { lastToast() == "支付失败" }
        // Two unpaid orders of type 1, one per attempt, and the account has no VIP status.
        assertEquals(listOf(1 to 0, 1 to 0), orders(uid).map { it.get("type").asInt to it.get("paymentStatus").asInt })
        assertEquals(0, user(uid).get("vipStatus")?.asInt ?: 0)
        assertTrue(!act.isFinishing)
        // its statement lists the paid VIP orders
        StubServer.payOrder(orders(uid).first().get("no").asString)
        tap(act.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        val statement = follow<QianbaoMingxiActivity>(act)
        waitUntil { rows(statement).isNotEmpty() }
        assertEquals(listOf(listOf("月度会员", "¥30")), rows(statement).map { listOf(it[0], it[2]) })
    }

    @Test
    fun walletStatementListsPaidOrders() {
        val uid = loginAs("13600000006")
        buyPoints(uid)
        // A second order, package 333, which stays unpaid.
        BaseRequestUtil.getHttpApi().chongzhiJifen(333, 1).toBlocking().first() // left unpaid
        // the recharge screen leads to it
        val recharge = open<ChongzhiJifenActivity> { ChongzhiJifenActivity.newInstance(it) }
        tap(recharge.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        val act = follow<QianbaoMingxiActivity>(recharge)
        waitUntil { rows(act).isNotEmpty() }
        assertEquals("充值明细", act.findViewById<LayoutHeader>(R.id.layout_header).title)
        // Only the paid order appears, although the server holds both.
        assertEquals(listOf(listOf("100积分", "¥10")), rows(act).map { listOf(it[0], it[2]) })
        assertEquals(2, orders(uid).size)
    }

    private fun fillAddress(a: Activity, linkman: String, mobile: String) {
        a.findViewById<EditText>(R.id.linkman_edit_address).setText(linkman)
        a.findViewById<EditText>(R.id.mobile_edit_address).setText(mobile)
    }

    @Test
    fun addEditAndDeleteAShippingAddress() {
        val uid = loginAs("13600000007")
        fun stored() = StubServer.items("uReceiverAddr").filter { it.get("userId").asInt == uid }
        val main = meTab()
        tap(main.findViewById(R.id.shouhuodizhi_text))
        // the list's own controller: it comes back to the front after each edit
        val screenOfList = Robolectric.buildActivity(AddressListActivity::class.java, nextStarted(main)).setup()
        val list = screenOfList.get()
        waitUntil { screen(list).contains("暂无收货地址") }
        tap(list.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText)
        val add = follow<AddressUpdateActivity>(list)
        assertEquals("新增地址", add.findViewById<LayoutHeader>(R.id.layout_header).title)
        // what is missing is named, and nothing is stored
        tap(add.findViewById(R.id.confirm_text_address))
        assertEquals("请输入收货人姓名", lastToast())
        fillAddress(add, "张三", "1380000")
        tap(add.findViewById(R.id.confirm_text_address))
        // A seven-digit mobile fails the format check before the address check runs.
        assertEquals("请输入正确的手机号", lastToast())
        fillAddress(add, "张三", "13800000000")
        tap(add.findViewById(R.id.confirm_text_address))
        assertEquals("请选择收货地址", lastToast())
        // None of the refused saves stored anything.
        assertTrue(stored().isEmpty())
        // the place is picked on the search screen
        tap(add.findViewById(R.id.area_text_address))
        val search = follow<Activity>(add)
        search.findViewById<EditText>(R.id.search_edit_address).setText("科技园")
        waitUntil { rows(search).isNotEmpty() }
        tap(search.findViewById<RecyclerView>(R.id.recycler_view_search_address).getChildAt(0))
        // Choosing a search result closes the search screen and fills the area field with its
        // name.
        assertEquals("科技园", add.findViewById<TextView>(R.id.area_text_address).text.toString())
        add.findViewById<EditText>(R.id.address_edit_address).setText("3号楼101")
        tap(add.findViewById(R.id.sex_nv_text_address))
        tap(add.findViewById(R.id.tag_gongsi_text_address))
        add.findViewById<CheckBox>(R.id.default_check_address).isChecked = true
        tap(add.findViewById(R.id.confirm_text_address))
        waitUntil { add.isFinishing }
        val a = stored().single()
        // Choosing the female option, the company tag and the default box are each stored as "1".
        assertEquals(listOf("张三", "13800000000", "科技园", "3号楼101", "1", "1", "1"),
            listOf("linkman", "mobile", "area", "address", "sex", "tag", "isDefault").map { a.get(it).asString })

        // back on the list, it shows the stored address; a row opens it for editing
        screenOfList.pause().resume()
        waitUntil { rows(list).isNotEmpty() }
        // The row joins the name, title and phone, then shows the default and company tags, area
        // plus detail, and the delete control.
        assertEquals(listOf("张三(女士)  13800000000", "默认", "公司", "科技园3号楼101", "删除"), rows(list)[0])
        tap(list.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0))
        val edit = follow<AddressUpdateActivity>(list)
        assertEquals("编辑地址", edit.findViewById<LayoutHeader>(R.id.layout_header).title)
        assertEquals("张三", edit.findViewById<EditText>(R.id.linkman_edit_address).text.toString())
        fillAddress(edit, "李四", "13900000000")
        tap(edit.findViewById(R.id.confirm_text_address))
        waitUntil { edit.isFinishing }
        // Editing updates the same stored address rather than adding a second one.
        assertEquals(listOf("李四", "13900000000", "科技园"), listOf("linkman", "mobile", "area").map { stored().single().get(it).asString })

        // delete asks first, then the server drops it
        screenOfList.pause().resume()
        // The edit shows only after the list is brought back to the front again.
        waitUntil { rows(list)[0][0].startsWith("李四") }
        tap(list.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById(R.id.delete_text_address))
        // Delete only takes effect after the dialog is confirmed.
        tap(dialog(list).view!!.findViewById(R.id.confirm_text))
        waitUntil { screen(list).contains("暂无收货地址") }
        assertTrue(stored().isEmpty())
        // The controller was built by hand here, so it is taken through its remaining lifecycle
        // steps by hand too.
        screenOfList.pause().stop().destroy()
    }

    @Test
    fun feedbackAndReportAreStored() {
        loginAs("13600000008")
        val feedback = open<YijianfankuiActivity> { YijianfankuiActivity.newInstance(it) }
        assertEquals("意见反馈", feedback.findViewById<LayoutHeader>(R.id.layout_header).title)
        tap(feedback.findViewById(R.id.confirm_text))
        // An empty feedback text is refused with a toast.
        assertEquals("请输入您的建议与反馈", lastToast())
        feedback.findViewById<EditText>(R.id.yijian_edit).setText("列表加载慢")
        tap(feedback.findViewById(R.id.confirm_text))
        // A saved feedback leads to RenzhengSuccessActivity.
        assertEquals(RenzhengSuccessActivity::class.java.name, waitStarted(feedback).component?.className)

        // The extra arguments turn the same screen into a report form titled 举报, which closes
        // itself once the report is saved.
        val report = open<YijianfankuiActivity> { YijianfankuiActivity.newInstance(it, true, 7) }
        assertEquals("举报", report.findViewById<LayoutHeader>(R.id.layout_header).title)
        report.findViewById<EditText>(R.id.yijian_edit).setText("发布虚假信息")
        tap(report.findViewById(R.id.confirm_text))
        waitUntil { report.isFinishing }
        // Both texts are stored as feedback items, in the order they were sent.
        assertEquals(listOf("列表加载慢", "发布虚假信息"), StubServer.items("feedback").map { it.get("content").asString })
    }
}
