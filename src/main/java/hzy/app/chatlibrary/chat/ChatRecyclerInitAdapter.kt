/*
 * Binds chat messages to RecyclerView rows. getItemViewType sorts each MessageBean into a numbered
 * row type, using who sent it (a tip, the current user or anyone else) and which payload fields
 * are filled. initView reads that same number back to choose a binding branch, so the two methods
 * must stay in step. Each bind first sets the parts shared by all rows: visible roots, avatar,
 * timestamp, read label and send status. It then fills the views for that type. Long presses and
 * message status go through ChatRecyclerData, and taps go to listener objects that get the shared
 * wrapper with the bean, position and holder.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.hyphenate.chat.EMMessage

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.emoji.EmojiUtils
import hzy.app.chatlibrary.record.MediaManager
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.FormatTimeUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime2
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURL
import hzy.app.networklibrary.util.image.setImageURLGif
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import kotlin.math.min

/**
 * The thirty-six layout ids and list are handed unchanged, in this order, to ChatRecyclerAdapter,
 * and the other values are kept for binding. messages is the list this class indexes in both
 * getItemViewType and initView, so every position the base adapter asks about must be valid in it.
 * isGroup affects only the right-side read label. eventType goes only to the link and mention span
 * helpers. conversationId goes to every long-press setup.
 */
class ChatRecyclerInitAdapter(private var recyclerData: ChatRecyclerData,
                              private var messages: ArrayList<MessageBean>,
                              private var mContext: BaseActivity,
                              private var listener: ChatRecyclerData.ChatDataListener,
                              private var isGroup: Boolean,
                              private var eventType: String,
                              private var conversationId: String,
                              private var mediaManager: MediaManager,
                              layoutId1: Int, layoutId2: Int, layoutId3: Int, layoutId4: Int,
                              layoutId5: Int, layoutId6: Int, layoutId7: Int, layoutId8: Int,
                              layoutId9: Int, layoutId10: Int, layoutId11: Int, layoutId12: Int,
                              layoutId13: Int, layoutId14: Int, layoutId15: Int, layoutId16: Int,
                              layoutId17: Int, layoutId18: Int, layoutId19: Int, layoutId20: Int,
                              layoutId21: Int, layoutId22: Int, layoutId23: Int, layoutId24: Int,
                              layoutId25: Int, layoutId26: Int, layoutId27: Int, layoutId28: Int,
                              layoutId29: Int, layoutId30: Int, layoutId31: Int, layoutId32: Int,
                              layoutId33: Int, layoutId34: Int, layoutId35: Int, layoutId36: Int,
                              list: MutableList<MessageBean>) :
        ChatRecyclerAdapter(
                layoutId1, layoutId2, layoutId3, layoutId4, layoutId5, layoutId6,
                layoutId7, layoutId8, layoutId9, layoutId10, layoutId11, layoutId12,
                layoutId13, layoutId14, layoutId15, layoutId16, layoutId17, layoutId18,
                layoutId19, layoutId20, layoutId21, layoutId22, layoutId23, layoutId24,
                layoutId25, layoutId26, layoutId27, layoutId28, layoutId29, layoutId30,
                layoutId31, layoutId32, layoutId33, layoutId34, layoutId35, layoutId36, list) {

    // What the row click listeners need, handed to each of them.
    private val wrapper = InitDataWrapper(mContext, recyclerData, messages, listener, mediaManager)

    //1为提示消息，其余类型中自己发送的在右侧，对方发送的在左侧
    override fun getItemViewType(position:Int): Int {
        // The checks run in a fixed priority, so a bean carrying several payloads gets the first
        // match: voice, video, image, location, card, article, gift, the info objects, red packet,
        // transfer, msgType 3, then plain text. For example, a bean with both imagePath and a
        // filled personInfoBean becomes 5 or 4, never 13 or 12. A payload counts as present when
        // its path is non-empty, its duration or id is non-zero, or its object is non-null.
        val bean =  messages[position]
        // fromId "-999" or msgType 1 gives type 1 whatever else the bean holds. The check runs
        // before the sender test, so tip rows never split into a sender side.
        if (bean.fromId == "-999" || bean.msgType == 1){
            return 1
        }else if (bean.fromId == getUserId(mContext).toString()) {
            // Voice outranks everything else, and either a non-empty voicePath or a positive
            // voiceSeconds is enough. So a bean with voiceSeconds 5 and an empty voicePath is
            // still type 7.
            if (!bean.voicePath.isNullOrEmpty() || bean.voiceSeconds>0){
                return 7
            }else if(!bean.vodPath.isNullOrEmpty() || bean.vodSeconds>0){
                return 9
            }else if (!bean.imagePath.isNullOrEmpty()) {
                return 5
            } else if(bean.latitude!=0.toDouble()&&bean.longitude!=0.toDouble()&&!bean.address.isNullOrEmpty()){
                return 11
            }else if(bean.personInfoBean.userId!=0){
                return 13
            }else if(bean.dataInfoBean.id!=0){
                return 15
            }else if(bean.giftInfoBean.id!=0){
                return 17
            }else if(bean.xuqiuInfo.id!=0){
                return 26
            }else if(bean.rencaiInfo.id!=0){
                return 28
            }else if(bean.jianliInfo.id!=0){
                return 36
            }else if(bean.weixinInfo.id!=0){
                return 32
            }else if(bean.dianhuaInfo.id!=0){
                return 34
            }else if(bean.zhiweiInfo.id!=0){
                return 30
            }else if(bean.redPacketInfo != null){
                return 19
            }else if(bean.transferInfo != null){//转账
                return 22
            }else if(bean.msgType == 3){
                return 20
            }else {
                return 3
            }
        } else {
            // Every sender other than the current user, including other group members, goes
            // through the same checks in the same order and gets the lower number of each pair.
            if (!bean.voicePath.isNullOrEmpty() || bean.voiceSeconds>0){
                return 6
            }else if(!bean.vodPath.isNullOrEmpty() || bean.vodSeconds>0){
                return 8
            }else if (!bean.imagePath.isNullOrEmpty()) {
                return 4
            } else if(bean.latitude!=0.toDouble()&&bean.longitude!=0.toDouble()&&!bean.address.isNullOrEmpty()){
                return 10
            }else if(bean.personInfoBean.userId!=0){
                return 12
            }else if(bean.dataInfoBean.id!=0){
                return 14
            }else if(bean.giftInfoBean.id!=0){
                return 16
            }else if(bean.xuqiuInfo.id!=0){
                return 25
            }else if(bean.rencaiInfo.id!=0){
                return 27
            }else if(bean.jianliInfo.id!=0){
                return 35
            }else if(bean.weixinInfo.id!=0){
                return 31
            }else if(bean.dianhuaInfo.id!=0){
                return 33
            }else if(bean.zhiweiInfo.id!=0){
                return 29
            }else if(bean.redPacketInfo != null){
                return 18
            }else if(bean.transferInfo != null){//转账
                return 21
            }else if(bean.msgType == 3){
                return 20
            }else {
                return 2
            }
        }
    }

    // Every row is wrapped in MainViewHolder. initView binds only holders of that type, so any
    // other holder would be left unbound.
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    // Views are looked up by id on every call instead of being cached in the holder. Each group is
    // guarded by a null check because the layout differs by type. Inside a branch, finding the
    // first guarded view is taken to mean every other id used there exists too. The shared parts
    // run for every type before the when.
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MainViewHolder) {
            // position indexes messages directly, the same list getItemViewType reads, so both see
            // the same bean for a given row.
            val bean = messages[position]
            val view = holder.itemView

            // findViewById returns null for ids missing from the inflated layout. So of this long
            // run, only the roots present in this row's layout are forced visible, and the rest
            // are skipped without error.
            if (view.findViewById<LinearLayout>(R.id.root_layout_tip_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_tip_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_text_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_text_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_right_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_photo_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_photo_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_photo_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_photo_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_voice_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_voice_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_voice_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_voice_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_vod_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_vod_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_vod_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_vod_left_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_location_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_location_left_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_location_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_location_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_mingpian_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_zixun_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_zixun_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_text_chexian_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_chexian_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_text_chexian_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_chexian_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_xuqiu_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_xuqiu_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_xuqiu_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_xuqiu_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_rencai_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_rencai_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_rencai_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_rencai_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_weixin_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_weixin_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_weixin_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_weixin_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_zhiwei_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_zhiwei_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_zhiwei_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_zhiwei_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_gift_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_gift_right_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_gift_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_gift_left_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_left_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_hongbao_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_left_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_left_final).visibility = View.VISIBLE
            }
            if (view.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_right_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_text_zhuanzhang_right_final).visibility = View.VISIBLE
            }

            if (view.findViewById<LinearLayout>(R.id.root_layout_hongbao_tip_final) != null) {
                view.findViewById<LinearLayout>(R.id.root_layout_hongbao_tip_final).visibility = View.VISIBLE
            }


            // The avatar is reloaded from fromHeadIcon and its click listener replaced on every
            // bind, so a reused row never keeps the previous bean's picture or handler. The
            // listener gets the wrapper plus this bind's bean, position and holder.
            if(view.findViewById<HeaderWithViewLayout>(R.id.url_image_head_chat)!=null){
                view.findViewById<HeaderWithViewLayout>(R.id.url_image_head_chat).setHeadIcon(bean.fromHeadIcon)
                view.findViewById<HeaderWithViewLayout>(R.id.url_image_head_chat).setOnClickListener(
                        HeadIconClickListener(wrapper, bean, position, holder))

            }
            if (view.findViewById<TextViewApp>(R.id.time_text_chat)!=null){
                //消息时间
                view.findViewById<TextViewApp>(R.id.time_text_chat).text = bean.lastTime.toSumTime2()
                // The time text is always written, but it is shown only on the first row or when
                // this message and the one above it differ by more than 1000*60*3 = 180000. With
                // lastTime in milliseconds that is three minutes. Example: 1,000,000 then
                // 1,150,000 differ by 150,000, so the label is hidden; 1,200,000 differs by
                // 200,000 and it shows. abs makes the order of the two neighbours irrelevant.
                if (position == 0){
                    view.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.VISIBLE
                }else{
                    // The result depends on messages[position-1]. Inserting or removing a message
                    // changes this row's label only once this row itself is bound again.
                    val prientBean = messages[position-1]
                    if((Math.abs(bean.lastTime - prientBean.lastTime)) > 1000*60*3){
                        view.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.VISIBLE
                    }else{
                        view.findViewById<TextViewApp>(R.id.time_text_chat).visibility = View.GONE
                    }
                }
            }
            // The left read label is hidden on every bind. Its text is still chosen from isAcked,
            // so showing it would only need a visibility change.
            if (view.findViewById<TextViewApp>(R.id.isread_tip_chat_left)!=null){
                //是否已读已未读
                view.findViewById<TextViewApp>(R.id.isread_tip_chat_left).visibility = View.GONE
                view.findViewById<TextViewApp>(R.id.isread_tip_chat_left).text =
                        if (bean.isAcked){mContext.getString(R.string.chat_yidu)}else{mContext.getString(R.string.chat_weidu)}
            }

            if (view.findViewById<TextViewApp>(R.id.isread_tip_chat_right)!=null){
                //是否已读已未读
                view.findViewById<TextViewApp>(R.id.isread_tip_chat_right).visibility = if (isGroup){
                    View.GONE
                }else{
                    if (bean.fromId == getUserId(mContext).toString() && bean.emMessage!=null){
                        if ((bean.emMessage.to != getUserId(mContext).toString()) &&
                                (bean.emMessage.status() == EMMessage.Status.SUCCESS)){
                            View.VISIBLE
                        }else{
                            View.GONE
                        }
                    }else{
                        View.GONE
                    }
                }
                view.findViewById<TextViewApp>(R.id.isread_tip_chat_right).text =
                        if (bean.isAcked){mContext.getString(R.string.chat_yidu)}else{mContext.getString(R.string.chat_weidu)}
            }

            //发送状态：失败、发送中
            bean.imgResources = (if (bean.emMessage != null) {
                // The status is read from emMessage again on every bind and stored in
                // imgResources. FAIL gives the failure icon, SUCCESS gives 0, and any other status
                // gives the loading animation. A bean without emMessage also gets 0. imgResources
                // is already set when dealMessageStatus receives the bean.
                if (bean.emMessage.status() == EMMessage.Status.FAIL){
                    R.drawable.ic_chat_fail
                }else if (bean.emMessage.status() == EMMessage.Status.SUCCESS){
                    0
                }else{
                    R.drawable.anim_chat_loading
                }
            } else {
                0
            })
            // This runs for every row type. Where the layout has no right-side fail button, the
            // lookup yields null and that null is passed on as is.
            recyclerData.dealMessageStatus(mContext, view.findViewById<ImageButton>(R.id.fail_tip_imgbtn_chat_right), bean, position)

            // The type is computed again from the bean instead of being taken from the holder.
            // This branch therefore matches the inflated layout only while getItemViewType gives
            // the same answer it gave when the row was created. Changing a bean's payload fields
            // without recreating the row can make the two differ.
            when (getItemViewType(position)) {
                1 -> {
                    // Tip rows show lastMessage exactly as stored, without the decode and emoji
                    // steps that text bubbles apply.
                    if (view.findViewById<TextViewApp>(R.id.tip_text_chat)!=null){
                        view.findViewById<TextViewApp>(R.id.tip_text_chat).text = bean.lastMessage
                    }
                }
                2 -> {
                    //出现名字
                    if (view.findViewById<TextViewApp>(R.id.name_text_chat_left)!=null){
                        view.findViewById<TextViewApp>(R.id.name_text_chat_left).text = bean.fromName
                        // The movement method is cleared before the new text is built, so the one
                        // set by a previous bind is not kept. putUrlClick receives the view itself
                        // along with the text.
                        view.findViewById<TextViewApp>(R.id.content_text_chat_left).movementMethod = null
                        // The text passes through three stages in order: StringUtil.decode on
                        // lastMessage, then emoji replacement, then putUrlClick with the link
                        // colour and eventType. Each stage works on the previous stage's output.
                        val text = EmojiUtils.getSmiledText(mContext, StringUtil.decode(bean.lastMessage))
                        view.findViewById<TextViewApp>(R.id.content_text_chat_left).text =
                                AppUtil.putUrlClick(view.findViewById<TextViewApp>(R.id.content_text_chat_left), mContext, text, R.color.url_color,eventType)
                        // The last argument is true for the left text bubble and false for the
                        // right one. The media and info branches below pass fromId != current user
                        // id, which gives the same true-for-other-senders value.
                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<TextViewApp>(R.id.content_text_chat_left)
                                , bean, messages, holder, true)
                        //处理@人
                        if (bean.listAte!=null && bean.listAte.isNotEmpty()){
                            // Mentions are applied last. Each entry in listAte adds "@" plus its
                            // userName to one list and its userId to a second list at the same
                            // index. Example: entries named a and b with ids 7 and 9 give ["@a",
                            // "@b"] and [7, 9]. putStrMultiAte gets the view's current text, which
                            // already holds the emoji and link results.
                            val list1 = mutableListOf<String>()
                            val list2 = mutableListOf<Int>()
                            for (ate in bean.listAte){
                                list1.add("@${ate.userName}")
                                list2.add(ate.userId)
                            }
                            view.findViewById<TextViewApp>(R.id.content_text_chat_left).text = AppUtil.putStrMultiAte(
                                    view.findViewById<TextViewApp>(R.id.content_text_chat_left), mContext, list1.toTypedArray(), list2.toTypedArray(),
                                    view.findViewById<TextViewApp>(R.id.content_text_chat_left).text, eventType, R.color.url_color)
                        }
                    }
                }
                // This repeats the type 2 steps with the right-side ids, white as the link and
                // mention colour, and false as the long-press flag.
                3 -> {
                    if (view.findViewById<TextViewApp>(R.id.name_text_chat_right)!=null){
                        view.findViewById<TextViewApp>(R.id.name_text_chat_right).text = bean.fromName
                        view.findViewById<TextViewApp>(R.id.content_text_chat_right).movementMethod = null
                        val text = EmojiUtils.getSmiledText(mContext, StringUtil.decode(bean.lastMessage))
                        view.findViewById<TextViewApp>(R.id.content_text_chat_right).text =
                                AppUtil.putUrlClick(view.findViewById<TextViewApp>(R.id.content_text_chat_right), mContext, text, R.color.white,eventType)
                        recyclerData.dealLongClickListener(mContext,
                                conversationId, view.findViewById<TextViewApp>(R.id.content_text_chat_right)
                                , bean, messages, holder, false)
                        //处理@人
                        if (bean.listAte!=null && bean.listAte.isNotEmpty()){
                            val list1 = mutableListOf<String>()
                            val list2 = mutableListOf<Int>()
                            for (ate in bean.listAte){
                                list1.add("@${ate.userName}")
                                list2.add(ate.userId)
                            }
                            view.findViewById<TextViewApp>(R.id.content_text_chat_right).text = AppUtil.putStrMultiAte(
                                    view.findViewById<TextViewApp>(R.id.content_text_chat_right), mContext, list1.toTypedArray(), list2.toTypedArray(),
                                    view.findViewById<TextViewApp>(R.id.content_text_chat_right).text, eventType, R.color.white)
                        }
                    }
                }
                20 -> {
                    //红包提示
                    if (view.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat)!=null){
                        // putStrSearch gets the fixed keyword, the decoded lastMessage and the
                        // yellow colour, so that keyword is highlighted within the tip text. Tip
                        // rows of this kind get no long-press or tap handler.
                        view.findViewById<TextViewApp>(R.id.hongbao_tip_text_chat).text =
                                AppUtil.putStrSearch(mContext, "红包", StringUtil.decode(bean.lastMessage), R.color.yellow_hongbao)
                    }
                }
                4, 5 -> {
                    if(view.findViewById<ImageView>(R.id.photo_chat)!=null){
                        // Image rows on both sides share one branch. The long-press flag is
                        // computed from the sender instead of being fixed per side.
                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<ImageView>(R.id.photo_chat)
                                , bean, messages, holder, bean.fromId != getUserId(mContext).toString())
                        // The image box is fixed: the height is a quarter of the display height,
                        // and the width is the smaller of half the display width and 120dp. For a
                        // 1080x1920 display at density 3, that is 480 high and min(540, 360) = 360
                        // wide. The box is sized before the load starts.
                        var height = AppUtil.getDisplayH() / 4
                        var widthMax = AppUtil.getDisplayW() / 2
                        val widthRoundMax = StringUtil.dp2px(120f)
                        val micRound = StringUtil.dp2px(6f)
                        var width = min(widthMax, widthRoundMax)
                        view.findViewById<ImageView>(R.id.photo_chat).viewSetLayoutParamsWh(width, height)
                        // setImageURLGif is given imagePath, true and the placeholder. The tap
                        // listener is replaced on each bind. Like the voice listeners, it also
                        // receives the row view, unlike the other listeners here.
                        view.findViewById<ImageView>(R.id.photo_chat).setImageURLGif(bean.imagePath, true, R.drawable.default_placeholder)
                        view.findViewById<ImageView>(R.id.photo_chat).setOnClickListener(PhotoClickListener(wrapper, view, bean, position, holder))
                    }
                }

                6 -> {//语音左
                    if(view.findViewById<LinearLayout>(R.id.voice_layout_chat_left)!=null){
                        // The bubble width comes from
                        // StringUtil.getRecorderViewWidth(voiceSeconds) and the height wraps
                        // content, so the bubble length follows the clip length. The icon
                        // background is reset to v_anim3_left on every bind, so a reused row
                        // starts from that resource whatever it showed before.
                        view.findViewById<LinearLayout>(R.id.voice_layout_chat_left).viewSetLayoutParamsWh(
                                StringUtil.getRecorderViewWidth(bean.voiceSeconds), LinearLayout.LayoutParams.WRAP_CONTENT)
                        view.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.v_anim3_left)
                        view.findViewById<TextViewApp>(R.id.voice_time_text_chat_left).text = "${bean.voiceSeconds}″"
                        // The unread dot shows only when isReadedVoice is 0; any other value
                        // counts as read. It uses INVISIBLE rather than GONE, so it keeps its
                        // space and the bubble does not move when it hides.
                        view.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility =
                                if (bean.isReadedVoice==0){View.VISIBLE}else{View.INVISIBLE}
                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<LinearLayout>(R.id.voice_layout_chat_left)
                                , bean, messages, holder, true)
                        view.findViewById<LinearLayout>(R.id.voice_layout_chat_left).setOnClickListener(VoiceLeftClickListener(wrapper, view, bean, position, holder))
                    }

                }
                7 -> {
                    // The right-side voice row has no unread dot, uses v_anim3 as its reset
                    // background and sends taps to VoiceRightClickListener.
                    if(view.findViewById<LinearLayout>(R.id.voice_layout_chat_right)!=null){
                        view.findViewById<LinearLayout>(R.id.voice_layout_chat_right).viewSetLayoutParamsWh(
                                StringUtil.getRecorderViewWidth(bean.voiceSeconds), LinearLayout.LayoutParams.WRAP_CONTENT)
                        view.findViewById<View>(R.id.voice_view_chat_right).setBackgroundResource(R.drawable.v_anim3)
                        view.findViewById<TextViewApp>(R.id.voice_time_text_chat_right).text = "${bean.voiceSeconds}″"
                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<LinearLayout>(R.id.voice_layout_chat_right)
                                , bean, messages, holder, false)
                        view.findViewById<LinearLayout>(R.id.voice_layout_chat_right).setOnClickListener(VoiceRightClickListener(wrapper, view, bean, position, holder))
                    }

                }
                8, 9 -> {
                    if(view.findViewById<FrameLayout>(R.id.vod_layout_chat)!=null) {
                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<FrameLayout>(R.id.vod_layout_chat)
                                , bean, messages, holder, bean.fromId != getUserId(mContext).toString())
                        LogUtil.show("=======vodthumb==========" + bean.vodThumbPath + "=======" + bean.vodSeconds + "=======" + bean.vodPath, "camera")
                        // The duration label is hidden when vodSeconds is 0 or less, but its text
                        // is formatted by FormatTimeUtil either way.
                        view.findViewById<TextViewApp>(R.id.vod_time_chat_text).visibility = if (bean.vodSeconds > 0) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        view.findViewById<TextViewApp>(R.id.vod_time_chat_text).text = FormatTimeUtil.formatTimeMinuteAndSecond(bean.vodSeconds)
                        // The same box as for images is applied to both the frame and the
                        // thumbnail. The thumbnail is then loaded with 6dp rounded corners at
                        // exactly that width and height, with the placeholder shown meanwhile.
                        var height = AppUtil.getDisplayH() / 4
                        var widthMax = AppUtil.getDisplayW() / 2
                        val widthRoundMax = StringUtil.dp2px(120f)
                        val micRound = StringUtil.dp2px(6f)
                        var width = min(widthMax, widthRoundMax)
                        view.findViewById<FrameLayout>(R.id.vod_layout_chat).viewSetLayoutParamsWh(width, height)
                        view.findViewById<ImageView>(R.id.vod_chat_img).viewSetLayoutParamsWh(width, height)
                        view.findViewById<ImageView>(R.id.vod_chat_img).setImageURLRound(
                                bean.vodThumbPath, micRound, true, width, height, R.drawable.default_placeholder)
                        view.findViewById<FrameLayout>(R.id.vod_layout_chat).setOnClickListener(VodClickListener(wrapper, bean, position, holder))
                    }
                }
                10, 11 -> {
                    if(view.findViewById<LinearLayout>(R.id.location_chat_root_layout)!=null){
                        // A successful parse is cached in addressEvent, so later binds of the same
                        // bean reuse it. Parsing is tried only when address contains "{". A plain
                        // string, or a parse that throws, leaves addressEvent null; the exception
                        // is only printed, and both text views fall back to the unknown-location
                        // string. Because the cache stays null in that case, a failed parse is
                        // tried again on every bind.
                        if (bean.addressEvent==null){
                            try{
                                if (bean.address.contains("{")){
                                    bean.addressEvent = Gson().fromJson(bean.address,SearchAddressEvent::class.java)
                                }
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                        }
                        if (bean.addressEvent!=null){
                            view.findViewById<TextViewApp>(R.id.location_chat_name).text = bean.addressEvent.addressName
                            view.findViewById<TextViewApp>(R.id.location_chat_address).text = bean.addressEvent.address
                        }else{
                            view.findViewById<TextViewApp>(R.id.location_chat_name).text = mContext.getString(R.string.chat_weizhi_weizhi)
                            view.findViewById<TextViewApp>(R.id.location_chat_address).text = mContext.getString(R.string.chat_weizhi_weizhi)
                        }
                        // Location rows get a tap listener but no long-press setup.
                        view.findViewById<LinearLayout>(R.id.location_chat_root_layout).setOnClickListener(LocationClickListener(wrapper, bean, position, holder))
                    }

                }

                12, 13 -> {
                    if(view.findViewById<LinearLayout>(R.id.renzheng_layout)!=null){
                        // The renzheng and mendian parts are hidden and emptied on every bind, so
                        // nothing from an earlier use of the row stays on screen. Only
                        // renzheng_layout is null-checked, so a card layout must contain every
                        // other id used here.
                        view.findViewById<LinearLayout>(R.id.renzheng_layout).visibility = View.GONE
                        view.findViewById<TextViewApp>(R.id.renzheng_text).visibility = View.GONE
                        view.findViewById<TextViewApp>(R.id.mendian_text).visibility = View.GONE
                        view.findViewById<TextViewApp>(R.id.renzheng_text).text = ""
                        view.findViewById<TextViewApp>(R.id.mendian_text).text = ""
                        // An empty nickname falls back to the app name. The avatar is loaded into
                        // a 60dp square with 6dp corners. Card rows get a tap listener but no
                        // long-press handler.
                        view.findViewById<TextViewApp>(R.id.content_text_chat_mingpian).text =
                                if (bean.personInfoBean.nickname.isNullOrEmpty()){
                                    mContext.getString(R.string.app_name)
                                }else{
                                    bean.personInfoBean.nickname
                                }
                        view.findViewById<ImageView>(R.id.mianpian_text_header_img).setImageURLRound(
                                bean.personInfoBean.headIcon,StringUtil.dp2px(6f),false,StringUtil.dp2px(60f),StringUtil.dp2px(60f))
                        view.findViewById<LinearLayout>(R.id.mingpian_root_layout).setOnClickListener(CardClickListener(wrapper, bean, position, holder))
                    }

                }
                14, 15 -> {
                    if(view.findViewById<ImageView>(R.id.img_wz_single)!=null){
                        // A null or empty photo hides the image. Otherwise getPhotoRealList turns
                        // photo into a list, and only its first entry is loaded, with 6dp corners.
                        // An empty title falls back to a fixed string resource.
                        if (bean.dataInfoBean.photo.isNullOrEmpty()){
                            view.findViewById<ImageView>(R.id.img_wz_single).visibility = View.GONE
                        }else{
                            view.findViewById<ImageView>(R.id.img_wz_single).visibility = View.VISIBLE
                            val photoList = AppUtil.getPhotoRealList(bean.dataInfoBean.photo)
                            if (photoList.isNotEmpty()){
                                view.findViewById<ImageView>(R.id.img_wz_single).setImageURLRound(
                                        photoList[0],StringUtil.dp2px(6f))
                            }
                        }
                        view.findViewById<TextViewApp>(R.id.content_text_wz_single).text =
                                if (bean.dataInfoBean.title.isNullOrEmpty()){
                                    mContext.getString(R.string.chat_zixun_text)
                                }else{
                                    bean.dataInfoBean.title
                                }
                        view.findViewById<LinearLayout>(R.id.wenzhang_root_layout).setOnClickListener(ArticleClickListener(wrapper, bean, position, holder))
                    }

                }
                25, 26 -> {
                    if(view.findViewById<LinearLayout>(R.id.xuqiu_root_layout)!=null){

                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<LinearLayout>(R.id.xuqiu_root_layout),
                                bean, messages, holder, bean.fromId != getUserId(mContext).toString())

                        // Compound drawables on the title are cleared on every bind, so none set
                        // on an earlier use of the row remain.
                        view.findViewById<TextViewApp>(R.id.title_text_xq).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
                        view.findViewById<TextViewApp>(R.id.title_text_xq).text = bean.xuqiuInfo.title
                        view.findViewById<TextViewApp>(R.id.content_text_xq).text = bean.xuqiuInfo.content
                        view.findViewById<CircleImageView>(R.id.header_icon_img_xq).setCircleImageUrl(bean.xuqiuInfo.userInfo.headIcon)
                        view.findViewById<TextViewApp>(R.id.name_time_text_xq).text = "${bean.xuqiuInfo.userInfo.nickname}  发布于 ${bean.xuqiuInfo.createTime.toSumTime3()}"
                        // photoList is rebuilt from photo on every bind. Clearing it first keeps
                        // repeated binds from appending the same photos again. The photo recycler
                        // is set up with that list and hidden when the list is empty.
                        bean.xuqiuInfo.photoList.clear()
                        bean.xuqiuInfo.photoList.addAll(AppUtil.getPhotoRealList(bean.xuqiuInfo.photo))
                        recyclerData.initMainPhotoRecyclerAdapter(mContext, view.findViewById<RecyclerView>(R.id.recycler_view_photo_xq), bean.xuqiuInfo.photoList, bean, listener)
                        view.findViewById<RecyclerView>(R.id.recycler_view_photo_xq).visibility = if (bean.xuqiuInfo.photoList.isEmpty()){
                            View.GONE
                        }else{
                            View.VISIBLE
                        }

                        // The chip row is emptied, then refilled in a fixed order. A category chip
                        // comes first, only when the category has a name and tags is null or
                        // empty. Then comes one chip per tag, then an urgent chip when isUrgent is
                        // non-zero. Example: tags a and b with isUrgent 1 give three chips and no
                        // category chip. The row is hidden if it ends with no children.
                        val tags = recyclerData.getTagListFromJson(bean.xuqiuInfo.tags)
                        view.findViewById<AutoLineLayout>(R.id.auto_layout_xq).removeAllViews()
                        if (!bean.xuqiuInfo.categoryInfo.name.isNullOrEmpty() &&
                                (tags==null || tags.isEmpty())) {
                            val autolineLayout = KindAutoLayout(mContext)
                            autolineLayout.textItem.text = bean.xuqiuInfo.categoryInfo.name
                            autolineLayout.textItem.setTextColor(view.resources.getColor(R.color.main_color))
                            autolineLayout.textLayout.setBackgroundResource(R.drawable.stroke_main_color)
                            view.findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(autolineLayout)
                        }
                        if (tags!=null){
                            for (s in tags){
                                val autolineLayout = KindAutoLayout(mContext)
                                autolineLayout.textItem.text = s
                                autolineLayout.textItem.setTextColor(view.resources.getColor(R.color.main_color))
                                autolineLayout.textLayout.setBackgroundResource(R.drawable.stroke_main_color)
                                view.findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(autolineLayout)
                            }
                        }
                        if(bean.xuqiuInfo.isUrgent!=0){
                            val autolineLayout = KindAutoLayout(mContext)
                            autolineLayout.textItem.text = "紧急"
                            autolineLayout.textItem.setTextColor(view.resources.getColor(R.color.red_ff4457))
                            autolineLayout.textLayout.setBackgroundResource(R.drawable.stroke_red_color)
                            view.findViewById<AutoLineLayout>(R.id.auto_layout_xq).addView(autolineLayout)
                        }
                        view.findViewById<AutoLineLayout>(R.id.auto_layout_xq).visibility = if (view.findViewById<AutoLineLayout>(R.id.auto_layout_xq).childCount>0){View.VISIBLE}else{View.GONE}

                        view.findViewById<LinearLayout>(R.id.xuqiu_root_layout).setOnClickListener(DemandClickListener(wrapper, bean, position, holder))

                        // The tip line is the formatted lastTime followed by one of two fixed
                        // phrases, chosen by whether the current user sent the bean.
                        view.findViewById<TextViewApp>(R.id.xuqiu_tip_text).text = "${bean.lastTime.toSumTime3()} " +
                                "${if (bean.fromId == getUserId(mContext).toString()){ "由你" }else{ "对方" }}发起的沟通"
                    }
                }
                27, 28 -> {
                    if(view.findViewById<LinearLayout>(R.id.rencai_root_layout)!=null){

                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<LinearLayout>(R.id.rencai_root_layout),
                                bean, messages, holder, bean.fromId != getUserId(mContext).toString())

                        view.findViewById<TextViewApp>(R.id.title_text_person).text = bean.rencaiInfo.name
                        // The enterprise line is enterpriseName, with " · " and enterprisePosition
                        // appended only when a position exists. The whole line is hidden when
                        // enterpriseName is empty.
                        view.findViewById<TextViewApp>(R.id.content_text_person).text = "${bean.rencaiInfo.userInfo.enterpriseName}" + "${
                            if (bean.rencaiInfo.userInfo.enterprisePosition.isNullOrEmpty()) {
                                ""
                            } else {
                                " · ${bean.rencaiInfo.userInfo.enterprisePosition}"
                            }
                        }"
                        view.findViewById<TextViewApp>(R.id.content_text_person).visibility = if (bean.rencaiInfo.userInfo.enterpriseName.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        // The summary joins up to three parts. workYears gets the year suffix
                        // unless it is empty or "0". Education gets the "  |  " separator only if
                        // workYears is present. Salary gets it if either earlier part is present.
                        // Example: workYears "3", no education and salary "10k" give "3年  |  10k";
                        // workYears "0" with education "X" gives just "X".
                        val workYears = if (bean.rencaiInfo.workYears.isNullOrEmpty()||bean.rencaiInfo.workYears=="0") {
                            ""
                        } else {
                            "${bean.rencaiInfo.workYears}年"
                        }
                        val edc = if (bean.rencaiInfo.education.isNullOrEmpty()) {
                            ""
                        } else {
                            if (workYears.isNotEmpty()) {
                                "  |  ${bean.rencaiInfo.education}"
                            } else {
                                bean.rencaiInfo.education
                            }
                        }
                        val money = if (bean.rencaiInfo.salary.isNullOrEmpty()) {
                            ""
                        } else {
                            if (workYears.isEmpty() && edc.isNullOrEmpty())
                                bean.rencaiInfo.salary else "  |  ${bean.rencaiInfo.salary}"
                        }
                        view.findViewById<TextViewApp>(R.id.tip_text_person).text = "${workYears}${edc}$money"
                        view.findViewById<CircleImageView>(R.id.header_icon_img_person).setCircleImageUrl(bean.rencaiInfo.photo)
                        // sex 0 picks tx_xb_n, and every other value picks tx_xb_v.
                        view.findViewById<ImageView>(R.id.sex_tip_img_person).setImageResource(if (bean.rencaiInfo.sex == 0) R.drawable.tx_xb_n else R.drawable.tx_xb_v)
                        view.findViewById<TextViewApp>(R.id.description_text_person).text = bean.rencaiInfo.intro
                        view.findViewById<LinearLayout>(R.id.rencai_root_layout).setOnClickListener(TalentClickListener(wrapper, bean, position, holder))

                        view.findViewById<TextViewApp>(R.id.rencai_tip_text).text = "${bean.lastTime.toSumTime3()} " +
                                "${if (bean.fromId == getUserId(mContext).toString()){ "由你" }else{ "对方" }}发起的沟通"
                    }
                }

                35, 36 -> {
                    // These rows reuse the rencai ids, so one layout serves both kinds. Fields
                    // come from jianliInfo and follow the same summary joining rules. Taps go to
                    // ResumeClickListener, and the tip line is a fixed phrase chosen by sender,
                    // with no time.
                    if(view.findViewById<LinearLayout>(R.id.rencai_root_layout)!=null){

                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<LinearLayout>(R.id.rencai_root_layout),
                                bean, messages, holder, bean.fromId != getUserId(mContext).toString())

                        view.findViewById<TextViewApp>(R.id.title_text_person).text = bean.jianliInfo.name
                        view.findViewById<TextViewApp>(R.id.content_text_person).text = "${bean.jianliInfo.userInfo.enterpriseName}" + "${
                            if (bean.jianliInfo.userInfo.enterprisePosition.isNullOrEmpty()) {
                                ""
                            } else {
                                " · ${bean.jianliInfo.userInfo.enterprisePosition}"
                            }
                        }"
                        view.findViewById<TextViewApp>(R.id.content_text_person).visibility = if (bean.jianliInfo.userInfo.enterpriseName.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        val workYears = if (bean.jianliInfo.workYears.isNullOrEmpty()||bean.jianliInfo.workYears=="0") {
                            ""
                        } else {
                            "${bean.jianliInfo.workYears}年"
                        }
                        val edc = if (bean.jianliInfo.education.isNullOrEmpty()) {
                            ""
                        } else {
                            if (workYears.isNotEmpty()) {
                                "  |  ${bean.jianliInfo.education}"
                            } else {
                                bean.jianliInfo.education
                            }
                        }
                        val money = if (bean.jianliInfo.salary.isNullOrEmpty()) {
                            ""
                        } else {
                            if (workYears.isEmpty() && edc.isNullOrEmpty())
                                bean.jianliInfo.salary else "  |  ${bean.jianliInfo.salary}"
                        }
                        view.findViewById<TextViewApp>(R.id.tip_text_person).text = "${workYears}${edc}$money"
                        view.findViewById<CircleImageView>(R.id.header_icon_img_person).setCircleImageUrl(bean.jianliInfo.photo)
                        view.findViewById<ImageView>(R.id.sex_tip_img_person).setImageResource(if (bean.jianliInfo.sex == 0) R.drawable.tx_xb_n else R.drawable.tx_xb_v)
                        view.findViewById<TextViewApp>(R.id.description_text_person).text = bean.jianliInfo.intro
                        view.findViewById<LinearLayout>(R.id.rencai_root_layout).setOnClickListener(ResumeClickListener(wrapper, bean, position, holder))

                        view.findViewById<TextViewApp>(R.id.rencai_tip_text).text =
                                if (bean.fromId == getUserId(mContext).toString()) {"我的简历"}else{"对方的简历"}
                    }
                }

                29, 30 -> {
                    if(view.findViewById<LinearLayout>(R.id.zhiwei_root_layout)!=null){
                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<LinearLayout>(R.id.zhiwei_root_layout),
                                bean, messages, holder, bean.fromId != getUserId(mContext).toString())
                        // The title comes from the category name, and the salary is shown as
                        // stored, with no formatting.
                        view.findViewById<TextViewApp>(R.id.title_text_person_zhiwei).text = bean.zhiweiInfo.categoryInfo.name
                        view.findViewById<TextViewApp>(R.id.money_text_person_zhiwei).text = bean.zhiweiInfo.salary
                        view.findViewById<TextViewApp>(R.id.content_text_person_zhiwei).text = bean.zhiweiInfo.userInfo.enterpriseName
                        view.findViewById<TextViewApp>(R.id.content_text_person_zhiwei).visibility = if (bean.zhiweiInfo.userInfo.enterpriseName.isNullOrEmpty()) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                        view.findViewById<CircleImageView>(R.id.header_icon_img_person_zhiwei).setCircleImageUrl(bean.zhiweiInfo.userInfo.headIcon)
                        view.findViewById<TextViewApp>(R.id.name_time_text_person_zhiwei).text = "${bean.zhiweiInfo.userInfo.nickname}  发布于 ${bean.zhiweiInfo.createTime.toSumTime3()}"

                        // workYears and education become chips in that order. A null value becomes
                        // "" and empty values are skipped, so the chip row is hidden when both are
                        // missing. The row is cleared first because a reused row view keeps the
                        // children added on earlier binds.
                        val ateStr = arrayOf(bean.zhiweiInfo.workYears?:"", bean.zhiweiInfo.education?:"")

                        view.findViewById<AutoLineLayout>(R.id.auto_layout_person_zhiwei).removeAllViews()
                        for (text in ateStr) {
                            if (text.isNotEmpty()) {
                                val autolineLayout = KindAutoLayout(mContext)
                                autolineLayout.textItem.text = text
                                autolineLayout.textItem.setTextColor(view.resources.getColor(R.color.gray_82))
                                autolineLayout.textLayout.setBackgroundResource(R.drawable.corner_dp2_gray_f5)
                                view.findViewById<AutoLineLayout>(R.id.auto_layout_person_zhiwei).addView(autolineLayout)
                            }
                        }
                        view.findViewById<AutoLineLayout>(R.id.auto_layout_person_zhiwei).visibility = if (view.findViewById<AutoLineLayout>(R.id.auto_layout_person_zhiwei).childCount>0){View.VISIBLE}else{View.GONE}

                        view.findViewById<LinearLayout>(R.id.zhiwei_root_layout).setOnClickListener(PositionClickListener(wrapper, bean, position, holder))

                        view.findViewById<TextViewApp>(R.id.zhiwei_tip_text).text = "${bean.lastTime.toSumTime3()} " +
                                "${if (bean.fromId == getUserId(mContext).toString()){ "由你" }else{ "对方" }}发起的沟通"
                    }
                }

                31, 32 -> {
                    if(view.findViewById<LinearLayout>(R.id.weixin_root_layout)!=null){
                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<LinearLayout>(R.id.weixin_root_layout),
                                bean, messages, holder, bean.fromId != getUserId(mContext).toString())

                        // The sent notice is shown only on the current user's messages. The number
                        // line starts with one of two fixed prefixes chosen by sender, followed by
                        // wxNo. Taps on the copy label go to WeixinCopyClickListener.
                        view.findViewById<TextViewApp>(R.id.weixin_from_tip_text).text = "请求交换微信已发出"
                        view.findViewById<TextViewApp>(R.id.weixin_from_tip_text).visibility = if (bean.fromId == getUserId(mContext).toString()){ View.VISIBLE }else{ View.GONE }
                        view.findViewById<TextViewApp>(R.id.weixin_content_tip_text).text = "${if (bean.fromId == getUserId(mContext).toString()){ "我的微信号：" }else{ "对方的微信号：" }}${bean.weixinInfo.wxNo}"

                        view.findViewById<TextViewApp>(R.id.weixin_copy_tip_text).text = "复制微信"

                        view.findViewById<TextViewApp>(R.id.weixin_copy_tip_text).setOnClickListener(WeixinCopyClickListener(wrapper, bean, position, holder))
                    }
                }
                33, 34 -> {
                    // These rows reuse the weixin ids, filling them with the phone texts and
                    // dianhuaInfo.account. Taps on the copy label go to PhoneCopyClickListener.
                    if(view.findViewById<LinearLayout>(R.id.weixin_root_layout)!=null){
                        recyclerData.dealLongClickListener(mContext, conversationId, view.findViewById<LinearLayout>(R.id.weixin_root_layout),
                                bean, messages, holder, bean.fromId != getUserId(mContext).toString())

                        view.findViewById<TextViewApp>(R.id.weixin_from_tip_text).text = "请求交换电话已发出"
                        view.findViewById<TextViewApp>(R.id.weixin_from_tip_text).visibility = if (bean.fromId == getUserId(mContext).toString()){ View.VISIBLE }else{ View.GONE }
                        view.findViewById<TextViewApp>(R.id.weixin_content_tip_text).text = "${if (bean.fromId == getUserId(mContext).toString()){ "我的电话号码：" }else{ "对方的电话号码：" }}${bean.dianhuaInfo.account}"

                        view.findViewById<TextViewApp>(R.id.weixin_copy_tip_text).text = "复制电话号码"

                        view.findViewById<TextViewApp>(R.id.weixin_copy_tip_text).setOnClickListener(PhoneCopyClickListener(wrapper, bean, position, holder))

                    }

                }
                16, 17 -> {
                    if (view.findViewById<ImageView>(R.id.img_photo_chat_gift)!=null) {
                        // The gift name goes into the time_text_chat_gift view. The price is
                        // formatted by AppUtil.formatPrice and given a fixed suffix. Gift rows set
                        // no tap or long-press handler.
                        view.findViewById<ImageView>(R.id.img_photo_chat_gift).setImageURL(bean.giftInfoBean.url, 0)
                        view.findViewById<TextViewApp>(R.id.time_text_chat_gift).text = bean.giftInfoBean.name
                        view.findViewById<TextViewApp>(R.id.price_text_chat_gift).text =
                                "${AppUtil.formatPrice(bean.giftInfoBean.price)}婚币"

                        view.findViewById<TextViewApp>(R.id.chat_gift_tip_text).text = "礼物"
                    }
                }
                18 -> {
                    if (view.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout)!=null) {
                        // isSelected on the background and the icon is true only for status 1, so
                        // state-list drawables can show the two states apart. remark fills the
                        // text, and taps go to RedPacketLeftClickListener.
                        bean.redPacketInfo?.let { it ->
                            view.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).isSelected = it.status==1
                            view.findViewById<ImageView>(R.id.hongbao_tip_img).isSelected = it.status==1

                            view.findViewById<TextViewApp>(R.id.hongbao_tip_text).text = it.remark

                            view.findViewById<LinearLayout>(R.id.hongbao_bg_tip_left_layout).setOnClickListener(RedPacketLeftClickListener(wrapper, bean, position, holder))
                        }
                    }
                }
                19 -> {
                    if (view.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout)!=null) {
                        // This repeats type 18 with the right-side background id and
                        // RedPacketRightClickListener; the icon and text ids are the same as on
                        // the left.
                        bean.redPacketInfo?.let { it ->
                            view.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).isSelected = it.status==1
                            view.findViewById<ImageView>(R.id.hongbao_tip_img).isSelected = it.status==1

                            view.findViewById<TextViewApp>(R.id.hongbao_tip_text).text = it.remark

                            view.findViewById<LinearLayout>(R.id.hongbao_bg_tip_right_layout).setOnClickListener(RedPacketRightClickListener(wrapper, bean, position, holder))
                        }
                    }
                }

                21 -> {
                    if (view.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout)!=null) {
                        // The money goes through formatPriceWithRmb. Status 1 and 2 have their own
                        // labels, and any other value, including 0, shows the waiting label. Only
                        // status 1 sets the selected state.
                        bean.transferInfo?.let { it ->
                            view.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).isSelected = it.status==1
                            view.findViewById<ImageView>(R.id.zhuangzhang_tip_img).isSelected = it.status==1
                            view.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).text = "${AppUtil.formatPriceWithRmb(it.money)}"
                            val statusStr = when(it.status){
                                1 -> "已收款"
                                2 -> "已退还"
                                else ->{"等待收款"}
                            }
                            view.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text).text = statusStr

                            view.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_left_layout).setOnClickListener(TransferLeftClickListener(wrapper, bean, position, holder))
                        }
                    }
                }
                22 -> {
                    if (view.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout)!=null) {
                        // This repeats type 21 with the right-side background id and
                        // TransferRightClickListener, sharing the icon, money and status ids.
                        bean.transferInfo?.let { it ->
                            view.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).isSelected = it.status==1
                            view.findViewById<ImageView>(R.id.zhuangzhang_tip_img).isSelected = it.status==1
                            view.findViewById<TextViewApp>(R.id.zhuanzhang_money_tip_text).text = "${AppUtil.formatPriceWithRmb(it.money)}"
                            val statusStr = when(it.status){
                                1 -> "已收款"
                                2 -> "已退还"
                                else ->{"等待收款"}
                            }
                            view.findViewById<TextViewApp>(R.id.zhuanzhang_status_tip_text).text = statusStr

                            view.findViewById<LinearLayout>(R.id.zhuanzhang_bg_tip_right_layout).setOnClickListener(TransferRightClickListener(wrapper, bean, position, holder))
                        }
                    }
                }

            }
        }
    }

}
