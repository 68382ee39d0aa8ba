/*
 * Builds the group chat settings screen for the conversation id taken from the intent. initView
 * sets the do-not-disturb toggle from the saved id list and the pin toggle from the conversation's
 * ext JSON, wires both toggles and the delete button, then calls requestData. requestData loads
 * the group name from the server and, on a background thread, counts members through the IM
 * client. Each toggle change and the deletion post a MessageEvent on EventBus.
 */
package torrevel.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.gson.Gson
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.setGroupIdMiandarao
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp
import org.greenrobot.eventbus.EventBus
import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment

/**
 * 群聊详情: the group's name and member count, and this user's settings of the group chat,
 * as ChatSettingActivity keeps them for a one-to-one chat: do not disturb (the comma-joined group
 * ids of getGroupMiandarao), pinned (the conversation's ext field) and deleting the chat history.
 */
class ChatGroupSettingActivity : AppBaseActivity() {

    var conversationId: String = ""
    private var conversation: EMConversation? = null

    companion object {
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(Intent(mContext, ChatGroupSettingActivity::class.java).putExtra("conversationId", conversationId))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat_group_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty id rather than null.
        conversationId = intent.getStringExtra("conversationId") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("群聊详情")
        val miandarao = findViewById<ImageView>(R.id.miandarao_tip_img)
        // The comma-joined list is matched element by element, so id "12" is not found inside
        // "123,45".
        miandarao.isSelected = getGroupMiandarao(mContext).split(",").contains(conversationId)
        findViewById<LinearLayout>(R.id.miandarao_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            miandarao.isSelected = !miandarao.isSelected
            // Rebuilds the list without this id and without empty pieces, since splitting an empty
            // string yields one empty item. The id is appended back only when now selected. For
            // example, "a,b" with c switched on becomes "a,b,c", and switching c off again gives
            // "a,b".
            val groupIds = getGroupMiandarao(mContext).split(",").filter { it.isNotEmpty() && it != conversationId }
            setGroupIdMiandarao(mContext, (if (miandarao.isSelected) groupIds + conversationId else groupIds).joinToString(","))
            EventBus.getDefault().post(MessageEvent())
        }

        val zhiding = findViewById<ImageView>(R.id.zhiding_tip_img)
        // conversation is nullable. When it is null, getConversationExt returns null, so the pin
        // starts off and toggling it writes nothing.
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
        zhiding.isSelected = getConversationExt()?.top ?: false
        findViewById<LinearLayout>(R.id.zhiding_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            zhiding.isSelected = !zhiding.isSelected
            // The other extras of the conversation (looked at, mentioned) are kept.
            val ext = getConversationExt() ?: ConversationExtBean()
            ext.top = zhiding.isSelected
            conversation?.extField = Gson().toJson(ext)
            EventBus.getDefault().post(MessageEvent())
        }

        findViewById<TextViewApp>(R.id.delete_conversation).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除群聊天记录吗？")
            appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // The second argument true asks the IM client to delete the stored messages
                    // along with the conversation. The posted event then carries delete = true
                    // before this screen closes.
                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true)
                    EventBus.getDefault().post(MessageEvent().apply { delete = true })
                    finish()
                }
            }
            appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Returns null when the ext is empty, contains no '{', or fails to parse. Callers therefore
     * treat any non-JSON ext as no settings and start from a fresh ConversationExtBean.
     */
    private fun getConversationExt(): ConversationExtBean? {
        val json = conversation?.extField
        if (TextUtils.isEmpty(json) || !json!!.contains("{")) {
            return null
        }
        return try {
            Gson().fromJson(json, ConversationExtBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Runs two independent loads. The first fetches the group name through the app API; its
     * success or error goes through nextInfoCommon or errorInfoCommon with this activity. The
     * second fetches the member count from the IM client off the UI thread.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().groupInfo(conversationId), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatGroupSettingActivity, null)
                    t.data?.let {
                        findViewById<TextViewApp>(R.id.name_text).text = it.name
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatGroupSettingActivity, errorInfo, null)
                }
            })
        // The members are the IM group's: its owner and the others, fetched a page at a time.
        ExecutorObj.newExecutorService().execute {
            val group = EMClient.getInstance().groupManager()
            // The owner adds 1 when set. For example, an owner plus pages of 1000 and 5 members
            // gives 1 + 1000 + 5 = 1006.
            var count = if (group.getGroup(conversationId).owner.isNullOrEmpty()) 0 else 1
            var cursor = ""
            do {
                // If any page fails to load, the task ends without touching the count text.
                val result = try { group.fetchGroupMembers(conversationId, cursor, 1000) } catch (e: Exception) { return@execute }
                count += result.data.size
                // A null or empty cursor means there are no more pages and ends the loop.
                cursor = result.cursor ?: ""
            } while (cursor.isNotEmpty())
            runOnUiThread {
                findViewById<TextViewApp>(R.id.id_text).text = "${count}人"
            }
        }
    }
}
