/*
 * Turns a tap on a message into a BaseParams with code 11 that carries the message, and hands it
 * to the wrapper's listener.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil

internal class TalentClickListener(private val wrapper: InitDataWrapper,
                                   private val info: MessageBean,
                                   private val position: Int,
                                   private val holder: RecyclerView.ViewHolder) :View.OnClickListener{
    override fun onClick(v: View?) {
        // Taps that come too quickly are dropped, so the listener gets no repeat request.
        if(AppUtil.isFastClick())
            return
        val temp=BaseParams(11)
        temp.valueDataList.add(info)
        wrapper.listener.clickItem(temp)
    }
}
