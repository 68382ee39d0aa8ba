/*
 * Robolectric tests open solution, enterprise and news lists through
 * ViewPagerListActivity.newInstance with each caller's arguments, then follow taps into details,
 * company cards and the comment flow against the stub server. rows reads the laid-out children of
 * the screen's recycler_view as lists of texts, so it[0] is a row's first TextView text.
 * seedEnterprise creates and passes enterprises through the app API and the stub's review.
 * Comments are written through the PinglunDialogFragment found by dialog, and each result is
 * checked both in the stub's comment collection and in the list on screen.
 */
package torrevel.hzy.app.main

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.db.HistoryLitePal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.follow
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.idle
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.video.comment.CommentListFragment
import torrevel.hzy.app.video.comment.PinglunDialogFragment
import torrevel.hzy.app.waitUntil
import java.time.Duration

/** Hot solutions, recommended enterprises with search, news and its comments, opened as their callers open them. */
@RunWith(RobolectricTestRunner::class)
class SolutionNewsTest : AppTest() {

    /**
     * Unlike a visibility-aware walk, this keeps every TextView, hidden or empty, so row texts
     * include blank labels.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of the screen's list, as their texts (none while its page is not laid out yet). */
    private fun rows(activity: Activity): List<List<String>> {
        // findViewById gives null until the page is inflated; returning an empty list keeps
        // waitUntil polling instead of throwing.
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        // Only attached children are read, so rows scrolled out of view are missing.
        return (0 until list.childCount).map { texts(list.getChildAt(it)) }
    }

    /**
     * The index counts attached children, not adapter positions.
     */
    private fun row(activity: Activity, index: Int): View = activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(index)

    /** A verified enterprise of a new user, who stays logged in. */
    private fun seedEnterprise(phone: String, name: String, city: String = "杭州市"): Int {
        val userId = loginAs(phone)
        BaseRequestUtil.getHttpApi().addShenfenRenzheng(userId, name, "张工", phone, "浙江省", city, "西湖区", "文三路1号",
                "简介", null, null, "21", "2", null, 1, null, null, 1, null, null, null).toBlocking().first()
        // last picks the newest uAuth record of this user, should there be more than one.
        val ent = StubServer.items("uAuth").last { it.get("userId").asInt == userId }.get("id").asInt
        StubServer.review(ent, 1)
        return ent
    }

    /**
     * Reads the stub server's stored comments directly, not what the screen shows.
     */
    private fun comments(objectId: Int) = StubServer.items("comment").filter { it.get("objectId").asInt == objectId }

    private fun dialog(activity: BaseActivity): PinglunDialogFragment {
        val fm = activity.supportFragmentManager
        // The dialog may be added by the activity or by one of its fragments, so both levels are
        // searched; single fails when there is none or more than one.
        return (fm.fragments + fm.fragments.flatMap { it.childFragmentManager.fragments })
                .filterIsInstance<PinglunDialogFragment>().single()
    }

    private fun send(activity: BaseActivity, text: String) {
        val view = dialog(activity).mView
        view.findViewById<EditText>(R.id.comment_edit).setText(text)
        tap(view.findViewById(R.id.confirm_text))
    }

    @Test
    fun hotSolutionsListAndDetailWithItsNews() {
        loginAs("13800000011")
        val list = open<ViewPagerListActivity> { ViewPagerListActivity.newInstance(it, 4, 0, "搜索", "全部解决方案") }
        // Waits for three rows, because the list fills from a server answer.
        waitUntil { rows(list).size == 3 }
        assertEquals(listOf("智慧工地", "装配式建筑", "绿色建材"), rows(list).map { it[0] })
        tap(row(list, 1))
        // A solution row opens another ViewPagerListActivity, which lists that solution's news.
        val detail = follow<ViewPagerListActivity>(list)
        waitUntil { rows(detail).isNotEmpty() }
        assertEquals("装配式建筑", detail.findViewById<TextView>(R.id.title_tip_text_rmjj).text.toString())
        assertEquals(listOf("装配式建筑成本分析"), rows(detail).map { it[0] })
        tap(row(detail, 0))
        assertEquals(372, nextStarted(detail)!!.getIntExtra("objectId", 0))
    }

    @Test
    fun recommendedEnterprisesOpenTheCompanyCardAndTheRules() {
        seedEnterprise("13800000021", "华东建材有限公司", "宁波市")
        val ent = seedEnterprise("13800000022", "西湖设计院")
        val list = open<ViewPagerListActivity> { ViewPagerListActivity.newInstance(it, 7, 2, "搜索", "热门推荐") }
        waitUntil { rows(list).map { it[0] }.containsAll(listOf("华东建材有限公司", "西湖设计院")) }
        // newest first: name, city, service category
        assertEquals(listOf("西湖设计院", "杭州市", "材料"), rows(list)[0].filter { it.isNotEmpty() }.take(3))
        tap(row(list, 0))
        val card = nextStarted(list)!!
        assertEquals(QiyeInfoActivity::class.java.name, card.component?.className)
        assertEquals(ent, card.getIntExtra("objectId", 0))
        // The rules tip opens RemenTjTipActivity, whose header holds the title.
        tap(list.findViewById(R.id.rmtj_tip_info_layout))
        assertTrue("热门推荐规则" in texts(follow<RemenTjTipActivity>(list).findViewById(R.id.layout_header)))
    }

    @Test
    fun searchFiltersTheListAndKeepsTheKeywordInLocalHistory() {
        seedEnterprise("13800000031", "江南建材集团")
        seedEnterprise("13800000032", "滨江设计院")
        val list = open<ViewPagerListActivity> { ViewPagerListActivity.newInstance(it, 0, 1, "请输入隐私对象公司名", "选择隐私对象") }
        waitUntil { rows(list).map { it[0] }.contains("滨江设计院") }
        // The keyword is set and the search button tapped, the way a user types and submits.
        list.findViewById<EditText>(R.id.search_edit).setText("江南")
        tap(list.findViewById(R.id.search_text))
        waitUntil { rows(list).size == 1 }
        assertEquals("江南建材集团", rows(list)[0][0])
        // The search keyword is saved to the local LitePal history under type 14 without blocking,
        // so the test waits for it.
        waitUntil { LitePal.where("type=?", "14").find(HistoryLitePal::class.java).isNotEmpty() }
        // Exactly one history entry, holding the keyword as typed.
        assertEquals(listOf("江南"), LitePal.where("type=?", "14").find(HistoryLitePal::class.java).map { it.keyword })
    }

    @Test
    fun newsListDetailAndACommentTheServerKeepsAndTheListShows() {
        loginAs("13800000041")
        val list = open<ViewPagerListActivity> { ViewPagerListActivity.newInstance(it, 6, 0, "搜索", "更多资讯") }
        waitUntil { rows(list).size == 2 }
        assertEquals(listOf("装配式建筑成本分析", "智慧工地建设要点"), rows(list).map { it[0] })
        tap(row(list, 1))
        val detail = follow<ZixunDetailActivity>(list)
        waitUntil { detail.findViewById<TextView>(R.id.title_text).text.toString() == "智慧工地建设要点" }
        // the comment list's loads (its first page, and the next one it asks for once laid out) are in before commenting
        val commentList = detail.supportFragmentManager.fragments.filterIsInstance<CommentListFragment>().single()
        waitUntil { commentList.getPageNum() == 2 }
        // Tapping the comment prompt opens the comment dialog that send fills.
        tap(detail.findViewById(R.id.pinglun_text))
        send(detail, "塔吊监测很实用")
        waitUntil { rows(detail).any { "塔吊监测很实用" in it } }
        // The server keeps exactly this one comment under the news item's id.
        assertEquals(listOf("塔吊监测很实用"), comments(371).map { it.get("content").asString })
        // The new comment is the first row, and its first text is the author's display name.
        assertEquals("用户0041", rows(detail)[0][0])
        waitUntil { detail.findViewById<TextView>(R.id.comment_num_text).text.toString() == "1条评论" }
    }

    @Test
    fun aGuestIsSentToLoginAndAnEmptyCommentIsRefused() {
        val detail = open<ZixunDetailActivity> { ZixunDetailActivity.newInstance(it, 0, 372) }
        tap(detail.findViewById(R.id.pinglun_text))
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", nextStarted(detail)?.component?.className)
        assertTrue(detail.supportFragmentManager.fragments.none { it is PinglunDialogFragment })

        loginAs("13800000051")
        tap(detail.findViewById(R.id.pinglun_text))
        // A comment of spaces only is refused with a toast; the dialog stays open and nothing
        // reaches the server.
        send(detail, "   ")
        assertEquals("请输入评论内容", lastToast())
        assertTrue(dialog(detail).isAdded)
        assertTrue(comments(372).isEmpty())
    }

    @Test
    fun aReplyGoesUnderItsCommentAndItsAuthorDeletesIt() {
        loginAs("13800000061")
        // The first user posts the parent comment directly through the API before the second user
        // opens the screen.
        BaseRequestUtil.getHttpApi().addComment(372, 0, "成本算得清楚", null, 0).toBlocking().first()
        val first = comments(372).single().get("id").asInt
        loginAs("13800000062")
        val detail = open<ZixunDetailActivity> { ZixunDetailActivity.newInstance(it, 0, 372) }
        waitUntil { rows(detail).any { "成本算得清楚" in it } }
        tap(row(detail, 0).findViewById(R.id.huifu_text_comment))
        // The reply dialog's hint names the author being answered.
        assertEquals("回复 用户0061：", dialog(detail).mView.findViewById<EditText>(R.id.comment_edit).hint.toString())
        send(detail, "同意")
        waitUntil { rows(detail)[0].contains("用户0062：同意") }
        // The stored reply carries the parent comment's id in commentId.
        assertEquals(first, comments(372).single { it.get("content").asString == "同意" }.get("commentId").asInt)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the fast-tap guard
        // Long-pressing the first reply under the parent asks to delete it.
        row(detail, 0).findViewById<ViewGroup>(R.id.reply_layout_comment).getChildAt(0).performLongClick()
        idle()
        val tip = detail.supportFragmentManager.fragments.filterIsInstance<AppTipDialogFragment>().single()
        tap(tip.mView.findViewById(R.id.confirm_text))
        // Only the parent remains on the server, and the reply disappears from the row.
        waitUntil { comments(372).size == 1 && rows(detail)[0].none { it.contains("同意") } }
    }
}
