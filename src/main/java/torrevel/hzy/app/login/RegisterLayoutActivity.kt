/*
 * Hosts a registration and login screen whose only page, a LoginFragment, sits in a ViewPager,
 * with a header button that opens LoginLayoutActivity, a WeChat login button, links to the two
 * agreements and an agreement checkbox. The entryType and dealType extras are read from the
 * launching intent and passed on to the fragment and to the login screen. A keyboard height
 * observer hides the agreement area while the keyboard is up and brings it back 300 ms after the
 * keyboard closes, if it is still closed then. A WeChat login reply stores the login info, then
 * sends the user either to phone binding or on to finish logging in.
 */
package torrevel.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.XieyiActivity

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.login_activity_tab_viewpager_login_register.*

import rx.android.schedulers.AndroidSchedulers

open class RegisterLayoutActivity :AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    private val mList = mutableListOf<BaseFragment>()
    private lateinit var mAdapter:FragmentAdapter
    private var keyboardHeightProvider : KeyboardHeightProvider?=null
    /**
     * Latest keyboard state, kept so the delayed callback in onKeyboardHeightChanged can see
     * whether the keyboard came back during the wait.
     */
    private var isShowKeyboard= false
    private var entryType = 0
    private var dealType = 0
    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    override fun getEmptyLayout(): View {
        return  root_layout
    }

    companion object{
        fun newInstance(mContext: Context, entryType: Int, dealType: Int){
            mContext.startActivity(Intent(mContext, RegisterLayoutActivity::class.java)
                .putExtra("entryType",entryType)
                .putExtra("dealType",dealType))

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so the values are set before the base class runs
        // its setup; a missing extra keeps the field's default of 0.
        entryType = intent.getIntExtra("entryType",entryType)
        dealType = intent.getIntExtra("dealType",dealType)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_login, true, true)
        // The provider reports keyboard show and hide events to onKeyboardHeightChanged and is
        // closed again in onDestroy.
        keyboardHeightProvider = KeyboardHeightProvider(mContext as Activity, this)
        keyboardHeightProvider?.start();

        initViewType()
        initViewpager()
        initData()
    }

    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height","location")
        isShowKeyboard = isShow
        if(isShow){
            xieyi_layout.visibility = View.GONE
        }else{
            // The delay is scheduled only when the area is actually hidden. For example, if the
            // keyboard closes at 0 ms and reopens at 200 ms, isShowKeyboard is true when the
            // callback runs at 300 ms, so the area stays hidden.
            if(xieyi_layout.visibility== View.GONE){
                ExecutorObj.delayInvoke(mContext,300L,object : ExecutorObj.DelayCallBack{
                    override fun callBack() {
                        if(!isShowKeyboard){
                            xieyi_layout.visibility = View.VISIBLE
                        }
                    }
                })
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // The keyboard provider is closed after super.onDestroy so it stops reporting to this
        // finished screen.
        keyboardHeightProvider?.close()
        ExecutorObj.destroy()
    }
    //根据是否同意协议，返回boolean
    fun isAgreeXieyi() :Boolean{
        // The result defaults to agreed, so it is true when the agreement area has no height, for
        // example before its first layout, or when the checkbox row is not visible. Only otherwise
        // does the checkbox state decide.
        var isAgree = true
        if(xieyi_layout.height>0 && agree_layout.visibility == View.VISIBLE){
            isAgree = agree_img.isSelected
        }
        return isAgree
    }

    private fun initViewType() {
        // Wrap-content height lets the agreement area take only the space its content needs.
        viewSetLayoutParamsWh(xieyi_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layout_header.backImg.visibility = View.VISIBLE
        layout_header.backText.visibility = View.GONE

        layout_header.fabiaoText.visibility = View.GONE
        layout_header.fabiaoText.text = "登录"
        layout_header.fabiaoText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.dl_xyb,0)
        layout_header.fabiaoText.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                LoginLayoutActivity.newInstance(mContext,entryType,dealType,true)
            }
        })

        denglu_tip_text.visibility = View.GONE
        weixin_imgbtn.visibility = View.VISIBLE
        youke_imgbtn.visibility = View.GONE
        weixin_imgbtn.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                weixinLogin(mContext)
            }
        })

        zhifubao_imgbtn.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                weixinLogin(mContext)
            }
        })

        yonghuxieyi.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                XieyiActivity.newInstance(mContext,0,"用户服务协议")
            }
        })

        yinsizhengce.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                if(AppUtil.isFastClick()){
                    return
                }
                XieyiActivity.newInstance(mContext,1,"隐私协议")
            }
        })

        // The checkbox starts unticked, and a tap anywhere on its row flips it.
        agree_img.isSelected = false
        agree_layout.setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                agree_img.isSelected = !agree_img.isSelected
            }
        })
    }


    private fun initViewpager() {
        // Clearing first means a repeated call does not add a second copy of the fragment.
        mList.clear()
        mList.add(LoginFragment.newInstance(entryType,dealType , "欢迎来到"+getString(R.string.app_name)))
        // The limit equals the page count, here 1, so every page stays alive when it is off
        // screen.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }


    override fun requestWxLogin(platformAccount:String, name:String, url:String){
        showDialogLoading(true)
        // The subscription is added to the context's subscription set, and replies are observed on
        // the main thread because the handlers show dialogs, toasts and new screens.
        mContext.subscription.add(BaseRequestUtil.getHttpApi().weixinLogin(platformAccount,name,url)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<LoginInfoBean>(mContext){
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    showDialogLoading(false)
                    t.data?.run {
                        // Login info is stored before the branch, so the phone-binding screen and
                        // the follow-up processing both start from the saved session.
                        LoginUtil.setLoginInfo(mContext, this)
                        //成功后就信息提交
                        if(this.account==null||this.account?.length==0){//无手机号需要绑定手机号
                            // An account that is null or has length 0 means no phone number is
                            // linked, so the user is sent to the bind-phone screen with type 7.
                            LoginDealActivity.newInstance(mContext,"绑定手机",7,0,true)
                        }else{
                            LoginUtil.delaLoginData(mContext, this)
                        }
                    }

                }

                override fun error(errorInfo: String?) {
                    // The error text from the server is shown as a toast.
                    showToast(mContext,errorInfo)
                }
            }))

    }

    private fun initData() {
    }
}
