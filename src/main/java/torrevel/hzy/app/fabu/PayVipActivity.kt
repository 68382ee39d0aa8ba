/*
 * Shows a VIP payment screen with a 30-minute countdown, lets the user pick WeChat or Alipay, and
 * asks the server to create an order for objectId with that method. The server's string reply
 * drives dealPay. An empty reply finishes at once, Alipay hands the reply to AliPayRunnable on a
 * worker thread, and WeChat parses it as JSON into a PayReq. Successful payments end in
 * paySuccess, which posts PaySuccessEvent and closes the screen. WeChat results arrive later as
 * WxPayEvent and are matched to this screen by a hash tag, and VIP details may arrive as a sticky
 * PayInfoEvent.
 */
package torrevel.hzy.app.fabu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.mine.QianbaoMingxiActivity
import torrevel.hzy.app.util.isNoLoginToLogin
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.WxPayEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.AppUtilJava
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.fabu_activity_pay_vip.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PayVipActivity : AppBaseActivity(){
    /**
     * Drives the countdown: it is created in initView, started in initData, and cancelled when the
     * count reaches zero or in onDestroy.
     */
    private var timerUtilPay : TimerUtil? = null

    private var entryType = ENTRY_TYPE_PAY_VIP
    private var price = 0.0 //支付所需金额，单位（元）
    /**
     * Tick period in milliseconds, used both as the initial delay and as the interval, so the
     * countdown drops one second per tick.
     */
    private val requestPayDuration = 1000L
    private var objectId = 0
    private var paymentType = 1    //支付方式 0:支付宝 1:微信
    private var vipInfo: KindInfoBean? = null

    override fun getLayoutId() = R.layout.fabu_activity_pay_vip

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Sticky, so a PayInfoEvent posted before this subscriber registers is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: PayInfoEvent) {
        vipInfo = event.vipInfo
    }

    override fun onStart() {
        super.onStart()
        // Removes all sticky events, not only PayInfoEvent, once the screen starts.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so these fields hold the passed values before
        // anything the base class runs during creation; a missing extra keeps the field's default.
        entryType = intent.getIntExtra("entryType", entryType)
        price = intent.getDoubleExtra("price", price)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        //截止时间
        var timeEnd = 30 * 60
        // 30 * 60 is 1800 seconds, i.e. 30:00, and the count drops by one on each tick.
        order_pay_time_text.text = "支付剩余时间 ${FormatTimeUtil.formatTimeMinuteAndSecond(timeEnd)}"
        timerUtilPay = TimerUtil(object : TimerUtil.TimerListener{
            override fun periodTime() {
                //更新订单时间
                timeEnd--
                if (timeEnd <= 0) {
                    // Clamped so the label never shows a negative time.
                    timeEnd = 0
                    timerUtilPay?.cancelTime()
                }
                order_pay_time_text.text = "支付剩余时间 ${FormatTimeUtil.formatTimeMinuteAndSecond(timeEnd)}"
            }
        })
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        layout_header.setTitle("支付")
        layout_header.fabiaoText.visibility = View.VISIBLE
        layout_header.fabiaoText.text = "开通记录"
        layout_header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoMingxiActivity.newInstance(mContext, 1, "开通记录")
        }
        money_tip_text.text = AppUtil.getRMBTip() //小标题
        // WeChat is preselected; the two click listeners keep the selected state and paymentType
        // in step.
        paymentType = 1
        weixin_zhifu.isSelected = true
        weixin_zhifu.setOnClickListener {
            weixin_zhifu.isSelected = true
            zhifubao_zhifu.isSelected = false
            paymentType = 1
        }
        zhifubao_zhifu.setOnClickListener {
            weixin_zhifu.isSelected = false
            zhifubao_zhifu.isSelected = true
            paymentType = 0
        }
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            requestCreateOrder()
        }
        initData()
    }

    private fun initData() {
        //金额
        price_tip_text.text = AppUtil.formatPrice(price)
        // Started after the price is shown; the first tick comes one second later.
        timerUtilPay?.startTimer(mContext, requestPayDuration, requestPayDuration)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks, so the listener no longer updates the label after the screen is
        // destroyed.
        timerUtilPay?.cancelTime()
    }

    //region 支付VIP
    private fun requestCreateOrder() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi()
            .chongzhiVip(objectId, paymentType), mContext, this, object : HttpObserver<String>(mContext){
            override fun error(errorInfo: String?) {
                //连接服务器失败
                BaseRequestUtil.errorInfoCommon(mContext, this@PayVipActivity, errorInfo, null, 1)
            }

            override fun next(t: BaseResponse<String>) {
                //连接服务器成功
                BaseRequestUtil.nextInfoCommon(mContext, this@PayVipActivity, null, 1)
                val dataInfo = t.getData()
                // dealPay reads paymentType when the reply arrives, so it uses whichever method is
                // selected at that moment.
                dealPay(dataInfo)
            }
        })
    }

    private fun dealPay(dataInfo: String?) {
        // A null or empty payload skips both payment SDKs and goes straight to paySuccess.
        if (dataInfo.isNullOrEmpty()) { //不需要支付
            paySuccess()
            return
        }
        when (paymentType) {
            0 -> { //支付宝支付
                if (AppUtilJava.checkAliPayInstalled(mContext)) {
                    // payV2 blocks until the user leaves Alipay, so it runs on its own thread;
                    // AliPayRunnable posts the result back to the UI thread.
                    val taskRunnable = AliPayRunnable(this, dataInfo)
                    val payTask = Thread(taskRunnable)
                    payTask.start()
                } else {
                    mContext.showToast("需要安装支付宝应用")
                }
            }
            1-> { //微信支付
                val msgApi = WXAPIFactory.createWXAPI(mContext.applicationContext, "YOUR_WX_APP_ID", true)
                if (msgApi.isWXAppInstalled) {
                    // Registration, JSON parsing and sendReq run on a worker thread; if a key is
                    // missing, getString throws there, and nothing in this block catches it.
                    Thread{
                        msgApi.registerApp("YOUR_WX_APP_ID")
                        val req = PayReq()
                        val obj = JSONObject(dataInfo)
                        req.appId = "YOUR_WX_APP_ID"
                        req.partnerId = obj.getString("partnerId")
                        req.prepayId = obj.getString("prepayId")
                        req.nonceStr = obj.getString("nonceStr")
                        req.timeStamp = obj.getString("timeStamp")
                        req.packageValue = obj.getString("packageValue")
                        req.sign = obj.getString("sign")
                        // Tags the request with this screen's hash, so eventPay can ignore results
                        // meant for another screen.
                        req.extData = "" + mContext.hashCode()
                        LogUtil.show("==req.extData:${req.extData}", "WxPayEvent")
                        msgApi.sendReq(req)
                    }.start()
                } else {
                    mContext.showToast("需要安装微信应用")
                }
            }
        }
    }

    //支付成功
    fun paySuccess() {
        // Reached from the Alipay, WeChat and empty-payload paths; it posts PaySuccessEvent for
        // other subscribers and then closes this screen.
        mContext.showToast("支付成功")
        EventBusUtil.post(PaySuccessEvent())
        finish()
    }

    //微信支付结果监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPay(eventBus: WxPayEvent) {
        LogUtil.show("==eventBus.extData:${eventBus.extData}", "WxPayEvent")
        // Ignores events whose extData differs from the tag set in dealPay, or whose type is not
        // 1.
        if (eventBus.extData != "" + mContext.hashCode() || eventBus.type != 1)
            return
        // errCode 0 is success and -2 is the WeChat user-cancel code; any other value is shown as
        // a failure.
        if (eventBus.errCode == 0) {
            paySuccess()
        } else if (eventBus.errCode == -2) {
            mContext.showToast("取消支付")
        } else {
            mContext.showToast("支付失败")
        }
    }
    //endregion


    class PayInfoEvent{
        /**
         * Carries VIP details to the new screen; entryType is set here, but eventInfo reads only
         * vipInfo.
         */
        var vipInfo: KindInfoBean? = null
        var entryType: Int = 0
    }

    companion object {
        const val ENTRY_TYPE_PAY_VIP = 0

        /**
         * entryType 进入类型：0：充值VIP
         */
        fun newInstance(mContext: BaseActivity, entryType: Int, objectId: Int,
                        price: Double, vipInfo: KindInfoBean? = null) {
            // Nothing is posted or started unless isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                // Posted as sticky before startActivity, so the new screen's subscriber can still
                // receive it; skipped when vipInfo is null.
                vipInfo?.let {
                    val pay = PayInfoEvent()
                    pay.vipInfo = vipInfo
                    pay.entryType = entryType
                    EventBusUtil.postSticky(pay)
                }
                val intent = Intent(mContext, PayVipActivity::class.java)
                intent.putExtra("objectId", objectId)
                intent.putExtra("price", price)
                intent.putExtra("entryType", entryType)
                mContext.startActivity(intent)
            }
        }
    }
}
