/*
 * Handles the profile response for the peer of a chat. A local alias from the conversation ext
 * replaces the nickname. The result fills the enterprise/position line and the header title on the
 * ChatActivity and is stored as toUserName and toUserHeadIcon. The profile is then handed to
 * ChatActivityConversationInfoSaveTask on an executor to be written locally.
 */
package torrevel.hzy.app.chat

import android.text.TextUtils
import android.view.View
import com.hyphenate.chat.EMClient
import torrevel.hzy.app.R
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

internal class ChatActivityConversationInfoObserver(val activity: ChatActivity, baseActivity: BaseActivity) : HttpObserver<PersonInfoBean>(baseActivity) {
    override fun next(t: BaseResponse<PersonInfoBean>) {
        t.data?.let { info->
            // A local alias stored in the conversation ext overrides the nickname
            val ext: ConversationExtBean? = EMClient.getInstance()
                .chatManager().getConversation(activity.conversationId)?.let { conversation->
                    if (TextUtils.isEmpty(conversation.extField) ) null
                    else activity.getConversationExt(conversation.extField)
                }
            ext?.let {
                if (!it.nameAlias.isNullOrEmpty()) {
                    info.nickname = it.nameAlias
                }
            }
            // Builds, for example, enterpriseName "A" with position "B" as "A · B", and "A" alone
            // when there is no position; a null name contributes an empty string.
            activity.findViewById<TextViewApp>(R.id.qiye_zhiwei_text).text =
                "${info.enterpriseName ?: ""}${if (info.enterprisePosition.isNullOrEmpty() ) "" else " · ${info.enterprisePosition}"}"
            // Hidden whenever the enterprise name is empty, even if a position is set.
            activity.findViewById<TextViewApp>(R.id.qiye_zhiwei_text).visibility =
                if (info.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE

            activity.toUserName = info.nickname
            // The nickname already holds the alias if one was found, so the title and the saved
            // record both use it.
            activity.findViewById<LayoutHeader>(R.id.layout_header).setTitle(activity.toUserName)
            activity.toUserHeadIcon = info.headIcon
            ExecutorObj.newExecutorService().execute(ChatActivityConversationInfoSaveTask(this@ChatActivityConversationInfoObserver, info))
        }
    }

    /**
     * Failures are ignored, so the title and enterprise line keep whatever they showed before.
     */
    override fun error(errorInfo: String?) {

    }
}
