package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil

/**
 * Passes a tap on a message to the listener as BaseParams with the given type code (the TYPE_
 * constants of ChatRecyclerData), with the message as the only value; fast repeat taps are dropped.
 */
internal open class MessageClickListener(private val wrapper: InitDataWrapper,
                                         private val type: Int,
                                         private val info: MessageBean,
                                         private val position: Int,
                                         private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppUtil.isFastClick())
            return
        val temp = BaseParams(type)
        temp.valueDataList.add(info)
        wrapper.listener.clickItem(temp)
    }
}

/**
 * The sender's avatar: opens the sender's page.
 */
internal class HeadIconClickListener(wrapper: InitDataWrapper, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : MessageClickListener(wrapper, ChatRecyclerData.TYPE_USER, info, position, holder)

/**
 * A business card.
 */
internal class CardClickListener(wrapper: InitDataWrapper, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : MessageClickListener(wrapper, ChatRecyclerData.TYPE_USER, info, position, holder)

/**
 * A location: opens it on the map.
 */
internal class LocationClickListener(wrapper: InitDataWrapper, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : MessageClickListener(wrapper, ChatRecyclerData.TYPE_ADDRESS, info, position, holder)

/**
 * A shared article.
 */
internal class ArticleClickListener(wrapper: InitDataWrapper, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : MessageClickListener(wrapper, ChatRecyclerData.TYPE_ZIXUN, info, position, holder)

/**
 * A received red packet: opened, or its status fetched again.
 */
internal class RedPacketLeftClickListener(wrapper: InitDataWrapper, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : MessageClickListener(wrapper, ChatRecyclerData.TYPE_HONGBAO_LEFT, info, position, holder)

/**
 * A sent red packet: its status fetched again.
 */
internal class RedPacketRightClickListener(wrapper: InitDataWrapper, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : MessageClickListener(wrapper, ChatRecyclerData.TYPE_HONGBAO_RIGHT, info, position, holder)

/**
 * A received transfer: taken while it waits.
 */
internal class TransferLeftClickListener(wrapper: InitDataWrapper, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : MessageClickListener(wrapper, ChatRecyclerData.TYPE_ZHUANZHUANG_LEFT, info, position, holder)

/**
 * A sent transfer: its status fetched again.
 */
internal class TransferRightClickListener(wrapper: InitDataWrapper, info: MessageBean, position: Int, holder: RecyclerView.ViewHolder)
    : MessageClickListener(wrapper, ChatRecyclerData.TYPE_ZHUANZHUANG_RIGHT, info, position, holder)
