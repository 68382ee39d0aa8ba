/*
 * Builds a circle screen with two parts: a horizontal list of recommended circles filled from a
 * paged network request, and a ViewPager holding a single CircleListFragment. Setup is deferred
 * until the fragment is user-visible, through the visibility callbacks and initRootLayout.
 * Pull-to-refresh reloads the recommended list and the first pager page together. Each recommended
 * item nests its own horizontal photo list. Tapping a recommended item, or any of its photos,
 * opens ViewPagerListActivity on that circle's detail using the circle id.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.ViewPagerListActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.TextViewApp

/**
 * @desc 圈子父页面
 */
class CircleParentFragment : BaseFragment() {

    companion object {
        const val ENTRY_TYPE_NORMAL = 0


        /**
         * Stores entryType in the arguments bundle under "entryType", which onCreate reads back.
         * Going through arguments rather than a field lets the value survive the fragment being
         * recreated by the system.
         */
        fun newInstance(entryType: Int = ENTRY_TYPE_NORMAL): CircleParentFragment {
            val fragment = CircleParentFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    //入口类型
    private var entryType = ENTRY_TYPE_NORMAL

    /**
     * Assigned only in initViewpager, so reading it before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: FragmentAdapter

    /**
     * Pages of the ViewPager. The refresh listener reads index 0, so it depends on initViewpager
     * having added at least one page; with an empty list that call throws
     * IndexOutOfBoundsException.
     */
    private val mList = ArrayList<CircleListFragment>()

    /**
     * Adapter for the recommended list. It is nullable and set in initView, so notify calls use ?.
     * and are skipped before setup.
     */
    private var mAdapterTj: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Backing list shared by reference with the recommended adapter and its bind code. It must be
     * changed in place with clear and addAll: assigning a new list would leave the adapter drawing
     * the old one.
     */
    private var mListTj = ArrayList<DataInfoBean>()

    /**
     * Hands the base class the root_layout view from the inflated layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Without arguments, for example when built directly rather than through newInstance,
     * entryType keeps ENTRY_TYPE_NORMAL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取扩展信息
        val bundle = arguments
        if (bundle != null) {
            // 获取传递数据
            entryType = bundle.getInt("entryType", ENTRY_TYPE_NORMAL)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_circle_parent_list
    }

    /**
     * Calls initRootLayout only when the fragment is already user-visible at creation. Otherwise
     * setUserVisibleHint or onHiddenChanged calls it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) {
            this.initRootLayout()
        }
        return mView
    }

    /**
     * Ignored until the view exists. On the first visible call it runs initRootLayout; on later
     * visible calls it only re-requests the recommended list, so switching back to this page
     * refreshes it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                this.initRootLayout()
            } else {
                requestData()
            }
        }
    }

    /**
     * Same guard as setUserVisibleHint, but when root setup has already happened, becoming visible
     * through show/hide does not re-request data.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                this.initRootLayout()
            }
        }
    }

    /**
     * Wires the refresh layout to the AppBarLayout for coordinated scrolling, then sets up the
     * refresh listener, the "all circles" entry, the recommended adapter and the pager. The pager
     * must be built before any refresh can reach mList.get(0).
     */
    override fun initView(mView: View) {
        //上下滑动的下拉刷新
        ViewUtil.initCoordinatorRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        //初始化刷新控件
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            // One pull refreshes both sections: this fragment's recommended list and the first
            // pager page, which is passed true.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
                mList.get(0).requestData(true)
            }
        })

        mView.findViewById<TextViewApp>(R.id.quanzi_all_text).setOnClickListener(object : View.OnClickListener {
            // AppUtil.isFastClick drops rapid repeat taps, so only one all-circles screen is
            // opened per burst.
            override fun onClick(v: View?) {
                //不能连续点击
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_CIRCLE_ALL, 0, "搜索", "全部圈子")
            }
        })
        //推荐圈子列表
        mAdapterTj = initMainTjRecyclerAdapter(mView.findViewById<RecyclerView>(R.id.recycler_view), mListTj)

        //viewpage
        initViewpager()
    }

    private fun initListData() {
        mListTj.clear()
        for (i: Int in 0..6) {
            var dataInfoJson = DataInfoBean()
            dataInfoJson.photoList.add(i.toString())
            dataInfoJson.photoList.add(i.toString())
            dataInfoJson.photoList.add(i.toString())
            mListTj.add(dataInfoJson)
        }
        mAdapterTj?.notifyDataSetChanged()
    }

    /**
     * Shows the loading state before requesting, so a retry after an error gives visible feedback
     * until next or error handles the result.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * First data load: same steps as retry, showing loading and then fetching the recommended
     * list.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()


    }

    private fun requestData() {

        // The arguments to quanziList are fixed, so every call fetches the same request again and
        // replaces the list rather than appending a page.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.quanziList(0, 10, null, null, null, null, 1), mContext, this as BaseView, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                // Runs on every success, before the list is touched, with the refresh layout
                // passed in.
                BaseRequestUtil.nextInfoCommon(mContext, this@CircleParentFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))

                // A null data field leaves the current recommended items in place. Otherwise the
                // list is cleared and refilled, so repeated refreshes never duplicate entries.
                t.data?.let { pageInfo ->
                    mListTj.clear()
                    mListTj.addAll(pageInfo.list)
                    mAdapterTj?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
                // On failure mListTj is left unchanged, and the refresh layout is handed to the
                // shared error handler.
                BaseRequestUtil.errorInfoCommon(mContext, this@CircleParentFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
            }

        })

    }

    /**
     * Clearing first keeps a repeated call from stacking pages. childFragmentManager ties the
     * page's lifecycle to this fragment. With one page, offscreenPageLimit becomes 1.
     */
    private fun initViewpager() {
        mList.clear()
        var fragment = CircleListFragment.newInstance(1)
        mList.add(fragment)

        //，预加载数量=tab数量
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

    }

    /**
     * @desc    推荐圈子 - 横向列表
     */
    private fun initMainTjRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        //内嵌滚动
        recyclerView.isNestedScrollingEnabled = false

        // Computes 6dp in pixels.
        val num = AppUtil.dp2px(6f);

        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_circle_tj_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binds one recommended circle: name, up to three member avatars, member count, follow
            // icon and a nested photo strip.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list.get(position)

                    itemView.findViewById<TextViewApp>(R.id.title_text_circle_tj).text = info.name


                    // All three avatar views are hidden first, then re-shown by member count, so a
                    // recycled view never keeps avatars from an earlier item. For example, 2
                    // members shows tj1 and tj2; 5 members falls into else and shows the first
                    // three. An empty memberList hides the whole header_info_layout.
                    info.memberList.let { list ->
                        if (list.isNotEmpty()) {
                            itemView.findViewById<FrameLayout>(R.id.header_info_layout).visibility = View.VISIBLE

                            itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj1).visibility = View.GONE
                            itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj2).visibility = View.GONE
                            itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj3).visibility = View.GONE
                            when (info.memberList.size) {
                                1 -> {
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj1).visibility = View.VISIBLE
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj1).setCircleImageUrl(list[0].headIcon)
                                }
                                2 -> {
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj1).visibility = View.VISIBLE
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj2).visibility = View.VISIBLE
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj1).setCircleImageUrl(list[0].headIcon)
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj2).setCircleImageUrl(list[1].headIcon)
                                }
                                else -> {
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj1).visibility = View.VISIBLE
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj2).visibility = View.VISIBLE
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj3).visibility = View.VISIBLE
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj1).setCircleImageUrl(list[0].headIcon)
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj2).setCircleImageUrl(list[1].headIcon)
                                    itemView.findViewById<CircleImageView>(R.id.header_icon_img_circle_tj3).setCircleImageUrl(list[2].headIcon)
                                }
                            }
                        } else {
                            itemView.findViewById<FrameLayout>(R.id.header_info_layout).visibility = View.GONE
                        }
                    }

                    // For example, memberNum 12 gives "12成员".
                    itemView.findViewById<TextViewApp>(R.id.person_num_text_circle_tj).text = "${info.memberNum}" + "成员"
                    // The add icon appears only when isCare is 0. Any other value hides it.
                    itemView.findViewById<ImageView>(R.id.add_img_circle_tj).visibility = if (info.isCare == 0) {
                        View.VISIBLE
                    } else {
                        View.GONE //不需要关注
                    }

                    //图片信息
                    initMainPhotoRecyclerAdapter(itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_circle_tj), info.trendList, info)

                    // A new photo adapter for the item's trendList is built and attached on every
                    // bind. The strip is hidden when trendList is empty.
                    itemView.findViewById<RecyclerView>(R.id.recycler_view_photo_circle_tj).visibility = if (info.trendList.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }

        }


        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Opens the circle detail for the tapped position, passing the circle's id as objectId
            // and no list.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //不能连续点击
                if (AppUtil.isFastClick()) {
                    return
                }

                var outInfo = list[position]
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_CIRCLE_INFO, 0, "搜索", "圈子详情", list = null, objectId = outInfo.id)
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // A zero change duration makes notifyDataSetChanged redraw items without the change
        // animation. The !! throws if the RecyclerView has no item animator.
        recyclerView.getItemAnimator()!!.setChangeDuration(0)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }


    /**
     * @desc    圈子动态图片 - 横向列表
     */
    fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>, outInfo: DataInfoBean): BaseRecyclerAdapter<DataInfoBean> {
        //内嵌滚动
        recyclerView.isNestedScrollingEnabled = false
        // 48dp in pixels, applied as both width and height, so every photo cell is square.
        val size = AppUtil.dp2px(48f);
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_zixun_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            // Binds one trend thumbnail into a fixed-size cell.
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list.get(position)

                    viewSetLayoutParamsWh(itemView.findViewById<FrameLayout>(R.id.content_layout_zx_photo), size, size)

                    //显示图片地址
                    info.photoList.clear()
                    // A non-empty url becomes the only entry and shows vod_tip_img. Otherwise
                    // entries come from AppUtil.getPhotoRealList(info.photo), and the tip is set
                    // to INVISIBLE, which hides it but keeps its space in the layout.
                    if (info.url.isNullOrEmpty()) {
                        info.photoList.addAll(AppUtil.getPhotoRealList(info.photo))
                        itemView.findViewById<ImageView>(R.id.vod_tip_img_zx_photo).visibility = View.INVISIBLE
                    } else {
                        info.photoList.add(info.url)
                        itemView.findViewById<ImageView>(R.id.vod_tip_img_zx_photo).visibility = View.VISIBLE
                    }
                    // The first entry is shown with rounded loading. If neither url nor photo
                    // yields anything, default_placeholder is shown instead.
                    if (info.photoList.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.tip_img_zx_photo).setImageURLRound(info.photoList.get(0), 0)
                    } else {
                        itemView.findViewById<ImageView>(R.id.tip_img_zx_photo).setImageURLRound(R.drawable.default_placeholder, 0)
                    }


                }
            }
        }


        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping a photo opens the detail of the enclosing circle (outInfo.id), not of the
            // tapped trend, so it acts the same as tapping the circle card.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                //不能连续点击
                if (AppUtil.isFastClick()) {
                    return
                }
                ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_CIRCLE_INFO, 0, "搜索", "圈子详情", list = null, objectId = outInfo.id)
            }
        })

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // Same zero change duration and non-null animator requirement as the recommended list.
        recyclerView.getItemAnimator()!!.setChangeDuration(0)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

}
