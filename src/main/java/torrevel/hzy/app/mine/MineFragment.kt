/*
 * Shows the signed-in user's profile page as a tab whose root layout is built lazily. Once the
 * root exists, requestData fetches the unread-message count, a support phone number and the user
 * record, and getUserInfo passes the record to initViewData. initViewData fills the counters and
 * verification rows and rebinds their click handlers. Reloads come from becoming visible, from
 * resumes after the first, from pull-to-refresh, and from EventBus payment-success or
 * profile-update events, while chat message events only refresh the unread badge. Each event
 * handler and onResume checks isInitRoot first, so no view is touched before the root exists.
 */
package torrevel.hzy.app.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.common.XieyiActivity
import torrevel.hzy.app.fabu.PayVipActivity
import torrevel.hzy.app.fabu.VipTipDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.html.FabuHtmlActivity
import torrevel.hzy.app.login.LoginDealActivity
import torrevel.hzy.app.login.LoginLayoutActivity
import torrevel.hzy.app.login.LoginUtil
import torrevel.hzy.app.login.RenzhengTempActivity
import torrevel.hzy.app.main.PersonRencaiInfoActivity
import torrevel.hzy.app.main.QiyeInfoActivity
import torrevel.hzy.app.main.RenzhengInfoActivity
import torrevel.hzy.app.mine.address.AddressListActivity
import torrevel.hzy.app.util.ChatMsgListener
import torrevel.hzy.app.util.requestUnreadMsgNumContainNotify

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.requestUserInfo
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.getRenzhengStatus
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.mine_fragment_mine.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment() {

    /**
     * Set from the "entryType" argument in onCreate, and stays 0 when the fragment has no
     * arguments.
     */
    private var entryType: Int = 0

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    companion object {
        /**
         * Puts entryType in the arguments bundle rather than a field, because fragment arguments
         * survive re-creation; onCreate reads it back.
         */
        fun newInstance(entryType: Int = 0): MineFragment =
            MineFragment().apply {
                arguments = Bundle().apply {
                    putInt("entryType", entryType)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base call provides mView. Building the root waits until the fragment is visible, and
        // setUserVisibleHint does it later when it is not visible yet.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Does nothing before the view exists. The first visible switch builds the root and returns,
     * since building loads the data; later visible switches only reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
                return
            }
            requestData()
        }
    }

    /**
     * A successful payment can change what the profile shows, so the whole page is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        if (!isInitRoot()) return
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (!isInitRoot()) return
        // Only events whose type is UpdateUserInfoActivity's class name cause a reload; other
        // UpdateUserInfoEvents are ignored.
        if (event.eventType == UpdateUserInfoActivity::class.java.name) {
            requestData()
        }
    }

    override fun initView(mView: View) {
        with(mView) {
            // Pushes the top spacer down by the status bar height, so the header starts below the
            // status bar.
            viewSetLayoutParamsMarginLinear(
                view_temp_mine,
                0,
                AppUtil.getStatusHeight(getMContext()),
                0,
                0
            )
            // Pull-to-refresh reloads everything. srl is handed to BaseRequestUtil in getUserInfo
            // on both success and failure.
            srl.setOnRefreshListener { requestData() }
            name_info_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UpdateUserInfoActivity.newInstance(getMContext())
            }
            header_view_layout_mine.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UpdateUserInfoActivity.newInstance(getMContext())
            }
            img_tip_message.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_MESSAGE_TIP_LIST, 0, "搜索", "消息")
            }
            yijianfankui.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                YijianfankuiActivity.newInstance(getMContext())
            }
            wodejianli_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // A verification status of 0 blocks résumé editing. It offers a dialog whose
                // confirm opens the personal identity upload screen with the same arguments as the
                // unverified row in initViewData; any other status opens the user's own record.
                if (getRenzhengStatus(getMContext()) == 0) {
                    val dialog = AppTipDialogFragment.newInstance(
                        "完成个人身份认证即可编辑简历",
                        "认证提示",
                        R.color.black,
                        true,
                        true,
                        "去认证",
                        "稍后认证"
                    )
                    dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                        override fun onConfirmClick() {
                            UploadInfoActivity.newInstance(getMContext(), 2, 4, "个人身份认证")
                        }
                    })
                    dialog.show(getMContext().supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else {
                    PersonRencaiInfoActivity.newInstance(getMContext(), 2, getUserId(getMContext()))
                }
            }
            fabuzixun_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                FabuHtmlActivity.newInstance(getMContext())
            }
            yonghuxieyi_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                XieyiActivity.newInstance(getMContext(), 0, "用户协议")
            }
            yinsizhengce_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                XieyiActivity.newInstance(getMContext(), 1, "隐私政策")
            }
            xiugaishoujihao_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The bound number is masked with AppUtil.hidePhone before display, and confirming
                // starts the phone-change flow in LoginDealActivity.
                val content = "当前绑定的手机号码为${AppUtil.hidePhone(getPhone(getMContext()))}"
                val dialog1 = AppTipDialogFragment.newInstance(
                    content,
                    "修改手机号", R.color.black, true, true, "修改", "取消", R.color.white, R.color.black
                )
                dialog1.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        LoginDealActivity.newInstance(getMContext(), "输入原手机号", 11, 1)
                    }
                })
                dialog1.show(childFragmentManager, AppTipDialogFragment::class.java.name)
            }
            jibenziliao.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UpdateUserInfoActivity.newInstance(getMContext())
            }
            shouhuodizhi_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                AddressListActivity.newInstance(getMContext(), 0, "")
            }
            kaitongvip_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Confirming does not open the pay screen directly; requestVipInfo first fetches
                // the plan list.
                val dialog = VipTipDialogFragment.newInstance()
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestVipInfo()
                    }
                })
                dialog.show(getMContext().supportFragmentManager, VipTipDialogFragment::class.java.name)
            }
            wodefabu_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // My posts, favourites and follows share ViewPagerListActivity, differing only by
                // show-type constant, and each passes the current user id.
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_FABU_TAB, 0, "搜索", "我的发布",
                    null, getUserId(getMContext()))
            }
            shoucang_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_SHOUCANG_TAB, 0, "搜索", "我的收藏",
                    null, getUserId(getMContext()))
            }
            guanzhu_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_GUANZHU_TAB, 0, "搜索", "我的关注",
                    null, getUserId(getMContext()))
            }
            jifen_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Unlike the three lists above, the points screen gets no user id.
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_WODE_JIFEN, 0, "搜索", "我的积分")
            }
            setting_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
            }
            tuichudenglu_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                val dialog = AppTipDialogFragment.newInstance(
                    "确定退出登录吗？"
                )
                dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        super.onConfirmClick()
                        // Stored login info is cleared before the login screen opens.
                        LoginUtil.clearLoginInfo(getMContext())
                        LoginLayoutActivity.newInstance(getMContext(), 1, 0)
                    }
                })
                dialog.show(getMContext().supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
    }

    override fun initData() {
        // The first data load goes through the same requestData used by every later refresh.
        requestData()
    }

    /**
     * Starts true and is set false by the first onResume, whether or not the root was built then.
     */
    private var isFirstResume: Boolean = true
    override fun onResume() {
        super.onResume()
        // Until the root is built, this returns early and clears isFirstResume, since building the
        // root loads the data itself. Only a first resume with the root already built is skipped.
        if (!isInitRoot()) {
            isFirstResume = false
            return
        }
        if (!isFirstResume) {
            // For example, coming back from any screen opened by a click on this page lands here
            // and reloads, so edits made there show without pull-to-refresh.
            requestData()
        }
        isFirstResume = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (!isInitRoot()) return
        // A new chat message only affects the unread badge, so only that count is fetched again.
        requestUnreadMsg()
    }

    /**
     * Fires three independent requests without waiting between them. Only the user-info result
     * reaches getUserInfo, and that is where the refresh layout is handed back to BaseRequestUtil.
     */
    private fun requestData() {
        requestUnreadMsg()
        requestKefuPhone()
        requestUserInfo(getMContext(), this, getUserId(getMContext()))
    }

    private fun requestUnreadMsg() {
        requestUnreadMsgNumContainNotify(getMContext(), object : ChatMsgListener {
            override fun getUnreadMsgNum(unReadMessageNum: Int) {
                // The badge shows only for a positive count; zero or a negative count hides it.
                mView.findViewById<ImageView>(R.id.img_tip_message_unread).visibility =
                    if (unReadMessageNum > 0) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Receives the result of requestUserInfo, which is given this fragment. A null response is a
     * failure and goes to errorInfoCommon. A response with null data still runs nextInfoCommon but
     * leaves the views as they were.
     */
    override fun getUserInfo(t: BaseResponse<PersonInfoBean>?, errorInfo: String?) {
        if (t != null) {
            BaseRequestUtil.nextInfoCommon(getMContext(), this, mView.srl, 1)
            val data = t.data
            if (data != null) initViewData(data)
        } else {
            BaseRequestUtil.errorInfoCommon(getMContext(), this, errorInfo, mView.srl, 1)
        }
    }

    private fun requestKefuPhone() {
        // The handler reads Constant.KEFU_PHONE when tapped, so it shows and dials whatever number
        // the request below has stored by then, or the earlier value if the request failed.
        mView.findViewById<LinearLayout>(R.id.lianxikefu_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val content = "客服热线${Constant.KEFU_PHONE}"
            val dialog1 = AppTipDialogFragment.newInstance(
                content,
                "联系客服", R.color.black, true, true, "立即拨打", "取消", R.color.white, R.color.black
            )
            dialog1.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    AppUtil.callPhoneToActivity(getMContext(), Constant.KEFU_PHONE)
                }
            })
            dialog1.show(childFragmentManager, AppTipDialogFragment::class.java.name)
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.getKehuPhone(),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<KindInfoBean>>(getMContext()) {
                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    val data = t.data
                    if (data != null) {
                        // Only the first list entry is used. A null or empty value keeps the
                        // previous Constant.KEFU_PHONE, yet the label is still set from it, while
                        // an empty list leaves both unchanged.
                        if (data.list.isNotEmpty()) {
                            if (!data.list[0].value.isNullOrEmpty()) {
                                // Constant.KEFU_PHONE is shared global state, so the new number is
                                // also what any other reader of it sees.
                                Constant.KEFU_PHONE = data.list[0].value ?: ""
                            }
                            mView.findViewById<TextViewApp>(R.id.kefu_phone_text).text =
                                Constant.KEFU_PHONE
                        }
                    }
                }

                // Failures are ignored, and the label and stored number keep their previous
                // values.
                override fun error(errorInfo: String?) {}
            }
        )
    }

    /** The pay screen charges for the server's first VIP plan. */
    private fun requestVipInfo() {
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.vipList(0),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<KindInfoBean>>(getMContext()) {
                override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                    // A null data, null list or empty list opens nothing.
                    t.data?.list?.firstOrNull()?.let {
                        PayVipActivity.newInstance(getMContext(), PayVipActivity.ENTRY_TYPE_PAY_VIP, it.id, it.price, it)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Errors are reported with no refresh layout, because this request is not
                    // driven by pull-to-refresh.
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@MineFragment, errorInfo, null, 1)
                }
            }
        )
    }

    @SuppressLint("SetTextI18n")
    private fun initViewData(info: PersonInfoBean) {
        // Saves the record with setUserInfo before filling the views.
        setUserInfo(getMContext(), info)
        mView.findViewById<CircleImageView>(R.id.header_view_layout_mine)
            .setCircleImageUrl(info.headIcon)
        mView.findViewById<TextViewApp>(R.id.name_text).text = info.nickname
        // Joins company name and position with a middle dot: name "A" and position "B" give "A ·
        // B", name only gives "A", and position only gives " · B".
        mView.findViewById<TextViewApp>(R.id.qiye_zhiwei_text).text =
            "${info.enterpriseName ?: ""}${if (info.enterprisePosition.isNullOrEmpty()) "" else " · ${info.enterprisePosition}"}"
        // Hidden only when both company name and position are null or empty.
        mView.findViewById<TextViewApp>(R.id.qiye_zhiwei_text).visibility =
            if (!info.enterpriseName.isNullOrEmpty() || !info.enterprisePosition.isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        mView.findViewById<TextViewApp>(R.id.shoucang_num_text).text = info.collectNum
        mView.findViewById<TextViewApp>(R.id.guanzhu_num_text).text = info.caresNum
        // The points counter is the wallet balance formatted by AppUtil.formatPrice.
        mView.findViewById<TextViewApp>(R.id.jifen_num_text).text =
            AppUtil.formatPrice(info.walletInfo!!.balance)

        // An id of 0 means no personal verification record exists, and the row then offers the
        // upload screen. Otherwise status 0 and 1 get their own labels, any other status is shown
        // as rejected, and the row opens that record with type 2.
        if (info.individualAuthInfo.id != 0) {
            when (info.individualAuthInfo.status) {
                0 -> {
                    mView.findViewById<TextViewApp>(R.id.gerenrenzheng_text).text = "个人认证（待审核）"
                    mView.findViewById<TextViewApp>(R.id.geren_renzheng_tip_text).text = "待审核"
                }
                1 -> {
                    mView.findViewById<TextViewApp>(R.id.gerenrenzheng_text).text = "个人认证（已认证）"
                    mView.findViewById<TextViewApp>(R.id.geren_renzheng_tip_text).text = "已认证"
                }
                else -> {
                    mView.findViewById<TextViewApp>(R.id.gerenrenzheng_text).text = "个人认证（已拒绝）"
                    mView.findViewById<TextViewApp>(R.id.geren_renzheng_tip_text).text = "重新认证"
                }
            }
            mView.findViewById<LinearLayout>(R.id.gerenrenzheng_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                RenzhengInfoActivity.newInstance(getMContext(), 2, info.individualAuthInfo!!.id, "个人认证")
            }
        }else {
            mView.findViewById<TextViewApp>(R.id.gerenrenzheng_text).text = "个人认证（未认证）"
            mView.findViewById<TextViewApp>(R.id.geren_renzheng_tip_text).text = "去认证"
            mView.findViewById<LinearLayout>(R.id.gerenrenzheng_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UploadInfoActivity.newInstance(getMContext(), 2, 4, "个人身份认证")
            }
        }

        // Both shortcuts are first bound to the enterprise record detail. In status 1 they are
        // bound again to the company page and team management, and because setOnClickListener
        // replaces the earlier listener, that second binding wins.
        if (info.enterpriseAuthInfo.id != 0) {
            mView.findViewById<TextViewApp>(R.id.qiyemingpian)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    RenzhengInfoActivity.newInstance(getMContext(), 3, info.enterpriseAuthInfo!!.id, "企业认证")
                }
            mView.findViewById<TextViewApp>(R.id.tuanduiguanli)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    RenzhengInfoActivity.newInstance(getMContext(), 3, info.enterpriseAuthInfo!!.id, "企业认证")
                }
            when (info.enterpriseAuthInfo!!.status) {
                0 -> {
                    mView.findViewById<TextViewApp>(R.id.qiye_renzheng_text).text = "企业认证（待审核）"
                    mView.findViewById<TextViewApp>(R.id.qiye_renzheng_tip_text).text = "待审核"
                }
                1 -> {
                    mView.findViewById<TextViewApp>(R.id.qiye_renzheng_text).text = "企业认证（已认证）"
                    mView.findViewById<TextViewApp>(R.id.qiye_renzheng_tip_text).text = "已认证"
                    mView.findViewById<TextViewApp>(R.id.qiyemingpian)
                        .setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            QiyeInfoActivity.newInstance(getMContext(), info.enterpriseAuthInfo!!.id, 1)
                        }
                    mView.findViewById<TextViewApp>(R.id.tuanduiguanli)
                            .setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_TUANDUI_GUANLI, 0, "搜索", "团队管理",
                                    null, info.enterpriseAuthInfo!!.id)
                        }
                }
                else -> {
                    mView.findViewById<TextViewApp>(R.id.qiye_renzheng_text).text = "企业认证（已拒绝）"
                    mView.findViewById<TextViewApp>(R.id.qiye_renzheng_tip_text).text = "重新认证"
                }
            }
            // Whatever the status, the enterprise row itself opens the record detail with type 3.
            mView.findViewById<LinearLayout>(R.id.qiyerenzheng_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                RenzhengInfoActivity.newInstance(getMContext(), 3, info.enterpriseAuthInfo!!.id, "企业认证")
            }
        } else {
            // Without an enterprise record, the row and both shortcuts all start
            // RenzhengTempActivity with type 3.
            mView.findViewById<TextViewApp>(R.id.qiye_renzheng_text).text =
                "企业认证（未认证）"
            mView.findViewById<TextViewApp>(R.id.qiye_renzheng_tip_text).text = "去认证"
            mView.findViewById<LinearLayout>(R.id.qiyerenzheng_layout)
                .setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener
                    RenzhengTempActivity.newInstance(
                        getMContext(),
                        3
                    )
                }
            mView.findViewById<TextViewApp>(R.id.qiyemingpian).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                RenzhengTempActivity.newInstance(
                    getMContext(),
                    3
                )
            }
            mView.findViewById<TextViewApp>(R.id.tuanduiguanli).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                RenzhengTempActivity.newInstance(
                    getMContext(),
                    3
                )
            }
        }

        mView.findViewById<TextViewApp>(R.id.yaoqingma_text).text =
            "邀请码：${if (info.inviteCode.isNullOrEmpty()) "--" else info.inviteCode}"
        mView.findViewById<TextViewApp>(R.id.fuzhi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppUtil.copy(getMContext(), info.inviteCode, "邀请码已复制")
        }
        // The invite row copies the same code as the copy button, with the same toast text.
        mView.findViewById<LinearLayout>(R.id.yaoqingyoujiang_layout)
            .setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                AppUtil.copy(getMContext(), info.inviteCode, "邀请码已复制")
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }
}
