/*
 * Shows a paged, pull-to-refresh list of circles in a fragment. Entry types 0 and 2 load the care
 * list, and each row's displayed data is then read from its hisInfo; other types load the circle
 * list. Arguments stored by newInstance are read in onCreate, and the root layout is built only
 * once the fragment is visible. initData then loads the first page unless a search is pending, in
 * which case requestSearchData starts the load. Each successful response goes through
 * initViewData, which advances pageNum, fills mList and toggles load-more, while rows offer a
 * join/quit button and open circle details on tap.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.ViewPagerListActivity
import torrevel.hzy.app.util.requestCareUser

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil.errorInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.getHttpApi
import hzy.app.networklibrary.base.BaseRequestUtil.nextInfoCommon
import hzy.app.networklibrary.base.BaseRequestUtil.requestApiPageList
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_qudao_list.view.*

/**
 * 底部导航栏-圈子
 */
class CircleBotFragment : BaseFragment() {

    // When true, initData skips its first load and waits for requestSearchData, which clears the
    // flag before requesting.
    private var isSearch = false

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    // objectId goes to careList as-is; on the circle list it is sent only for entry type 1 and
    // only when positive.
    private var objectId = 0 //关注列表-某个人的圈子，该为某人的用户id
    private var entryType = 0 //进入列表页面类型，1-发现（所有圈子广场 2-关注列表
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments all three keep their defaults, so entryType stays 0, which
        // isGuanzhuList treats as a care list.
        arguments?.let {
            objectId = it.getInt("objectId")
            entryType = it.getInt("entryType")
            isSearch = it.getBoolean("isSearch")
        }
    }

    // True for entry types 2 and 0; it selects the careList endpoint and makes binding and clicks
    // read hisInfo instead of the row itself.
    fun isGuanzhuList(): Boolean {
        return entryType == ENTRY_TYPE_CIRLCE_GUANZHU_LIST || entryType == ENTRY_TYPE_CIRLCE_WOJIARU
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Ignored until the root layout exists, since srl and recycler_view are not set up before
        // that.
        if (!isInitRoot) return
        mView.recycler_view.smoothScrollToPosition(0)
        // The header drag rate is 1.0 only while autoRefresh(0) is started, then set back to 2.5
        // for manual pulls.
        mView.srl.setHeaderMaxDragRate(1.0f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Works with onCreateView: that path builds the root when the fragment is already visible
        // at creation, this one on its first later visibility.
        if (!isInitView) return
        if (isVisibleToUser) {
            if (!isInitRoot) initRootLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) initRootLayout()
        return mView
    }


    override fun initView(mView: View) {
        // The last argument is true here because isDisAllowRefresh returns false.
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        // A refresh restarts from page 0, while load-more keeps the current pageNum.
        mView.srl.setOnRefreshListener { //刷新
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener { //加载更多
            requestData(false)
        }
    }

    override fun initData() {
        if (isSearch) return //切换到了此模块，但是有提交搜索，等待搜索完毕回来再请求
        // A full-page loading state is shown before the first page arrives.
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    // Restarts from the first page behind the full-page loading state.
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 搜索请求
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot) return //如果没有初始化过，则等待用户切换到此界面时初始化
        // An empty list gets the full-page loading state; otherwise a loading dialog appears only
        // when the tab is visible.
        if (mList.isEmpty()) showEmptyLoading()
        else if (isUserVisible) {
            mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * 初始化view数据
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // A response reporting page 0 or 1 replaces the list; any later page is appended.
        val isFirst = data.pageNum <= 1
        // Traced: a refresh sends pageNum 0, the response raises it to 1, and the next load-more
        // sends 1.
        pageNum++ //下一页
        isLastPage = data.isIsLastPage //最后一页
        mView.srl.isEnableLoadmore = !isLastPage
        if (isFirst) mList.clear()
        // Taken before addAll, so with 10 rows and 10 new ones this gives
        // notifyItemRangeInserted(10, 10).
        val positionStart = mList.size
        mList.addAll(data.list)
        if (isFirst) mAdapter?.notifyDataSetChanged()
        else mAdapter?.notifyItemRangeInserted(positionStart, data.list.size)

        // Checked after merging, so the empty view shows only when no rows remain at all.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    /**
     * 若type==1表示查看某个人的，此时返回用户ID，否则返回null
     */
    private fun requestGetGuoLuUserId(): Int? {
        var userId: Int? = null
        // Only entry type 1 with a positive objectId yields a user id; every other case passes
        // null.
        if (entryType == ENTRY_TYPE_CIRLCE_FAXIAN) {
            userId = if (objectId <= 0) null else objectId
        }
        return userId
    }

    fun requestData(isFirst: Boolean, pageSize : Int = 10) {
        // Resetting pageNum here is what makes a refresh request the first page again.
        if (isFirst) pageNum = 0
        requestApiPageList(
            if (isGuanzhuList()) getHttpApi().careList(
                pageNum,
                objectId,
                2,
                pageSize
            )
            else getHttpApi().quanziList(
                pageNum,
                pageSize,
                null,
                null,
                null,
                null,
                null,
                requestGetGuoLuUserId()
            ),
            mContext, this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    // Runs before the null check on t.data, so it is reached even when the
                    // response carries no data.
                    nextInfoCommon(mContext, this@CircleBotFragment, mView.srl)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    errorInfoCommon(mContext, this@CircleBotFragment, errorInfo, mView.srl)
                }
            }
        )
    }

    //是否不允许下拉刷新
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    // The same list instance is handed to the adapter, so every change to it must be followed by a
    // notify call.
    private val mList = arrayListOf<DataInfoBean>()

    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    private fun deleteTipDialog(info: DataInfoBean) {
        AppTipDialogFragment.newInstance("确定删除该数据吗?").apply {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    requestDeleteData(info)
                }
            })
        }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * 本地移除该条数据，延时后刷新整个列表
     */
    private fun requestDeleteData(info: DataInfoBean) {
        // Called before the lookup, so it also runs when the row is no longer in the list.
        nextInfoCommon(mContext, this, null, 1)
        // Removes only the first row with a matching id; when none matches, the list and adapter
        // are left unchanged.
        val index = mList.indexOfFirst { it.id == info.id }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // After 500 ms the whole adapter is rebound so positions captured by earlier bindings
        // match the shortened list.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false //禁用嵌套滚动
        // 6 dp converted to pixels once and passed to every row's image load.
        val padding = AppUtil.dp2px(6f)
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_qudao_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // For care lists info becomes hisInfo, so every field bound below comes from
                    // that nested object.
                    var info = list[position]
                        if (isGuanzhuList()) {
                            info = info.hisInfo
                        }
                            //info相对list来说已经变化了

                            val photoRealList = AppUtil.getPhotoRealList(info.logo)
                            // Uses the first parsed logo entry, or the placeholder drawable when
                            // the parsed list is empty.
                            if (photoRealList.isNotEmpty()) {
                                itemView.tip_img_qudao.setImageURLRound(photoRealList[0], padding)
                            } else {
                                itemView.tip_img_qudao.setImageURLRound(R.drawable.default_placeholder, padding)
                            }
                            itemView.title_text_qudao.text = info.name
                            itemView.person_num_qudao.text = info.memberNum.toString() + "位成员"
                            itemView.desc_text_qudao.text = info.description

                            //发现 - 我加入的 - 关注
                            itemView.quanzi_add_tuichu_text.visibility = View.VISIBLE
                            // Any nonzero isCare shows the quit label; 0 shows the join label.
                            itemView.quanzi_add_tuichu_text.text = if (info.isCare != 0) "退出" else "+ 加入"
                            itemView.quanzi_add_tuichu_text.setOnClickListener {
                                if (AppUtil.isFastClick())
                                    return@setOnClickListener //防止多次点击关注时添加多次关注
                                // Passes the resolved info and its id, so on care lists the
                                // hisInfo circle is the one joined or left.
                                requestCareUser(mContext, this@CircleBotFragment, info, 2, info.id, itemView.quanzi_add_tuichu_text,"")
                                // The label is recomputed from info.isCare right after the call
                                // returns.
                                itemView.quanzi_add_tuichu_text.text = if (info.isCare != 0) "退出" else "+ 加入"
                            }

                            // Delete and select icons in the shared item layout are hidden in this
                            // list.
                            itemView.img_delete_qudao.visibility = View.GONE
                            itemView.select_tip_img_qudao.visibility = View.GONE


                }
            }
        }
        mAdapter.setOnItemClickListener(object  : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
            ) {
                if (AppUtil.isFastClick())
                    return
                // Applies the same hisInfo substitution as binding, so the detail screen opens the
                // circle shown in the row.
                val info = list[position]
                var dataInfo = info
                if (isGuanzhuList()){
                    dataInfo = info.hisInfo
                }
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_CIRCLE_INFO, 0, "搜索", "圈子详情", null, dataInfo.id)
            }

        })
        val mLin = LinearLayoutManager(mContext)
        mLin.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12).setRightPadding(R.dimen.dp_12).setShowLastLine(false)
                .setColorResource(R.color.gray_e1).build()
        )
        // With zero change duration, the delayed full rebind after a delete redraws rows without a
        // change animation.
        recyclerView.itemAnimator.changeDuration = 0  //取消动画
        recyclerView.layoutManager = mLin
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    override fun getLayoutId(): Int {
        // This layout supplies the srl and recycler_view used throughout the fragment.
        return R.layout.common_fragment_recycler_srl
    }


    companion object {
        /**
         * Type 1 is the circle list; types 2 and 0 both take the care-list path in isGuanzhuList.
         */
        const val ENTRY_TYPE_CIRLCE_FAXIAN = 1
        const val ENTRY_TYPE_CIRLCE_GUANZHU_LIST = 2
        const val ENTRY_TYPE_CIRLCE_WOJIARU = 0

        /**
         * Use this factory method to create a new instance of
         * this fragment
         * @param objectId 关注列表时使用对其关注列表查看此用户关注了哪些用户
         * @param entryType 进入列表页面类型，1-发现（所有圈子广场 2-我的关注列表
         * @return A new instance of fragment CircleBotFragment.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false) = CircleBotFragment().apply {
            // These keys must match the ones read in onCreate, or the values fall back to their
            // defaults.
            arguments = Bundle().apply {
                putInt("objectId", objectId)
                putInt("entryType", entryType)
                putBoolean("isSearch", isSearch)
            }
        }
    }
}
