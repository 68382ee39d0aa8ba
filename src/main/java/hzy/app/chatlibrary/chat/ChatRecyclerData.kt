/*
 * Builds and drives the chat message list of a Hyphenate (EMClient) conversation. initData creates
 * a ChatRecyclerInitAdapter over a MessageBean list with 36 row layouts, passes it this object,
 * and sets up a bottom-anchored vertical list that keeps the newest message in view. The internal
 * helpers take a row's views and its MessageBean: dealMessageStatus draws the send-status icon and
 * wires tap-to-resend, dealLongClickListener sizes a bubble and opens the message menu through
 * dealLongClickStatus, and initMainPhotoRecyclerAdapter fills a horizontal photo strip. The two
 * last voice views are shared state that stopPlay resets, and the JSON helpers give null on empty
 * or unparsable input.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.GlideUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil

/**
 * Holds the list adapter and the last voice views between calls, so one instance should serve one
 * chat screen.
 */
class ChatRecyclerData {

    companion object {
        const val FROM_TIP_ID = "-999" // 自定义动作消息ID
        const val KEFU_TIP_ID = "-666" // 客服提示ID

        const val TYPE_USER = 1
        const val TYPE_ADDRESS = 2
        const val TYPE_ZIXUN = 3
        const val TYPE_VOD = 4
        const val TYPE_HONGBAO_LEFT = 5
        const val TYPE_HONGBAO_RIGHT = 6
        const val TYPE_ZHUANZHUANG_LEFT = 7
        const val TYPE_ZHUANZHUANG_RIGHT = 8
        const val TYPE_CHEXIAN = 9
        const val TYPE_XUQIU = 10
        const val TYPE_RENCAI = 11
        const val TYPE_ZHIWEI = 12
        const val TYPE_WEIXIN = 13
        const val TYPE_DIANHUA = 14
        const val TYPE_JIANLI = 15
    }

    /**
     * Assigned by initData before the layout listener is registered, so the listener sees the
     * adapter from its first layout pass.
     */
    var mAdapter: ChatRecyclerAdapter? = null

    var mLastAnimViewLeft: View? = null//最后接收语音的播放状态对象（因为开启一个语音就要关闭另一个语音）
    var mLastAnimViewRight: View? = null//最后发送语音的播放状态对象（因为开启一个语音就要关闭另一个语音）

    /**
     * 解析途经地址
     */
    private fun getTujingInfoFromJson(arrayJson: String?): java.util.ArrayList<TujingAddressInfo>? {
        var list: java.util.ArrayList<TujingAddressInfo>? = null
        // Null or empty input returns null without calling Gson.
        if (arrayJson == null || arrayJson.length == 0) return list
        try {
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // TujingAddressInfo objects rather than generic maps.
            val type = object : TypeToken<java.util.ArrayList<TujingAddressInfo>>() {

            }.type //获得类型
            list = gson.fromJson(arrayJson, type)
        } catch (e: java.lang.Exception) {
            // A parse failure is only logged; list stays null, so callers get the same null as for
            // empty input.
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
        }

        return list
    }

    fun initData(
        mContext: BaseActivity,
        recyclerView: RecyclerView,
        list: java.util.ArrayList<MessageBean>,
        conversationId: String,
        listener: ChatDataListener,
        mediaManager: MediaManager?,
        isGroup: Boolean
    ): ChatRecyclerAdapter? {
        // The activity's hashCode, as text, is what the adapter receives as mParentStr.
        val mParentStr = mContext.hashCode().toString()
        val itemPaddingTopAndButton = StringUtil.dp2px(6f)
        val mIconMarginLeftRight = AppUtil.getDisplayW()
        val mMinWidth = AppUtil.getDisplayH()


        // mediaManager must be non-null here, since the !! throws otherwise. The layout ids are
        // passed in a fixed order the adapter depends on; entries 33 and 34 reuse the weixin
        // layouts for phone rows, and 35 and 36 reuse the rencai layouts for resume rows.
        mAdapter = ChatRecyclerInitAdapter(this, list, mContext, listener, isGroup, mParentStr, conversationId, mediaManager!!,
            R.layout.chat_item_chat_tip_final,//1
            R.layout.chat_item_chat_text_left_final,//2
            R.layout.chat_item_chat_text_right_final,//3
            R.layout.chat_item_chat_photo_left_final,//4
            R.layout.chat_item_chat_photo_right_final,//5
            R.layout.chat_item_chat_voice_left_final,//6
            R.layout.chat_item_chat_voice_right_final,//7
            R.layout.chat_item_chat_vod_left_final,//8
            R.layout.chat_item_chat_vod_right_final,//9
            R.layout.chat_item_chat_location_left_final,//10
            R.layout.chat_item_chat_location_right_final,//11
            R.layout.chat_item_chat_text_mingpian_left_final,//12
            R.layout.chat_item_chat_text_mingpian_right_final,//13
            R.layout.chat_item_chat_text_zixun_left_final,//14
            R.layout.chat_item_chat_text_zixun_right_final,//15
            R.layout.chat_item_chat_gift_left_final,//16
            R.layout.chat_item_chat_gift_right_final,//17
            R.layout.chat_item_chat_text_hongbao_left_final,//18
            R.layout.chat_item_chat_text_hongbao_right_final,//19
            R.layout.chat_item_chat_text_zhuanzhang_left_final,//20
            R.layout.chat_item_chat_text_zhuanzhang_right_final,//21
            R.layout.chat_item_chat_hongbao_tip_final,//22
            R.layout.chat_item_chat_text_chexian_left_final,//23
            R.layout.chat_item_chat_text_chexian_right_final,//24
            R.layout.chat_item_chat_text_xuqiu_left_final,//25
            R.layout.chat_item_chat_text_xuqiu_right_final,//26
            R.layout.chat_item_chat_text_rencai_left_final,//27
            R.layout.chat_item_chat_text_rencai_right_final,//28
            R.layout.chat_item_chat_text_zhiwei_left_final,//29
            R.layout.chat_item_chat_text_zhiwei_right_final,//30
            R.layout.chat_item_chat_text_weixin_left_final,//31
            R.layout.chat_item_chat_text_weixin_right_final,//32
            R.layout.chat_item_chat_text_weixin_left_final,//33,电话使用
            R.layout.chat_item_chat_text_weixin_right_final,//34,电话使用
            R.layout.chat_item_chat_text_rencai_left_final,//35,简历
            R.layout.chat_item_chat_text_rencai_right_final,//36,简历
            list)

        //布局变化时滚动到最后一条消息
        recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (mAdapter != null && mAdapter!!.itemCount > 0) {
                // Any layout change, such as the list shrinking when the keyboard opens, jumps to
                // the last item; an empty list is skipped because itemCount - 1 would be -1.
                recyclerView.scrollToPosition(mAdapter!!.itemCount - 1)
            }
        }

        val mLayoutManager = LinearLayoutManager(mContext)
        // stackFromEnd fills the list from the bottom, so a short conversation sits above the
        // input area rather than at the top.
        mLayoutManager.stackFromEnd = true
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLayoutManager
        //取消动画
        recyclerView.itemAnimator?.changeDuration = 0

        // The adapter is attached after the layout manager, so the first bind already uses the
        // vertical, bottom-stacked layout.
        recyclerView.adapter = mAdapter

        // The same adapter is kept in mAdapter and returned to the caller.
        return mAdapter
    }


    /**
     * 更新消息
     */
    internal fun updateChatMessage(emMessage: EMMessage) {

        // Writes the changed message, here its status, back to the SDK's local store so a reloaded
        // conversation shows the same state.
        EMClient.getInstance().chatManager().updateMessage(emMessage)
    }

    /**
     * 更新消息的状态
     *  加载状态
     */
    internal fun dealMessageStatus(
        mContext: BaseActivity,
        celSendingStatus: ImageView?, info: MessageBean, i: Int
    ) {
        LogUtil.show("==dealMessageStatus====info.emMessage.status():" + info.emMessage?.status() + "===position:" + i + "===view:" + celSendingStatus + "=", "status")
        // With no status view in the row there is nothing to draw and no retry to wire up.
        if (celSendingStatus == null) return
        if (info.emMessage != null) {

            // Failed: any running send animation is stopped and the icon stays visible so the user
            // can tap it to resend.
            if (info.emMessage!!.status() == EMMessage.Status.FAIL) {
                val mDrawableAnim = celSendingStatus.drawable
                if (mDrawableAnim != null && mDrawableAnim is AnimationDrawable) {
                    if (mDrawableAnim.isRunning) {
                        mDrawableAnim.stop()
                    }
                }
                // The image is reset from info.imgResources so the icon no longer shows the frame
                // the animation stopped on.
                celSendingStatus.setImageResource(info.imgResources)

                celSendingStatus.visibility = View.VISIBLE
                // Not selected means the click listener below will accept a retry tap.
                celSendingStatus.isSelected = false
            } else if (info.emMessage!!.status() == EMMessage.Status.SUCCESS) {
                val mDrawableAnim = celSendingStatus.drawable
                if (mDrawableAnim != null && mDrawableAnim is AnimationDrawable) {
                    if (mDrawableAnim.isRunning) {
                        mDrawableAnim.stop()
                    }
                }
                celSendingStatus.setImageResource(info.imgResources)
                celSendingStatus.visibility = View.GONE
                celSendingStatus.isSelected = false
            } else {
                // Any other status, such as in progress, counts as sending; isSelected true makes
                // the click listener ignore taps while the send runs.
                celSendingStatus.setImageResource(info.imgResources)
                celSendingStatus.isSelected = true//要动画
                if (info.isClickRetry) {
                    celSendingStatus.visibility = View.VISIBLE
                } else {
                    celSendingStatus.visibility = View.GONE
                }

                // The drawable is read after setImageResource, so the animation started is the
                // newly set one.
                val mDrawableAnim = celSendingStatus.drawable
                if (mDrawableAnim != null && mDrawableAnim is AnimationDrawable) {
                    mDrawableAnim.start()
                }
            }
            // The listener is replaced on every call, so it always captures the current info and
            // position for this row.
            celSendingStatus.setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View) {
                    // Taps do nothing unless the message was marked retryable, and again while a
                    // send is running.
                    if (!info.isClickRetry) {
                        return
                    }

                    if (v.isSelected) {
                        return
                    }

                    LogUtil.show("==retry消息正在重发1===" + info.emMessage!!.status(), "Chat")
                    // The status is set to INPROGRESS before resending, so the stored message and
                    // the redraw below both show sending.
                    info.emMessage!!.status = EMMessage.Status.INPROGRESS
                    LogUtil.show("==retry消息正在重发2===" + info.emMessage!!.status(), "Chat")
                    updateChatMessage(info.emMessage!!)  //更新“info.emMessage”对象信息
                    // The same EMMessage object is sent again, so the SDK updates its status when
                    // the new attempt finishes.
                    EMClient.getInstance().chatManager().sendMessage(info.emMessage)

                    info.isClickRetry = false
                    // Redraws the row: with isClickRetry now false and status INPROGRESS, the icon
                    // is hidden and selected, blocking further taps until a new failure.
                    dealMessageStatus(mContext, celSendingStatus, info, i)
                }
            })
            return
        }


        // A row without an EMMessage gets a hidden, idle icon.
        celSendingStatus!!.visibility = View.GONE
        celSendingStatus!!.isSelected = false
        val mDrawableAnim = celSendingStatus!!.drawable
        if (mDrawableAnim != null && mDrawableAnim is AnimationDrawable) {
            if (mDrawableAnim.isRunning) {
                mDrawableAnim.stop()
            }
        }
    }

    /**
     * 处理布局长按事件
     *
     * @param holder
     * @param info
     * @param view
     */
    internal fun dealLongClickListener(
        mContext: BaseActivity,
        conversationId: String,
        view: View?, info: MessageBean, list: java.util.ArrayList<MessageBean>,
        holder: RecyclerView.ViewHolder, isLeft: Boolean
    ) {
        if (view == null) return
        // mListWidth (100dp) is the menu width that dealLongClickStatus also subtracts when
        // placing a menu beside a right-side bubble.
        val mListWidth = StringUtil.dp2px(100f)
        val mBitmapWidth = StringUtil.dp2px(8f)
        view!!.setOnLongClickListener(object : View.OnLongClickListener {

            override fun onLongClick(v: View): Boolean {
                var px80: Int
                var pxAllHeight: Int
                if (isLeft) {
                    // Wrap-content or match-parent bubbles have no fixed height, so the measured
                    // height is used; a fixed height is taken as it stands.
                    if (view!!.layoutParams.height == RecyclerView.LayoutParams.WRAP_CONTENT
                        || view!!.layoutParams.height == RecyclerView.LayoutParams.MATCH_PARENT
                    ) {
                        pxAllHeight = view!!.getMeasuredHeight()
                        px80 = StringUtil.dp2px(80f)
                        if (pxAllHeight != 0) {
                            // If dp2px(80f) gives 160, a 100 px bubble (at most 128) becomes 140,
                            // a 200 px one (at most 320) becomes 216, a 400 px one (between 320
                            // and 480) becomes 387, and 480 px or more is kept.
                            if (pxAllHeight <= px80 * 0.8f) {
                                pxAllHeight += px80 / 4
                            } else if (pxAllHeight <= px80 * 2) {
                                pxAllHeight += px80 / 10
                            } else if (pxAllHeight > px80 * 2 && pxAllHeight < px80 * 3) {
                                pxAllHeight -= px80 / 12
                            } else {
                                pxAllHeight
                            }
                        } else {
                            // An unmeasured view (height 0) is treated as 80dp tall.
                            pxAllHeight = StringUtil.dp2px(80f)
                        }
                    } else {
                        pxAllHeight = view!!.layoutParams.height
                    }

                    // Both halves are the same value; dealLongClickStatus places the menu using
                    // the bottom half.
                    val mOneHeight = pxAllHeight / 2
                    val mTwoHeight = pxAllHeight / 2

                    // Left bubble: a positive offsetLeft of 8dp + 25dp tells dealLongClickStatus
                    // to measure from the row's left edge.
                    dealLongClickStatus(
                        mContext,
                        conversationId,
                        info,
                        list,
                        holder,
                        mBitmapWidth + StringUtil.dp2px(25f),
                        mOneHeight,
                        mListWidth,
                        mTwoHeight
                    )
                } else {
                    if (view!!.layoutParams.height == RecyclerView.LayoutParams.WRAP_CONTENT
                        || view!!.layoutParams.height == RecyclerView.LayoutParams.MATCH_PARENT
                    ) {
                        pxAllHeight = view!!.getMeasuredHeight()
                        px80 = StringUtil.dp2px(80f)
                        if (pxAllHeight != 0) {
                            if (pxAllHeight <= px80 * 0.8f) {
                                pxAllHeight += px80 / 4
                            } else if (pxAllHeight <= px80 * 2) {
                                pxAllHeight += px80 / 10
                            } else if (pxAllHeight > px80 * 2 && pxAllHeight < px80 * 3) {
                                pxAllHeight -= px80 / 12
                            } else {
                                pxAllHeight
                            }
                        } else {
                            pxAllHeight = StringUtil.dp2px(80f)
                        }
                    } else {
                        pxAllHeight = view!!.layoutParams.height
                    }

                    val mOneHeight = pxAllHeight / 2
                    val mTwoHeight = pxAllHeight / 2
                    // Right bubble: offsetLeft 0 selects right-edge placement, with the same 33dp
                    // gap passed as offsetRight.
                    dealLongClickStatus(
                        mContext,
                        conversationId,
                        info,
                        list,
                        holder,
                        0,
                        mOneHeight,
                        mBitmapWidth + StringUtil.dp2px(25f),
                        mTwoHeight
                    )

                }

                // Returning true consumes the long press, so no normal click follows it.
                return true
            }
        })
    }

    /**
     * Shows the menu of a long-pressed message (MessageMoreDialogFragment) beside its bubble and
     * hands the picked item to DealLongClickDismissListener. A bubble on the left gets the menu
     * offsetLeft from the row's left edge; one on the right (offsetLeft 0) gets it offsetRight
     * from the row's right edge. Vertically the menu starts at the bubble's middle, halfBottom
     * above the row's bottom edge (halfTop is the upper half of the bubble).
     */
    private fun dealLongClickStatus(
        mContext: BaseActivity,
        conversationId: String,
        info: MessageBean, list: java.util.ArrayList<MessageBean>,
        holder: RecyclerView.ViewHolder,
        offsetLeft: Int, halfTop: Int, offsetRight: Int, halfBottom: Int
    ) {
        val location = IntArray(2)
        holder.itemView.getLocationOnScreen(location)
        // For a row at screen x 0 and 1080 px wide, with offsetRight 66 and dp2px(100f) giving
        // 200, a right-side menu starts at x 814.
        val x = if (offsetLeft > 0) {
            location[0] + offsetLeft
        } else {
            location[0] + holder.itemView.width - offsetRight - StringUtil.dp2px(100f)
        }
        // For a row whose top is at screen y 500, 300 px tall, with halfBottom 150, the menu's y
        // is 650, the middle of the row.
        val y = location[1] + holder.itemView.height - halfBottom
        val fragment = MessageMoreDialogFragment.newInstance(x, y, info)
        // The wrapper carries the list, holder and this object, so the chosen menu action can act
        // on the message and its row.
        fragment.mOnDismissListener = DealLongClickDismissListener(
            DealLongClickWrapper(mContext, conversationId, info, list, holder, this))
        // The fragment is tagged with the dialog class name in the activity's fragment manager.
        fragment.show(mContext.supportFragmentManager, MessageMoreDialogFragment::class.java.name)
    }

    //关闭所有语音播放动画
    fun stopPlay() {
        // Only the last left and last right voice views are tracked; other views that were
        // animating are not touched here.
        if (mLastAnimViewLeft != null) {
            if (mLastAnimViewLeft!!.background is AnimationDrawable) {
                val mDrawableAnim = mLastAnimViewLeft?.background as AnimationDrawable
                if (mDrawableAnim.isRunning) {
                    mDrawableAnim.stop()
                }
            }
            // The background is replaced even when it was not animating, so the view always ends
            // on v_anim3_left.
            mLastAnimViewLeft?.setBackgroundResource(R.drawable.v_anim3_left)
        }

        if (mLastAnimViewRight != null) {
            if (mLastAnimViewRight!!.background is AnimationDrawable) {
                val mDrawableAnim = mLastAnimViewRight?.background as AnimationDrawable
                if (mDrawableAnim.isRunning) {
                    mDrawableAnim.stop()
                }
            }
            // Right-side views end on v_anim3 instead of the left-facing resource.
            mLastAnimViewRight?.setBackgroundResource(R.drawable.v_anim3)
        }
    }


    /**
     * Receives item clicks as BaseParams; the photo strip's click listener reports through this
     * interface.
     */
    interface ChatDataListener {

        /**
         * 点击事件
         */
        fun clickItem(params: BaseParams)

    }


    internal fun initMainPhotoRecyclerAdapter(
        mContext: BaseActivity, mRcv: RecyclerView,
        mPhotoList: java.util.ArrayList<String>, outInfo: MessageBean,
        zixunUtil: ChatRecyclerData.ChatDataListener
    ): BaseRecyclerAdapter<String> {
        // Nested scrolling is turned off, so the horizontal strip takes no part in the outer chat
        // list's nested scrolling.
        mRcv.setNestedScrollingEnabled(false)

        val mAdapter: BaseRecyclerAdapter<String>
        // This local mAdapter shadows the field, so the chat list adapter stored in the field is
        // left unchanged.
        mAdapter = MainPhotoRecyclerAdapter(mPhotoList, StringUtil.dp2px(3f), R.layout.chat_item_zixun_photo_list, mPhotoList)
        // Any photo tap reports the message that holds the strip.
        mAdapter.setOnItemClickListener(MainPhotoItemClickListener(outInfo, zixunUtil))

        //设置布局显示方向
        val layoutManager = LinearLayoutManager(mContext)
        // Horizontal, so the photos form one scrolling row inside the message bubble.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        //取消动画
        mRcv.itemAnimator?.changeDuration = 0
        mRcv.setLayoutManager(layoutManager)
        mRcv.setAdapter(mAdapter)


        // The strip's adapter is returned so the caller can keep it for later updates.
        return mAdapter
    }



    /**
     * 分割标签
     */
    internal fun getTagListFromJson(arrayJson: String?): java.util.ArrayList<String>? {
        var T: java.util.ArrayList<String>? = null
        // Null or empty input returns null, and a parse exception is logged and also gives null; a
        // JSON array such as ["a","b"] gives a two-element list.
        if (arrayJson == null || arrayJson.length == 0) return T
        try {
            val gson = com.google.gson.Gson()
            val type = object : TypeToken<java.util.ArrayList<String>>() {

            }.type //获得类型
            T = gson.fromJson(arrayJson, type)
        } catch (e: java.lang.Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
        }

        return T
    }

    /**
     * A plain holder pairing a message with an eventType string that starts empty.
     */
    class CollectMessageEvent {
        var info: MessageBean? = null

        var eventType = ""
    }
}
