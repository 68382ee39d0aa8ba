/*
 * Shows the user's avatar and balance next to a three-column grid of priced options, then buys the
 * chosen option through Alipay or WeChat Pay. initView wires the widgets and calls initData, which
 * loads the user info and the option list side by side. The confirm button passes the selected
 * price to ZhifuDialogFragment, and its confirm callback runs requestPay, which asks the server
 * for a payment string that dealPay hands to the chosen SDK. Every success path ends in
 * paySuccess, whose PaySuccessEvent makes eventInfo reload the balance. WeChat results come back
 * asynchronously as WxPayEvent and are matched by the extData tag set in dealPay.
 */
package torrevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.XieyiActivity
import torrevel.hzy.app.common.ZhifuDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ChongzhiJifenActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen with no extras, so everything it shows is loaded from the server after
         * initView runs.
         */
        fun newInstance(mContext: BaseActivity) {
            val intent = Intent(mContext, ChongzhiJifenActivity::class.java)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_chongzhi_jifen
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("积分充值")
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "充值明细"
        // The header action text opens the history list; isFastClick drops rapid repeat taps so
        // only one activity opens.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoMingxiActivity.newInstance(mContext, 0, "充值明细")
        }

        // The agreement box starts unchecked, and each tap flips its selected state, which the
        // confirm handler reads.
        findViewById<ImageButton>(R.id.xieyi_agree_tip_img).isSelected = false
        findViewById<ImageButton>(R.id.xieyi_agree_tip_img).setOnClickListener {
            findViewById<ImageButton>(R.id.xieyi_agree_tip_img).setSelected(!findViewById<ImageButton>(R.id.xieyi_agree_tip_img).isSelected)
        }

        val strSearch = "本人已阅读并同意${"《充值服务协议》"}"
        findViewById<TextViewApp>(R.id.xieyi_text).text = AppUtil.putStrSearch(mContext, "《充值服务协议》",
            strSearch, R.color.main_color, true)
        findViewById<TextViewApp>(R.id.xieyi_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, 4, "充值服务协议")
        }

        //1微信、0支付宝
        paymentType = 1
        // This pair acts as a radio group: each click selects one view, clears the other and
        // stores the matching paymentType.
        findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
        findViewById<TextViewApp>(R.id.weixin_zhifu).setOnClickListener {
            findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = true
            findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = false
            paymentType = 1
        }
        findViewById<TextViewApp>(R.id.zhifubao_zhifu).setOnClickListener {
            findViewById<TextViewApp>(R.id.weixin_zhifu).isSelected = false
            findViewById<TextViewApp>(R.id.zhifubao_zhifu).isSelected = true
            paymentType = 0
        }

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            AppUtil.hideInput(this)

            // The agreement check only applies while its layout is visible; if that layout is
            // hidden, confirming never needs the box ticked.
            if (findViewById<LinearLayout>(R.id.xieyi_layout).visibility == View.VISIBLE) {
                if (!findViewById<ImageButton>(R.id.xieyi_agree_tip_img).isSelected) {
                    mContext.showToast("请阅读并同意充值服务协议")
                    return@setOnClickListener
                }
            }

            // payMoney is the price of the selected grid item. The type the dialog confirms
            // overwrites paymentType, so the on-page WeChat/Alipay choice only matters if the
            // dialog reports the same value.
            ZhifuDialogFragment.newInstance(payMoney).apply {
                setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick(type: Int) {
                        paymentType = type
                        requestPay()
                    }
                })
                show(
                    supportFragmentManager,
                    ZhifuDialogFragment::class.java.name
                )
            }
        }

        // mList is handed to the adapter by reference, so requestChongzhiList must keep filling
        // this same instance rather than assigning a new list.
        mAdapter = initMainKindRecyclerAdapter(findViewById(R.id.recycler_view), mList)

        initData()
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Runs on the main thread whenever a PaySuccessEvent arrives, including the one paySuccess
     * posts, so the balance shown refreshes after a top-up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(eventBus: PaySuccessEvent) {
        requestUserInfo()
    }

    //====================================data&adapter======================================================
    private var mList: ArrayList<KindInfoBean> = arrayListOf()
    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    /**
     * Stays 0.0 until the option list loads with at least one entry or the user taps an item.
     */
    private var payMoney: Double = 0.0

    //1微信、0支付宝
    var paymentType = 1

    /**
     * Both requests start at once without waiting for each other, and each one reports its own
     * outcome to the shared error and success helpers.
     */
    private fun requestData() {
        requestUserInfo()
        requestChongzhiList()
    }

    //---------------个人信息---------------
    private fun requestUserInfo() {
        val observable = BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext))
        BaseRequestUtil.requestApiEntity(observable, mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChongzhiJifenActivity, errorInfo, null)
            }

            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChongzhiJifenActivity, null)

                // A response with null data changes nothing on screen.
                t.data?.let {
                    initViewData(it)
                }
            }
        })
    }

    private fun initViewData(info: PersonInfoBean) {
        findViewById<CircleImageView>(R.id.header_icon_img).setCircleImageUrl(info.headIcon)
        // The balance is read from the nested walletInfo and shown through formatPrice.
        findViewById<TextViewApp>(R.id.jifen_num_text).text = AppUtil.formatPrice(info.walletInfo.balance)
    }

    private fun requestChongzhiList() {
        val observable = BaseRequestUtil.getHttpApi().jifenChongzhiList()
        BaseRequestUtil.requestApiPageList(observable, mContext, this, object : HttpObserver<BasePageInfoBean<KindInfoBean>>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChongzhiJifenActivity, errorInfo, null)
            }

            override fun next(t: BaseResponse<BasePageInfoBean<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChongzhiJifenActivity, null)

                t.data?.let {
                    // The list is replaced in place, and the first item is preselected so that
                    // payMoney and the id sent by requestPay match what the grid highlights. An
                    // empty response leaves nothing selected and keeps the old payMoney.
                    mList.clear()
                    mList.addAll(it.list)

                    if(mList.isNotEmpty()) {
                        payMoney = mList.get(0).price
                        mList.get(0).isSelectBase = true
                    }

                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    private fun initMainKindRecyclerAdapter(mRecyclerView: RecyclerView, list: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Padding of 8dp with clipToPadding off adds an inner margin without clipping items that
        // scroll under the padding.
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8.0f)
        mRecyclerView.setPadding(padding, padding, padding, padding)
        val adapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_chongzhi_jifen_list, list) {
            override fun getViewHolder(itemView: View): RecyclerView.ViewHolder {
                return MainViewHolder(itemView)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val item = holder.itemView
                    val info = list[position]
                    item.findViewById<TextViewApp>(R.id.title_text).text = info.name
                    // The price is formatted with formatPrice and a currency suffix, so a price of
                    // 30.0 is shown in the form formatPrice gives for 30.0, followed by the
                    // suffix.
                    item.findViewById<TextViewApp>(R.id.content_text).text = "${AppUtil.formatPrice(info.price)}元"

                    item.findViewById<LinearLayout>(R.id.item_root_layout).isSelected = info.isSelectBase
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                val info = list[position]
                // Tapping the item that is already selected does nothing. Any other tap clears
                // every flag and sets only this one, so at most one item is selected at a time.
                if(info.isSelectBase) return

                list.forEach {
                    it.isSelectBase = false
                }

                info.isSelectBase = true
                // The selection flag and payMoney are updated together. The full
                // notifyDataSetChanged redraws both the old and the new highlight.
                payMoney = info.price
                adapter.notifyDataSetChanged()
            }
        })
        val linearLayoutManager = GridLayoutManager(mContext, 3)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        // A change duration of zero turns off the cross-fade that would otherwise flash every cell
        // on each full refresh.
        mRecyclerView.itemAnimator.changeDuration = 0
        mRecyclerView.layoutManager = linearLayoutManager
        mRecyclerView.adapter = adapter
        return adapter
    }

    /**
     * Shows a blocking loading dialog, then sends the selected item id with the payment type. The
     * extra argument 1 passed to both result helpers is the same on both paths.
     */
    fun requestPay() {
        mContext.showDialogLoading(true)
        // Keeps 0 when no item is flagged, for example after an empty list, and that 0 is then
        // sent to the server.
        var selectId = 0
        mList.forEach {
            if(it.isSelectBase) {
                selectId = it.id
            }
        }
        val observable = BaseRequestUtil.getHttpApi().chongzhiJifen(selectId, paymentType)
        BaseRequestUtil.requestApiString(observable, mContext, this, object : HttpObserver<String>(mContext) {
            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChongzhiJifenActivity, errorInfo, null, 1)
            }

            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChongzhiJifenActivity, null, 1)

                t.data?.let {
                    // A null data field skips dealPay completely, so neither the SDK nor the
                    // success toast runs.
                    dealPay(it)
                }
            }
        })
    }

    /**
     * An empty or null payment string counts as already paid and goes straight to paySuccess
     * without opening any SDK. Otherwise paymentType picks the branch, and any value other than 0
     * or 1 does nothing.
     */
    private fun dealPay(data: String?) {
        if(data.isNullOrEmpty()) {
            paySuccess()
            return
        }
        //1微信、0支付宝
        when(paymentType) {
            0-> {
                //支付宝
                if (!AppUtilJava.checkAliPayInstalled(mContext)) {
                    mContext.showToast("需要安装支付宝应用")
                    return
                }
                // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
                // result is posted back to the UI thread before any toast or event.
                val runnable = Runnable {
                    val aliPay = PayTask(mContext)
                    val result = aliPay.payV2(data, true)
                    val resultStatus = result["resultStatus"]
                    // Only a resultStatus of exactly "9000" is treated as success; every other
                    // value, or a missing one, shows the failure toast.
                    val equals = resultStatus == "9000"
                    mContext.runOnUiThread {
                        if (equals) {
                            paySuccess()
                        } else {
                            mContext.showToast("充值失败")
                        }
                    }
                }
                val thread = Thread(runnable)
                thread.start()
            }
            1-> {
                //微信
                val wxapi = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WECHAT_APP_ID", true)
                if (!wxapi.isWXAppInstalled) {
                    //提醒用户没有安装微信
                    mContext.showToast("需要安装微信应用")
                    return
                }
                // The server's string is parsed as JSON, and each PayReq field is copied from the
                // key of the same name; getString throws if a key is missing.
                val runnable = Runnable {
                    wxapi.registerApp("YOUR_WECHAT_APP_ID")
                    val req = PayReq()
                    val json = JSONObject(data)
                    req.appId = "YOUR_WECHAT_APP_ID"
                    req.partnerId = json.getString("partnerId")
                    req.prepayId = json.getString("prepayId")
                    req.nonceStr = json.getString("nonceStr")
                    req.timeStamp = json.getString("timeStamp")
                    req.packageValue = json.getString("packageValue")
                    req.sign = json.getString("sign")
                    // Tags the request with this context's hash code so that eventPay can ignore
                    // WeChat results that belong to other screens.
                    req.extData = "" + mContext.hashCode()
                    LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                    // sendReq only opens WeChat. The outcome arrives later as a WxPayEvent handled
                    // by eventPay, not on this thread.
                    wxapi.sendReq(req)
                }
                val thread = Thread(runnable)
                thread.start()
            }
        }
    }

    /**
     * Shared by the empty-string path, the Alipay branch and eventPay. It does not refresh the
     * balance itself; the posted event triggers eventInfo.
     */
    fun paySuccess() {
        mContext.showToast("充值成功")
        EventBusUtil.post(PaySuccessEvent())

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // Both the extData tag set in dealPay and type 1 must match; results that fail either
        // check are dropped without a toast.
        if(eventBus.extData == ("" + mContext.hashCode()) && eventBus.type == 1) {
            // errCode 0 means the payment succeeded and -2 means the user cancelled. Every other
            // code shows the failure toast.
            if(eventBus.errCode == 0) {
                paySuccess()
            } else if(eventBus.errCode == -2) {
                mContext.showToast("取消充值")
            } else {
                mContext.showToast("充值失败")
            }
        }
    }


}
