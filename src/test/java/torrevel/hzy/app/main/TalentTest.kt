/*
 * Robolectric tests that drive the talent screens against an in-process stub server and check both
 * what is shown and what the server stores. Each test first seeds data, either through the app's
 * own HTTP API with blocking RxJava calls or directly through StubServer. It then opens a fragment
 * or activity, taps views and waits on asynchronous loads. Order matters: loginAs must run before
 * any API call because it sets the current user those calls act for. The picker helpers always act
 * on the latest dialog, so each pick or wheels call must come right after the tap that opened its
 * picker.
 */
package torrevel.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import hyz.app.gaodemaplibrary.SelectCityListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.HostActivity
import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.R
import torrevel.hzy.app.chat.ChatActivity
import torrevel.hzy.app.fabu.PersonMoreShaixDialogFragment
import torrevel.hzy.app.follow
import torrevel.hzy.app.host
import torrevel.hzy.app.idle
import torrevel.hzy.app.launch
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.mine.UpdateGongzuojlActivity
import torrevel.hzy.app.mine.UpdateJianliInfoActivity
import torrevel.hzy.app.mine.UpdateJiaoyujlActivity
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitUntil
import java.io.File
import java.util.Calendar

/** Talent: positions and resumes, their lists with the filter, their details, and editing one's own resume. */
@RunWith(RobolectricTestRunner::class)
class TalentTest : AppTest() {

    /**
     * A getter, so BaseRequestUtil.getHttpApi() is called at each use rather than captured once
     * when the test object is built.
     */
    private val api get() = BaseRequestUtil.getHttpApi()

    /**
     * Walks the tree depth-first in child order and keeps the text of each shown TextView, which
     * also covers buttons and edit fields. Views whose isShown is false, including those under a
     * hidden ancestor, add nothing, so assertions see only what is on screen.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The edit screens are built from LayoutTextWithContent rows; tests type into contentEdit and
     * read the result back through contentTextStr.
     */
    private fun field(a: Activity, id: Int) = a.findViewById<LayoutTextWithContent>(id)

    /** Confirms the picker that the last tap opened, on its preset choice. */
    private fun pick() = ShadowDialog.getLatestDialog().findViewById<View>(hzy.app.networklibrary.R.id.picker_confirm).performClick()

    /**
     * Returns the picker's NumberPicker columns in layout order. The cast throws if the wheels
     * container holds any other kind of view.
     */
    private fun wheels(): List<NumberPicker> {
        val layout = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(hzy.app.networklibrary.R.id.picker_wheels)
        return (0 until layout.childCount).map { layout.getChildAt(it) as NumberPicker }
    }

    /**
     * Setting NumberPicker.value from code does not notify the listener, so the private
     * mOnValueChangeListener is read by reflection and called with the old and new values, as a
     * user's scroll would do. This depends on that framework field name.
     */
    private fun turn(wheel: NumberPicker, value: Int) {
        val old = wheel.value
        wheel.value = value
        ReflectionHelpers.getField<NumberPicker.OnValueChangeListener>(wheel, "mOnValueChangeListener").onValueChange(wheel, old, value)
    }

    /** A passed position published by the signed-in user; returns its id. */
    private fun position(uid: Int, categoryId: String, education: String, salary: String): Int {
        // Publishes with a fixed address, experience and description; only the category, education
        // and salary vary between calls.
        api.fabuZhaopinXuqiu(uid, categoryId, "浙江省", "杭州市", "西湖区", "文三路1号", "3-5年", education, salary, "负责现场施工").toBlocking().first()
        // Takes the newest stored position as the one just made, so two publishes must not run in
        // between.
        val id = StubServer.items("position").last().get("id").asInt
        // Marks the item as passed (review state 1); myPublishedPositionShowsItsReviewAndLog skips
        // this step and sees the pending state instead.
        StubServer.review(id, 1)
        return id
    }

    /** The resume of a new user who fills its basic part the way the edit screen sends it. */
    private fun resume(phone: String, name: String, education: String, workStart: String = "2012-07") {
        // The new user becomes the current one, so the three resume calls below and any screen
        // opened afterwards belong to them.
        val uid = loginAs(phone)
        // Work start defaults to 2012-07; talentListOpensTheResume passes a later start so that
        // only one resume falls in the 1-3 year filter.
        api.fabuJianli(uid, "", name, 0, "1990-05-01", "", "杭州", workStart, education, "踏实肯干").toBlocking().first()
        api.fabuJianliXinzi(uid, "15-25K").toBlocking().first()
        // The work history goes as a JSON array string; the detail test later expects this entry's
        // company, its "2015-03 - 2020-06" span and its position.
        api.fabuJianliGongzuo(uid, """[{"name":"华建集团","startTimeStr":"2015-03","endTimeStr":"2020-06","position":"施工员","description":"住宅施工"}]""").toBlocking().first()
    }

    /** The talent tab as MainActivity shows it, and its list fragments (closed after the test, so it hears no later event). */
    private fun talentTab(): Pair<HostActivity, PersonTabFragment> {
        val host = host()
        val tab = PersonTabFragment.newInstance()
        // commitNow attaches the fragment synchronously, so tab.view and its childFragmentManager
        // exist when this returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        return host to tab
    }

    private inline fun <reified T : Fragment> PersonTabFragment.list(): RecyclerView {
        // The pager's list fragments get their views lazily, so this waits for one of type T with
        // a view; single() then fails if more than one such fragment exists.
        waitUntil { childFragmentManager.fragments.filterIsInstance<T>().any { it.view != null } }
        return childFragmentManager.fragments.filterIsInstance<T>().single().view!!.findViewById(R.id.recycler_view)
    }

    /**
     * Only attached RecyclerView children are read, so rows scrolled off screen are not included.
     */
    private fun rows(list: RecyclerView, id: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun positionListFilteredByTheChosenEducation() {
        // Both positions belong to this one user; only the category, education and salary differ.
        val uid = loginAs("13900000001")
        position(uid, "113", "本科", "15-25K")
        position(uid, "116", "大专", "10K-15K")
        val (_, tab) = talentTab()
        val list = tab.list<PersonZhiwListFragment>()
        waitUntil { list.childCount == 2 }
        // Newest first: the 116 post is shown first as 造价员, and the 113 post second as 施工员. The
        // filtered result below confirms which title goes with which category.
        assertEquals(listOf("造价员", "施工员"), rows(list, R.id.title_text_person))

        tap(tab.view!!.findViewById(R.id.shaixuan_text))
        // The filter is a child fragment of the tab, not of the activity.
        val filter = tab.childFragmentManager.fragments.filterIsInstance<PersonMoreShaixDialogFragment>().single().view!!
        val education = filter.findViewById<ViewGroup>(R.id.auto_layout_kind)
        // Picks the education chip by its label; single() fails if the label is missing or appears
        // twice.
        val bachelor = (0 until education.childCount).map { education.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.text_item_auto).text == "本科" }
        // The tap goes to the chip's enclosing layout, the view that handles the click, not to its
        // label.
        tap(bachelor.findViewById(R.id.text_item_auto_layout))
        tap(filter.findViewById(R.id.confirm_text))
        // Confirming reloads the list, so this waits for it to shrink to the one bachelor-level
        // post.
        waitUntil { list.childCount == 1 }
        assertEquals(listOf("施工员"), rows(list, R.id.title_text_person))
        assertEquals(listOf("15-25K"), rows(list, R.id.money_text_person))
    }

    @Test
    fun positionDetailShowsThePostAndCollectsIt() {
        val publisher = loginAs("13900000002")
        val id = position(publisher, "113", "本科", "15-25K")
        // Logging in again switches the current user, so the detail screen is seen by the viewer
        // while publisher keeps the id the chat must target.
        val viewer = loginAs("13900000003")
        val (host, tab) = talentTab()
        val list = tab.list<PersonZhiwListFragment>()
        waitUntil { list.childCount == 1 }
        tap(list.getChildAt(0).findViewById(R.id.content_layout_person))
        val detail = follow<PersonZhiweiInfoActivity>(host)
        // An empty salary means the detail request has not returned yet.
        waitUntil { detail.findViewById<TextView>(R.id.money_text_person).text.isNotEmpty() }
        assertEquals("施工员", detail.findViewById<TextView>(R.id.title_text_person).text.toString())
        // Only province and city are shown, joined by " · "; district and street are not.
        assertEquals("浙江省 · 杭州市", detail.findViewById<TextView>(R.id.didian_text).text.toString())
        assertEquals("负责现场施工", detail.findViewById<TextView>(R.id.content_text_xuqiu).text.toString())
        // Expects the name the stub server gives the publisher's account.
        assertEquals("用户0002", detail.findViewById<TextView>(R.id.name_text_xq).text.toString())

        // On this screen the header's bianjiImg acts as the collect button; the wait passes only
        // once the server holds a collect item for this position and this viewer.
        tap(detail.findViewById<hzy.app.networklibrary.view.LayoutHeader>(R.id.layout_header).bianjiImg)
        waitUntil { StubServer.items("collect").any { it.get("objectId").asInt == id && it.get("userId").asInt == viewer } }
        // The permission is granted before the contact button is tapped. The chat intent must
        // carry the publisher's user id as a string in conversationId.
        shadowOf(RuntimeEnvironment.application).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        tap(detail.findViewById(R.id.confirm_text))
        val chat = nextStarted(detail)!!
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(publisher.toString(), chat.getStringExtra("conversationId"))
    }

    @Test
    fun pickACity() {
        val uid = loginAs("13900000011")
        position(uid, "113", "本科", "15-25K")
        // A second passed position in another province and city, so choosing a city can narrow two
        // rows down to one.
        api.fabuZhaopinXuqiu(uid, "116", "河北省", "石家庄市", "长安区", "中山路1号", "3-5年", "大专", "10K-15K", "负责造价").toBlocking().first()
        StubServer.review(StubServer.items("position").last().get("id").asInt, 1)
        val main = launch<MainActivity>(Intent(App.instance(), MainActivity::class.java))
        // the bottom bar, not the tab bar of the talent tab
        fun bar(v: View): XTabLayout? = if (v is XTabLayout && v.getTabAt(4) != null) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { bar(g.getChildAt(it)) }.firstOrNull() }
        // Bottom tab 1 is the talent tab, so the PersonTabFragment below is expected to be the
        // only one attached.
        tap(bar(main.window.decorView)!!.getTabAt(1)!!.mView)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<PersonTabFragment>().single()
        val list = tab.list<PersonZhiwListFragment>()
        waitUntil { list.childCount == 2 }
        val city = tab.view!!.findViewById<TextView>(R.id.city_text)
        // No city is chosen at start.
        assertEquals("不限", city.text.toString())

        tap(city)
        val cities = follow<SelectCityListActivity>(main)
        // Lets the city list bind its rows before findViewHolderForAdapterPosition, which returns
        // null for positions that are not laid out.
        idle()
        // The test expects adapter position 3 to be the Shijiazhuang entry: choosing it finishes
        // the picker, updates city_text and leaves only the 造价员 post.
        tap(cities.findViewById<RecyclerView>(R.id.recycler_view_city).findViewHolderForAdapterPosition(3)!!.itemView)
        assertTrue(cities.isFinishing)
        assertEquals("石家庄市", city.text.toString())
        waitUntil { list.childCount == 1 }
        assertEquals(listOf("造价员"), rows(list, R.id.title_text_person))
    }

    @Test
    fun myPublishedPositionShowsItsReviewAndLog() {
        val uid = loginAs("13900000010")
        // The post is not reviewed here, so it stays pending.
        api.fabuZhaopinXuqiu(uid, "113", "浙江省", "杭州市", "西湖区", "文三路1号", "3-5年", "本科", "15-25K", "负责现场施工").toBlocking().first()
        // my publications, as FabuTabFragment lists them
        val host = host()
        // The own-publications entry type lists the signed-in user's posts whatever their review
        // state.
        val mineList = PersonZhiwListFragment.newInstance(PersonZhiwListFragment.ENTRY_TYPE_ZHIWEI_FABU)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mineList).commitNow()
        val list = mineList.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.childCount == 1 }
        tap(list.getChildAt(0).findViewById(R.id.content_layout_person))
        val detail = follow<PersonZhiweiInfoActivity>(host)
        val log = detail.findViewById<RecyclerView>(R.id.recycler_view_rizhi)
        waitUntil { log.childCount == 1 }
        // One log entry is expected: the submit record, naming the user as the stub names them.
        assertEquals("待审核", detail.findViewById<TextView>(R.id.status_tip_text).text.toString())
        assertEquals("用户0010 提交了招聘需求", log.getChildAt(0).findViewById<TextView>(R.id.content_text_rz).text.toString())
    }

    @Test
    fun talentListOpensTheResume() {
        resume("13900000004", "李工", "本科")
        // If the current year is Y, this resume starts work at (Y-2)-07, which fits the 1-3 year
        // filter, while the 2012 start does not.
        resume("13900000005", "赵工", "大专", "${Calendar.getInstance().get(Calendar.YEAR) - 2}-07")
        val (host, tab) = talentTab()
        // Page 1 of the tab's ViewPager holds the resume list, and moving to it is what creates
        // PersonRcListFragment.
        tab.view!!.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager).currentItem = 1
        val list = tab.list<PersonRcListFragment>()
        waitUntil { list.childCount == 2 }
        // Newest first: 赵工 was made last.
        assertEquals(listOf("赵工", "李工"), rows(list, R.id.title_text_person))

        tap(list.getChildAt(1).findViewById(R.id.content_layout_person))
        val detail = follow<PersonRencaiInfoActivity>(host)
        val sections = detail.findViewById<RecyclerView>(R.id.recycler_view_info)
        // The detail list has three sections, and the helpers below use them as 0 salary, 1 work,
        // 2 education.
        waitUntil { sections.childCount == 3 }
        assertEquals("李工", detail.findViewById<TextView>(R.id.title_text_person).text.toString())
        val shown = texts(detail.window.decorView)
        // Passing shown as the failure message prints every visible text if one is missing.
        assertTrue(shown.toString(), shown.containsAll(listOf("本科", "踏实肯干", "期望薪资", "15-25K", "华建集团", "2015-03 - 2020-06", "施工员", "立即沟通")))

        // 经验 1-3年 keeps the one who started work two years ago
        tap(tab.view!!.findViewById(R.id.shaixuan_text))
        val filter = tab.childFragmentManager.fragments.filterIsInstance<PersonMoreShaixDialogFragment>().single().view!!
        val years = filter.findViewById<ViewGroup>(R.id.auto_layout_kind_baodanys)
        tap((0 until years.childCount).map { years.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.text_item_auto).text == "1-3年" }.findViewById(R.id.text_item_auto_layout))
        tap(filter.findViewById(R.id.confirm_text))
        waitUntil { list.childCount == 1 }
        assertEquals(listOf("赵工"), rows(list, R.id.title_text_person))
    }

    /** My resume as MineFragment opens it. */
    private fun myResume(uid: Int): PersonRencaiInfoActivity {
        // Waits for all three sections before returning, so section() and entry() can index them
        // at once.
        val mine = open<PersonRencaiInfoActivity> { PersonRencaiInfoActivity.newInstance(it, 2, uid) }
        waitUntil { mine.findViewById<RecyclerView>(R.id.recycler_view_info).childCount == 3 }
        return mine
    }

    /**
     * getChildAt counts only attached rows, so this relies on all three sections being laid out.
     */
    private fun section(mine: PersonRencaiInfoActivity, i: Int) = mine.findViewById<RecyclerView>(R.id.recycler_view_info).getChildAt(i)

    /** The first entry of a section's list, once shown. */
    private fun entry(mine: PersonRencaiInfoActivity, i: Int): View {
        // The section is looked up again on each poll, since the outer list may rebind its rows.
        waitUntil { section(mine, i).findViewById<RecyclerView>(R.id.recycler_view_item).childCount > 0 }
        return section(mine, i).findViewById<RecyclerView>(R.id.recycler_view_item).getChildAt(0)
    }

    @Test
    fun editMyBasicInfo() {
        val uid = loginAs("13900000006")
        val mine = myResume(uid)
        tap(mine.findViewById(R.id.base_info_layout))
        val edit = follow<UpdateJianliInfoActivity>(mine)
        // Waits for the form to load the current nickname before changing anything.
        waitUntil { field(edit, R.id.nicheng).contentTextStr == "用户0006" }
        // Storage permissions are granted before the avatar tap, so the tap goes on to start an
        // activity for its result.
        shadowOf(RuntimeEnvironment.application).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        tap(edit.findViewById(R.id.header_icon_layout))
        val photo = File(edit.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Returns a file Uri to the activity that was started for a result; the test only checks
        // that the stored photo URL starts with the stub's base URL.
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setDataAndType(Uri.fromFile(photo), "image/jpeg"))
        field(edit, R.id.nicheng).contentEdit.setText("王工")
        // Each pick keeps the picker's preset; for education that preset is saved as 初中, as the
        // assertion below shows.
        tap(field(edit, R.id.birthday)); pick()
        tap(field(edit, R.id.xueli_text)); pick()
        tap(field(edit, R.id.gongzuo_riqi_start)); pick()
        field(edit, R.id.sign_text).contentEdit.setText("十年施工经验")
        // The preset dates are not fixed by the test, so they are read back here and compared
        // after reopening.
        val dates = listOf(R.id.birthday, R.id.gongzuo_riqi_start).map { field(edit, it).contentTextStr }
        tap(edit.findViewById(R.id.confirm_text))
        // The save finishes the edit screen only when the request succeeds, so this wait also
        // confirms the save went through.
        waitUntil { edit.isFinishing }
        val stored = StubServer.items("resume").single { it.get("userId").asInt == uid }
        assertEquals("初中", stored.get("education").asString)
        assertTrue(stored.get("photo").asString.startsWith(StubServer.baseUrl))
        waitUntil { mine.findViewById<TextView>(R.id.title_text_person).text == "王工" }
        assertEquals("十年施工经验", mine.findViewById<TextView>(R.id.description_text_person).text.toString())
        // reopened, it shows what was saved
        tap(mine.findViewById(R.id.base_info_layout))
        val again = follow<UpdateJianliInfoActivity>(mine)
        waitUntil { field(again, R.id.nicheng).contentTextStr == "王工" }
        // Birthday, work start, education and signature must all come back as they were saved.
        assertEquals(dates + listOf("初中", "十年施工经验"),
            listOf(R.id.birthday, R.id.gongzuo_riqi_start, R.id.xueli_text, R.id.sign_text).map { field(again, it).contentTextStr })
    }

    @Test
    fun editMySalaryAndAddWorkAndEducation() {
        val uid = loginAs("13900000007")
        val mine = myResume(uid)
        // The salary picker's preset is 10K以下; singleOrNull works because this fresh user has no
        // resume until this save makes one.
        tap(section(mine, 0).findViewById(R.id.update_jianli_img)); pick()
        waitUntil { StubServer.items("resume").singleOrNull()?.get("salary")?.asString == "10K以下" }

        tap(section(mine, 1).findViewById(R.id.update_jianli_img))
        // Tapping the section's edit control shows an entry row whose layout opens the work
        // editor.
        tap(entry(mine, 1).findViewById(R.id.gongzuojl_info_layout))
        val work = follow<UpdateGongzuojlActivity>(mine)
        field(work, R.id.gongsimingcheng).contentEdit.setText("华建集团")
        tap(field(work, R.id.zaizhishijian))
        // Moves the year wheel to index 60 (2015 - 1955), assuming its first year is 1955, and
        // fires the listener as a user scroll would.
        turn(wheels()[0], 2015 - 1955)
        // The first pick confirms the start; a second picker for the end then opens.
        pick()
        // the end is chosen from the start month on
        assertEquals("2015年", wheels()[0].displayedValues[0])
        pick()
        field(work, R.id.zhiweimingcheng).contentEdit.setText("施工员")
        field(work, R.id.gongzuoneirong).contentEdit.setText("住宅施工")
        tap(work.findViewById(R.id.confirm_text))
        // The save must close the editor, and the new entry's company, position and content must
        // show on the resume.
        waitUntil { work.isFinishing && texts(mine.window.decorView).containsAll(listOf("华建集团", "施工员", "住宅施工")) }

        tap(section(mine, 2).findViewById(R.id.update_jianli_img))
        tap(entry(mine, 2).findViewById(R.id.jyjl_info_layout))
        val school = follow<UpdateJiaoyujlActivity>(mine)
        field(school, R.id.xuexiaomingcheng).contentEdit.setText("浙江大学")
        // Two picks confirm the preset start and end of the study period.
        tap(field(school, R.id.xuexishiduan)); pick(); pick()
        tap(field(school, R.id.xueli)); pick()
        field(school, R.id.zhuanye).contentEdit.setText("土木工程")
        tap(school.findViewById(R.id.confirm_text))
        waitUntil { school.isFinishing }

        val stored = StubServer.items("resume").single { it.get("userId").asInt == uid }
        assertEquals("华建集团", stored.getAsJsonArray("workExperienceInfo")[0].asJsonObject.get("name").asString)
        // Only the year of the start is checked; the month comes from the preset.
        assertTrue(stored.getAsJsonArray("workExperienceInfo")[0].asJsonObject.get("startTimeStr").asString.startsWith("2015-"))
        assertEquals("土木工程", stored.getAsJsonArray("educationExperienceInfo")[0].asJsonObject.get("mojor").asString)
        // the education picker opens on 高中 (UpdateJiaoyujlActivity presets option 2)
        waitUntil { texts(mine.window.decorView).containsAll(listOf("10K以下", "华建集团", "浙江大学", "土木工程 · 高中")) }
    }

    @Test
    fun requiredFieldsStopTheSave() {
        val uid = loginAs("13900000008")
        val mine = myResume(uid)
        tap(mine.findViewById(R.id.base_info_layout))
        val edit = follow<UpdateJianliInfoActivity>(mine)
        waitUntil { field(edit, R.id.nicheng).contentTextStr.isNotEmpty() }
        // No avatar was given, so the save is refused with the avatar prompt.
        tap(edit.findViewById(R.id.confirm_text))
        assertEquals("请上传头像", lastToast())

        tap(section(mine, 1).findViewById(R.id.update_jianli_img))
        tap(entry(mine, 1).findViewById(R.id.gongzuojl_info_layout))
        val work = follow<UpdateGongzuojlActivity>(mine)
        field(work, R.id.zhiweimingcheng).contentEdit.setText("施工员")
        tap(work.findViewById(R.id.confirm_text))
        // Position is filled in but the company is not, so the company check fires first; after
        // that comes the employment-period check.
        assertEquals("请输入公司名称", lastToast())
        field(work, R.id.gongsimingcheng).contentEdit.setText("华建集团")
        tap(work.findViewById(R.id.confirm_text))
        assertEquals("请选择在职时间", lastToast())
        // The refused saves stored nothing for this user.
        assertTrue(StubServer.items("resume").none { it.get("userId").asInt == uid })
    }

    @Test
    fun deletingAWorkExperienceSendsTheRest() {
        resume("13900000009", "钱工", "本科")
        // resume() does not return the uid, so it is read from the app's stored login.
        val uid = hzy.app.networklibrary.util.getUserId(RuntimeEnvironment.application)
        val mine = myResume(uid)
        tap(entry(mine, 1).findViewById(R.id.gongzuojl_info_layout))
        val work = follow<UpdateGongzuojlActivity>(mine)
        assertEquals("华建集团", field(work, R.id.gongsimingcheng).contentTextStr)
        // In this editor the header's fabiaoText is the delete action, and the dialog that follows
        // confirms it.
        tap(work.findViewById<hzy.app.networklibrary.view.LayoutHeader>(R.id.layout_header).fabiaoText)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text))
        waitUntil { work.isFinishing }
        // After the delete, the stored work list is empty, since the resume held only this one
        // entry.
        assertEquals(0, StubServer.items("resume").single { it.get("userId").asInt == uid }.getAsJsonArray("workExperienceInfo").size())
    }

    @Test
    fun aGuestIsSentToLogin() {
        // No loginAs, so both editors send a guest to the login screen instead of opening.
        val host = host()
        UpdateJianliInfoActivity.newInstance(host)
        // nextStarted takes the started intents in order, so each check must follow its own
        // newInstance call.
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", nextStarted(host)!!.component!!.className)
        UpdateGongzuojlActivity.newInstance(host, hzy.app.networklibrary.bean.JianliJsonBean(), arrayListOf())
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", nextStarted(host)!!.component!!.className)
    }
}
