/*
 * Runs on the UI thread after an Alipay attempt: on success it calls PayVipActivity.paySuccess,
 * otherwise it shows a failure toast.
 */
package torrevel.hzy.app.fabu

import hzy.app.networklibrary.util.showToast

class AliPayResultRunnable(private var parent: AliPayRunnable, private var isSuccess: Boolean) : Runnable {
    override fun run() {
        if (isSuccess) { //支付成功
            parent.activity.paySuccess()
        } else {
            parent.activity.mContext.showToast("支付失败")
        }
    }
}
