package torrevel.hzy.app.login

import android.content.Context
import android.content.Intent
import android.view.View

import kotlinx.android.synthetic.main.login_activity_tab_viewpager_login_register.*

/**
 * 登录页面: the same screen as RegisterLayoutActivity (LoginFragment with the agreement row and
 * WeChat sign-in); entryType picks the login LoginFragment starts with, 1 by password and any
 * other by SMS code. isShowBack shows the header's back button.
 */
class LoginLayoutActivity : RegisterLayoutActivity() {

    companion object {
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isShowBack: Boolean = false) {
            mContext.startActivity(Intent(mContext, LoginLayoutActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType)
                .putExtra("isShowBack", isShowBack))
        }
    }

    override fun initView() {
        super.initView()
        layout_header.backImg.visibility =
            if (intent.getBooleanExtra("isShowBack", false)) View.VISIBLE else View.INVISIBLE
    }
}
