/*
 * Shows a bottom share sheet with a grid of share platforms and, when a friend list is supplied, a
 * horizontal row of friends. Callers build it through newInstance, which stores the display
 * options in the arguments bundle and hands the content bean and friend list over as a sticky
 * EventBus event; eventInfo copies them into fields. The friend row's visibility depends on
 * mListFriend, so that event must be delivered before initView runs. Tapping a platform goes
 * through clickItem, which fills any empty title, content or link with defaults, shares a fixed
 * drawable or copies the link, and then always dismisses the dialog.
 */
package torrevel.hzy.app.common

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.umeng.socialize.bean.SHARE_MEDIA

import torrevel.hzy.app.R
import torrevel.hzy.app.mine.UserInfoActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ShareBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.shareImage
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分享弹窗
 * 分享图片资源和分享平台都已固定，不需要调用方传入
 */
class AppShareDialogFragment : BaseDialogFragment() {

    companion object {
        const val ENTRY_TYPE_SHARE_NORMAL = 0 //常规分享
        const val ENTRY_TYPE_ZIXUN = 1 //分享资讯详情
        const val ENTRY_TYPE_VOD = 2 //分享视频详情
        const val ENTRY_TYPE_XUQIU = 3 //分享需求详情
        fun newInstance(
            entryType: Int,
            info: DataInfoBean?,
            listFriend: ArrayList<PersonInfoBean>? = null,
            spanCount: Int = 4,
            isCancel: Boolean = true
        ):
                AppShareDialogFragment {
            // A null info posts no event, so the dialog keeps whatever info and friend list it
            // already holds, and the friend row stays hidden unless a list arrives some other way.
            if (info != null) {
                val event = ShareInfoEvent()
                event.info = info
                event.mListFriend = listFriend
                // The sticky post keeps the event available to a subscriber that registers after
                // this call returns, which is when the new fragment can first receive it.
                EventBusUtil.postSticky(event)
            }
            val view = AppShareDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean("isCancel", isCancel)
            bundle.putInt("entryType", entryType)
            bundle.putInt("spanCount", spanCount)
            view.arguments = bundle
            return view
        }
    }

    private var mAdapter: BaseRecyclerAdapter<ShareBean>? = null
    private var mAdapterFriend: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var info: DataInfoBean? = null
    private var mListFriend: ArrayList<PersonInfoBean>? = null//好友列表
    private var isCancel = true //是否可取消
    /**
     * Used only when the fragment has no arguments; newInstance always writes spanCount, with a
     * default of 4, so this field is normally overwritten in onCreate.
     */
    private var spanCount = 6 //横向显示个数
    private var entryType = ENTRY_TYPE_SHARE_NORMAL
    /**
     * These four fields start empty and are filled either by setShareHtml or by clickItem's
     * defaults; clickItem keeps the defaults it writes for later taps.
     */
    private var titleText = "" //自定义分享文字标题
    private var htmlUrl = "" //自定义分享网络链接
    private var imageUrl = ""//自定义分享网络图片
    private var contentText = ""
    private val mList: MutableList<ShareBean> = java.util.ArrayList()

    //根布局
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            spanCount = it.getInt("spanCount")
            entryType = it.getInt("entryType")
            isCancel = it.getBoolean("isCancel")
        }
    }

    /**
     * 自定义分享内容和链接
     */
    fun setShareHtml(
        htmlUrl: String?, titleText: String?,
        contentText: String?, imageUrl: String?
    ) {
        // Null inputs become empty strings, and clickItem treats an empty string as "use the
        // default".
        this.htmlUrl = htmlUrl ?: ""
        this.titleText = titleText ?: ""
        this.contentText = contentText ?: ""
        this.imageUrl = imageUrl ?: ""
    }

    /**
     * The sticky flag lets the fragment receive the event that newInstance posted before the
     * fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: ShareInfoEvent) {
        info = event.info
        mListFriend = event.mListFriend
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Stops the root layout from being built before the view exists; once the root is built,
        // later visibility changes do nothing.
        if (!isInitView()) return //如果没有初始化，则返回
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
            initData()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_dialog_share_app
    }

    override fun initView(mView: View) {
        // With isCancel false, a touch outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(isCancel)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true consumes the key, so the back key only closes the dialog when
                // isCancel is true; every other key falls through.
                return keyCode == KeyEvent.KEYCODE_BACK && !isCancel
            }
        })
        mView.findViewById<ImageButton>(R.id.cancel_img)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })

        mView.findViewById<TextViewApp>(R.id.cancel_text_share)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })

        // Clearing first prevents duplicate platform entries if initView runs again on the same
        // instance.
        mList.clear()
        mList.addAll(getShareData())
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById<RecyclerView>(R.id.recycler_view),
            mList as ArrayList<ShareBean>
        )
        if (mListFriend != null) {
            mView.findViewById<RecyclerView>(R.id.recycler_view_friend).visibility = View.VISIBLE
            mAdapterFriend = initMainFriendRecyclerAdapter(
                mView.findViewById<RecyclerView>(R.id.recycler_view_friend),
                mListFriend!!
            )
        } else {
            mView.findViewById<RecyclerView>(R.id.recycler_view_friend).visibility = View.GONE
        }
    }

    /**
     * Builds exactly two entries. The type of each entry is the code that clickItem switches on: 3
     * for the chat share and 2 for the moments share.
     */
    private fun getShareData(): ArrayList<ShareBean> {
        val list: MutableList<ShareBean> = java.util.ArrayList()
        var bean = ShareBean()
        bean.type = 3
        bean.imgResource = R.drawable.sy_tc_fx_wx
        bean.text = "微信"
        list.add(bean)
        bean = ShareBean()
        bean.type = 2
        bean.imgResource = R.drawable.sy_tc_fx_pyq
        bean.text = "朋友圈"
        list.add(bean)
        info?.run {
        }
        return list as ArrayList<ShareBean>
    }


    override fun onStart() {
        // Clears every sticky event held by EventBus, not just ShareInfoEvent, so a later dialog
        // opened without info does not receive this dialog's data.
        EventBusUtil.removeAllSticky()
        super.onStart()
        // Passing 0 for both specs measures with UNSPECIFIED mode, so measuredHeight is the
        // content's natural height; setDialogHeight then sizes the dialog to fit it.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        setDialogHeight(mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight)
    }


    override fun onResume() {
        super.onResume()
        if (isInitRoot()) {
            return
        }
    }

    override fun retry() {
        super.retry()
    }


    /**
     * For example, type 3 shares R.drawable.share_img to SHARE_MEDIA.WEIXIN and type 8 copies
     * htmlUrl to the clipboard. The text and link defaults are written before the switch, so the
     * copy branch always has a link to copy.
     */
    private fun clickItem(type: Int) {
        if (titleText.isEmpty()) {
            titleText = getString(R.string.app_name)
        }
        if (contentText.isEmpty()) {
            contentText = getString(R.string.app_name)
        }
        if (htmlUrl.isEmpty()) {
            // The default link combines the share_html path with the current token and user id
            // through the url_base_format string resource.
            htmlUrl = getString(
                R.string.url_base_format,
                getString(R.string.share_html),
                getToken(mContext),
                getUserId(mContext).toString()
            )
        }

        when (entryType) {
            ENTRY_TYPE_ZIXUN -> run {
            }
            else -> run {
            }
        }

        when (type) {
            2 -> shareImage(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, R.drawable.share_img)
            3 -> shareImage(mContext, SHARE_MEDIA.WEIXIN, R.drawable.share_img)
            4 -> shareImage(mContext, SHARE_MEDIA.QQ, R.drawable.share_img)
            5 -> shareImage(mContext, SHARE_MEDIA.QZONE, R.drawable.share_img)
            6 -> shareImage(mContext, SHARE_MEDIA.SINA, R.drawable.share_img)
            8 -> AppUtil.copy(mContext, htmlUrl, "已复制")
            else -> info?.run {
                mOnDismissListener?.onConfirmClick(type, this)
            }
        }

        // Runs after every branch, including an unmatched type with a null info.
        dismiss()
    }

    //分享平台
    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<ShareBean>
    ): BaseRecyclerAdapter<ShareBean> {
        val adapter: BaseRecyclerAdapter<ShareBean> =
            object : BaseRecyclerAdapter<ShareBean>(
                R.layout.common_item_share_app,
                list
            ) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val bean = list[position]
                        holder.itemView.findViewById<ImageView>(R.id.image_share)
                            .setBackgroundResource(bean.imgResource)
                        holder.itemView.findViewById<TextViewApp>(R.id.text_share).text = bean.text
                    }
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps within the fast-click window are ignored, so the share and dismiss
                // do not run twice.
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                clickItem(bean.type)
            }
        })
        // Vertical grid orientation puts spanCount icons on each row and wraps any further entries
        // onto new rows.
        val layoutManager = GridLayoutManager(mContext, spanCount)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration removes the change animation when an item is rebound.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    //好友
    private fun initMainFriendRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter: BaseRecyclerAdapter<PersonInfoBean> =
            object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.common_item_share_friend, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val bean = list[position]
                        // Any non-zero isShowMoreFriend marks the list's "more" placeholder; it
                        // shows a fixed icon and label in place of the person's avatar and
                        // nickname.
                        if (bean.isShowMoreFriend != 0) {
                            holder.itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
                                .setHeadIcon(R.drawable.sy_tc_fx_gdhy)
                            holder.itemView.findViewById<TextViewApp>(R.id.name_text).text = "更多"
                        } else {
                            holder.itemView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)
                                .setHeadIcon(bean.headIcon)
                            holder.itemView.findViewById<TextViewApp>(R.id.name_text).text =
                                bean.nickname
                        }
                    }
                }
            }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                val bean = list[position]
                // The placeholder only shows a toast, while a real friend opens that user's
                // profile by userId; both paths then close the dialog.
                if (bean.isShowMoreFriend != 0) {
                    showToast(mContext, "查看更多好友")
                } else {
                    UserInfoActivity.newInstance(mContext, bean.userId)
                }
                dismiss()
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    private fun initData() {

    }

    /**
     * Carries the content bean and friend list from newInstance to eventInfo; both fields may be
     * null.
     */
    class ShareInfoEvent {
        var info: DataInfoBean? = null
        var mListFriend: ArrayList<PersonInfoBean>? = null
    }
}
