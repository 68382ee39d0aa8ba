/*
 * Lets the user publish a new general requirement, or edit an existing one when the "objectId"
 * extra is non-zero. The form covers title, deadline, category, description, images, tags, an
 * urgent flag and a list of companies to shield. initView wires the form and ends with initData,
 * which preloads categories, resets the tags and, in edit mode, fetches the record and fills the
 * form through initViewData. Confirm validates the visible fields and starts the image upload, and
 * the matching PhotoSelectEvent then calls requestUpdateData, which sends either updateXuqiu or
 * fabuXuqiu. Shielded companies arrive as an EventBus SelectListEvent and live in mListYsdx, which
 * the RecyclerView adapter shares.
 */
package torrevel.hzy.app.fabu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.common.InputContentDialogFragment
import torrevel.hzy.app.main.KindAutoLayout
import torrevel.hzy.app.main.QiyeInfoActivity
import torrevel.hzy.app.mine.RenzhengSuccessActivity
import torrevel.hzy.app.mine.UploadInfoActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.toggle.ToggleButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getRenzhengStatus
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable

class FabuTongyongxuqActivity : AppBaseActivity() {

    /**
     * Holds the length, in seconds, of the last video picked in onActivityResult; for example a
     * 95400 ms clip stores 95.
     */
    private var duration: Int = 0
    /**
     * Holds the chosen requirement category; only its id is sent on submit. It is filled by
     * KindData.changeKindData when the user picks a category, or by initViewData in edit mode.
     */
    private val optionXuqiufenlei = KindInfoBean()
    /**
     * Tag entries for the tag area. Entries of type 0 are shown as tag chips, and the trailing
     * entry of type 1 is the add button. New tags are inserted at size - 1 so that the add entry
     * stays last.
     */
    private val mListBianqian = ArrayList<KindInfoBean>()
    /**
     * This is the same list instance the adapter was built with, so it is only ever changed in
     * place (clear/addAll/removeAt). Replacing it would leave the adapter showing a stale list.
     */
    private var mListYsdx = ArrayList<DataInfoBean>()      //屏蔽信息

    //屏蔽信息
    private var shieldEnterpriseIds: String = ""
    /**
     * A value of 0 means publish a new requirement. Any other value is the id of a requirement to
     * load with xuqiuInfo and to resubmit through updateXuqiu.
     */
    private var objectId: Int = 0
    /**
     * Null until initView builds it, which is why the event handlers call it with the safe-call
     * operator.
     */
    private var mAdapterYsdx: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    //布局id
    override fun getLayoutId(): Int = R.layout.fabu_activity_tongyong_xuqiu

    override fun onCreate(savedInstanceState: Bundle?) {
        // objectId is read before super.onCreate so that it is already set if the base class runs
        // initView and initData during its own onCreate, since both branch on it.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Created in initView. The date picker and requestXuqiuFenlei both use it, so neither may run
     * before initView.
     */
    private lateinit var kindData: KindData

    //初始化布局
    override fun initView() {
        // Must come first, because initData at the end of initView already asks kindData for the
        // category list.
        kindData = KindData()
        // The adapter gets mListYsdx itself, so later in-place edits to that list show up after
        // notifyDataSetChanged.
        mAdapterYsdx = initMainSelectYsdxRecyclerAdapter(findViewById(R.id.recycler_view_private), mListYsdx)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("发布通用需求")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById(R.id.layout_header), true, true)
        findViewById<TextViewApp>(R.id.xuqiumiaoshu_tip_text).text = "*需求描述"
        // Sets the text again with the "*" run styled in red_f0 through putStrSearch, which marks
        // the field as required.
        findViewById<TextViewApp>(R.id.xuqiumiaoshu_tip_text).text =
                AppUtil.putStrSearch(getMContext(), "*", findViewById<TextViewApp>(R.id.xuqiumiaoshu_tip_text).text.toString(), R.color.red_f0)
        findViewById<TextViewApp>(R.id.biaoqianshezhi_tip_text).text = "*标签设置"
        findViewById<TextViewApp>(R.id.biaoqianshezhi_tip_text).text =
                AppUtil.putStrSearch(getMContext(), "*", findViewById<TextViewApp>(R.id.biaoqianshezhi_tip_text).text.toString(), R.color.red_f0)
        // 监听输入框
        setLengthFilter(findViewById<View>(R.id.content_edit_layout), 500,
                findViewById<EditText>(R.id.content_edit), findViewById<TextView>(R.id.text_num_tip)
        )
        // Allows up to 9 images. 188 is the request code that onActivityResult and the
        // PhotoSelectEvent handler both check for.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao)
                .initData(getMContext(), 9, 188, null, AppUtil.getDisplayW(), 5)
        //截止日期
        findViewById<LayoutTextWithContent>(R.id.jiezhiriqi_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isFastClick drops rapid repeat taps so the picker does not open twice. The other
                // click handlers use the same guard.
                if (AppUtil.isFastClick()) {
                    return
                }
                var curCalendar = Calendar.getInstance()
                // The selectable range runs from today to 100 years ahead; for example, a date
                // picked from today is allowed, and so is one 99 years out.
                curCalendar.add(Calendar.YEAR, 100)
                kindData.changeDate(getMContext(), findViewById<LayoutTextWithContent>(R.id.jiezhiriqi_text).getContentText(),
                        "选择截止日期", Calendar.getInstance(), curCalendar)
            }
        })
        //选择隐私对象
        findViewById<LinearLayout>(R.id.select_ysdx_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // The selection comes back through the SelectListEvent handler eventInfo, not
                // through an activity result.
                ViewPagerListActivity.newInstance(getMContext(), ViewPagerListActivity.SHOW_TYPE_REMEN_TJ_SELECT_YSDX, 1, "请输入隐私对象公司名", "选择隐私对象")
            }
        })
        //选择需求类别
        findViewById<LayoutTextWithContent>(R.id.xuqiufenlei_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Passing isClick = true makes the kind-list callback open the category picker
                // once the list has loaded, writing the choice into this text view.
                requestXuqiuFenlei(findViewById<LayoutTextWithContent>(R.id.xuqiufenlei_text).getContentText(), true, true)
            }
        })
        //是否紧急需求
        initJinjiViewType(false)
        // When urgent is on, the tag layout is hidden. Because the tag check on confirm applies
        // only while that layout is visible, urgent requirements can be submitted without tags.
        findViewById<ToggleButton>(R.id.jinji_xuqiu_tb).setOnToggleChanged(object : ToggleButton.OnToggleChanged {
            override fun onToggle(on: Boolean) {
                //紧急需求
                initJinjiViewType(on)
            }
        })
        //确认
        findViewById<TextViewApp>(R.id.confirm_text)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Checks run in order: title, category, description, images, then tags. The first
                // failure shows a toast and stops, and each check applies only while its view is
                // visible.
                if (findViewById<LayoutTextWithContent>(R.id.xuqiubiaoti_text)!!.visibility == View.VISIBLE &&
                        findViewById<LayoutTextWithContent>(R.id.xuqiubiaoti_text).getContentTextStr().isEmpty()
                ) {
                    getMContext().showToast("请输入${findViewById<LayoutTextWithContent>(R.id.xuqiubiaoti_text).getTitleTextStr()}")
                    return
                }
                if (findViewById<LayoutTextWithContent>(R.id.xuqiufenlei_text)!!.visibility == View.VISIBLE &&
                        findViewById<LayoutTextWithContent>(R.id.xuqiufenlei_text).getContentTextStr().isEmpty()
                ) {
                    getMContext().showToast("请选择${findViewById<LayoutTextWithContent>(R.id.xuqiufenlei_text).getTitleTextStr()}")
                    return
                }
                if (findViewById<LinearLayout>(R.id.content_edit_layout)?.visibility == View.VISIBLE &&
                        findViewById<EditText>(R.id.content_edit).text.isNullOrEmpty()
                ) {
                    getMContext().showToast("请输入需求描述")
                    return
                }
                // getCurrentRealImgListSize must be at least 1, so a visible photo area requires
                // at least one picked image.
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao)!!.visibility == View.VISIBLE &&
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao)!!.getCurrentRealImgListSize() <= 0
                ) {
                    getMContext().showToast("请上传需求相关图片")
                    return
                }
                //判断标签
                var hasTag = false
                // The add-button entry never has a name set, so hasTag becomes true only when at
                // least one real, named tag exists.
                mListBianqian.forEach {
                    if (!it.getName().isNullOrEmpty()) {
                        hasTag = true
                    }
                }
                if (findViewById<LinearLayout>(R.id.jinji_xuqiu_layout).visibility == View.VISIBLE &&
                        !hasTag
                ) {
                    getMContext().showToast("请设置标签")
                    return
                }
                // Confirm does not submit directly. Uploading first lets requestUpdateData read
                // the uploaded paths through getPhoto once the upload's PhotoSelectEvent arrives.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).requestUploadPhoto(getMContext())
            }
        })
        initData()
    }

    /**
     * Shows the tag-settings layout for normal requirements and hides it for urgent ones, which
     * also switches the tag check on confirm on or off.
     */
    private fun initJinjiViewType(isJinji: Boolean) {
        //是否紧急需求
        findViewById<LinearLayout>(R.id.jinji_xuqiu_layout).visibility = if (isJinji) View.GONE else View.VISIBLE
    }

    /**
     * 监听输入框限制的输入长度和剩余字符数
     */
    private fun setLengthFilter(contentEditLayout: View, length: Int, contentEdit: EditText, textNumTip: TextView) {
        // Clears focus from the whole window and then shows the soft keyboard for this field, so
        // tapping anywhere in the layout starts typing in the edit text.
        contentEditLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                //取消获取焦点，弹出软键盘
                val window = getMContext().window
                window.decorView.clearFocus()
                EditTextUtil.showSoft(getMContext(), contentEdit)
            }
        })
        //长度限制
        AppUtil.setLengthInputFilter(contentEdit, length)
        // The counter starts at "0/500" for this form and is updated by the watcher below.
        textNumTip.text = "0/" + length
        textNumTip.visibility = View.VISIBLE
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // For example, typing 12 characters shows "12/500". The input filter set above
                // keeps the count from going past length.
                textNumTip.text = contentEdit.getText().length.toString() + "/" + length
            }
        })
    }

    // 图片选择
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker may return no Intent, so this returns early before
        // obtainMultipleResult is called.
        if (null == data) {
            return
        }
        // 图片选择结果回调
        when (requestCode) {
            // 188 matches the request code given to LayoutPhotoSelect.initData in initView.
            188 -> {
                if (resultCode == Activity.RESULT_OK) {
                    var selectList = PictureSelector.obtainMultipleResult(data)
                    var selectPathList = ArrayList<PhotoListBean>()
                    for (media in selectList) {
                        var path = media.getPath()
                        var itemImg = PhotoListBean()
                        itemImg.setPhotoPath(path)
                        // A media item counts as a video when its picture type contains "video",
                        // ignoring case. For videos, the same path is stored as both the photo
                        // path and the video path.
                        if (media.getPictureType().contains("video", true)) {
                            itemImg.setVideoPath(path)
                            itemImg!!.setVideo(true)
                            itemImg.setDuration(AppUtil.getLocalVideoDuration(path))
                            // getDuration returns milliseconds, so dividing by 1000 keeps whole
                            // seconds; for example, 3500 gives 3.
                            duration = itemImg!!.getDuration() / 1000
                        }
                        selectPathList.add(itemImg)
                    }
                    // The whole new selection is handed to the photo layout, which then shows and
                    // counts it.
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).setData(getMContext(), selectPathList, null)
                }
            }
        }
    }

    /**
     * 选择隐私对象返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ViewPagerListActivity.SelectListEvent) {
        // Clearing shieldEnterpriseIds makes getPingbiQiyeId rebuild the ids from this new list
        // instead of reusing the string loaded in edit mode. The list contents are then replaced
        // in place.
        shieldEnterpriseIds = ""
        mListYsdx.clear()
        if (event.list != null) {
            mListYsdx.addAll(event.list!!)
        }
        mAdapterYsdx?.notifyDataSetChanged()
    }


    /**
     * 选择图片返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        //多图片选择
        if (getMContext().hashCode().toString() == event.getEventType() && event.getRequestCode() == 188) {
            // Only an event tagged with this activity's hash code and request code 188 triggers
            // submission, so uploads started from other screens are ignored.
            requestUpdateData()
        }
    }

    private fun requestUpdateData() {
        // The loading dialog is shown before either request starts.
        getMContext().showDialogLoading(true)
        // The urgent flag is sent as 1 when the toggle is checked and as 0 otherwise.
        val jinjixuqiuFlag = findViewById<ToggleButton>(R.id.jinji_xuqiu_tb).isChecked()
        var pingbiQiyeId = ""
        // Returns a comma-joined list of shielded company ids; see getPingbiQiyeId.
        pingbiQiyeId = getPingbiQiyeId()

        var observable: Observable<BaseResponse<DataInfoBean>>? = null
        // Edit mode calls updateXuqiu with objectId as its first argument. Otherwise fabuXuqiu
        // gets the same remaining arguments, so any change to the fields sent must be made in both
        // calls.
        if (objectId != 0) {
            observable = BaseRequestUtil.getHttpApi().updateXuqiu(
                    objectId,
                    getUserId(getMContext()),
                    if (jinjixuqiuFlag) 1 else 0,
                    findViewById<LayoutTextWithContent>(R.id.xuqiubiaoti_text)!!.getContentTextStr(),
                    findViewById<LayoutTextWithContent>(R.id.jiezhiriqi_text).getContentTextStr(),
                    optionXuqiufenlei.getId(), null, null, null, null,
                    findViewById<EditText>(R.id.content_edit)!!.text.toString(),
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).getPhoto(),
                    getTagsListJson(), pingbiQiyeId, 1
            )
        } else {
            observable = BaseRequestUtil.getHttpApi().fabuXuqiu(
                    getUserId(getMContext()),
                    if (jinjixuqiuFlag) 1 else 0,
                    findViewById<LayoutTextWithContent>(R.id.xuqiubiaoti_text)!!.getContentTextStr(),
                    findViewById<LayoutTextWithContent>(R.id.jiezhiriqi_text).getContentTextStr(),
                    optionXuqiufenlei.getId(), null, null, null, null,
                    findViewById<EditText>(R.id.content_edit)!!.text.toString(),
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).getPhoto(),
                    getTagsListJson(), pingbiQiyeId, 1
            )
        }
        // requestApiEntity subscribes the chosen observable, and its result lands in next or error
        // below.
        BaseRequestUtil.requestApiEntity(observable, getMContext(), this, object : HttpObserver<DataInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@FabuTongyongxuqActivity, null, 1)
                getMContext().showToastCenterText(t.getMsg())

                // A FabuLaowuXuqiuActivity.FabuInfoSuccessEvent is posted on EventBus before this
                // screen closes.
                var obj = FabuLaowuXuqiuActivity.FabuInfoSuccessEvent()
                EventBusUtil.post(obj)

                if (t.getData() != null) {
                    // RenzhengSuccessActivity opens only when the response carries data, using -1
                    // and the returned record id.
                    RenzhengSuccessActivity.newInstance(getMContext(), -1, t.getData()!!.getId())
                }

                // The screen finishes after any successful response, whether or not data came
                // back.
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@FabuTongyongxuqActivity, errorInfo, null, 1)
            }

        })
    }

    /**
     * 屏蔽信息
     */
    private fun getPingbiQiyeId(): String {
        // The id string loaded in edit mode is used as-is until the shield list changes. Otherwise
        // the ids are joined with commas; for example, ids 5, 9 and 12 give "5,9,12", and an empty
        // list gives "".
        if (shieldEnterpriseIds.length > 0) {
            return shieldEnterpriseIds
        } else {
            var pingbiQiyeId = ""
            mListYsdx.forEach {
                if (pingbiQiyeId.isEmpty()) {
                    pingbiQiyeId = it.getId().toString()
                } else {
                    pingbiQiyeId += "," + it.getId()
                }
            }
            return pingbiQiyeId
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {
        //获取接口数据
        if (objectId != 0) {
            // The empty-layout loading view is shown only in edit mode, because a new form has no
            // remote record to wait for.
            showEmptyLoading()
        }
        requestData()
    }

    /**
     * Retrying repeats initData's steps so that a failed detail load can be run again.
     */
    override fun retry() {
        if (objectId != 0) {
            showEmptyLoading()
        }
        requestData()
    }

    private fun requestData() {
        // The tags are reset to just the add entry and categories are preloaded without a dialog
        // or picker. In edit mode the details request then follows, and its result overwrites the
        // tags again.
        requestBiaoqianData()
        requestXuqiuFenlei(null, false, false)
        if (objectId != 0) {
            //获取信息详情
            BaseRequestUtil.requestApiEntity(
                    BaseRequestUtil.getHttpApi().xuqiuInfo(objectId),
                    getMContext(), this, object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@FabuTongyongxuqActivity, null)

                    if (t.getData() != null) {
                        // initViewData runs only when the response carries data; otherwise the
                        // form keeps its reset state.
                        initViewData(t.getData()!!)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@FabuTongyongxuqActivity, errorInfo, null)
                }
            })
        }
    }

    /**
     * Returns null for null or empty input, or when Gson fails, in which case the exception is
     * logged. For example, ["a","b"] gives a two-element list.
     */
    private fun getTagListFromJson(json: String?): ArrayList<String>? {
        var list: ArrayList<String>? = null
        if (json.isNullOrEmpty()) {
            return null
        }
        try {
            list = Gson().fromJson(json, object : TypeToken<ArrayList<String>>() {}.type)
        } catch (e: Exception) {
            LogUtil.show("json解析异常", "请求日志")
            e.printStackTrace()
        }
        return list
    }

    /**
     * Only named entries are serialized, so the add entry is skipped. For example, tags A and B
     * give ["A","B"], and no tags give "[]".
     */
    private fun getTagsListJson(): String {
        var tagList = ArrayList<String?>()
        val entityList = mListBianqian
        entityList.forEach {
            if (!it.getName().isNullOrEmpty()) {
                tagList.add(it.getName())
            }
        }
        return Gson().toJson(tagList)
    }

    private fun initViewData(info: DataInfoBean) {
        // Any non-zero isUrgent value checks the urgent toggle.
        findViewById<ToggleButton>(R.id.jinji_xuqiu_tb).isChecked = info.getIsUrgent() != 0

        findViewById<LayoutTextWithContent>(R.id.xuqiubiaoti_text).setContentStr(info.getTitle())
        // The deadline comes back as a time value and is formatted for display with
        // AppUtil.getTimeStr.
        findViewById<LayoutTextWithContent>(R.id.jiezhiriqi_text).setContentStr(AppUtil.getTimeStr(info.getEndTime()))
        // Setting the id here lets a resubmit keep the existing category without the user picking
        // one again.
        optionXuqiufenlei.setId(info.getCategoryId())
        findViewById<LayoutTextWithContent>(R.id.xuqiufenlei_text).setContentStr(info.getCategoryInfo().getName())
        findViewById<EditTextApp>(R.id.content_edit).setText(info.getContent() ?: "")
        findViewById<EditTextApp>(R.id.content_edit).setSelection((info.getContent() ?: "").length)
        var list = ArrayList<PhotoListBean>()
        // Each stored photo path becomes a PhotoListBean with only its photo path set, so loaded
        // items are never marked as video.
        AppUtil.getPhotoRealList(info.getPhoto()).forEach {
            var itemImg = PhotoListBean()
            itemImg.setPhotoPath(it)
            list.add(itemImg)
        }
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).setData(getMContext(), list, null)

        // The tags are rebuilt as type 0 entries parsed from the JSON, followed by a single type 1
        // add entry. A null or unparsable tag string leaves only the add entry.
        mListBianqian.clear()
        val newList = getTagListFromJson(info.getTags())
        if (newList != null) {
            for (bq in newList) {
                var itemBq = KindInfoBean()
                itemBq!!.setType(0)
                itemBq.setName(bq)
                mListBianqian.add(itemBq)
            }
        }
        var itemBq = KindInfoBean()
        itemBq!!.setType(1)
        mListBianqian.add(itemBq)
        initBiaoqianAutoLayout(mListBianqian)

        // The server's shield string is kept so that getPingbiQiyeId returns it unchanged unless
        // the user edits the list.
        shieldEnterpriseIds = info.getShieldEnterpriseIds() ?: ""
        mListYsdx.clear()
        mListYsdx.addAll(info.getShieldEnterpriseList())
        mAdapterYsdx?.notifyDataSetChanged()
    }

    /**
     * Fetches the kind list of type 2 through kindData. With isClick true, the callback opens the
     * picker, which writes into textView and optionXuqiufenlei. The preload in requestData passes
     * null and false, so it only fetches.
     */
    private fun requestXuqiuFenlei(textView: TextView?, isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(getMContext(), isShowDialog, isClick, 2, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                if (isClick) {
                    kindData.changeKindData(getMContext(), textView, kindData.mListXuqiufenlei, optionXuqiufenlei, "选择需求分类")
                }
            }
        })
    }

    //标签
    private fun requestBiaoqianData() {
        // Resets the tags to a single type 1 entry, which renders as the add button alone.
        mListBianqian.clear()
        var itemBq = KindInfoBean()
        itemBq!!.setType(1)
        mListBianqian.add(itemBq)
        initBiaoqianAutoLayout(mListBianqian)
    }

    /**
     * Removes every chip and rebuilds them from the list. It is called after each add or delete,
     * so each chip's click handler always refers to the current list.
     */
    internal fun initBiaoqianAutoLayout(mListBianqian: ArrayList<KindInfoBean>) {
        findViewById<AutoLineLayout>(R.id.auto_layout_biaoqiansz).removeAllViews()
        for (item in mListBianqian) {
            var bqLayout = BiaoqianSetLayout(getMContext())
            bqLayout.findViewById<TextViewApp>(R.id.text_item_bq).text = item.getName() ?: ""
            // Type 0 entries show their text and delete icon. Every other entry shows only the add
            // icon.
            bqLayout.findViewById<TextViewApp>(R.id.text_item_bq).visibility = if (item.getType() == 0) View.VISIBLE else View.GONE
            bqLayout.findViewById<ImageView>(R.id.delete_img_bq).visibility = if (item.getType() == 0) View.VISIBLE else View.GONE
            bqLayout.findViewById<ImageView>(R.id.img_add_bq).visibility = if (item.getType() == 0) View.GONE else View.VISIBLE
            bqLayout.findViewById<ImageView>(R.id.img_add_bq).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The dialog starts with the text of this chip, which is hidden and empty for
                    // the add entry, and passes 50 along with it.
                    var inputContentDialog = InputContentDialogFragment.newInstance(getMContext().hashCode().toString(),
                            "请输入标签名称", bqLayout.findViewById<TextViewApp>(R.id.text_item_bq).text.toString(), 50)
                    inputContentDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick(content: String) {
                            // An empty confirmation is ignored, so no blank tag is ever added.
                            if (content.length > 0) {
                                var itemBq = KindInfoBean()
                                itemBq!!.setName(content)
                                // Inserting at size - 1 keeps the add entry last; for example, [A,
                                // +] becomes [A, B, +].
                                mListBianqian.add(mListBianqian.size - 1, itemBq)
                                //标签
                                initBiaoqianAutoLayout(mListBianqian)
                            }
                        }
                    })
                    inputContentDialog.show(getSupportFragmentManager(), InputContentDialogFragment::class.java.name)
                }
            })
            bqLayout.findViewById<ImageView>(R.id.delete_img_bq).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    // The entry this chip was built from is removed, and all chips are then
                    // redrawn.
                    mListBianqian.remove(item)
                    //标签
                    initBiaoqianAutoLayout(mListBianqian)
                }
            })
            findViewById<AutoLineLayout>(R.id.auto_layout_biaoqiansz).addView(bqLayout)
        }
    }

    /**
     * 屏蔽信息
     */
    private fun initMainSelectYsdxRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Nested scrolling is turned off so the list scrolls along with the page instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false)
        // Company logos are drawn with 6dp rounded corners.
        val radius = AppUtil.dp2px(6f)
        //数据适配器
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_remen_tj_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    var itemView = holder.itemView
                    val entityInfo = list.get(position)
                    var listTemp = AppUtil.getPhotoRealList(entityInfo.getLogo())
                    // The first logo path is used when there is one; otherwise the placeholder
                    // drawable is shown.
                    if (listTemp.isNotEmpty())
                        itemView.findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(listTemp.get(0), radius)
                    else
                        itemView.findViewById<ImageView>(R.id.tip_img_rmtj).setImageURLRound(R.drawable.default_placeholder, radius)

                    itemView.findViewById<TextViewApp>(R.id.title_text_rmtj).text = entityInfo.getName()
                    itemView.findViewById<TextViewApp>(R.id.city_text_rmtj).apply {
                        text = entityInfo.getCity()
                        // The city text is filled in but kept hidden in this list.
                        visibility = View.GONE
                    }
                    //删除
                    itemView.findViewById<ImageView>(R.id.img_delete_rmtj).apply {
                        visibility = View.VISIBLE
                    }
                    itemView.findViewById<ImageView>(R.id.img_delete_rmtj).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Removes the entry from mListYsdx. Clearing shieldEnterpriseIds then
                            // makes the submitted ids be rebuilt from the list that remains.
                            list.removeAt(position)
                            // 列表已改动，屏蔽企业id改为按列表重新拼接
                            shieldEnterpriseIds = ""
                            notifyDataSetChanged()
                        }
                    })

                    //资质
                    itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).removeAllViews()
                    // One chip is added per service parent category of the company.
                    entityInfo.getServiceParentCategoryList().forEach {
                        var term: KindAutoLayout = KindAutoLayout(getMContext())
                        term.getTextItem().setText(it.getName())
                        itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(term)
                    }
                    var termTemp = itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj)
                    // When a company has no categories, one fallback chip names its type. Type 1
                    // is supplier, 2 is labour service provider, 3 is partner, and 0 or any other
                    // value is construction party.
                    if (termTemp.getChildCount() <= 0) {
                        var term: KindAutoLayout = KindAutoLayout(getMContext())
                        term.getTextItem().setText(
                                when (entityInfo.getType()) {
                                    0 -> {
                                        "建设方"
                                    }
                                    1 -> {
                                        "供应商"
                                    }
                                    2 -> {
                                        "劳务服务商"
                                    }
                                    3 -> {
                                        "合伙人"
                                    }
                                    else -> {
                                        "建设方"
                                    }
                                }
                        )
                        itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).addView(term)
                    }
                    // The fallback above guarantees at least one chip, so this always ends up
                    // visible.
                    itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).visibility =
                            if (itemView.findViewById<AutoLineLayout>(R.id.auto_layout_rmtj).getChildCount() > 0)
                                View.VISIBLE else View.GONE
                }
            }
        }
        //点击
        adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            // Tapping a row opens that company's details by its id.
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                var infoBean = list[position]
                QiyeInfoActivity.newInstance(getMContext(), infoBean.getId(), 0)
            }
        })
        val layoutmanager = LinearLayoutManager(getMContext())
        layoutmanager.orientation = LinearLayoutManager.VERTICAL
        //分割线
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(getMContext())
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build())
        // A zero change duration lets notifyDataSetChanged redraw rows without the change
        // animation.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutmanager
        recyclerView.adapter = adapter
        return adapter!!
    }

    /**
     * 上个页面跳转到当前页面
     */
    companion object {

        /**
         * Starts this screen only when isNoLoginToLogin returns true. If getRenzhengStatus is 0,
         * it shows a dialog whose confirm opens personal identity verification, and it does not
         * start the screen. Otherwise it starts the screen with objectId, where the default of 0
         * means publish a new requirement.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0) {
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getRenzhengStatus() == 0) {
                    var tipDialog = AppTipDialogFragment.newInstance("完成个人身份认证即可发布通用需求"
                            , "认证提示", R.color.black,
                            true, true, "去认证", "稍后认证")
                    tipDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            //个人认证
                            UploadInfoActivity.newInstance(mContext, 2, 4, "个人身份认证")
                        }
                    })
                    tipDialog.show(mContext.getSupportFragmentManager(), AppTipDialogFragment::class.java.name)
                    return
                }
                val intent = Intent(mContext, FabuTongyongxuqActivity::class.java)
                intent.putExtra("objectId", objectId)
                mContext.startActivity(intent)
            }
        }
    }
}
