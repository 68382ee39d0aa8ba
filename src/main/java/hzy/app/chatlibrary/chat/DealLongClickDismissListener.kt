/*
 * Carries out the action picked in a chat message's long-press dialog, taking the message, list,
 * adapter, holder and conversation id from the shared DealLongClickWrapper. The dialog's type code
 * picks the branch: copy the text, delete the message from the conversation and the list, save its
 * image or video, or post a collect event for a message bean.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMClient
import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.util.DownloadUtil
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.StringUtil

/**
 *处理一些长按效果
 */
class DealLongClickDismissListener(private val wrapper:DealLongClickWrapper)
    :BaseDialogFragment.OnDismissListener{
    override fun onConfirmClick(type: Int) {
        when(type){
            // Type 1 decodes the stored last message text before copying it and shows the copied
            // tip string.
            1-> AppUtil.copy(wrapper.mContext,StringUtil.decode(wrapper.info.lastMessage),wrapper.mContext.getString(R.string.yifuzhi_tip))
            3-> {
                // Type 3 deletes only when both the conversation and the SDK message exist;
                // otherwise nothing changes.
                var conversation=EMClient.getInstance().chatManager().getConversation(wrapper.conversationId)
                if( conversation!=null && wrapper.info.emMessage!=null){
                    conversation.removeMessage(wrapper.info.emMessage.msgId)

                    // The row index comes from the holder through the adapter and is null when
                    // there is no adapter, so the list and the view are left alone in that case.
                    val position=wrapper.chatRecyclerData.mAdapter?.getRealPosition(wrapper.holder)
                    if(position!=null){
                        wrapper.list.removeAt(position)
                        wrapper.chatRecyclerData.mAdapter?.notifyItemRemoved(position)
                        // After the single-row removal, a full refresh 500 ms later rebinds the
                        // rows left on screen so each one picks up its new index.
                        ExecutorObj.delayInvoke(wrapper.mContext,500,object :ExecutorObj.DelayCallBack{
                            override fun callBack() {
                                wrapper.chatRecyclerData.mAdapter?.notifyDataSetChanged()
                            }
                        })
                    }
                }
            }
            4-> {
                // A local image path wins; a video is downloaded only if it lasts more than zero
                // seconds and has a remote path, else nothing happens.
                if(!wrapper.info.getImagePath().isNullOrEmpty()){
                    ImageDownloadUtil.saveImageToGallery(wrapper.mContext,wrapper.info.imagePath)
                }else if(wrapper.info.vodSeconds>0 && !wrapper.info.remoteVodPath.isNullOrEmpty()){
                    DownloadUtil.downloadVod(wrapper.mContext,wrapper.info.remoteVodPath)
                }
            }
            // Type 5 is accepted but does nothing.
            5-> {

            }
        }
    }

    override fun onConfirmClick(type: Int, info: BaseDataBean) {
        when(type){
            7->{
                if(info is MessageBean){
                    val temp: ChatRecyclerData.CollectMessageEvent =ChatRecyclerData.CollectMessageEvent()
                    // The event is tagged with the context's hash code as a string, and it is
                    // posted only when the info is a MessageBean.
                    temp.eventType = wrapper.mContext.hashCode().toString()
                    temp.info = info
                    EventBusUtil.post(temp)
                }
            }
        }
    }
}
