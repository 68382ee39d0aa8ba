/*
 * Hosts a chat input panel that pages through three emoji sets and offers a row of action buttons,
 * and it reports every choice to one registered OnEmojiClick listener. initView builds an
 * EmojiViewPagerAdapter over the ChatConstant emoji lists and forwards the adapter's events to
 * that listener. It also draws a dot indicator under the pager and restyles the dots as the pager
 * scrolls. Each action button and its label share a TYPE_ code that clickItem receives. The public
 * visibility helpers look views up in mView, which onCreateView returns after initRootLayout, so
 * call them only once the view exists.
 */
package hzy.app.chatlibrary.chat

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.chatlibrary.ChatConstant
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.TextViewApp

@SuppressLint("ValidFragment")
class EmojiFragment : BaseFragment() {

    /**
     * Returns the frame around the pager as this fragment's empty layout for the base class.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<FrameLayout>(R.id.viewpage_layout_comment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent when the fragment is built without newInstance, and then the
        // defaults 0 and false stay.
        if (arguments != null) {
            type = arguments!!.getInt("type")
            isGroup = arguments!!.getBoolean("isGroup")
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.chat_fragment_emoji
    }

    //设置视频红包转账 可见　隐藏
    fun setShiPinLayoutVisible() {
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility = View.VISIBLE
    }

    //设置视频红包转账 可见　隐藏
    fun setShipinLayoutGone() {
        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility = View.GONE
    }

    fun setViewTempLineInVisible() {
        mView.findViewById<View>(R.id.view_temp_pinglun).visibility = View.INVISIBLE
    }

    /**
     * Returns the raw View visibility constant, so callers compare it with View.VISIBLE or
     * View.GONE as set by the two helpers above.
     */
    fun getShipinVisibility(): Int {
        return mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).visibility
    }

    /**
     * Hides both info layouts and shows the tip view in their place; initView calls this last, so
     * this is the panel's starting state.
     */
    fun hideHongbaoZhuangz() {
        mView.findViewById<LinearLayout>(R.id.hongbao_info_layout).visibility = View.GONE
        mView.findViewById<LinearLayout>(R.id.zhuanzhang_info_layout).visibility = View.GONE
        mView.findViewById<View>(R.id.hongbao_tip_view).visibility = View.VISIBLE
    }

    /**
     * Re-runs the base class's isInitView check every time the hint changes, whether the fragment
     * becomes visible or hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isInitView()
    }


    override fun initData() {

    }

    private var type: Int = 0
    //当前正在操作的项目
    var lastPosition = 0

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view built by super is discarded; the fragment's view is mView as prepared by
        // initRootLayout.
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    private var isGroup = false

    override fun initView(mView: View) {

        // Holds one untyped entry per pager page; its size (3) also sets the dot count and the
        // offscreen limit.
        val mListViewPager = ArrayList<Any>()
        mListViewPager.add(ChatConstant.mListEmoji1)
        mListViewPager.add(ChatConstant.mListEmoji2)
        mListViewPager.add(ChatConstant.mListEmoji3)

        val adapter = EmojiViewPagerAdapter(
                mContext!!, mListViewPager
        )
        // Each adapter event is passed on only if a listener is set; with none, emoji taps and the
        // back key are dropped.
        adapter.setEmojiClickListener(object : OnEmojiClickListener {
            override fun onEmojiClick(emoji: String) {
                if (mListener != null) {
                    mListener?.emojiClick(emoji)
                }
            }

            override fun onEmojiBack() {
                if (mListener != null) {
                    mListener?.emojiDelete()
                }
            }

            override fun onEmojiClick(emoji: EmojiIconInfo) {
                if (mListener != null) {
                    mListener?.emojiClick(emoji)
                }
            }

        })


        // A limit equal to the page count keeps all three emoji pages built while the user swipes
        // between them.
        mView.findViewById<ViewPager>(R.id.view_pager_comment).offscreenPageLimit = mListViewPager.size

        mView.findViewById<ViewPager>(R.id.view_pager_comment).adapter = adapter

        mView.findViewById<ViewPager>(R.id.view_pager_comment).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {

            }

            // arg0 is the index of the leftmost visible page, so while dragging from page 0 toward
            // page 1 the wide dot stays on 0 until the scroll passes the boundary.
            override fun onPageScrolled(
                    arg0: Int, arg1: Float,
                    arg2: Int
            ) {
                //置空
                val pointLayout = mView.findViewById<LinearLayout>(R.id.point_layout_comment)
                // First every dot is shrunk to 4dp and deselected, then the current dot is widened
                // to 16dp and selected, giving widths 4, 16, 4 on page 1.
                for (index in 0 until pointLayout.childCount) {
                    val i = pointLayout.getChildAt(index)
                    if (i is ImageView) {
                        i.isSelected = false
                        val inf = i.layoutParams as LinearLayout.LayoutParams
                        inf.width = StringUtil.dp2px(4f)
                        i.layoutParams = inf
                    }
                }
                //选中当前页
                (mView.findViewById<LinearLayout>(R.id.point_layout_comment).getChildAt(arg0) as ImageView).isSelected = true
                val view = (mView.findViewById<LinearLayout>(R.id.point_layout_comment).getChildAt(arg0) as ImageView).layoutParams as LinearLayout.LayoutParams
                view.width = StringUtil.dp2px(16.0f)
                (mView.findViewById<LinearLayout>(R.id.point_layout_comment).getChildAt(arg0) as ImageView).layoutParams = view

                lastPosition = arg0
            }

            // Rebuilding through setPoint resets the dots to their 12dp defaults with the first
            // one selected.
            override fun onPageSelected(position: Int) {
                setPoint(mListViewPager, mView.findViewById(R.id.point_layout_comment))

            }
        })

        // Draws the initial indicator before any scroll, with page 0 selected.
        setPoint(mListViewPager, mView.findViewById(R.id.point_layout_comment))


        mView.findViewById<LinearLayout>(R.id.shipin_hongbao_layout).setOnClickListener {

        }
        // The image and the label of each action get the same type, so tapping either one reports
        // the same code to clickItem.
        mView.findViewById<ImageView>(R.id.tupian_img).initClick(TYPE_TUPIAN)
        mView.findViewById<TextViewApp>(R.id.tupian_text).initClick(TYPE_TUPIAN)

        mView.findViewById<ImageView>(R.id.paizhao_img).initClick(TYPE_PAIZHAO)
        mView.findViewById<TextViewApp>(R.id.paizhao_text).initClick(TYPE_PAIZHAO)

        mView.findViewById<ImageView>(R.id.hongbao_img).initClick(TYPE_HONGBAO)
        mView.findViewById<TextViewApp>(R.id.hongbao_text).initClick(TYPE_HONGBAO)

        mView.findViewById<ImageView>(R.id.weizhi_img).initClick(TYPE_WEIZHI)
        mView.findViewById<TextViewApp>(R.id.weizhi_text).initClick(TYPE_WEIZHI)

        mView.findViewById<ImageView>(R.id.zhuanz_img).initClick(TYPE_ZHUANZ)
        mView.findViewById<TextViewApp>(R.id.zhuanz_text).initClick(TYPE_ZHUANZ)
        hideHongbaoZhuangz()
    }

    /**
     * Wires a view to report the given type through mListener; AppUtil.isFastClick drops rapid
     * repeat taps before the listener sees them.
     */
    private fun View.initClick(type: Int) {
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                mListener?.clickItem(type)

            }

        })
    }

    /**
     * Single receiver for all emoji, delete and action events; a later setOnEmojiClick replaces
     * the earlier receiver.
     */
    private var mListener: OnEmojiClick? = null

    fun setOnEmojiClick(listener: OnEmojiClick) {
        mListener = listener
    }

    /**
     * emojiClick comes in String and EmojiIconInfo forms, matching the adapter's two onEmojiClick
     * events; clickItem gets one of the TYPE_ codes and emojiDelete follows the adapter's back
     * event.
     */
    interface OnEmojiClick {
        fun emojiClick(emoji: EmojiIconInfo)
        fun emojiClick(emoji: String)
        fun clickItem(type: Int)
        fun emojiDelete()
    }

    /**
     * Clears the layout first so repeated calls never stack dots, then adds one 12dp by 4dp dot
     * per list entry, with an 8dp left margin on all but the first; three pages give 3 × 12 + 2 ×
     * 8 = 52dp. An empty list leaves the layout empty.
     */
    private fun setPoint(list: ArrayList<*>, point_layout: LinearLayout) {
        point_layout.removeAllViews()
        val size = list.size
        for (i in 0 until size) {
            val view = ImageView(context)
            view.setBackgroundResource(R.drawable.viewpager_point_selector)
            val params = LinearLayout.LayoutParams(StringUtil.dp2px(12.0f), StringUtil.dp2px(4.0f))
            if (i == 0) {
                view.isSelected = true
            } else {
                view.isSelected = false
                params.leftMargin = StringUtil.dp2px(8.0f)
            }
            view.layoutParams = params
            point_layout.addView(view)
        }
    }


    /**
     * Events raised by EmojiViewPagerAdapter; initView maps each one onto the matching
     * OnEmojiClick method.
     */
    interface OnEmojiClickListener {
        fun onEmojiClick(emoji: String)
        fun onEmojiClick(emoji: EmojiIconInfo)
        fun onEmojiBack()
    }


    override fun onResume() {
        super.onResume()
        // Calls the base class's isInitRoot check on every resume.
        isInitRoot()
    }

    companion object {
        /**
         * Action codes passed to clickItem; the values 1 to 5 follow the order given in the
         * comment above newInstance.
         */
        val TYPE_TUPIAN = 1
        val TYPE_PAIZHAO = 2
        val TYPE_HONGBAO = 3
        val TYPE_WEIZHI = 4
        val TYPE_ZHUANZ = 5

        //1.图片,2.拍照,3.红包,4.位置,5.转账
        fun newInstance(isGroup: Boolean = false): EmojiFragment {
            val bundle = Bundle()
            // type is always written as 0, so onCreate reads 0 back; only isGroup varies between
            // instances.
            bundle.putInt("type", 0)
            bundle.putBoolean("isGroup", isGroup)
            val fragment = EmojiFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
