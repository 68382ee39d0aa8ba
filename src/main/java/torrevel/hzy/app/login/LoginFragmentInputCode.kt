/*
 * A fragment that shows one of several phone-account screens (code login, password login,
 * registration, password reset, phone binding or phone change), chosen by entryType, and sends the
 * matching request. onCreate reads the arguments, and initView shows, hides and relabels layouts
 * through initViewType. The confirm button checks only the fields whose layouts are visible, then
 * requestData dispatches on the same entryType. A Timer posts to mHandler once per second, so
 * initTime counts time down from 60 on the handler's thread and re-enables the resend button at
 * zero. Responses that carry a LoginInfoBean go through initViewData, which replaces the stored
 * login info.
 */
package torrevel.hzy.app.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import torrevel.hzy.app.R
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.util.setLastAccount
import hzy.app.networklibrary.util.setLastPwd
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.codeview.VerificationCodeView
import kotlinx.android.synthetic.main.login_fragment_login_input_code.view.*
import java.util.Timer
import java.util.TimerTask

class LoginFragmentInputCode : BaseFragment() {
    /**
     * Picks both the layout set in initViewType and the request in requestData. Values 0 to 8 and
     * 10 are handled. Any other value leaves the layout as inflated and shows the "unknown
     * operation" toast on submit.
     */
    private var entryType = 0
    private var dealType = 0
    /**
     * Serves as heading text and also as the phone number for every request and code send. For
     * entryType 3, the exact value "密码设置" switches the button label.
     */
    private var title = ""
    private var isHasParent = false
    /**
     * Mirrors the VerificationCodeView contents on completion and on deletion. While code_view is
     * visible, confirm accepts it only at length 4.
     */
    var inputContent = ""
    /**
     * Chooses code login over password login for entryType 4, 5 and 6, in both initViewType and
     * requestData. No code in this class reassigns it, so those types use code login.
     */
    private var isDefaultLoginByCode = true
    /**
     * When false, requestData logs in with loginTemp and requestGetCode starts the countdown, and
     * neither makes a network call.
     */
    private var isUserApi = true

    companion object {
        /**
         * The Bundle keys must match the ones onCreate reads back. A false isHasParent makes the
         * code-login view show the invite-code layout.
         */
        fun newInstance(
            entryType: Int, dealType: Int, title: String, isHasParent: Boolean = false
        ): LoginFragmentInputCode {
            val fragment = LoginFragmentInputCode()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("dealType", dealType)
            args.putString("title", title)
            args.putBoolean("isHasParent", isHasParent)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The Timer is replaced in next rather than reused, because a cancelled java.util.Timer throws
     * IllegalStateException when scheduled again.
     */
    private var timer = Timer()
    private lateinit var timerTask: TimerTask
    /**
     * The TimerTask runs on the timer's own thread, so it only posts an empty message.
     * handleMessage then runs initTime on the Looper of the thread that created this Handler,
     * where the views can be touched.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left before a resend is allowed. It is reset to 60 when the code view is set up and
     * when the countdown reaches zero.
     */
    private var time = 60
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every field keeps its default, so entryType 0 gives the code-login
        // screen.
        arguments?.let {
            isHasParent = it.getBoolean("isHasParent")
            entryType = it.getInt("entryType")
            dealType = it.getInt("dealType")
            title = it.getString("title")
        }
    }

    /**
     * Maps entryType to the action code sent with sendCode: 2 gives 0, 3 gives 2, 7 or 8 gives 1,
     * and every other type (including 0, 10 and 4 to 6) gives 3. The initial 1 is always
     * overwritten.
     */
    private fun getAction(): Int {
        var action = 1
        when (entryType) {
            2 -> action = 0
            3 -> action = 2
            7, 8 -> action = 1
            else -> action = 3
        }
        return action
    }

    /**
     * Leaves only the code entry visible, with the invite layout shown only when isHasParent is
     * false. It resets time to 60 and starts the countdown at once, without the "code sent" toast.
     */
    private fun loginByCodeViewType() {
        mView.run {
            code_view.setInputCompleteListener(object : VerificationCodeView.InputCompleteListener {
                override fun inputComplete() {
                    LogUtil.show("input==========${code_view.inputContent}")
                    inputContent = code_view.inputContent
                }

                override fun deleteContent() {
                    LogUtil.show("delete========${code_view.inputContent}")
                    inputContent = code_view.inputContent
                }
            })
            phone_layout.visibility = View.GONE
            pwd_edit_layout.visibility = View.GONE
            pwd_edit_layout2.visibility = View.GONE
            yqm_layout.visibility = if (!isHasParent) View.VISIBLE else View.GONE
            forget_pwd_register_layout.visibility = View.GONE
            confirm_text.text = "登录"
            title_tip_text.visibility = View.VISIBLE
            title_tip_text.text = "输入验证码"
            code_phone_tip_text.text = "验证码已发送至 $title"
            code_tip_time_text.visibility = View.GONE
            code_time_text.visibility = View.VISIBLE
            confirm_text.visibility = View.VISIBLE
            time = 60
            code_tip_time_text.text = "${time}秒后重新获取"
            next(false)
        }
    }

    /**
     * Hides the code, second password and invite layouts. Phone and first password keep whatever
     * visibility the layout gives them, so confirm checks both.
     */
    private fun loginByPwdViewType() {
        mView.run {
            code_layout.visibility = View.GONE
            pwd_edit_layout2.visibility = View.GONE
            yqm_layout.visibility = View.GONE
            confirm_text.text = "登录"
            title_tip_text.visibility = View.VISIBLE
            title_tip_text.text = title
        }
    }

    /**
     * The visibility set here decides which checks the confirm handler runs, since it validates
     * only visible layouts. Types 0 and 10 and types 4 to 6 reuse the two helper views. Types 2,
     * 3, 7 and 8 adjust the layout directly.
     */
    private fun initViewType() {
        mView.run {
            when (entryType) {
                0, 10 -> loginByCodeViewType()
                1 -> loginByPwdViewType()
                2 -> {
                    yqm_layout.visibility = View.GONE
                    forget_pwd_register_layout.visibility = View.GONE
                    confirm_text.text = "注册登录"
                    title_tip_text.visibility = View.VISIBLE
                    title_tip_text.text = title
                }
                3 -> {
                    yqm_layout.visibility = View.GONE
                    forget_pwd_register_layout.visibility = View.GONE
                    // The label is "change password" only when title equals "密码设置" exactly. Any
                    // other title gives "log in again".
                    confirm_text.text = if (title == "密码设置") "更换密码" else "重新登录"
                    title_tip_text.visibility = View.GONE
                    title_tip_text.text = title
                }
                4, 5, 6 -> {
                    if (isDefaultLoginByCode) {
                        loginByCodeViewType()
                    } else {
                        loginByPwdViewType()
                    }
                }
                7, 8 -> {
                    pwd_edit_layout.visibility = View.GONE
                    pwd_edit_layout2.visibility = View.GONE
                    yqm_layout.visibility = View.GONE
                    forget_pwd_register_layout.visibility = View.GONE
                    confirm_text.text =
                        if (entryType == 7) "绑定手机" else "更换"
                    title_tip_text.visibility = View.GONE
                    title_tip_text.text = title
                    // Only the phone-change type shows the notice, which embeds the currently
                    // stored phone from getPhone.
                    if (entryType == 8) {
                        update_phone_tip_text.visibility = View.VISIBLE
                        update_phone_tip_text.text =
                            "更换手机后，下次登录可使用新手机号登录。当前手机${getPhone(mContext)}"
                    }
                }
            }
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot()
    }

    /**
     * Lazy setup: the root layout is built only once the view exists and the fragment is visible,
     * and only when isInitRoot() does not report true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (!isUserVisible()) return
        if (isInitRoot()) {
            return
        }
        initRootLayout()
    }

    /**
     * A fragment that is not yet visible returns its view without building the root layout.
     * setUserVisibleHint builds it later.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (!isUserVisible()) return mView
        initRootLayout()
        return mView
    }

    /**
     * remeber_me is hidden first. No code in this class shows it again, so the save-credentials
     * branch in the confirm handler does not run.
     */
    override fun initView(view: View) {
        view.run {
            remeber_me.visibility = View.GONE
            initViewType()
            remeber_me.isSelected = getRemeberPwd(mContext)
            remeber_me.setOnClickListener {
                remeber_me.isSelected = !remeber_me.isSelected
                setRemeberPwd(mContext, remeber_me.isSelected)
            }
            forget_pwd_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                LoginDealActivity.newInstance(
                    mContext, "重置密码", 3, 0, true
                ) //跳转重置密码
            }
            register_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                RegisterLayoutActivity.newInstance(mContext, 2, 1) //跳转注册页面
            }
            // A selected eye shows the password as plain text. setSelection puts the cursor back
            // at the end after the transformation is swapped.
            pwd_eye.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                pwd_eye.isSelected = !pwd_eye.isSelected
                val pwdStr = pwd_edit.text.toString()
                if (pwd_eye.isSelected) {
                    pwd_edit.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    pwd_edit.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                pwd_edit.setSelection(pwdStr.length)
            }
            pwd_eye2.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                pwd_eye2.isSelected = !pwd_eye2.isSelected
                val pwdStr = pwd_edit2.text.toString()
                if (pwd_eye2.isSelected) {
                    pwd_edit2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    pwd_edit2.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                pwd_edit2.setSelection(pwdStr.length)
            }
            // Checks run in this order: phone format, code_edit not empty, code_view length 4,
            // password not empty, second password equal to the first, then agreement. The first
            // failure shows a toast and stops. For example, entryType 7 hides both password
            // layouts, so only the phone and code checks can fail.
            confirm_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                if (phone_layout.visibility == View.VISIBLE) {
                    val phone = phone_edit.text.toString()
                    if (!AppUtil.isPhoneNo(phone)) {
                        showToast(mContext, "请输入正确的手机号")
                        return@setOnClickListener
                    }
                }
                if (code_layout.visibility == View.VISIBLE) {
                    val code = code_edit.text.toString()
                    if (TextUtils.isEmpty(code)) {
                        showToast(mContext, "请输入验证码")
                        return@setOnClickListener
                    }
                }
                if (code_view.visibility == View.VISIBLE && inputContent.length != 4) {
                    showToast(mContext, "请输入验证码")
                    return@setOnClickListener
                }
                if (pwd_edit_layout.visibility == View.VISIBLE) {
                    val pwd = pwd_edit.text.toString()
                    if (pwd.isEmpty()) {
                        showToast(mContext, "请输入密码")
                        return@setOnClickListener
                    }
                }
                if (pwd_edit_layout2.visibility == View.VISIBLE) {
                    val pwd2 = pwd_edit2.text.toString()
                    // The second password is compared with the first. An empty second field
                    // therefore passes only when the first is also empty, which the earlier check
                    // rejects whenever the first layout is visible.
                    if (pwd2 != pwd_edit.text.toString()) {
                        showToast(mContext, "两次密码不一致")
                        return@setOnClickListener
                    }
                }
                AppUtil.hideInput(mContext)

                // The agreement check applies only when the host is LoginLayoutActivity or
                // RegisterLayoutActivity. Any other host skips it.
                when (mContext) {
                    is LoginLayoutActivity -> {
                        val isAgree = (mContext as LoginLayoutActivity).isAgreeXieyi()
                        if (!isAgree) {
                            showToast(mContext, "请阅读并同意协议内容")
                            return@setOnClickListener
                        }
                    }
                    is RegisterLayoutActivity -> {
                        val isAgree = (mContext as RegisterLayoutActivity).isAgreeXieyi()
                        if (!isAgree) {
                            showToast(mContext, "请阅读并同意协议内容")
                            return@setOnClickListener
                        }
                    }
                }
                // Ticking remember stores the account and password. Unticking stores empty strings
                // for both.
                if (remeber_me.visibility == View.VISIBLE) {
                    val phoneCache = if (remeber_me.isSelected) {
                        setLastAccount(mContext, phone_edit.text.toString())
                        pwd_edit.text.toString()
                    } else {
                        setLastAccount(mContext, "")
                        ""
                    }
                    setLastPwd(mContext, phoneCache)
                }
                // The phone sent is title, not phone_edit, which is only format-checked above.
                val phoneStr = title
                // The code comes from whichever code widget is visible: inputContent for
                // code_view, otherwise the text of code_edit.
                val codeStr =
                    if (code_view.visibility == View.VISIBLE) inputContent else code_edit.text.toString()
                val pwdStr = pwd_edit.text.toString()
                val yqmStr = yqm_edit.text.toString()
                requestData(phoneStr, codeStr, pwdStr, yqmStr)
            }
            // Limits pwd_edit input to AppUtil's password filter and at most 20 characters.
            pwd_edit.filters = arrayOf(AppUtil.inputFilterPwd, InputFilter.LengthFilter(20))
            // The button is disabled before the request so repeat taps cannot send twice. It is
            // re-enabled in the error callback or by initTime once the countdown ends.
            code_time_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                val phone = title
                AppUtil.hideInput(mContext)
                code_time_text.isEnabled = false
                requestGetCode(phone)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isInitRoot()
    }

    fun showKeyBoard(isShow: Boolean, height: Int) {
    }

    /**
     * Every branch except the unknown one leaves the loading dialog open for the request
     * callbacks. The unknown branch closes it here before showing the toast.
     */
    fun requestData(
        phoneStr: String, codeStr: String, pwdStr: String, yqm: String?
    ) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            initViewData(loginTemp())
            return
        }
        mContext.showDialogLoading(true)
        when (entryType) {
            0, 10 -> requestLoginByCode(phoneStr, codeStr, yqm)
            1 -> requestLoginByPwd(phoneStr, pwdStr)
            2 -> requestRegister(phoneStr, codeStr, pwdStr, yqm)
            3 -> requestUpdatePwd(phoneStr, codeStr, pwdStr)
            7 -> requestBindPhone(
                phoneStr, codeStr, pwdStr
            )
            8 -> requestBindPhoneUpdate(phoneStr, codeStr, pwdStr)
            4, 5, 6 -> {
                if (isDefaultLoginByCode) {
                    requestLoginByCode(phoneStr, codeStr, yqm)
                } else {
                    requestLoginByPwd(phoneStr, pwdStr)
                }
            }
            else -> {
                mContext.showDialogLoading(false)
                showToast(mContext, "未知操作")
            }
        }
    }

    /**
     * Sends the code with the action from getAction. Success starts the countdown with a toast.
     * Failure re-enables code_time_text so the user can retry straight away.
     */
    fun requestGetCode(phoneStr: String) {
        AppUtil.hideInput(mContext)
        if (!isUserApi) {
            BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
            next()
            return
        }
        mContext.showDialogLoading(true)
        val action = getAction()
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.sendCode(phoneStr, action),
            mContext,
            this,
            object : HttpObserver<String?>(mContext) {
                override fun next(t: BaseResponse<String?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                    next()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                    mView.code_time_text.isEnabled = true
                }
            })
    }

    /**
     * Cancelling the timer and clearing queued messages stops initTime from touching views after
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Schedule delay 0 makes the first tick immediate: 60 becomes 59, and "重新发送(59s)" shows with
     * the button disabled. On the 60th tick time reaches 0, the timer is cancelled, time returns
     * to 60, and the button is re-enabled as "重新发送".
     */
    private fun initTime() {
        time -= 1
        if (time <= 0) {
            timer.cancel()
            time = 60
            mView.code_time_text.isEnabled = true
            mView.code_time_text.text = "重新发送"
            mView.code_time_text.visibility = View.VISIBLE
        } else {
            mView.code_time_text.isEnabled = false
            mView.code_time_text.text = "重新发送($time" + "s)"
            mView.code_time_text.visibility = View.VISIBLE
            mView.code_tip_time_text.text = "${time}秒后重新获取"
        }
        // Hidden on every tick, so only code_time_text shows the countdown.
        mView.code_tip_time_text.visibility = View.GONE
    }


    /**
     * The old timer is cancelled first so that two countdowns never decrement time together. A new
     * Timer and TimerTask are built each time because cancelled ones cannot be scheduled again.
     */
    private fun next(isShowToast: Boolean = true) {
        if (isShowToast) showToast(mContext, "验证码已发送")
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * A response with null data closes nothing and does not navigate. Only non-null LoginInfoBean
     * data reaches initViewData.
     */
    private fun requestLoginByCode(phoneStr: String, codeStr: String, yqmStr: String?) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.loginByCode(phoneStr, codeStr, yqmStr),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                    val data = t.data
                    data?.run { initViewData(this) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                }
            })
    }

    /**
     * The response is handled like a login: non-null data goes to initViewData, which stores it as
     * the current login.
     */
    private fun requestBindPhone(phoneStr: String, codeStr: String, yqmStr: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.bindPhone(phoneStr, codeStr, yqmStr),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                    val data = t.data
                    data?.run { initViewData(this) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                }
            })
    }

    /**
     * Differs from requestBindPhone only in the trailing 1 passed to bindPhone. The response
     * handling is identical.
     */
    private fun requestBindPhoneUpdate(phoneStr: String, codeStr: String, yqmStr: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.bindPhone(phoneStr, codeStr, yqmStr, 1),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                    val data = t.data
                    data?.run { initViewData(this) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                }
            })
    }

    /**
     * Builds a local LoginInfoBean with token "1" and userId 1 for the isUserApi=false path. The
     * account is title, or a fixed number when title is empty.
     */
    private fun loginTemp(): LoginInfoBean {
        val bean = LoginInfoBean()
        bean.token = "1"
        bean.userId = 1
        bean.account = if (title.isEmpty()) "18712341234" else title
        return bean
    }

    /**
     * Password login posts phone and password only. Like the others, it proceeds only when data is
     * non-null.
     */
    private fun requestLoginByPwd(phoneStr: String, pwdStr: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.loginByPwdPhone(phoneStr, pwdStr),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                    val data = t.data
                    data?.run { initViewData(this) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                }
            })
    }

    /**
     * Registration returns a LoginInfoBean, so a successful register also logs the user in through
     * initViewData.
     */
    private fun requestRegister(phoneStr: String, codeStr: String, pwdStr: String, yqmStr: String?) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.register(phoneStr, codeStr, pwdStr, yqmStr),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                    val data = t.data
                    data?.run { initViewData(this) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                }
            })
    }

    /**
     * A password reset also returns login data and is handled like a login, so the user ends up
     * signed in.
     */
    private fun requestUpdatePwd(phoneStr: String, codeStr: String, pwdStr: String) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.updatePwd(phoneStr, codeStr, pwdStr),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean?>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragmentInputCode, null, 1)
                    val data = t.data
                    data?.run { initViewData(this) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@LoginFragmentInputCode, errorInfo, null, 1)
                }
            })
    }

    /**
     * Stored login info is cleared before the new data is set, so no field from an earlier account
     * survives. isToMain always returns true, so delaLoginData always runs and the finish below is
     * never reached.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.clearLoginInfo(mContext)
        LoginUtil.setLoginInfo(mContext, data)
        AppUtil.saveLoginedAccount(mContext, data)
        if (isToMain()) {
            LoginUtil.delaLoginData(mContext, data)
            return
        }
        mContext.finish()
    }

    /**
     * Constant true. It fixes initViewData on the delaLoginData path.
     */
    private fun isToMain(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login_input_code
    }

    override fun initData() {}
}
