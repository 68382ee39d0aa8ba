/*
 * Shows the details of one project, identified by the objectId extra that newInstance puts on the
 * launching intent. After the views are set up, a loading state is shown and xiangmuInfo(objectId)
 * is requested. A successful response fills three parts: a banner built from the project photos, a
 * title, and four label/content rows in a vertical RecyclerView. The adapter reads the same
 * ArrayList that initViewData rebuilds in place. The banner's postRunnable and cancelRunnable
 * calls are tied to resume, pause and destroy.
 */
package torrevel.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.WebViewActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class XiangmuInfoActivity : AppBaseActivity() {
    private var widthBanner: Int = 0
    private var heightBanner: Int = 0
    private var entryType: Int = 0
    private var objectId: Int = 0
    /**
     * Cleared and refilled on every banner update, so it only ever holds the photos from the
     * latest response.
     */
    private val mListBanner: ArrayList<KindInfoBean> = ArrayList<KindInfoBean>()
    private var mAdapterInfo: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The adapter keeps a reference to this list instance, so it must be changed in place and
     * never reassigned.
     */
    private var mListInfo: ArrayList<DataInfoBean> = ArrayList<DataInfoBean>()
    /**
     * Makes the first onResume skip postRunnable; only later resumes call it, pairing with the
     * cancelRunnable in onPause.
     */
    private var isFirstResume: Boolean = true

    companion object {
        fun newInstance(mContext: Context,
                        entryType: Int,
                        objectId: Int) {
            // Starts the activity rather than returning one; both values travel as int extras
            // under these keys.
            mContext.startActivity(Intent(mContext, XiangmuInfoActivity::class.java)
                .putExtra("objectId", objectId)
                .putExtra("entryType", entryType)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the fields hold the extras before the base class runs; a
        // missing extra keeps the field's value of 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_xiangmu_info
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("项目详情")

        widthBanner = AppUtil.getDisplayW()
        // The banner keeps a 2.1:1 ratio, e.g. a 1080 px screen gives 1080 / 2.1 = 514.28,
        // truncated to 514 px high.
        heightBanner = (widthBanner / 2.1f).toInt()
        viewSetLayoutParamsWh(findViewById<LayoutBanner>(R.id.layout_banner), widthBanner, heightBanner)

        val recyclerInfo = findViewById<RecyclerView>(R.id.recycler_view_info)
        mAdapterInfo = initMainInfoRecyclerAdapter(recyclerInfo, mListInfo)

        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstResume) {
            findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    private fun initViewBannerData(list: List<KindInfoBean>) {
        // An empty photo list hides the banner, but initViewTop below is still called with the
        // empty list.
        if (list.isEmpty()) {
            //界面不显示
            findViewById<LayoutBanner>(R.id.layout_banner).visibility = View.GONE
        } else {
            findViewById<LayoutBanner>(R.id.layout_banner).visibility = View.VISIBLE
        }
        mListBanner.clear()
        mListBanner.addAll(list)
        findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(getMContext(),
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    // Only a banner item with a non-empty skipHtml opens the web page; a tap on
                    // any other item does nothing.
                    if (!info.skipHtml.isNullOrEmpty()) {
                        WebViewActivity.newInstance(getMContext(), info.skipHtml)
                    }
                }
            }, true, 0,
            true,//是否可以手动滑动
            true,//是否开启自动加载
            true,//是否显示圆标指示器
            false,
            false,
            true
        )
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Same sequence as initData, run again when the base class asks for a retry.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xiangmuInfo(
            objectId
        ), getMContext(), this,
            object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(entity: BaseResponse<DataInfoBean>) {

                    // Runs before the null check, so a response with no data still goes through
                    // this common handling.
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@XiangmuInfoActivity, null)

                    // When data is null the banner, title and rows keep what they showed before.
                    if (entity.data != null) {
                        initViewData(entity.data!!)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                        this@XiangmuInfoActivity,
                            errorInfo,
                            null
                    )
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        val listBannerCache = ArrayList<KindInfoBean>()
        // Each photo from getPhotoRealList becomes a banner item with only url set, so banner
        // clicks on these items never find a skipHtml.
        for (item in AppUtil.getPhotoRealList(info.photo)) {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.url = item
            listBannerCache.add(kindInfoBean)
        }
        initViewBannerData(listBannerCache)

        val name = info.name
        findViewById<TextViewApp>(R.id.title_text_chanpin).text = name

        // Clearing first means a repeated response replaces the four rows instead of appending
        // another four.
        mListInfo.clear()
        val titles = arrayOf(
            "项目类型",
            "项目地点",
            "建筑面积",
            "项目描述"
        )
        // Indexes line up with titles, so row i pairs titles[i] with contents[i].
        val contents = arrayOfNulls<String>(titles.size)
        var type = "住宅"
        // Types 0 to 3 map to the four labels; any other value keeps the default, which is the
        // same label as type 0.
        if (info.type == 0){
            type = "住宅"
        } else if (info.type == 1){
            type = "商业"
        } else if (info.type == 2){
            type = "酒店"
        } else if (info.type == 3){
            type = "别墅"
        }
        contents[0] = type
        // Null or empty address and description both show as "--", so no row is left blank.
        contents[1] = if(info.address.isNullOrEmpty()) "--" else info.address
        // The acreage goes through AppUtil.formatPrice and gets the square-metre sign appended.
        contents[2] = "${AppUtil.formatPrice(info.acreage)}㎡"
        contents[3] = if(info.description.isNullOrEmpty()) "--" else info.description
        for (i in titles.indices) {
            val dance = DataInfoBean()
            dance.title = titles[i]
            dance.content = contents[i]
            mListInfo.add(dance)
        }
        mAdapterInfo?.notifyDataSetChanged()
    }

    private fun initMainInfoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: java.util.ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is turned off so the list does not handle scrolling itself inside its
        // parent.
        recyclerView.isNestedScrollingEnabled = false
        AppUtil.dp2px(6f)
        //创建公用部分adapter
        val mAdapter =
            object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.main_item_xuqiu_info_tip_list,
                list as MutableList<DataInfoBean>
            ) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val holderView: View = holder.itemView
                    // Reads from the same list passed to the adapter's constructor, which is
                    // mListInfo.
                    val mData = list[(position)]

                    // The title colour is set on every bind, so a recycled row never keeps a
                    // colour set elsewhere.
                    holderView.findViewById<TextViewApp>(R.id.title_text_xqinfo).setTextColor(
                        holderView.getResources().getColor(R.color.gray_3))
                    holderView.findViewById<TextViewApp>(R.id.title_text_xqinfo).text = mData.title
                    holderView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).text = mData.content
                }
            }
        }

        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A click that comes too soon after the previous one, as judged by
                // AppUtil.isFastClick, is dropped.
                if (AppUtil.isFastClick()) {
                    return
                }
                val data = list[(position)]
            }
        })
        val linearLayoutManager = LinearLayoutManager(getMContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val animator: RecyclerView.ItemAnimator = recyclerView.itemAnimator
        // Change animations get zero duration, so notifyDataSetChanged swaps row contents without
        // an animated transition.
        animator.changeDuration = 0
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }
}
