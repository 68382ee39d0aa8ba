/*
 * Loads one record from the renzhengInfo API for objectId and turns it into a list of
 * title/content rows in a pull-to-refresh RecyclerView. The root layout is built lazily:
 * onCreateView builds it if the page is already visible, and setUserVisibleHint builds it on first
 * visibility otherwise. A successful request goes through initViewData, which rebuilds the shared
 * mList and notifies the adapter. Each row carries a type of 0 (text), 1 (image) or 2 (logo), and
 * the adapter's bind step switches views on that type. newInstance writes the arguments and
 * onCreate reads them back.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.util.ArrayList

class QiyeInfoListFragment : BaseFragment() {

    /**
     * Created in initView, so it stays null until the root layout exists; every use goes through
     * ?.
     */
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * The adapter holds this same list instance, so every change here must be followed by a notify
     * call on mAdapter.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Read from arguments in onCreate and sent to renzhengInfo; stays 0 when no arguments were
     * set.
     */
    private var objectId = 0
    private var objectType = 0
    private var  entryType = 0
    /**
     * While true, initData skips the first load; requestSearchData clears it.
     */
    private var  isSearch = false


    /**
     * The refresh layout doubles as the empty-state container.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<SmartRefreshLayout>(R.id.srl)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            objectId = args.getInt("objectId")
            objectType = args.getInt("objectType")
            entryType = args.getInt("entryType")
            isSearch = args.getBoolean("isSearch")
        }
    }

    /**
     * True only when entryType is 0; initView passes the negated result to
     * ViewUtil.initSrlRecycler.
     */
    private fun isDisAllowRefresh(): Boolean {
        return  entryType == ENTRY_TYPE_QIYE_INFO_LIST
    }

    /**
     * Does nothing before the root layout exists. Otherwise it scrolls to the top and starts a
     * refresh, with the header drag rate at 1.0 only for the autoRefresh(0) call and back to 2.5
     * afterwards.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) return
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skips the case where the hint arrives before the view is created; onCreateView covers
        // that case.
        if (!isInitView()) return
        //初始化可见数据
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is not yet visible, setUserVisibleHint builds the layout later, and
        // isInitRoot keeps it from being built twice.
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        ViewUtil.initSrlRecycler(
            mView.findViewById(R.id.srl),
            mView.findViewById(R.id.recycler_view),
            !isDisAllowRefresh()
        )
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Both listeners end in the same single-record request, and initViewData clears mList
        // first, so a load-more replaces the rows rather than appending to them.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        // Search-mode instances wait for requestSearchData instead of loading at start.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) return
    }

    /**
     * Called from the empty/error state and restarts with a full-page loading view and page 0.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) return
        // With no rows yet the full-page loader is shown; otherwise a dialog loader appears, and
        // only if the page is visible.
        if (mList.isEmpty()) showEmptyLoading()
        else {
            if (isUserVisible()) mContext.showDialogLoading(true)
        }
        requestData(isFirst)
    }

    /**
     * Builds three parallel 13-entry arrays indexed together: labels, values and row types.
     * isAddKey filters by info.type: entries 6 and 7 appear only for type 2, and entries 8 and 9
     * only for type 1. For example, type 1 yields 11 rows, while type 0 or 3 yields 9.
     */
    private fun initViewData(info: DataInfoBean) {
        mList.clear()
        //服务分类
        var fuwuString = ""
        // Joins the category names with commas, for example names A and B give "A,B"; an empty
        // list leaves "" and it is later shown as "--".
        for (bean in info.serviceParentCategoryList) {
            fuwuString = if (fuwuString.isEmpty()) bean.name
            else "$fuwuString,${bean.name}"
        }

        val arrKey = arrayOf("身份类型", "公司名称", "联系人", "联系电话", "所在地区", "联系地址",
            "队伍规模", "服务范围", "服务分类", "服务地区", "公司简介", "LOGO", "营业执照"
        )
        val isAddKey = arrayOf(true, true, true, true, true, true, info.type == 2, info.type == 2, info.type == 1, info.type == 1, true, true, true)
        // Blank text values become "--". The region is province, city and county joined with nulls
        // as empty, and it shows "--" only when all three are empty. Unknown types fall back to
        // the type-0 label. The two image entries default to "" instead of "--".
        val arrValue = arrayOf(
            when(info.type) {
                0 -> "建设方"
                1 -> "供应商"
                2 -> "劳务服务商"
                3 -> "投拓合伙人"
                else -> "建设方"
            }, if (info.name.isNullOrEmpty()) "--" else info.name,if (info.linkman.isNullOrEmpty()) "--" else info.linkman,
            if (info.linkmanPhone.isNullOrEmpty()) "--" else info.linkmanPhone,
            if (info.province.isNullOrEmpty() && info.city.isNullOrEmpty() && info.county.isNullOrEmpty())
                "--" else "${info.province ?: ""}${info.city ?: ""}${info.county ?: ""}",
            if (info.address.isNullOrEmpty()) "--" else info.address,
            if (info.teamSize.isNullOrEmpty()) "--" else info.teamSize,
            if (info.serviceRange.isNullOrEmpty()) "--" else info.serviceRange,
            fuwuString.ifEmpty { "--" },
            if (info.serviceArea.isNullOrEmpty()) "--" else info.serviceArea,
            if (info.intro.isNullOrEmpty()) "--" else info.intro, info.logo ?: "", info.businessPhoto ?: ""
        )
        // Entry 11 (LOGO) is type 2 and entry 12 is type 1; all others are text rows of type 0.
        val  arrType = arrayOf(0,0,0,0,0,0,0,0,0,0,0, 2, 1)

        for (i in arrKey.indices) {
            if (!isAddKey[i]) continue
            val bean = DataInfoBean()
            bean.title = arrKey[i]
            bean.type = arrType[i]
            // For image rows the URL moves to photo and the content becomes "--". The adapter
            // shows that text when no usable photo is found.
            bean.content = when (bean.type) {
                2 -> {
                    bean.photo = arrValue[i]
                    "--"
                }
                1 -> {
                    bean.photo = arrValue[i]
                    "--"
                }
                else -> arrValue[i]
            }
            mList.add(bean)
        }
        // A full notify is used because the whole list was replaced.
        mAdapter?.notifyDataSetChanged()
    }

    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        // Only a first-page request resets the page number to 0.
        if (isFirst) setPageNum(0)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().renzhengInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // Runs the shared success handling on the refresh layout before applying data.
                    // A null data field leaves the current rows untouched.
                    BaseRequestUtil.nextInfoCommon(mContext, this@QiyeInfoListFragment,
                        mView.findViewById(R.id.srl))
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    // Passes the error text and refresh layout to the shared error handling; mList
                    // is not changed here.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@QiyeInfoListFragment,
                        errorInfo,
                        mView.findViewById(R.id.srl)
                    )
                }
            })
    }

    private fun deleteTipDialog(info: DataInfoBean) {
        // The delete runs only from onConfirmClick; dismissing the dialog any other way leaves the
        // row in place.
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

    private fun requestDeleteData(info: DataInfoBean) {
        BaseRequestUtil.nextInfoCommon(mContext, this, null, 1)
        // Matches on id and removes only the first hit; an unknown id returns without any change.
        val index = mList.indexOfFirst { it.id == info.id }
        if (index < 0) return
        mList.removeAt(index)
        mAdapter?.notifyItemRemoved(index)
        if (mList.isEmpty()) showEmptyNoDataView()
        // notifyItemRemoved animates the removal. 500 ms later a full notify rebinds every row so
        // positions read with list[position] match the shifted list.
        ExecutorObj.delayInvoke(mContext, 500, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean>{
        val padding12 = AppUtil.dp2px(12f)
        val padding20 = AppUtil.dp2px(0f)
        // The 12 dp top padding sits inside the scroll area because clipToPadding is off.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, padding12, 0, 0)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_xuqiu_info_tip_list, list) {
            override fun getViewHolder(view: View): ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val view = holder.itemView
                val data = list[position]
                // Padding and title colour are set again on each bind, since row views are
                // recycled between items.
                view.findViewById<LinearLayout>(R.id.content_layout_xqinfo).setPadding(padding12, 0, padding12, padding12)
                view.findViewById<TextViewApp>(R.id.title_text_xqinfo).setTextColor(view.resources.getColor(R.color.gray_3))

                view.findViewById<TextViewApp>(R.id.title_text_xqinfo).setText(data.title)
                view.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).setText(data.content)
                // Type 1 uses the large image view, any other non-zero type (2 here) uses the logo
                // view, and type 0 shows text only. In both image cases an empty photo list falls
                // back to the visible text, which is "--".
                when {
                    //图片内容
                    data.type == 1 -> {
                        view.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.img_tip_xuqiu_info).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.GONE
                        // Only the first entry returned by getPhotoRealList is shown.
                        val photoList = AppUtil.getPhotoRealList(data.photo)
                        if (photoList.isNotEmpty()) {
                            view.findViewById<ImageView>(R.id.img_tip_xuqiu_info).setImageURLRound(photoList[0], padding20)
                        } else {
                            view.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.VISIBLE
                            view.findViewById<ImageView>(R.id.img_tip_xuqiu_info).visibility = View.GONE
                        }
                    }
                    //LOGO
                    data.type != 0 -> {
                        view.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.img_tip_xuqiu_info).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.VISIBLE
                        val photoList = AppUtil.getPhotoRealList(data.photo)
                        if (photoList.isNotEmpty()) {
                            view.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).setImageURLRound(photoList[0], padding20)
                        } else {
                            view.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.VISIBLE
                            view.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.GONE
                        }
                    }
                    else -> {
                        view.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.img_tip_xuqiu_info).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.GONE
                    }
                }


            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val data = list[position]
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration makes notifyDataSetChanged rebinds appear without the change
        // animation.
        itemAnimator?.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * The entryType value for which pull-to-refresh is turned off.
         */
        const val ENTRY_TYPE_QIYE_INFO_LIST = 0

        /**
         * The bundle keys must match those read in onCreate; objectType is stored but not used by
         * the shown code.
         */
        fun newInstance(entryType: Int, objectType: Int = 0,
            objectId: Int = 0, isSearch: Boolean = false) =
            QiyeInfoListFragment().apply {
                arguments = Bundle().apply {
                    putInt("objectId", objectId)
                    putInt("entryType", entryType)
                    putInt("objectType", objectType)
                    putBoolean("isSearch", isSearch)
                }
            }
    }
}
