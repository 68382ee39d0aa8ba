package hzy.app.networklibrary.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.util.showToast
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Sends the requests of the screens: the answer arrives on the main thread and the subscription
 * ends with the activity. nextInfoCommon / errorInfoCommon are the shared first step of every
 * answer: the loading dialog closes, the pull-to-refresh ends, and (type 0, a page load) the
 * empty layout shows the content or the error with retry; type 1 (an action) shows the error as a
 * toast instead.
 */
object BaseRequestUtil {

    fun getHttpApi(): API = HttpClient.create()

    val httpApi: API
        @JvmName("httpApiValue") get() = getHttpApi()

    @Suppress("UNCHECKED_CAST")
    private fun <T> request(observable: Observable<*>, mContext: BaseActivity, observer: HttpObserver<T>) {
        mContext.subscription.add(
            (observable as Observable<BaseResponse<T>>)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
        )
    }

    fun <T> requestApiString(observable: Observable<*>, mContext: BaseActivity, baseView: BaseView?, observer: HttpObserver<T>) =
        request(observable, mContext, observer)

    fun <T> requestApiEntity(observable: Observable<*>, mContext: BaseActivity, baseView: BaseView?, observer: HttpObserver<T>) =
        request(observable, mContext, observer)

    fun <T> requestApiList(observable: Observable<*>, mContext: BaseActivity, baseView: BaseView?, observer: HttpObserver<T>) =
        request(observable, mContext, observer)

    fun <T> requestApiPageList(observable: Observable<*>, mContext: BaseActivity, baseView: BaseView?, observer: HttpObserver<T>) =
        request(observable, mContext, observer)

    fun nextInfoCommon(mContext: BaseActivity, baseView: BaseView?, srl: SmartRefreshLayout?, type: Int = 0) {
        mContext.showDialogLoading(false)
        srl?.finishRefresh()
        srl?.finishLoadmore()
        if (type == 0) baseView?.showEmptyContentView()
    }

    fun errorInfoCommon(mContext: BaseActivity, baseView: BaseView?, errorInfo: String?, srl: SmartRefreshLayout?, type: Int = 0) {
        mContext.showDialogLoading(false)
        srl?.finishRefresh()
        srl?.finishLoadmore()
        if (type == 0 && baseView != null) baseView.showEmptyNetErrorView(errorInfo)
        else mContext.showToast(errorInfo)
    }
}
