/*
 * Runs the blocking Alipay payV2 call off the main thread, then posts the outcome back to the
 * activity's UI thread.
 */
package torrevel.hzy.app.fabu

import com.alipay.sdk.app.PayTask

class AliPayRunnable(var activity: PayVipActivity, private var data: String) : Runnable {
    override fun run() {
        // 构造PayTask 对象
        val aliPay = PayTask(activity.mContext)
        // 调用支付接口，获取支付结果
        val result = aliPay.payV2(data, true)
        val stat = result["resultStatus"]
        // Only resultStatus "9000" counts as success; any other or missing status goes to the
        // failure branch.
        activity.mContext.runOnUiThread(AliPayResultRunnable(this, stat == "9000"))
    }
}
