/*
 * Shows the detail screen for one item loaded by objectId: onCreate reads objectId and entryType
 * from the launching Intent, initView sets up the header, banner and three lists, and requestData
 * fetches the item and fills the screen in initViewData. An entryType of 13 or 14 gives a fixed
 * top header plus status and rizhi sections, and hides the user and ganxingqu sections. Any other
 * value gives a transparent header over the banner that switches to a white header once scrolling
 * passes the banner. Each RecyclerView is backed by an ArrayList field that is cleared and
 * refilled in place before notifyDataSetChanged, so the adapter and the field always share one
 * list instance. The banner's runnable is cancelled in onPause and onDestroy and posted again on
 * every resume after the first.
 */
package torrevel.hzy.app.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.chat.ChatActivity
import torrevel.hzy.app.common.AppShareDialogFragment
import torrevel.hzy.app.common.WebViewActivity
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.util.requestCollectContent
import torrevel.hzy.app.util.showToastCenterImgCancel
import torrevel.hzy.app.util.showToastCenterImgSuccess

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class XuqiuInfoActivity : AppBaseActivity() {
    /**
     * Item id sent to both xuqiuInfo and rizhiList; stays 0 when the Intent carries no "objectId"
     * extra.
     */
    private var objectId: Int = 0
    /**
     * Only the values 13 and 14 are checked; any other value, including the default 0, takes the
     * banner-and-scrolling-header layout.
     */
    private var entryType: Int = 0

    companion object {
        /**
         * Starts the screen; the extra keys "objectId" and "entryType" must match the keys that
         * onCreate reads back.
         */
        fun newInstance(mContext: Context, entryType: Int, objectId: Int) {
            mContext.startActivity(
                Intent(mContext, XuqiuInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_xuqiu_info
    }

    /**
     * Besides choosing the layout, this also picks "劳务" over "通用" in the status messages built in
     * initViewData.
     */
    fun isFromFabuLaowu():Boolean{
        return entryType == 13
    }

    private fun isFromFabuTongyong(): Boolean {
        return entryType == 14
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so both fields are already set for anything the
        // base onCreate triggers; a missing extra keeps the current value of 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)

        super.onCreate(savedInstanceState)
    }
    /**
     * Height of header_parent_layout in pixels; stays 0 until the posted runnable below runs after
     * layout, so the scroll threshold starts out as the full banner height.
     */
    private var topHeight = 0
    private var widthBanner = 0
    private var heightBanner = 0
    /**
     * Handed to LayoutBanner by reference in initViewBannerData, so it is refilled there rather
     * than replaced.
     */
    private val mListBanner = ArrayList<KindInfoBean>()
    override fun initView() {
        // Fixed-header mode: the status and rizhi sections are shown, the user and ganxingqu
        // sections and the overlay header are hidden, and layout_header_top becomes the visible
        // header.
        if (isFromFabuLaowu() || isFromFabuTongyong()) {
            findViewById<LinearLayout>(R.id.status_info_layout).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.rizhi_info_layout).setVisibility(View.VISIBLE)

            findViewById<LinearLayout>(R.id.user_info_layout).setVisibility(View.GONE)
            findViewById<View>(R.id.user_info_view_temp).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ganxingqu_info_layout).setVisibility(View.GONE)

            findViewById<LinearLayout>(R.id.header_parent_layout).setVisibility(View.GONE)
            AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById<View>(R.id.layout_header_view_temp_top), true, true)
            findViewById<View>(R.id.layout_header_view_temp_top).setVisibility(View.VISIBLE)
            findViewById<LayoutHeader>(R.id.layout_header_top).setVisibility(View.VISIBLE)
            findViewById<LayoutHeader>(R.id.layout_header_top).setTitle("详情")
        } else {
            findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
            AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById<View>(R.id.layout_header_view_temp), true, false)

            findViewById<LayoutHeader>(R.id.layout_header).getBackImg().setImageResource(R.drawable.ic_back_white)
            findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setImageResource(R.drawable.dhl_fx)
            findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setVisibility(View.VISIBLE)
            findViewById<LayoutHeader>(R.id.layout_header).getBianjiImg().setImageResource(R.drawable.collect_selector_white)
            findViewById<LayoutHeader>(R.id.layout_header).getBianjiImg().setVisibility(View.VISIBLE)

            // The height is read in a posted runnable because it is only known after the first
            // layout pass; reading it directly here would give 0.
            findViewById<LinearLayout>(R.id.header_parent_layout).post(object : Runnable {
                override fun run() {
                    topHeight = findViewById<LinearLayout>(R.id.header_parent_layout).height
                    LogUtil.show("topHeight：$topHeight" +
                            "\nlayout_header.height：${findViewById<LayoutHeader>(R.id.layout_header).height}",
                        "请求topHeight")
                }
            })
            // Registered only in the overlay-header mode; in the fixed-header branch the header
            // never changes style on scroll.
            findViewById<NestedScrollView>(R.id.nest_scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    LogUtil.show("scrollX：$scrollX" +
                            "\nscrollY：$scrollY" +
                            "\noldScrollX：$oldScrollX" +
                            "\noldScrollY：$oldScrollY" +
                            "\nheightBanner：$heightBanner" +
                            "\ntopHeight：$topHeight" + "\n",
                        "请求onScrollChange")
                    // The header turns solid once the banner bottom reaches the header bottom.
                    // Example: a width of 1080 gives heightBanner 600, and with topHeight 200 the
                    // switch happens at scrollY 400.
                    if (scrollY >= heightBanner - topHeight) {
                        // isDefaultTop makes the restyle run only when the threshold is crossed,
                        // not on every scroll event past it.
                        if (isDefaultTop) {
                            isDefaultTop = false
                            findViewById<LayoutHeader>(R.id.layout_header).setTitle("详情")
                            findViewById<LinearLayout>(R.id.header_parent_layout).setBackgroundColor(resources.getColor(R.color.white))

                            findViewById<LayoutHeader>(R.id.layout_header).getBackImg().setImageResource(R.drawable.ic_back)
                            findViewById<LayoutHeader>(R.id.layout_header).getBianjiImg()
                                .setImageResource(R.drawable.collect_selector_black)

                            findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setImageResource(R.drawable.dhl_fx_2)
                            // The same immersion call as in initView, but with the last argument
                            // set to true here and false when returning to the transparent state.
                            AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById<View>(R.id.layout_header_view_temp), true, true)
                        }
                    } else {
                        // Reverse transition: restores the empty title, the transparent background
                        // and the white icons set in initView.
                        if (!isDefaultTop) {
                            isDefaultTop = true
                            findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
                            findViewById<LinearLayout>(R.id.header_parent_layout).setBackgroundColor(Color.TRANSPARENT)

                            findViewById<LayoutHeader>(R.id.layout_header).getBackImg().setImageResource(R.drawable.ic_back_white)
                            findViewById<LayoutHeader>(R.id.layout_header).getBianjiImg()
                                .setImageResource(R.drawable.collect_selector_white)

                            findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setImageResource(R.drawable.dhl_fx)
                            AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById<View>(R.id.layout_header_view_temp), true, false)
                        }
                    }
                }
            })
        }

        widthBanner = AppUtil.getDisplayW()
        // Banner height is width / 1.8, truncated to an int: 1080 gives 600. The scroll listener
        // reads this field only when a scroll happens, so setting it after the listener is
        // registered still works.
        heightBanner = (widthBanner / 1.8F).toInt()
        viewSetLayoutParamsWh(findViewById<LayoutBanner>(R.id.layout_banner), widthBanner, heightBanner)
        
        // The adapters are created before initData so that the network callbacks always find
        // non-null adapters and backing lists.
        mAdapterPerson = initMainPersonRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_person), mListPerson)
        mAdapterInfo = initMainInfoRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_info), mListInfo)

        mAdapterRizhi = initMainRizhiRecyclerAdapter(findViewById<RecyclerView>(R.id.recycler_view_rizhi), mListRizhi)
        
        initData()
    }

    /**
     * Skips the first resume, so postRunnable runs only on later resumes, pairing with the
     * cancelRunnable call in onPause.
     */
    private var isFirstResume = true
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
        ExecutorObj.destroy()
    }

    /**
     * An empty list hides the banner and the overlay header and shows the fixed top header
     * instead, the same as the entryType 13/14 setup. This means an item without photos never uses
     * the scrolling header.
     */
    private fun initViewBannerData(listInfo: List<KindInfoBean>) {
        //轮播图
        if (listInfo.isNotEmpty()) {
            findViewById<LayoutBanner>(R.id.layout_banner).setVisibility(View.VISIBLE)
        } else {
            findViewById<LayoutBanner>(R.id.layout_banner).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.header_parent_layout).setVisibility(View.GONE)
            AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById<View>(R.id.layout_header_view_temp_top), true, true)
            findViewById<View>(R.id.layout_header_view_temp_top).setVisibility(View.VISIBLE)
            findViewById<LayoutHeader>(R.id.layout_header_top).setVisibility(View.VISIBLE)
            findViewById<LayoutHeader>(R.id.layout_header_top).setTitle("详情")
        }
        // Copies into the shared field instead of storing listInfo, because LayoutBanner holds
        // mListBanner itself.
        mListBanner.clear()
        mListBanner.addAll(listInfo)
        findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
            getMContext(),
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun bannerClick(
                    info: KindInfoBean,
                    position: Int,
                    view: View
                ) {
                    // A banner tap opens a WebView only when the item has a non-empty skipHtml;
                    // otherwise the tap does nothing.
                    if (!info.getSkipHtml().isNullOrEmpty()) {
                        WebViewActivity.newInstance(getMContext(), info.getSkipHtml())
                    }
                }

            },
            true,
            0,
            true,
            true,
            true,
            false,
            false,
            true
        )
    }

    private fun initData() {
        // First load and retry() follow the same path: show the loading state, then request.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        if (isFromFabuLaowu() || isFromFabuTongyong()) {
            // The rizhi request is sent alongside the detail request with no ordering between
            // them; either response may arrive first.
            requestRizhiList()
        }
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.xuqiuInfo(objectId),
            getMContext(),
            this,
            object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@XuqiuInfoActivity, null)
                    // A response with null data passes through nextInfoCommon but leaves the
                    // screen unfilled.
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@XuqiuInfoActivity, errorInfo, null)
                }
            })
    }
    private fun requestRizhiList() {
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.httpApi.rizhiList(0,
            objectId,1),
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(getMContext()) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    t.data?.let {
                        // The rizhi list is replaced, not appended; rizhiList is always called
                        // with the arguments 0, objectId and 1.
                        mListRizhi.clear()
                        mListRizhi.addAll(it.list)
                        mAdapterRizhi?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {
                    // A failed rizhi request goes through the same errorInfoCommon handling as a
                    // failed detail request.
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@XuqiuInfoActivity, errorInfo, null)
                }
            })
    }

    /**
     * Parses a JSON string array into a list, for example ["a","b"] into [a, b]. It returns null
     * for null or empty input and for JSON that Gson cannot parse, so callers test the result with
     * isNullOrEmpty.
     */
    private fun getTagListFromJson(json: String?): ArrayList<String>? {
        var list: ArrayList<String>? = null
        if (!json.isNullOrEmpty()) {
            val gson = Gson()
            try {
                list = gson.fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
            } catch (e: Exception) {
                LogUtil.show("json解析异常", "请求日志")
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * True while the overlay header is in its transparent, white-icon state; it flips only inside
     * the scroll listener.
     */
    private var isDefaultTop = true
    private var mListPerson = ArrayList<PersonInfoBean>()
    private var mAdapterPerson: BaseRecyclerAdapter<PersonInfoBean>? = null

    private var mListInfo = ArrayList<DataInfoBean>()
    private var mAdapterInfo: BaseRecyclerAdapter<DataInfoBean>? = null

    private var mListRizhi = ArrayList<DataInfoBean>()
    private var mAdapterRizhi: BaseRecyclerAdapter<DataInfoBean>? = null
    private fun initViewData(info: DataInfoBean) {
        // True when the item's user id equals the logged-in user id; it is used only to hide the
        // confirm button.
        val isSelf = info.getUserInfo().getUserId() == getUserId(getMContext())

        //分享
        findViewById<LayoutHeader>(R.id.layout_header).getMoreImg().setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val shareDialog = AppShareDialogFragment.newInstance(3, null)
                shareDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onDismiss(type: Int) {
                    }
                })
                shareDialog.show(
                    this@XuqiuInfoActivity.supportFragmentManager,
                    AppShareDialogFragment::class.java.name
                )
            }

        })

        //收藏
        val mBianji = findViewById<LayoutHeader>(R.id.layout_header).getBianjiImg()
        // Any non-zero isCollect value counts as collected.
        mBianji.setSelected(if (info.getIsCollect() == 0) false else true)
        mBianji.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // After requestCollectContent is called with mBianji, the toast is chosen from the
                // selected state that mBianji has at that moment.
                requestCollectContent(this@XuqiuInfoActivity.getMContext(), this@XuqiuInfoActivity, info, 0, info.getId(), null, "", null, mBianji)
                if (mBianji.isSelected()) {
                    this@XuqiuInfoActivity.getMContext().showToastCenterImgSuccess()
                } else {
                    this@XuqiuInfoActivity.getMContext().showToastCenterImgCancel()
                }
            }
        })

        val listBanner = ArrayList<KindInfoBean>()
        // The photo field is turned into a URL list, and each URL becomes a banner item that
        // carries only a URL.
        AppUtil.getPhotoRealList(info.getPhoto()).forEach {
            listBanner.add(KindInfoBean().apply { setUrl(it) })
        }
        initViewBannerData(listBanner)

        findViewById<TextViewApp>(R.id.title_text_xq).setText(info.getTitle())

        // Chip rules: the category name appears only when there are no tags; otherwise each tag
        // gets a chip, and the 紧急 chip is added after them for any non-zero isUrgent. Example:
        // tags ["a"] with isUrgent 1 give the chips a and 紧急.
        val listTagData = getTagListFromJson(info.getTags())
        // The chips are cleared first so that a repeated initViewData call does not duplicate
        // them.
        findViewById<AutoLineLayout>(R.id.auto_layout_xq).removeAllViews()
        if (!info.getCategoryInfo().getName().isNullOrEmpty() && (listTagData.isNullOrEmpty())) {
            val autoItemView = KindAutoLayout(getMContext())
            autoItemView.getTextItem().setText(info.getCategoryInfo().getName())
            autoItemView.getTextItem().setTextColor(resources.getColor(R.color.main_color))
            autoItemView.getTextLayout().setBackgroundResource(R.drawable.stroke_main_color)
            findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(autoItemView)
        }
        if (!listTagData.isNullOrEmpty()) {
            listTagData.forEach {
                val autoItemView = KindAutoLayout(getMContext())
                autoItemView.getTextItem().setText(it)
                autoItemView.getTextItem().setTextColor(resources.getColor(R.color.main_color))
                autoItemView.getTextLayout().setBackgroundResource(R.drawable.stroke_main_color)
                findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(autoItemView)
            }
        }

        if (info.getIsUrgent() != 0) {
            val autoItemView = KindAutoLayout(getMContext())
            autoItemView.getTextItem().setText("紧急")
            autoItemView.getTextItem().setTextColor(resources.getColor(R.color.red_ff4457))
            autoItemView.getTextLayout().setBackgroundResource(R.drawable.stroke_red_color)
            findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(autoItemView)
        }

        // The chip row collapses when none of the three rules added a chip.
        findViewById<AutoLineLayout>(R.id.auto_layout_xq).setVisibility(
            if (findViewById<AutoLineLayout>(R.id.auto_layout_xq).childCount > 0)
                View.VISIBLE
            else
                View.GONE
        )

        mListInfo.clear()
        // The labels and the content values below share one index order, and the index decides
        // whether a row is shown. Type 0 shows rows 0, 1, 3, 4 and 5; any other type shows only
        // rows 0 and 2, the deadline and the category.
        arrayListOf<String>(
            "截止日期：",
            "需求人数：",
            "需求分类：",
            "需求地区：",
            "需求工种：",
            "结算方式：",
        ).forEachIndexed { index, _ ->
            val isShow = when (index) {
                0 -> true
                1 -> info.getType() == 0
                2 -> info.getType() != 0
                3 -> info.getType() == 0
                4 -> info.getType() == 0
                5 -> info.getType() == 0
                else -> false
            }
            if (isShow) {
                mListInfo.add(
                    DataInfoBean().apply {
                        setTitle(arrayListOf<String>(
                            "截止日期：",
                            "需求人数：",
                            "需求分类：",
                            "需求地区：",
                            "需求工种：",
                            "结算方式：",
                        )[index])
                        // All six values are built on every pass and only [index] is kept; empty
                        // values show "--", and a people count of "0" also shows "--".
                        setContent(
                            arrayListOf<String>(
                                if (AppUtil.getTimeStr(info.getEndTime()).isEmpty()) "--" else AppUtil.getTimeStr(info.getEndTime()),
                                if (info.getDemandPeopleNum().isNullOrEmpty() || info.getDemandPeopleNum() == "0") "--" else info.getDemandPeopleNum(),
                                if (info.getCategoryInfo().getName().isNullOrEmpty()) "--" else info.getCategoryInfo().getName(),
                                if (info.getDemandArea().isNullOrEmpty()) "--" else info.getDemandArea(),
                                if (info.getWorkType().isNullOrEmpty()) "--" else info.getWorkType(),
                                if (info.getSalarySettlementMode().isNullOrEmpty()) "--" else info.getSalarySettlementMode(),
                            )[index]
                        )
                    }
                )


            }
        }

        // mListInfo was cleared and refilled above, so the adapter only needs a full refresh.
        mAdapterInfo?.notifyDataSetChanged()


        findViewById<CircleImageView>(R.id.header_icon_img_xq).setCircleImageUrl(info.getUserInfo().getHeadIcon())
        findViewById<CircleImageView>(R.id.header_icon_img_xq).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Tapping the avatar opens the poster's profile, with isFastClick filtering out
                // repeated taps.
                UserInfoActivity.newInstance(
                    this@XuqiuInfoActivity.getMContext(),
                    info.getUserInfo().getUserId(),
                    0
                )
            }
        })
        findViewById<TextViewApp>(R.id.name_text_xq).setText(info.getUserInfo().getNickname())
        findViewById<TextViewApp>(R.id.time_text_xq).setText("发布于 ${info.getCreateTime().toSumTime3()}")
        // The position is joined with " · " only when it is non-empty: position "A" and name "B"
        // give "A · B", and an empty position gives just "B".
        findViewById<TextViewApp>(R.id.zhiwu_qiye_text_xuqiu).setText("${info.getUserInfo().getEnterprisePosition().let { if (it.isNullOrEmpty()) "" else "${info.getUserInfo().getEnterprisePosition()} · " }}${info.getUserInfo().getEnterpriseName()}")
        findViewById<TextViewApp>(R.id.content_text_xuqiu).setText(info.getContent())
        findViewById<TextViewApp>(R.id.content_text_xuqiu).setVisibility(if (info.getContent().isNullOrEmpty()) View.GONE else View.VISIBLE)

        // The count comes from praiseNum, not from the size of praiseList, so the two can differ.
        findViewById<TextViewApp>(R.id.ganxingqu_tip_text).setText("${info.getPraiseNum()}人感兴趣")
        mListPerson.clear()
        mListPerson.addAll(info.getPraiseList())
        mAdapterPerson?.notifyDataSetChanged()
        // An empty praise list hides the count text, the list and its spacer; nothing in this
        // method shows them again.
        if (mListPerson.isEmpty()) {
            findViewById<TextViewApp>(R.id.ganxingqu_tip_text).setVisibility(View.GONE)
            findViewById<RecyclerView>(R.id.recycler_view_person).setVisibility(View.GONE)
            findViewById<View>(R.id.ganxingqu_tip_view_temp).setVisibility(View.GONE)
        }

        val qiyeBean = info.getEnterpriseInfo()
        // An enterprise id of 0 means no enterprise, and the whole card is hidden.
        if (qiyeBean.getId() != 0) {
            findViewById<LinearLayout>(R.id.content_layout_rmtj).setVisibility(View.VISIBLE)
            val listLogoData = AppUtil.getPhotoRealList(qiyeBean.getLogo())
            if (listLogoData.isNotEmpty()) {
                // Only the first logo URL is used; with no logo the local placeholder is loaded
                // with the same 6dp rounding.
                findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(listLogoData[0], AppUtil.dp2px(6F))
            } else {
                findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(R.drawable.default_placeholder, AppUtil.dp2px(6F))
            }
            findViewById<TextViewApp>(R.id.title_text_rmtj).setText(qiyeBean.getName() ?: "")
            findViewById<TextViewApp>(R.id.city_text_rmtj).setText(qiyeBean.getCity() ?: "")
            findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).removeAllViews()
            qiyeBean.getServiceParentCategoryList().forEach {
                val autoItemView = KindAutoLayout(getMContext())
                autoItemView.getTextItem().setText(it.getName())
                findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(autoItemView)
            }

            // With no service categories, one fallback chip is built from the item type: 1, 2 and
            // 3 have their own labels, while 0 and any unknown type give "建设方". Because of this
            // fallback the row below always has at least one child.
            if (findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0) {
                val autoItemView = KindAutoLayout(getMContext())
                autoItemView.getTextItem().setText(
                    when (info.getType()) {
                        0 -> "建设方"
                        1 -> "供应商"
                        2 -> "劳务服务商"
                        3 -> "合伙人"
                        else -> "建设方"
                    }
                )
                findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(autoItemView)
            }
            findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).setVisibility(
                if (findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0)
                    View.GONE
                else {
                    View.VISIBLE
                }
            )
            findViewById<LinearLayout>(R.id.content_layout_rmtj).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The enterprise id captured from this response is passed as is.
                    QiyeInfoActivity.newInstance(this@XuqiuInfoActivity.getMContext(), qiyeBean.getId(), 0)
                }
            })

        } else {
            findViewById<LinearLayout>(R.id.content_layout_rmtj).setVisibility(View.GONE)
        }

        // The chat button is hidden on the user's own item.
        findViewById<TextViewApp>(R.id.confirm_text).setVisibility(if (isSelf) View.GONE else View.VISIBLE)
        findViewById<TextViewApp>(R.id.confirm_text).setText(
            "立即沟通"
        )
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens a chat with the poster, passing the user id as a string, the "c_" value
                // and the whole info object.
                ChatActivity.newInstance(
                    this@XuqiuInfoActivity.getMContext(),
                    info.getUserInfo().getNickname(),
                    info.getUserInfo().getUserId().toString(),
                    "c_",
                    info, 0
                )
            }
        })
        //审核状态：0-待审核；1-已通过；其他-已拒绝
        when (info.getStatus()) {
            // In all three status texts, only entryType 13 gives "劳务"; 14 and any other value give
            // "通用".
            0 -> {
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_dsh)
                findViewById<TextViewApp>(R.id.status_tip_text).setText("待审核")
                findViewById<TextViewApp>(R.id.status_content_text).setText(
                    StringBuilder().apply {
                        append("您提交的")
                        append("${if (isFromFabuLaowu()) "劳务" else "通用"}")
                        append("需求，正在审核中，请耐心等待！")
                    }.toString()
                )
            }
            1 -> {
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_shtg)
                findViewById<TextViewApp>(R.id.status_tip_text).setText("审核通过")
                findViewById<TextViewApp>(R.id.status_content_text).setText(
                    StringBuilder().apply {
                        append("恭喜，您提交的")
                        append("${if (isFromFabuLaowu()) "劳务" else "通用"}")
                        append("需求已通过审核！")
                    }.toString()
                )
            }
            else -> {
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_shjj)
                findViewById<TextViewApp>(R.id.status_tip_text).setText("审核拒绝")
                findViewById<TextViewApp>(R.id.status_content_text).setText(
                    StringBuilder().apply {
                        append("抱歉，您提交的")
                        append("${if (isFromFabuLaowu()) "劳务" else "通用"}")
                        append("需求未通过审核！")
                        append("\n")
                        append("理由：")
                        // A rejection with no reason shows "无" after "理由：".
                        append(
                            if (info.getReason().isNullOrEmpty()) {
                                "无"
                            } else {
                                info.getReason()
                            }
                        )
                    }.toString()
                )
            }
        }
    }

    /**
     * The praise avatars scroll horizontally. Nested scrolling is turned off so that vertical
     * scrolling stays with the surrounding NestedScrollView.
     */
    private fun initMainPersonRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        recyclerView.setNestedScrollingEnabled(false)
        val draW = AppUtil.dp2px(6F)
        var mAdapter = MainPersonAdapter(list, R.layout.main_item_ganxq_person_list, list)
        mAdapter.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(
                position: Int,
                vh: RecyclerView.ViewHolder
            ) {
                if (AppUtil.isFastClick()) return

                val item = list[position]
                // Opens the tapped person's profile by list position; list is the same instance as
                // mListPerson.
                UserInfoActivity.newInstance(getMContext(), item.getUserId())
            }
        })
        val manager = LinearLayoutManager(getMContext())
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // Space between neighbouring avatars
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Puts a 6dp gap before every avatar except the first: positions 0, 1 and 2 get
                // left offsets of 0, 6dp and 6dp.
                outRect.left = if (parent.getChildAdapterPosition(view) == 0) 0 else AppUtil.dp2px(6F)
            }
        })
        // A change duration of 0 stops notifyDataSetChanged from animating the rows.
        recyclerView.getItemAnimator().changeDuration = 0
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(mAdapter)
        return mAdapter

    }

    /**
     * A vertical label/value list filled by initViewData; the click listener is set but does
     * nothing.
     */
    private fun initMainInfoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.setNestedScrollingEnabled(false)
        val draW = AppUtil.dp2px(6F)
        var mAdapter = MainInfoAdapter(list, R.layout.main_item_xuqiu_info_tip_list, list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, vh: RecyclerView.ViewHolder) {
            }
        })
        val manager = LinearLayoutManager(getMContext())
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.getItemAnimator().changeDuration = 0
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(mAdapter)
        return mAdapter

    }

    /**
     * The rizhi list, filled by requestRizhiList; taps do nothing here.
     */
    private fun initMainRizhiRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.setNestedScrollingEnabled(false)
        val draW = AppUtil.dp2px(0F)
        recyclerView.setClipToPadding(false)
        // The 12dp top padding with clipToPadding off adds space above the first row without
        // clipping rows inside the padding.
        recyclerView.setPadding(0, AppUtil.dp2px(12F), 0, 0)
        // Receives the activity, the list twice in the same way as the other adapters, and the
        // context's hashCode as a string.
        var mAdapter = MainRizhiAdapter(this, list, getMContext().hashCode().toString(), R.layout.main_item_renzheng_rz_list, list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, vh: RecyclerView.ViewHolder) {
            }
        })
        val manager = LinearLayoutManager(getMContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.getItemAnimator().changeDuration = 0
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(mAdapter)
        return mAdapter

    }
}
