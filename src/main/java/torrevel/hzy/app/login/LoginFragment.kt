/*
 * Shows the phone step of login or registration inside a fragment. The layout is built on first
 * visibility, either in onCreateView or later in setUserVisibleHint. The switch row changes
 * entryType between password and code login, and initViewType redraws the labels each time. The
 * next button checks the phone number. In code login it first requests an SMS and continues only
 * after that succeeds, then puts LoginFragmentInputCode into the child container with the current
 * entryType.
 */
package torrevel.hzy.app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import torrevel.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.login_fragment_login_phone.view.*

/**
 * First step of logging in or registering: the phone number. entryType 1 logs in by password,
 * 2 registers, any other logs in by SMS code (the code is sent here). The next step is
 * LoginFragmentInputCode with the phone as its title, shown in place of this step.
 */
class LoginFragment : BaseFragment() {
    // Set from the arguments. Because the switch row can change it, the value sent to the next
    // step can differ from the starting value.
    private var entryType = 0
    private var dealType = 0
    private var title = ""

    companion object {
        fun newInstance(entryType: Int, dealType: Int, title: String): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("dealType", dealType)
            args.putString("title", title)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            dealType = it.getInt("dealType")
            title = it.getString("title") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built only if the fragment is visible now. Otherwise setUserVisibleHint
        // builds it later.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This builds the root once, and only after the view exists and the fragment becomes
        // visible. The isInitRoot check stops it from being built a second time.
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    // Any entryType other than 1 or 2 counts as code login, including 0.
    private fun isLoginByCode() = entryType != 1 && entryType != 2

    private fun initViewType() {
        mView.run {
            next_text.text = if (isLoginByCode()) "获取验证码" else "下一步"
            tip_text.text = when {
                entryType == 2 -> "注册新账号"
                isLoginByCode() -> "未注册的手机号验证后自动注册"
                else -> "密码登录"
            }
            // The register entry hides the switch, so its entryType of 2 never changes.
            switch_type_text.visibility = if (entryType == 2) View.GONE else View.VISIBLE
            switch_type_text.text = if (isLoginByCode()) "密码登录" else "验证码登录"
        }
    }

    override fun initView(view: View) {
        view.run {
            title_text.text = title
            initViewType()
            switch_type_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Code login switches to 1 (password), and password login switches back to 0 (code
                // login).
                entryType = if (isLoginByCode()) 1 else 0
                initViewType()
            }
            next_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                val phone = phone_edit.text.toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    showToast(mContext, "请输入正确的手机号")
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext)
                // Password login and registration skip the SMS request and go straight to the next
                // step.
                if (isLoginByCode()) requestGetCode(phone) else showInputCode(phone)
            }
        }
    }

    private fun requestGetCode(phone: String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.sendCode(phone, 3),
            mContext,
            this,
            object : HttpObserver<String?>(mContext) {
                override fun next(t: BaseResponse<String?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    showToast(mContext, "验证码已发送")
                    // Moves to the next step only after the send succeeds. On an error, the phone
                    // step stays on screen.
                    showInputCode(phone)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragment, errorInfo, null, 1)
                }
            })
    }

    private fun showInputCode(phone: String) {
        mView.phone_step_layout.visibility = View.GONE
        mView.input_code_container.visibility = View.VISIBLE
        // The code step goes into this fragment's own child container instead of the activity's
        // container.
        childFragmentManager.beginTransaction()
            .replace(R.id.input_code_container, LoginFragmentInputCode.newInstance(entryType, dealType, phone))
            .commitAllowingStateLoss()
    }
}
