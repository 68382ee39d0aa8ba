/*
 * Shows one person's résumé, either the signed-in user's own résumé or another person's résumé
 * fetched by its id. The entry type and id are read from the launch intent. initView then sets up
 * the header and the info RecyclerView and starts requestData. Each successful response goes
 * through initViewData, which fills the header views and rebuilds mListInfo in place for the
 * adapter. In own-résumé mode the salary row can be edited through changeJianliXinzi, which
 * updates the row first and then posts the new salary.
 */
package torrevel.hzy.app.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.Gson

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.chat.ChatActivity
import torrevel.hzy.app.common.AppShareDialogFragment
import torrevel.hzy.app.fabu.KindData
import torrevel.hzy.app.mine.UpdateJianliInfoActivity
import torrevel.hzy.app.util.requestCollectContent
import torrevel.hzy.app.util.showToastCenterImgCancel
import torrevel.hzy.app.util.showToastCenterImgSuccess

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.JianliJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import kotlinx.android.synthetic.main.main_activity_person_rc_info.*

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Everything hangs on entryType: when it is 2 the screen edits the caller's own résumé, and any
 * other value shows someone else's résumé read-only, with share, collect and chat actions.
 */
class PersonRencaiInfoActivity : AppBaseActivity() {
    companion object {
        /**
         * In own-résumé mode (entryType 2), requestData looks the user up with getUserId instead,
         * so objectId is not used there.
         */
        fun newInstance(mContext: Context, entryType: Int, objectId: Int) {
            mContext.startActivity(
                Intent(mContext, PersonRencaiInfoActivity::class.java)
                    .putExtra("objectId", objectId).putExtra("entryType", entryType)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    private var entryType = 0

    /**
     * The extras are copied before super.onCreate, so any setup the base class drives from
     * onCreate already sees the right mode and id; a missing extra keeps the field's default of 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_person_rc_info
    }

    /**
     * Only the value 2 selects own-résumé mode; 0, 1 or any other value is treated as viewing
     * another person.
     */
    internal fun isWodeJianli(): Boolean {
        return entryType == 2
    }

    private var objectId = 0 //人才id，非用户id

    /**
     * kindData is created first because it is lateinit and changeJianliXinzi reads it; touching it
     * before this point would throw.
     */
    override fun initView() {
        kindData = KindData()
        kindData.initQiwangXinziData()

        // In own mode, the chat button is hidden and tapping the base-info block opens the editor.
        // In the other mode, the share (moreImg) and collect (bianjiImg) icons are shown, and
        // their click handlers are bound later in initViewData, once the response is known.
        if (isWodeJianli()) {
            layout_header.setTitle("我的简历")
            confirm_text.visibility = View.GONE
            update_base_info_img.visibility = View.VISIBLE
            base_info_layout.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                UpdateJianliInfoActivity.newInstance(mContext)
            }
        } else {
            update_base_info_img.visibility = View.GONE
            layout_header.setTitle("")
            layout_header.moreImg.setImageResource(R.drawable.dhl_fx_2)
            layout_header.moreImg.visibility = View.VISIBLE

            layout_header.bianjiImg.setImageResource(R.drawable.collect_selector_black)
            layout_header.bianjiImg.visibility = View.VISIBLE
        }

        // The adapter is bound before initData so that the first response can fill mListInfo and
        // just call notifyDataSetChanged.
        mAdapterInfo = initMainInfoRecyclerAdapter(recycler_view_info, mListInfo)
        initData()
    }

    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        val isFirstResume = isFirstResume
        this.isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    //bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        requestData()
    }

    /**
     * The first load and retry both show the empty-loading state before fetching; event-driven
     * reloads skip that step.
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
     * The endpoint depends on the mode: own mode asks with the signed-in user id, and the other
     * mode asks with objectId. Both paths feed initViewData, and a response whose data is null
     * leaves the screen as it was after nextInfoCommon.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            if (isWodeJianli()) BaseRequestUtil.httpApi.userInfoForJianli(getUserId(mContext))
            else BaseRequestUtil.httpApi.jianliInfo(objectId),
            mContext,
            this,
            object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PersonRencaiInfoActivity, null)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@PersonRencaiInfoActivity, errorInfo, null)
                }

            })
    }

    /**
     * Returns null for a null or empty string and for any JSON that fails to parse; the exception
     * is logged and swallowed rather than rethrown. The WorkListTypeToken type tells Gson to build
     * an ArrayList of JianliJsonBean.
     */
    private fun getWorkListFromJson(json: String?): ArrayList<JianliJsonBean>? {
        var list: ArrayList<JianliJsonBean>? = null
        try {
            if (!json.isNullOrEmpty()) {
                list = Gson().fromJson<ArrayList<JianliJsonBean>>(json, WorkListTypeToken().type)
            }
        } catch (e: Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
        }
        return list

    }

    /**
     * This is null until initView assigns it; every caller uses ?. so an early refresh does
     * nothing.
     */
    private var mAdapterInfo: BaseRecyclerAdapter<DataInfoBean>? = null //简历用户信息
    /**
     * This same list instance is handed to the adapter, so it must be cleared and refilled in
     * place; assigning a new list here would leave the adapter showing stale rows.
     */
    private var mListInfo = arrayListOf<DataInfoBean>()

    @SuppressLint("SetTextI18n")
    private fun initViewData(info: DataInfoBean) {
        val userInfo = info.userInfo
        val isMine = userInfo.userId == getUserId(mContext)
        layout_header.moreImg.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //分享
            AppShareDialogFragment.newInstance(3, null).apply {
                setMOnDismissListener(ShareDismissListener())
                show(
                    this@PersonRencaiInfoActivity.supportFragmentManager,
                    AppShareDialogFragment::class.java.name
                )
            }
        }
        // Any non-zero isCollect counts as collected.
        layout_header.bianjiImg.isSelected = info.isCollect != 0
        layout_header.bianjiImg.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The image view is passed into requestCollectContent, and the toast reads isSelected
            // right after that call, so which toast appears depends on the state the call leaves
            // the icon in.
            requestCollectContent(mContext, this@PersonRencaiInfoActivity, info, 2, info.id, null, "", null, layout_header.bianjiImg)//收藏
            if (layout_header.bianjiImg.isSelected)
                mContext.showToastCenterImgSuccess()
            else
                mContext.showToastCenterImgCancel()
        }
        if (isWodeJianli()) {//个人信息（我的简历）
            //期望薪资、工作经历、教育经历
            info.resumeInfo.let {
                //个人信息
                if (it.id != 0 && !it.name.isNullOrEmpty()) {//求职基本信息
                    title_text_person.text = it.name
                    header_icon_img_person.setCircleImageUrl(it.photo)
                    // The position is joined to the company with " · ": position P and company N
                    // give "P · N", an empty position gives just "N", and both empty give "" and
                    // hide the view on the next line.
                    content_text_person.text = "${if(info.enterprisePosition.isNullOrEmpty()) "" else info.enterprisePosition + " · "}${info.enterpriseName ?: ""}"
                    content_text_person.visibility = if(info.enterprisePosition.isNullOrEmpty() && info.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Sex 0 picks tx_xb_n, and every other value picks tx_xb_v.
                    sex_tip_img_person.setImageResource(if (it.sex == 0) R.drawable.tx_xb_n else R.drawable.tx_xb_v)
                    gongling_text.text = "${it.workYears}年"
                    // Work years are hidden for null, empty or "0"; the text "0年" is never shown.
                    gongling_text.visibility = if (it.workYears.isNullOrEmpty() || it.workYears == "0") View.GONE else View.VISIBLE
                    xueli_text.text = it.education
                    xueli_text.visibility = if (it.education.isNullOrEmpty()) View.GONE else View.VISIBLE
                    nianling_text.text = "${it.age}岁"
                    nianling_text.visibility = if (it.age <= 0) View.GONE else View.VISIBLE
                    // These group checks read the visibilities set just above, so they must stay
                    // after them. The stats row hides only when years, education and age are all
                    // hidden, and the divider below hides only when that row and the description
                    // are both hidden.
                    gongling_info_layout.visibility =
                        if (gongling_text.visibility == View.GONE && xueli_text.visibility == View.GONE && nianling_text.visibility == View.GONE) View.GONE else View.VISIBLE
                    description_text_person.text = it.intro
                    description_text_person.visibility = if (it.intro.isNullOrEmpty()) View.GONE else View.VISIBLE
                    description_text_person_view_temp.visibility =
                        if (gongling_info_layout.visibility == View.GONE && description_text_person.visibility == View.GONE) View.GONE else View.VISIBLE
                }else {
                    title_text_person.text = info.nickname
                    header_icon_img_person.setCircleImageUrl(info.headIcon)
                    content_text_person.text = "${if(info.enterprisePosition.isNullOrEmpty()) "" else info.enterprisePosition + " · "}${info.enterpriseName ?: ""}"
                    content_text_person.visibility = if(info.enterprisePosition.isNullOrEmpty() && info.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE
                    sex_tip_img_person.setImageResource(if (info.sex == 0) R.drawable.tx_xb_n else R.drawable.tx_xb_v)
                    gongling_text.text = "${info.workYears}年"
                    gongling_text.visibility = if (info.workYears.isNullOrEmpty() || info.workYears == "0") View.GONE else View.VISIBLE
                    xueli_text.text = info.education
                    xueli_text.visibility = if (info.education.isNullOrEmpty()) View.GONE else View.VISIBLE
                    nianling_text.text = "${info.age}岁"
                    nianling_text.visibility = if (info.age <= 0) View.GONE else View.VISIBLE
                    gongling_info_layout.visibility =
                        if (gongling_text.visibility == View.GONE && xueli_text.visibility == View.GONE && nianling_text.visibility == View.GONE) View.GONE else View.VISIBLE
                    description_text_person.text = info.sign
                    description_text_person.visibility = if (info.sign.isNullOrEmpty()) View.GONE else View.VISIBLE
                    description_text_person_view_temp.visibility =
                        if (gongling_info_layout.visibility == View.GONE && description_text_person.visibility == View.GONE) View.GONE else View.VISIBLE
                }

                // The list always holds exactly three rows, with types 0, 1 and 2. Every row
                // carries the salary as content; row 1 also gets the work entries, and row 2 gets
                // the education entries. For example, two jobs and one school give rows [salary],
                // [salary + 2 jobs] and [salary + 1 school].
                mListInfo.clear()
                val titles = arrayOf("期望薪资", "工作经历", "教育经历")
                val types = arrayOf(0, 1, 2)
                for (i in titles.indices) {
                    val bean = DataInfoBean()
                    bean.title = titles[i]
                    bean.content = it.salary
                    bean.type = types[i]
                    if (bean.type == 1) {
                        bean.workList.addAll(it.workExperienceInfo)
                    } else if (bean.type == 2) {
                        bean.educationList.addAll(it.educationExperienceInfo)
                    }
                    mListInfo.add(bean)
                }
                mAdapterInfo?.notifyDataSetChanged()
            }
        } else {//仿简历
            //仿简历统一来从详情中来取
            title_text_person.text = info.name
            header_icon_img_person.setCircleImageUrl(info.photo)
            content_text_person.text = "${if(userInfo.enterprisePosition.isNullOrEmpty()) "" else userInfo.enterprisePosition + " · "}${userInfo.enterpriseName ?: ""}"
            content_text_person.visibility = if(userInfo.enterprisePosition.isNullOrEmpty() && userInfo.enterpriseName.isNullOrEmpty()) View.GONE else View.VISIBLE
            sex_tip_img_person.setImageResource(if (info.sex == 0) R.drawable.tx_xb_n else R.drawable.tx_xb_v)
            gongling_text.text = "${info.workYears}年"
            gongling_text.visibility = if (info.workYears.isNullOrEmpty() || info.workYears == "0") View.GONE else View.VISIBLE
            xueli_text.text = info.education
            xueli_text.visibility = if (info.education.isNullOrEmpty()) View.GONE else View.VISIBLE
            nianling_text.text = "${info.age}岁"
            nianling_text.visibility = if (info.age <= 0) View.GONE else View.VISIBLE
            gongling_info_layout.visibility =
                if (gongling_text.visibility == View.GONE && xueli_text.visibility == View.GONE && nianling_text.visibility == View.GONE) View.GONE else View.VISIBLE
            description_text_person.text = info.intro
            description_text_person.visibility = if (info.intro.isNullOrEmpty()) View.GONE else View.VISIBLE
            description_text_person_view_temp.visibility =
                if (gongling_info_layout.visibility == View.GONE && description_text_person.visibility == View.GONE) View.GONE else View.VISIBLE

            mListInfo.clear()
            val titles = arrayOf("期望薪资", "工作经历", "教育经历")
            val types = arrayOf(0, 1, 2)
            for (i in titles.indices) {
                val bean = DataInfoBean()
                bean.title = titles[i]
                bean.content = info.salary
                bean.type = types[i]
                if (bean.type == 1) {
                    bean.workList.addAll(info.workExperienceInfo)
                } else if (bean.type == 2) {
                    bean.educationList.addAll(info.educationExperienceInfo)
                }
                mListInfo.add(bean)
            }
            mAdapterInfo?.notifyDataSetChanged()
            // The chat button is hidden when the résumé belongs to the signed-in user, so users
            // cannot start a chat with themselves.
            confirm_text.visibility = if (isMine) View.GONE else View.VISIBLE
            confirm_text.text = "立即沟通"
            confirm_text.setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener

                // The chat is opened with the owner's userInfo, not the résumé's own id, and it
                // passes the whole info along with the fixed "c_" and 2 arguments.
                ChatActivity.newInstance(
                    mContext,
                    userInfo.nickname,
                    userInfo.userId.toString(),
                    "c_",
                    info,
                    2
                )
            }
        }
    }

    /**
     * 初始化主要信息
     */
    private fun initMainInfoRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is turned off so that this list scrolls with its parent instead of on
        // its own.
        recyclerView.isNestedScrollingEnabled = false
        val dp6 = AppUtil.dp2px(6f)
        // The adapter needs a reference to itself, but it can only get one after it exists. The
        // Ref is handed in empty and filled on the next line but one, so its element is null
        // during construction.
        val adapterRef = Ref.ObjectRef<BaseRecyclerAdapter<DataInfoBean>>()
        val adapter = MainInfoRcAdapter(this, list, adapterRef, R.layout.main_item_person_rc_info_list, list)
        adapterRef.element = adapter
        adapter.setOnItemClickListener(MainInfoItemClickListener(list))

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL

        val lineDecoration =
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1)
        // The divider uses the dp_05 span and dp_12 side padding, and no line is drawn after the
        // last row.
        recyclerView.addItemDecoration(lineDecoration.build())

        // A change duration of 0 makes notifyDataSetChanged redraw rows without the cross-fade of
        // the default animator.
        recyclerView.itemAnimator.changeDuration = 0L

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * This is internal so that code outside the activity can build the nested work-experience list
     * inside a row. The 12dp left padding in pixels is passed to GzjlRcAdapter, and each call adds
     * another divider decoration to the given RecyclerView.
     */
    internal fun initMainItemGzjlRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<JianliJsonBean>
    ): BaseRecyclerAdapter<JianliJsonBean> {
        recyclerView.isNestedScrollingEnabled = false
        val dp6 = AppUtil.dp2px(6f)
        val padingLeft = AppUtil.dp2px(12f)
        val adapter = GzjlRcAdapter(this, list, padingLeft, R.layout.main_item_person_rc_gzjl_list, list)
        adapter.setOnItemClickListener(GzjlItemClickListener(list))

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL

        val lineDecoration =
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1)
        recyclerView.addItemDecoration(lineDecoration.build())

        recyclerView.itemAnimator.changeDuration = 0L

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * This matches the work-experience builder but uses JyjlRcAdapter and the education item
     * layout.
     */
    internal fun initMainItemJyjlRecyclerAdapter(
        recyclerView: RecyclerView, list: ArrayList<JianliJsonBean>
    ): BaseRecyclerAdapter<JianliJsonBean> {
        recyclerView.isNestedScrollingEnabled = false
        val dp6 = AppUtil.dp2px(6f)
        val padingLeft = AppUtil.dp2px(12f)
        val adapter = JyjlRcAdapter(this, list, padingLeft, R.layout.main_item_person_rc_jyjl_list, list)
        adapter.setOnItemClickListener(JyjlItemClickListener(list))

        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL

        val lineDecoration =
            LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12).setShowLastLine(false).setColorResource(R.color.gray_e1)
        recyclerView.addItemDecoration(lineDecoration.build())

        recyclerView.itemAnimator.changeDuration = 0L

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * Opens the salary picker built from kindData's salary options. A quick second tap is ignored.
     */
    internal fun changeJianliXinzi(info: DataInfoBean) {
        if (AppUtil.isFastClick()) return
        val list = kindData.mListQiwangXinZi
        kindData.changeKindData(
            mContext,
            null,
            list,
            kindData.optionQiwangXinzi,
            object : KindData.SelectInfoListener {
                // The row is changed and redrawn before the request is sent, so the screen shows
                // the new salary even while the update is in flight; the shown error handler does
                // not restore the old value.
                override fun selectInfo(selectStr: String) {
                    info.content = selectStr
                    mAdapterInfo?.notifyDataSetChanged()
                    requestUpdateJianliXinzi(info.content)
                }
            },
            "期望薪资"
        )
    }

    /**
     * Sends the signed-in user id with the chosen salary behind a loading dialog. On success or
     * failure it goes through the common handlers with the extra argument 1.
     */
    private fun requestUpdateJianliXinzi(salary: String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.fabuJianliXinzi(getUserId(mContext), salary),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@PersonRencaiInfoActivity, null, 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@PersonRencaiInfoActivity,
                        errorInfo,
                        null,
                        1
                    )
                }

            })
    }


    /**
     * This is assigned at the start of initView and its salary data is prepared there;
     * changeJianliXinzi is the only reader.
     */
    private lateinit var kindData: KindData
}
