package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.LoginDealEvent
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setToken
import hzy.app.networklibrary.util.setUserId
import rx.Subscriber

/**
 * The answer of one request: code 200 goes to next(); any other code to error() with the
 * server's msg; code 401 (not logged in, or the login expired) also drops the stored login, so
 * that the next guarded action sends the user to the login screen; a failed connection goes to
 * error() too.
 */
abstract class HttpObserver<T>(val mContext: BaseActivity) : Subscriber<BaseResponse<T>>() {

    companion object {
        const val CODE_SUCCESS = 200
        const val CODE_LOGIN_EXPIRED = 401
    }

    abstract fun next(t: BaseResponse<T>)

    abstract fun error(errorInfo: String?)

    override fun onCompleted() {}

    override fun onError(e: Throwable?) {
        LogUtil.show("请求失败：" + e, "请求日志")
        error("网络连接失败，请稍后重试")
    }

    override fun onNext(t: BaseResponse<T>) {
        when (t.code) {
            CODE_SUCCESS -> next(t)
            CODE_LOGIN_EXPIRED -> {
                if (getUserId(mContext) != 0) {
                    setToken(mContext, "")
                    setUserId(mContext, 0)
                    EventBusUtil.post(LoginDealEvent(true))
                }
                error(if (t.msg.isNullOrEmpty()) "登录已过期，请重新登录" else t.msg)
            }
            else -> error(if (t.msg.isNullOrEmpty()) "请求失败" else t.msg)
        }
    }
}
