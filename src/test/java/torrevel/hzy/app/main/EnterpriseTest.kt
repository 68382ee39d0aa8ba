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
import torrevel.hzy.app.idle
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.launch
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.mine.ChanpinMoreDialogFragment
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitUntil
import java.io.File

/** Enterprise: company card with its tabs, projects, products, product categories, team. */
@RunWith(RobolectricTestRunner::class)
class EnterpriseTest : AppTest() {

    private val api get() = BaseRequestUtil.getHttpApi()

    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitShows(shown: () -> List<String>, vararg want: String) {
        try {
            waitUntil { shown().containsAll(want.toList()) }
        } catch (e: AssertionError) {
            throw AssertionError("${e.message}: ${want.toList() - shown()} not in ${shown()}")
        }
    }

    /** The list item that shows [text]. */
    private fun row(v: View, text: String): View {
        fun search(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { search(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        var row = search(v) ?: throw AssertionError("no \"$text\" in ${texts(v)}")
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    private fun Activity.field(id: Int) = findViewById<LayoutTextWithContent>(id).contentEdit

    private fun JsonObject.s(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString

    /** Logs [phone] in and has its enterprise [name] verified; returns the enterprise id. */
    private fun enterprise(phone: String, name: String): Int {
        val me = loginAs(phone)
        api.addShenfenRenzheng(me, name, null, phone, null, "上海市", null, null, "建材批发", null, null, null, null, null,
            1, null, null, 1, null, null, null).toBlocking().first()
        val id = StubServer.items("uAuth").last { it.get("userId").asInt == me }.get("id").asInt
        StubServer.review(id, 1)
        return id
    }

    /** The app's start turned to the Me tab. */
    private fun me(): MainActivity {
        val main = launch<MainActivity>(Intent(App.instance(), MainActivity::class.java))
        fun bar(v: View): XTabLayout? = if (v is XTabLayout && v.getTabAt(4) != null) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { bar(g.getChildAt(it)) }.firstOrNull() }
        tap(bar(main.window.decorView)!!.getTabAt(4)!!.mView)
        waitUntil { main.findViewById<TextView>(R.id.qiye_renzheng_text)?.text == "企业认证（已认证）" }
        return main
    }

    /** The card's tab [index] turned to, and its page. */
    private fun tab(card: QiyeInfoActivity, index: Int): Fragment {
        tap(card.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(index)!!.mView)
        return card.supportFragmentManager.fragments[index]
    }

    /** Confirms the picker that the last tap opened, on its first entry. */
    private fun confirmPicker() {
        waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.picker_confirm) != null } == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.picker_confirm).performClick()
        idle()
    }

    /** Picks a new photo in the picker that the add cell of the grid [id] opens. */
    private fun pickPhoto(activity: Activity, id: Int = R.id.layout_photo_select_logo) {
        val recycler = activity.findViewById<LayoutPhotoSelect>(id).getChildAt(0) as RecyclerView
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 1000)
        recycler.getChildAt(recycler.childCount - 1).performClick()
        val file = File.createTempFile("pick", ".jpg", activity.cacheDir)
        file.writeBytes(ByteArray(64) { it.toByte() })
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(file), "image/jpeg"))
        idle()
    }

    /** Types [text] into the input dialog [owner] shows, and confirms it. */
    private fun input(owner: Fragment, text: String) {
        val dialog = owner.childFragmentManager.findFragmentByTag(InputContentDialogFragment::class.java.name) as InputContentDialogFragment
        dialog.mView.findViewById<EditText>(R.id.comment_edit).setText(text)
        tap(dialog.mView.findViewById(R.id.confirm_text))
    }

    /** Confirms the tip dialog shown on [activity]. */
    private fun confirmTip(activity: FragmentActivity) {
        val tip = activity.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        tap(tip.mView.findViewById(R.id.confirm_text))
    }

    @Test
    fun companyCardFromMeTabPublishesAProject() {
        val eid = enterprise("13700000001", "鲁班建材")
        val main = me()
        tap(main.findViewById(R.id.qiyemingpian))
        val card = follow<QiyeInfoActivity>(main)
        waitShows({ texts(card.window.decorView) }, "鲁班建材", "上海市", "供应商", "简介", "项目", "产品", "需求", "职位", "动态")
        val publish = card.findViewById<View>(R.id.fabu_xm_img)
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
        val item = StubServer.items("enterpriseItem").single()
        assertEquals(listOf("滨江花园", "杭州滨江", "0", "12000", "高层住宅精装", "$eid"),
            listOf("name", "address", "type", "acreage", "description", "enterpriseId").map { item.s(it) })
        assertTrue(item.s("photo")!!.startsWith(StubServer.baseUrl))
        // the card's project list is loaded again
        waitShows({ texts(projects.view) }, "滨江花园", "住宅", "杭州滨江", "12000㎡")
    }
}
