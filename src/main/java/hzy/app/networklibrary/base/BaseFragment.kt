package hzy.app.networklibrary.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ImmersionBar

/**
 * Base of the pages: onCreateView inflates getLayoutId() into mView; initRootLayout() then builds
 * the page once (initView, initData), which the pages call when they are visible (lazy loading
 * in a ViewPager). Keeps the page number and last-page flag of list pages and the empty-layout
 * states.
 */
abstract class BaseFragment : Fragment(), BaseView {

    private var activityRef: BaseActivity? = null
    private var rootView: View? = null
    private var isInitViewFlag = false
    private var isInitRootFlag = false
    private var emptyLayer: EmptyLayer? = null

    val mContext: BaseActivity
        @JvmName("mContextValue") get() = activityRef ?: activity as BaseActivity

    fun getMContext(): BaseActivity = mContext

    val mView: View
        @JvmName("mViewValue") get() = rootView!!

    fun getMView(): View = mView

    /** The next page to request; a refresh starts again from 0. */
    var pageNum = 0
        @JvmName("pageNumValue") get
        @JvmName("pageNumSet") set

    fun getPageNum(): Int = pageNum

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    /** The server answered the last page: no more loading at the end. */
    var isLastPage = false
        @JvmName("isLastPageValue") get
        @JvmName("isLastPageSet") set

    fun isLastPage(): Boolean = isLastPage

    fun setLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    /** The search word the parent screen hands to its list pages. */
    var keyWord = ""
        @JvmName("keyWordValue") get
        @JvmName("keyWordSet") set

    fun getKeyWord(): String = keyWord

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    open fun getLayoutId(): Int = 0

    open fun getEmptyLayout(): View = mView

    open fun initView(mView: View) {}

    open fun initData() {}

    /** The bottom tab of this page was tapped again: back to the top and refresh. */
    open fun clickBottomRefresh() {}

    /** The search box of the parent screen asks this list to search again. */
    open fun requestSearchData(isFirst: Boolean) {}

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        activityRef = context as? BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtil.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        emptyLayer = null
        isInitViewFlag = true
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isInitViewFlag = false
        isInitRootFlag = false
    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    /**
     * Builds the page once its view exists: initView(mView), then initData().
     */
    fun initRootLayout() {
        if (!isInitViewFlag || isInitRootFlag) return
        isInitRootFlag = true
        initView(mView)
        initData()
    }

    fun isInitView(): Boolean = isInitViewFlag

    val isInitView: Boolean
        @JvmName("isInitViewValue") get() = isInitViewFlag

    fun isInitRoot(): Boolean = isInitRootFlag

    val isInitRoot: Boolean
        @JvmName("isInitRootValue") get() = isInitRootFlag

    fun isUserVisible(): Boolean = userVisibleHint

    val isUserVisible: Boolean
        @JvmName("isUserVisibleValue") get() = userVisibleHint

    fun immersionBar(): ImmersionBar = mContext.immersionBar()

    private fun emptyLayer(): EmptyLayer =
        emptyLayer ?: EmptyLayer(getEmptyLayout()) { retry() }.also { emptyLayer = it }

    override fun showEmptyLoading() = emptyLayer().showLoading()

    override fun showEmptyNoDataView(text: String) = emptyLayer().showNoData(text)

    override fun showEmptyContentView() {
        emptyLayer?.showContent()
    }

    override fun showEmptyNetErrorView(errorInfo: String?) = emptyLayer().showError(errorInfo)
}
