/*
 * Exercises the enterprise screens: the company card (QiyeInfoActivity) and its tabs, the project
 * and product forms, category management and team management. Each test first creates and verifies
 * an enterprise with `enterprise()`, which also logs that user in. It then seeds data through the
 * API or the forms and checks both the screens and the records StubServer keeps. The helpers cover
 * the dialogs these screens use: `confirmPicker` for the picker dialog, `input` for input dialogs
 * inside a fragment, `confirmTip` for confirmations and `productMenu` for the product more menu.
 * `pickPhoto` answers the image-picker request with a temporary file.
 */
package torrevel.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.common.InputContentDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.follow
import torrevel.hzy.app.host
import torrevel.hzy.app.idle
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.launch
import torrevel.hzy.app.login.LoginLayoutActivity
import torrevel.hzy.app.login.LoginUtil
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.mine.ChanpinMoreDialogFragment
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitStarted
import torrevel.hzy.app.waitUntil
import java.io.File

/** Enterprise: company card with its tabs, projects, products, product categories, team. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseTest : AppTest() {

    /**
     * A getter, so each call site fetches the API again.
     */
    private val api get() = BaseRequestUtil.getHttpApi()

    /**
     * Only shown TextViews are collected, depth-first, so hidden text cannot satisfy an assertion.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * On timeout, the strings of `want` that are still missing are named, computed from a fresh
     * call to `shown()`.
     */
    private fun waitShows(shown: () -> List<String>, vararg want: String) {
        try {
            waitUntil { shown().containsAll(want.toList()) }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${want.toList() - shown()} not in ${shown()}")
        }
    }

    /** The list item that shows [text]. */
    private fun row(v: View, text: String): View {
        // Finds the first shown TextView with exactly this text, then climbs to the direct child
        // of its RecyclerView, the row whose buttons the tests tap.
        fun search(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { search(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        // If nothing matches, the error lists every shown text under `v`.
        var row = search(v) ?: throw AssertionError("no \"$text\" in ${texts(v)}")
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /**
     * The forms use LayoutTextWithContent fields; tests type into their inner `contentEdit`.
     */
    private fun Activity.field(id: Int) = findViewById<LayoutTextWithContent>(id).contentEdit

    /**
     * Returns null for a missing key or JSON null, and reads numbers as strings, e.g. an int 0
     * becomes "0". That is why the assertions compare "0", "1" and "$eid".
     */
    private fun JsonObject.s(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString

    /** Logs [phone] in and has its enterprise [name] verified; returns the enterprise id. */
    private fun enterprise(phone: String, name: String): Int {
        // Logs in first; the verification is submitted for that user with the given name and
        // phone.
        val me = loginAs(phone)
        api.addShenfenRenzheng(me, name, null, phone, null, "上海市", null, null, "建材批发", null, null, null, null, null,
            1, null, null, 1, null, null, null).toBlocking().first()
        // The newest verification record of this user is marked reviewed with status 1, and its id
        // is returned; the tests use it as the enterprise id, e.g. in
        // `QiyeInfoActivity.newInstance` and `stored("uAuth", eid)`.
        return StubServer.items("uAuth").last { it.get("userId").asInt == me }.get("id").asInt.also { StubServer.review(it, 1) }
    }

    /** The app's start turned to the Me tab. */
    private fun me(): MainActivity {
        // The bottom bar is found as the XTabLayout with at least five tabs, and its tab 4 is
        // tapped.
        val main = launch<MainActivity>(Intent(App.instance(), MainActivity::class.java))
        fun bar(v: View): XTabLayout? = if (v is XTabLayout && v.getTabAt(4) != null) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { bar(g.getChildAt(it)) }.firstOrNull() }
        tap(bar(main.window.decorView)!!.getTabAt(4)!!.mView)
        // Waits until the verification label shows the verified text, so the Me tab's enterprise
        // entries match the reviewed state.
        waitUntil { main.findViewById<TextView>(R.id.qiye_renzheng_text)?.text == "企业认证（已认证）" }
        return main
    }

    /** The card's tab [index] turned to, and its page. */
    private fun tab(card: QiyeInfoActivity, index: Int): Fragment {
        // The card adds its page fragments asynchronously, so more than `index` must exist before
        // `fragments[index]` can be read; this assumes they are kept in tab order.
        waitUntil { card.supportFragmentManager.fragments.size > index }
        tap(card.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(index)!!.mView)
        return card.supportFragmentManager.fragments[index]
    }

    /** Confirms the picker that the last tap opened, on its first entry. */
    private fun confirmPicker() {
        // ShadowDialog tracks the newest dialog; the wait passes only once it is showing and
        // contains the picker's confirm button.
        waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.picker_confirm) != null } == true }
        // Confirming without scrolling keeps the picker on its first entry.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.picker_confirm).performClick()
        // `idle()` runs the main-thread work the confirm posted, so the form is updated before the
        // next step.
        idle()
    }

    /** Picks a new photo in the picker that the add cell of the form's photo grid opens. */
    private fun pickPhoto(activity: Activity) {
        // The grid is measured and laid out at 1000×1000 so the RecyclerView creates its item
        // views; the last child is the add cell.
        val recycler = (activity.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_logo).getChildAt(0) as RecyclerView)
            .apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        recycler.getChildAt(recycler.childCount - 1).performClick()
        // A 64-byte temporary file in the cache dir stands in for the picked image.
        val file = File.createTempFile("pick", ".jpg", activity.cacheDir).apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // The add cell's click started an activity for result; the shadow answers that request
        // with RESULT_OK and the file's URI, as a picker would.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(file), "image/jpeg"))
        idle()
    }

    /** Types [text] into the input dialog [owner] shows, and confirms it. */
    private fun input(owner: Fragment, text: String) {
        // Input dialogs are shown in the owning fragment's child fragment manager under their
        // class name, so they are looked up there and not on the activity.
        val dialog = owner.childFragmentManager.findFragmentByTag(InputContentDialogFragment::class.java.name) as InputContentDialogFragment
        dialog.mView.findViewById<EditText>(R.id.comment_edit).setText(text)
        tap(dialog.mView.findViewById(R.id.confirm_text))
    }

    /** Confirms the tip dialog shown on [activity]. */
    private fun confirmTip(activity: FragmentActivity) =
        tap((activity.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment).mView.findViewById(R.id.confirm_text))

    /** Opens the more menu of the product row [name] and taps its entry [id]. */
    private fun productMenu(card: QiyeInfoActivity, products: Fragment, name: String, id: Int) {
        // The more icon is looked up in `recycler_view2`, the product list; the menu it opens is
        // then found on the card's own fragment manager.
        tap(row(products.view!!.findViewById(R.id.recycler_view2), name).findViewById(R.id.more_img_chanpin))
        tap((card.supportFragmentManager.findFragmentByTag(ChanpinMoreDialogFragment::class.java.name) as ChanpinMoreDialogFragment).mView.findViewById(id))
    }

    /**
     * Returns null once the record is gone, which the delete checks rely on.
     */
    private fun stored(collection: String, id: Int) = StubServer.items(collection).firstOrNull { it.get("id").asInt == id }

    @Test
    fun companyCardFromMeTabPublishesAProject() {
        val eid = enterprise("13700000001", "鲁班建材")
        val main = me()
        tap(main.findViewById(R.id.qiyemingpian))
        val card = follow<QiyeInfoActivity>(main)
        waitShows({ texts(card.window.decorView) }, "鲁班建材", "上海市", "供应商", "简介", "项目", "产品", "需求", "职位", "动态")
        val publish = card.findViewById<View>(R.id.fabu_xm_img)
        // The publish button is hidden on the intro tab and appears on the projects tab.
        assertFalse(publish.isShown)
        val projects = tab(card, 1)
        assertTrue(publish.isShown)
        tap(publish)
        val form = follow<FabuXiangmuInfoActivity>(card)
        form.field(R.id.xm_name_text).setText("滨江花园")
        form.field(R.id.xm_didian_text).setText("杭州滨江")
        tap(form.findViewById(R.id.xm_leix_text)); confirmPicker()
        form.field(R.id.xm_jzmianji_text).setText("12000")
        form.field(R.id.xm_miaoshu_text).setText("高层住宅精装")
        pickPhoto(form)
        tap(form.findViewById(R.id.confirm_text))
        waitUntil { form.isFinishing }
        // `single` also checks that exactly one project exists for this enterprise.
        val item = StubServer.items("enterpriseItem").single { it.get("enterpriseId").asInt == eid }
        assertEquals(listOf("滨江花园", "杭州滨江", "0", "12000", "高层住宅精装"),
            listOf("name", "address", "type", "acreage", "description").map { item.s(it) })
        // The picked photo must have been uploaded, giving a URL on the stub server.
        assertTrue(item.s("photo")!!.startsWith(StubServer.baseUrl))
        // the card's project list is loaded again
        waitShows({ texts(projects.view) }, "滨江花园", "住宅", "杭州滨江", "12000㎡")
    }

    @Test
    fun formsRefuseEmptyRequiredFieldsAndGuests() {
        val eid = enterprise("13700000002", "筑城建设")
        val form = open<FabuXiangmuInfoActivity> { FabuXiangmuInfoActivity.newInstance(it, 0, eid) }
        val steps = listOf<() -> Unit>({ form.field(R.id.xm_name_text).setText("一期") }, { form.field(R.id.xm_didian_text).setText("苏州") },
            { tap(form.findViewById(R.id.xm_leix_text)); confirmPicker() }, { form.field(R.id.xm_jzmianji_text).setText("800") },
            { form.field(R.id.xm_miaoshu_text).setText("厂房") }, {})
        // Each round taps confirm and then fills the field that toast asked for. The first tap, on
        // an empty form, must show the name toast; the next one the place toast, and so on. The
        // last step does nothing, so the photo is never picked.
        for ((toast, step) in listOf("请输入项目名称", "请输入项目地点", "请选择项目类型", "请输入建筑面积", "请输入项目描述", "请上传项目图片").zip(steps)) {
            tap(form.findViewById(R.id.confirm_text))
            assertEquals(toast, lastToast())
            step()
        }
        val product = open<FabuChanpinInfoActivity> { FabuChanpinInfoActivity.newInstance(it, 0, eid) }
        tap(product.findViewById(R.id.confirm_text))
        // The product form checks its fields in its own order, starting with the name.
        assertEquals("请输入产品名称", lastToast())
        product.field(R.id.xm_name_text).setText("石膏线条")
        product.field(R.id.xm_didian_text).setText("鲁班")
        tap(product.findViewById(R.id.confirm_text))
        assertEquals("请选择分类", lastToast())
        // no category yet: the form sends the owner to category management
        tap(product.findViewById(R.id.xm_leix_text))
        // With no categories, tapping the category field starts category management; `waitStarted`
        // returns that intent, which is then launched.
        val manage = launch<ViewPagerListActivity>(waitStarted(product))
        assertEquals("暂无分类\n请先创建分类", lastToast())
        assertEquals("分类管理", manage.findViewById<LayoutHeader>(R.id.layout_header).title)
        // No project was stored, since the photo was never picked.
        assertTrue(StubServer.items("enterpriseItem").none { it.get("enterpriseId").asInt == eid })
        // a guest is sent to login
        LoginUtil.clearLoginInfo(App.instance())
        val host = host()
        // Called directly on a host activity as a guest: the form is not opened, and the login
        // screen is started instead.
        FabuXiangmuInfoActivity.newInstance(host, 0, eid)
        assertEquals(LoginLayoutActivity::class.java.name, nextStarted(host)?.component?.className)
    }

    @Test
    fun visitorsFollowAndSeeWhatOnlyTheOwnerEditsAndDeletes() {
        val eid = enterprise("13700000003", "远大幕墙")
        // Type 1 is what is later shown as "商业"; `data` is read with `toInt()`.
        val id = api.fabuXiangmu(null, eid, "会展中心", null, null, null, "广州", 1, "5000", "幕墙工程", null).toBlocking().first().data!!.toInt()
        val category = api.fabuChanpinFenlei(null, eid, "幕墙").toBlocking().first().data!!.id
        api.fabuChanpin(null, eid, "单元式幕墙", "远大", category, "标准", null, null, null, null, null).toBlocking().first()
        // Seeds a demand, a job, a post and a product for this enterprise so that each card tab
        // has content; the demand and the job are marked reviewed with status 1.
        StubServer.review(api.fabuXuqiu(null, 0, "幕墙安装需求", "2030-06-01", 101, "8", "广州", "安装工", "月结", "内容", "", null, null, 0)
            .toBlocking().first().data!!.id, 1)
        StubServer.review(api.fabuZhaopinXuqiu(null, "113", "广东省", "广州市", "天河区", "体育西路", "3-5年", "本科", "10K-15K", "幕墙安装")
            .toBlocking().first().data!!.id, 1)
        api.fabuDongtai(null, null, "远大幕墙新品发布", "", null, null, "$eid", 0).toBlocking().first()
        // loginAs waits for a user id: the last one is dropped first
        LoginUtil.clearLoginInfo(App.instance())
        val visitor = loginAs("13700000004")
        // A demand published by the visitor, used to check that the card's demand tab leaves it
        // out.
        StubServer.review(api.fabuXuqiu(null, 0, "别家的需求", "2030-06-01", 101, "2", "广州", "木工", "月结", "内容", "", null, null, 0)
            .toBlocking().first().data!!.id, 1)
        var card = open<QiyeInfoActivity> { QiyeInfoActivity.newInstance(it, eid, 0) }
        val follow = card.findViewById<TextView>(R.id.guanzhu_text_rmtj)
        // The follow button is awaited until it is shown with its follow label, before the tap.
        waitUntil { follow.isShown && follow.text == "+ 关注" }
        tap(follow)
        // Following an enterprise is stored as a care record of type 0 whose `hisId` is the
        // enterprise id.
        waitUntil { StubServer.items("care").any { it.get("userId").asInt == visitor && it.get("hisType").asInt == 0 && it.get("hisId").asInt == eid } }
        assertEquals("取消关注", follow.text.toString())
        // the card's tabs list what this enterprise published, and nothing of others
        for ((index, shown) in listOf(2 to "单元式幕墙", 3 to "幕墙安装需求", 4 to "施工员", 5 to "远大幕墙新品发布")) {
            waitShows({ texts(tab(card, index).view) }, shown)
        }
        assertFalse(texts(tab(card, 3).view).contains("别家的需求"))
        var projects = tab(card, 1)
        waitShows({ texts(projects.view) }, "会展中心", "商业", "广州")
        // Visitors get neither the publish button nor a project row's edit/delete area.
        assertFalse(card.findViewById<View>(R.id.fabu_xm_img).isShown)
        assertFalse(row(projects.view!!, "会展中心").findViewById<View>(R.id.update_delete_layout).isShown)
        tap(row(projects.view!!, "会展中心"))
        val detail = follow<XiangmuInfoActivity>(card)
        waitShows({ texts(detail.window.decorView) }, "项目详情", "会展中心", "项目类型", "商业", "广州", "5000㎡", "幕墙工程")

        LoginUtil.clearLoginInfo(App.instance())
        loginAs("13700000003")
        // ENTRY_TYPE_FROM_MINE opens the card as its owner; its own follow button is hidden.
        card = open { QiyeInfoActivity.newInstance(it, eid, QiyeInfoActivity.ENTRY_TYPE_FROM_MINE) }
        assertFalse(card.findViewById<View>(R.id.guanzhu_text_rmtj).isShown)
        projects = tab(card, 1)
        waitShows({ texts(projects.view) }, "会展中心")
        tap(row(projects.view!!, "会展中心").findViewById(R.id.bianji_img_xm))
        val form = follow<FabuXiangmuInfoActivity>(card)
        // The stored values are awaited before editing, so the edit starts from the loaded
        // project.
        waitUntil { form.field(R.id.xm_name_text).text.toString() == "会展中心" }
        // The header title is followed by four fields; stored type 1 is shown as "商业".
        assertEquals(listOf("编辑项目", "广州", "商业", "5000", "幕墙工程"), listOf(form.findViewById<LayoutHeader>(R.id.layout_header).title) +
            listOf(R.id.xm_didian_text, R.id.xm_leix_text, R.id.xm_jzmianji_text, R.id.xm_miaoshu_text).map { form.field(it).text.toString() })
        form.field(R.id.xm_name_text).setText("国际会展中心")
        pickPhoto(form)
        tap(form.findViewById(R.id.confirm_text))
        waitUntil { form.isFinishing }
        // Only the name changed; type "1" and acreage "5000" were kept, as loaded.
        assertEquals(listOf("国际会展中心", "1", "5000"), listOf("name", "type", "acreage").map { stored("enterpriseItem", id)!!.s(it) })
        waitShows({ texts(projects.view) }, "国际会展中心")
        tap(row(projects.view!!, "国际会展中心").findViewById(R.id.delete_img_xm))
        confirmTip(card)
        // Both the record and the row must be gone.
        waitUntil { stored("enterpriseItem", id) == null && !texts(projects.view).contains("国际会展中心") }
    }

    @Test
    fun categoriesAreAddedRenamedAndDeleted() {
        val eid = enterprise("13700000005", "金石装饰")
        val card = open<QiyeInfoActivity> { QiyeInfoActivity.newInstance(it, eid, QiyeInfoActivity.ENTRY_TYPE_FROM_MINE) }
        val products = tab(card, 2)
        waitShows({ texts(products.view) }, "全部", "分类管理")
        tap(row(products.view!!, "分类管理"))
        val manage = follow<ViewPagerListActivity>(card)
        val list = manage.supportFragmentManager.fragments.filterIsInstance<ChanpinFenleiListFragment>().single()
        waitShows({ texts(list.view) }, "暂无数据") // its first load is in: none yet
        val add = manage.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText
        assertEquals("添加分类", add.text.toString())
        tap(add)
        // An empty name is refused with a toast and no category is created.
        input(list, "")
        assertEquals("输入分类名称", lastToast())
        tap(add)
        input(list, "GRG造型板")
        waitShows({ texts(list.view) }, "GRG造型板")
        // `single` checks that exactly one category was stored for this enterprise.
        val id = StubServer.items("enterpriseCategory").single { it.get("enterpriseId").asInt == eid }.get("id").asInt
        // the card's product tab lists it too
        waitShows({ texts(products.view) }, "GRG造型板")
        // Tapping a category row opens the same input dialog, here to rename it.
        tap(row(list.view!!, "GRG造型板"))
        input(list, "GRC造型板")
        waitShows({ texts(list.view) }, "GRC造型板")
        assertEquals("GRC造型板", stored("enterpriseCategory", id)!!.s("name"))
        // The row's delete icon asks for confirmation on the management activity itself.
        tap(row(list.view!!, "GRC造型板").findViewById(R.id.delete_img_cpfl))
        confirmTip(manage)
        waitUntil { stored("enterpriseCategory", id) == null && !texts(list.view).contains("GRC造型板") }
    }

    @Test
    fun productsArePublishedListedByCategoryEditedAndDeleted() {
        val eid = enterprise("13700000006", "华美线条")
        // Two categories, each with one product, so filtering can be seen to hide one of them.
        val gypsum = api.fabuChanpinFenlei(null, eid, "石膏线条").toBlocking().first().data!!.id
        val eps = api.fabuChanpinFenlei(null, eid, "EPS线条").toBlocking().first().data!!.id
        api.fabuChanpin(null, eid, "EPS檐口线", "华美", eps, "200mm", null, null, null, null, null).toBlocking().first()
        api.fabuChanpin(null, eid, "石膏平线", "华美", gypsum, "80mm", null, null, null, null, null).toBlocking().first()
        val card = open<QiyeInfoActivity> { QiyeInfoActivity.newInstance(it, eid, QiyeInfoActivity.ENTRY_TYPE_FROM_MINE) }
        val products = tab(card, 2)
        // grouped under their categories, and filtered by one
        waitShows({ texts(products.view) }, "全部", "石膏线条", "EPS线条", "分类管理", "石膏平线", "规格：80mm", "EPS檐口线")
        val categories = products.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        tap(row(categories, "EPS线条"))
        // Picking "EPS线条" filters the list until the gypsum product is no longer shown.
        waitUntil { !texts(products.view).contains("石膏平线") }
        tap(row(categories, "全部"))
        waitShows({ texts(products.view) }, "石膏平线", "EPS檐口线")
        tap(card.findViewById(R.id.fabu_xm_img))
        val form = follow<FabuChanpinInfoActivity>(card)
        form.field(R.id.xm_name_text).setText("石膏角线")
        form.field(R.id.xm_didian_text).setText("华美")
        tap(form.findViewById(R.id.xm_leix_text)); confirmPicker()
        form.field(R.id.xm_jzmianji_text).setText("120mm")
        pickPhoto(form)
        tap(form.findViewById(R.id.confirm_text))
        waitUntil { form.isFinishing }
        val stored = StubServer.items("enterpriseProduct").single { it.s("name") == "石膏角线" }
        // Values are compared as strings because `s` reads the numbers as text.
        assertEquals(listOf("$eid", "$gypsum", "华美"), listOf("enterpriseId", "categoryId", "brand").map { stored.s(it) })
        val id = stored.get("id").asInt
        waitShows({ texts(products.view) }, "石膏角线", "规格：120mm")
        productMenu(card, products, "石膏角线", R.id.bianji_text_chanpin)
        val edit = follow<FabuChanpinInfoActivity>(card)
        // The loaded name is awaited before reading the other fields.
        waitUntil { edit.field(R.id.xm_name_text).text.toString() == "石膏角线" }
        assertEquals(listOf("编辑产品", "石膏线条", "120mm"), listOf(edit.findViewById<LayoutHeader>(R.id.layout_header).title,
            edit.field(R.id.xm_leix_text).text.toString(), edit.field(R.id.xm_jzmianji_text).text.toString()))
        edit.field(R.id.xm_jzmianji_text).setText("150mm")
        tap(edit.findViewById(R.id.confirm_text))
        waitUntil { edit.isFinishing }
        // Only the spec was changed, and the stored spec follows it.
        assertEquals("150mm", stored("enterpriseProduct", id)!!.s("spec"))
        waitShows({ texts(products.view) }, "规格：150mm")
        productMenu(card, products, "石膏角线", R.id.delete_text_chanpin)
        confirmTip(card)
        // Both the record and the row must be gone.
        waitUntil { stored("enterpriseProduct", id) == null && !texts(products.view).contains("石膏角线") }
    }

    @Test
    fun teamManagementFromMeTabRenamesAPosition() {
        val eid = enterprise("13700000007", "宏达劳务")
        // The user id comes from the verification record `eid` names, so the member list shows
        // this nickname.
        api.updateUserInfo(stored("uAuth", eid)!!.get("userId").asInt, null, "李总", 0, null, null, null, null).toBlocking().first()
        val main = me()
        tap(main.findViewById(R.id.tuanduiguanli))
        val team = follow<ViewPagerListActivity>(main)
        val list = team.supportFragmentManager.fragments.filterIsInstance<TuanduiglListFragment>().single()
        // The new enterprise's administrator is listed with the enterprise name.
        waitShows({ texts(list.view) }, "李总", "管理员", "宏达劳务")
        // the administrator cannot be removed
        assertFalse(row(list.view!!, "李总").findViewById<View>(R.id.delete_img_cpfl).isShown)
        // Tapping the member row opens an input dialog whose text becomes the member's position.
        tap(row(list.view!!, "李总"))
        input(list, "总经理")
        // `single` also checks that this enterprise has exactly one member.
        waitUntil { StubServer.items("enterpriseMember").single { it.get("enterpriseId").asInt == eid }.s("position") == "总经理" }
        // The row then shows the enterprise and the new position joined by " · ".
        waitShows({ texts(list.view) }, "宏达劳务 · 总经理")
        // the header's 添加成员 opens the screen that adds members to this team
        val add = team.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText
        assertTrue(add.isShown && add.text.toString() == "添加成员")
        tap(add)
        val next = nextStarted(team)!!
        // The started intent's extras carry `showType` 20 and the enterprise id; -1 means the
        // extra is missing.
        assertEquals(listOf(20, eid), listOf("showType", "objectId").map { next.getIntExtra(it, -1) })
    }
}
