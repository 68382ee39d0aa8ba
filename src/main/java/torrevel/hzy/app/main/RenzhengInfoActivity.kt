/*
 * Shows one certification record, identified by the objectId extra, together with its review log.
 * onCreate reads the extras. initView builds two vertical lists over mListInfo and mListRizhi,
 * then initData shows the loading state and starts two independent requests. The log response
 * replaces mListRizhi. The record response goes to initViewData, which sets the header, the status
 * banner and the confirm button's target, then rebuilds mListInfo from index-aligned arrays. Both
 * adapters hold the same list objects that the responses clear and refill, so those lists are only
 * ever mutated in place, never reassigned.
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

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.login.RenzhengTempActivity
import torrevel.hzy.app.mine.UploadInfoActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 认证信息---页面
 *
 */
class RenzhengInfoActivity : AppBaseActivity() {

    //入口类型 2-个人认证,3-企业认证
    private var entryType = 0
    //传递认证信息参数
    private var objectId = 0
    private var title = ""


    override fun getLayoutId(): Int {
        return R.layout.main_activity_renzheng_info
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // The current field value, 0, is the default, so a missing extra leaves entryType and
        // objectId at 0.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // This title comes from the extra and is only provisional; initViewData replaces it once
        // the record arrives.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        //recycler
        mAdapterInfo = initMainInfoRecyclerAdapter(findViewById(R.id.recycler_view_info), mListInfo)
        // Each adapter is bound here to its list instance; later refreshes mutate these same
        // instances and notify the adapter.
        mAdapterRizhi = initMainRizhiRecyclerAdapter(findViewById(R.id.recycler_view_rizhi), mListRizhi)
        //请求数据
        initData()
    }

    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
        // retry goes through this path too, so a retry re-shows the loading state and reissues
        // both the record and the log requests.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        initData()
    }

    /**
     * The log request is fired first but neither request waits for the other; each one's failure
     * is reported separately through errorInfoCommon.
     */
    private fun requestData() {
        //请求认证日志
        requestRizhiList()
        //发起请求
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.renzhengInfo(objectId), mContext, this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    // nextInfoCommon runs before the null check, so a success response without
                    // data still gets the common handling but leaves the page content unchanged.
                    BaseRequestUtil.nextInfoCommon(mContext, this@RenzhengInfoActivity, null)
                    val info = t.data
                    if (info != null) {
                        initViewData(info)
                    }
                }
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@RenzhengInfoActivity, errorInfo, null)
                }
            }
        )
    }

    //日志认证列表数据集合
    private var mListRizhi = ArrayList<DataInfoBean>()
    /**
     * On success the log list is replaced wholesale; a null page keeps whatever entries were shown
     * before.
     */
    private fun requestRizhiList() {
        //发起请求
        BaseRequestUtil.requestApiPageList(
                BaseRequestUtil.httpApi.rizhiList(0, objectId, 0), mContext, this,
                object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        val page = t.data
                        if (page != null) {
                            mListRizhi.clear()
                            mListRizhi.addAll(page.list)
                            mAdapterRizhi?.notifyDataSetChanged()
                        }
                    }
                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@RenzhengInfoActivity, errorInfo, null)
                    }
                }
        )
    }

    //认证信息适配器及数据集合
    private var mAdapterInfo: BaseRecyclerAdapter<DataInfoBean>? = null
    private var mListInfo = ArrayList<DataInfoBean>()
    //更新认证信息显示
    private fun initViewData(info: DataInfoBean) {
        // Any nonzero isEnterprise counts as enterprise, and that flag picks the header, the label
        // wording and which rows are shown.
        val isEntr = (info.isEnterprise != 0)
        // This overrides the title passed in by the caller.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if(isEntr) "企业认证" else "个人认证")
        //调整信息界面
        if (isEntr) {
            //企业认证
            entryType = 3
            //初始化操作view
            findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // The fast-click check drops repeated taps so only one submission screen is
                    // opened.
                    if (AppUtil.isFastClick())return
                    //提交企业认证
                    RenzhengTempActivity.newInstance(mContext, entryType)
                }
            })
        } else {
            //个人身份认证
            entryType = 2
            //初始化操作view
            findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (AppUtil.isFastClick())return
                    //提交个人认证
                    UploadInfoActivity.newInstance(mContext, 2, 4, "个人身份认证")
                }
            })
        }
        //初始化状态显示
        when (info.status) {
            // Both the pending (0) and approved (1) states hide the confirm button, so
            // resubmission is offered only in the fallback branch.
            0 -> {
                //待审核
                findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_dsh)
                findViewById<TextViewApp>(R.id.status_tip_text).text = "待审核"
                findViewById<TextViewApp>(R.id.status_content_text).text = "您提交的"+(if (isEntr) "企业认证" else "个人认证")+
                        "申请，正在审核中，请耐心等待！"
            }
            1 -> {
                //已通过
                findViewById<TextViewApp>(R.id.confirm_text).visibility = View.GONE
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_shtg)
                findViewById<TextViewApp>(R.id.status_tip_text).text = "审核通过"
                findViewById<TextViewApp>(R.id.status_content_text).text = "恭喜，您提交的"+(if (isEntr) "企业认证" else "个人认证")+
                        "申请已通过审核！"
            }
            else -> {
                //驳回
                findViewById<TextViewApp>(R.id.confirm_text).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.status_tip_img).setImageResource(R.drawable.sfrz_shjj)
                findViewById<TextViewApp>(R.id.status_tip_text).text = "审核拒绝"
                findViewById<TextViewApp>(R.id.status_content_text).text = "抱歉，您提交的"+(if (isEntr) "企业认证" else "个人认证")+
                        "申请未通过审核！\n理由："+if (info.reason.isNullOrEmpty()) "无" else info.reason
            }
        }

        //更新数据信息
        mListInfo.clear()
        // Category names are joined with commas, e.g. names A and B give "A,B"; an empty list
        // leaves "" and the row later shows "--".
        var service = ""
        info.serviceParentCategoryList.forEach {
            if (service.isEmpty()) service = it.name else service += ",${it.name}"
        }
        //0=建设方 1=供应商 2=劳务服务商 3=投拓合伙人
        val nameAry = arrayOf("身份类型","${if (isEntr) "公司名称" else "姓名"}","联系人","联系电话",
                "所在地区","联系地址","队伍规模","服务范围","服务分类","服务地区",
                "${if (isEntr) "公司简介" else "经验描述" }","LOGO","营业执照","身份证号","人像面","国徽面")
        // Example: a personal record with type 4 shows only the name, ID number and the two ID
        // photo rows; an enterprise record with type 1 shows every enterprise row plus the two
        // service rows guarded by type 1, but not the ID rows.
        val isShowAry = arrayOf(isEntr,true,isEntr,isEntr,isEntr,
            isEntr,info.type==2,info.type==2,info.type==1,info.type==1,
            (isEntr || info.type == 3),isEntr,isEntr,(info.type == 4),
            (info.type == 4),(info.type == 4))
        // A type outside 0–3 is labelled "建设方", the same as type 0.
        val contentAry = arrayOf(when(info.type){
            0 -> "建设方"
            1 -> "供应商"
            2 -> "劳务服务商"
            3 -> "投拓合伙人"
            else -> "建设方"
        }, if (info.name.isNullOrEmpty()) "--" else info.name,
            if (info.linkman.isNullOrEmpty()) "--" else info.linkman,
            if (info.linkmanPhone.isNullOrEmpty()) "--" else info.linkmanPhone,
            if (info.province.isNullOrEmpty() && info.city.isNullOrEmpty() && info.county.isNullOrEmpty()) "--" else "${info.province ?: ""}${info.city ?: ""}${info.county ?: ""}",
            if (info.address.isNullOrEmpty()) "--" else info.address,
            if (info.teamSize.isNullOrEmpty()) "--" else info.teamSize,
            if (info.serviceRange.isNullOrEmpty()) "--" else info.serviceRange,
            if (service.isEmpty()) "--" else service,
            if (info.serviceArea.isNullOrEmpty()) "--" else info.serviceArea,
            if (info.intro.isNullOrEmpty()) "--" else info.intro,
            info.logo?: "", info.businessPhoto?: "", if (info.cardNo.isNullOrEmpty()) "--" else info.cardNo,
                info.cardFront?: "", info.cardBack?: "")
        // Row kinds: 0 shows text, 1 a single image, 2 a logo image. Here only the LOGO row is 2,
        // and the licence row and the two ID photo rows are 1.
        val typeAry = intArrayOf(0,0,0,0,0,
            0,0,0,0,0,
            0,2,1,0,
            1,1)
        for (i in nameAry.indices) {
            if (isShowAry[i]) {
                val dataTo = DataInfoBean().apply {
                    title = nameAry[i]
                    type = typeAry[i]
                    content = contentAry[i]
                    // For image rows the URL moves into photo and content becomes "--", so if the
                    // adapter finds no usable URL it can fall back to showing that text.
                    if (type == 2) {
                        //logo图片
                        photo = contentAry[i]
                        content = "--"
                    } else if (type == 1) {
                        photo = contentAry[i]
                        content = "--"
                    }
                }
                mListInfo.add(dataTo)
            }
        }
        // One full refresh after the rebuild, since the row count can change between records.
        mAdapterInfo?.notifyDataSetChanged()
    }

    private fun initMainInfoRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        //禁止recyclerView嵌套滑动
        recyclerView.isNestedScrollingEnabled = false;
        //初始化item边距
        val space_12 = AppUtil.dp2px(12F)
        val space_0 = AppUtil.dp2px(0F)
        // With clipping off, the 12dp top padding scrolls with the content instead of being a
        // fixed gap.
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, space_12, 0, 0)

        //初始化适配器
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_xuqiu_info_tip_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]

                    //更新ui
                    itemView.findViewById<LinearLayout>(R.id.content_layout_xqinfo)
                        .setPadding(space_12, 0, space_12, space_12)
                    // The colour and text are reset on every bind because recycled holders may
                    // carry values from another row.
                    itemView.findViewById<TextViewApp>(R.id.title_text_xqinfo).setTextColor(itemView.resources.getColor(R.color.gray_3))
                    itemView.findViewById<TextViewApp>(R.id.title_text_xqinfo).text = info.title
                    itemView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).text = info.content
                    // Each branch sets the visibility of all three views, so a reused holder never
                    // keeps the image or text state of a previous row kind.
                    if (info.type == 0) {
                        //条目内容
                        itemView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.img_tip_xuqiu_info).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.GONE
                    } else if (info.type == 1) {
                        //单张图片
                        itemView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.img_tip_xuqiu_info).visibility = View.VISIBLE
                        itemView.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.GONE
                        // Only the first URL from the parsed photo value is displayed; an empty
                        // result swaps back to the text view, which shows "--".
                        val list = AppUtil.getPhotoRealList(info.photo)
                        if (list.isNotEmpty()) {
                            itemView.findViewById<ImageView>(R.id.img_tip_xuqiu_info).setImageURLRound(list[0], space_0)
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.VISIBLE
                            itemView.findViewById<ImageView>(R.id.img_tip_xuqiu_info).visibility = View.GONE
                        }
                        itemView.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.GONE
                    } else {
                        //logo
                        itemView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.img_tip_xuqiu_info).visibility = View.GONE
                        itemView.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.VISIBLE
                        // The logo uses its own image view but the same first-URL rule and "--"
                        // fallback as single images.
                        val list = AppUtil.getPhotoRealList(info.photo)
                        if (list.isNotEmpty()) {
                            itemView.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).setImageURLRound(list[0], space_0)
                        } else {
                            itemView.findViewById<TextViewApp>(R.id.content_text_xuqiu_info).visibility = View.VISIBLE
                            itemView.findViewById<ImageView>(R.id.img_tip_logo_xuqiu_info).visibility = View.GONE
                        }
                    }
                }
            }
        }
        //设置条目点击判断
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
            }
        })

        //设置RecyclerView布局管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // A zero change duration makes updated rows redraw immediately instead of cross-fading.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.setLayoutManager(linearLayoutManager)
        //设置适配器
        recyclerView.setAdapter(adapter)
        return adapter
    }

    //认证日志
    private var mAdapterRizhi: BaseRecyclerAdapter<DataInfoBean>? = null
    private fun initMainRizhiRecyclerAdapter(
            recyclerView: RecyclerView,
            list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        //禁止recyclerView嵌套滑动
        recyclerView.isNestedScrollingEnabled = false;
        //初始化item边距
        val space_12 = AppUtil.dp2px(12F)
        val space_0 = AppUtil.dp2px(0F)
        recyclerView.setClipToPadding(false)
        recyclerView.setPadding(0, space_12, 0, 0)
        //事件类型标识
        val reuseKey = mContext.hashCode().toString()
        //初始化适配器
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_renzheng_rz_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val info = list[position]
                    // Each log entry decides between enterprise and personal wording from its own
                    // informationInfo, not from the record shown above it.
                    val isEntr = (info.informationInfo.isEnterprise != 0)
                    //更新ui
                    val iconImg = itemView.findViewById<CircleImageView>(R.id.header_icon_img_rz)
                    // If the entry has a nonzero adminId it shows the admin's avatar; otherwise it
                    // shows the submitting user's.
                    iconImg.setCircleImageUrl(if (info.adminId != 0) info.adminInfo.headIcon else info.userInfo.headIcon)
                    itemView.findViewById<TextViewApp>(R.id.time_text_rz).text = (info.createTime.toSumTime3())
                    var content = ""
                    // Index 0 holds the admin nickname and index 1 the user nickname, both
                    // defaulting to "" so the templates never contain "null".
                    val nameAry = arrayOf(info.adminInfo.nickname ?: "", info.userInfo.nickname ?: "")
                    // Example: status 1 with admin "A", user "B" and a personal entry gives "A
                    // 审核通过了 B 提交的个人认证申请"; status 0 names only the user.
                    when (info.status) {
                        0 -> {
                            //待审核
                            content = "${nameAry[1]} 提交了"+(if (isEntr) "企业认证" else "个人认证")+"申请"
                        }
                        1 -> {
                            //已通过
                            content = "${nameAry[0]} 审核通过了 ${nameAry[1]} 提交的"+(if (isEntr) "企业认证" else "个人认证")+
                                    "申请"
                        }
                        else -> {
                            //驳回
                            content = "${nameAry[0]} 审核拒绝了 ${nameAry[1]} 提交的"+(if (isEntr) "企业认证" else "个人认证")+
                                    "申请\n理由："+if (info.reason.isNullOrEmpty()) "无" else info.reason
                        }
                    }
                    // The composed sentence, the two names, the key and main_color all go to
                    // putStrMultiAte, and the text it returns replaces the raw content.
                    itemView.findViewById<TextViewApp>(R.id.content_text_rz).text = AppUtil.putStrMultiAte(itemView.findViewById<TextViewApp>(R.id.content_text_rz), mContext, nameAry, null, content, reuseKey, R.color.main_color)

                }
            }
        }
        //设置条目点击判断
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
            }
        })

        //设置RecyclerView布局管理器
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.setLayoutManager(linearLayoutManager)
        //设置适配器
        recyclerView.setAdapter(adapter)
        return adapter
    }

    companion object {
        //认证信息页面
        fun newInstance(mContext: Context, entryType: Int, objectId: Int, title: String) {
            // The extra keys must match the ones read in onCreate; entryType is carried along but
            // is reset from the record once it loads.
            mContext.startActivity(Intent(mContext, RenzhengInfoActivity::class.java)
                .putExtra("objectId", objectId)
                .putExtra("entryType", entryType)
                .putExtra("title", title))
        }
    }

}
