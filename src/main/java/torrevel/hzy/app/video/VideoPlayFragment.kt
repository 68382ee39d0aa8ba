package torrevel.hzy.app.video

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

import torrevel.hzy.app.R
import torrevel.hzy.app.util.requestLike

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.vodlibrary.custommedia.Jzvd
import hzy.app.vodlibrary.custommedia.MyVodPlayer

import kotlinx.android.synthetic.main.video_fragment_vod_play.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The video player page: the videos of a VodRequestParamsEvent, one a page, paged up and down;
 * the page that settles plays. A tap on a page pauses or plays it, a double tap likes it.
 */
class VideoPlayFragment : BaseFragment() {

    companion object {
        fun newInstance(entryType: Int): VideoPlayFragment = VideoPlayFragment().apply {
            arguments = Bundle().apply { putInt("entryType", entryType) }
        }
    }

    var vodRequestEvent: VideoPlayFragmentActivity.VodRequestParamsEvent? = null
    lateinit var viewPagerLayoutManager: PagerLayoutManager
    private val mList = ArrayList<DataInfoBean>()
    private var playPosition = -1

    /** The caller's videos, handed over as a sticky event when the screen was opened. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: VideoPlayFragmentActivity.VodRequestParamsEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        vodRequestEvent = event
    }

    override fun getLayoutId(): Int = R.layout.video_fragment_vod_play

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun initView(mView: View) {
        mView.back_img_vod.setOnClickListener { mContext.finish() }
        mList.clear()
        vodRequestEvent?.listInfo?.forEach { if (it is DataInfoBean) mList.add(it) }
        viewPagerLayoutManager = PagerLayoutManager(mContext)
        mView.recycler_view.layoutManager = viewPagerLayoutManager
        PagerSnapHelper().attachToRecyclerView(mView.recycler_view)
        mView.recycler_view.adapter = VideoPlayMainAdapter(this, mList, mContext, vodRequestEvent?.eventType ?: "",
            R.layout.video_item_vod_play, mList)
        mView.recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playAt(viewPagerLayoutManager.findFirstCompletelyVisibleItemPosition())
                }
            }
        })
        val start = (vodRequestEvent?.positionInfo ?: 0).coerceIn(0, maxOf(0, mList.size - 1))
        mView.recycler_view.scrollToPosition(start)
        mView.recycler_view.post { playAt(start) }
    }

    private fun playAt(position: Int) {
        if (position < 0 || position == playPosition) return
        val holder = mView.recycler_view.findViewHolderForAdapterPosition(position) ?: return
        playPosition = position
        holder.itemView.findViewById<MyVodPlayer>(R.id.vod_player).startVideo()
    }

    fun pauseVideo() {
        Jzvd.currentJzvd?.let { if (it.currentState == Jzvd.STATE_PLAYING) it.onClick(it) }
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Jzvd.releaseAllVideos()
    }

    /**
     * The thumbnail's size, for the crop rule of the page (ThumbGifCallback); asked once a video.
     */
    fun getImgInfo(bean: DataInfoBean, imageUrl: String?, imageView: ImageView) {
        if (bean.imgWidth != 0 && bean.imgHeight != 0) return
        val callback = ThumbGifCallback(bean, imageView)
        Glide.with(mContext).load(imageUrl).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callback.gifCallback(resource is GifDrawable, resource.intrinsicWidth, resource.intrinsicHeight)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callback.gifCallback(false, 0, 0)
            }
        })
    }

    /** Marks the text of a promoted video with "广告" in front. */
    fun initAdSpan(textView: TextViewApp) {
        val text = SpannableStringBuilder("广告").append(" ").append(textView.text)
        text.setSpan(BackgroundColorSpan(Color.GRAY), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
    }

    /**
     * A video was watched to its end. The backend keeps no record of it (API.kt has no route for
     * it), so nothing is sent.
     */
    fun requestGuankanVodSuccess(id: Int) {
    }

    /** Vertical paging that a page can stop while its progress bar is dragged. */
    class PagerLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
        var isCanScrollVertical = true

        override fun canScrollVertically(): Boolean = isCanScrollVertical && super.canScrollVertically()
    }

    /**
     * The taps of a page: one pauses or plays it, two like it (not for local files, and not
     * again once liked).
     */
    class GestureListener(private val root: RelativeLayout, private val fragment: VideoPlayFragment,
                          private val bean: DataInfoBean, private val likeText: TextViewApp) :
        GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            val player = root.findViewById<MyVodPlayer>(R.id.vod_player)
            player.onClick(player)
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            if (fragment.vodRequestEvent?.isLocalVod() != true && bean.isPraise == 0 && !AppUtil.isFastClick()) {
                requestLike(fragment.mContext, fragment, bean, bean.type, bean.id, likeText, fragment.vodRequestEvent?.eventType ?: "")
            }
            return true
        }
    }
}
