/*
 * Binds each full-screen item of a vertical video feed to one DataInfoBean. For a row position it
 * takes the bean from the `list` constructor argument and attaches gesture, touch, player-state
 * and click listeners to that row's views, each built with the adapter and the bean. It then sizes
 * the player thumbnail from the bean's image dimensions and records the choice in
 * bean.isCenterCrop. Next it fills either a stripped-down layout for local playback or the full
 * overlay of author, likes, topics, mentions and address. Each branch passes the thumbnail view to
 * fragment.getImgInfo and afterwards reads bean.isCenterCrop, so the crop flag used in the final
 * image load is read after that call.
 */
package torrevel.hzy.app.video

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginRelative
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.MarqueeText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.vodlibrary.custommedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

/**
 * Rows are read from `list` by position, while `data` is handed only to the base class;
 * `eventType` tags the clickable mention and topic spans, and `fragment` supplies the gesture
 * listener, ad span, image-info lookup, context and request event.
 */
class VideoPlayMainAdapter(val fragment: VideoPlayFragment,
                           private val list: ArrayList<DataInfoBean>,
                           val baseActivity: BaseActivity,
                           val eventType:String,
                           layoutId: Int,
                           data: MutableList<DataInfoBean>) :
    BaseRecyclerAdapter<DataInfoBean>(layoutId, data) {

    /**
     * Every inflated item is wrapped in a MainViewHolder; initView binds only holders of that
     * type.
     */
    override fun getViewHolder(view: View): RecyclerView.ViewHolder {
        return MainViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type passes through with nothing bound.
        if (holder is MainViewHolder) {
            val bean = list[position]
            holder.itemView.run {
                // view_temp is made clickable so that it keeps receiving the touch sequence its
                // GestureDetector needs; its bottom margin is set to 50dp converted to pixels.
                findViewById<View>(R.id.view_temp).isClickable = true
                findViewById<View>(R.id.view_temp).viewSetLayoutParamsMarginRelative(0,0,0,AppUtil.dp2px(50f))
                // The detector's listener gets the row's root layout, the fragment, this bean and
                // the like counter, so gestures on the overlay can act on this row's like state.
                val gestureDetector = GestureDetector(baseActivity, VideoPlayFragment.GestureListener(findViewById<RelativeLayout>(R.id.root_view), fragment, bean, findViewById<TextViewApp>(R.id.dianzan_text_part)))
                findViewById<View>(R.id.view_temp).setOnTouchListener(TempTouchListener(gestureDetector))

                // Null when the fragment has no vodRequestEvent, which sends the row down the
                // full-overlay branch at the check below.
                val localVod = fragment.vodRequestEvent?.isLocalVod()

                findViewById<MusicalNoteLayout>(R.id.music_note_layout).setImageUrl(bean.userInfo.headIcon)
                // Touches on the player's progress bar go to a listener that knows both the
                // adapter and this row's bean.
                findViewById<MyVodPlayer>(R.id.vod_player).progressBar.setOnTouchListener(VideoPlayTouchListener(this@VideoPlayMainAdapter, bean))

                // Shrinking the fullscreen button and the top bar to 0×0 hides them from the
                // layout without detaching them from the player.
                findViewById<MyVodPlayer>(R.id.vod_player).fullscreenButton.viewSetLayoutParamsWh(0,0)
                findViewById<MyVodPlayer>(R.id.vod_player).topContainer.viewSetLayoutParamsWh(0,0)
                findViewById<MyVodPlayer>(R.id.vod_player).total.setPadding(0,0,StringUtil.dp2px(14f),0)
                findViewById<MyVodPlayer>(R.id.vod_player).setIsVideoPlay(true)
                // The state listener gets the item view, the adapter and the bean, so player state
                // changes can update this row.
                findViewById<MyVodPlayer>(R.id.vod_player).setVodStateListener(VideoPlayVodStateListener(this,this@VideoPlayMainAdapter,bean))

                // With both dimensions known the thumbnail fills the item (-1 is the MATCH_PARENT
                // value); the guard also keeps a zero width out of the ratio. Example: 720×1280
                // gives 1280/720 ≈ 1.78 > 1.6, so CENTER_CROP; 1920×1080 gives 0.5625, so
                // FIT_CENTER.
                if(bean.imgWidth != 0 && bean.imgHeight != 0) {
                    findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.viewSetLayoutParamsWh(-1,-1)
                    if((bean.imgHeight.toFloat()/bean.imgWidth) > 1.6f) {
                        bean.isCenterCrop = true //:长图
                        findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    } else {
                        bean.isCenterCrop = false //:宽图
                        findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                } else {
                    // With an unknown size the width is 0 and the height MATCH_PARENT, and crop is
                    // off.
                    findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.viewSetLayoutParamsWh(0,-1)
                    findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    bean.isCenterCrop = false
                }

                // Each branch below assigns both values exactly once; the shared image load at the
                // end reads them.
                val imageUrl: String
                val centerCrop: Boolean
                // A local video hides the like column and the author block. For its thumbnail it
                // takes the photo first; otherwise a URL starting with "http" in any letter case
                // gets the thumbnail suffix appended, and any other url is used unchanged as the
                // image source.
                if (localVod != null && localVod) {
                    findViewById<LinearLayout>(R.id.dianzan_text_part_layout).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.GONE
                    findViewById<MyVodPlayer>(R.id.vod_player).setUrlReal(bean.url)
                    findViewById<MyVodPlayer>(R.id.vod_player).setUp(bean.url, "", 2)
                    imageUrl = if (!bean.photo.isNullOrEmpty()) bean.photo else (if (!bean.url.isNullOrEmpty() && bean.url.startsWith("http",true)) bean.url + getOssVodThumb() else bean.url)
                    fragment.getImgInfo(bean, imageUrl, findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView)
                    centerCrop = bean.isCenterCrop
                } else {
                    findViewById<LinearLayout>(R.id.dianzan_text_part_layout).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.person_content_layout).visibility = View.VISIBLE
                    // The like counter is shown as selected whenever isPraise is non-zero.
                    findViewById<TextViewApp>(R.id.dianzan_text_part).isSelected = bean.isPraise != 0
                    findViewById<TextViewApp>(R.id.dianzan_text_part).setOnClickListener(VideoPlayLikeClickListener(this,this@VideoPlayMainAdapter,bean))
                    findViewById<TextViewApp>(R.id.pinglun_text_part).setOnClickListener(VideoPlayCommentClickListener(this@VideoPlayMainAdapter,bean))
                    findViewById<TextViewApp>(R.id.fenxiang_text_part).visibility = View.VISIBLE
                    findViewById<TextViewApp>(R.id.fenxiang_text_part).setOnClickListener(VideoPlayShareClickListener(this@VideoPlayMainAdapter,bean))
                    // A non-zero popularizeId marks a promoted item. Avatar, name and follow
                    // button then show the promotion's logo, name and sy_lj drawable, the VIP
                    // badges are hidden, and the clicks go to the promotion listeners.
                    if (bean.popularizeId != 0) {
                        findViewById<CircleImageView>(R.id.circle_img_person).setOnClickListener(PopularizeAvatarClickListener(this@VideoPlayMainAdapter,bean))
                        findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = View.GONE
                        findViewById<ImageView>(R.id.circle_vip_tip_person).visibility = View.GONE
                        findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(bean.popularizeLogo)
                        findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.VISIBLE
                        findViewById<ImageButton>(R.id.guanzhu_img_person).setImageResource(R.drawable.sy_lj)
                        findViewById<ImageButton>(R.id.guanzhu_img_person).setOnClickListener(PopularizeCareClickListener(this@VideoPlayMainAdapter,bean))
                        findViewById<TextViewApp>(R.id.name_text_vod).text = bean.popularizeName
                        findViewById<TextViewApp>(R.id.name_text_vod).setOnClickListener(PopularizeNameClickListener(this@VideoPlayMainAdapter,bean))
                    } else {
                        findViewById<CircleImageView>(R.id.circle_img_person).setOnClickListener(VideoPlayUserClickListener(this@VideoPlayMainAdapter,bean))
                        findViewById<CircleImageView>(R.id.circle_img_person).setCircleImageUrl(bean.userInfo.headIcon)
                        // The VIP avatar badge shows only when vipStatus is non-zero and vipUrl is
                        // non-empty.
                        if (bean.userInfo.vipStatus != 0) { //vip
                            findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = if(bean.userInfo.vipUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                            findViewById<CircleImageView>(R.id.circle_img_person_vip).setCircleImageUrl(bean.userInfo.vipUrl)
                        } else {
                            findViewById<CircleImageView>(R.id.circle_img_person_vip).visibility = View.GONE
                        }
                        findViewById<ImageView>(R.id.circle_vip_tip_person).visibility = View.GONE
                        if (bean.userInfo.userId == getUserId(fragment.mContext)) {
                            findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.INVISIBLE
                        } else {
                            findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = View.VISIBLE
                        }
                        findViewById<ImageButton>(R.id.guanzhu_img_person).setImageResource(R.drawable.vod_person_care_selector)  //设置关注状态
                        // The follow button is selected when either the post-level isCare or the
                        // author's isCare is non-zero.
                        findViewById<ImageButton>(R.id.guanzhu_img_person).isSelected = if(bean.isCare == 0) {
                            bean.userInfo.isCare != 0
                        } else {
                            true
                        }
                        // This value replaces the visibility set just above. The button is
                        // INVISIBLE, keeping its layout space, for the viewer's own video or an
                        // author already followed at either level. Example: isCare 0 with
                        // userInfo.isCare 1 gives INVISIBLE and selected; both 0 from another user
                        // gives VISIBLE.
                        findViewById<ImageButton>(R.id.guanzhu_img_person).visibility = if (bean.userInfo.userId == getUserId(fragment.mContext)) View.INVISIBLE else if(bean.isCare == 0) {
                            if(bean.userInfo.isCare == 0) View.VISIBLE else View.INVISIBLE
                        } else {
                            View.INVISIBLE
                        }
                        findViewById<ImageButton>(R.id.guanzhu_img_person).setOnClickListener(VideoPlayCareClickListener(this,this@VideoPlayMainAdapter,bean))
                        findViewById<TextViewApp>(R.id.name_text_vod).text = bean.userInfo.nickname
                        findViewById<TextViewApp>(R.id.name_text_vod).setOnClickListener(VideoPlayUserClickListener(this@VideoPlayMainAdapter,bean))
                    }

                    findViewById<TextViewApp>(R.id.time_text_vod).text = toSumTime(bean.createTime)
                    findViewById<LinearLayout>(R.id.chakanxq_layout).setOnClickListener(ChakanxqClickListener)

                    // Text falls back from title to content, then to the literal "视频".
                    val mTitle = if(bean.title.isNullOrEmpty()) (if (bean.content.isNullOrEmpty()) "视频" else bean.content) else bean.title
                    findViewById<TextViewApp>(R.id.view_text_dongtai).text = "播放${bean.viewNum}次"
                    findViewById<TextViewApp>(R.id.content_text_dongtai).text = mTitle
                    // The names and ids go into parallel arrays whose entries match by index.
                    // AppUtil.putStrMultiAte then replaces the plain text set above with styled
                    // text built from the decoded title, tagged with eventType and drawn in
                    // main_color.
                    if (bean.atInfo.isNotEmpty()) {//视频内容@用户
                        val userName = arrayListOf<String>()
                        val userId = arrayListOf<Int>()
                        for (item in bean.atInfo) {
                            userName.add("@" + item.userInfo.nickname)
                            userId.add(item.userInfo.userId)
                        }
                        val strArray = userName.toTypedArray()
                        val intArray = userId.toTypedArray()
                        findViewById<TextViewApp>(R.id.content_text_dongtai).text = AppUtil.putStrMultiAte(findViewById<TextViewApp>(R.id.content_text_dongtai),baseActivity, strArray,  intArray, StringUtil.decode(mTitle),eventType,R.color.main_color)
                    }
                    // The ad span is added after any mention text has been set, so it works on the
                    // final content.
                    if (bean.popularizeId != 0) {
                        fragment.initAdSpan(findViewById<TextViewApp>(R.id.content_text_dongtai))
                    }
                    findViewById<MarqueeText>(R.id.music_text_dongtai).text = "${bean.userInfo.nickname}创作的原声"
                    findViewById<MarqueeText>(R.id.music_text_dongtai).setOnClickListener(MusicTextClickListener)

                    // The combined topic/like row is hidden only when both lists are empty.
                    if (bean.topicList.isEmpty() && bean.praiseList.isEmpty()) {
                        findViewById<LinearLayout>(R.id.topic_like_text_layout).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.topic_like_text_layout).visibility = View.VISIBLE
                    }

                    // The summary uses the first praiser's avatar. Names are the first one, then
                    // ",second", then "等" if there are more than two. Example: [A, B, C] gives
                    // "A,B等 赞过"; [A] gives "A 赞过".
                    if (bean.praiseList.isNotEmpty()) {
                        findViewById<LinearLayout>(R.id.like_text_layout).visibility = View.VISIBLE
                        val model = bean.praiseList[0]
                        findViewById<HeaderWithViewLayout>(R.id.user_head_icon_like).setHeadIcon(model.headIcon)
                        var likeName = model.nickname
                        if (bean.praiseList.size > 1) {
                            val model = bean.praiseList[1]
                            likeName += "," + model.nickname + "" + if (bean.praiseList.size > 2) "等" else ""
                        }
                        findViewById<TextViewApp>(R.id.like_name_text).text = "$likeName 赞过"
                    } else {
                        findViewById<LinearLayout>(R.id.like_text_layout).visibility = View.GONE
                    }
                    // The topic list builds "#name " pieces, which leave a trailing space,
                    // together with id-aligned tag arrays. The event type gets "topic" appended,
                    // which separates these clicks from the mention clicks that use the plain
                    // eventType.
                    if (bean.topicList.isNotEmpty()) {//视频内容话题
                        findViewById<MarqueeText>(R.id.topic_text_dongtai).visibility = View.VISIBLE
                        val topicName = arrayListOf<String>()
                        val topicId = arrayListOf<Int>()
                        var result = ""
                        for (item in bean.topicList) {
                            result += "#" + item.topicName + " "
                            topicName.add("#" + item.topicName)
                            topicId.add(item.topicId)
                        }
                        val strArray = topicName.toTypedArray()
                        val intArray = topicId.toTypedArray()

                        findViewById<MarqueeText>(R.id.topic_text_dongtai).text = AppUtil.putStrMultiAte(findViewById<MarqueeText>(R.id.topic_text_dongtai),baseActivity, strArray,  intArray, result, "${eventType}topic", R.color.white)
                    } else {
                        findViewById<MarqueeText>(R.id.topic_text_dongtai).visibility = View.GONE
                    }
                    findViewById<LinearLayout>(R.id.product_text_layout).visibility = View.GONE
                    findViewById<TextViewApp>(R.id.dianzan_text_part).text = bean.praiseNum
                    findViewById<TextViewApp>(R.id.pinglun_text_part).text = bean.commentNum
                    // forwardNum is compared as a string; exactly "0" shows the label "转发" instead
                    // of a count.
                    findViewById<TextViewApp>(R.id.fenxiang_text_part).text = if (bean.forwardNum == "0") "转发" else bean.forwardNum

                    // The address row shows only when address and localCity are both non-empty.
                    // Its click listener is attached whether the row is shown or hidden.
                    if (!bean.address.isNullOrEmpty() && !bean.localCity.isNullOrEmpty()) {//地址信息
                        findViewById<LinearLayout>(R.id.address_text_layout).visibility = View.VISIBLE
                        findViewById<TextViewApp>(R.id.address_text_dongtai).text = if (!bean.address.isNullOrEmpty()) bean.address else bean.localCity
                        findViewById<TextViewApp>(R.id.address_sign_text_dongtai).text = "发现吃喝玩乐"
                    } else {
                        findViewById<LinearLayout>(R.id.address_text_layout).visibility = View.GONE
                    }
                    findViewById<LinearLayout>(R.id.address_text_layout).setOnClickListener(AddressClickListener)

                    findViewById<MyVodPlayer>(R.id.vod_player).setUrlReal(bean.url)
                    findViewById<MyVodPlayer>(R.id.vod_player).setUp(bean.url, "", 2)
                    // Unlike the local branch, the thumbnail suffix is appended to url without
                    // checking for an http prefix.
                    imageUrl = if (!bean.photo.isNullOrEmpty()) bean.photo else bean.url + getOssVodThumb()
                    fragment.getImgInfo(bean, imageUrl, findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView)
                    centerCrop = bean.isCenterCrop
                }

                // Both branches end here: the thumbnail is loaded with the crop flag read after
                // getImgInfo, and default_placeholder_black is passed as the placeholder drawable.
                findViewById<MyVodPlayer>(R.id.vod_player).thumbImageView.setImageURLRound(imageUrl, 0, centerCrop, 0, 0, R.drawable.default_placeholder_black)
            }
        }
    }
}
