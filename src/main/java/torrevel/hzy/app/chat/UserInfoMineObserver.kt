/*
 * Handles the profile response needed before sending a contact-exchange message in ChatActivity.
 * Each outcome first closes the loading dialog. With data, it checks that the needed field (WeChat
 * number or phone account) is set and then asks the activity to send the exchange message. If data
 * is null or the request fails, it shows a retry toast.
 */
package torrevel.hzy.app.chat

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.showToast

class UserInfoMineObserver(private val activity: ChatActivity, private val isWeixin: Boolean, context: BaseActivity) : HttpObserver<PersonInfoBean>(context) {


    override fun next(t: BaseResponse<PersonInfoBean>) {
        mContext.showDialogLoading(false)
        val data = t.data

        if (data != null) {

            // isWeixin picks both the field to check and the type code sent on: -2 goes with wxNo,
            // -3 with account.
            if (isWeixin) {
                if (data.wxNo.isNullOrEmpty()) {
                    mContext.showToast("您还未设置微信号，请先完善个人资料")
                    return
                }
                activity.requestSendDataInfo(null, -2, "[交换微信]", data)
            } else {
                if (data.account.isNullOrEmpty()) {
                    mContext.showToast("您还未设置电话号码，请先完善个人资料")
                    return
                }
                activity.requestSendDataInfo(null, -3, "[交换电话]", data)
            }

        } else {
            mContext.showToast("获取${if (isWeixin) "微信号" else "电话号码"}失败，请重试")
        }
    }

    /**
     * This dialog call pairs with the one in next, so the dialog closes however the request ends.
     */
    override fun error(errorInfo: String?) {
        mContext.showDialogLoading(false)
        mContext.showToast("获取${if (isWeixin) "微信号" else "电话号码"}失败，请重试")
    }

}
