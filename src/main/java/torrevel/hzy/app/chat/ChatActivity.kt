/*
 * Runs one Hyphenate conversation screen, either single or group, as chosen by the conversation
 * type in the intent. Stored messages are read from the client's local store ten at a time.
 * dealMessage turns each one into a MessageBean row from its body and its isMsgExt JSON attribute,
 * and the rows are appended to mList, which is the list handed to the recycler adapter. Every send
 * path follows one order: check isAllowSendMessage, build the EMMessage and its MessageExtBean
 * JSON, append a local row, refresh and scroll, then call sendMessage. Picker, camera, address and
 * contact screens answer through EventBus events whose tag must equal mContext's hashCode string.
 */
package torrevel.hzy.app.chat

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageButton

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCmdMessageBody
import com.hyphenate.chat.EMFileMessageBody
import com.hyphenate.chat.EMImageMessageBody
import com.hyphenate.chat.EMLocationMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMTextMessageBody
import com.hyphenate.chat.EMVideoMessageBody
import com.hyphenate.chat.EMVoiceMessageBody

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.WebViewActivity
import torrevel.hzy.app.main.KindAutoLayout
import torrevel.hzy.app.main.PersonRencaiInfoActivity
import torrevel.hzy.app.main.PersonZhiweiInfoActivity
import torrevel.hzy.app.main.XuqiuInfoActivity
import torrevel.hzy.app.mine.UserInfoActivity
import torrevel.hzy.app.sort.ContactListFragment
import torrevel.hzy.app.util.isNoLoginToLogin
import torrevel.hzy.app.video.VideoPlayFragmentActivity
import torrevel.hzy.app.video.VodCameraActivity

import hyz.app.gaodemaplibrary.SearchAddressActivity

import hzy.app.chatlibrary.chat.ChatComparator
import hzy.app.chatlibrary.chat.ChatRecyclerAdapter
import hzy.app.chatlibrary.chat.ChatRecyclerData
import hzy.app.chatlibrary.chat.ConversationExtBean
import hzy.app.chatlibrary.chat.EmojiFragment
import hzy.app.chatlibrary.chat.IsReadedEvent
import hzy.app.chatlibrary.chat.MessageBean
import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.chatlibrary.emoji.EmojiIconInfo
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.chatlibrary.record.AudioModeManager
import hzy.app.chatlibrary.record.AudioRecorderButton
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.basbean.TakePhotoEvent
import hzy.app.networklibrary.basbean.VideoEventBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpClient
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.bean.RedPacketInfo
import hzy.app.networklibrary.bean.TujingAddressInfo
import hzy.app.networklibrary.db.PersonInfoLitePal
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getName
import hzy.app.networklibrary.util.getUrl
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.LayoutHeader

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections

import kotlinx.android.synthetic.main.chat_activity_chat.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import rx.android.schedulers.AndroidSchedulers

/**
 * Registers as the keyboard height observer, so onKeyboardHeightChanged receives every show and
 * hide reported by the KeyboardHeightProvider. initView starts that provider and onDestroy closes
 * it.
 */
class ChatActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {
    companion object {
        /**
         * Avatar for the service conversation (isKefu). When that conversation has no messages
         * yet, requestMessageUserinfo puts it on the greeting row and into toUserHeadIcon.
         */
        const val KEFU_PHOTO = "https://cdn.example/image/kefu_head.png"

        /**
         * Process-wide copy of the conversation id, written in onCreate of each ChatActivity.
         * getConversationId therefore reports the id from the most recent creation, whichever chat
         * screen is in front.
         */
        private var conversationId_obj = ""
        fun getConversationId(): String {
            return conversationId_obj
        }

        /**
         * Opens a chat only after the login check passes and storage write permission is granted.
         * Both denial callbacks are empty, so a refusal simply opens nothing. conversationType
         * "gc_" makes the screen a group chat; any other value makes it a single chat. When
         * chexianInfo is given, it travels as a sticky ChexianInfoEvent posted before
         * startActivity, so the new screen's sticky subscriber can still read it.
         */
        fun newInstance(
            mContext: BaseActivity,
            toUserName: String?,
            conversationId: String?,
            conversationType: String = "c_",
            chexianInfo: DataInfoBean? = null,
            chexianType: Int = 0
        ) {
            // When isNoLoginToLogin returns false the call ends here: no permission request is
            // made and no event is posted.
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    // A null card posts nothing, so the new screen keeps chexianInfo null and
                    // showChexianInfoView shows no banner.
                    if (chexianInfo != null) {
                        EventBus.getDefault().postSticky(ChexianInfoEvent().apply {
                            this.chexianInfo = chexianInfo
                            this.chexianType = chexianType
                        })
                    }
                    val intent = Intent(mContext, ChatActivity::class.java)
                    intent.putExtra("nameTitle", toUserName)
                    intent.putExtra("conversationId", conversationId)
                    intent.putExtra("conversationType", conversationType)
                    mContext.startActivity(intent)
                }

                override fun deniedAskPermission(name: String) {
                }

                override fun deniedNoAskPermission(name: String) {
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * 是否是客服
     */
    internal var isKefu: Boolean = false

    /**
     * 客服提示消息是否已添加
     */
    internal var isAddKefuTipMsg: Boolean = false

    /**
     * 头像
     */
    internal var toUserHeadIcon: String? = ""

    /**
     * 昵称标题
     */
    internal var toUserName: String? = ""

    /**
     * 会话id
     */
    internal var conversationId: String = ""

    /**
     * 会话类型
     */
    private var conversationType: String = "c_"

    /**
     * 是否是群聊
     */
    private var isGroup: Boolean = false

    /**
     * Emoji and action panel, created in initView and placed into flAction. It is lateinit, so it
     * must not be touched before initView has run.
     */
    private lateinit var mFragment: EmojiFragment
    /**
     * Chat type stamped on every outgoing EMMessage. onCreate sets GroupChat for "gc_" and Chat
     * otherwise, in step with isGroup.
     */
    private var messageChatType: EMMessage.ChatType = EMMessage.ChatType.Chat
    /**
     * Adapter returned by ChatRecyclerData.initData in initView. It is null until then, which is
     * why notifyDataSetChanged and every scroll call check it first.
     */
    internal var mAdapter: ChatRecyclerAdapter? = null
    /**
     * Rows shown in the chat. Every send path appends its own row here before calling sendMessage.
     * Tip rows with fromId "-999" live in the same list and are counted by isAllowSendMessage.
     */
    internal val mList: ArrayList<MessageBean> = ArrayList()
    /**
     * Helper that builds the adapter and tracks the last animated voice views. stopPlay and the
     * speaker listener both go through it.
     */
    private var chatRecyclerData: ChatRecyclerData? = null

    /**
     * Number of messages fetched from the local store per page. On a first load, it is also the
     * target when the in-memory list is shorter.
     */
    private val pageSize: Int = 10
    /**
     * Rows converted from the current page by getData. dealData passes them on to
     * requestMessageUserinfo, and the next getData clears them.
     */
    private var messageListTemp: ArrayList<MessageBean> = ArrayList()
    /**
     * Raw EMMessages of the page being loaded. Cleared at the start of each getData that finds the
     * conversation.
     */
    private var messageList: ArrayList<EMMessage> = ArrayList()
    /**
     * City used for the address search: the located city from initView, replaced by the city of
     * each address the user sends.
     */
    private var city: String = ""

    /**
     * Last keyboard state reported by onKeyboardHeightChanged.
     */
    private var isShowKeyBoard = false
    /**
     * Voice player shared with the adapter. CompletionListener stops the play animation when a
     * clip ends, onPause pauses the player and onDestroy releases it.
     */
    private var manager: MediaManager? = null
    private var audioModeManager: AudioModeManager? = null //听筒扬声器转化

    /**
     * Stays true until the end of the first onResume. While it is true,
     * eventInfo(ChexianInfoEvent) accepts a card, and onResume shows the banner instead of
     * re-requesting conversation info.
     */
    private var isFirstResume = true //是否第一次进入
    /**
     * Created and started in initView, closed in onDestroy.
     */
    private var keyboardHeightProvider: KeyboardHeightProvider? = null

    /**
     * Total message count of the conversation as reported by the client in getData. It is compared
     * with the loaded count to decide whether the last page has been reached.
     */
    internal var allMsgCount = 0

    /**
     * On show: the keyboard height is saved through StringUtil, flAction is resized to it and set
     * INVISIBLE so the space under the input row stays reserved, every toggle button is deselected
     * and text mode is restored. On hide: only a panel that is not VISIBLE collapses to GONE, so a
     * panel the user opened stays open.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("=====onKeyboardHeightChanged===height=======" + height + "=isShow==" + isShow, "height")
        isShowKeyBoard = isShow
        if (isShow) {
            //键盘高度
            StringUtil.setKeyboardHeight(height)
            setHeightEmoji()

            val jianpanEmojiImg = findViewById<ImageButton>(R.id.jianpan_emoji_img)
            jianpanEmojiImg.isSelected = false
            val addImg = findViewById<ImageButton>(R.id.add_img)
            addImg.isSelected = false
            val imgYuyin = findViewById<ImageButton>(R.id.yuyin_img)
            imgYuyin.isSelected = false
            isShowFasongText()
        } else {
            if (flAction.visibility != View.VISIBLE) {
                flAction.visibility = View.GONE
                jianpan_emoji_img.isSelected = false
                add_img.isSelected = false
            }
        }

    }

    fun isShowFasongText() {
        voice_text.visibility = View.GONE
        chat_edit.visibility = View.VISIBLE
        // The send button appears only for non-empty text and only if it is not already visible,
        // so repeated calls while typing start the animation once.
        if (!chat_edit.text.isNullOrEmpty()) {
            if (fasong_sixin.visibility != View.VISIBLE) {
                fasong_sixin.visibility = View.VISIBLE
                ViewAnimator.animate(add_img)
                        .alpha(1f, 0f)
                        .andAnimate(fasong_sixin)
                        .width(0f, widthText.toFloat())
                        .interpolator(LinearInterpolator())
                        .duration(200)
                        .start()
            }
        }
    }

    /**
     * Width of the send button, measured once with measure(0, 0) on the first non-empty input. It
     * is the end width of the 200 ms widening animation in isShowFasongText.
     */
    internal var widthText: Int = 0

    //默认高度
    fun setHeightEmoji() {
        // A stored height of 0 means no keyboard has been measured yet; flAction then keeps its
        // layout height and visibility. Otherwise the panel takes the keyboard's height and
        // becomes INVISIBLE, holding that space without showing the fragment.
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            flAction.visibility = View.INVISIBLE
            val params = flAction.layoutParams
            params.height = keyBoardHeight
            flAction.layoutParams = params
        }
    }

    /**
     * Startup variant of setHeightEmoji. It applies a stored keyboard height but leaves the panel
     * GONE, so the chat opens without a gap until the keyboard or a panel button shows it.
     */
    private fun setHeightEmojiInit() {
        val keyBoardHeight = StringUtil.getKeyBoardHeight()
        if (keyBoardHeight != 0) {
            flAction.visibility = View.GONE
            val params = flAction.layoutParams
            params.height = keyBoardHeight
            flAction.layoutParams = params
        }
    }

    /**
     * Leaving the screen does five things: hides the keyboard, collapses a placeholder panel,
     * pauses a playing clip, clears this conversation's notification and unread count, and turns
     * the speakerphone off.
     */
    override fun onPause() {
        super.onPause()
        AppUtil.hideInput(this)
        if (flAction.visibility != View.VISIBLE) {
            flAction.visibility = View.GONE
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
        }

        manager?.pause()

        if (flAction.visibility == View.INVISIBLE) {
            flAction.visibility = View.GONE
        }

        //离开当前界面取消通知，清空会话未读消息
        cancelNotify()

        //听筒
        audioModeManager?.setSpeakerPhoneOn(false)
    }

    /**
     * Each time the screen returns, the speakerphone goes back on and unread state is cleared. The
     * first resume only shows the card banner; each later resume re-reads peer or group details
     * from the cache and the server.
     */
    override fun onResume() {
        super.onResume()
        //听筒
        audioModeManager?.setSpeakerPhoneOn(true)
        cancelNotify()

        if (!isFirstResume) {
            requestIsMoshengren()

            requestConversationInfo()
        } else {
            showChexianInfoView()
        }
        isFirstResume = false
    }

    /**
     * 是否限制发消息
     */
    private var isLimitChat: Int = 0
    /**
     * Parses a JSON array of TujingAddressInfo. Returns null for null or empty input, and also
     * when Gson throws, after logging the failure.
     */
    private fun getTujingInfoFromJson(json: String?): ArrayList<TujingAddressInfo>? {
        var list: ArrayList<TujingAddressInfo>? = null
        if (!json.isNullOrEmpty()) {
            try {
                list = Gson().fromJson(json, object : TypeToken<ArrayList<TujingAddressInfo>>() {}.type)
            } catch (e: Exception) {
                LogUtil.show("json解析异常", "请求日志")
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * 车险信息
     */
    private var chexianInfo: DataInfoBean? = null
    /**
     * Banner layout choice: 0 demand, 1 position, 2 talent. The same value goes to
     * requestSendDataInfo as entryType, where 0, 1 and 2 pick xuqiuInfo, zhiweiInfo and
     * rencaiInfo.
     */
    private var chexianType: Int = 0
    /**
     * Does nothing without a card. Otherwise it schedules hideChexianInfoView after 6000 ms, fills
     * one of three layouts by chexianType, and wires the close and consult buttons. A type other
     * than 0, 1 or 2 leaves the root layout's visibility unchanged, while the timer and buttons
     * are still set.
     */
    private fun showChexianInfoView() {
        if (chexianInfo != null) {
            val item = chexianInfo!!
            ExecutorObj.delayInvoke(mContext, 6000, object : ExecutorObj.DelayCallBack {
                override fun callBack() {
                    hideChexianInfoView()
                }
            })
            // Body text of the message sent on consult; each type replaces the default label. A
            // demand card with type 0 gives "[通用需求]" and any other demand type "[劳务需求]"; position
            // gives "[职位信息]" and talent "[人才信息]".
            var tipStr = "[信息]"
            when (chexianType) {
                0 -> {
                    //需求
                    root_layout_chexian_info.visibility = View.VISIBLE
                    content_layout_xq.visibility = View.VISIBLE
                    content_layout_person.visibility = View.GONE
                    content_layout_person_zhiwei.visibility = View.GONE
                    title_text_xq.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    title_text_xq.text = item.title
                    content_text_xq.text = item.content
                    content_text_xq.visibility = if (item.content.isNullOrEmpty()) View.GONE else View.VISIBLE
                    tipStr = when (item.type) {
                        0 -> "[通用需求]"
                        else -> "[劳务需求]"
                    }
                }
                1 -> {
                    //职位信息
                    root_layout_chexian_info.visibility = View.VISIBLE
                    content_layout_xq.visibility = View.GONE
                    content_layout_person.visibility = View.GONE
                    content_layout_person_zhiwei.visibility = View.VISIBLE
                    title_text_person_zhiwei.text = item.categoryInfo.name
                    money_text_person_zhiwei.text = item.salary
                    content_text_person_zhiwei.text = item.userInfo.enterpriseName
                    content_text_person_zhiwei.visibility = if (item.userInfo.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Candidate tag texts; only non-empty ones become KindAutoLayout chips. Old
                    // chips are removed first, so showing the banner again does not duplicate
                    // them. With both values empty the row is hidden, because childCount stays 0.
                    val ss = arrayOf(
                            item.workYears ?: "",
                            item.education ?: ""
                    )
                    auto_layout_person_zhiwei.removeAllViews()
                    for (item in ss) {
                        if (item.isNotEmpty()) {
                            val autoItem = KindAutoLayout(mContext)
                            autoItem.textItem.text = item
                            autoItem.textItem.setTextColor(resources.getColor(R.color.gray_82))
                            autoItem.textLayout.setBackgroundResource(R.drawable.corner_dp2_gray_f5)
                            auto_layout_person_zhiwei.addView(autoItem)
                        }
                    }
                    auto_layout_person_zhiwei.visibility = if (auto_layout_person_zhiwei.childCount > 0) View.VISIBLE else View.GONE
                    tipStr = "[职位信息]"

                }
                2 -> {
                    //人才信息
                    root_layout_chexian_info.visibility = View.VISIBLE
                    content_layout_xq.visibility = View.GONE
                    content_layout_person.visibility = View.VISIBLE
                    content_layout_person_zhiwei.visibility = View.GONE
                    title_text_person.text = item.name
                    // Company name, plus " · position" only when a position exists. The line is
                    // hidden whenever enterpriseName is empty, even if a position is present.
                    content_text_person.text = "" + item.userInfo.enterpriseName + "" + (if (item.userInfo.enterprisePosition.isNullOrEmpty()) "" else " · " + item.userInfo.enterprisePosition)
                    content_text_person.visibility = if (item.userInfo.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Talent summary, with a separator only after a preceding part. Work years
                    // "3", education "本科" and salary "8k" give "3年  |  本科  |  8k". With work years
                    // "0" the years are dropped and the result is "本科  |  8k".
                    val workYears = if (!item.workYears.isNullOrEmpty() && item.workYears != "0") {
                        "" + item.workYears + "年"
                    } else {
                        ""
                    }
                    val education = if (item.education.isNullOrEmpty()) {
                        ""
                    } else {
                        (if (workYears.isNotEmpty()) "  |  " else "") + "" + item.education
                    }
                    val salary = if (item.salary.isNullOrEmpty()) {
                        ""
                    } else {
                        (if (workYears.isEmpty() && education.isNullOrEmpty()) "" else "  |  ") + "" + item.salary
                    }
                    tip_text_person.text = "" + workYears + education + "" + salary
                    tipStr = "[人才信息]"
                }
            }
            // isFastClick drops rapid repeat taps. The banner is then hidden and
            // ExecutorObj.destroy() is called, as onDestroy also does.
            close_img_chexian_info.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    hideChexianInfoView()
                    ExecutorObj.destroy()
                }
            })
            // Sends the shown card as a data-info message with tipStr as its body, then hides the
            // banner.
            zixun_text_chexian_info.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    requestSendDataInfo(item, chexianType, tipStr)
                    hideChexianInfoView()
                    ExecutorObj.destroy()
                }
            })
        }
    }

    private fun hideChexianInfoView() {
        root_layout_chexian_info.visibility = View.GONE
    }

    /**
     * 发送个人名片
     */
    internal fun requestUserInfoMine(isWeixin: Boolean) {
        mContext.showDialogLoading(true)
        // Fetches the current user's own profile and sends it as a WeChat card (-2) or a phone
        // card (-3); UserInfoMineObserver refuses when the WeChat id or phone is not set.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)), mContext, this,
                UserInfoMineObserver(this, isWeixin, mContext))

    }

    /**
     * Loads the current user's resume by user id and sends it with entryType -1 and body "[简历]". A
     * null payload shows a toast asking the user to complete the resume. The loading dialog closes
     * on the success, empty and error paths.
     */
    internal fun requestJianliInfo() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().jianliInfoByUserId(getUserId(mContext)), mContext, this, object :
                HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                mContext.showDialogLoading(false)
                val data = t.data
                if (data != null) {
                    requestSendDataInfo(data, -1, "[简历]")
                } else {
                    mContext.showToast("您还没有简历，请先完善简历")
                }
            }

            override fun error(errorInfo: String?) {
                mContext.showDialogLoading(false)
                mContext.showToast("获取简历失败，请重试")
            }

        })
    }

    /**
     * 发送资料信息
     */
    internal fun requestSendDataInfo(info: DataInfoBean?, entryType: Int, msgTipText: String, personInfo: PersonInfoBean? = null) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        // The body is the encoded label msgTipText. The structured card rides in one
        // MessageExtBean field chosen by entryType: -1 jianliInfo, -2 weixinInfo, -3 dianhuaInfo,
        // 0 xuqiuInfo, 1 zhiweiInfo, 2 rencaiInfo. For -2 and -3 the serialized object is
        // personInfo; for the others it is info. Any other entryType sends only the label.
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(msgTipText), conversationId)
        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()
        // In a group, toUserName and toUserHeadIcon describe the group and go to groupName and
        // groupHeadIcon. In a single chat they describe the peer.
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        when (entryType) {
            -1 -> {
                ext.jianliInfo = Gson().toJson(info)
            }
            -2 -> {
                ext.weixinInfo = Gson().toJson(personInfo)
            }
            -3 -> {
                ext.dianhuaInfo = Gson().toJson(personInfo)
            }
            0 -> {
                ext.xuqiuInfo = Gson().toJson(info)
            }
            1 -> {
                ext.zhiweiInfo = Gson().toJson(info)
            }
            2 -> {
                ext.rencaiInfo = Gson().toJson(info)
            }
        }
        // The whole extension is stored as one JSON string under isMsgExt. dealMessage reads it
        // back through getMessageExtJson and getMessageExt.
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        // Index the new row will have, taken before mList.add and handed to
        // ChatActivitySendDataCallback.
        val m = mList.size
        message.setMessageStatusCallback(ChatActivitySendDataCallback(this, m))
        val messages = MessageBean()
        messages.emMessage = message
        messages.fromId = getUserId(mContext).toString()
        messages.fromHeadIcon = this.getUrl()
        messages.fromName = this.getName()
        messages.lastMessage = StringUtil.encode(msgTipText)
        messages.lastTime = message.msgTime
        // The local row keeps the same object in the matching MessageBean field, mirroring the ext
        // choice above, so it renders without parsing the JSON.
        when (entryType) {
            -1 -> {
                messages.jianliInfo = info
            }
            -2 -> {
                messages.weixinInfo = personInfo
            }
            -3 -> {
                messages.dianhuaInfo = personInfo
            }
            0 -> {
                messages.xuqiuInfo = info
            }
            1 -> {
                messages.zhiweiInfo = info
            }
            2 -> {
                messages.rencaiInfo = info
            }
        }

        mList.add(messages)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        // sendMessage is called only after the row is in mList and the adapter was notified, so a
        // status callback that fires at once already finds the row.
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun requestIsMoshengren() {
        if (!isGroup) {
            return
        }
    }

    /**
     * Peer or group details come from two sources: the LitePal cache, read on a worker thread, and
     * the server. Single chats request userInfo with conversationId.toInt(), so a single-chat id
     * must be numeric or toInt throws NumberFormatException. Group chats fetch the member count at
     * once, then again after the group info reply has updated the title.
     */
    private fun requestConversationInfo() {
        ExecutorObj.newExecutorService().execute(object : Runnable {
            override fun run() {
                // Cached profile keyed by a userId equal to the conversation id. When no row
                // exists, the name and avatar keep their current values.
                val personInfoLitePal = LitePal.where("userId=?", conversationId).findFirst(PersonInfoLitePal::class.java)
                if (personInfoLitePal != null) {
                    toUserHeadIcon = personInfoLitePal.headIcon
                    toUserName = personInfoLitePal.nickname
                }
            }
        })

        if (!isGroup) {
            mContext.subscription.add(HttpClient.create()
                    .userInfo((conversationId.toInt()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ChatActivityConversationInfoObserver(this, mContext))
            )
        } else {
            //拉取群成员数量
            requestGroupMemberSize()


            //拉取群信息
            mContext.subscription.add(HttpClient.create()
                    .groupInfo(conversationId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HttpObserver<PersonInfoBean>(mContext) {
                        // A null data payload changes nothing. The error callback is empty, so a
                        // failed group request leaves the title as it was.
                        override fun next(t: BaseResponse<PersonInfoBean>) {
                            val data = t.data
                            if (data != null) {
                                toUserName = data.name
                                findViewById<LayoutHeader>(R.id.layout_header).setTitle(toUserName)

                                //拉取群成员数量
                                requestGroupMemberSize()
                            }
                        }

                        override fun error(errorInfo: String?) {
                        }
                    })
            )
        }
    }

    /**
     * ChatActivityGroupMemberSizeTask computes the member count on a new ExecutorObj executor, off
     * the UI thread.
     */
    private fun requestGroupMemberSize() {
        ExecutorObj.newExecutorService().execute(ChatActivityGroupMemberSizeTask(this))

    }

    /**
     * 取消通知
     */
    private fun cancelNotify() {
        // The notification id is conversationId.hashCode(), so the notification must have been
        // posted with that same value for this cancel to match.
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        notificationManager.cancel(conversationId.hashCode())
        //标记已读
        val conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
        if (conversation != null) {
            conversation.markAllMessagesAsRead()
            // Group conversations also keep a ConversationExtBean JSON in extField. Opening the
            // chat marks it looked, clears the @ flag and stamps lookedTime with the current time;
            // the JSON is created when extField is empty.
            if (isGroup) {
                if (TextUtils.isEmpty(conversation.extField)) {
                    val item = ConversationExtBean()
                    item.isLooked = true
                    item.isAte = false
                    item.lookedTime = System.currentTimeMillis()
                    conversation.extField = Gson().toJson(item)
                } else {
                    val item = getConversationExt(conversation.extField)
                    if (item != null) {
                        item.isLooked = true
                        item.isAte = false
                        item.lookedTime = System.currentTimeMillis()
                    }
                    conversation.extField = Gson().toJson(item)
                }
            }
        }
        //刷新会话列表
        EventBus.getDefault().post(MessageEvent())
    }

    /**
     * Releases the player, closes the keyboard provider, turns the speakerphone off and
     * unregisters the audio mode listener registered in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        manager?.release()
        keyboardHeightProvider?.close()
        //听筒
        audioModeManager?.setSpeakerPhoneOn(false)
        audioModeManager?.unregister()

        ExecutorObj.destroy()
    }

    /**
     * srl is handed to the base activity as its empty-state view.
     */
    override fun getEmptyLayout(): View {
        return srl

    }

    /**
     * 车险信息事件
     */
    class ChexianInfoEvent {
        /**
         * Card and type passed from newInstance to the new screen through a sticky post.
         */
        var chexianInfo: DataInfoBean? = null
        var chexianType = 0
    }

    /**
     * Sticky delivery can happen after creation. The card is taken only while isFirstResume is
     * still true, so only a card received before the first resume is ever shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChexianInfoEvent) {
        if (isFirstResume) {
            this.chexianInfo = event.chexianInfo
            this.chexianType = event.chexianType
        }
    }

    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * Sets up every view and listener, then ends with initData, which loads the first page. The
     * adapter, srl, the input and the panel must all be in place before rows arrive.
     */
    override fun initView() {
        if (city.isEmpty()) {
            city = mContext.getCityLocation()
        }
        // CompletionListener keeps only a weak reference to the activity, so a player that
        // outlives the screen does not hold it.
        manager = MediaManager(CompletionListener(this))

        audioModeManager = AudioModeManager(mContext)
        audioModeManager?.register()
        // When routing leaves the speaker while a clip plays, playSound starts the clip again on
        // the new route. The path comes from the tag of the last animated left or right voice
        // view.
        audioModeManager?.setOnSpeakerListener(object : AudioModeManager.onSpeakerListener {
            override fun onSpeakerChanged(isSpeakerOn: Boolean) {
                if (!isSpeakerOn) {
                    val player = manager
                    val adapter = chatRecyclerData
                    if (adapter != null && player != null && player.isPlaying) {
                        if (adapter.mLastAnimViewLeft != null) {
                            if (adapter.mLastAnimViewLeft!!.tag != null)
                                player.playSound(adapter.mLastAnimViewLeft!!.tag.toString())
                        }
                        if (adapter.mLastAnimViewRight != null) {
                            if (adapter.mLastAnimViewRight!!.tag != null)
                                player.playSound(adapter.mLastAnimViewRight!!.tag.toString())
                        }
                    }


                }
            }

        })

        // From KitKat on, the status bar height becomes the top margin of view_temp, because the
        // immersion bar call below makes the bar transparent and content would otherwise sit under
        // it.
        var statusBarHeight = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = AppUtil.getStatusBarReal(mContext)
        }
        view_temp.viewSetLayoutParamsMarginLinear(0, statusBarHeight, 0, 0)

        val immersionBar = immersionBar()
        immersionBar?.statusBarDarkFont(mContext.isDefaultSelector(), 0.2f)?.keyboardEnable(false, 50)
                ?.fitsSystemWindows(false)?.transparentStatusBar()?.init()
        // ADJUST_NOTHING stops the window from resizing for the keyboard. Instead,
        // onKeyboardHeightChanged keeps the input row above the keyboard by giving flAction the
        // keyboard's height.
        mContext.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setHeightEmojiInit()
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()

        // First tap: hides the keyboard, leaves voice mode, selects only this button and shows
        // flAction. Second tap: closes the panel and reopens the keyboard. The emoji button below
        // behaves the same way, and both share flAction, which hosts the EmojiFragment.
        add_img.setOnClickListener {

            if (add_img.isSelected) {
                flAction.visibility = View.GONE
                add_img.isSelected = false
                EditTextUtil.showSoft(mContext, chat_edit)
            } else {
                AppUtil.hideInput(this)
                add_img.isSelected = true
                jianpan_emoji_img.isSelected = false
                yuyin_img.isSelected = false
                voice_text.visibility = View.GONE
                chat_edit.visibility = View.VISIBLE
                flAction.visibility = View.VISIBLE
            }

        }

        jianpan_emoji_img.setOnClickListener {

            if (jianpan_emoji_img.isSelected) {
                flAction.visibility = View.GONE
                jianpan_emoji_img.isSelected = false
                EditTextUtil.showSoft(mContext, chat_edit)
            } else {
                AppUtil.hideInput(this)
                jianpan_emoji_img.isSelected = true
                add_img.isSelected = false
                yuyin_img.isSelected = false
                voice_text.visibility = View.GONE
                chat_edit.visibility = View.VISIBLE
                flAction.visibility = View.VISIBLE
            }

        }

        yuyin_img.setOnClickListener(VoiceButtonClickListener(this))

        // The length is truncated to whole seconds, so a 3.8 s recording is sent as 3. A null file
        // path sends nothing.
        voice_text
                .setAudioRecorderFinishListener(object : AudioRecorderButton.AudioRecorderFinishListener {
                    override fun onFinishRecorder(audioSeconds: Float, audioFilePath: String?) {
                        val time = audioSeconds.toInt()
                        LogUtil.show(
                                "===============录音完成====" + audioSeconds + "========" + time + "=======" + audioFilePath,
                                "record"
                        )
                        audioFilePath?.let {
                            requestSendVoice(it, time)
                        }

                    }

                })

        // Both branches set the same title; only single chats show the exchange bar for phone,
        // WeChat and resume.
        if (isGroup) {
            layout_header.setTitle(toUserName)
            jiaohuan_info_layout.visibility = View.GONE
        } else {
            layout_header.setTitle(toUserName)
            jiaohuan_info_layout.visibility = View.VISIBLE
        }

        huandianhua.setOnClickListener(PhoneExchangeClickListener(this))
        huanweixin.setOnClickListener(WechatExchangeClickListener(this))
        fajianli.setOnClickListener(ChatActivityInitViewClickListener(this))

        layout_header.getMoreImg().visibility = View.VISIBLE
        layout_header.getMoreImg().setImageResource(if (mContext.isDefaultSelector()) R.drawable.ic_more_title else
            R.drawable.ic_more_title_white)

        // Hides the keyboard and collapses a placeholder panel before opening group or single chat
        // settings. The fast-click guard blocks a double launch.
        layout_header.getMoreImg().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                AppUtil.hideInput(this@ChatActivity)

                if (flAction.visibility != View.VISIBLE) {
                    flAction.visibility = View.GONE
                    jianpan_emoji_img.isSelected = false
                    add_img.isSelected = false
                }
                if (isGroup) {
                    ChatGroupSettingActivity.newInstance(mContext, conversationId)
                } else {
                    ChatSettingActivity.newInstance(mContext, conversationId)
                }
            }

        })

        chatRecyclerData = ChatRecyclerData()
        // initData receives mList, the conversation id, the shared MediaManager and isGroup, and
        // returns the adapter kept in mAdapter.
        mAdapter = chatRecyclerData?.initData(mContext, recycler_view, mList, conversationId, object : ChatRecyclerData.ChatDataListener {
            // Row taps arrive as BaseParams. Each case reads only valueDataList[0] and does
            // nothing when the list is empty or the element is of another type. Cases 10 to 15 act
            // only when the embedded record's id is not 0, and requestType 3 does nothing here.
            override fun clickItem(params: BaseParams) {
                when (params.requestType) {
                    1 -> {
                        //用户主页
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                val fromId = info.fromId
                                // fromId is parsed with toInt(), so the tapped row must carry a
                                // numeric sender id.
                                UserInfoActivity.newInstance(mContext, fromId.toInt())

                            }
                        }
                    }

                    2 -> {
                        //地址
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                ShowMapAddressActivity.newInstance(mContext, info.latitude, info.longitude, info.addressEvent)
                            }
                        }
                    }
                    3 -> {
                        //语音
                    }
                    4 -> {
                        //视频
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is DataInfoBean) {
                                val info = value
                                val listInfo = ArrayList<Any>()
                                listInfo.add(info)
                                // The clip is wrapped as a one-item, last-page list with zero ids
                                // and isLocalVod set, so the player shows only this video and has
                                // nothing to page through.
                                val event = VideoPlayFragmentActivity.VodRequestParamsEvent().apply {
                                    this.listInfo = listInfo
                                    this.entryType = -1
                                    this.isLocalVod = true
                                    this.userId = 0
                                    this.vodId = 0
                                    this.categoryId = 0
                                    this.positionInfo = 0
                                    this.eventType = ""
                                    this.pageNum = 0
                                    this.isLastPage = true
                                }
                                VideoPlayFragmentActivity.newInstance(mContext, -1, event)
                            }
                        }
                    }
                    // The message id is copied into the packet before either request. Status 0
                    // goes to requestGetHongbao; any other status goes to
                    // requestUpdateHongbaoStatus.
                    5 -> {
                        //红包
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.redPacketInfo != null) {
                                    info.redPacketInfo.msgId = info.msgId
                                    if (info.redPacketInfo.status == 0) {
                                        requestGetHongbao(info.redPacketInfo)
                                    } else {
                                        requestUpdateHongbaoStatus(info.redPacketInfo)
                                    }
                                }
                            }
                        }
                    }
                    6 -> {
                        //拆了红包
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.redPacketInfo != null) {
                                    info.redPacketInfo.msgId = info.msgId
                                    requestUpdateHongbaoStatus(info.redPacketInfo)
                                }
                            }
                        }
                    }
                    7 -> {
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.transferInfo != null) {
                                    // Only transfers with status 0 react. Unlike case 5, msgId is
                                    // copied only inside this branch.
                                    if (info.transferInfo.status == 0) {
                                        info.transferInfo.msgId = info.msgId
                                        requestGetZhuanzhang(info.transferInfo)
                                    }
                                }
                            }
                        }
                    }
                    8 -> {
                        //拆了转账
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.transferInfo != null) {
                                    info.transferInfo.msgId = info.msgId
                                    requestUpdateZhuanzhangStatus(info.transferInfo)
                                }
                            }
                        }
                    }
                    10 -> {
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.xuqiuInfo.id != 0) {
                                    XuqiuInfoActivity.newInstance(mContext, 0, info.xuqiuInfo.id)
                                }
                            }
                        }
                    }
                    11 -> {
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.rencaiInfo.id != 0) {
                                    PersonRencaiInfoActivity.newInstance(mContext, 0, info.rencaiInfo.id)
                                }
                            }
                        }
                    }
                    12 -> {
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.zhiweiInfo.id != 0) {
                                    PersonZhiweiInfoActivity.newInstance(mContext, 0, info.zhiweiInfo.id)
                                }
                            }
                        }
                    }
                    13 -> {
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                // Cases 13 and 14 copy the WeChat number or the phone account to
                                // the clipboard with a toast, instead of opening a screen.
                                if (info.weixinInfo.id != 0) {

                                    AppUtil.copy(mContext, info.weixinInfo.wxNo, "微信号已复制")
                                }
                            }
                        }
                    }
                    14 -> {
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.dianhuaInfo.id != 0) {

                                    AppUtil.copy(mContext, info.dianhuaInfo.account, "电话号码已复制")
                                }
                            }
                        }
                    }
                    15 -> {
                        if (params.valueDataList.isNotEmpty()) {
                            val value = params.valueDataList[0]
                            if (value is MessageBean) {
                                val info = value
                                if (info.jianliInfo.id != 0) {
                                    PersonRencaiInfoActivity.newInstance(mContext, 0, info.jianliInfo.id)
                                }
                            }
                        }
                    }
                }
            }
        }, manager, isGroup)


        // Refresh and load-more both call requestChatList(false), so either gesture loads the next
        // older page and neither resets pageNum.
        ViewUtil.initSrlRecycler(srl, recycler_view, true, false)
        srl.setOnRefreshListener { requestChatList(false) }
        srl.setOnLoadmoreListener { requestChatList(false) }


        // Fast taps are dropped, and empty text only shows a toast. Whitespace-only text is not
        // empty for TextUtils.isEmpty, so it is sent.
        fasong_sixin.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(chat_edit.text.toString())) {
                showToast("发送内容不能为空")
                return@setOnClickListener
            }
            requestSendText(chat_edit.text.toString())
        }
        // On finger-up, focus is cleared from the window and the keyboard is opened for chat_edit.
        // Returning false lets the EditText still handle the touch, such as placing the cursor.
        chat_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    mContext.window.decorView.clearFocus()
                    EditTextUtil.showSoft(mContext, chat_edit)

                }
                return false
            }
        })

        //edit监听
        chat_edit.addTextChangedListener(object : TextWatcher {
            // Empty text hides the send button and restores add_img's alpha to 1, undoing the fade
            // in isShowFasongText. The first non-empty text measures the button once;
            // isShowFasongText then animates it in.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0.isNullOrEmpty()) {
                    if (fasong_sixin.visibility == View.VISIBLE) {
                        fasong_sixin.visibility = View.GONE
                        add_img.alpha = 1f
                    }
                } else {
                    if (widthText == 0) {
                        fasong_sixin.measure(0, 0)
                        widthText = fasong_sixin.measuredWidth
                    }
                    isShowFasongText()
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        //表情
        mFragment = EmojiFragment.newInstance(isGroup)
        // The fragment gets isGroup at creation. Its callbacks insert text into chat_edit or start
        // the picker, the camera and the address search.
        mFragment.setOnEmojiClick(object : EmojiFragment.OnEmojiClick {
            override fun emojiClick(emoji: String) {
                chat_edit.editableText.insert(chat_edit.selectionStart, emoji)
                chat_edit.setSelection(chat_edit.selectionStart)
            }

            // Icon emoji become spanned text. Insertion is refused once the total would pass 500
            // characters: 498 characters plus a 4-character emoji text makes 502 and shows a
            // toast.
            override fun emojiClick(emoji: EmojiIconInfo) {
                val smiledText = EmojiUtils.getSmiledText(mContext, emoji.emojiText)
                if (chat_edit.text.length + smiledText.length <= 500) {
                    chat_edit.editableText.insert(chat_edit.selectionStart, smiledText)
                    chat_edit.setSelection(chat_edit.selectionStart)
                } else {
                    this@ChatActivity.showToast("最多输入500字")
                }
            }

            // Works like a backspace by feeding DEL key events to chat_edit, so the character
            // before the cursor is removed as with the keyboard.
            override fun emojiDelete() {
                val keyUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
                val keyDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
                chat_edit.onKeyUp(KeyEvent.KEYCODE_DEL, keyUp)
                chat_edit.onKeyDown(KeyEvent.KEYCODE_DEL, keyDown)
            }

            // Picture opens the mixed image and video picker, whose result returns to
            // onActivityResult with request code 188. Camera and location pass mContext.hashCode()
            // as the event tag, so only this screen's VideoEventBean, TakePhotoEvent and
            // SearchAddressEvent handlers accept the replies.
            override fun clickItem(type: Int) {
                if (type == EmojiFragment.TYPE_TUPIAN) {
                    initBothSelector()
                } else if (type == EmojiFragment.TYPE_PAIZHAO) {
                    VodCameraActivity.newInstance(mContext, mContext.hashCode().toString())
                } else if (type == EmojiFragment.TYPE_HONGBAO) {
                } else if (type == EmojiFragment.TYPE_ZHUANZ) {
                } else if (type == EmojiFragment.TYPE_WEIZHI) {
                    // Search city: the city of the last sent address if set, otherwise the located
                    // city, with "不限" replaced by "北京".
                    val cityText = if (city.isEmpty()) {
                        if (mContext.getCityLocation() == "不限") {
                            "北京"
                        } else {
                            mContext.getCityLocation()
                        }
                    } else {
                        city
                    }
                    SearchAddressActivity.newInstance(mContext, cityText, mContext.hashCode().toString(),
                            "请输入地址")
                }
            }
        })
        // commitNowAllowingStateLoss attaches the fragment synchronously and does not throw if
        // state was already saved.
        supportFragmentManager.beginTransaction().add(R.id.flAction, mFragment, EmojiFragment::class.java.name)
                .commitNowAllowingStateLoss()

        //滑动手势关闭底部面板
        recycler_view.setOnTouchListener(object : View.OnTouchListener {
            // Any drag over the list ends pending refresh and load-more animations, hides the
            // keyboard and closes the panel. Returning false keeps normal scrolling.
            override fun onTouch(p0: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_MOVE -> {
                        srl.finishRefresh()
                        srl.finishLoadmore()
                        AppUtil.hideInput(this@ChatActivity)
                        //隐藏底部布局
                        flAction.visibility = View.GONE
                        jianpan_emoji_img.isSelected = false
                        add_img.isSelected = false
                    }
                }
                return false
            }
        })

        // Loading starts only after all the listeners above are set.
        initData()


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        // Only links tagged with this screen's hashCode are handled. A non-zero objectId opens
        // that user's profile; 0 treats event.name as a URL for the web view, passing an empty
        // string when the name is null.
        if (event.eventType == mContext.hashCode().toString()) {
            //用户
            if (event.objectId != 0) {
                UserInfoActivity.newInstance(mContext, event.objectId)
            } else {
                //链接
                WebViewActivity.newInstance(mContext, event.name ?: "", "")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ChatRecyclerData.CollectMessageEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            val info = event.info

            info?.let {
                when {
                    // The collect type follows the media fields. Voice (1) when a remote voice
                    // path exists or voiceSeconds > 0; otherwise video (3) by the same test on the
                    // vod fields; otherwise image (2) when imagePath is set; otherwise the decoded
                    // text (0).
                    info.remoteVoicePath.isNullOrEmpty() && info.voiceSeconds <= 0 -> {
                        //不是语音
                        if (info.remoteVodPath.isNullOrEmpty() && info.vodSeconds <= 0) {
                            if (info.imagePath.isNullOrEmpty()) {
                                val text = StringUtil.decode(info.lastMessage)
                                requestCollect(text, null, null, info.fromName, info.fromId.toInt(), 0)
                            } else {
                                requestCollect(null, info.imagePath, null, info.fromName, info.fromId.toInt(), 2)
                            }

                        } else {
                            requestCollect(null, info.remoteVodPath, info.vodSeconds, info.fromName, info.fromId.toInt(), 3)
                        }
                    }

                    else -> {
                        requestCollect(null, info.remoteVoicePath, info.voiceSeconds, info.fromName, info.fromId.toInt(), 1)

                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ContactListFragment.SelectListEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            if (event.selectType == 2) {
                val list = event.list
                if (list != null && list.isNotEmpty()) {
                    var count = 0
                    for (item in list) {
                        // Only selectType 2 is handled. The first person gets an empty prefix and
                        // each later one "@", so three picks get the prefixes "", "@" and "@".
                        ateData(item, if (count == 0) "" else "@")
                        count++
                    }
                }
            }
        }
    }

    /**
     * Goes through EventBus instead of editing chat_edit directly. eventInfo(PublishEvent)
     * receives it on the main thread as type 6, tagged with this screen's hashCode.
     */
    private fun ateData(info: PersonInfoBean, ate: String) {
        val publishEvent = PublishEvent()
        publishEvent.eventType = mContext.hashCode().toString()
        publishEvent.type = 6
        publishEvent.ateName = info.nickname
        publishEvent.ateId = info.userId
        publishEvent.ateValue = ate
        EventBus.getDefault().post(publishEvent)
    }

    /**
     * Type 6 adds an @ span carrying name and id to chat_edit; requestSendText later reads these
     * back as comma-joined strings. Type 7 sends a contact card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PublishEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            when (event.type) {
                6 -> {
                    chat_edit.addAtSpan(event.ateValue, event.ateName, event.ateId.toString())
                }

                7 -> {
                    val info = event.personInfoBean
                    requestSendMingpian(info)
                }
            }
        }
    }

    /**
     * A message already sent by another screen, to be shown here when toId matches the
     * conversation.
     */
    class RefreshChatEvent {
        var dataInfoBean: DataInfoBean? = null
        var emMessage: EMMessage? = null
        var lastMessage: String? = null
        var toId: String? = null
    }

    /**
     * Appends the message as the current user's row, with dataInfoBean attached. A null emMessage
     * or a different toId adds nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshChatEvent) {
        if (event.toId == conversationId) {
            val data = MessageBean()
            event.emMessage?.let { emMessage ->
                data.emMessage = emMessage
                data.fromId = getUserId(mContext).toString()
                data.fromHeadIcon = this.getUrl()
                data.fromName = this.getName()
                data.lastMessage = event.lastMessage
                data.lastTime = emMessage.msgTime
                data.dataInfoBean = event.dataInfoBean
                mList.add(data)
                notifyDataSetChanged()
                if (mAdapter != null) {
                    recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
                }
            }

        }
    }

    /**
     * weakReference.get() returns null once the activity has been collected; the completion is
     * then ignored.
     */
    private class CompletionListener(activity: ChatActivity) : MediaPlayer.OnCompletionListener {
        private val weakReference = WeakReference(activity)
        override fun onCompletion(p0: MediaPlayer?) {
            weakReference.get()?.stopPlay()
        }
    }

    private fun stopPlay() {
        chatRecyclerData?.stopPlay()
    }

    /**
     * Back first closes any panel that is not GONE, including an INVISIBLE placeholder. A further
     * back, with the panel GONE, leaves the screen.
     */
    override fun onBackPressed() {
        if (flAction.visibility != View.GONE) {
            flAction.visibility = View.GONE
            jianpan_emoji_img.isSelected = false
            add_img.isSelected = false
        } else
            super.onBackPressed()
    }

    /**
     * Intent extras are copied before super.onCreate, so code reached from the base onCreate
     * already sees this conversation's id and type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.toUserName = intent.getStringExtra("nameTitle")
        this.conversationId = intent.getStringExtra("conversationId")
        conversationId_obj = conversationId
        this.conversationType = intent.getStringExtra("conversationType")
        // A conversation id of "-666" sets isKefu. requestMessageUserinfo then greets with the
        // service row instead of the generic tip row.
        this.isKefu = conversationId == "-666"
        this.messageChatType = if (conversationType == "gc_") EMMessage.ChatType.GroupChat else
            EMMessage.ChatType.Chat
        this.isGroup = conversationType == "gc_"
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_activity_chat
    }


    /**
     * The refresh is always posted to the UI thread, so send callbacks and worker tasks may call
     * this from any thread. Without an adapter it does nothing.
     */
    internal fun notifyDataSetChanged() {
        mContext.runOnUiThread {
            if (mAdapter != null) {
                mAdapter!!.notifyDataSetChanged()
            }
        }

    }

    /**
     * First load, in order: loading state, conversation details, then page one.
     */
    private fun initData() {
        showEmptyLoading()

        requestIsMoshengren()

        requestConversationInfo()

        requestChatList(true)
    }

    /**
     * Same sequence as initData, without showing the loading state again.
     */
    override fun retry() {
        requestIsMoshengren()
        requestConversationInfo()
        requestChatList(true)
    }

    /**
     * isFirst resets pageNum to 0 before queryDB; later loads keep the current pageNum.
     */
    private fun requestChatList(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 0
        }
        queryDB(isFirst)

    }

    /**
     * Loads one page from the client's local store and marks the conversation's messages read on
     * every load. A first load takes what the conversation already holds in memory; if that is
     * fewer than both pageSize and allMsgCount, it tops up with older stored messages (3 in memory
     * and 40 in total loads 7 more). A later load asks for pageSize messages older than the first
     * one the conversation holds. Each message goes through dealMessage into messageListTemp,
     * which is then sorted by ChatComparator.
     */
    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        // If the client does not know this conversation, messageListTemp and isLastPage stay as
        // they were.
        val conversation = EMClient.getInstance().chatManager().getConversation(conversationId)
        if (conversation != null) {
            allMsgCount = conversation.allMsgCount
            conversation.markAllMessagesAsRead()

            messageList.clear()
            if (isFirst) {
                val list = conversation.allMessages
                messageList.addAll(list ?: ArrayList())

                if (messageList.size < conversation.allMsgCount && messageList.size < pageSize) {

                    var msgId = ""
                    if (messageList.isNotEmpty()) {
                        msgId = messageList[0].msgId
                    }
                    messageList.addAll(conversation.loadMoreMsgFromDB(msgId, pageSize - messageList.size) ?: ArrayList
                    ())
                }
            } else {
                // The start message is read from the conversation rather than from messageList,
                // because messageList was just cleared.
                val list = conversation.allMessages
                        ?: ArrayList()
                messageList.addAll(conversation.loadMoreMsgFromDB(if (list.isEmpty()) "" else list[0].msgId, pageSize) ?:
                ArrayList())
            }

            messageListTemp.clear()
            messageList.forEach {
                dealMessage(it, messageListTemp)
            }

            //排序
            Collections.sort(messageListTemp, ChatComparator())

            //已加载的消息数达到总数时
            isLastPage = (conversation.allMessages?.size ?: 0) >= allMsgCount
        }

        // Pull-to-refresh is switched off once the conversation holds as many loaded messages as
        // allMsgCount. Example: 20 loaded before, 5 read now, allMsgCount 25 → no further page.
        srl.setEnableRefresh(!isLastPage)

    }

    /**
     * Returns null for null, empty or brace-free text and for JSON that Gson cannot parse. Callers
     * treat null as "no extension".
     */
    internal fun getConversationExt(json: String?): ConversationExtBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, object : TypeToken<ConversationExtBean>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Requires both '[' and '{', so an empty array "[]" returns null rather than an empty list,
     * and dealMessage then leaves listAte unchanged.
     */
    private fun getMessageAteInfoExt(json: String?): ArrayList<MessageExtBean.AteInfoBean>? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("[") && json.contains("{")) {
                try {
                    return Gson().fromJson(json, object : TypeToken<ArrayList<MessageExtBean.AteInfoBean>>()
                    {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Parses the isMsgExt attribute. A null result makes dealMessage drop the message entirely.
     */
    private fun getMessageExt(json: String?): MessageExtBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, MessageExtBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Reads the attribute written by messageSetAttr. A null message or an absent attribute yields
     * the default given in this call.
     */
    private fun getMessageExtJson(message: EMMessage?): String {
        val json = message?.getStringAttribute("isMsgExt", "") ?: ""
        return json
    }

    /**
     * Person JSON parser used for card, WeChat and phone payloads.
     */
    private fun getMessagePersonExt(json: String?): PersonInfoBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, PersonInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * A single DataInfoBean parser serves the dataInfo, demand, talent, resume and position
     * payloads.
     */
    private fun getMessageDataInfoExt(json: String?): DataInfoBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, DataInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Gift payload parser, with the same null rules as the others.
     */
    private fun getMessageGiftInfoExt(json: String?): GiftListInfoBean.GiftListBean? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, GiftListInfoBean.GiftListBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Red packets and transfers share RedPacketInfo, so this parser reads both redPacketInfo and
     * transferInfo.
     */
    private fun getMessageRedPacketInfoExt(json: String?): RedPacketInfo? {
        if (!json.isNullOrEmpty()) {
            if (json!!.contains("{")) {
                try {
                    return Gson().fromJson(json, RedPacketInfo::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }


    private fun toJsonMessageExt(info: MessageExtBean): String {
        return Gson().toJson(info)
    }

    private fun toJsonRedPacketExt(info: RedPacketInfo): String {
        return Gson().toJson(info)
    }

    /**
     * Null or empty ids return null without asking the client.
     */
    private fun getChatMessage(msgId: String?): EMMessage? {
        return if (!msgId.isNullOrEmpty()) {
            EMClient.getInstance().chatManager().getMessage(msgId)
        } else null
    }

    /**
     * Stores a changed message, such as one with a new localTime, back into the client.
     */
    private fun updateChatMessage(message: EMMessage) {
        EMClient.getInstance().chatManager().updateMessage(message)
    }

    /**
     * The only writer of the isMsgExt key; getMessageExtJson must read the same key.
     */
    private fun messageSetAttr(message: EMMessage, json: String) {
        message.setAttribute("isMsgExt", json)
    }


    /**
     * Converts one EMMessage into a MessageBean and appends it to listMessage unless it is
     * filtered out. Body fields are copied by message type. Then, when the isMsgExt JSON parses,
     * the sender name and avatar, msgType and every embedded card are filled in, and msgType
     * decides whether the row is added.
     */
    private fun dealMessage(it: EMMessage, listMessage: ArrayList<MessageBean>, isReceiver: Boolean = false) {
        val messages = MessageBean()
        messages.isAcked = it.isAcked
        messages.msgId = it.msgId
        messages.emMessage = it
        messages.lastTime = it.msgTime
        messages.fromId = it.from
        // Read acks are sent during conversion as a side effect, only for messages from someone
        // else that are not acked yet.
        if (messages.fromId != getUserId(mContext).toString() && !messages.isAcked) {
            EMClient.getInstance().chatManager().ackMessageRead(conversationId, messages.msgId)
        }
        // The voice listened state is stored as 1 or 0.
        messages.setReadedVoice(if (it.isListened) 1 else 0)
        when (it.type) {
            // Command messages are only logged and never become rows; both paths return before the
            // list is touched.
            EMMessage.Type.CMD -> {
                //透传消息
                val cmdBody = it.body
                if (cmdBody is EMCmdMessageBody) {
                    val action = cmdBody.action()
                    LogUtil.show("=======action:$action=====", "CMD")
                    return
                }
                return
            }
            // File messages are never added either.
            EMMessage.Type.FILE -> {
                //文件
                val fileBody = it.body
                if (fileBody is EMFileMessageBody) {
                }
                return
            }
            EMMessage.Type.LOCATION -> {
                //位置
                val locationBody = it.body
                if (locationBody is EMLocationMessageBody) {
                    messages.latitude = locationBody.latitude
                    messages.longitude = locationBody.longitude
                    messages.address = locationBody.address


                }
            }
            EMMessage.Type.VOICE -> {
                //语音
                val voiceBody = it.body
                if (voiceBody is EMVoiceMessageBody) {
                    messages.voicePath = voiceBody.localUrl
                    messages.remoteVoicePath = voiceBody.remoteUrl
                    messages.voiceSeconds = voiceBody.length
                }

            }
            EMMessage.Type.VIDEO -> {
                //视频
                val videoBody = it.body
                if (videoBody is EMVideoMessageBody) {
                    messages.vodPath = videoBody.localUrl
                    messages.remoteVodPath = videoBody.remoteUrl
                    messages.vodThumbPath = videoBody.thumbnailUrl
                    messages.vodSeconds = videoBody.duration

                }


            }
            // Images show the remote URL when present, otherwise the local file path.
            EMMessage.Type.IMAGE -> {
                //图片
                val imgBody = it.body
                if (imgBody is EMImageMessageBody) {
                    messages.imagePath = imgBody.remoteUrl
                    if (messages.imagePath.isNullOrEmpty()) {
                        messages.imagePath = imgBody.localUrl
                    }
                }
            }

            else -> {
                val textBody = it.body
                // Only a text body fills lastMessage here; other types keep the value they had.
                if (textBody is EMTextMessageBody) {
                    messages.lastMessage = textBody.message
                }
            }
        }
        LogUtil.show("==isAcked==" + it.isAcked + "========isUnread====" + it.isUnread + "====msgId====" +
                it.msgId + "====content=====" + StringUtil.decode(messages.lastMessage), "环信")

        // Without extension JSON, the row is added with body data only: no sender name, icon or
        // msgType from the sender.
        val extJson = getMessageExtJson(it)
        if (extJson.isEmpty()) {
            listMessage.add(messages)
        } else {
            val ext = getMessageExt(extJson)
            // A non-empty attribute that Gson cannot turn into a MessageExtBean adds nothing, so
            // that message is not shown.
            if (ext != null) {
                messages.fromHeadIcon = ext.userHeadIcon
                messages.fromName = ext.userName

                messages.msgType = ext.msgType


                // Each embedded payload replaces the row's value only when it parses; absent or
                // malformed parts leave the MessageBean defaults.
                val ateInfoList = getMessageAteInfoExt(ext.ateInfo)
                if (ateInfoList != null) {
                    messages.listAte = ateInfoList
                }

                val messagePersonExt = getMessagePersonExt(ext.personInfo)
                if (messagePersonExt != null) {
                    messages.personInfoBean = messagePersonExt
                }
                val messageDataInfoExt = getMessageDataInfoExt(ext.dataInfo)
                if (messageDataInfoExt != null) {
                    messages.dataInfoBean = messageDataInfoExt
                }

                val messageGiftInfoExt = getMessageGiftInfoExt(ext.giftInfo)
                if (messageGiftInfoExt != null) {
                    messages.giftInfoBean = messageGiftInfoExt
                }

                val xuqiuinfo = getMessageDataInfoExt(ext.xuqiuInfo)
                if (xuqiuinfo != null) {
                    messages.xuqiuInfo = xuqiuinfo
                }

                val rencaiinfo = getMessageDataInfoExt(ext.rencaiInfo)
                if (rencaiinfo != null) {
                    messages.rencaiInfo = rencaiinfo
                }

                val jianliinfo = getMessageDataInfoExt(ext.jianliInfo)
                if (jianliinfo != null) {
                    messages.jianliInfo = jianliinfo
                }

                val dianhuainfo = getMessagePersonExt(ext.dianhuaInfo)
                if (dianhuainfo != null) {
                    messages.dianhuaInfo = dianhuainfo
                }

                val weixininfo = getMessagePersonExt(ext.weixinInfo)
                if (weixininfo != null) {
                    messages.weixinInfo = weixininfo
                }

                val zhiweiInfo = getMessageDataInfoExt(ext.zhiweiInfo)
                if (zhiweiInfo != null) {
                    messages.zhiweiInfo = zhiweiInfo
                }

                val redPacketInfo = getMessageRedPacketInfoExt(ext.redPacketInfo)
                // Packet info is attached only to msgType 2, and transfer info only to msgType 5.
                // Each attachment also issues a status update request with the message id filled
                // in.
                if (redPacketInfo != null && messages.msgType == 2) {
                    redPacketInfo.msgId = messages.msgId
                    messages.redPacketInfo = redPacketInfo
                    requestUpdateHongbaoStatus(redPacketInfo)
                }

                val transferInfo = getMessageRedPacketInfoExt(ext.transferInfo)
                if (transferInfo != null && messages.msgType == 5) {
                    transferInfo.msgId = messages.msgId
                    messages.transferInfo = transferInfo
                    requestUpdateZhuanzhangStatus(transferInfo)
                }


                // Example with current user 12: a type-3 message from user 30 whose packet userId
                // is 12 is added. The same message with userId 45 is skipped, and so is one sent
                // by user 12.
                when (messages.msgType) {
                    3, 6 -> {
                        //对方发来且红包或转账属于自己时才添加
                        if (messages.fromId != getUserId(mContext).toString() && ((redPacketInfo != null
                                        && getUserId(mContext) == redPacketInfo.userId)
                                        || (transferInfo != null && getUserId(mContext) == transferInfo.userId))) {
                            listMessage.add(messages)
                        }
                    }
                    // The status data is parsed again from ext and sent with isDelete true.
                    4, 7 -> {
                        //只更新红包或转账状态，不添加
                        if (messages.msgType == 4) {
                            requestUpdateHongbaoStatus(getMessageRedPacketInfoExt(ext.redPacketInfo), true)
                        } else {
                            requestUpdateZhuanzhangStatus(getMessageRedPacketInfoExt(ext.transferInfo), true)
                        }
                    }
                    else -> {
                        listMessage.add(messages)
                    }
                }
            }
        }

    }


    /**
     * Passes the page built by getData to requestMessageUserinfo as history, with isReceiver
     * false.
     */
    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        requestMessageUserinfo(messageListTemp, isFirst)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoEventBean) {
        if (event.eventType == mContext.hashCode().toString()) {
            LogUtil.show(
                "===event.path, event.thumbPath, event.duration====" + event.path + "=====" + event.thumbPath + "="
                        + "========" + event.duration + "=", "chat"
            )
            // Camera clips arrive with their duration in milliseconds, which requestSendVideo
            // converts to seconds. No thumbnail path is sent.
            requestSendVideo(event.path, null, event.duration)
        }
    }

    /**
     * Camera photos tagged for this screen are sent as images at original size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: TakePhotoEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            requestSendImg(event.path)
        }
    }

    /**
     * Handles app-wide message events. A non-empty nameAlias renames the header, and isDelete
     * closes the screen. Otherwise, messages of this conversation are converted with read acks,
     * sorted, and passed to requestMessageUserinfo with isReceiver true; messages of other
     * conversations are skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        if (!TextUtils.isEmpty(event.nameAlias)) {
            toUserName = event.nameAlias
            findViewById<LayoutHeader>(R.id.layout_header).setTitle(toUserName)
        }
        // isDelete closes the screen before any message handling.
        if (event.isDelete) {
            finish()
            return
        }
        if (event.messageList.isEmpty()) {
            return
        }
        val listTemp: ArrayList<MessageBean> = ArrayList()

        event.messageList.forEach {
            //会话id相同才进行刷新
            if (it.conversationId() == conversationId) {
                dealMessage(it, listTemp, true)
            }
        }
        //排序
        Collections.sort(listTemp, ChatComparator())
        requestMessageUserinfo(listTemp, false, true)
    }

    /**
     * When any message in the event belongs to this conversation, every row in mList is marked
     * acked, including own rows and tip rows. The adapter is refreshed once for each matching
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: IsReadedEvent) {
        if (event.messageList.isEmpty()) {
            return
        }
        event.messageList.forEach {
            //会话id相同才进行刷新
            if (it.conversationId() == conversationId) {
                mList.forEach {
                    it.isAcked = true
                }
                notifyDataSetChanged()
            }
        }
    }

    private fun error(): List<MessageBean> {
        throw Exception()
    }

    /**
     * Empty input stops the refresh and load-more spinners and, only while mList is still empty,
     * adds one local greeting. A single chat that is not the service one gets the "-999" tip row;
     * the service chat gets its greeting at index 0, added only once via isAddKefuTipMsg; group
     * chats get none. Non-empty input goes to ChatActivityMessageUserinfoTask and to
     * initRequestData.
     */
    private fun requestMessageUserinfo(info: List<MessageBean>, isFirst: Boolean, isReceiver: Boolean = false) {
        if (info.isEmpty()) {
            srl.finishRefresh()
            srl.finishLoadmore()
            if (mList.isEmpty()) {
                if (!isKefu && !isGroup) {
                    val info = MessageBean()
                    info.lastTime = System.currentTimeMillis()
                    info.lastMessage = "可以开始聊天了！"
                    info.fromId = "-999"
                    mList.add(info)
                    notifyDataSetChanged()
                } else if (isKefu && !isAddKefuTipMsg) {
                    // The service greeting also renames the peer and sets KEFU_PHOTO as its
                    // avatar. Its text is encoded like every sent body.
                    toUserName = "客服中心"
                    toUserHeadIcon = KEFU_PHOTO
                    isAddKefuTipMsg = true
                    val m = MessageBean()
                    m.fromId = conversationId
                    m.fromHeadIcon = KEFU_PHOTO
                    m.fromName = "客服中心"
                    m.lastMessage = StringUtil.encode("hi~你遇到什么问题了呢？很高兴为您服务。")
                    m.lastTime = System.currentTimeMillis()
                    mList.add(0, m)
                    notifyDataSetChanged()
                }
            }
            showEmptyContentView()
            return
        }

        // Names are filled from the LitePal cache on a worker thread before the beans join mList
        // (ChatActivityMessageUserinfoTask), so the adapter never reads a bean while it is being
        // changed.
        ExecutorObj.newExecutorService().execute(ChatActivityMessageUserinfoTask(this, info, isReceiver, isFirst))

        initRequestData(info)

    }

    /**
     * Sends typed text after the send-limit check and the sensitive-word filter; a blocked word
     * leaves the input untouched. The body is encoded with StringUtil.encode, the same way as in
     * the local row.
     */
    private fun requestSendText(str: String) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        if (MinganciUtil.isContainMinganci(mContext, str)) {
            mContext.showToast("含有违禁词，请重新输入")
            return
        }

        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(str), conversationId)
        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()


        // Mentions come from chat_edit as comma-joined id and name strings, and are used only in
        // groups.
        val ateId = chat_edit.getUserIdString()
        val ateName = chat_edit.getUserNameString()
        val ateInfoList = ArrayList<MessageExtBean.AteInfoBean>()
        if (isGroup) {
            if (!ateId.isNullOrEmpty() && !ateName.isNullOrEmpty()) {
                // Ids and names are paired by position: "5,9" with "A,B" gives [{5, A}, {9, B}].
                // Every id must be an integer, and there must be at least as many names as ids, or
                // toInt or the list index throws.
                val idList = ateId.split(",")
                val nameList = ateName.split(",")
                var count = 0
                for (item in idList) {
                    val info = MessageExtBean.AteInfoBean()
                    info.userId = item.toInt()
                    info.userName = nameList[count]
                    ateInfoList.add(info)
                    count++
                }
                //存在人
                ext.ateInfo = Gson().toJson(ateInfoList)
            }

            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {

            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        // The status callback finds the bean by its message on the UI thread, since older pages
        // may be inserted in front of it meanwhile.
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                mContext.runOnUiThread { stampSentMessage(message) }
                LogUtil.show("success", "环信消息发送结果")
            }

            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onError(p0: Int, p1: String?) {
                mContext.runOnUiThread { stampSentMessage(message) }
                LogUtil.show("" + p1, "环信消息发送结果")

            }
        })
        // The local row carries the @ list, so the mentions render at once.
        val messages = MessageBean()
        messages.emMessage = message
        messages.fromId = getUserId(mContext).toString()
        messages.fromHeadIcon = this.getUrl()
        messages.fromName = this.getName()
        messages.lastMessage = StringUtil.encode(str)
        messages.lastTime = message.msgTime
        messages.listAte = ateInfoList
        mList.add(messages)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        // The input is cleared after the row has taken the text and before sendMessage.
        chat_edit.setText("")
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * Does nothing when no row holds this exact message object. Otherwise it stamps localTime and
     * the row's lastTime with the current time, stores the message and refreshes the list.
     */
    private fun stampSentMessage(message: EMMessage) {
        val bean = mList.firstOrNull { it.emMessage === message } ?: return
        message.localTime = System.currentTimeMillis()
        bean.lastTime = System.currentTimeMillis()
        updateChatMessage(message)
        notifyDataSetChanged()
    }

    /**
     * The tag field here is named evenType. Type 0 sends a red packet as msgType 2 and type 1 a
     * transfer as msgType 5; a null info sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SendHongbaoEvent) {
        if (event.evenType == mContext.hashCode().toString()) {
            val info = event.info
            if (info != null) {
                //红包
                if (event.type == 0) {
                    requestSendHongbao(info, 2, "[红包信息]")
                } else if (event.type == 1) {
                    requestSendZhuanzhang(info, 5, "[转账信息]")
                }
            }
        }
    }

    /**
     * Request to send a red packet or a transfer; evenType must equal this screen's hashCode
     * string.
     */
    class SendHongbaoEvent {
        var info: RedPacketInfo? = null
        var type = 0//0是红包 1是转账
        var evenType: String = ""
    }

    /**
     * Only msgType 2 adds a visible row. Any other msgType sends without a row and updates the
     * packet status straight away, with isDelete true when msgType is 4. On success the stored
     * copy of the message gets a fresh localTime, and msgType 4 updates the status a second time.
     */
    internal fun requestSendHongbao(info: RedPacketInfo, msgType: Int, text: String) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(text), conversationId)
        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        ext.msgType = msgType
        ext.redPacketInfo = Gson().toJson(info)

        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        // This callback reads the message back by id from the client before stamping it, and
        // refreshes the list only on error.
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                //获取消息id，更新红包数据
                val chatMessage = getChatMessage(message.msgId)
                if (chatMessage != null) {
                    chatMessage.localTime = System.currentTimeMillis()
                    updateChatMessage(chatMessage)
                }
                LogUtil.show("success", "环信消息发送结果")
                if (msgType == 4) {
                    requestUpdateHongbaoStatus(info, true)
                }
            }

            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onError(p0: Int, p1: String?) {
                message.localTime = System.currentTimeMillis()
                updateChatMessage(message)
                notifyDataSetChanged()
                LogUtil.show("" + p1, "环信消息发送结果")

            }
        })
        if (msgType == 2) {
            val messages = MessageBean()
            messages.emMessage = message
            messages.fromId = getUserId(mContext).toString()
            messages.fromHeadIcon = this.getUrl()
            messages.fromName = this.getName()
            messages.lastMessage = StringUtil.encode(text)
            messages.lastTime = message.msgTime
            messages.msgType = msgType
            messages.redPacketInfo = info
            mList.add(messages)

            notifyDataSetChanged()
            if (mAdapter != null) {
                recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
            }
        } else {
            requestUpdateHongbaoStatus(info, (msgType == 4))

        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }


    /**
     * Transfer counterpart of requestSendHongbao. msgType 5 adds a visible row; any other msgType
     * updates the status at once, with isDelete true for 7. Success stamps the stored message but
     * triggers no second update.
     */
    private fun requestSendZhuanzhang(info: RedPacketInfo, msgType: Int, text: String) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(StringUtil.encode(text), conversationId)
        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        ext.msgType = msgType
        ext.transferInfo = Gson().toJson(info)

        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                //获取消息id，更新转账数据
                val chatMessage = getChatMessage(message.msgId)
                if (chatMessage != null) {
                    chatMessage.localTime = System.currentTimeMillis()
                    updateChatMessage(chatMessage)
                }
                LogUtil.show("success", "环信消息发送结果")
            }

            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onError(p0: Int, p1: String?) {
                message.localTime = System.currentTimeMillis()
                updateChatMessage(message)
                notifyDataSetChanged()
                LogUtil.show("" + p1, "环信消息发送结果")

            }
        })
        if (msgType == 5) {
            val messages = MessageBean()
            messages.emMessage = message
            messages.fromId = getUserId(mContext).toString()
            messages.fromHeadIcon = this.getUrl()
            messages.fromName = this.getName()
            messages.lastMessage = StringUtil.encode(text)
            messages.lastTime = message.msgTime
            messages.msgType = msgType
            messages.transferInfo = info
            mList.add(messages)

            notifyDataSetChanged()
            if (mAdapter != null) {
                recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
            }
        } else {
            requestUpdateZhuanzhangStatus(info, (msgType == 7))

        }
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * Sends a contact card: body "[名片信息]", the person JSON in ext.personInfo, and the same bean on
     * the local row. Only a failed send stamps the row with the current time.
     */
    private fun requestSendMingpian(info: PersonInfoBean) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        val message = EMMessage.createTxtSendMessage(StringUtil.encode("[名片信息]"), conversationId)
        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        ext.personInfo = Gson().toJson(info)

        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {

                LogUtil.show("success", "环信消息发送结果")
            }

            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onError(p0: Int, p1: String?) {
                mContext.runOnUiThread { stampSentMessage(message) }
                LogUtil.show("" + p1, "环信消息发送结果")

            }
        })
        val messages = MessageBean()
        messages.emMessage = message
        messages.fromId = getUserId(mContext).toString()
        messages.fromHeadIcon = this.getUrl()
        messages.fromName = this.getName()
        messages.lastMessage = StringUtil.encode("[名片信息]")
        messages.lastTime = message.msgTime
        messages.personInfoBean = info
        mList.add(messages)

        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }


        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * The address string becomes both the location body's address and the row's address.
     * eventInfo(SearchAddressEvent) passes the whole event serialized as JSON here, so every field
     * of the search result travels in that string.
     */
    private fun requestSendLocation(latitude: Double, longitude: Double, address: String) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        val message = EMMessage.createLocationSendMessage(latitude, longitude, address, conversationId)
        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {

                LogUtil.show("success", "环信消息发送结果")
            }

            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onError(p0: Int, p1: String?) {
                mContext.runOnUiThread { stampSentMessage(message) }
                LogUtil.show("" + p1, "环信消息发送结果")

            }
        })
        val messages = MessageBean()
        messages.emMessage = message
        messages.fromId = getUserId(mContext).toString()
        messages.fromHeadIcon = this.getUrl()
        messages.fromName = this.getName()
        messages.latitude = latitude
        messages.longitude = longitude
        messages.address = address
        messages.lastTime = message.msgTime
        mList.add(messages)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun requestSendVoice(voicePath: String, voiceSeconds: Int) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        val message = EMMessage.createVoiceSendMessage(voicePath, voiceSeconds, conversationId)
        // A null message from the client shows a toast and adds no row.
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }
        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {

                LogUtil.show("success", "环信消息发送结果")
            }

            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onError(p0: Int, p1: String?) {
                mContext.runOnUiThread { stampSentMessage(message) }
                LogUtil.show("" + p1, "环信消息发送结果")

            }
        })
        val messages = MessageBean()
        messages.emMessage = message
        messages.fromId = getUserId(mContext).toString()
        messages.fromHeadIcon = this.getUrl()
        messages.fromName = this.getName()
        messages.voicePath = voicePath
        messages.voiceSeconds = voiceSeconds
        messages.lastTime = message.msgTime
        mList.add(messages)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * isYuantu is passed to createImageSendMessage as the send-original flag and defaults to true.
     * A null message shows a toast and adds no row.
     */
    private fun requestSendImg(imgPath: String, isYuantu: Boolean = true) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()
        val message = EMMessage.createImageSendMessage(imgPath, isYuantu, conversationId)
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }

        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {

                LogUtil.show("success", "环信消息发送结果")
            }

            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onError(p0: Int, p1: String?) {
                mContext.runOnUiThread { stampSentMessage(message) }
                LogUtil.show("" + p1, "环信消息发送结果")

            }
        })
        val messages = MessageBean()
        messages.emMessage = message
        messages.fromId = getUserId(mContext).toString()
        messages.fromHeadIcon = this.getUrl()
        messages.fromName = this.getName()
        messages.imagePath = imgPath
        messages.lastTime = message.msgTime
        mList.add(messages)
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun requestSendVideo(videoPath: String, imgPath: String?, videoLength: Int) {
        //正常发消息
        if (!isAllowSendMessage()) {
            return
        }

        showEmptyContentView()

        // videoLength is in milliseconds and is truncated to whole seconds, so 15800 becomes 15.
        // imgPath is the thumbnail and may be null.
        val time = videoLength / 1000
        val message = EMMessage.createVideoSendMessage(videoPath, imgPath, time, conversationId)
        if (message == null) {
            mContext.showToast("发送失败")
            return
        }

        val ext = MessageExtBean()
        ext.userName = this.getName()
        ext.userHeadIcon = this.getUrl()
        if (isGroup) {
            ext.groupHeadIcon = toUserHeadIcon
            ext.groupName = toUserName
        } else {
            ext.toUserHeadIcon = toUserHeadIcon
            ext.toUserName = toUserName
        }
        val extJson = toJsonMessageExt(ext)
        LogUtil.show("================" + extJson, "环信")
        messageSetAttr(message, extJson)
        message.setChatType(messageChatType)
        message.setMessageStatusCallback(object : EMCallBack {
            override fun onSuccess() {
                // Unlike image and voice, video stamps the row with the current time on success as
                // well as on error.
                mContext.runOnUiThread { stampSentMessage(message) }

                LogUtil.show("success", "环信消息发送结果")
            }

            override fun onProgress(p0: Int, p1: String?) {

            }

            override fun onError(p0: Int, p1: String?) {
                mContext.runOnUiThread { stampSentMessage(message) }
                LogUtil.show("" + p1, "环信消息发送结果")

            }
        })

        val messages = MessageBean()
        messages.emMessage = message
        messages.fromId = getUserId(mContext).toString()
        messages.fromHeadIcon = this.getUrl()
        messages.fromName = this.getName()
        messages.vodPath = videoPath
        messages.vodThumbPath = imgPath
        messages.vodSeconds = time
        messages.lastTime = message.msgTime
        mList.add(messages)
        LogUtil.show("====mList.indexOf(data)======setMessageStatusCallback==" + mList.indexOf(messages), "环信")
        notifyDataSetChanged()
        if (mAdapter != null) {
            recycler_view.smoothScrollToPosition(mAdapter!!.itemCount - 1)
        }

        EMClient.getInstance().chatManager().sendMessage(message)
    }

    /**
     * Allows every send while isLimitChat is 0. With the limit on, an empty list allows;
     * otherwise, until someone other than the user has written, the user may send while mList.size
     * < tip rows + 3. Example: 1 tip and 2 own rows gives 3 < 4, so a third is allowed. With 4
     * rows the next send is refused and a tip row is added; the try after that counts 5 < 5 and is
     * refused again.
     */
    private fun isAllowSendMessage(): Boolean {
        var isAllowSend = true
        if (isLimitChat == 0) {
            return isAllowSend
        }
        if (mList.isNotEmpty()) {

            //系统提示消息个数
            var xianshiCount = 0
            mList.forEach {
                if (it.fromId == "-999") {
                    xianshiCount++
                }
            }

            val listSize = mList.size

            //说明之前交换过信息
            var isChatted = false

            // One row from any other sender that is not a tip row lifts the limit.
            for (i in 0 until listSize) {
                if (mList[i].fromId != getUserId(mContext).toString()) {
                    if (mList[i].fromId != "-999") {
                        isChatted = true
                        break
                    }

                }
            }

            if (isChatted) {
                isAllowSend = true

            } else {
                //没互相交换信息，除提示消息外最多发送3条
                val count = xianshiCount

                isAllowSend = mList.size < count + 3

                if (!isAllowSend) {
                    //不能发消息

                    val info = MessageBean()
                    info.lastTime = System.currentTimeMillis()
                    info.lastMessage = "不能和陌生人继续发消息了"
                    info.fromId = "-999"
                    mList.add(info)
                    notifyDataSetChanged()
                    mContext.showToast("不能和陌生人继续发消息了")
                }
            }
        }
        return isAllowSend
    }

    /**
     * Remembers the chosen city for the next search, then sends the location with the whole event
     * serialized to JSON as its address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        if (event.eventType == mContext.hashCode().toString()) {
            val addressName = event.addressName
            val latitude = event.latitude
            val longitude = event.longitude
            val address = event.address
            val province = event.addressProvince
            city = event.addressCity.orEmpty()
            val area = event.addressArea
            val json = Gson().toJson(event)
            requestSendLocation(latitude, longitude, json)
        }
    }

    private fun error(message: String): Throwable {
        throw Exception(message)
    }

    /**
     * Handles the picker result with request code 188, the code passed to forResult in the three
     * selectors below. Each picked item is sent as its own message, in selection order: images
     * through requestSendImg, videos through requestSendVideo with the duration read from the
     * file. Compressed items use the compressed path; other types and a null intent are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == 188 && resultCode == RESULT_OK) {
                // 图片、视频选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                selectList.forEach {
                    val path: String
                    when {
                        it.pictureType.contains("image", true) -> {
                            // 压缩过则取压缩后的路径，否则取原图路径
                            path = if (it.isCompressed) it.compressPath else it.path
                            requestSendImg(path)
                        }

                        it.pictureType.contains("video", true) -> {
                            // 压缩过则取压缩后的路径，否则取原视频路径
                            path = if (it.isCompressed) it.compressPath else it.path
                            val duration = AppUtil.getLocalVideoDuration(path)
                            requestSendVideo(path, null, duration)
                        }
                    }
                }
            }
        }
    }

    /**
     * Single-video picker (selection mode 1); its result returns to onActivityResult with request
     * code 188.
     */
    private fun initVodSelector() {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.picture_QQ_style)
                        .previewImage(true) //是否可预览图片 true or false
                        .previewVideo(true) //是否可预览视频 true or false
                        .minSelectNum(1) //最小选择数量
                        .imageSpanCount(3) //每行显示个数 int
                        .selectionMode(1)
                        .isCamera(false) //是否显示拍照按钮 true or false
                        .isGif(true) //是否显示gif图片 true or false
                        .isZoomAnim(true) //是否播放图片缩放动画 true or false
                        .enableCrop(false) // 是否裁剪 true or false
                        .compress(false) // 是否压缩 true or false
                        .synOrAsy(true) //同步true或异步false 裁剪压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .forResult(188)
            }

            // Both denial cases show the same permission dialog.
            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string
                    .duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string
                    .duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }

    /**
     * Image-only picker allowing up to 9 images in multiple-selection mode.
     */
    private fun initPictureSelector() {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(9)
                        .previewImage(true) //是否可预览图片 true or false
                        .previewVideo(true) //是否可预览视频 true or false
                        .minSelectNum(1) //最小选择数量
                        .imageSpanCount(3) //每行显示个数 int
                        .selectionMode(2)
                        .isCamera(false) //是否显示拍照按钮 true or false
                        .isGif(true) //是否显示gif图片 true or false
                        .isZoomAnim(true) //是否播放图片缩放动画 true or false
                        .enableCrop(false) // 是否裁剪 true or false
                        .compress(false) // 是否压缩 true or false
                        .synOrAsy(true) //同步true或异步false 裁剪压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .forResult(188)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string
                    .duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string
                    .duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }

    /**
     * Mixed picker used by the panel's picture tab: up to 9 images or videos. onActivityResult
     * tells them apart by pictureType.
     */
    private fun initBothSelector() {
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                PictureSelector.create(mContext as Activity)
                        .openGallery(PictureMimeType.ofAll())
                        .theme(R.style.picture_QQ_style)
                        .maxSelectNum(9)
                        .previewImage(true) //是否可预览图片 true or false
                        .previewVideo(true) //是否可预览视频 true or false
                        .minSelectNum(1) //最小选择数量
                        .imageSpanCount(3) //每行显示个数 int
                        .selectionMode(2)
                        .isCamera(false) //是否显示拍照按钮 true or false
                        .isGif(true) //是否显示gif图片 true or false
                        .isZoomAnim(true) //是否播放图片缩放动画 true or false
                        .enableCrop(false) // 是否裁剪 true or false
                        .compress(false) // 是否压缩 true or false
                        .synOrAsy(true) //同步true或异步false 裁剪压缩 默认同步
                        .videoMaxSize(10)
                        .minimumCompressSize(100) // 小于100kb的图片不压缩
                        .forResult(188)
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string
                    .duxie_quxian_jujue_tip_text))
            }

            override fun deniedNoAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(mContext as Activity, mContext.getString(R.string
                    .duxie_quxian_jujue_tip_text))
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }

    /**
     * Runs once per screen, guarded by isFirstRequestData, and only for a non-empty batch. The
     * senders' ids go to the server as a JSON array, repeats included. Each returned profile is
     * written to LitePal on a worker thread with saveOrUpdate keyed by userId. Errors are ignored,
     * and since the flag is cleared before the request, a failed request is not sent again.
     */
    private fun initRequestData(info: List<MessageBean>) {
        if (info.isEmpty()) {
            return
        }
        if (!isFirstRequestData) return

        isFirstRequestData = false
        val list: ArrayList<String> = ArrayList()

        for (item in info) {
            list.add(item.fromId)
        }

        val json = Gson().toJson(list)
        mContext.subscription.add(BaseRequestUtil.getHttpApi().getMessageUserInfo(json)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<ArrayList<PersonInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<ArrayList<PersonInfoBean>>) {
                        val data = t.data
                        if (data != null) {
                            ExecutorObj.newExecutorService().execute(object : Runnable {
                                override fun run() {
                                    for (item in data) {
                                        val litepal = PersonInfoLitePal()
                                        litepal.userId = item.userId.toString()
                                        litepal.nickname = item.nickname
                                        litepal.headIcon = item.headIcon
                                        litepal.saveOrUpdate("userId= ?", item.userId.toString())
                                    }
                                }
                            })

                        }
                    }

                    override fun error(errorInfo: String?) {
                    }
                })
        )


    }

    /**
     * Cleared by the first initRequestData call that has rows.
     */
    private var isFirstRequestData = true

    private fun deleteMessage(msgId: String) {
    }

    private fun requestCollect(content: String?, url: String?, duration: Int?, targetUserName: String, targetUserId:
    Int, type: Int) {
    }


    private fun requestGetHongbao(info: RedPacketInfo) {
    }

    private fun requestGetZhuanzhang(info: RedPacketInfo) {
    }

    private fun requestUpdateHongbaoStatus(info: RedPacketInfo?, isDelete: Boolean = false) {
    }

    private fun requestUpdateZhuanzhangStatus(info: RedPacketInfo?, isDelete: Boolean = false) {
    }
}
