/*
 * Shows one recruitment posting loaded by objectId. The posting's data fills a header with share
 * and collect buttons, the posting text, an optional enterprise card, a chat button and a
 * review-status block. newInstance passes objectId and entryType as extras, and onCreate reads
 * them before the base setup runs. initView then builds the Rizhi adapter and starts loading
 * through requestData. When entryType is 3, a successful detail response also starts
 * requestRizhiList, which refills mListRizhi in place and notifies the adapter bound to that same
 * list.
 */
package torrevel.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.chat.ChatActivity
import torrevel.hzy.app.common.AppShareDialogFragment
import torrevel.hzy.app.util.requestCollectContent
import torrevel.hzy.app.util.showToastCenterImgCancel
import torrevel.hzy.app.util.showToastCenterImgSuccess

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toBirthday
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import java.util.ArrayList

/**
 * Used：个人职位详情
 */
class PersonZhiweiInfoActivity : AppBaseActivity() {

    /**
     * Only the value 3 changes behaviour, through isFromFabu, and it chains the Rizhi list request
     * after the detail loads. Any other value, including the default 0 when the extra is missing,
     * shows the detail only.
     */
    private var entryType = 0//3:发布
    /**
     * The posting id sent to both xuqiuZhaopinInfo and rizhiList. It falls back to 0 if the intent
     * carries no "objectId" extra.
     */
    private var objectId = 0

    /**
     * This list is the same object the adapter holds as its list, so it must be changed in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private var mListRizhi = ArrayList<DataInfoBean>()
    /**
     * This stays null until initView runs, and requestRizhiList calls it through a safe call.
     */
    private var mAdapterRizhi: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getEmptyLayout() = findViewById<LinearLayout>(R.id.root_layout)
    override fun getLayoutId(): Int = R.layout.main_activity_zhiwei_info
    /**
     * The extras are read before super.onCreate so that anything the base class triggers during
     * creation already sees the real entryType and objectId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    private fun isFromFabu(): Boolean {
        return entryType == 3
    }

    /**
     * The header views are configured before any data arrives, and their click listeners are
     * attached later in initViewData. The adapter is created before initData, so a fast list
     * response always finds mAdapterRizhi set.
     */
    override fun initView() {
        if (isFromFabu()) {
        } else {
        }
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setImageResource(R.drawable.dhl_fx_2)
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.setImageResource(R.drawable.collect_selector_black)
        findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.visibility = View.VISIBLE
        mAdapterRizhi = initMainRizhiRecyclerAdapter(findViewById(R.id.recycler_view_rizhi), mListRizhi)
        initData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * initData and retry run the same two steps: they show the loading state and then request the
     * detail.
     */
    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Both branches call the same detail endpoint. The only difference is that the entryType 3
     * branch starts requestRizhiList inside the success callback. The list is therefore requested
     * only after the detail succeeds, and never when it fails.
     */
    private fun requestData() {
        if (isFromFabu()) {//发布页
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xuqiuZhaopinInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PersonZhiweiInfoActivity, null)
                    // If data is null, nothing is bound. The Rizhi list is still requested in that
                    // case.
                    t.data?.let { initViewData(it) }
                    requestRizhiList()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@PersonZhiweiInfoActivity, errorInfo, null)
                }
            })
        } else {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xuqiuZhaopinInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PersonZhiweiInfoActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@PersonZhiweiInfoActivity, errorInfo, null)
                }
            })
        }
    }

    /**
     * 日志列表
     */
    private fun requestRizhiList() {
        // On success the list is cleared before addAll, so a repeated load such as retry replaces
        // the entries instead of duplicating them. Null data leaves the current list untouched.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().rizhiList(0, objectId, 1), mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                t.data?.let {
                    mListRizhi.clear()
                    mListRizhi.addAll(it.list)
                    mAdapterRizhi?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PersonZhiweiInfoActivity, errorInfo, null)
            }
        })
    }

    private fun initViewData(info: DataInfoBean) {
        // This is a Boolean that is true when the posting's owner is the logged-in user. It is
        // used below to hide the chat button.
        val userId = info.userInfo.userId == getUserId(mContext)
        //分享
        findViewById<LayoutHeader>(R.id.layout_header).moreImg.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppShareDialogFragment.newInstance(3, null)
                .apply {
                    setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(type: Int, info: BaseDataBean) {
                            if (info is DataInfoBean) {
                            }
                        }
                    })
                }
                .show(
                    supportFragmentManager,
                    AppShareDialogFragment::class.java.name
                )
        }

        //收藏
        findViewById<LayoutHeader>(R.id.layout_header).bianjiImg.apply {
            // Any nonzero isCollect counts as collected. For example, 0 shows the button as
            // unselected, while 1 or 2 show it as selected.
            isSelected = info.isCollect != 0
            setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The toast below is chosen from this view's isSelected state as it stands after
                // requestCollectContent returns. The view itself is passed into that call.
                requestCollectContent(mContext, this@PersonZhiweiInfoActivity, info, 1, info.id, null, "", null, this)
                if (isSelected) {
                    mContext.showToastCenterImgSuccess()
                } else {
                    mContext.showToastCenterImgCancel()
                }
            }
        }

        findViewById<TextViewApp>(R.id.title_text_person).text = info.categoryInfo.name
        findViewById<TextViewApp>(R.id.money_text_person).text = info.salary
        // A null province or city becomes empty, so province null and city "X" display as " · X".
        findViewById<TextViewApp>(R.id.didian_text).text = "${info.province ?: ""} · ${info.city ?: ""}"
        findViewById<TextViewApp>(R.id.jingyan_text).text = info.workYears
        findViewById<TextViewApp>(R.id.xueli_text).text = info.education

        findViewById<CircleImageView>(R.id.header_icon_img_xq).setCircleImageUrl(info.userInfo.headIcon)
        findViewById<TextViewApp>(R.id.name_text_xq).text = info.userInfo.nickname
        // The two toBirthday results, one from the user's last operation time and one from now,
        // are compared as day values. If they match, the active-today label is shown. Otherwise
        // the posting's createTime is formatted with toSumTime3, so the fallback uses a different
        // timestamp than the test.
        findViewById<TextViewApp>(R.id.time_text_xq).text =
            if (info.userInfo.lastOperationTime.toBirthday() == System.currentTimeMillis().toBirthday())
                "今日活跃" else "发布于 ${info.createTime.toSumTime3()}"
        // The position and its separator appear only when the position is non-empty. Position "P"
        // with enterprise "E" gives "P · E", and an empty position gives just "E".
        findViewById<TextViewApp>(R.id.zhiwu_qiye_text_xuqiu).text =
            "${if (info.userInfo.enterprisePosition.isNullOrEmpty()) "" else "${info.userInfo.enterprisePosition} · "}${info.userInfo.enterpriseName}"

        findViewById<TextViewApp>(R.id.content_text_xuqiu).text = info.description

        val qiyeInfo: DataInfoBean = info.enterpriseInfo
        // An enterprise id of 0 is treated as having no enterprise, and the whole card is hidden.
        if (qiyeInfo.id != 0) {
            findViewById<LinearLayout>(R.id.content_layout_rmtj).visibility = View.VISIBLE

            // The logo field can hold several photos, and only the first is shown. An empty list
            // falls back to the placeholder, and both cases use 6dp rounded corners.
            val logoList = AppUtil.getPhotoRealList(qiyeInfo.logo)
            if (logoList.isNotEmpty()) {
                findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(logoList[0], AppUtil.dp2px(6f))
            } else {
                findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(R.drawable.default_placeholder, AppUtil.dp2px(6f))
            }
            findViewById<TextViewApp>(R.id.title_text_rmtj).text = qiyeInfo.name ?: ""
            findViewById<TextViewApp>(R.id.city_text_rmtj).text = qiyeInfo.city ?: ""
            // Existing tags are removed first so that binding again does not append duplicates.
            findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).removeAllViews()
            qiyeInfo.serviceParentCategoryList.forEach { parent ->
                val item = KindAutoLayout(mContext)
                item.textItem.text = parent.name
                findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(item)
            }
            // When the enterprise has no categories, one tag is built from info.type. Types 0 to 3
            // each have their own label, and any other value reuses the label for 0.
            if (findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount <= 0) {
                val item = KindAutoLayout(mContext)
                item.textItem.text = when (info.type) {
                    0 -> "建设方"
                    1 -> "供应商"
                    2 -> "劳务服务商"
                    else -> if (info.type == 3) "合伙人" else "建设方"
                }
                findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(item)
            }
            // The fallback above guarantees at least one child, so this always resolves to VISIBLE
            // when it is reached.
            findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).visibility = if (findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).childCount > 0) View.VISIBLE else View.GONE

            findViewById<LinearLayout>(R.id.content_layout_rmtj).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                QiyeInfoActivity.newInstance(mContext, qiyeInfo.id, 0)
            }
        } else {
            findViewById<LinearLayout>(R.id.content_layout_rmtj).visibility = View.GONE
        }

        // The chat button is hidden on the user's own posting and shown for anyone else's.
        findViewById<TextViewApp>(R.id.confirm_text).visibility = if (userId) View.GONE else View.VISIBLE
        findViewById<TextViewApp>(R.id.confirm_text).text = "立即沟通"
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivity.newInstance(mContext, info.userInfo.nickname, info.userInfo.userId.toString(), "c_", info, 1)
        }

        // Status 0 means pending and 1 means approved. Every other value, including unexpected
        // ones, shows the rejected state. A null or empty reason is replaced by the fallback text
        // in the rejection message.
        when (info.status) {
            0 -> {
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_dsh)
                findViewById<TextViewApp>(R.id.status_tip_text).text = "待审核"
                findViewById<TextViewApp>(R.id.status_content_text).text = "您提交的招聘需求，正在审核中，请耐心等待！"
            }

            1 -> {
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_shtg)
                findViewById<TextViewApp>(R.id.status_tip_text).text = "审核通过"
                findViewById<TextViewApp>(R.id.status_content_text).text = "恭喜，您提交的招聘需求已通过审核！"
            }

            else -> {
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_shjj)
                findViewById<TextViewApp>(R.id.status_tip_text).text = "审核拒绝"
                findViewById<TextViewApp>(R.id.status_content_text).text = "抱歉，您提交的招聘需求未通过审核！\n理由：${if (info.reason.isNullOrEmpty()) "无" else info.reason}"
            }
        }
    }

    /**
     * Sets up the vertical Rizhi list over the given list, which is mListRizhi, and returns the
     * adapter so the caller can notify it after refills.
     */
    private fun initMainRizhiRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is turned off for this list. The 12dp top padding combined with
        // clipToPadding false lets items draw into the padding area while scrolling.
        recyclerView.isNestedScrollingEnabled = false
        val spacingInPixels = AppUtil.dp2px(0f)
        val topPx = AppUtil.dp2px(12f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, topPx, 0, 0)
        // This value is derived once from the context's hash, so it is the same for every row of
        // this activity instance. It is passed unchanged to putStrMultiAte.
        val eventType = mContext.hashCode().toString()
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_renzheng_rz_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Rows read from the captured list, which is the same object the activity
                    // refills.
                    val info = list[position]
                    holder.itemView.run {
                        // An adminId of 0 means the row shows the user's avatar. Any other value
                        // shows the admin's avatar.
                        findViewById<CircleImageView>(R.id.header_icon_img_rz).setCircleImageUrl(if (info.adminId == 0) info.userInfo.headIcon else info.adminInfo.headIcon)
                        findViewById<TextViewApp>(R.id.time_text_rz).text = info.createTime.toSumTime3()
                        // Holds the admin name at index 0 and the user name at index 1, with nulls
                        // replaced by empty strings. putStrMultiAte receives these names together
                        // with the sentence that contains them.
                        val atId = arrayOf("", "")
                        atId[0] = info.adminInfo.nickname ?: ""
                        atId[1] = info.userInfo.nickname ?: ""
                        // For example, status 1 with admin "A" and user "B" produces "A 审核通过了 B
                        // 提交的招聘需求". Any status other than 0 or 1 takes the rejection wording and
                        // adds the reason line.
                        val content = when (info.status) {//0：待审核，1：审核通过，其他：审核拒绝
                            0 -> "" + "${info.userInfo.nickname ?: ""} 提交了招聘需求"
                            1 -> "" + "${info.adminInfo.nickname ?: ""} 审核通过了 ${info.userInfo.nickname ?: ""} 提交的招聘需求"
                            else -> "" + "${info.adminInfo.nickname ?: ""} 审核拒绝了 ${info.userInfo.nickname ?: ""} " +
                                "提交的招聘需求\n理由：${if (info.reason.isNullOrEmpty()) "无" else info.reason}"
                        }
                        // The text returned by putStrMultiAte, which is given this same TextView
                        // and the main colour, replaces the plain content.
                        findViewById<TextViewApp>(R.id.content_text_rz).text = AppUtil.putStrMultiAte(findViewById<TextView>(R.id.content_text_rz), mContext, atId, null, content, eventType, R.color.main_color)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                list[position]
            }
        })

        val mGridLayoutManager = LinearLayoutManager(mContext)
        mGridLayoutManager.orientation = RecyclerView.VERTICAL
        // Setting the change duration to zero removes the change animation when rows are refreshed
        // by notifyDataSetChanged.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = mGridLayoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    companion object {
        /**
         * Starts the activity with both extras. The keys "objectId" and "entryType" must match the
         * ones onCreate reads, or the defaults of 0 are used.
         */
        fun newInstance(mContext: Context, entryType: Int, objectId: Int) {
            mContext.startActivity(
                Intent(
                    mContext,
                    PersonZhiweiInfoActivity::class.java
                ).putExtra("objectId", objectId).putExtra("entryType", entryType)
            )
        }
    }

}
