/*
 * Inflates one of 36 caller-supplied chat row layouts according to the view type, leaves holder
 * creation and content binding to a subclass, and routes row clicks and optional long clicks to
 * one listener. RecyclerView calls onCreateViewHolder with a view type, which is matched against
 * the ITEM_TYPE constants to pick a constructor layout id that getViewHolder wraps.
 * onBindViewHolder then wires the listeners and calls initView with a position corrected for an
 * optional header. The message list is shared with callers and read directly for the item count,
 * and isLongClick is read at bind time, so it must be set before rows are bound to affect them.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.view.headerrecycler.BaseRecyclerViewAdapter

/**
 * Describe: 聊天信息列表的adapter
 */
abstract class ChatRecyclerAdapter(
        /**
         * 提示
         */
        private val layoutResourceTip: Int,

        /**
         * 左侧文字
         */
        private val layoutResourceLeftText: Int,

        /**
         * 右侧文字
         */
        private val layoutResourceRightText: Int,

        /**
         * 左侧图片
         */
        private val layoutResourceLeftPhoto: Int,

        /**
         * 右侧图片
         */
        private val layoutResourceRightPhoto: Int,

        /**
         * 左侧语音
         */
        private val layoutResourceLeftVoice: Int,

        /**
         * 右侧语音
         */
        private val layoutResourceRightVoice: Int,

        /**
         * 左侧视频
         */
        private val layoutResourceLeftVod: Int,

        /**
         * 右侧视频
         */
        private val layoutResourceRightVod: Int,

        /**
         * 左侧位置
         */
        private val layoutResourceLeftLocation: Int,

        /**
         * 右侧位置
         */
        private val layoutResourceRightLocation: Int,

        /**
         * 左侧名片
         */
        private val layoutResourceLeftMingpian: Int,

        /**
         * 右侧名片
         */
        private val layoutResourceRightMingpian: Int,

        /**
         * 左侧资讯
         */
        private val layoutResourceLeftZixun: Int,

        /**
         * 右侧资讯
         */
        private val layoutResourceRightZixun: Int,

        /**
         * 左侧礼物
         */
        private val layoutResourceLeftGift: Int,

        /**
         * 右侧礼物
         */
        private val layoutResourceRightGift: Int,

        /**
         * 左侧红包
         */
        private val layoutResourceLeftHongbao: Int,

        /**
         * 右侧红包
         */
        private val layoutResourceRightHongbao: Int,

        /**
         * 左侧转账
         */
        private val layoutResourceLeftZhuanzhang: Int,

        /**
         * 右侧转账
         */
        private val layoutResourceRightZhuanzhang: Int,

        /**
         * 红包领取通知
         */
        private val layoutResourceHongbaoLingquTip: Int,

        /**
         * 左侧车险
         */
        private val layoutResourceLeftChexian: Int,

        /**
         * 右侧车险
         */
        private val layoutResourceRightChexian: Int,

        /**
         * 左侧需求
         */
        private val layoutResourceLeftXuqiu: Int,

        /**
         * 右侧需求
         */
        private val layoutResourceRightXuqiu: Int,

        /**
         * 左侧人才
         */
        private val layoutResourceLeftRencai: Int,

        /**
         * 右侧人才
         */
        private val layoutResourceRightRencai: Int,

        /**
         * 左侧职位
         */
        private val layoutResourceLeftZhiwei: Int,

        /**
         * 右侧职位
         */
        private val layoutResourceRightZhiwei: Int,

        /**
         * 左侧微信
         */
        private val layoutResourceLeftWeixin: Int,

        /**
         * 右侧微信
         */
        private val layoutResourceRightWeixin: Int,

        /**
         * 左侧电话
         */
        private val layoutResourceLeftDianhua: Int,

        /**
         * 右侧电话
         */
        private val layoutResourceRightDianhua: Int,

        /**
         * 左侧简历
         */
        private val layoutResourceLeftJianli: Int,

        /**
         * 右侧简历
         */
        private val layoutResourceRightJianli: Int,

        /**
         * 消息数组
         */
        val list: MutableList<MessageBean>
) : BaseRecyclerViewAdapter<RecyclerView.ViewHolder>() {


    /**
     * 是否长按
     */
    @set:JvmName("setIsLongClick")
    var isLongClick = false

    /**
     * 关键字
     */
    var keyWord = ""

    // Defers entirely to the base adapter, so whatever value it (or a subclass override) returns
    // decides the layout in onCreateViewHolder; values outside 1 to 36 reach the fallback branch.
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }


    // Each branch only chooses a layout id; the inflater is the same LayoutInflater from the
    // parent's context in every branch.
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater: LayoutInflater
        val layoutResource: Int
        // Both vals are declared without initializers, so every branch, including else, must
        // assign each exactly once or the compiler rejects their use in the inflate call below.
        when (viewType) {
            ITEM_TYPE_TIP -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceTip
            }
            // Left and right variants of one kind are separate types, for example 2 and 3 for
            // text, and each maps to its own constructor layout.
            ITEM_TYPE_LEFT_TEXT -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftText
            }
            ITEM_TYPE_RIGHT_TEXT -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightText
            }
            ITEM_TYPE_LEFT_PHOTO -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftPhoto
            }
            ITEM_TYPE_RIGHT_PHOTO -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightPhoto
            }
            ITEM_TYPE_LEFT_VOICE -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftVoice
            }
            ITEM_TYPE_RIGHT_VOICE -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightVoice
            }
            ITEM_TYPE_LEFT_VOD -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftVod
            }
            ITEM_TYPE_RIGHT_VOD -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightVod
            }
            ITEM_TYPE_LEFT_LOCATION -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftLocation
            }
            ITEM_TYPE_RIGHT_LOCATION -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightLocation
            }
            ITEM_TYPE_LEFT_MINGPIAN -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftMingpian
            }
            ITEM_TYPE_RIGHT_MINGPIAN -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightMingpian
            }
            ITEM_TYPE_LEFT_ZIXUN -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftZixun
            }
            ITEM_TYPE_RIGHT_ZIXUN -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightZixun
            }
            ITEM_TYPE_LEFT_GIFT -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftGift
            }
            ITEM_TYPE_RIGHT_GIFT -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightGift
            }
            ITEM_TYPE_LEFT_HONGBAO -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftHongbao
            }
            ITEM_TYPE_RIGHT_HONGBAO -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightHongbao
            }
            // The red-packet claim notice (20) has a single layout with no left/right pair, like
            // the tip (1).
            ITEM_TYPE_HONGBAO_LINGQU_TIP -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceHongbaoLingquTip
            }
            ITEM_TYPE_LEFT_ZHUANZHANG -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftZhuanzhang
            }
            ITEM_TYPE_RIGHT_ZHUANZHANG -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightZhuanzhang
            }
            ITEM_TYPE_LEFT_CHEXIAN -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftChexian
            }
            ITEM_TYPE_RIGHT_CHEXIAN -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightChexian
            }
            ITEM_TYPE_LEFT_XUQIU -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftXuqiu
            }
            ITEM_TYPE_RIGHT_XUQIU -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightXuqiu
            }
            ITEM_TYPE_LEFT_RENCAI -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftRencai
            }
            ITEM_TYPE_RIGHT_RENCAI -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightRencai
            }
            ITEM_TYPE_LEFT_ZHIWEI -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftZhiwei
            }
            ITEM_TYPE_RIGHT_ZHIWEI -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightZhiwei
            }
            ITEM_TYPE_LEFT_WEIXIN -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftWeixin
            }
            ITEM_TYPE_RIGHT_WEIXIN -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightWeixin
            }
            ITEM_TYPE_LEFT_DIANHUA -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftDianhua
            }
            ITEM_TYPE_RIGHT_DIANHUA -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightDianhua
            }
            ITEM_TYPE_LEFT_JIANLI -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceLeftJianli
            }
            ITEM_TYPE_RIGHT_JIANLI -> {
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightJianli
            }
            else -> {
                // Unknown view types such as 0 or 37 reuse the right-side text layout instead of
                // failing, so a type without a branch shows up as a right text bubble rather than
                // a crash.
                inflater = LayoutInflater.from(parent.context)
                layoutResource = layoutResourceRightText
            }
        }

        // attachToRoot is false because RecyclerView adds the returned itemView to the parent
        // itself; the parent is still passed so the layout's root LayoutParams are resolved
        // against it.
        return getViewHolder(inflater.inflate(layoutResource, parent, false))
    }


    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // The listener is read when the click happens, not at bind time, so setOnItemClickListener
        // can be called after rows are on screen, and a null listener turns the click into a
        // no-op. The position is also recomputed at click time through getRealPosition, so it
        // follows items that moved since binding.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener?.onItemClickListener(getRealPosition(holder), holder)
            }
        }

        // Only holders bound while isLongClick is true get a long-click listener; changing the
        // flag later affects rows only as they are bound again.
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                if (mListener != null) {
                    mListener?.onItemLongClickListener(getRealPosition(holder), holder)
                }
                // Returning true consumes the long press, so Android does not also deliver the
                // ordinary click for that gesture, even when no listener is set.
                return@setOnLongClickListener true
            }
        }

        // initView receives the header-adjusted index rather than the raw position argument, so
        // subclasses can index list with it directly.
        initView(holder, getRealPosition(holder))
    }

    /**
     * 获取真实的position
     */
    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        // isAddHeader comes from the base adapter; when it is true the header takes adapter slot
        // 0, so adapter position 3 maps to list index 2. If the holder has no adapter position
        // (RecyclerView.NO_POSITION, which is -1), the result is -1, or -2 with a header, neither
        // a valid index into list.
        return if (isAddHeader) {
            holder.adapterPosition - 1
        } else {
            holder.adapterPosition
        }
    }

    // Only defers to the base; no per-row state is cleared here, so anything initView sets on a
    // reused holder stays until the next initView call overwrites it.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
    }

    // Reads the shared list on every call, so after callers add or remove messages they must
    // notify the adapter for RecyclerView to stay in step with the list.
    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * 获取每个holder
     *
     * @param view view
     * @return RecyclerView.ViewHolder
     */
    abstract fun getViewHolder(view: View): RecyclerView.ViewHolder


    /**
     * 初始化view
     */
    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)


    /**
     * 监听事件
     */
    private var mListener: OnItemClickListener? = null

    // Replaces any earlier listener; one listener serves every row of this adapter.
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mListener = listener
    }

    // Handlers receive list indices already corrected by getRealPosition together with the holder,
    // so they can read views from the holder and data from list.
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        /**
         * The empty default body lets Kotlin implementers handle only plain clicks; this method is
         * called only for rows that were bound while isLongClick was true.
         */
        fun onItemLongClickListener(
                position: Int,
                holder: RecyclerView.ViewHolder
        ) {
        }
    }

    // Values 1 to 36 are consecutive, and each maps to exactly one constructor layout in
    // onCreateViewHolder. A new type needs a new constant, a new layout parameter and a new
    // branch, or it falls back to the right text layout.
    companion object {
        // 提示
        const val ITEM_TYPE_TIP = 1
        // 左侧文字
        const val ITEM_TYPE_LEFT_TEXT = 2
        // 右侧文字
        const val ITEM_TYPE_RIGHT_TEXT = 3
        // 左侧图片
        const val ITEM_TYPE_LEFT_PHOTO = 4
        // 右侧图片
        const val ITEM_TYPE_RIGHT_PHOTO = 5
        // 左侧语音
        const val ITEM_TYPE_LEFT_VOICE = 6
        // 右侧语音
        const val ITEM_TYPE_RIGHT_VOICE = 7
        // 左侧视频
        const val ITEM_TYPE_LEFT_VOD = 8
        // 右侧视频
        const val ITEM_TYPE_RIGHT_VOD = 9
        // 左侧位置
        const val ITEM_TYPE_LEFT_LOCATION = 10
        // 右侧位置
        const val ITEM_TYPE_RIGHT_LOCATION = 11
        // 左侧名片
        const val ITEM_TYPE_LEFT_MINGPIAN = 12
        // 右侧名片
        const val ITEM_TYPE_RIGHT_MINGPIAN = 13
        // 左侧资讯
        const val ITEM_TYPE_LEFT_ZIXUN = 14
        // 右侧资讯
        const val ITEM_TYPE_RIGHT_ZIXUN = 15
        // 左侧礼物
        const val ITEM_TYPE_LEFT_GIFT = 16
        // 右侧礼物
        const val ITEM_TYPE_RIGHT_GIFT = 17
        // 左侧红包
        const val ITEM_TYPE_LEFT_HONGBAO = 18
        // 右侧红包
        const val ITEM_TYPE_RIGHT_HONGBAO = 19
        // 红包领取通知
        const val ITEM_TYPE_HONGBAO_LINGQU_TIP = 20
        // 左侧转账
        const val ITEM_TYPE_LEFT_ZHUANZHANG = 21
        // 右侧转账
        const val ITEM_TYPE_RIGHT_ZHUANZHANG = 22
        // 左侧车险
        const val ITEM_TYPE_LEFT_CHEXIAN = 23
        // 右侧车险
        const val ITEM_TYPE_RIGHT_CHEXIAN = 24
        // 左侧需求
        const val ITEM_TYPE_LEFT_XUQIU = 25
        // 右侧需求
        const val ITEM_TYPE_RIGHT_XUQIU = 26
        // 左侧人才
        const val ITEM_TYPE_LEFT_RENCAI = 27
        // 右侧人才
        const val ITEM_TYPE_RIGHT_RENCAI = 28
        // 左侧职位
        const val ITEM_TYPE_LEFT_ZHIWEI = 29
        // 右侧职位
        const val ITEM_TYPE_RIGHT_ZHIWEI = 30
        // 左侧微信
        const val ITEM_TYPE_LEFT_WEIXIN = 31
        // 右侧微信
        const val ITEM_TYPE_RIGHT_WEIXIN = 32
        // 左侧电话
        const val ITEM_TYPE_LEFT_DIANHUA = 33
        // 右侧电话
        const val ITEM_TYPE_RIGHT_DIANHUA = 34
        // 左侧简历
        const val ITEM_TYPE_LEFT_JIANLI = 35
        // 右侧简历
        const val ITEM_TYPE_RIGHT_JIANLI = 36

    }
}
