/*
 * Runs the sign-in, sign-up, password-reset, social sign-in, phone-change and log-out screens
 * against the stub server, typing into their fields and reading the user records and stored login
 * state back. Most flows pass a phone step and then a code step fragment, which is searched for
 * among fragments and their children; SMS codes are read from the stub server instead of a
 * message. Validation tests check the toast for an empty phone, a missing or wrong code and an
 * unticked agreement.
 */
package torrevel.hzy.app.login

import android.view.View
import android.widget.EditText
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getUserId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import torrevel.hzy.app.AppTest
import torrevel.hzy.app.R
import torrevel.hzy.app.host
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.follow
import torrevel.hzy.app.lastToast
import torrevel.hzy.app.loginAs
import torrevel.hzy.app.mine.MineFragment
import torrevel.hzy.app.nextStarted
import torrevel.hzy.app.open
import torrevel.hzy.app.tap
import torrevel.hzy.app.waitUntil

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    private fun loginScreen(entryType: Int): LoginLayoutActivity =
        open { LoginLayoutActivity.newInstance(it, entryType, 0) }

    /** The phone step: types [phone], ticks the agreement when there is one, taps next. */
    private fun phoneStep(act: BaseActivity, phone: String) {
        act.findViewById<EditText>(R.id.phone_edit).setText(phone)
        // Only some screens have the agreement box, and it is tapped only when unselected, so a
        // ticked box stays ticked.
        act.findViewById<View>(R.id.agree_img)?.let { if (!it.isSelected) tap(act.findViewById(R.id.agree_layout)) }
        tap(act.findViewById(R.id.next_text))
    }

    /** The view of LoginFragmentInputCode once the phone step has shown it. */
    private fun codeStep(act: BaseActivity): View {
        var view: View? = null
        waitUntil {
            // The code step may sit directly in the activity or inside a child fragment manager,
            // so both levels are searched.
            view = act.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .filterIsInstance<LoginFragmentInputCode>().firstOrNull()?.view
            view != null
        }
        return view!!
    }

    private fun typeCode(step: View, code: String) = step.findViewById<EditText>(R.id.code_edit).setText(code)

    /** Asks for a code with the step's own button and types it, with [pwd] twice when given. */
    private fun fillCodeAndPwd(step: View, phone: String, pwd: String? = null) {
        tap(step.findViewById(R.id.code_time_text))
        // The stub server records the code it sent, so the test reads it there.
        waitUntil { StubServer.smsCode(phone) != null }
        typeCode(step, StubServer.smsCode(phone)!!)
        pwd?.let {
            step.findViewById<EditText>(R.id.pwd_edit).setText(it)
            step.findViewById<EditText>(R.id.pwd_edit2).setText(it)
        }
    }

    /**
     * Users are matched on account, which holds the phone number.
     */
    private fun user(phone: String) = StubServer.items("user").firstOrNull { it.get("account")?.asString == phone }

    /**
     * Registers through the API so the password test starts with an existing account.
     */
    private fun register(phone: String, pwd: String) = BaseRequestUtil.getHttpApi().run {
        sendCode(phone, 0).toBlocking().first()
        register(phone, StubServer.smsCode(phone)!!, pwd).toBlocking().first()
    }

    @Test
    fun logInBySmsCodeSignsUpANewPhoneAndOffersVerification() {
        val act = loginScreen(0)
        phoneStep(act, "13900000001")
        val step = codeStep(act)
        typeCode(step, StubServer.smsCode("13900000001")!!)
        tap(step.findViewById(R.id.confirm_text))
        // A non-zero stored user id marks a completed login.
        waitUntil { getUserId(act) != 0 }
        assertEquals(getUserId(act), user("13900000001")!!.get("id").asInt)
        // A newly signed-up user is sent on to the verification screen.
        assertEquals(RenzhengTempActivity::class.java.name, nextStarted(act)?.component?.className)
    }

    @Test
    fun logInByPasswordAndForgottenPasswordReset() {
        register("13900000002", "old123")
        val act = loginScreen(1)
        phoneStep(act, "13900000002")
        var step = codeStep(act)
        step.findViewById<EditText>(R.id.pwd_edit).setText("wrong1")
        tap(step.findViewById(R.id.confirm_text))
        // A wrong password leaves the user id at zero.
        waitUntil { lastToast() == "账号或密码错误" }
        assertEquals(0, getUserId(act))

        // The forgotten-password link opens a separate screen with its own phone and code steps.
        tap(step.findViewById(R.id.forget_pwd_text))
        val reset = follow<LoginDealActivity>(act)
        phoneStep(reset, "13900000002")
        step = codeStep(reset)
        fillCodeAndPwd(step, "13900000002", "new456")
        tap(step.findViewById(R.id.confirm_text))
        waitUntil { getUserId(reset) != 0 }
        // The stored password reads back as given, so the new one is compared directly.
        assertEquals("new456", user("13900000002")!!.get("password").asString)
    }

    @Test
    fun registerWithCodeAndPassword() {
        val act = open<RegisterLayoutActivity> { RegisterLayoutActivity.newInstance(it, 2, 1) }
        phoneStep(act, "13900000003")
        val step = codeStep(act)
        fillCodeAndPwd(step, "13900000003", "pwd789")
        tap(step.findViewById(R.id.confirm_text))
        waitUntil { getUserId(act) != 0 }
        assertEquals("pwd789", user("13900000003")!!.get("password").asString)
    }

    @Test
    fun weixinSignInThenBindPhone() {
        // These two properties supply the social sign-in profile; the finally block clears them so
        // later tests see none.
        System.setProperty("umeng.profile.uid", "wx-open-id-1")
        System.setProperty("umeng.profile.name", "微信用户")
        try {
            val act = loginScreen(0)
            tap(act.findViewById(R.id.weixin_imgbtn))
            waitUntil { getUserId(act) != 0 }
            // After social sign-in, a binding screen asks for a phone.
            val bind = follow<LoginDealActivity>(act)
            phoneStep(bind, "13900000004")
            val step = codeStep(bind)
            fillCodeAndPwd(step, "13900000004")
            tap(step.findViewById(R.id.confirm_text))
            waitUntil { getPhone(bind) == "13900000004" }
            // The profile's nickname carries over to the account bound to the phone.
            assertEquals("微信用户", user("13900000004")!!.get("nickname").asString)
        } finally {
            System.clearProperty("umeng.profile.uid")
            System.clearProperty("umeng.profile.name")
        }
    }

    @Test
    fun changePhoneAfterCheckingTheCurrentOne() {
        val id = loginAs("13900000005")
        val act = open<LoginDealActivity> { LoginDealActivity.newInstance(it, "输入原手机号", 11, 1) }
        // A number other than the current one is refused; the current one then unlocks the step
        // for the new number.
        phoneStep(act, "13900000099")
        assertEquals("与当前绑定的手机号不一致", lastToast())
        phoneStep(act, "13900000005")
        phoneStep(act, "13900000006")
        val step = codeStep(act)
        fillCodeAndPwd(step, "13900000006")
        tap(step.findViewById(R.id.confirm_text))
        waitUntil { getPhone(act) == "13900000006" }
        // The server's account field now holds the new phone.
        assertEquals("13900000006", StubServer.items("user").first { it.get("id").asInt == id }.get("account").asString)
    }

    @Test
    fun logOutFromTheMeTab() {
        loginAs("13900000007")
        val host = host()
        // The Me tab fragment is added straight into the host's content view.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow()
        tap(host.findViewById(R.id.tuichudenglu_text))
        val dialog = host.supportFragmentManager.findFragmentByTag(AppTipDialogFragment::class.java.name) as AppTipDialogFragment
        tap(dialog.mView.findViewById(R.id.confirm_text))
        assertEquals(0, getUserId(host))
        // Logging out clears both the user id and the phone.
        assertEquals("", getPhone(host))
        val login = nextStarted(host)!!
        assertEquals(LoginLayoutActivity::class.java.name, login.component?.className)
        assertEquals(1, login.getIntExtra("entryType", 0))
    }

    @Test
    fun phoneAndCodeAreCheckedBeforeLoggingIn() {
        val act = loginScreen(0)
        phoneStep(act, "")
        assertEquals("请输入正确的手机号", lastToast())
        phoneStep(act, "13900000008")
        val step = codeStep(act)
        tap(step.findViewById(R.id.confirm_text))
        assertEquals("请输入验证码", lastToast())
        val code = StubServer.smsCode("13900000008")!!
        // Picks a code that differs from the one sent.
        typeCode(step, if (code == "0000") "1111" else "0000")
        tap(step.findViewById(R.id.confirm_text))
        waitUntil { lastToast() != "请输入验证码" }
        assertEquals(0, getUserId(act))
        // No user is created for a rejected code.
        assertNull(user("13900000008"))
    }

    @Test
    fun theAgreementMustBeTicked() {
        val act = loginScreen(1)
        // Typed directly instead of through phoneStep, so the agreement stays unticked.
        act.findViewById<EditText>(R.id.phone_edit).setText("13900000009")
        tap(act.findViewById(R.id.next_text))
        val step = codeStep(act)
        step.findViewById<EditText>(R.id.pwd_edit).setText("any123")
        tap(step.findViewById(R.id.confirm_text))
        assertEquals("请阅读并同意协议内容", lastToast())
    }
}
