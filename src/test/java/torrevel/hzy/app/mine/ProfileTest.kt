/*
 * Robolectric tests of the profile-editing screen against the stub server. One test logs in, has a
 * blank nickname rejected, saves three fields and reads them back from the stored user record. The
 * other shows that a guest is sent to the login screen instead.
 */
package torrevel.hzy.app.mine

import hzy.app.networklibrary.view.LayoutTextWithContent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.R
import torrevel.hzy.app.host
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitUntil

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {

    @Test
    fun editProfile() {
        val uid = loginAs("13700000004")
        val act = open<UpdateUserInfoActivity> { UpdateUserInfoActivity.newInstance(it) }
        val nickname = act.findViewById<LayoutTextWithContent>(R.id.nicheng)
        // The form fills from the saved profile after it opens, so the edits below are made only
        // once that data has shown.
        waitUntil { nickname.contentTextStr.isNotEmpty() }
        // A single space counts as no nickname: the save is refused with the toast asking for one,
        // and nothing is sent.
        nickname.setContentStr(" ")
        tap(act.findViewById(R.id.confirm_text))
        assertEquals("请输入昵称", lastToast())
        nickname.setContentStr("新昵称")
        act.findViewById<LayoutTextWithContent>(R.id.sign_text).setContentStr("专注建材供应")
        act.findViewById<LayoutTextWithContent>(R.id.weixinhao_text).setContentStr("wx_new")
        tap(act.findViewById(R.id.confirm_text))
        // The screen finishing is the sign that the save request came back, so the stored user can
        // be read after this.
        waitUntil { act.isFinishing }
        val user = StubServer.items("user").first { it.get("id").asInt == uid }
        assertEquals(listOf("新昵称", "专注建材供应", "wx_new"), listOf("nickname", "sign", "wxNo").map { user.get(it).asString })
    }

    @Test
    fun aGuestIsSentToLogin() {
        val host = host()
        // No loginAs here, so there is no session: newInstance starts the login screen rather than
        // the edit screen.
        UpdateUserInfoActivity.newInstance(host)
        assertEquals("torrevel.hzy.app.login.LoginLayoutActivity", nextStarted(host)?.component?.className)
    }
}
