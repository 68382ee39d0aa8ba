/*
 * Banner carousel that inflates view_banner into itself and, in initViewTop, builds a
 * ViewPageSlideUtil to drive the ViewPager's pages, indicator dots and auto-scroll. Each page is
 * inflated from view_item_banner and filled from one KindInfoBean. Clicks and video containers go
 * to a BannerClickListener. cancelRunnable and postRunnable forward to the current helper and do
 * nothing before initViewTop has run. initViewTop can be called again, because it cancels the old
 * helper's runnable before replacing it.
 */
package hzy.app.networklibrary.view

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.pagetrans.ViewPageSlideUtil
import java.util.ArrayList

/**
 * 首页顶部banner栏
 */
@SuppressLint("ViewConstructor")
class LayoutBanner : FrameLayout {
    constructor(mContext: Context, attributeSet: AttributeSet? = null) : super(mContext, attributeSet) {
        init(mContext)
    }

    /**
     * Inflating with this banner as the root attaches the layout and returns the banner itself, so
     * view refers to this FrameLayout.
     */
    private lateinit var view: View
    /**
     * Null until initViewTop runs, and replaced on each later call.
     */
    private var viewPageSlideUtil: ViewPageSlideUtil? = null
    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, this)
        this.view = view
        this.view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    }
    fun cancelRunnable() {
        viewPageSlideUtil?.cancelRunnable()
    }
    fun postRunnable() {
        viewPageSlideUtil?.postRunnable()
    }

    /**
     * The raw pager index; when edge pages were added, it counts the leading copy.
     */
    fun getCurrentItem(): Int {
        return findViewById<ViewPager>(R.id.viewpager_main_top).currentItem
    }

    fun getPointLayout(): View {
        return view.findViewById<LinearLayout>(R.id.point_layout_main_top)
    }

    /**
     * 设置banner顶部轮播
     * @param mContext  上下文
     * @param mListBanner banner数据
     * @param width 宽
     * @param height 高
     * @param listener 点击事件
     * @param isCenterCrop 图片展示方式  ImageView.ScaleType.CENTER_CROP：裁剪展示；ImageView.ScaleType.FIT_CENTER：居中展示
     * @param radius 圆角
     * @param isAutoLoop 是否自动轮播
     * @param isSetPageTrans 是否开启viewPage动画
     * @param isAddFirstAddLast 是否在列表首尾各多加一页，用于循环轮播
     * @param isShowPositionText 是否用文字显示页码代替指示点
     * @param isGuide 是否显示背景图
     * @param isShowMask 是否显示遮罩
     */
    fun initViewTop(
        mContext: BaseActivity, mListBanner: ArrayList<KindInfoBean>, width: Int, height: Int, listener: BannerClickListener,
        isCenterCrop : Boolean = true, radius : Int = AppUtil.dp2px( 4f), isAutoLoop : Boolean = true, isSetPageTrans :
            Boolean = false,
        isAddFirstAddLast : Boolean = true, isShowPositionText : Boolean = false,
        isGuide : Boolean = false,isShowMask :Boolean = false
    ) {
        // Stops the previous helper's auto-scroll so two loops never run at once.
        cancelRunnable()
        // Changes the caller's list in place. [A,B,C] becomes [C,A,B,C] after the first add, and
        // since index 1 is then A, it becomes [C,A,B,C,A]. A list of one item stays unchanged.
        if (isAddFirstAddLast&&mListBanner.size > 1) {//banner数量大于1 才做处理
            mListBanner.add(0, mListBanner[mListBanner.size - 1])//第一个位置，新增最后一张
            mListBanner.add(mListBanner.size, mListBanner[1])//最后一个位置新增第一张
        }

        // The helper receives the pager, the padded list, the page factory below, the dot
        // container, the optional page-number text and the padding flag.
        val viewPageSlideUtil =
                ViewPageSlideUtil(mContext, findViewById(R.id.viewpager_main_top), mListBanner,
                        object : ViewPageSlideUtil.AddViewListener {
                            @SuppressLint("SetTextI18n")
                            override fun addView(position: Int): View {
                                val info = mListBanner[position]
                                val itemView = LayoutInflater.from(mContext).inflate(R.layout.view_item_banner, null)
                                // Any nonzero isAdvert shows the ad watermark.
                                itemView.findViewById<TextViewApp>(R.id.text_ad_tip).visibility =
                                        if (info.isAdvert != 0) View.VISIBLE else View.GONE//其他广告类型,显示广告水印
                                if (isCenterCrop) {
                                    itemView.findViewById<ImageView>(R.id.image_banner).run {
                                        scaleType = ImageView.ScaleType.CENTER_CROP
                                    }
                                } else {
                                    itemView.findViewById<ImageView>(R.id.image_banner).run {
                                        scaleType = ImageView.ScaleType.FIT_CENTER

                                    }
                                }
                                itemView.findViewById<View>(R.id.view_banner_top).visibility =
                                        if (isShowMask) View.VISIBLE else View.GONE //显示遮罩
                                // Guide mode shows a background image across the full size and
                                // insets the main image by 48dp at the top and 120dp at the
                                // bottom.
                                if (isGuide) {

                                    itemView.findViewById<ImageView>(R.id.image_banner_bg).run {
                                        visibility = View.VISIBLE
                                    }
                                    itemView.findViewById<ImageView>(R.id.image_banner_bg).setImageURLRound(info.imgResourcesBg,
                                        0,true,width,height)
                                    itemView.findViewById<ImageView>(R.id.image_banner).viewSetLayoutParamsMarginFrame(0, AppUtil.dp2px( 48f), 0,
                                        AppUtil.dp2px(  120f))

                                }

                                // A non-empty url takes priority and loads with a placeholder;
                                // otherwise imgResources loads without one.
                                if(info.url.isNullOrEmpty()){
                                    itemView.findViewById<ImageView>(R.id.image_banner).setImageURLRound( info.imgResources,radius,isCenterCrop,width,height)

                                }else{
                                    itemView.findViewById<ImageView>(R.id.image_banner).setImageURLRound( info.url,radius,isCenterCrop,width,height,
                                        R.drawable.default_placeholder)
                                }

                                itemView.findViewById<ImageView>(R.id.vod_tip_img_banner).visibility =
                                        if (info.isVideo) View.VISIBLE else View.GONE
                                itemView.findViewById<TextViewApp>(R.id.text_banner).text = info.name

                                itemView.findViewById<ImageView>(R.id.image_banner).setOnClickListener(object : OnClickListener {
                                    override fun onClick(view: View) {
                                        // Taps that AppUtil.isFastClick flags as too quick are
                                        // dropped.
                                        if(AppUtil.isFastClick()){
                                            return
                                        }
                                        // The position passed is the index in the padded list, not
                                        // in the caller's original list.
                                        listener.bannerClick(info,position,itemView.findViewById<ImageView>(R.id.image_banner)
                                        )

                                    }

                                })

                                //加载中间视频
                                itemView.findViewById<FrameLayout>(R.id.vod_player_parent).removeAllViews()
                                // Pages with video hide the normal content and hand the empty
                                // container to addVodLayout; it is cleared above, so a rebuilt
                                // page never keeps an old player.
                                if (info.isContainVod != 0) {//包含视频
                                    itemView.findViewById<FrameLayout>(R.id.vod_player_parent).visibility = View.VISIBLE
                                    itemView.findViewById<FrameLayout>(R.id.banner_content_layout).visibility = View.GONE
                                    listener.addVodLayout(info,itemView.findViewById<FrameLayout>(R.id.vod_player_parent))

                                } else {
                                    itemView.findViewById<FrameLayout>(R.id.vod_player_parent).visibility = View.GONE
                                    itemView.findViewById<FrameLayout>(R.id.banner_content_layout).visibility = View.VISIBLE

                                }


                                return itemView
                            }

                            override fun onPageSelected(position: Int) {
                                listener.onPageSelected(position)
                            }

                            // Each dot is 12x4dp with a 6dp left margin and starts selected only
                            // when its index equals lastPosition.
                            override fun initPointParams(index: Int, lastPosition: Int): ImageView? {
                                val view = ImageView(mContext)
                                view.setBackgroundResource(R.drawable.viewpager_point_selector)
                                val layoutParams = LinearLayout.LayoutParams(AppUtil.dp2px( 12f), AppUtil.dp2px( 4f))
                                view.isSelected = index == lastPosition
                                layoutParams.leftMargin = AppUtil.dp2px( 6f)
                                view.layoutParams = layoutParams
                                return view
                            }

                            // The size is the same whatever isSelect is, so the selected look
                            // comes only from the selector drawable's selected state.
                            override fun selectPointParams(layoutParams: ViewGroup.LayoutParams, isSelect: Boolean
                            ): ViewGroup.LayoutParams? {
                                layoutParams.width = AppUtil.dp2px( 12f)
                                layoutParams.height = AppUtil.dp2px( 4f)
                                return layoutParams
                            }
                        },
                        findViewById<LinearLayout>(R.id.point_layout_main_top),
                        if (isShowPositionText) findViewById<TextViewApp>(
                                R.id.position_text) else null, isAddFirstAddLast)
        // Text mode replaces the dot row with the position_text view that was passed to the helper
        // above.
        if (isShowPositionText) {
            findViewById<LinearLayout>(R.id.point_layout_main_top).visibility = View.GONE
            findViewById<TextViewApp>(R.id.position_text).visibility = View.VISIBLE

        }
        // The adapter is an inner-class instance bound to this helper, and setPoint then starts
        // the dots, looping and optional page animation.
        findViewById<ViewPager>(R.id.viewpager_main_top).adapter = viewPageSlideUtil.SlideViewPagerAdapter()
        viewPageSlideUtil.setPoint(isAutoLoop,isSetPageTrans)
        // Stored only after setup, so cancelRunnable and postRunnable act on the fully built
        // helper.
        this.viewPageSlideUtil = viewPageSlideUtil


    }


    /**
     * onPageSelected and addVodLayout default to doing nothing, so implementers only need to
     * supply bannerClick.
     */
    interface BannerClickListener {
        fun onPageSelected(position: Int) {

        }

        fun bannerClick(info: KindInfoBean, position: Int,view: View)
        fun addVodLayout(info: KindInfoBean, parentLayout : FrameLayout){

        }
    }


}
