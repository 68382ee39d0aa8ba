/*
 * Lets a logged-in user edit their basic profile on one screen. It loads the user's info from the
 * server and fills the form from the stored resume record, or from the account profile when there
 * is none. Each field is picked through a dialog, and on confirm a local avatar image is uploaded
 * before the whole form is submitted. Loading runs initView → initData → requestData →
 * initViewData, and saving runs confirm click → uploadPhoto → requestUpdateData. These steps share
 * fields: headIcon holds a remote URL or a local path until an upload replaces it, optionSex holds
 * the submitted sex index, and option1..3 with their ids hold the address picker position.
 */
package torrevel.hzy.app.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType
import cn.luck.picture.lib.entity.LocalMedia

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.InputContentDialogFragment
import torrevel.hzy.app.fabu.KindData
import torrevel.hzy.app.util.isNoLoginToLogin

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.CircleImageView
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView.OnOptionsSelectListener
import hzy.app.pickerview.wheelview.TimePickerView.OnTimeSelectListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 编辑基本信息
 */
class UpdateJianliInfoActivity : AppBaseActivity() {

    /**
     * Wheel indices for the address picker: initAddressOption presets option1 and option2 from the
     * located city, and showChoose opens on all three and writes the chosen indices back, so a
     * reopened picker starts where the user left it.
     */
    private var option1 = 0
    private var option2 = 0
    private var option3 = 0
    /**
     * Area ids matching the indices above, filled by the same two methods (initAddressOption fills
     * only the first two).
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""
    /**
     * Avatar source. It may be a server URL (loaded), a local file path (just picked) or an
     * uploaded file name (after upload succeeds). Empty blocks saving with a toast in the confirm
     * handler.
     */
    private var headIcon = ""
    /**
     * Index into mListSex: 0 shows 男 and anything else shows 女, the same mapping initViewData
     * uses. The raw index is what requestUpdateData submits.
     */
    private var optionSex = 0
    /**
     * Assigned at the start of initView, before any click listener that reads it is registered, so
     * the lateinit is always set when the xueli row is tapped.
     */
    private lateinit var kindData: KindData
    /**
     * Filled lazily on the first changeSex call; the isEmpty check keeps repeated opens from
     * appending duplicate entries.
     */
    private val mListSex = ArrayList<String>()

    companion object {
        // Starts the screen only when isNoLoginToLogin() returns true; otherwise it returns
        // without starting anything.
        fun newInstance(mContext: BaseActivity) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            mContext.startActivity(Intent(mContext, UpdateJianliInfoActivity::class.java))
        }
    }

    override fun getEmptyLayout(): View {
        // The generic findViewById result is returned as a non-null View, so root_layout must
        // exist in mine_activity_jianli_info_update.
        return findViewById<NestedScrollView>(R.id.root_layout)
    }


    override fun getLayoutId(): Int {
        return R.layout.mine_activity_jianli_info_update
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * 输入内容弹框，确定后写入对应文本
     */
    private fun openInputContentDialog(
        tv: TextView,
        maxLen: Int = 60,
        isNumber: Boolean = false,
        isFloat: Boolean = false
    ) {

        // Debounces rapid taps so only one input dialog opens at a time.
        if (AppUtil.isFastClick()) return

        // The dialog is opened with the row's hint as its prompt, the row's current text as the
        // initial content, and the length and number limits passed through unchanged.
        val fragment = InputContentDialogFragment.newInstance(
            mContext.hashCode().toString(),
            tv.hint.toString(),
            tv.text.toString(),
            maxLen,
            isNumber,
            isFloat
        )
        fragment.setMOnDismissListener(
            object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(content: String) {
                    // On confirm the entered text replaces the TextView's text directly;
                    // dismissing without confirming leaves it as it was.
                    tv.text = content
                }
            }
        )
        fragment.show(
            supportFragmentManager,
            InputContentDialogFragment::class.java.name
        )

    }

    override fun onResume() {
        super.onResume()


    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // initJiaoyjlXueliData must run before the xueli listener passes kindData.mListJiaoyujl
        // and kindData.optionJiaoyujl to changeKindData.
        kindData = KindData().apply {
            this.initJiaoyjlXueliData()
        }

        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(),
            mContext,
            findViewById<LayoutHeader>(R.id.layout_header),
            true,
            true
        )
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("编辑基本信息")

        // The header's text button is styled but then hidden, so saving goes only through
        // confirm_text.
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "保存"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setTextColor(
            resources.getColor(
                R.color.main_color
            )
        )
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.paint.isFakeBoldText = true
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.GONE

        // Presets the address picker from the located city; an empty city leaves all indices at 0.
        initAddressOption(getCityLocation())

        // Checks required fields in order: avatar, name, sex, birthday, xueli, work start date,
        // intro. The first empty one shows its toast and stops the save. The wechat and address
        // rows are not checked.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (headIcon.isEmpty()) {
                showToast("请上传头像")
                return@setOnClickListener
            }
            if (findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr.isEmpty()) {
                mContext.showToast("请输入姓名")
                return@setOnClickListener
            }
            if (findViewById<LayoutTextWithContent>(R.id.sex_text).contentTextStr.isEmpty()) {
                mContext.showToast("请选择性别")
                return@setOnClickListener
            }
            if (findViewById<LayoutTextWithContent>(R.id.birthday).contentTextStr.isEmpty()) {
                mContext.showToast("请选择出生年月")
                return@setOnClickListener
            }
            if (findViewById<LayoutTextWithContent>(R.id.xueli_text).contentTextStr.isEmpty()) {
                mContext.showToast("请选择学历")
                return@setOnClickListener
            }
            if (findViewById<LayoutTextWithContent>(R.id.gongzuo_riqi_start).contentTextStr.isEmpty()) {
                mContext.showToast("请选择参加工作时间")
                return@setOnClickListener
            }
            if (findViewById<LayoutTextWithContent>(R.id.sign_text).contentTextStr.isEmpty()) {
                mContext.showToast("请输入简介")
                return@setOnClickListener
            }

            // The keyboard is hidden before the loading dialog and the network work start.
            AppUtil.hideInput(this)

            // uploadPhoto decides whether headIcon needs uploading first and then calls
            // requestUpdateData.
            uploadPhoto(headIcon)
        }

        //生日
        findViewById<LayoutTextWithContent>(R.id.birthday).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Each row passes its own content TextView, so the picker callback writes its result
            // straight back into that row.
            changeDate(findViewById<LayoutTextWithContent>(R.id.birthday).contentText)
        }

        //性别
        findViewById<LayoutTextWithContent>(R.id.sex_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeSex(findViewById<LayoutTextWithContent>(R.id.sex_text).contentText)
        }

        //所在地
        findViewById<LayoutTextWithContent>(R.id.address_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            showChoose(findViewById<LayoutTextWithContent>(R.id.address_text).contentText)
        }
        //教育经历学历
        findViewById<LayoutTextWithContent>(R.id.xueli_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Delegates to kindData with the current row text, the option list and the current
            // option, so the picker can write the chosen label back into the row.
            kindData.changeKindData(
                mContext,
                findViewById<LayoutTextWithContent>(R.id.xueli_text).contentText,
                kindData.mListJiaoyujl,
                kindData.optionJiaoyujl,
                "选择学历"
            )
        }
        //工作经历开始时间
        findViewById<LayoutTextWithContent>(R.id.gongzuo_riqi_start).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Work start date uses the year-month picker, so the stored text has the form yyyy-MM.
            changeDateOnlyYearMonth(findViewById<LayoutTextWithContent>(R.id.gongzuo_riqi_start).contentText)
        }

        //点击头像
        initClickPhoto()

        // Runs last, after every listener is bound, so the loaded data fills a fully set-up form.
        initData()

    }

    override fun onDestroy() {
        super.onDestroy()


    }


    //改变性别
    private fun changeSex(tv: TextView) {
        // Closes any open soft keyboard so it does not cover the bottom picker.
        AppUtil.hideInput(mContext as Activity)
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        // Opens on optionSex, so the wheel starts on the loaded or last chosen sex.
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionSex,
            mListSex,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    options4: Int,
                    v: View?
                ) {
                    // Both the label and the index are updated together; requestUpdateData sends
                    // the index, not the label.
                    tv.text = mListSex[options1]
                    optionSex = options1

                }
            },
            "选择性别",
            R.color.black
        ).show()
    }

    /**
     * 日期
     */
    @SuppressLint("SimpleDateFormat")
    private fun changeDate(tv: TextView) {

        AppUtil.hideInput(mContext as Activity)

        val date = tv.text.toString()
        // With an empty field the picker opens 16 years before today, e.g. a date 16 years back on
        // the same month and day.
        val selectedDate = Calendar.getInstance()
        //默认日期为16年前
        selectedDate.add(Calendar.YEAR, -16)
        //日期格式
        val dateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // An existing value is parsed with the same pattern used to write it, so reopening shows
        // the last choice; for example "1990-05-20" opens on 20 May 1990.
        if (!TextUtils.isEmpty(date)) {
            selectedDate.time = dateFormat.parse(date)
        }
        //控制起始年份1900年
        val startDate = Calendar.getInstance()
        // Kotlin's indexed assignment calls Calendar.set(1900, 0, 1), i.e. 1 January 1900 (months
        // count from 0), as the earliest selectable date.
        startDate[1900, 0] = 1
        //控制最新年份
        val endDate = Calendar.getInstance()

        PickerDialogUtil.initTimePickView(
            mContext,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {
                    // Output uses the same yyyy-MM-dd format, which the confirm handler checks for
                    // emptiness and requestUpdateData submits as text.
                    tv.text = dateFormat.format(date)
                }
            },
            selectedDate, startDate, endDate, "选择出生日期"
        ).show()

    }

    /**
     * 参加工作时间（年月）
     */
    @SuppressLint("SimpleDateFormat")
    private fun changeDateOnlyYearMonth(tv: TextView) {

        // Same flow as changeDate but with a yyyy-MM pattern. Parsing "2010-03" yields 1 March
        // 2010, because the missing day defaults to the first.
        AppUtil.hideInput(mContext as Activity)
        val date = tv.text.toString()
        val selectedDate = Calendar.getInstance()
        //默认日期为16年前
        selectedDate.add(Calendar.YEAR, -16)
        //日期格式
        val dateFormat =
            SimpleDateFormat("yyyy-MM", Locale.getDefault())
        if (!TextUtils.isEmpty(date)) {
            selectedDate.time = dateFormat.parse(date)
        }
        //控制起始年份1900年
        val startDate = Calendar.getInstance()
        // Again Calendar.set(1900, 0, 1): the earliest selectable month is January 1900.
        startDate[1900, 0] = 1
        //控制最新年份
        val endDate = Calendar.getInstance()

        // The year-month picker receives the same default, start and end calendars as the birthday
        // picker.
        PickerDialogUtil.initTimePickViewOnlyYearMonth(
            mContext,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {
                    // Writes only year and month, e.g. "2010-03", which is the text later
                    // submitted.
                    tv.text = dateFormat.format(date)
                }
            },
            selectedDate,
            startDate,
            endDate,
            "选择参加工作时间"
        ).show()

    }

    //数据请求
    private fun initData() {
        // The loading state is shown before the request; requestData's callbacks hand the result
        // to nextInfoCommon or errorInfoCommon.
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry repeats the initial load path, with the same loading state and the same request.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    //初始化数据
    @SuppressLint("SimpleDateFormat")
    private fun initViewData(t: PersonInfoBean) {

        //有基本信息就用基本信息
        val resumeInfo = t.resumeInfo
        // The resume branch is used only when the resume has a non-zero id and a non-empty name.
        // Otherwise the account fields (headIcon, nickname, sex, sign and so on) fill the form.
        if (resumeInfo.id != 0 && !resumeInfo.name.isNullOrEmpty()) {

            //头像
            headIcon = resumeInfo.photo ?: ""
            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon)
            //姓名
            findViewById<LayoutTextWithContent>(R.id.nicheng).setContentStr(resumeInfo.name)
            //性别 0 男 1 女
            optionSex = resumeInfo.sex

            // Only sex 0 maps to 男; any other value, not just 1, shows 女.
            findViewById<LayoutTextWithContent>(R.id.sex_text).setContentStr(if (optionSex == 0) "男" else "女")

            val mSimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            //出生日期毫秒
            val birthDayTimeStr = resumeInfo.birthday
            // The birthday arrives as a millisecond string. toLong turns it into a Long, which
            // SimpleDateFormat formats as yyyy-MM-dd in the device's default time zone.
            if (!birthDayTimeStr.isNullOrEmpty()) {
                findViewById<LayoutTextWithContent>(R.id.birthday).setContentStr(
                    mSimpleDateFormat.format(birthDayTimeStr.toLong())

                )
            } else {
                // A missing birthday clears the row, so the confirm handler asks for it.
                findViewById<LayoutTextWithContent>(R.id.birthday).setContentStr("")
            }
            //微信号
            findViewById<LayoutTextWithContent>(R.id.weixinhao_text).setContentStr(resumeInfo.wxNo)
            //所在地
            findViewById<LayoutTextWithContent>(R.id.address_text).setContentStr(resumeInfo.address)
            //学历
            findViewById<LayoutTextWithContent>(R.id.xueli_text).setContentStr(resumeInfo.education)
            //参加工作时间
            val mSimpleDateFormat2 =
                SimpleDateFormat("yyyy-MM", Locale.getDefault())
            // The work start time is also a millisecond string, formatted to yyyy-MM to match what
            // changeDateOnlyYearMonth writes.
            val getParticipateWorkTimeStr = resumeInfo.participateWorkTime

            if (!getParticipateWorkTimeStr.isNullOrEmpty()) {
                findViewById<LayoutTextWithContent>(R.id.gongzuo_riqi_start).setContentStr(
                    mSimpleDateFormat2.format(
                        getParticipateWorkTimeStr.toLong()
                    )

                )
            } else {
                findViewById<LayoutTextWithContent>(R.id.gongzuo_riqi_start).setContentStr("")
            }


            //简介
            findViewById<LayoutTextWithContent>(R.id.sign_text).setContentStr(resumeInfo.intro)


        } else {

            // Fallback branch: the same rows are filled from the account profile, with nickname in
            // the name row and sign in the intro row.
            headIcon = t.headIcon ?: ""
            findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon)

            findViewById<LayoutTextWithContent>(R.id.nicheng).setContentStr(t.nickname)

            optionSex = t.sex
            findViewById<LayoutTextWithContent>(R.id.sex_text).setContentStr(if (optionSex == 0) "男" else "女")
            val mSimpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            //出生日期毫秒
            if (!t.birthday.isNullOrEmpty()) {
                // The !! is backed by the isNullOrEmpty check just above.
                findViewById<LayoutTextWithContent>(R.id.birthday).setContentStr(
                    mSimpleDateFormat.format(t.birthday!!.toLong())

                )
            } else {
                findViewById<LayoutTextWithContent>(R.id.birthday).setContentStr("")
            }
            //微信号
            findViewById<LayoutTextWithContent>(R.id.weixinhao_text).setContentStr(t.wxNo)
            //所在地
            findViewById<LayoutTextWithContent>(R.id.address_text).setContentStr(t.address)
            //学历
            findViewById<LayoutTextWithContent>(R.id.xueli_text).setContentStr(t.education)
            //参加工作时间
            val mSimpleDateFormat2 =
                SimpleDateFormat("yyyy-MM", Locale.getDefault())
            if (!t.participateWorkTime.isNullOrEmpty()) {
                findViewById<LayoutTextWithContent>(R.id.gongzuo_riqi_start).setContentStr(
                    mSimpleDateFormat2.format(
                        t.participateWorkTime!!.toLong()
                    )

                )
            } else {
                findViewById<LayoutTextWithContent>(R.id.gongzuo_riqi_start).setContentStr("")
            }


            //简介
            findViewById<LayoutTextWithContent>(R.id.sign_text).setContentStr(t.sign)
        }

    }


    /**
     * 选择城市用
     * 主要目的是确定选择城市的indexs.
     */
    private fun initAddressOption(locationCity: String) {

        // Without a located city nothing is searched, and option1/option2 keep their current
        // values.
        if (locationCity.isNotEmpty()) {

            // The area lists are loaded here before areaList1 is read.
            OptionData.getAreaList(mContext)

            // The search runs on a background executor. It walks each first-level area's children
            // and stops at the first child whose name equals the city. For example, a match at
            // child 3 of area 5 sets option1=5 and option2=3.
            ExecutorObj.newExecutorService().execute(object : Runnable {
                override fun run() {

                    // A labelled break is not used, so this flag plus the inner break stop both
                    // loops after the first match.
                    var isContinue = true

                    for (i in OptionData.areaList1.indices) {

                        if (!isContinue) {
                            break
                        }

                        for (j in OptionData.areaList1[i].child.indices) {

                            if (!isContinue) {
                                break
                            }

                            if (OptionData.areaList1[i].child[j].name == locationCity) {
                                option1 = i
                                option1Id = OptionData.areaList1[i].id
                                option2 = j
                                option2Id = OptionData.areaList1[i].child[j].id
                                isContinue = false
                                break
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * 选择所在地
     */
    private fun showChoose(tv: TextView) {
        AppUtil.hideInput(this)

        // The lists are loaded again before the picker reads areaList1/areaList2/areaList3.
        OptionData.getAreaList(mContext)

        // The picker receives two levels of lists, with null for the third, and starts at
        // option1..3 so it reopens on the previous position.
        PickerDialogUtil.initCityPickView(
            mContext,
            option1,
            option2,
            option3,
            OptionData.areaList1,
            OptionData.areaList2,
            null,
            object : OnOptionsSelectListener {
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    options4: Int,
                    v: View?
                ) {
                    // The row text is the first-level name, a space, then the second-level name.
                    // The third level only contributes option3Id.
                    val tx =
                        OptionData.areaList1[options1].name + " " + OptionData.areaList2[options1][options2].name
                    option1Id = OptionData.areaList1[options1].id
                    option2Id = OptionData.areaList2[options1][options2].id
                    option3Id = OptionData.areaList3[options1][options2][options3].id
                    tv.text = tx
                    // Indices are written back to the activity fields (qualified to avoid
                    // confusion with the callback parameters) so the next showChoose starts here.
                    this@UpdateJianliInfoActivity.option1 = options1
                    this@UpdateJianliInfoActivity.option2 = options2
                    this@UpdateJianliInfoActivity.option3 = options3
                }
            }, "选择所在地",
            R.color.black
        ).show()
    }

    /**
     * 请求个人信息
     */
    @SuppressLint("SetTextI18n")
    private fun requestData() {

        // Loads the current user's info by user id; this screen is passed as the second owner
        // argument alongside mContext.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(
                getUserId(mContext)
            ), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {

                    // nextInfoCommon runs before the form is filled, and initViewData is called
                    // only when the response carries data.
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateJianliInfoActivity, null)

                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {

                    // Failure goes to the shared error handler; the form stays unfilled until
                    // retry.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UpdateJianliInfoActivity,
                        errorInfo,
                        null
                    )

                }

            })
    }

    /**
     * 提交简历基本信息
     */
    private fun requestUpdateData() {

        // Shows the loading dialog again; uploadPhoto has already shown it, but the upload
        // callback path reaches here too.
        mContext.showDialogLoading(true)

        // All values are read from the rows at submit time. Birthday and work start are sent as
        // their displayed text, and headIcon is either the server URL or the uploaded file name.
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.fabuJianli(
                getUserId(mContext),
                headIcon,
                findViewById<LayoutTextWithContent>(R.id.nicheng).contentTextStr,
                optionSex,
                findViewById<LayoutTextWithContent>(R.id.birthday).contentTextStr,
                findViewById<LayoutTextWithContent>(R.id.weixinhao_text).contentTextStr,
                findViewById<LayoutTextWithContent>(R.id.address_text).contentTextStr,
                findViewById<LayoutTextWithContent>(R.id.gongzuo_riqi_start).contentTextStr,
                findViewById<LayoutTextWithContent>(R.id.xueli_text).contentTextStr,
                findViewById<LayoutTextWithContent>(R.id.sign_text).contentTextStr
            ), mContext, this,
            object : HttpObserver<PersonInfoBean>(mContext) {

                override fun next(t: BaseResponse<PersonInfoBean>) {

                    // On success the shared handler runs, then an update event is posted and the
                    // screen closes.
                    BaseRequestUtil.nextInfoCommon(
                        mContext,
                        this@UpdateJianliInfoActivity,
                        null,
                        1
                    )
                    //刷新我的界面个人信息
                    EventBusUtil.post(UpdateUserInfoEvent())
                    // finish comes after the event post, so listeners are notified before this
                    // screen goes away.
                    this@UpdateJianliInfoActivity.finish()
                }

                override fun error(errorInfo: String?) {
                    // On failure the screen stays open with its entered values, so the user can
                    // confirm again.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@UpdateJianliInfoActivity,
                        errorInfo,
                        null,
                        1
                    )
                }

            })
    }


    /**
     * 选择头像
     */
    private fun initClickPhoto() {
        findViewById<LinearLayout>(R.id.header_icon_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Request code 188 must match the check in onActivityResult, or the picked image is
            // ignored.
            initPictureSelector(188)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is used only when data is present, the request code is the avatar one and the
        // user confirmed.
        if (data != null && requestCode == 188 && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            val selectList: MutableList<LocalMedia> =
                PictureSelector.obtainMultipleResult(data)
            // Every returned entry is examined; if several images come back, the last image wins.
            for (media in selectList) {
                // Entries whose picture type does not contain "image" (case-insensitive) are
                // skipped.
                if (media.pictureType.contains("image", true)) {
                    val path =
                        if (media.isCut) media.cutPath else media.path
                    // headIcon now holds a local path, which makes uploadPhoto upload it on the
                    // next save.
                    headIcon = path
                    findViewById<CircleImageView>(R.id.header_icon).setCircleImageUrl(headIcon)
                }
            }


        }
    }

    //选择图片
    private fun initPictureSelector(type: Int) {
        // Both storage permissions are requested. Only the grant callback opens the gallery, while
        // both denial callbacks show the same permission dialog.
        StringUtil.requestPermissions(mContext, object : BasePermission {
            override fun grantPermission(name: String) {
                // The result returns through onActivityResult with the given request code.
                PictureSelector.create(mContext as Activity)
                    .openGallery(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_QQ_style)
                    .selectionMode(1)// 单选
                    .previewImage(true)// 是否可预览图片  true or false
                    .imageSpanCount(3)
                    .isCamera(true)// 是否显示拍照按钮  true or false
                    .isGif(false)
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(true)// 是否裁剪  true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false      true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false      true or false
                    .compress(false)// 是否压缩  true or false
                    .synOrAsy(true)// 压缩图片，同步true or 异步false
                    .minimumCompressSize(100)// 图片大于100kb，才会进行压缩
                    .forResult(type)//结果回调onActivityResult code
            }

            override fun deniedAskPermission(name: String) {
                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )
            }

            override fun deniedNoAskPermission(name: String) {

                PermissionUtil.showPermissionDialog(
                    mContext as Activity,
                    getString(R.string.duxie_quxian_jujue_tip_text)
                )

            }

        }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

    }

    /**
     * 上传图片文件
     */
    private fun uploadPhoto(str: String) {

        // The loading dialog is shown before branching. Every path then either reaches
        // requestUpdateData or hides the dialog in onFail.
        showDialogLoading(true)

        // An empty avatar skips the upload and submits directly.
        if (str.isEmpty()) {
            requestUpdateData()
            return
        }

        // A value starting with "http" (any case) is treated as already on the server, so it is
        // submitted without uploading.
        if (str.startsWith("http", true)) {
            requestUpdateData()

        } else {

            // Any other value is taken as a local file path and uploaded into Constant.DIR_IMG
            // before submitting.
            OSSUploadUtil.uploadOss(mContext as Activity, str, Constant.DIR_IMG,
                object : OSSUploadProgressCallback {
                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                        // Progress is only logged; the loading dialog stays as it is during the
                        // upload.
                        LogUtil.show(
                            "=======current=======" + current +
                                    "===========currentSize======" + currentSize +
                                    "==========totalSize=======" + totalSize
                                    + "========" + Thread.currentThread().name, this@UpdateJianliInfoActivity
                        )
                    }

                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show(
                            "====fileName=====" + fileName +
                                    "=======filePath=======" + filePath +
                                    "========" + Thread.currentThread().name
                            , this@UpdateJianliInfoActivity
                        )

                        // The uploaded file name replaces the local path, so the submission sends
                        // the name returned by the upload.
                        headIcon = fileName
                        requestUpdateData()

                    }

                    // A failed upload hides the loading dialog and shows a toast without
                    // submitting. headIcon keeps the local path, so the next confirm tries the
                    // upload again.
                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().name, this@UpdateJianliInfoActivity)
                        showDialogLoading(false)
                        showToast("上传图片失败")
                    }

                })
        }
    }

}
