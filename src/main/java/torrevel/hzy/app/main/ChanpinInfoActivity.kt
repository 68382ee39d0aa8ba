/*
 * Shows one product's details, with the product chosen by the objectId passed in the launching
 * intent. initView sizes the banner and builds both list adapters over lists that stay empty until
 * data arrives, then starts loading. requestData fetches the product and, on success, initViewData
 * fills three parts: a banner of the product photos, a vertical list of intro photos, and five
 * attribute rows. Because each adapter keeps a reference to its backing list, a refresh clears and
 * refills that same list and then calls notifyDataSetChanged. The banner's runnable is reposted on
 * every resume after the first and cancelled on pause and destroy.
 */
package torrevel.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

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
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutBanner

import kotlinx.android.synthetic.main.main_activity_chanpin_info.*
import kotlinx.android.synthetic.main.main_item_xuqiu_info_tip_list.view.*
import kotlinx.android.synthetic.main.common_item_photo_list.view.*

class ChanpinInfoActivity : AppBaseActivity() {

    private var entryType: Int = 0
    private var objectId: Int = 0

    companion object {
        /**
         * Puts the same extra keys that onCreate reads back, so renaming a key must be done in
         * both places.
         */
        fun newInstance(mContext: Context, entryType: Int, objectId: Int) {
            mContext.startActivity(Intent(mContext, ChanpinInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType))
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, so the fields already hold them when the
        // base class runs; a missing extra leaves the default 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle("产品详情")
        widthBanner = AppUtil.getDisplayW()
        // The banner is 2.1 times as wide as it is high, with the fraction dropped: on a 1080 px
        // wide screen, 1080 / 2.1 = 514.28, so the height is 514.
        heightBanner = (widthBanner / 2.1f).toInt()
        viewSetLayoutParamsWh(layout_banner, widthBanner, heightBanner)
        mAdapterPhoto = initMainPhotoRecyclerAdapter(recycler_view_photo, mListPhoto)
        mAdapterInfo = initMainInfoRecyclerAdapter(recycler_view_info, mListInfo)
        initData()
    }

    private var widthBanner: Int = 0
    private var heightBanner: Int = 0
    override fun onResume() {
        super.onResume()
        // The first resume is skipped, and the flag is cleared on every resume, so only later
        // resumes repost the banner runnable cancelled in onPause.
        if (!isFirstResume) {
            layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        layout_banner.cancelRunnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        layout_banner.cancelRunnable()
    }

    private val mListBanner = ArrayList<KindInfoBean>()
    private fun initViewBannerData(list: List<KindInfoBean>) {
        // With an empty list the banner is hidden, but the list is still passed to initViewTop
        // below.
        layout_banner.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
        mListBanner.clear()
        mListBanner.addAll(list)
        // The click opens the item's skipHtml in the web view and does nothing when it is null or
        // empty.
        layout_banner.initViewTop(mContext, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                val url = info.skipHtml
                if (url.isNullOrEmpty()) return
                WebViewActivity.newInstance(mContext, url)
            }
        }, true, 0, true, true, true, false, false, true)
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    // Runs the same steps as initData, so a retry shows the loading state and requests the same
    // objectId again.
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.chanpinInfo(objectId), mContext, this,
                object : HttpObserver<DataInfoBean>(mContext) {

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChanpinInfoActivity, errorInfo, null)
                    }

                    override fun next(t: BaseResponse<DataInfoBean>) {
                        // The common success handling runs even when data is null; in that case no
                        // views are filled.
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChanpinInfoActivity, null)
                        t.data?.run {
                            initViewData(this)
                        }
                    }
                })
    }


    private fun initViewData(info: DataInfoBean) {
        val listBanner = ArrayList<KindInfoBean>()
        // Each photo URL becomes a banner item that has only its url set.
        for (item in AppUtil.getPhotoRealList(info.photo)) {
            val bean = KindInfoBean()
            bean.url = item
            listBanner.add(bean)
        }
        initViewBannerData(listBanner)

        content_text_chanpin.setText(info.intro)
        mListPhoto.clear()
        mListPhoto.addAll(AppUtil.getPhotoRealList(info.introPhoto))
        mAdapterPhoto?.notifyDataSetChanged()

        mListInfo.clear()
        val title = arrayOf("品牌", "规格", "分类", "应用范围", "功能特性")
        // Missing values are shown as "--"
        val content = arrayOfNulls<String>(5)
        content[0] = if (info.brand.isNullOrEmpty()) "--" else info.brand
        content[1] = if (info.spec.isNullOrEmpty()) "--" else info.spec
        // Unlike the other fields, categoryInfo is read without a null check before its name is
        // taken.
        content[2] = if (info.categoryInfo.name.isNullOrEmpty()) "--" else info.categoryInfo.name
        content[3] = if (info.applyRange.isNullOrEmpty()) "--" else info.applyRange
        content[4] = if (info.features.isNullOrEmpty()) "--" else info.features
        // Titles and contents are matched by index, five of each, so a new row needs an entry in
        // both arrays in the same place.
        for (index in title.indices) {
            val bean = DataInfoBean()
            bean.title = title[index]
            bean.content = content[index]
            mListInfo.add(bean)
        }
        mAdapterInfo?.notifyDataSetChanged()
    }

    private var isFirstResume = true
    // The adapters are created in initView and stay null until then, which is why the data code
    // calls them with ?.
    private var mAdapterPhoto: BaseRecyclerAdapter<String>? = null
    private var mAdapterInfo: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mListInfo: ArrayList<DataInfoBean> = ArrayList()
    private var mListPhoto: ArrayList<String> = ArrayList()
    private fun initMainInfoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is turned off, so this list does not scroll on its own inside the page
        // layout.
        recyclerView.isNestedScrollingEnabled = false
        val margin = AppUtil.dp2px(6f)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(
                R.layout.main_item_xuqiu_info_tip_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    // list is the same mListInfo that initViewData clears and refills, so
                    // positions follow its current contents.
                    val bean = list[position]
                    itemView.title_text_xqinfo.setTextColor(itemView.resources.getColor(R.color.gray_3))
                    itemView.title_text_xqinfo.text = bean.title
                    itemView.content_text_xuqiu_info.text = bean.content
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Fast repeat taps are dropped; the row bean is looked up but not used further.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        // A change duration of 0 keeps notifyDataSetChanged from animating the rows.
        animator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initMainPhotoRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<String>): BaseRecyclerAdapter<String> {
        recyclerView.isNestedScrollingEnabled = false
        // Each image spans the screen width less 12dp on both sides; for example, if 12dp is 36 px
        // on a 1080 px screen, the image is 1080 - 72 = 1008 px wide and 180dp high.
        val imageWidth = AppUtil.getDisplayW() - AppUtil.dp2px(12f) * 2
        val imageHeight = AppUtil.dp2px(180f)
        val cornerRadius = 0
        val adapter = object : BaseRecyclerAdapter<String>(
                R.layout.common_item_photo_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val img = list[position]
                    // The root layout's padding is reset to zero, so the image fills the size set
                    // on the next line.
                    itemView.image_root_layout.setPadding(0, 0, 0, 0)
                    viewSetLayoutParamsWh(itemView.image_root_layout, imageWidth, imageHeight)
                    itemView.image.setImageURLRound(img, cornerRadius)
                    itemView.vod_tip_img.visibility = View.GONE
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val itemView = holder.itemView
                // Builds preview info for every photo in the list, each taken with the tapped
                // row's image view, and then opens the preview at the tapped position.
                val tempList = list.mapTo(ArrayList()) { im -> getImageInfo(mContext, im, itemView.image) }
                startPreviewImageActivity(mContext, tempList, position)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        val animator = recyclerView.itemAnimator
        animator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_chanpin_info
    }
}
