/*
 * Shows the settings screen for one chat conversation, keyed by the conversationId extra that
 * onCreate reads. initView reads the miandarao ID list and the conversation's ext field to set the
 * toggle images, wires the click handlers, and then starts the first user-info request through
 * initData. The selected state of zhiding_tip_img and the beizhu text together make up a
 * ConversationExtBean. That bean is written back as JSON into the conversation's ext field
 * whenever either value changes. Each change also posts a MessageEvent on the default EventBus so
 * other screens can react.
 */
package torrevel.hzy.app.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.common.InputContentDialogFragment
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.mine.YijianfankuiActivity

import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getGroupMiandarao
import hzy.app.networklibrary.util.setGroupIdMiandarao
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.EventBus

/**
 * 聊天详情
 */
class ChatSettingActivity : AppBaseActivity() {

    /**
     * Holds the peer's ID. It is also parsed as an Int for userInfo, YijianfankuiActivity and
     * UserInfoActivity, so those paths need a numeric string.
     */
    var conversationId: String = ""
    /**
     * Filled in initView from the chat manager. While it is null, every ext field write below is
     * skipped through the safe calls.
     */
    private var conversation: EMConversation? = null

    companion object {
        /**
         * Starts the screen with the ID under the "conversationId" key. onCreate reads it back
         * under that same key, so both strings must match.
         */
        fun newInstance(mContext: Context, conversationId: String) {
            mContext.startActivity(
                Intent(mContext, ChatSettingActivity::class.java).putExtra(
                    "conversationId",
                    conversationId.toString()
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat_setting
    }

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the ID is already present for any setup the base class runs
        // from there.
        conversationId = intent.getStringExtra("conversationId")
        super.onCreate(savedInstanceState)
    }

    /**
     * initData already issues the first request, so only later resumes refresh the profile, for
     * example after returning from UserInfoActivity.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (!isFirstResume) {
            requestData()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Opens a text dialog prefilled with textView's current text. On confirm, a non-empty value
     * becomes the new nameAlias: it is saved into the ext field, sent to the conversation list,
     * and shown in textView. Empty input only shows a toast and changes nothing. isInputNumber and
     * isInputFloat are passed straight to the dialog.
     */
    private fun openInputContentDialog(
        textView: TextView,
        maxLength: Int = 60,
        hint: String = "请输入备注",
        isInputNumber: Boolean = false,
        isInputFloat: Boolean = false
    ) {
        if (AppUtil.isFastClick()) {
            return
        }
        val mInputContentDialogFragment = InputContentDialogFragment.newInstance(
            mContext.hashCode().toString(),
            hint,
            textView.text.toString(),
            maxLength,
            isInputNumber,
            isInputFloat
        )
        mInputContentDialogFragment.mOnDismissListener =
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    if (content.isNotEmpty()) {
                        if (conversation != null) {
                            val conversationExtBean = ConversationExtBean()
                            // The bean is rebuilt from scratch, so top must be copied from the
                            // image's current state. Otherwise saving an alias would reset the
                            // zhiding setting.
                            conversationExtBean.top = findViewById<ImageView>(R.id.zhiding_tip_img).isSelected
                            conversationExtBean.nameAlias = content
                            conversation?.setExtField(Gson().toJson(conversationExtBean).toString())

                            //更新会话列表备注
                            val messageEvent = MessageEvent()
                            messageEvent.nameAlias = content
                            EventBus.getDefault().post(messageEvent)
                        }
                        // The text is updated even when conversation is null, so the screen shows
                        // the alias although nothing was written to the ext field.
                        textView.text = content
                    } else {
                        mContext.showToast("备注不能为空")
                    }
                }
            }
        mInputContentDialogFragment.show(
            supportFragmentManager,
            InputContentDialogFragment::class.java.name
        )
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("聊天详情")
        findViewById<LayoutTextWithContent>(R.id.beizhu).setOnClickListener {
            openInputContentDialog(findViewById<LayoutTextWithContent>(R.id.beizhu).contentText)
        }
        //设置免打扰状态
        var groupIdBlock = getGroupMiandarao(mContext)
        LogUtil.show("==conversationIdBlock:$groupIdBlock", "message")
        // The stored value is a comma-separated list of conversation IDs. For example, "12,34"
        // with conversationId "34" selects the image. Matching compares whole items after the
        // split, so "3" does not match "34".
        if (groupIdBlock.isNotEmpty()) {
            findViewById<ImageView>(R.id.miandarao_tip_img).isSelected =
                groupIdBlock.split(",").contains(conversationId)
        } else {
            findViewById<ImageView>(R.id.miandarao_tip_img).isSelected = false
        }
        //免打扰
        findViewById<LinearLayout>(R.id.miandarao_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The image is flipped first, and its new state then decides whether the ID is added
            // to or removed from the list.
            findViewById<ImageView>(R.id.miandarao_tip_img).isSelected =
                !findViewById<ImageView>(R.id.miandarao_tip_img).isSelected
            if (findViewById<ImageView>(R.id.miandarao_tip_img).isSelected) {
                var groupIdBlock = getGroupMiandarao(this)
                LogUtil.show("==开启免打扰=====groupIdBlock:$groupIdBlock", "message")
                // An empty list becomes just the ID, so no leading comma appears. A list of "12"
                // becomes "12,34".
                groupIdBlock = if (groupIdBlock.isEmpty()) {
                    conversationId
                } else {
                    "$groupIdBlock,$conversationId"
                }
                LogUtil.show("==开启免打扰====groupIdBlock:$groupIdBlock", "message")
                setGroupIdMiandarao(this, groupIdBlock)
            } else {
                val groupIdBlock = getGroupMiandarao(this)
                LogUtil.show("=关闭免打扰之前====groupIdBlock:$groupIdBlock", "message")
                if (groupIdBlock.isNotEmpty()) {
                    val groupIdList = ArrayList<String>()
                    groupIdList.addAll(groupIdBlock.split(","))
                    // ArrayList.remove(Object) drops only the first equal entry. For example,
                    // "12,34" minus "34" leaves [12].
                    groupIdList.remove(conversationId)
                    var groupIds = ""
                    // Rejoins the remaining IDs without a leading comma: [12, 56] gives "12,56".
                    // An empty list gives "", and that empty string is what gets stored.
                    for (i in 0 until groupIdList.size) {
                        groupIds = if (groupIds.isEmpty()) {
                            "$groupIds${groupIdList[i]}"
                        } else {
                            "$groupIds,${groupIdList[i]}"
                        }
                    }
                    LogUtil.show("==关闭免打扰之后===${Thread.currentThread().getName()}===groupIds:$groupIds", "message")
                    setGroupIdMiandarao(this, groupIds)
                }
            }
            // An empty MessageEvent is posted after either branch so listeners refresh.
            EventBus.getDefault().post(MessageEvent())
        }
        conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
        conversation?.let {
            // An empty ext field means nothing has been saved yet. The zhiding image is then
            // cleared and beizhu keeps its layout default.
            if (TextUtils.isEmpty(it.extField)) {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = false
            } else {
                // The JSON here has the same shape that openInputContentDialog and the zhiding
                // handler write, with top and nameAlias.
                val conversationExtBean =
                    Gson().fromJson<ConversationExtBean>(it.extField,
                        object : TypeToken<ConversationExtBean>() {}.type)
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = conversationExtBean.top
                if (TextUtils.isEmpty(conversationExtBean.nameAlias)) {
                    findViewById<LayoutTextWithContent>(R.id.beizhu).contentStr = ""
                } else {
                    findViewById<LayoutTextWithContent>(R.id.beizhu).contentStr = conversationExtBean.nameAlias
                }
            }
        }
        //置顶
        findViewById<LinearLayout>(R.id.zhiding_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            //设置消息置顶
            if (findViewById<ImageView>(R.id.zhiding_tip_img).isSelected) {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = false
                val conversationExtBean = ConversationExtBean()
                conversationExtBean.top = false
                conversationExtBean.nameAlias = findViewById<LayoutTextWithContent>(R.id.beizhu).contentTextStr
                val conversationExt = Gson().toJson(conversationExtBean)
                conversation?.setExtField(conversationExt)
                EventBus.getDefault().post(MessageEvent())
            } else {
                findViewById<ImageView>(R.id.zhiding_tip_img).isSelected = true
                val conversationExtBean = ConversationExtBean()
                conversationExtBean.top = true
                conversationExtBean.nameAlias = findViewById<LayoutTextWithContent>(R.id.beizhu).contentTextStr
                val conversationExt = Gson().toJson(conversationExtBean)
                conversation?.setExtField(conversationExt)
                EventBus.getDefault().post(MessageEvent())
            }
        }
        //举报
        findViewById<LayoutTextWithContent>(R.id.jubao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            YijianfankuiActivity.newInstance(mContext, true, conversationId.toInt())
        }
        //拉黑
        findViewById<LinearLayout>(R.id.lahei_tip_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Clearing the selection needs no confirmation. Setting it first asks through a
            // dialog, and the image becomes selected only once the dialog is confirmed.
            if (findViewById<ImageView>(R.id.lahei_tip_img).isSelected) {
                findViewById<ImageView>(R.id.lahei_tip_img).isSelected = false
                requestLahei()
            } else {
                val appTipDialogFragment = AppTipDialogFragment.newInstance("确定加入黑名单吗？")
                appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        super.onConfirmClick()
                        findViewById<ImageView>(R.id.lahei_tip_img).isSelected = true
                        requestLahei()
                    }
                }
                appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }
        findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // This handler and the chakanziliao handler below open the same profile screen for the
            // ID.
            UserInfoActivity.newInstance(mContext, conversationId.toInt())
        }
        findViewById<LayoutTextWithContent>(R.id.chakanziliao).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, conversationId.toInt())
        }
        //删除会话
        findViewById<TextViewApp>(R.id.delete_conversation).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除对话和聊天记录吗？")
            appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    // After deleting, the handler posts an event flagged delete, which lets
                    // listeners tell it apart from a plain refresh. It then closes the screen,
                    // because its conversation no longer exists.
                    EMClient.getInstance().chatManager().deleteConversation(conversationId, true)
                    val messageEvent = MessageEvent()
                    messageEvent.delete = true
                    EventBus.getDefault().post(messageEvent)
                    finish()
                }
            }
            appTipDialogFragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        initData()
    }

    private fun initData() {
        // Shows the loading state on the empty layout before the first request. retry repeats the
        // same two steps.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    private fun requestData() {
        // The conversation ID is used as the user ID for userInfo, and Integer.parseInt throws for
        // a non-numeric value. On success, nextInfoCommon runs first and the views are filled only
        // when data is non-null. Errors go to errorInfoCommon.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(Integer.parseInt(conversationId)),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {

                override fun next(response: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@ChatSettingActivity, null)
                    response.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@ChatSettingActivity, errorInfo, null)
                }
            }
        )
    }

    /**
     * name_text is selected for any sex other than 0. id_text joins enterpriseName and
     * enterprisePosition with " · ", so "A" and "B" give "A · B", and it is hidden when
     * enterpriseName is null or empty. The four labeled detail rows are filled on every call but
     * always set to GONE.
     */
    private fun initViewData(data: PersonInfoBean) {
        findViewById<CircleImageView>(R.id.header_icon_layout).setCircleImageUrl(data.headIcon)
        findViewById<TextViewApp>(R.id.name_text).text = data.nickname
        findViewById<TextViewApp>(R.id.name_text).isSelected = data.sex != 0
        findViewById<TextViewApp>(R.id.id_text).text =
            "" + data.enterpriseName + "" + (if (data.enterprisePosition.isNullOrEmpty()) "" else " · " + data.enterprisePosition)
        findViewById<TextViewApp>(R.id.id_text).visibility =
            if (data.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.real_name_text).text = "姓名：" + data.name
        findViewById<TextViewApp>(R.id.real_name_text).visibility = View.GONE
        findViewById<TextViewApp>(R.id.diqu_text).text = "地区：" + data.address
        findViewById<TextViewApp>(R.id.diqu_text).visibility = View.GONE
        findViewById<TextViewApp>(R.id.zhiye_text).text = "职业：" + data.occupation
        findViewById<TextViewApp>(R.id.zhiye_text).visibility = View.GONE
        findViewById<TextViewApp>(R.id.danwei_text).text = "单位：" + data.enterpriseName
        findViewById<TextViewApp>(R.id.danwei_text).visibility = View.GONE
    }


    fun requestLahei() {
    }
}
