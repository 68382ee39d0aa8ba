/*
 * Drives the publish flows end to end under Robolectric against a stub server. Each test logs in
 * its own phone number, opens a form through the chooser screen or directly, fills it with
 * pickers, media, tags and text, taps confirm, then waits until the server holds the record and
 * reads its fields back filtered by that user's id. Other tests cover the refusal toasts for empty
 * fields, the verification gate for unverified users, the position category list and the
 * publications screen with its edit and delete actions.
 */
package torrevel.hzy.app.fabu

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import hyz.app.gaodemaplibrary.OptionData
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.R
import torrevel.hzy.app.common.InputContentDialogFragment
import torrevel.hzy.app.follow
import torrevel.hzy.app.host
import torrevel.hzy.app.idle
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.main.FabuTempActivity
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitUntil
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PublishTest : AppTest() {

    /** The screen [from] started, which is to be a [T]. */
    private inline fun <reified T : Activity> next(from: Activity): T =
        follow<Activity>(from).also { assertEquals(T::class.java, it.javaClass) } as T

    /** Logs [phone] in; with [verified] its identity verification passes and the app reads the user info, as it does on start. */
    private fun user(host: BaseActivity, phone: String, verified: Boolean = true): Int {
        // The returned id is what every stored() lookup later filters by.
        val uid = loginAs(phone)
        val api = BaseRequestUtil.getHttpApi()
        if (verified) {
            // Files an identity-verification request through the app's own API; blocking on
            // first() makes the request land before the review below looks it up.
            api.addShenfenRenzheng(uid, "张工", null, phone, null, null, null, null, null, null, null, null, null, null,
                0, null, null, 2, "110101199001011234", null, null).toBlocking().first()
            // Reviews the last uAuth item with 1, the value the publications test also uses to
            // move a record out of review.
            StubServer.review(StubServer.items("uAuth").last().get("id").asInt, 1)
        }
        // Ordered after the review, so the user info the host keeps is fetched once verification
        // has been decided; the unverified test skips the review and gets the gate instead.
        host.setUserInfo(api.userInfo(uid).toBlocking().first().data!!)
        return uid
    }

    /**
     * Each form row is a LayoutTextWithContent; tests type through its contentEdit and read its
     * contentTextStr.
     */
    private fun Activity.field(id: Int) = findViewById<LayoutTextWithContent>(id)

    /** Confirms the picker that the last tap opened, on its first entries. */
    private fun confirmPicker() {
        // Waits for a showing dialog that has a picker_confirm button, so an earlier, unrelated
        // dialog cannot satisfy the wait.
        waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.findViewById<View>(R.id.picker_confirm) != null } == true }
        // Confirming without moving the wheels is why the assertions expect firstArea() and the
        // first work type, settlement, experience, education and salary entries.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.picker_confirm).performClick()
        idle()
    }

    /** Picks a new file of [type] in the picker that the add cell of the photo grid opens. */
    private fun pickMedia(activity: Activity, type: String) {
        val grid = activity.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao)
        val recycler = grid.getChildAt(0) as RecyclerView
        // Measuring and laying out by hand makes the recycler bind its cells, so getChildAt can
        // reach them.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 1000)
        // The add cell is the last child; the video test checks that it is gone once a video fills
        // the grid.
        recycler.getChildAt(recycler.childCount - 1).performClick()
        // The suffix follows the MIME type, so the picked file matches the kind it is declared as.
        val file = File.createTempFile("pick", if (type.startsWith("video")) ".mp4" else ".jpg", activity.cacheDir)
        // Writes 64 bytes (0 to 63) so the uploaded file is not empty.
        file.writeBytes(ByteArray(64) { it.toByte() })
        // The add cell started an activity for a result; answering that exact intent hands the
        // file's URI and type back to the form.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(file), type))
        idle()
    }

    /** Adds a tag through the add entry of the tag row and its input dialog. */
    private fun addTag(activity: BaseActivity, name: String) {
        val row = activity.findViewById<android.view.ViewGroup>(R.id.auto_layout_biaoqiansz)
        // The add entry sits in the last child of the tag row, after any tags already there.
        tap(row.getChildAt(row.childCount - 1).findViewById(R.id.img_add_bq))
        // The input dialog is found by the class-name tag it was shown under.
        val dialog = activity.supportFragmentManager.findFragmentByTag(InputContentDialogFragment::class.java.name) as InputContentDialogFragment
        dialog.mView.findViewById<EditText>(R.id.comment_edit).setText(name)
        tap(dialog.mView.findViewById(R.id.confirm_text))
    }

    /**
     * Maps both a missing key and a JSON null to Kotlin null, so assertNull holds for fields the
     * server stored as null.
     */
    private fun JsonObject.s(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString

    /** What [uid] stored in [collection] (the server runs for the whole class). */
    private fun stored(collection: String, uid: Int) = StubServer.items(collection).filter { it.get("userId")?.asInt == uid }

    /**
     * The label the area picker yields on its first entries: first province, its first city and
     * that city's first county, space-separated; demandArea and the position's joined province,
     * city and county are compared with it.
     */
    private fun firstArea() = OptionData.areaList1[0].let { p ->
        "${p.name} ${p.child[0].name} ${p.child[0].child[0].name}"
    }

    @Test
    fun labourDemandFromTheChooserIsStoredForReview() {
        val host = host()
        val uid = user(host, "13900000001")
        FabuTempActivity.newInstance(host)
        val chooser = next<FabuTempActivity>(host)
        tap(chooser.findViewById(R.id.fabu_laowu_layout))
        val form = next<FabuLaowuXuqiuActivity>(chooser)
        // Choosing an option finishes the chooser once the form is started.
        assertTrue(chooser.isFinishing)

        form.field(R.id.xuqiubiaoti_text).contentEdit.setText("招木工五名")
        form.field(R.id.xuqiurenshu_text).contentEdit.setText("5")
        // Area, work type and settlement pickers in turn; each confirmPicker waits for its own
        // dialog before confirming.
        tap(form.field(R.id.xuqiudiqu_text)); confirmPicker()
        tap(form.field(R.id.xuqiugongzhong_text)); confirmPicker()
        tap(form.field(R.id.gongzi_jiesuan_text)); confirmPicker()
        form.findViewById<EditText>(R.id.content_edit).setText("三个月工期，包吃住")
        pickMedia(form, "image/jpeg")
        addTag(form, "长期")
        tap(form.findViewById(R.id.confirm_text))

        // Waits for both the stored record and the finished form, so the toast and started
        // activity checked below are already in place.
        waitUntil { stored("demand", uid).isNotEmpty() && form.isFinishing }
        // single() also proves one tap stored exactly one demand.
        val demand = stored("demand", uid).single()
        assertEquals("招木工五名", demand.s("title"))
        assertEquals("5", demand.s("demandPeopleNum"))
        assertEquals(firstArea(), demand.s("demandArea"))
        assertEquals("木工", demand.s("workType"))
        assertEquals("日结", demand.s("salarySettlementMode"))
        assertEquals("三个月工期，包吃住", demand.s("content"))
        // Tags are stored as a JSON array string, here holding the one tag added.
        assertEquals("[\"长期\"]", demand.s("tags"))
        // The labour form stores type 0; the general form below stores 1.
        assertEquals(0, demand.get("type").asInt)
        assertEquals(0, demand.get("status").asInt) // under review
        // The picked local file is uploaded first, so the stored photo is a server URL rather than
        // the local path.
        assertTrue(demand.s("photo")!!.startsWith(StubServer.baseUrl))
        assertEquals("提交成功，请等待审核", lastToast())
        // A submitted labour demand goes on to the success screen.
        assertEquals(torrevel.hzy.app.mine.RenzhengSuccessActivity::class.java.name,
            shadowOf(form).nextStartedActivity.component!!.className)
    }

    /** The chooser's [option], as the publish tab opens it. */
    private fun choose(host: BaseActivity, option: Int): FabuTempActivity {
        FabuTempActivity.newInstance(host)
        val chooser = next<FabuTempActivity>(host)
        // Returns the chooser so next() can pull the form it started or, in the unverified test,
        // its tip dialog can be read.
        tap(chooser.findViewById(option))
        return chooser
    }

    @Test
    fun generalDemandIsStoredWithItsCategory() {
        val host = host()
        val uid = user(host, "13900000002")
        val form = next<FabuTongyongxuqActivity>(choose(host, R.id.fabu_tongyong_layout))
        form.field(R.id.xuqiubiaoti_text).contentEdit.setText("求购螺纹钢")
        tap(form.field(R.id.xuqiufenlei_text)); confirmPicker()
        form.findViewById<EditText>(R.id.content_edit).setText("二十吨，月底前到货")
        pickMedia(form, "image/jpeg")
        addTag(form, "急购")
        tap(form.findViewById(R.id.confirm_text))

        waitUntil { stored("demand", uid).isNotEmpty() && form.isFinishing }
        val demand = stored("demand", uid).single()
        assertEquals("求购螺纹钢", demand.s("title"))
        assertEquals(101, demand.get("categoryId").asInt) // the first demand category, 设计需求
        assertEquals("二十吨，月底前到货", demand.s("content"))
        assertEquals("[\"急购\"]", demand.s("tags"))
        // A general demand is stored as type 1, against 0 for the labour form.
        assertEquals(1, demand.get("type").asInt)
        assertTrue(demand.s("photo")!!.startsWith(StubServer.baseUrl))
    }

    @Test
    fun dynamicPostWithAPhotoGoesToTheChosenChannel() {
        val host = host()
        val uid = user(host, "13900000003")
        val form = next<FabuDongtaiActivity>(choose(host, R.id.fabu_dongtai_layout))
        val channels = form.findViewById<RecyclerView>(R.id.recycler_view_private)
        // The channel list fills in later; waiting for it before confirming lets the form take a
        // channel for the post.
        waitUntil { channels.adapter!!.itemCount > 0 }
        form.findViewById<EditText>(R.id.content_edit).setText("新项目开工")
        pickMedia(form, "image/png")
        tap(form.findViewById(R.id.confirm_text))

        waitUntil { stored("trend", uid).isNotEmpty() && form.isFinishing }
        val post = stored("trend", uid).single()
        assertEquals("新项目开工", post.s("content"))
        assertTrue(post.s("photo")!!.startsWith(StubServer.baseUrl))
        // A photo post leaves url empty; the video test checks the reverse pair.
        assertNull(post.s("url"))
        // the first channel listed (the newest) is chosen when none is the user's own
        assertEquals(StubServer.items("circle").maxByOrNull { it.get("id").asInt }!!.s("enterpriseId"), post.s("enterpriseId"))
        // A dynamic post is type 0 in the trend collection; the rich-text news test stores type 1
        // there.
        assertEquals(0, post.get("type").asInt)
    }

    @Test
    fun aVideoMakesThePostASingleVideo() {
        val host = host()
        val uid = user(host, "13900000004")
        val form = next<FabuDongtaiActivity>(choose(host, R.id.fabu_dongtai_layout))
        val grid = form.findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao)
        pickMedia(form, "video/mp4")
        // Picking a video drops the grid's limit to one, which also removes the add cell counted
        // below.
        assertEquals(1, grid.SELECT_LIMIT_NUM)
        assertEquals(1, (grid.getChildAt(0) as RecyclerView).adapter!!.itemCount) // no add cell left
        tap(form.findViewById(R.id.confirm_text))

        waitUntil { stored("trend", uid).isNotEmpty() && form.isFinishing }
        val post = stored("trend", uid).single()
        // The video goes into url and photo stays null, the reverse of the photo post.
        assertTrue(post.s("url")!!.startsWith(StubServer.baseUrl))
        assertNull(post.s("photo"))
    }

    @Test
    fun richTextNewsUploadsItsImagesIntoTheHtml() {
        val host = host()
        val uid = user(host, "13900000005")
        torrevel.hzy.app.html.FabuHtmlActivity.newInstance(host)
        val form = next<torrevel.hzy.app.html.FabuHtmlActivity>(host)
        form.field(R.id.title_edit).contentEdit.setText("钢材价格周报")
        // Content goes straight into the editor through its action object rather than by typing.
        form.mRichEditorAction.insertHtml("<p>本周钢价小幅上涨</p>")
        tap(form.findViewById(R.id.photo_fabu_bot))
        // an interrupted permission dialog answers with empty arrays: a refusal, not a grant
        form.onRequestPermissionsResult(shadowOf(form).lastRequestedPermission.requestCode, emptyArray(), IntArray(0))
        // A refusal shows the storage-permission refusal text in an alert instead of opening the
        // picker.
        assertEquals(form.getString(R.string.duxie_quxian_jujue_tip_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // With both storage permissions granted the second tap goes on to start the image picker.
        shadowOf(host.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(form.findViewById(R.id.photo_fabu_bot))
        // A 32-byte file is enough for the upload.
        val file = File.createTempFile("news", ".jpg", form.cacheDir).apply { writeBytes(ByteArray(32)) }
        shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setDataAndType(Uri.fromFile(file), "image/jpeg"))
        tap(form.findViewById(R.id.confirm_text))

        waitUntil { stored("trend", uid).isNotEmpty() && form.isFinishing }
        val news = stored("trend", uid).single()
        assertEquals("钢材价格周报", news.s("title"))
        assertEquals(1, news.get("type").asInt)
        val photo = news.s("photo")!!
        assertTrue(photo.startsWith(StubServer.baseUrl))
        // Checks the text survived and, below, that the local image was swapped for its uploaded
        // URL, the same URL stored as photo, with the local path no longer in the HTML.
        assertTrue(news.s("content")!!.contains("本周钢价小幅上涨"))
        assertTrue(news.s("content")!!.contains(photo))
        assertTrue(!news.s("content")!!.contains(file.path))
        // Published news opens its detail screen.
        assertEquals(torrevel.hzy.app.main.ZixunDetailActivity::class.java.name,
            shadowOf(form).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyRequiredFieldsAreRefusedWithTheirToast() {
        val host = host()
        val uid = user(host, "13900000006")
        val labour = next<FabuLaowuXuqiuActivity>(choose(host, R.id.fabu_laowu_layout))
        // Confirm stops at the first missing field's toast; filling the title moves the refusal on
        // to the head count.
        tap(labour.findViewById(R.id.confirm_text))
        assertEquals("请输入需求标题", lastToast())
        labour.field(R.id.xuqiubiaoti_text).contentEdit.setText("急招钢筋工")
        tap(labour.findViewById(R.id.confirm_text))
        assertEquals("请输入需求人数", lastToast())

        // Each form is opened afresh through the chooser, since choosing finishes the chooser.
        val post = next<FabuDongtaiActivity>(choose(host, R.id.fabu_dongtai_layout))
        tap(post.findViewById(R.id.confirm_text))
        assertEquals("发布内容不能为空", lastToast())

        val position = next<FabuZhaopinXuqiuActivity>(choose(host, R.id.fabu_zhaopin_layout))
        tap(position.findViewById(R.id.confirm_text))
        assertEquals("请选择职位类别", lastToast())

        // The news form is opened directly, not through the chooser.
        torrevel.hzy.app.html.FabuHtmlActivity.newInstance(host)
        val news = next<torrevel.hzy.app.html.FabuHtmlActivity>(host)
        tap(news.findViewById(R.id.confirm_text))
        assertEquals("请输入资讯标题", lastToast())
        news.field(R.id.title_edit).contentEdit.setText("周报")
        tap(news.findViewById(R.id.confirm_text))
        assertEquals("请输入资讯内容", lastToast())

        // None of the refused submissions reached the server under this user.
        assertTrue(listOf("demand", "position", "trend").all { stored(it, uid).isEmpty() })
    }

    @Test
    fun anUrgentLabourDemandNeedsOnlyItsTitle() {
        val host = host()
        val uid = user(host, "13900000007")
        val form = next<FabuLaowuXuqiuActivity>(choose(host, R.id.fabu_laowu_layout))
        form.field(R.id.xuqiubiaoti_text).contentEdit.setText("明早急需小工两名")
        // Switching the urgent toggle hides the optional block, so the title alone passes.
        form.findViewById<hzy.app.networklibrary.toggle.ToggleButton>(R.id.jinji_xuqiu_tb).performClick()
        assertEquals(View.GONE, form.findViewById<View>(R.id.jinji_xuqiu_layout).visibility)
        tap(form.findViewById(R.id.confirm_text))

        waitUntil { stored("demand", uid).isNotEmpty() && form.isFinishing }
        val demand = stored("demand", uid).single()
        assertEquals("明早急需小工两名", demand.s("title"))
        assertEquals(1, demand.get("isUrgent").asInt)
        // With no tag added the tags are stored as an empty JSON array.
        assertEquals("[]", demand.s("tags"))
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyFirst() {
        val host = host()
        // Skipping verification leaves the host's user info unverified, which every option below
        // meets as a gate.
        user(host, "13900000008", verified = false)
        // Each option shows its own gate tip whose text ends with the kind of publication.
        for ((option, what) in listOf(R.id.fabu_laowu_layout to "劳务需求", R.id.fabu_tongyong_layout to "通用需求",
                R.id.fabu_zhaopin_layout to "招聘需求", R.id.fabu_dongtai_layout to "动态")) {
            val chooser = choose(host, option)
            val tip = chooser.supportFragmentManager.findFragmentByTag(
                torrevel.hzy.app.common.AppTipDialogFragment::class.java.name) as torrevel.hzy.app.common.AppTipDialogFragment
            assertEquals("完成个人身份认证即可发布$what", tip.mView.findViewById<android.widget.TextView>(R.id.content_text).text.toString())
            // Confirming the tip sends the user to the upload screen and finishes the chooser; the
            // loop then opens a fresh chooser for the next option.
            tap(tip.mView.findViewById(R.id.confirm_text))
            assertEquals(torrevel.hzy.app.mine.UploadInfoActivity::class.java.name,
                shadowOf(chooser).nextStartedActivity.component!!.className)
            assertTrue(chooser.isFinishing)
        }
    }

    /** Taps row [index] of [recycler] after laying it out. */
    private fun tapRow(recycler: RecyclerView, index: Int) {
        // Lays out the recycler by hand so the row at the given adapter position has a bound view
        // holder.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1000, 2000)
        tap(recycler.findViewHolderForAdapterPosition(index)!!.itemView)
    }

    @Test
    fun recruitmentDemandIsStoredWithThePositionChosenInTheList() {
        val host = host()
        val uid = user(host, "13900000009")
        val form = next<FabuZhaopinXuqiuActivity>(choose(host, R.id.fabu_zhaopin_layout))
        while (shadowOf(form).nextStartedActivity != null) Unit // the login's screens, started earlier
        tap(form.field(R.id.zhiwei_leibie_text))
        // With the queue drained, the first started activity to appear is the list the category
        // field opened.
        waitUntil { shadowOf(form).peekNextStartedActivity() != null }
        val list = next<ViewPagerListActivity>(form)
        val levels = listOf(R.id.recycler_view, R.id.recycler_view3).map { list.findViewById<RecyclerView>(it) }
        tapRow(levels[0], 0) // 工程类, which selects 施工管理 and 施工员
        tapRow(levels[1], 1) // 安全员
        // The header's publish text confirms the choice and closes the list, handing the position
        // back to the form.
        tap(list.findViewById<hzy.app.networklibrary.view.LayoutHeader>(R.id.layout_header).fabiaoText)
        assertTrue(list.isFinishing)
        assertEquals("安全员", form.field(R.id.zhiwei_leibie_text).contentTextStr)

        tap(form.field(R.id.gongzuo_didian_text)); confirmPicker()
        form.field(R.id.xiangxi_dizhi_text).contentEdit.setText("建设路88号")
        tap(form.field(R.id.gongzuo_jingyan_text)); confirmPicker()
        tap(form.field(R.id.xueli_yaoqiu_text)); confirmPicker()
        tap(form.field(R.id.xinzi_daiyu_text)); confirmPicker()
        form.findViewById<EditText>(R.id.content_edit).setText("负责工地安全巡查")
        tap(form.findViewById(R.id.confirm_text))

        waitUntil { stored("position", uid).isNotEmpty() && form.isFinishing }
        val position = stored("position", uid).single()
        assertEquals(114, position.get("categoryId").asInt)
        // The area is stored split into three fields; joined with spaces they must match
        // firstArea().
        assertEquals(firstArea(), listOf("province", "city", "county").joinToString(" ") { position.s(it)!! })
        assertEquals("建设路88号", position.s("address"))
        // The first entries of the experience, education and salary pickers.
        assertEquals("不限", position.s("workYears"))
        assertEquals("不限", position.s("education"))
        assertEquals("3千以下", position.s("salary"))
        assertEquals("负责工地安全巡查", position.s("description"))
        assertEquals(0, position.get("status").asInt)
        assertEquals(torrevel.hzy.app.mine.RenzhengSuccessActivity::class.java.name,
            shadowOf(form).nextStartedActivity.component!!.className)
    }

    /** The first row of my published demands, in the publications screen the Me tab opens. */
    private fun myDemandRow(host: BaseActivity, uid: Int): Pair<ViewPagerListActivity, View> {
        // Each call starts a new publications screen, so the second call sees the status after the
        // review.
        ViewPagerListActivity.newInstance(host, ViewPagerListActivity.SHOW_TYPE_FABU_TAB, 0, "搜索", "我的发布", null, uid)
        val mine = next<ViewPagerListActivity>(host)
        // The publications screen holds one tab fragment; the first demand list fragment under it
        // supplies the row.
        val tabs = mine.supportFragmentManager.fragments.filterIsInstance<torrevel.hzy.app.main.FabuTabFragment>().single()
        val list = tabs.childFragmentManager.fragments.filterIsInstance<torrevel.hzy.app.main.ShejiXuqiuBotFragment>()
            .first().mView.findViewById<RecyclerView>(R.id.recycler_view)
        // A missing adapter counts as zero rows, so the wait ends only once rows are loaded.
        waitUntil { list.adapter?.itemCount ?: 0 > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return mine to list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The rows of my publications' tab [page] (0 labour, 1 positions, 2 general demands), once its list is in. */
    private fun tabRows(mine: ViewPagerListActivity, page: Int): List<View> {
        val tabs = mine.supportFragmentManager.fragments.filterIsInstance<torrevel.hzy.app.main.FabuTabFragment>().single()
        val pager = tabs.view!!.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)
        // The page is selected before its view is read, so its list is the one on screen.
        pager.currentItem = page
        val list = (pager.adapter as FragmentAdapter).getItem(page).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.adapter?.itemCount ?: 0 > 0 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Maps every adapter position to its row view; the 2000-pixel layout binds the few rows
        // these tests create.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun myPublicationsShowTheReviewAndEditAndDeleteChangeTheServer() {
        val host = host()
        val uid = user(host, "13900000010")
        // Publishes a labour demand straight through the API, bypassing the form; its id is
        // reviewed, edited and deleted below.
        val id = BaseRequestUtil.getHttpApi().fabuXuqiu(uid, 0, "招瓦工", null, null, "2", "北京市", "瓦工", "月结",
            "砌墙", StubServer.baseUrl + "img/wall.jpg", "[\"瓦工\"]", "", 0).toBlocking().first().data!!.id
        val status = { row: View -> row.findViewById<android.widget.TextView>(R.id.status_tip_text_xq).text.toString() }
        // A fresh demand shows as under review.
        assertEquals("审核中", status(myDemandRow(host, uid).second))
        StubServer.review(id, 1)
        // After the review, a general demand (last argument 1) and a position are added so each
        // tab has one row.
        BaseRequestUtil.getHttpApi().fabuXuqiu(uid, 0, "找设计院", null, 11, null, null, null, null, "出图", null, null, "", 1).toBlocking().first()
        BaseRequestUtil.getHttpApi().fabuZhaopinXuqiu(uid, "113", "浙江省", "杭州市", "西湖区", "文三路1号", "3-5年", "本科", "15-25K", "负责现场施工").toBlocking().first()
        // A new screen is opened so the row reflects the review.
        val (mine, row) = myDemandRow(host, uid)
        assertEquals("已通过", status(row))
        // each tab lists its own kind, and a position shows its review too
        val titleOf = { r: View -> r.findViewById<android.widget.TextView>(R.id.title_text_xq).text.toString() }
        assertEquals(listOf("找设计院"), tabRows(mine, 2).map(titleOf))
        // The position row shows its status tip, still under review since it was never reviewed.
        assertEquals(listOf(View.VISIBLE, "审核中"), tabRows(mine, 1).single().findViewById<android.widget.TextView>(R.id.status_tip_text_xq).let { listOf(it.visibility, it.text.toString()) })
        assertEquals(listOf("招瓦工"), tabRows(mine, 0).map(titleOf))

        // Editing from the row opens the labour form, which loads the demand; the wait is for the
        // title to arrive.
        tap(row.findViewById(R.id.bianji_text_xq))
        val form = next<FabuLaowuXuqiuActivity>(host)
        val title = form.field(R.id.xuqiubiaoti_text).contentEdit
        waitUntil { title.text.toString() == "招瓦工" }
        title.setText("招瓦工三名")
        tap(form.findViewById(R.id.confirm_text))
        val labour = { stored("demand", uid).single { it.get("id").asInt == id } }
        waitUntil { labour().s("title") == "招瓦工三名" }
        assertEquals(0, labour().get("status").asInt) // back under review
        // Tags come through the edit unchanged.
        assertEquals("[\"瓦工\"]", labour().s("tags"))

        // Delete asks for confirmation through the tip dialog on the publications screen.
        tap(row.findViewById(R.id.shanchu_text_xq))
        val tip = mine.supportFragmentManager.findFragmentByTag(
            torrevel.hzy.app.common.AppTipDialogFragment::class.java.name) as torrevel.hzy.app.common.AppTipDialogFragment
        tap(tip.mView.findViewById(R.id.confirm_text))
        // Passes once the record is gone from the server.
        waitUntil { stored("demand", uid).none { it.get("id").asInt == id } }
    }
}
