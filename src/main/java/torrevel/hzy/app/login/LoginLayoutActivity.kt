package torrevel.hzy.app.login

import android.content.Context
import android.content.Intent

/**
 * 登录页面: the same screen as RegisterLayoutActivity (LoginFragment with the agreement row and
 * WeChat sign-in); entryType picks the login LoginFragment starts with, 1 by password and any
 * other by SMS code. isFromRegister tells that the register screen's login link opened it.
 */
class LoginLayoutActivity : RegisterLayoutActivity() {

    companion object {
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isFromRegister: Boolean = false) {
            mContext.startActivity(Intent(mContext, LoginLayoutActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType)
                .putExtra("isFromRegister", isFromRegister))
        }
    }
}
