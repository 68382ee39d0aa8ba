/*
 * Runs the screen for publishing or editing a labour-demand post: it checks the login and
 * verification state before opening, builds a form, fills it from the server when editing, and
 * submits it. When the urgent toggle is on, every field group except the title is hidden and
 * skipped in validation. Pressing confirm validates the form and asks the photo layout to upload.
 * The actual save runs later, from the PhotoSelectEvent handler. Tags, the picked shield-company
 * list and the picker options are held in activity fields that both the form views and the request
 * builders read.
 */
package torrevel.hzy.app.fabu

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.main.QiyeInfoActivity
import torrevel.hzy.app.mine.RenzhengSuccessActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getRenzhengStatus
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.Calendar

import kotlinx.android.synthetic.main.fabu_activity_laowu_xuqiu.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FabuLaowuXuqiuActivity : AppBaseActivity() {
    /**
     * Seconds of the most recently picked local video, set in onActivityResult.
     */
    private var duration = 0
    /**
     * Id of the post being edited; 0 means a new post. This picks both detail loading and
     * update-versus-publish in requestUpdateData.
     */
    private var objectId = 0

    private var optionLaodonggongz: KindInfoBean? = null
    private var optionGongzijiesuan: KindInfoBean? = null
    private lateinit var kindData: KindData
    /**
     * Tag entries shown as chips: entries with type 0 carry a name, and one trailing type 1 entry
     * with no name is the add button.
     */
    private val mListBianqian = arrayListOf<KindInfoBean>()
    private var mAdapterYsdx: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * Comma-separated company ids loaded with an edited post. While it is non-empty,
     * getPingbiQiyeId returns it instead of rebuilding the string from mListYsdx.
     */
    private var shieldEnterpriseIds = ""
    private var mListYsdx = arrayListOf<DataInfoBean>()

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_activity_laowu_xuqiu
    }

    companion object {
        /**
         * @param objectId  数据Id (编辑传有效值，不编辑可不传或传0)
         *
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0) {
            // The post screen opens only when isNoLoginToLogin returns true. Even then, a
            // verification status of 0 shows a prompt dialog instead of opening it.
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getRenzhengStatus() == 0) {
                    val dialog = AppTipDialogFragment.newInstance(
                        "完成个人身份认证即可发布劳务需求",
                        "认证提示", R.color.black, true, true, "去认证", "稍后认证"
                    )
                    // The dismiss listener gets the calling activity, so the dialog's result is
                    // handled against the caller rather than this screen.
                    dialog.setMOnDismissListener(AppTipDismissListener(mContext))
                    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    return
                } else {
                    val intent = Intent(mContext, FabuLaowuXuqiuActivity::class.java)
                    intent.putExtra("objectId", objectId)
                    mContext.startActivity(intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate(), so any setup the base class runs from there already sees
        // the edit id.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }


    override fun initView() {
        // kindData must be created before any click handler or requestData call below, because all
        // of them use it through the lateinit field.
        kindData = KindData()
        kindData.initAddressData(mContext)
        kindData.initAddressOption(mContext, mContext.getDistrictLocation())

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_private)
        mAdapterYsdx = initMainSelectYsdxRecyclerAdapter(recyclerView, mListYsdx)

        layout_header.setTitle("发布劳务需求")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)

        xuqiumiaoshu_tip_text.setText("*需求描述")
        // The label is set to plain text first and then re-set through putStrSearch on that same
        // text, so the asterisk gets the red colour.
        xuqiumiaoshu_tip_text.setText(AppUtil.putStrSearch(mContext, "*", xuqiumiaoshu_tip_text.text.toString(), R.color.red_f0))
        biaoqianshezhi_tip_text.setText("*标签设置")
        biaoqianshezhi_tip_text.setText(AppUtil.putStrSearch(mContext, "*", biaoqianshezhi_tip_text.text.toString(), R.color.red_f0))

        //限制用户输入
        setLengthFilter(content_edit_layout, 500, content_edit, text_num_tip)
        // Request code 188 given to the photo layout is the same code that onActivityResult and
        // the PhotoSelectEvent handler check for.
        layout_photo_select_jieshao.initData(mContext, 9, 188,
            null, AppUtil.getDisplayW(), 5)
        AppUtil.setFloatPriceEdit(mContext, xuqiurenshu_text.getContentEdit(), 1, -1, 3, 8, true)
        jiezhiriqi_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            val calendar = Calendar.getInstance()
            // The date picker range runs from now to 100 years ahead.
            calendar.add(Calendar.YEAR, 100)
            kindData.changeDate(mContext, jiezhiriqi_text.getContentText(), "选择截止日期", Calendar.getInstance(), calendar)
        }
        xuqiudiqu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            kindData.showLocation(mContext, xuqiudiqu_text.getContentText(), "选择需求地区", " ")
        }
        xuqiugongzhong_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestGongzhongList(xuqiugongzhong_text.getContentText(), true, true)
        }
        gongzi_jiesuan_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestGongzijjiesuanList(gongzi_jiesuan_text.getContentText(), true, true)
        }
        select_ysdx_layout.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            //跳转到选择隐私对象页
            ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_REMEN_TJ_SELECT_YSDX, 1,
                "请输入隐私对象公司名","选择隐私对象")
        }
        initJinjiViewType(false)
        // Urgent mode hides the whole jinji_xuqiu_layout group, and every validation branch after
        // the title is gated on that group being visible.
        jinji_xuqiu_tb.setOnToggleChanged { isJinji -> initJinjiViewType(isJinji) }
        //确定
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // Checks run in order and only the first failing field sets tipStr. For example, with
            // a title entered but an empty headcount in non-urgent mode, the toast asks for the
            // headcount field's title.
            var tipStr = ""
            //判断表单
            if (xuqiubiaoti_text.visibility == View.VISIBLE && xuqiubiaoti_text.getContentTextStr().isEmpty()) {
                tipStr = "请输入${xuqiubiaoti_text.getTitleTextStr()}"
            } else if (jinji_xuqiu_layout.visibility == View.VISIBLE && xuqiurenshu_text.visibility == View.VISIBLE &&
                xuqiurenshu_text.getContentTextStr().isEmpty()) {
                tipStr = "请输入${xuqiurenshu_text.getTitleTextStr()}"
            } else if (jinji_xuqiu_layout.visibility == View.VISIBLE && xuqiudiqu_text.visibility == View.VISIBLE &&
                xuqiudiqu_text.getContentTextStr().isEmpty()) {
                tipStr = "请选择${xuqiudiqu_text.getTitleTextStr()}"
            } else if (jinji_xuqiu_layout.visibility == View.VISIBLE && xuqiugongzhong_text.visibility == View.VISIBLE &&
                xuqiugongzhong_text.getContentTextStr().isEmpty()) {
                tipStr = "请选择${xuqiugongzhong_text.getTitleTextStr()}"
            } else if (jinji_xuqiu_layout.visibility == View.VISIBLE && gongzi_jiesuan_text.visibility == View.VISIBLE &&
                gongzi_jiesuan_text.getContentTextStr().isEmpty()) {
                tipStr = "请选择${gongzi_jiesuan_text.getTitleTextStr()}"
            } else if (jinji_xuqiu_layout.visibility == View.VISIBLE && content_edit_layout.visibility == View.VISIBLE && content_edit.text.isNullOrEmpty()) {
                tipStr = "请输入需求描述"
            } else if (jinji_xuqiu_layout.visibility == View.VISIBLE && layout_photo_select_jieshao.visibility == View.VISIBLE &&
                layout_photo_select_jieshao.getCurrentRealImgListSize() <= 0) {
                tipStr = "请上传需求相关图片"
            } else if (jinji_xuqiu_layout.visibility == View.VISIBLE && mListBianqian.none { !it.name.isNullOrEmpty() }) {
                tipStr = "请设置标签"
            }
            if (tipStr.isNotEmpty()) {
                mContext.showToast(tipStr)
            } else {
                //保存
                layout_photo_select_jieshao.requestUploadPhoto(mContext)
            }
        }

        initData()
    }

    private fun initJinjiViewType(isJinji: Boolean) {
        // isJinji true hides the group and false shows it, so a non-urgent post shows all fields.
        jinji_xuqiu_layout.visibility = if (isJinji) View.GONE else View.VISIBLE
    }

    private fun setLengthFilter(contentEditLayout: View, length: Int, contentEdit: EditText, textNumTip: TextView) {
        // Tapping the surrounding layout clears focus from the window and then opens the keyboard
        // for the edit field, so the whole box acts as the text input.
        contentEditLayout.setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, contentEdit)
        }
        AppUtil.setLengthInputFilter(contentEdit, length)
        // The counter starts at "0/500" for the description. TextLengthWatcher is handed the same
        // view and limit to update it as the user types.
        textNumTip.text = "0/$length"
        textNumTip.visibility = View.VISIBLE
        //设置监听
        contentEdit.addTextChangedListener(TextLengthWatcher(textNumTip, contentEdit, length))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data) {
            if (resultCode == RESULT_OK) {
                when (requestCode) {
                    // Only results with RESULT_OK, non-null data and request code 188 are handled.
                    // Every picked item becomes a PhotoListBean with its path as photoPath.
                    188 -> {
                        val selectList = PictureSelector.obtainMultipleResult(data)
                        val listImg = arrayListOf<PhotoListBean>()
                        for (media in selectList) {
                            val path = media.path
                            val photoBean = PhotoListBean()
                            photoBean.photoPath = path
                            //视频
                            val pictureType = media.pictureType
                            // The media type is matched case-insensitively on "video". Such items
                            // also store the path as videoPath and record the duration.
                            if (pictureType.contains("video", true)) {
                                photoBean.videoPath = path
                                photoBean.isVideo = true
                                //记录本地视频时长
                                photoBean.duration = AppUtil.getLocalVideoDuration(path)
                                // Integer division by 1000, so a duration of 65400 becomes 65.
                                // Each video overwrites the field, so only the last one is kept.
                                duration = (photoBean.duration / 1000)
                            }
                            listImg.add(photoBean)
                        }
                        //刷新
                        layout_photo_select_jieshao.setData(mContext, listImg, null)
                    }
                    else -> {}
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ViewPagerListActivity.SelectListEvent) {
        // Clearing the loaded id string makes getPingbiQiyeId rebuild from the newly selected
        // list. A null list leaves the selection empty.
        shieldEnterpriseIds = ""
        mListYsdx.clear()
        event.list?.let {
            mListYsdx.addAll(it)
        }
        mAdapterYsdx?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        // Matches on this activity's hash code as a string plus request code 188, so photo events
        // meant for other screens or other pickers do not trigger a save.
        if(mContext.hashCode().toString() == event.eventType && event.requestCode==188){
            requestUpdateData()
        }
    }

    /**
     * Serialises the names of named tags to a JSON string array; the nameless add entry is
     * dropped. For example, entries "tile", "paint" plus the add button give ["tile","paint"].
     */
    private fun getTagsListJson(): String {
        val listRequest = arrayListOf<String>()
        mListBianqian.forEach {
            if (it.name.isNullOrEmpty()) {
                //不添加
            } else {
                listRequest.add(it.name.orEmpty())
            }
        }
        return Gson().toJson(listRequest)
    }

    private fun getPingbiQiyeId(): String {
        // For selected companies with ids 3 and 7 the joined result is "3,7". An empty selection
        // yields an empty string.
        if (shieldEnterpriseIds.isNotEmpty()) return shieldEnterpriseIds
        var ysdxStr = ""
        mListYsdx.forEach {
            if (ysdxStr.isEmpty()) {
                ysdxStr = it.id.toString()
            } else {
                ysdxStr += "," + it.id
            }
        }
        return ysdxStr
    }
    
    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        // The toggle is sent as 1 for urgent and 0 otherwise.
        val urgentInt = if (jinji_xuqiu_tb.isChecked) 1 else 0

        // A non-zero objectId sends an update carrying that id; otherwise a new post is published.
        // Both calls take the same form values in the same order.
        var flowable = if (objectId != 0) {
            BaseRequestUtil.getHttpApi().updateXuqiu(
                objectId, getUserId(mContext), urgentInt, xuqiubiaoti_text.getContentTextStr(),
                jiezhiriqi_text.getContentTextStr(),
                null,
                xuqiurenshu_text.getContentTextStr(), xuqiudiqu_text.getContentTextStr(),
                xuqiugongzhong_text.getContentTextStr(), gongzi_jiesuan_text.getContentTextStr(),
                content_edit.text.toString(), layout_photo_select_jieshao.photo, getTagsListJson(),
                getPingbiQiyeId(), 0
            )
        } else {
            BaseRequestUtil.getHttpApi().fabuXuqiu(
                getUserId(mContext), urgentInt, xuqiubiaoti_text.getContentTextStr(),
                jiezhiriqi_text.getContentTextStr(),
                null,
                xuqiurenshu_text.getContentTextStr(), xuqiudiqu_text.getContentTextStr(),
                xuqiugongzhong_text.getContentTextStr(), gongzi_jiesuan_text.getContentTextStr(),
                content_edit.text.toString(), layout_photo_select_jieshao.photo, getTagsListJson(),
                getPingbiQiyeId(), 0
            )
        }

        BaseRequestUtil.requestApiEntity(flowable, mContext, this, object : HttpObserver<DataInfoBean?>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean?>) {
                    // On success the result message is toasted, FabuInfoSuccessEvent is posted to
                    // listeners, the success screen is opened with -1 and the returned id when
                    // data is present, and this screen finishes.
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@FabuLaowuXuqiuActivity, null, 1)
                    mContext!!.showToastCenterText(t.msg)
                    val event = FabuInfoSuccessEvent()
                    EventBusUtil.post(event)
                    t.data?.let {
                        RenzhengSuccessActivity.newInstance(mContext!!, -1, it.id)
                    }
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext!!, this@FabuLaowuXuqiuActivity, errorInfo, null, 1)
                }
            })
    }

    override fun onResume() {
        super.onResume()

    }

    private fun initData() {
        // The empty-state loader is shown only when editing, because only then does requestData
        // wait on a detail request.
        if (objectId != 0) { showEmptyLoading() }
        requestData()
    }

    override fun retry() {
        // Retry repeats the initial load exactly, including the loader for edit mode.
        if (objectId != 0) { showEmptyLoading() }
        requestData()
    }

    /**
     * Called with isClick false from requestData to preload the options quietly. When the field is
     * tapped it is called with isClick true, and the picker opens over kindData.mListLaodonggongz
     * after the option bean is created on first use.
     */
    private fun requestGongzhongList(textView: TextView?, isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 8, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                if (isClick) {
                    if (optionLaodonggongz == null) {
                        optionLaodonggongz = KindInfoBean()
                    }
                    kindData.changeKindData(mContext, textView, kindData.mListLaodonggongz, optionLaodonggongz, "选择需求工种")
                }
            }
        })
    }

    /**
     * Same preload-or-pick pattern as the work-type list, but using kindData.mListGongziJiesuanfs
     * and optionGongzijiesuan.
     */
    private fun requestGongzijjiesuanList(textView: TextView?, isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(mContext, isShowDialog, isClick, 9, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                if (isClick) {
                    if (optionGongzijiesuan == null) {
                        optionGongzijiesuan = KindInfoBean()
                    }
                    kindData.changeKindData(mContext, textView, kindData.mListGongziJiesuanfs, optionGongzijiesuan, "选择工资结算方式")
                }
            }
        })
    }

    /**
     * The tag list is reset synchronously before the detail request is sent, so an arriving detail
     * response overwrites it with the post's saved tags.
     */
    private fun requestData() {
        //请求标签数据
        requestBiaoqianData()
        //工种信息
        requestGongzhongList(null, false, false)
        //选择工资结算方式
        requestGongzijjiesuanList(null, false, false)
        //请求需求详情
        if (objectId != 0) {
            BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xuqiuInfo(objectId), mContext
                , this, object : HttpObserver<DataInfoBean?>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean?>) {
                        BaseRequestUtil.nextInfoCommon(mContext!!, this@FabuLaowuXuqiuActivity, null)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext!!, this@FabuLaowuXuqiuActivity, errorInfo, null)
                    }
                })
        }
    }

    private fun initViewData(info: DataInfoBean) {
        // Any non-zero isUrgent turns the toggle on, and the toggle listener is then relied on to
        // hide the non-urgent fields.
        jinji_xuqiu_tb.isChecked = info.isUrgent != 0
        xuqiubiaoti_text.setContentStr(info.title)
        jiezhiriqi_text.setContentStr(AppUtil.getTimeStr(info.endTime))
        // A missing or "0" headcount is shown as blank, so the user must enter it again before a
        // non-urgent submit passes validation.
        xuqiurenshu_text.setContentStr(if (info.demandPeopleNum.isNullOrEmpty()
            || info.demandPeopleNum.equals("0")) "" else info.demandPeopleNum.orEmpty())
        xuqiudiqu_text.setContentStr(info.demandArea)
        xuqiugongzhong_text.setContentStr(info.workType)
        gongzi_jiesuan_text.setContentStr(info.salarySettlementMode)
        content_edit.setText(info.content ?: "")
        content_edit.setSelection((info.content ?: "").length)
        //图片集合
        val listImg = arrayListOf<PhotoListBean>()
        // Saved photos come back as a single value. getPhotoRealList splits it into paths, and
        // these are loaded as non-video items.
        val resultAdd = AppUtil.getPhotoRealList(info.photo)
        for (path in resultAdd) {
            val entityNew = PhotoListBean()
            entityNew.photoPath = path
            listImg.add(entityNew)
        }
        layout_photo_select_jieshao.setData(mContext, listImg, null)

        //标签
        mListBianqian.clear()
        // Saved tags become type 0 entries, and one type 1 add entry is always appended last, even
        // when the JSON is missing or unreadable.
        getTagListFromJson(info.tags)?.let {
            for (str in it) {
                val bean = KindInfoBean()
                bean.type = 0
                bean.name = str
                mListBianqian.add(bean)
            }
        }
        val bean = KindInfoBean()
        bean.type = 1
        mListBianqian.add(bean)
        initBiaoqianAutoLayout(mListBianqian)

        // The server's id string is kept for resubmission until the user picks a new list, which
        // clears it in the SelectListEvent handler.
        shieldEnterpriseIds = info.shieldEnterpriseIds.orEmpty()
        mListYsdx.clear()
        mListYsdx.addAll(info.shieldEnterpriseList)
        mAdapterYsdx?.notifyDataSetChanged()
    }

    /**
     * Returns null for null or empty input and for JSON that fails to parse; a parse failure is
     * only logged.
     */
    private fun getTagListFromJson(json: String?): ArrayList<String>? {
        var requestList: ArrayList<String>? = null
        if (!json.isNullOrEmpty()) {
            try {
                val listRead = Gson().fromJson<ArrayList<String>>(json, object : TypeToken<ArrayList<String>>() {}.type)
                requestList = listRead
                return requestList
            } catch (e: Exception) {
                LogUtil.show("json解析异常", "请求日志")
                e.printStackTrace()
            }
        }
        return requestList
    }

    /**
     * Leaves only the add entry, so a new post starts with no tags.
     */
    private fun requestBiaoqianData() {
        //标签
        mListBianqian.clear()
        val bean = KindInfoBean()
        bean.type = 1
        mListBianqian.add(bean)
        initBiaoqianAutoLayout(mListBianqian)
    }

    /**
     * Rebuilds every chip from the list on each call. Type 0 entries show their name with a delete
     * icon, and other entries show only the add icon. Both click handlers get the shared list and
     * this activity.
     */
    fun initBiaoqianAutoLayout(list: ArrayList<KindInfoBean>) {
        auto_layout_biaoqiansz.removeAllViews()
        for (bean in list) {
            val biaoqianSetLayout = BiaoqianSetLayout(mContext)
            biaoqianSetLayout.findViewById<TextViewApp>(R.id.text_item_bq).text = bean.name ?: ""
            biaoqianSetLayout.findViewById<TextViewApp>(R.id.text_item_bq)
                .visibility = if (bean.type == 0) View.VISIBLE else View.GONE
            biaoqianSetLayout.findViewById<ImageView>(R.id.delete_img_bq)
                .visibility = if (bean.type == 0) View.VISIBLE else View.GONE
            biaoqianSetLayout.findViewById<ImageView>(R.id.img_add_bq)
                .visibility = if (bean.type == 0) View.GONE else View.VISIBLE
            biaoqianSetLayout.findViewById<ImageView>(R.id.img_add_bq)
                .setOnClickListener(BiaoqianAddClick(biaoqianSetLayout , bean, this , list))
            biaoqianSetLayout.findViewById<ImageView>(R.id.delete_img_bq)
                .setOnClickListener(BiaoqianDeleteClick(bean , this , list))
            auto_layout_biaoqiansz.addView(biaoqianSetLayout)
        }
    }

    private fun initMainSelectYsdxRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>)
            : BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is turned off so the list scrolls with the enclosing page instead of on
        // its own.
        recyclerView.isNestedScrollingEnabled = false
        val dp6 = AppUtil.dp2px(6f)
        lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
        val stringArray = arrayOf("材料", "设计", "施工")
        mAdapter = MainSelectYsdxAdapter(this, list, dp6, R.layout.main_item_remen_tj_list, list)
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Tapping a selected company opens its info screen with the item id and 0.
                val item = list[position]
                QiyeInfoActivity.newInstance(mContext, item.id, 0)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext)
            .setSpan(R.dimen.dp_05).setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1).build())
        // A change duration of 0 makes notifyDataSetChanged refreshes swap items without a fade.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * Posted after a successful publish or update; it carries no data.
     */
    class FabuInfoSuccessEvent
}
