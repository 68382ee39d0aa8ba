/*
 * Merges a batch of messages into the chat list on the UI thread and scrolls. When isReceiver is
 * false the batch is treated as older history and goes to the front; otherwise it is appended at
 * the end.
 */
package torrevel.hzy.app.chat

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import torrevel.hzy.app.R
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

internal class ChatActivityMessageUserinfoUiTask(private val task: ChatActivityMessageUserinfoTask) : Runnable {
    override fun run() {
        val chat = task.activity
        chat.showEmptyContentView()
        // A preSize of 0 means the list was empty, so the whole list is redrawn instead of a range
        // insert.
        val preSize = chat.mList.size
        if (!task.isReceiver) {
            chat.mList.addAll(0, task.info)
            if (preSize != 0) {
                chat.mAdapter?.notifyItemRangeInserted(0, task.info.size)
                // Scrolls to the last inserted older message; for example, 20 inserted gives
                // position 19.
                chat.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(task.info.size - 1)
            } else {
                // Customer service chat starts with a local greeting message
                if (chat.isKefu && !chat.isAddKefuTipMsg) {
                    chat.toUserName = "客服中心"
                    chat.toUserHeadIcon = "https://assets.example/android/image/service_head.png"
                    chat.isAddKefuTipMsg = true
                    MessageBean().apply {
                        fromId = chat.conversationId
                        fromHeadIcon = "https://assets.example/android/image/service_head.png"
                        fromName = "客服中心"
                        lastMessage = StringUtil.encode("hi~你遇到什么问题了呢？很高兴为您服务。")
                        lastTime = System.currentTimeMillis()
                    }.let { chat.mList.add(0, it) }
                }
                chat.notifyDataSetChanged()
            }
        } else {
            chat.mList.addAll(task.info)
            if (preSize != 0) {
                // New items start at the old size; for example, 10 existing plus 3 new are
                // inserted at positions 10 to 12.
                chat.mAdapter?.notifyItemRangeInserted(preSize, task.info.size)
                chat.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(chat.mAdapter!!.itemCount - 1)
            } else {
                chat.notifyDataSetChanged()
            }
        }

        LogUtil.show("==========count====${chat.mList.size}==============${chat.allMsgCount}", "环信")

        // Both the load-more and the refresh indicators are closed, since this task follows either
        // kind of load.
        chat.findViewById<SmartRefreshLayout>(R.id.srl).finishLoadmore()
        chat.findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        if (task.isFirst && chat.mAdapter != null) {
            // On the first load, jumps without animation to the last item at the bottom.
            chat.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(chat.mAdapter!!.itemCount - 1)
        }
    }
}
