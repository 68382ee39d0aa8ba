/*
 * Seeds one verified enterprise with one product through the app's HTTP API against StubServer,
 * then opens the product detail screen and checks what it shows. `texts` flattens a view tree into
 * strings, so the info list can be compared as label/value pairs. `seedProduct` does its calls in
 * a fixed order: log in, submit the verification, mark it reviewed, then publish the product.
 */
package torrevel.hzy.app.main

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.base.BaseRequestUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.R
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.open
import torrevel.hzy.app.waitUntil

/** Hot solutions, products, recommended enterprises and news, each opened the way its caller opens it. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest : AppTest() {

    /**
     * Walks the tree depth-first in child order, so each row gives its label before its value;
     * unlike the shown-only variants elsewhere, hidden TextViews are included too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A verified enterprise of a new user with one product; returns the product id. */
    private fun seedProduct(phone: String, name: String): Int {
        val api = BaseRequestUtil.getHttpApi()
        val userId = loginAs(phone)
        api.addShenfenRenzheng(userId, "$name 公司", "张工", phone, "浙江省", "杭州市", "西湖区", "文三路1号", "简介",
                null, null, "21", "2", null, 1, null, null, 1, null, null, null).toBlocking().first()
        // `last` picks the newest verification record of this user and throws if there is none.
        val ent = StubServer.items("uAuth").last { it.get("userId").asInt == userId }.get("id").asInt
        // The enterprise is marked reviewed with status 1 before the product is published under
        // it.
        StubServer.review(ent, 1)
        api.fabuChanpin(userId, ent, name, "华建", null, "HRB400", "住宅", "抗震", "高强度钢筋", null, null).toBlocking().first()
        // The product id is found by name; if names repeat, the newest record wins.
        return StubServer.items("enterpriseProduct").last { it.get("name").asString == name }.get("id").asInt
    }

    @Test
    fun productDetailShowsWhatThePublisherEntered() {
        val id = seedProduct("13800000001", "螺纹钢")
        val detail = open<ChanpinInfoActivity> { ChanpinInfoActivity.newInstance(it, 0, id) }
        val info = detail.findViewById<RecyclerView>(R.id.recycler_view_info)
        waitUntil { info.childCount == 5 }
        assertEquals("高强度钢筋", detail.findViewById<TextView>(R.id.content_text_chanpin).text.toString())
        // The category shows "--" because `seedProduct` passes null in the category position of
        // `fabuChanpin`.
        assertEquals(listOf("品牌", "华建", "规格", "HRB400", "分类", "--", "应用范围", "住宅", "功能特性", "抗震"), texts(info))
    }
}
