/*
 * Drives the circle features through MainActivity's bottom tabs and the circle, post and profile
 * screens, seeding data with API calls and checking the records StubServer stores ("care",
 * "praise", "comment", "circle"). Each `loginAs` switches the current user, so `post` and the
 * `care…`/`collect…` calls act as whoever logged in last, and the order of calls in each test
 * matters. Screens are read through `texts`/`screen`, polled with `waitShows`, and searched with
 * `find`/`row` to reach the view a user would tap. `start` and `page` turn tab bars by tapping the
 * tab views rather than by setting a position.
 */
package torrevel.hzy.app.main

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.App
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppShareDialogFragment
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.follow
import torrevel.hzy.app.idle
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.launch
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.video.comment.PinglunDialogFragment
import torrevel.hzy.app.waitUntil

/** Circles: home, joined and discover, detail and settings, posts, profiles, follows, favourites, share. */
@RunWith(RobolectricTestRunner::class)
class CircleTest : AppTest() {

    /**
     * A getter, so each use fetches `getHttpApi()` again instead of keeping one instance.
     */
    private val api get() = BaseRequestUtil.getHttpApi()

    /**
     * Only shown TextViews count, so text in hidden views never satisfies a wait or an assertion.
     */
    private fun texts(v: View?): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the whole activity window, header included, not just one fragment's view.
     */
    private fun screen(a: FragmentActivity) = texts(a.window.decorView)

    /** Waits until [shown] holds all of [want]. */
    private fun waitShows(shown: () -> List<String>, vararg want: String) {
        // `waitUntil` fails with an AssertionError on timeout; it is caught so the message can
        // name what was missing.
        try {
            waitUntil { shown().containsAll(want.toList()) }
        } catch (e: AssertionError) {
            // `shown()` is evaluated again here, e.g. want [A, B] and shown [A, C] gives "[B] not
            // in [A, C]"; the list may differ slightly from the moment of the timeout.
            throw AssertionError("${e.message}: ${want.toList() - shown()} not in ${shown()}")
        }
    }

    /** The shown view with [text]. */
    private fun find(v: View, text: String): View {
        // Depth-first search that returns the first shown TextView whose whole text equals `text`;
        // a partial match is not enough.
        fun search(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { search(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return search(v) ?: throw AssertionError("no \"$text\" in ${texts(v)}")
    }

    /** The list item that shows [text]. */
    private fun row(v: View, text: String): View {
        // Climbs from the matched text to the direct child of the enclosing RecyclerView, the item
        // whose buttons are then searched. If there is no RecyclerView above it, the loop reaches
        // a parent that is not a View and the cast throws.
        var row = find(v, text)
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /**
     * Ids followed by `uid` with the given `hisType`, in stored order; comparing with `listOf(x)`
     * checks that there is exactly one follow and that it points at x.
     */
    private fun cares(uid: Int, type: Int) = StubServer.items("care").filter { it.get("userId").asInt == uid && it.get("hisType").asInt == type }.map { it.get("hisId").asInt }

    /** A circle post of the logged-in user in the circle of enterprise [eid]. */
    private fun post(content: String, eid: Int = 361) = api.fabuDongtai(null, null, content, "", null, null, "$eid", 0).toBlocking().first().data!!.id

    /** The app's start turned to the tab at [index] (3 circles, 4 me). */
    private fun start(index: Int): MainActivity {
        // A new MainActivity is launched on each call, so every test starts from a fresh home
        // screen.
        val main = launch<MainActivity>(Intent(App.instance(), MainActivity::class.java))
        // the bottom bar, not the tab bars of the pages above it
        fun bar(v: View): XTabLayout? = if (v is XTabLayout && v.getTabAt(4) != null) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { bar(g.getChildAt(it)) }.firstOrNull() }
        // Tapping the tab's own view goes through the same click path a user would, rather than
        // selecting the tab in code.
        tap(bar(main.window.decorView)!!.getTabAt(index)!!.mView)
        return main
    }

    /** The page [index] of the tabbed list that a ViewPagerListActivity shows, turned to. */
    private fun page(list: ViewPagerListActivity, index: Int): Fragment {
        // The activity's first fragment hosts the tabs; its child fragments are assumed to be in
        // tab order, so `fragments[index]` is the page for tab `index`.
        val tabs = list.supportFragmentManager.fragments.first()
        tap(tabs.view!!.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(index)!!.mView)
        return tabs.childFragmentManager.fragments[index]
    }

    @Test
    fun circlesHomeListsRecommendedCirclesAndPosts() {
        // The post is made before the circles tab opens, so the first load of the home page
        // already includes it.
        loginAs("13600000001")
        post("今天的钢材行情")
        val home = start(3).supportFragmentManager.fragments.filterIsInstance<CircleTabFragment>().first()
        waitShows({ texts(home.view) }, "推荐圈子", "建材交流圈", "施工技术圈", "今天的钢材行情")
        // That circle shows up on the discover page in the next test but is expected to be absent
        // here.
        assertFalse(texts(home.view).contains("设计师之家"))
    }

    @Test
    fun joinFromDiscoverThenQuitFromJoined() {
        val me = loginAs("13600000002")
        val main = start(3)
        val home = main.supportFragmentManager.fragments.filterIsInstance<CircleTabFragment>().first()
        waitShows({ texts(home.view) }, "全部圈子 >")
        // "全部圈子 >" opens the list of all circles; `follow` returns the activity that the tap
        // started.
        tap(find(home.view!!, "全部圈子 >"))
        val all = follow<ViewPagerListActivity>(main)
        val discover = page(all, 1)
        waitShows({ texts(discover.view) }, "设计师之家")
        tap(row(discover.view!!, "设计师之家").findViewById<TextView>(R.id.quanzi_add_tuichu_text))
        // Joining is checked in the "care" records of type 2, not only in the row's label.
        waitUntil { cares(me, 2) == listOf(363) }
        assertEquals("退出", row(discover.view!!, "设计师之家").findViewById<TextView>(R.id.quanzi_add_tuichu_text).text)
        val joined = page(all, 0)
        // the joined page was loaded when the screen opened: pulled down, it shows the new circle
        joined.view!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        waitShows({ texts(joined.view) }, "设计师之家")
        // Quitting from the joined page must remove the follow record that the discover page
        // created.
        tap(row(joined.view!!, "设计师之家").findViewById<TextView>(R.id.quanzi_add_tuichu_text))
        waitUntil { cares(me, 2).isEmpty() }
    }

    @Test
    fun circleDetailShowsItsPostsAndJoins() {
        loginAs("13600000003")
        post("施工圈的第一条动态", 362)
        post("别的圈子的动态", 361)
        val me = loginAs("13600000004")
        // The last argument is 362, the circle the first post went to; the other post, in 361,
        // must not appear.
        val detail = open<ViewPagerListActivity> { ViewPagerListActivity.newInstance(it, 11, 0, "搜索", "圈子详情", null, 362) }
        waitShows({ screen(detail) }, "施工技术圈", "0位成员", "施工工艺、安全与质量交流", "施工圈的第一条动态", "+ 加入")
        // Shows that the detail screen lists only the posts of its own circle.
        assertFalse(screen(detail).contains("别的圈子的动态"))
        tap(find(detail.window.decorView, "+ 加入"))
        waitUntil { cares(me, 2) == listOf(362) }
        assertTrue(screen(detail).contains("退出"))
    }

    @Test
    fun ownerUpdatesCircleSettings() {
        val me = loginAs("13600000005")
        api.addShenfenRenzheng(me, "鲁班建材", null, null, null, null, null, null, "建材批发", null, null, null, null,
            null, 1, null, null, 1, null, null, null).toBlocking().first()
        // The verification is marked reviewed with status 1; the next line expects a circle owned
        // by this user to exist afterwards, and `first` throws if it does not.
        StubServer.review(StubServer.items("uAuth").first { it.get("userId").asInt == me }.get("id").asInt, 1)
        val circle = StubServer.items("circle").first { it.get("userId").asInt == me }.get("id").asInt
        val detail = open<ViewPagerListActivity> { ViewPagerListActivity.newInstance(it, 11, 0, "搜索", "圈子详情", null, circle) }
        // The header's more icon is fetched first, but it is only checked once the circle's data
        // has loaded.
        val more = detail.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg()
        waitShows({ screen(detail) }, "鲁班建材", "建材批发")
        assertTrue(more.isShown)
        // The owner sees the settings icon but no join button.
        assertFalse(screen(detail).contains("+ 加入"))
        tap(more)
        val set = follow<CircleSetInfoActivity>(detail)
        val name = set.findViewById<LayoutTextWithContent>(R.id.name_text)
        // The stored name is awaited before editing, so the edit is made on top of the loaded
        // values.
        waitUntil { name.contentTextStr == "鲁班建材" }
        name.setContentStr("鲁班建材交流群")
        set.findViewById<EditText>(R.id.desc_edit).setText("钢材水泥行情")
        tap(set.findViewById(R.id.confirm_text))
        // A finishing settings screen is the sign that the save went through; the stored fields
        // are then read straight from StubServer.
        waitUntil { set.isFinishing }
        val stored = StubServer.items("circle").first { it.get("id").asInt == circle }
        assertEquals(listOf("鲁班建材交流群", "钢材水泥行情"), listOf("name", "description").map { stored.get(it).asString })
    }

    @Test
    fun postDetailLikesAndComments() {
        loginAs("13600000006")
        // One user posts and another opens the post, so the like and the comment come from someone
        // other than the author.
        val id = post("求推荐防水材料")
        val me = loginAs("13600000007")
        val detail = open<CircleInfoActivity> { CircleInfoActivity.newInstance(it, 0, id) }
        waitShows({ screen(detail) }, "求推荐防水材料", "建材交流圈")
        val like = detail.findViewById<TextView>(R.id.dianzan_text_circle)
        tap(like)
        // The wait passes only once a praise record with this post id and this user exists.
        waitUntil { StubServer.items("praise").any { it.get("objectId").asInt == id && it.get("userId").asInt == me } }
        assertEquals("1", like.text.toString())
        // After the like, the count reads "1" and the view is selected.
        assertTrue(like.isSelected)
        tap(detail.findViewById(R.id.pinglun_text))
        var dialog = detail.supportFragmentManager.findFragmentByTag(PinglunDialogFragment::class.java.name)!!
        // an empty comment is refused and nothing is sent
        dialog.view!!.findViewById<EditText>(R.id.comment_edit).setText("  ")
        tap(dialog.view!!.findViewById(R.id.confirm_text))
        assertEquals("请输入评论内容", lastToast())
        dialog.view!!.findViewById<EditText>(R.id.comment_edit).setText("推荐聚氨酯涂料")
        tap(dialog.view!!.findViewById(R.id.confirm_text))
        waitUntil { StubServer.items("comment").any { it.get("objectId").asInt == id && it.get("content").asString == "推荐聚氨酯涂料" } }
        waitShows({ screen(detail) }, "推荐聚氨酯涂料")
        // Exactly one stored comment shows that the blank attempt sent nothing.
        assertEquals(1, StubServer.items("comment").size)
        // the post's comment count is asked again
        waitUntil { detail.findViewById<TextView>(R.id.pinglun_text_circle).text.toString() == "1" }
        // deleting the only comment leaves the no-comments view, also once the count is asked again
        tap(row(detail.window.decorView, "推荐聚氨酯涂料").findViewById(R.id.delete_text_comment))
        // The delete asks for confirmation in an AppTipDialogFragment, whose confirm button is
        // tapped here.
        tap((detail.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment).mView.findViewById(R.id.confirm_text))
        waitUntil { StubServer.items("comment").isEmpty() && detail.findViewById<TextView>(R.id.pinglun_text_circle).text.toString() == "0" }
        // A real pause lets background requests started by the delete finish, and `idle()` then
        // runs the main-thread work they queued; only then is the empty state checked.
        Thread.sleep(300)
        idle()
        assertTrue(screen(detail).contains("暂无评论"))
    }

    @Test
    fun profileFollowsAndShares() {
        // The other user's post and circle follow are created while that user is logged in;
        // `careUser(361, 2)` is why the profile lists "建材交流圈".
        val other = loginAs("13600000008")
        post("他的动态内容")
        api.careUser(361, 2).toBlocking().first()
        val me = loginAs("13600000009")
        val card = open<UserInfoActivity> { UserInfoActivity.newInstance(it, other) }
        val follow = card.findViewById<TextView>(R.id.guanzhu_text_person)
        // his posts, the circle he follows and his profile (the follow button is live once it has loaded)
        waitShows({ screen(card) }, "他的动态内容", "建材交流圈", "用户0008", "关注")
        tap(follow)
        // the label turns at once and again when the answer comes
        waitUntil { cares(me, 1) == listOf(other) && follow.text.toString() == "取消关注" }
        tap(follow)
        waitUntil { cares(me, 1).isEmpty() && follow.text.toString() == "关注" }
        tap(card.findViewById<LayoutHeader>(R.id.layout_header).getMoreImg())
        // The share dialog is looked up by its class name, the tag it is shown under.
        val share = card.supportFragmentManager.findFragmentByTag(AppShareDialogFragment::class.java.name)!!
        tap(row(share.view!!, "微信"))
        // Picking the "微信" row is expected to end with this toast.
        assertEquals("分享成功", lastToast())
    }

    @Test
    fun myFollowsAndMyFavourites() {
        val other = loginAs("13600000010")
        // The other user gets a nickname so the follows page has a name to show.
        api.updateUserInfo(other, null, "王工", 0, null, null, null, null).toBlocking().first()
        val demand = api.fabuXuqiu(other, 1, "收藏的木工需求", "2030-06-01", 101, "8", "上海", "木工", "月结", "内容", "", null, null, 0)
            .toBlocking().first().data!!.id
        // The demand is marked reviewed with status 1 before it is added to the favourites.
        StubServer.review(demand, 1)
        loginAs("13600000011")
        // User follows use type 1 and the circle follow uses type 2; pages 1 and 2 of the follows
        // screen are expected to list them.
        api.careUser(other, 1).toBlocking().first()
        api.careUser(362, 2).toBlocking().first()
        api.collectVod(demand, 0).toBlocking().first()
        // Tab 4 is the Me tab, where the follows and favourites entries are.
        val main = start(4)
        tap(main.findViewById(R.id.guanzhu_layout))
        val follows = follow<ViewPagerListActivity>(main)
        val people = page(follows, 1)
        waitShows({ texts(people.view) }, "王工")
        val circles = page(follows, 2)
        waitShows({ texts(circles.view) }, "施工技术圈")
        // The follows screen was started from `main`, so `main` is still there to open the
        // favourites.
        tap(main.findViewById(R.id.shoucang_layout))
        val favourites = follow<ViewPagerListActivity>(main)
        waitShows({ screen(favourites) }, "收藏的木工需求")
    }

    @Test
    fun aGuestIsSentToLogin() {
        // `let` ignores the id from `loginAs`; it is only there so the post is made as that user.
        val id = loginAs("13600000012").let { post("游客看到的动态") }
        // Clearing the login info makes the app treat the session as a guest.
        torrevel.hzy.app.login.LoginUtil.clearLoginInfo(App.instance())
        val main = start(3)
        val home = main.supportFragmentManager.fragments.filterIsInstance<CircleTabFragment>().first()
        waitShows({ texts(home.view) }, "建材交流圈")
        tap(row(home.view!!, "建材交流圈"))
        // `nextStarted` reads the intent the tap started, without launching it, so only the target
        // class is compared.
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", nextStarted(main)?.component?.className)
        val detail = open<CircleInfoActivity> { CircleInfoActivity.newInstance(it, 0, id) }
        waitShows({ screen(detail) }, "游客看到的动态")
        tap(detail.findViewById(R.id.dianzan_text_circle))
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", nextStarted(detail)?.component?.className)
        // The guest's like never reached StubServer.
        assertTrue(StubServer.items("praise").isEmpty())
    }
}
