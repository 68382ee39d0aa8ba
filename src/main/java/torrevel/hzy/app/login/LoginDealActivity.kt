package torrevel.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.login_activity_deal.*

/**
 * Account actions that start from a phone number, by entryType: 3 resets the password, 7 binds a
 * phone to an account that signed in without one, 11 asks for the current phone and then
 * changes it (8). After the phone step LoginFragmentInputCode takes the code, with the phone as
 * its title.
 */
class LoginDealActivity : AppBaseActivity() {
    private var title = ""
    private var entryType = 0
    private var dealType = 0
    private var isHasParent = false

    companion object {
        fun newInstance(mContext: Context, title: String, entryType: Int, dealType: Int, isHasParent: Boolean = false) {
            mContext.startActivity(Intent(mContext, LoginDealActivity::class.java)
                .putExtra("title", title)
                .putExtra("entryType", entryType)
                .putExtra("dealType", dealType)
                .putExtra("isHasParent", isHasParent))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title") ?: ""
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        isHasParent = intent.getBooleanExtra("isHasParent", isHasParent)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_deal
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    private fun initViewType() {
        layout_header.setTitle(title)
        tip_text.text = when (entryType) {
            11 -> "请输入当前绑定的手机号"
            8 -> "请输入新手机号"
            7 -> "请输入要绑定的手机号"
            else -> "请输入账号绑定的手机号"
        }
    }

    override fun initView() {
        initViewType()
        next_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val phone = phone_edit.text.toString()
            if (!AppUtil.isPhoneNo(phone)) {
                showToast(mContext, "请输入正确的手机号")
                return@setOnClickListener
            }
            // The current phone is checked first; the same screen then takes the new one.
            if (entryType == 11) {
                if (phone != getPhone(mContext)) {
                    showToast(mContext, "与当前绑定的手机号不一致")
                    return@setOnClickListener
                }
                entryType = 8
                title = "输入新手机号"
                phone_edit.setText("")
                initViewType()
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            phone_step_layout.visibility = View.GONE
            input_code_container.visibility = View.VISIBLE
            supportFragmentManager.beginTransaction()
                .replace(R.id.input_code_container,
                    LoginFragmentInputCode.newInstance(entryType, dealType, phone, isHasParent))
                .commitAllowingStateLoss()
        }
    }
}
