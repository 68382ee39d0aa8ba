/*
 * Provides a screen where the signed-in user writes a post with text plus images or a single
 * video, picks a publishing channel, and submits it either as a new post or as an edit of an
 * existing one. initView wires the form and calls initData, which loads the channel list and, when
 * objectId is nonzero, the existing post to prefill the form. Tapping confirm validates the input
 * and asks the photo layout to upload its media. The post itself is sent only when a matching
 * PhotoSelectEvent with request code 188 reaches eventInfo, which calls requestUpdateData. The
 * channel list mListYsdx, duration and the photo layout's isVod flag and photo value carry state
 * between these steps.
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

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.main.CircleInfoActivity
import torrevel.hzy.app.mine.UploadInfoActivity
import torrevel.hzy.app.util.isNoLoginToLogin
import torrevel.hzy.app.video.VideoPlayFragmentActivity

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getRenzhengStatus
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布动态
 */
class FabuDongtaiActivity : AppBaseActivity(){

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Zero means a new post; any other value switches to edit mode, where dongtaiInfo prefills the
     * form and updateDongtai is used instead of fabuDongtai.
     */
    private var objectId = 0 // 动态对象id
    private var entryType = 0 // 进入界面的类型-0正常，1圈子
    /**
     * When positive it is sent as a string filter to quanziList; zero or negative values send null
     * instead.
     */
    private var quanziId = 0 // 圈子id

    /**
     * Built in initView from address data and the current district location; it is lateinit, so
     * reading it before initView runs throws.
     */
    private lateinit var kindData: KindData

    /**
     * The extras are read before super.onCreate so that objectId, quanziId and entryType already
     * hold their intent values before any base-class setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        entryType = intent.getIntExtra("entryType", entryType)
        quanziId = intent.getIntExtra("quanziId", quanziId)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)

    }

    /**
     * Held in seconds: onActivityResult divides the local video length in milliseconds by 1000,
     * and initViewData copies the server's duration unchanged; the value is sent with every
     * submit.
     */
    private var duration = 0 // 视频时长

    /**
     * This single list instance backs the channel adapter and is changed in place by clear and
     * addAll, so the adapter always sees the current data; the selection lives in each item's
     * isSelectBase.
     */
    private var mListYsdx = ArrayList<DataInfoBean>()
    private var mAdapterYsdx: BaseRecyclerAdapter<DataInfoBean>? = null

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        kindData = KindData()
        kindData.initAddressData(getMContext())
        kindData.initAddressOption(getMContext(), getMContext().getDistrictLocation())

        // The adapter is created before initData fires any request, because the channel-list
        // callback calls notifyDataSetChanged on it.
        mAdapterYsdx = initMainSelectYsdxRecyclerAdapter(
            findViewById(R.id.recycler_view_private),
            mListYsdx
        )

        findViewById<LayoutHeader>(R.id.layout_header).setTitle("发布动态")

        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            getMContext(),
            findViewById(R.id.layout_header),
            true,
            true
        )

        findViewById<TextViewApp>(R.id.xuqiumiaoshu_tip_text).text = "*动态内容"

        // putStrSearch reads back the text just set on the view and colours the asterisk with
        // red_f0, so the plain text has to be assigned first.
        findViewById<TextViewApp>(R.id.xuqiumiaoshu_tip_text).text =
            AppUtil.putStrSearch(
                getMContext(),
                "*",
                findViewById<TextViewApp>(R.id.xuqiumiaoshu_tip_text).text.toString(),
                R.color.red_f0
            )

        findViewById<TextViewApp>(R.id.yinsi_shezhi_tip_text).text = "*发布渠道"

        findViewById<TextViewApp>(R.id.yinsi_shezhi_tip_text).text =
            AppUtil.putStrSearch(
                getMContext(),
                "*",
                findViewById<TextViewApp>(R.id.yinsi_shezhi_tip_text).text.toString(),
                R.color.red_f0
            )

        // Caps the content at 500 characters and starts the counter at "0/500".
        setLengthFilter(
            findViewById(R.id.content_edit_layout),
            500,
            findViewById(R.id.content_edit),
            findViewById(R.id.text_num_tip)
        )




        // The flag is set before initData so the layout is already in publish mode when it is
        // configured.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isFromFabu = true

        // The limit of 9 matches the image limit restored in onActivityResult and initViewData,
        // and 188 is the request code that both onActivityResult and eventInfo check for.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).initData(
            getMContext(),
            9,
            188,
            null,
            AppUtil.getDisplayW(),
            5
        )

        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).setClickListener(
            object : LayoutPhotoSelect.ClickListener {
                // Wraps the local cover image and video path into a one-item list marked as local
                // playback, then opens the player with -1 as its second argument.
                override fun clickOpenVideoAct(photo: String, vedioUrl: String) {
                    val listInfo = ArrayList<DataInfoBean>()
                    val bean = DataInfoBean()
                    bean.setPhoto(photo)
                    bean.setUrl(vedioUrl)
                    listInfo.add(bean)
                    val event = VideoPlayFragmentActivity.VodRequestParamsEvent()
                    event.setListInfo(listInfo)
                    event.setLocalVod(true)
                    VideoPlayFragmentActivity.newInstance(getMContext(), -1, event)
                }

                override fun clickDeleteNeedDialog(deleteListener: LayoutPhotoSelect.DeleteConfirmListener) {
                }
            }
        )

        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Repeated taps within the fast-click window are ignored, so only one upload
                // starts per burst of taps.
                if(AppUtil.isFastClick()){
                    return
                }
                val contentStr = findViewById<EditTextApp>(R.id.content_edit).text
                // The form is rejected only when both parts are missing: text alone or images
                // alone pass, so an empty text with one image goes through, while empty text with
                // no real images shows the toast.
                if((contentStr.isNullOrEmpty()) && findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).currentRealImgListSize <= 0){
                    getMContext().showToast("发布内容不能为空")
                    return
                }


                var selectNum = 0
                mListYsdx.forEach {
                    if(it.isSelectBase){
                        selectNum ++
                    }
                }
                // A channel is required only when channels were loaded; if the list is empty the
                // check is skipped and the post is sent with an empty channel string.
                if(mListYsdx.isNotEmpty() && selectNum<=0){
                    getMContext().showToast("请选择发布渠道")
                    return
                }


                // Nothing is posted here; requestUpdateData runs later from eventInfo, when a
                // PhotoSelectEvent for this screen with request code 188 arrives.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).requestUploadPhoto(
                    getMContext()
                )
            }
        })
        initData()




    }

    /**
     * Tapping the surrounding container clears window focus and opens the keyboard on the editor.
     * The input filter caps the length, and the watcher rewrites the counter after each change, so
     * 12 typed characters with a length of 500 show "12/500".
     */
    private fun setLengthFilter(
        contentEditLayout: View,
        length: Int,
        contentEdit: EditText,
        textNumTip: TextView
    ) {

        contentEditLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                getMContext().window.decorView.clearFocus()
                EditTextUtil.showSoft(getMContext(), contentEdit)
            }
        })
        //设置最大长度
        AppUtil.setLengthInputFilter(contentEdit, length)
        textNumTip.text = "0/${length}"

        textNumTip.visibility = View.VISIBLE
        contentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                textNumTip.text = "${contentEdit.text.length}/${length}"
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })
    }

    /**
     * Only successful results that carry data are handled, and only for request code 188. For each
     * picked item the layout is first reset to image mode (limit 9, isVod false) and then switched
     * to video mode (limit 1, isVod true) if the item is a video; because the reset runs inside
     * the loop, the final flags follow the last item in the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) { // 多选
                val localMediaList = PictureSelector.obtainMultipleResult(data)
                val photoList = ArrayList<PhotoListBean>()
                for (localMedia in localMediaList) {
                    val photo = localMedia.path
                    val bean = PhotoListBean()
                    bean.photoPath = photo
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).SELECT_LIMIT_NUM =
                        9
                    findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isVod = false
                    // The media type is matched case-insensitively on "video". The length is read
                    // in milliseconds and stored in seconds with integer division, so 15300 ms
                    // becomes 15.
                    if (localMedia.pictureType.contains("video", true)) { //是视频
                        bean.videoPath = photo
                        bean.isVideo = true
                        bean.duration = AppUtil.getLocalVideoDuration(photo)
                        duration = (bean.duration / 1000)
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).SELECT_LIMIT_NUM =
                            1
                        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isVod =
                            true
                    }

                    photoList.add(bean)
                }
                // The rebuilt list goes to the photo layout in one call, after all items are
                // processed.
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).setData(
                    getMContext(),
                    photoList,
                    null
                )
            }
        }
    }

    /**
     * Runs on the main thread. Events are matched by comparing eventType with this context's hash
     * code as a string, so events meant for other screens are ignored, and request code 188 ties
     * the event to the photo layout set up in initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(eventResponseBean: PhotoSelectEvent) {
        if (getMContext().hashCode().toString() == eventResponseBean.eventType) {
            if (188 == eventResponseBean.requestCode) {
                requestUpdateData()
            }
        }
    }

    /**
     * Shows a loading dialog, joins the selected channel ids, and picks fabuDongtai for a new post
     * or updateDongtai when objectId is nonzero. The layout's photo value goes in the image
     * argument when isVod is false and in the video argument when it is true, with the other left
     * null.
     */
    private fun requestUpdateData() {
        getMContext().showDialogLoading(true)
        val channelIdStr = requestGetQiyeQudaoId()
        val observable = if (objectId == 0) {
            BaseRequestUtil.getHttpApi().fabuDongtai(
                getUserId(getMContext()),
                null,
                findViewById<EditTextApp>(R.id.content_edit).text.toString(),
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isVod) null else findViewById<LayoutPhotoSelect>(
                    R.id.layout_photo_select_jieshao
                ).photo,
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isVod) findViewById<LayoutPhotoSelect>(
                    R.id.layout_photo_select_jieshao
                ).photo else null,
                duration, channelIdStr, 0
            )
        } else {
            BaseRequestUtil.getHttpApi().updateDongtai(
                objectId,
                getUserId(getMContext()),
                null,
                findViewById<EditTextApp>(R.id.content_edit).text.toString(),
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isVod) null else findViewById<LayoutPhotoSelect>(
                    R.id.layout_photo_select_jieshao
                ).photo,
                if (findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isVod) findViewById<LayoutPhotoSelect>(
                    R.id.layout_photo_select_jieshao
                ).photo else null,
                duration, channelIdStr, 0
            )
        }



        // On success it runs the common success handling, shows the server message, and posts
        // FabuInfoSuccessEvent for other subscribers. It then opens the circle detail screen for
        // the returned id when data is present and closes this screen; failures go through
        // errorInfoCommon.
        BaseRequestUtil.requestApiEntity(
            observable,
            getMContext(),
            this,
            object : HttpObserver<DataInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@FabuDongtaiActivity, null, 1)
                    getMContext().showToastCenterText(t.msg)
                    val event = FabuLaowuXuqiuActivity.FabuInfoSuccessEvent()
                    EventBusUtil.post(event)
                    // If the response has no data, no detail screen opens, but finish still runs.
                    t.data?.let { dataInfoBean -> 
                        CircleInfoActivity.newInstance(getMContext(), 0, dataInfoBean.id)
                    }
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        getMContext(),
                        this@FabuDongtaiActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The empty-loading state appears only in edit mode, while the existing post is fetched; a
     * new-post form is usable at once.
     */
    private fun initData() {
        if (objectId != 0) {
            showEmptyLoading()
        }
        requestData()
    }

    /**
     * Retries through the same path as initData, so a failed edit-mode load shows the loading
     * state again.
     */
    override fun retry() {
        if (objectId != 0) {
            showEmptyLoading()
        }
        requestData()
    }



    /**
     * The channel list is always requested; the post details are requested only in edit mode. The
     * two calls run independently, with no ordering between their callbacks.
     */
    private fun requestData() {
        //获取渠道列表
        requestQiyeList()
        if (objectId != 0) {
            val call =
                BaseRequestUtil.getHttpApi().dongtaiInfo(objectId)
            BaseRequestUtil.requestApiEntity(
                call,
                getMContext(),
                this,
                object : HttpObserver<DataInfoBean>(getMContext()) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        BaseRequestUtil.nextInfoCommon(
                            getMContext(),
                            this@FabuDongtaiActivity,
                            null
                        )
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(
                            getMContext(),
                            this@FabuDongtaiActivity,
                            errorInfo,
                            null
                        )
                    }
                }
            )
        }
    }

    private fun requestQiyeList() {
        // Requests one page of up to 100 channels from getPageNum; any further pages are not
        // fetched.
        val call = BaseRequestUtil.getHttpApi().quanziList(getPageNum(), 100, null, if(quanziId <= 0) null else quanziId.toString())
        BaseRequestUtil.requestApiPageList(
            call,
            getMContext(),
            this,
            object : HttpObserver<BasePageInfoBean<DataInfoBean>>(getMContext()) {
                override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(
                        getMContext(),
                        this@FabuDongtaiActivity,
                        null
                    )
                    // Each channel starts selected when its isCircleChannel is nonzero. If none
                    // are, the first channel is selected. For example, flags 0,0,0 select the
                    // first channel and 0,1,0 select the second. If the server flags several
                    // channels, all of them start selected.
                    t.data?.let {
                        mListYsdx.clear()
                        var c = 0
                        it.list.forEach { info ->
                            info.isSelectBase = info.isCircleChannel != 0
                            if(info.isSelectBase){
                                c++
                            }
                        }
                        if(c <= 0){
                            if(it.list.isNotEmpty()){
                                it.list[0].isSelectBase = true
                            }
                        }
                        mListYsdx.addAll(it.list)
                       mAdapterYsdx?.notifyDataSetChanged()
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        getMContext(),
                        this@FabuDongtaiActivity,
                        errorInfo,
                        null
                    )
                }
            }
        )
    }

    /**
     * Fills the form from a loaded post and puts the cursor at the end of the text. An empty url
     * means image mode, where the photo string is split into real paths; a non-empty url means
     * video mode with a limit of 1.
     */
    private fun initViewData(info: DataInfoBean) {
        // 动态内容
        findViewById<EditTextApp>(R.id.content_edit).setText(info.content?:"")
        findViewById<EditTextApp>(R.id.content_edit).setSelection((info.content?:"").length)
        //动态视频封面/视频
        if (info.url.isNullOrEmpty()) {
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).SELECT_LIMIT_NUM = 9
            findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isVod = false

            // When both url and photo are empty, setData is not called and the layout keeps
            // whatever it already showed.
            if (!info.photo.isNullOrEmpty()) {
                val photoList = ArrayList<PhotoListBean>()
                for (photo in AppUtil.getPhotoRealList(info.photo)) {
                    val bean = PhotoListBean()
                    bean.photoPath = photo
                    photoList.add(bean)
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).setData(
                    getMContext(),
                    photoList,
                    null
                )
            }
        } else {
            // The server duration is copied as-is into the field sent by requestUpdateData.
            duration = info.duration
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).SELECT_LIMIT_NUM = 1
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).isVod = true
                val photoList = ArrayList<PhotoListBean>()
                val bean = PhotoListBean()
                // The video url serves as both the shown path and the video path, since no
                // separate cover is read here.
                bean.photoPath = info.url
                bean.videoPath = info.url
                bean.isVideo = true

                photoList.add(bean)
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select_jieshao).setData(
                    getMContext(),
                    photoList,
                    null
                )
        }
    }


    /**
     * 拼接已选渠道的企业id
     */
    private fun requestGetQiyeQudaoId(): String {
        // Joins the enterpriseId of every selected channel with commas and no trailing separator,
        // so selected ids 12 and 30 give "12,30", and no selection gives an empty string.
        var channelIdStr = ""
        mListYsdx.forEach {
            if(it.isSelectBase){
                if(channelIdStr.isNullOrEmpty()){
                    channelIdStr = "${it.enterpriseId}"
                }else{
                    channelIdStr += ",${it.enterpriseId}"
                }
            }

        }

        return channelIdStr
    }


    /**
     * Binds each channel row and wires it to the shared list. Nested scrolling is turned off, the
     * row images get 6dp rounded corners, and a divider decoration and vertical layout manager are
     * attached before the adapter is returned.
     */
    private fun initMainSelectYsdxRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<DataInfoBean>
    ): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.isNestedScrollingEnabled = false
        val picCorner = AppUtil.dp2px(6f)
        // Declared lateinit so that click listeners created inside the adapter object can call
        // notifyDataSetChanged on the adapter itself.
        lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
        mAdapter = object :
            BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_qudao_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }


            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {

                if (holder is MainViewHolder) {
                    val itemView = holder.itemView

                    val info = list[position]


                    // The first real path from the logo string is shown; an empty result falls
                    // back to the placeholder drawable.
                    val photoList = AppUtil.getPhotoRealList(info.logo)
                    if (photoList.isNotEmpty()) {
                        itemView.findViewById<ImageView>(R.id.tip_img_qudao).setImageURLRound(
                            photoList[0],
                            picCorner
                        )
                    } else {
                        itemView.findViewById<ImageView>(R.id.tip_img_qudao).setImageURLRound(
                            R.drawable.default_placeholder,
                            picCorner
                        )
                    }

                    itemView.findViewById<TextViewApp>(R.id.title_text_qudao).text = info.name
                    itemView.findViewById<TextViewApp>(R.id.person_num_qudao).text =
                        "${info.memberNum}位成员"
                    itemView.findViewById<TextViewApp>(R.id.desc_text_qudao).text =
                        info.description
                    // Join/leave and delete controls are hidden here, and only the selection
                    // marker is shown, reflecting isSelectBase.
                    itemView.findViewById<TextViewApp>(R.id.quanzi_add_tuichu_text).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.img_delete_qudao).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.select_tip_img_qudao).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.select_tip_img_qudao).isSelected =  info.isSelectBase
                    // Tapping an already selected channel does nothing. Otherwise every channel is
                    // cleared and this one is selected, so after any tap exactly one channel is
                    // selected, even if the server had flagged several. All rows are redrawn
                    // afterwards.
                    itemView.findViewById<ImageView>(R.id.select_tip_img_qudao).setOnClickListener(object :View.OnClickListener{ // 渠道单选
                        override fun onClick(view: View?) {
                            if(info.isSelectBase){
                                return
                            }
                            list.forEach {
                                it.isSelectBase = false
                            }
                            info.isSelectBase = true
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                }
            }

        }

        mAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val info = list[position]
            }
        }

        val layoutManager = LinearLayoutManager(getMContext())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Draws dividers between rows but not after the last one, padded on both sides.
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(getMContext())
            .setSpan(R.dimen.dp_05)
            .setLeftPadding(R.dimen.dp_12)
            .setRightPadding(R.dimen.dp_12)
            .setShowLastLine(false)
            .setColorResource(R.color.gray_e1)
            .build())
        // 关闭刷新时的变化动画
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    companion object {
        const val ENTRY_TYPE_CIRCLR_INFO = 1 // 圈子消息
        const val ENTY_TYPE_NORMAL = 0 // 普通

        /**
         * Nothing starts when the login check returns false. When the verification status is 0, a
         * tip dialog is shown instead; its confirm button opens the verification upload screen,
         * and this screen is not started. Otherwise the screen starts with the given extras, and
         * the defaults open an empty new-post form.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0, quanziId: Int = 0, entryType: Int = ENTY_TYPE_NORMAL){
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            if (mContext.getRenzhengStatus() == 0) {
                val dialogFragment = AppTipDialogFragment.newInstance(
                    "完成个人身份认证即可发布动态", "认证提示", R.color.black,
                    true,
                    true,
                    "去认证",
                    "稍后认证"
                )
                dialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        UploadInfoActivity.newInstance(
                            mContext, 2, 4,
                            "个人身份认证"
                        )
                    }
                })
                dialogFragment.show(
                    mContext.supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
                return
            }
            mContext.startActivity(
                Intent(mContext, FabuDongtaiActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("quanziId", quanziId)
                    .putExtra("entryType", entryType)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_activity_dongtai
    }

}
