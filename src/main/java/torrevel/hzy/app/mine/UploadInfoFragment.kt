/*
 * Provides a fragment that collects and submits one certification form, whose visible fields
 * depend on the entry type and parent entry type passed in its arguments. On init it loads the
 * user's profile to prefill an existing certification, loads service categories and address data,
 * and wires pickers for birth date, sex, area, categories and images. Submission runs as a chain:
 * uploadInfo checks the visible required fields, uploadPhoto starts the ID-card upload, and each
 * PhotoSelectEvent tagged with this fragment's hashCode moves on to the next visible image group
 * until requestUpdateInfo posts the form. Picking a licence or an ID side outside that chain
 * uploads it at once and runs recognition that fills form fields. The flags isUploadYyzzOnly and
 * isFromOnActUploadCardInfo tell the event handler which of these two paths it is on.
 */
package torrevel.hzy.app.mine

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import cn.luck.picture.lib.PictureSelector
import cn.luck.picture.lib.config.PictureMimeType

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import torrevel.hzy.app.MainActivity
import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.KindData

import hyz.app.gaodemaplibrary.OptionData

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CardInfoBean
import hzy.app.networklibrary.bean.YyzzDataInfo
import hzy.app.networklibrary.toggle.ToggleButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getDistrictLocation
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.LayoutPhotoUpload
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.osslibrary.OSSUploadProgressCallback
import hzy.app.osslibrary.OSSUploadUtil
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.OptionsPickerView
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Everything the form needs is kept in fields of this one instance, so pickers, upload callbacks
 * and the event handler all read and write the same state; that state is not saved to the bundle,
 * so only the arguments survive recreation.
 */
class UploadInfoFragment : BaseFragment() {
    companion object{
        const val ENTRY_TYPE_JIANSHEFANG_RENZHENG = 0 //类型 0-建设方认证 1-供应商认证，2-劳务服务认证 3-合伙人认证 4-身份证资料认证
        const val ENTRY_TYPE_GONGYINGS_RENZHENG = 1
        const val ENTRY_TYPE_LAOWFUW_RENZHENG = 2
        const val ENTRY_TYPE_HEHUOREN_RENZHENG = 3
        const val ENTRY_TYPE_CARD_INFO_RENZHENG = 4

        /**
         * Stores both values under the keys "entryType" and "parentEntryType", which onCreate
         * reads back; entryType should be one of the ENTRY_TYPE_* constants, because initViewType
         * and isQiyeRenzheng branch on them.
         */
        fun newInstance(parentEntryType: Int, entryType: Int): UploadInfoFragment {
            val fragmentView = UploadInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("parentEntryType", parentEntryType)
            fragmentView.arguments = bundle
            return fragmentView
        }
    }

    /**
     * Read only through isFromLogin (1), isFromGeren (2) and isFromQiye (3); any other value makes
     * all three false, so initViewData prefills nothing.
     */
    private var parentEntryType = 0

    /**
     * Selects which fields initViewType shows; it is also sent as the type in requestUpdateInfo
     * and compared with the stored auth record's type in initViewData.
     */
    private var entryType = 0

    /**
     * Zero means no certification record exists yet, so requestUpdateInfo calls
     * addShenfenRenzheng; initViewData sets it to the stored record's id, which switches
     * submission to updateShenfenRenzheng.
     */
    private var renzhengId = 0

    /**
     * Index into mListSex of the last chosen sex, passed back to the picker so it opens on the
     * previous choice; it starts at 0, the first entry.
     */
    private var optionSex = 0
    private var mListSex = mutableListOf<String>()

    //地区选项
    private var option1 = 0
    /**
     * option1 to option3 are the picker indices for province, city and district; initAddressOption
     * and showChoose write them, and showChoose passes them to the picker as the starting
     * selection.
     */
    private var option2 = 0
    private var option3 = 0
    /**
     * The three area names sent by requestUpdateInfo; they are written by showChoose, by
     * initViewData from the stored record and by requestGetYyzzInfo from licence recognition, and
     * the last writer wins.
     */
    private var province = ""
    private var city = ""
    private var county = ""
    /**
     * Area ids written by initAddressOption and showChoose alongside the indices.
     */
    private var option1Id = ""
    private var option2Id = ""
    private var option3Id = ""

    /**
     * Set true only when an ID side is picked in onActivityResult; eventInfo then runs ID
     * recognition after the upload instead of submitting, and clears the flag.
     */
    private var isFromOnActUploadCardInfo = false
    /**
     * Set true only when a licence image is picked (request code 188); eventInfo then runs licence
     * recognition instead of continuing to the logo or submission, and clears the flag.
     */
    private var isUploadYyzzOnly = false
    internal var isConfirmUpdate = false
    /**
     * Gates disallowEdit, which blocks the avatar picker with a toast while it is true.
     */
    private var isDisallowEdit = false

    //root_layout 作为空布局容器
    override fun getEmptyLayout(): View {
        // The root FrameLayout is handed to the base class as the container for its loading and
        // empty states, used by showEmptyLoading in initData and retry.
        return mView.findViewById<FrameLayout>(torrevel.hzy.app.R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return torrevel.hzy.app.R.layout.mine_fragment_upload_info
    }

    /**
     * Bundle.getInt returns 0 for a missing key, so a fragment created without newInstance behaves
     * as entry type 0 with no parent type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            entryType = it.getInt("entryType")
            parentEntryType = it.getInt("parentEntryType")
        }
    }

    /**
     * Parent entry type 1 makes the "enterprise or individual" toggle visible and editable in
     * initViewType, and after a successful submit opens MainActivity instead of the success
     * screen.
     */
    private fun isFromLogin(): Boolean{
        return parentEntryType == 1
    }

    /**
     * Parent entry type 3 preselects the enterprise layout for type 2 and makes initViewData read
     * the enterprise auth record.
     */
    private fun isFromQiye(): Boolean{
        return parentEntryType == 3
    }

    /**
     * Parent entry type 2 makes initViewData read the individual auth record.
     */
    private fun isFromGeren(): Boolean{
        return parentEntryType == 2
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        isInitRoot
    }

    /**
     * Lazy loading for pager use: the root layout is built only once the view exists and the page
     * becomes visible, and isInitRoot keeps it from being built twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    /**
     * The base class inflates mView first; when the page is already visible at that point the root
     * layout is built here, otherwise setUserVisibleHint builds it later.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    /**
     * Holds the area data and the service category list; it is lateinit and assigned at the start
     * of initView, so requestFuwuKind and getFuwuFenleiId must not run before initView.
     */
    internal lateinit var kindData: KindData

    /**
     * Order matters: kindData must exist before the category picker and initData use it, and the
     * photo widgets must be initialised before initViewType hides or shows their containers.
     */
    override fun initView(mView: View) {
        kindData = KindData()
        // Loads area data that includes the current location, then searches it for the current
        // district so the area picker opens there.
        kindData.initAddressDataHasCurrent(mContext)
        initAddressOption(getDistrictLocation(mContext))
        // Hiding the avatar header means uploadInfo skips the avatar check and headIcon stays
        // empty unless a stored value is set, so uploadPhoto usually goes straight to the ID-card
        // upload.
        mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.header_view_layout_parent).visibility = View.GONE

        // The label is set first and then read back, so the call below receives the same text and
        // colours its asterisk red_f0 through AppUtil.putStrSearch; the same two-step pattern is
        // used for the logo and ID labels.
        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.yyzz_tip_text).text = "*营业执照"
        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.yyzz_tip_text).text = AppUtil.putStrSearch(
            mContext,
            "*",
            mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.yyzz_tip_text).text.toString(),
            R.color.red_f0
        )

        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.logo_tip_text).text = "*公司LOGO"
        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.logo_tip_text).text = AppUtil.putStrSearch(
            mContext,
            "*",
            mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.logo_tip_text).text.toString(),
            R.color.red_f0
        )

        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.shenfenzheng_tip_text).text = "*身份证资料"
        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.shenfenzheng_tip_text).text = AppUtil.putStrSearch(
            mContext,
            "*",
            mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.shenfenzheng_tip_text).text.toString(),
            R.color.red_f0
        )

        // The ID widget gets front and back placeholder drawables and this fragment as its host,
        // which is how its pick and upload results reach onActivityResult and eventInfo.
        mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).initData(
            mContext, torrevel.hzy.app.R.drawable.sfrz_zm,
            torrevel.hzy.app.R.drawable.sfrz_fm, this
        )
        mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).getRenxiangmianTipText().text =
            "上传身份证人像面"
        mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).getGuohuimianTipText().text =
            "上传身份证国徽面"
        // The contact phone editor accepts only digits and hyphens, with 13 passed as the other
        // limit.
        AppUtil.setDigitsNumberEditText(
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text).getContentEdit(),
            "0123456789-", 13
        )
        AppUtil.setFloatPriceEdit(
            mContext,
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).getContentEdit(),
            1, -1, 3, 8, true)

        //上传营业执照和承诺授权书
        mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload_jsz).initData(
            mContext, torrevel.hzy.app.R.drawable.rz_yyzz,
            torrevel.hzy.app.R.drawable.rz_yyzz, this, requestTypeJustJsz, requestTypeBackJsz)
        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.jsz_tip_text).text = "营业执照和承诺授权书"
        mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload_jsz).getRenxiangmianTipText().text =
            "上传营业执照"

        mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload_jsz).getGuohuimianTipText().text =
            "上传承诺授权书"

        // The licence picker uses request code 188, which both onActivityResult and eventInfo
        // match; the 1 passed first is the same value given to the logo picker.
        mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select).initData(
            mContext,
            1,
            188,
            null,
            AppUtil.getDisplayW(),
            5,
            torrevel.hzy.app.R.drawable.default_add_img_photo, this
        )

        // The logo picker uses requestTypeLogo (33) so its picked images and upload completion are
        // told apart from the licence picker's.
        mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo).initData(
            mContext,
            1,
            requestTypeLogo,
            null,
            AppUtil.getDisplayW(),
            5,
            torrevel.hzy.app.R.drawable.default_add_img_photo, this
        )

        initClickPhoto()
        initViewType()

        // isFastClick drops rapid repeat taps so only one date dialog opens.
        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.chushengnianyue).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            changeDate(mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.chushengnianyue).getContentEdit())
        }
        // The sex, area and service-area rows use listener classes that receive the root view and
        // this fragment.
        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingbie).setOnClickListener(ChangeSexClickListener(mView, this))
        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_text).setOnClickListener(ShowChooseClickListener(mView, this))
        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).setOnClickListener(ServiceAreaClickListener(mView, this))
        // A tap fetches the category list with a dialog and the click flag set, unlike the silent
        // fetch in initData.
        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    requestFuwuKind(true, true)
                }
            }
        )

        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.confirm_text).text = "提交审核"
        // ConfirmClickListener receives the root view and this fragment; uploadInfo is internal,
        // so it can be reached from there.
        mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.confirm_text).setOnClickListener(ConfirmClickListener(mView, this))
    }

    //类型 0-建设方认证 1-供应商认证，2-劳务服务认证 3-合伙人认证 4-身份证资料认证
    //是否是企业类认证
    private fun isQiyeRenzheng(): Boolean{
        // The result is sent as 1 or 0 in requestUpdateInfo; types 0 and 1 always count as
        // enterprise, types 3 and 4 never do, and type 2 follows the current toggle state, so it
        // is read at submit time, not at init.
        return when (entryType) {
            ENTRY_TYPE_JIANSHEFANG_RENZHENG -> {
                true
            }
            ENTRY_TYPE_GONGYINGS_RENZHENG -> {
                true
            }
            ENTRY_TYPE_HEHUOREN_RENZHENG -> {
                false
            }
            ENTRY_TYPE_LAOWFUW_RENZHENG -> {
                // Reads the live toggle, which initViewType set from the parent type or which the
                // user changed when coming from login.
                val isQiyeLaowFuwu = mView.findViewById<ToggleButton>(torrevel.hzy.app.R.id.shifouqiye_tb).isChecked
                isQiyeLaowFuwu
            }
            else -> {
                //ENTRY_TYPE_CARD_INFO_RENZHENG
                false
            }
        }
    }

    /**
     * Visibility here is also the validation rule: uploadInfo only requires fields whose view is
     * VISIBLE, and eventInfo only uploads visible image groups. For example, type 3 hides
     * yyzz_layout and logo_layout, so neither a licence nor a logo is required or uploaded.
     */
    private fun initViewType() {
        //类型 0-建设方认证 1-供应商认证，2-劳务服务认证 3-合伙人认证 4-身份证资料认证
        when (entryType) {
            // Type 0 keeps the licence and logo groups but hides the toggle and every service
            // field.
            ENTRY_TYPE_JIANSHEFANG_RENZHENG -> {
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shifouqiye_layout).visibility = View.GONE
                mView.findViewById<View>(torrevel.hzy.app.R.id.shifouqiye_view_temp).visibility = View.GONE

                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei).visibility = View.GONE
            }
            // Type 1 keeps service category and service area, so both become required, but hides
            // team size and service range.
            ENTRY_TYPE_GONGYINGS_RENZHENG -> {
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shifouqiye_layout).visibility = View.GONE
                mView.findViewById<View>(torrevel.hzy.app.R.id.shifouqiye_view_temp).visibility = View.GONE

                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei).visibility = View.GONE
            }
            ENTRY_TYPE_LAOWFUW_RENZHENG -> {
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shifouqiye_layout).visibility = View.VISIBLE
                mView.findViewById<View>(torrevel.hzy.app.R.id.shifouqiye_view_temp).visibility = View.VISIBLE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).visibility = View.GONE

                // Only from login can the user switch between enterprise and individual; it starts
                // on enterprise, and each toggle change reapplies initViewTypeLwfw so validation
                // follows the new state.
                if (isFromLogin()) {
                    //默认企业
                    mView.findViewById<ToggleButton>(torrevel.hzy.app.R.id.shifouqiye_tb).isChecked = true

                    initViewTypeLwfw(true)

                    //切换企业/个人
                    mView.findViewById<ToggleButton>(torrevel.hzy.app.R.id.shifouqiye_tb)
                        .setOnToggleChanged(object : ToggleButton.OnToggleChanged {
                            override fun onToggle(on: Boolean) {
                               initViewTypeLwfw(on)
                            }
                        }
                    )
                } else {
                    // From other entry points the toggle row is hidden and the layout is fixed:
                    // enterprise when the parent is the enterprise flow, individual otherwise.
                    mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shifouqiye_layout).visibility = View.GONE
                    mView.findViewById<View>(torrevel.hzy.app.R.id.shifouqiye_view_temp).visibility = View.GONE

                    if (isFromQiye()) {
                        //默认企业
                        mView.findViewById<ToggleButton>(torrevel.hzy.app.R.id.shifouqiye_tb).isChecked = true
                        initViewTypeLwfw(true)
                    } else {
                        //默认个人
                        mView.findViewById<ToggleButton>(torrevel.hzy.app.R.id.shifouqiye_tb).isChecked = false
                        initViewTypeLwfw(false)
                    }
                }
            }
            ENTRY_TYPE_HEHUOREN_RENZHENG -> {
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shifouqiye_layout).visibility = View.GONE
                mView.findViewById<View>(torrevel.hzy.app.R.id.shifouqiye_view_temp).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).visibility = View.GONE

                // The partner type asks for a person's name and relabels the intro field as
                // experience, so the required-field toast names the new title.
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setTitleStr("*姓名")
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setContentHint("请输入姓名")
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).setTitleStr("*经验描述")
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).setContentHint("请输入经验描述")
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei).visibility = View.GONE
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.yyzz_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.logo_layout).visibility = View.GONE
            }
            // Type 4 shows only the name, ID number and ID photo section; every contact, address,
            // service and image-group field is hidden and so not required.
            ENTRY_TYPE_CARD_INFO_RENZHENG -> {
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shifouqiye_layout).visibility = View.GONE
                mView.findViewById<View>(torrevel.hzy.app.R.id.shifouqiye_view_temp).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).visibility = View.GONE
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shenfenzheng_layout).visibility = View.VISIBLE

                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setTitleStr("*姓名")
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setContentHint("请输入姓名")
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.shenfenzhenghao_text).visibility = View.VISIBLE

                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_xiangxi_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).visibility = View.GONE
                mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei).visibility = View.GONE
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.yyzz_layout).visibility = View.GONE
                mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.logo_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Switches the name field between company name and personal name and shows the contact person,
     * intro, licence and logo groups only for an enterprise, which also decides whether uploadInfo
     * requires them.
     */
    private fun initViewTypeLwfw(isQiye: Boolean) {
        if (isQiye) {
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setTitleStr("*公司名称")
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setContentHint("请输入公司名称")
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text).visibility = View.VISIBLE

            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.yyzz_layout).visibility = View.VISIBLE
            mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.logo_layout).visibility = View.VISIBLE
        } else {
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setTitleStr("*姓名")
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setContentHint("请输入姓名")
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text).visibility = View.GONE

            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).visibility = View.GONE
            mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.yyzz_layout).visibility = View.GONE
            mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.logo_layout).visibility = View.GONE
        }
    }

    //校验可见的必填项，全部通过后开始上传图片
    internal fun uploadInfo() {
        // The checks run in order and the first failing one gives the toast, so the user sees one
        // missing item at a time. Text messages are built from the field's title, so a title "*姓名"
        // yields "请输入*姓名". For image groups the licence and logo pickers are checked by count, and
        // the ID sides by headIconJust and headIconBack.
        val strTip = if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.yyzz_layout).visibility == View.VISIBLE && mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select).getCurrentRealImgListSize() <= 0) {
            "请上传营业执照"
        } else if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shenfenzheng_layout).visibility == View.VISIBLE && headIconJust.isEmpty()) {
            "请上传身份证人像面"
        } else if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.shenfenzheng_layout).visibility == View.VISIBLE && headIconBack.isEmpty()) {
            "请上传身份证国徽面"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).getContentTextStr().isEmpty()) {
            "请输入${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.shenfenzhenghao_text).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.shenfenzhenghao_text).getContentTextStr().isEmpty()) {
            "请输入${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.shenfenzhenghao_text).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text).getContentTextStr().isEmpty()) {
            "请输入${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text).getContentTextStr().isEmpty()) {
            "请输入${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_text).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_text).getContentTextStr().isEmpty()) {
            "请选择${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_text).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).getContentTextStr().isEmpty()) {
            "请输入${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).getContentTextStr().isEmpty()) {
            "请选择${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).getContentTextStr().isEmpty()) {
            "请选择${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).getContentTextStr().isEmpty()) {
            "请输入${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).getTitleTextStr()}"
        } else if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei).visibility == View.VISIBLE && mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei).getContentTextStr().isEmpty()) {
            "请输入${mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei).getTitleTextStr()}"
        } else if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.header_view_layout_parent).visibility == View.VISIBLE && headIcon.isEmpty()) {
            "请上传头像"
        } else if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.jsz_layout).visibility == View.VISIBLE && headIconJustJsz.isEmpty()) {
            "请上传营业执照"
        } else if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.logo_layout).visibility == View.VISIBLE && mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo).getCurrentRealImgListSize() <= 0) {
            "请上传公司LOGO"
        } else {
            // When every check passes, the upload chain starts with the avatar path; it ends in
            // requestUpdateInfo once eventInfo has walked through the visible image groups.
            uploadPhoto(headIcon)
            return
        }
        mContext.showToast(strTip)
    }

    /**
     * Filled only by initListKindData; the picker and getFuwuFenleiId read
     * kindData.mListFuwufenlei instead.
     */
    private var mListKind = mutableListOf<KindInfoBean>()

    //本地构造的分类数据
    private fun initListKindData() {
        // Builds six parents with ids 1 to 6, each with nine children; a child's name is its label
        // with the parent's index appended and its id equals the parent's, so the first parent (id
        // 1) gets children such as "车库设计0" with id 1.
        mListKind.clear()
        val listP = arrayOf("设计", "材料供应", "施工", "监理", "咨询", "其他")
        val listC = arrayOf("车库设计", "户型优化", "智能化设计", "软装设计", "规划设计", "方案设计", "初步设计", "施工图设计", "景观设计")
        for (i in listP.indices) {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.setId(i + 1)
            kindInfoBean.setName(listP[i])
            for (s in listC) {

                val kindInfoBeanChild = KindInfoBean()
                kindInfoBeanChild.setName(s + i)
                kindInfoBeanChild.setId(kindInfoBean.getId())

                kindInfoBean.getItems().add(
                    kindInfoBeanChild
                )
            }
            mListKind.add(kindInfoBean)
        }
    }

    /**
     * The fetch and the picker live in kindData; FuwuKindListener gets this fragment and the click
     * flag, so it can react differently to a user tap than to the silent load in initData.
     */
    private fun requestFuwuKind(isShowDialog: Boolean, isClick: Boolean) {
        kindData.requestKindList(
            mContext,
            isShowDialog,
            isClick,
            0,
            FuwuKindListener(this, isClick)
        )
    }

    /**
     * These codes are matched in onActivityResult and eventInfo next to the literal codes 1, 2 and
     * 188, so a new code must not collide with any of them.
     */
    private var requestTypeHeadIcon = 32//头像选取
    private var requestTypeJustJsz = 30//营业执照
    private var requestTypeBackJsz = 31//承诺授权书
    private var requestTypeLogo = 33//公司LOGO选择器请求类型

    internal var headIcon = ""//头像地址

    //营业执照和承诺授权书
    private var headIconJustJsz = ""
    private var headIconBackJsz = ""

    /**
     * Set from a picked local path, or from the stored record in initViewData; uploadInfo requires
     * both sides only while the ID section is visible.
     */
    internal var headIconJust = "" //身份证人像面
    internal var headIconBack = "" //身份证国徽面

    /**
     * Filled from the stored record; when non-empty these take priority over the current picker
     * selection in getFuwuFenleiId and getFuwuFenleiParentId.
     */
    internal var serviceParentCategoryId = ""
    internal var serviceCategoryId = ""

    /**
     * The picker opens on the date in the field if it has one, otherwise on today minus 16 years;
     * it allows dates from 1900-01-01 up to today minus 10 years, and the choice is written back
     * in yyyy-MM-dd form, the same pattern used to parse it.
     */
    internal fun changeDate(dateText: TextView) {//选择日期
        AppUtil.hideInput(mContext as Activity)
        val date = dateText.text.toString()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -16)
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        if (!TextUtils.isEmpty(date)) {
            calendar.time = sdf.parse(date)
        }
        val calendar1 = Calendar.getInstance()
        calendar1.set(1900, 0, 1)
        val calendar2 = Calendar.getInstance()
        calendar2.add(Calendar.YEAR, -10)
        val listener = object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(selectDate: Date?, v: View?) {
                dateText.text = sdf.format(selectDate)
            }
        }
        PickerDialogUtil.initTimePickView(
            mContext,
            listener,
            calendar,
            calendar1,
            calendar2,
            "选择出生年月"
        ).show()
    }

    /**
     * Shows the loading state, loads the profile to prefill the form, and fetches service
     * categories without a dialog so the picker has data on first tap.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
        requestFuwuKind(false, false)
    }

    /**
     * A retry reloads only the profile; the category list is fetched again only when the user taps
     * the category row.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Fetches the profile of the current user id; on success nextInfoCommon handles the shared
     * page state and initViewData prefills the form, and on failure errorInfoCommon handles the
     * error state.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(getUserId(mContext)),
            mContext,
            this,
            object : HttpObserver<PersonInfoBean>(mContext) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null)
                    val bean = t.getData()
                    if (bean != null) {
                        initViewData(bean)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null)
                }
            })
    }

    /**
     * Returns true and shows a toast when editing is locked, so callers return early; otherwise
     * returns false without side effects.
     */
    private fun disallowEdit() : Boolean {
        if (isDisallowEdit) {
            mContext.showToast("信息已审核通过，不可修改")
            return true
        }
        return false
    }

    //类型 0-建设方认证 1-供应商认证，2-劳务服务认证 3-合伙人认证 4-身份证资料认证
    private fun initViewData(data: PersonInfoBean) {
        var authInfo: PersonInfoBean? = null
        if (isFromQiye()) {
            val bean = data.getEnterpriseAuthInfo()
            if (entryType == bean.getType()) {
                authInfo = bean
            }
        } else if (isFromGeren()) {
            val bean = data.getIndividualAuthInfo()
            if (entryType == bean.getType()) {
                authInfo = bean
            }
        }

        // A record with id 0 counts as absent, which leaves renzhengId at 0 and keeps submission
        // on the add call.
        if (authInfo != null && authInfo.getId() != 0) {
            renzhengId = authInfo.getId()

            val status = authInfo.getStatus()//0 等待审核 1 审核通过

            // Status 1 and 0 change only the button text; the click listener stays attached, and
            // any other status shows the normal submit text.
            if (status == 1) {
                mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.confirm_text).text = "审核已通过"
            } else if (status == 0) {
                mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.confirm_text).text = "等待审核中"
            } else {
                mView.findViewById<TextViewApp>(torrevel.hzy.app.R.id.confirm_text).text = "提交审核"
            }

            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text).setContentStr(authInfo.getName())
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text).setContentStr(authInfo.getLinkman())
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text).setContentStr(authInfo.getLinkmanPhone())

            // Null area names become empty strings, so requestUpdateInfo never sends null for
            // these three fields.
            province = authInfo.getProvince() ?: ""
            city = authInfo.getCity() ?: ""
            county = authInfo.getCounty() ?: ""
            // The shown area text is the three names joined with no separator, the same form
            // showChoose and requestGetYyzzInfo produce.
            val builder = StringBuilder()
            builder.append(authInfo.province ?: "").append(authInfo.city ?: "").append(authInfo.county ?: "")
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_text).setContentStr(builder.toString())
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_xiangxi_text).setContentStr(authInfo.address ?: "")
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie).setContentStr(authInfo.intro)

            // The stored licence value is turned into a list of paths by AppUtil.getPhotoRealList
            // and loaded into the picker, so an unchanged form resubmits those same images.
            val photoPaths = AppUtil.getPhotoRealList(authInfo.businessPhoto)
            val mListPhotoUp = ArrayList<PhotoListBean>()
            for (item in photoPaths) {
                val ph = PhotoListBean()
                ph.setPhotoPath(item)
                mListPhotoUp.add(ph)
            }
            mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select).setData(mContext, mListPhotoUp, null, false, this)


            val photosLogo = AppUtil.getPhotoRealList(authInfo.logo)
            val mListLogoUp = ArrayList<PhotoListBean>()
            for (item in photosLogo) {
                val p = PhotoListBean()
                p.setPhotoPath(item)
                mListLogoUp.add(p)
            }
            mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo).setData(mContext, mListLogoUp, null, false, this)

            // Joins the parent category names with commas, so parents named "设计" and "施工" show as
            // "设计,施工"; an empty list leaves the field empty, which uploadInfo then reports if the
            // row is visible.
            var fuwuFenlei = ""
            for (bean in authInfo.getServiceParentCategoryList()) {
                if (fuwuFenlei.isEmpty()) {
                    fuwuFenlei = bean.getName()
                } else {
                    fuwuFenlei += ("," + bean.getName())
                }
            }

            // Kept so an unchanged category selection is resubmitted as stored instead of being
            // rebuilt from the picker.
            serviceCategoryId = authInfo.getServiceCategoryId() ?: ""
            serviceParentCategoryId = authInfo.getServiceParentCategoryId() ?: ""

            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).setContentStr(fuwuFenlei)

            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text).setContentStr(authInfo.serviceArea ?: "")
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo).setContentStr(authInfo.teamSize)
            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei).setContentStr(authInfo.serviceRange)

            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.shenfenzhenghao_text).setContentStr(authInfo.cardNo)
            // Stored ID image values go into both the fields and the widget, so uploadInfo's ID
            // checks pass without picking new images.
            headIconJust = authInfo.cardFront ?: ""
            headIconBack = authInfo.cardBack ?: ""
            mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).setData(headIconJust, headIconBack)
        }
    }

    /**
     * Only a successful pick with result data is handled; a cancelled pick leaves every field
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A new licence pick replaces the list and uploads at once; isUploadYyzzOnly makes
                // the upload's completion event run licence recognition instead of continuing the
                // submission chain.
                188 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //营业执照
                    val mListPhotoUp = ArrayList<PhotoListBean>()
                    for (item in selectList) {
                        val p = PhotoListBean()
                        p.setPhotoPath(item.getPath())
                        mListPhotoUp.add(p)
                    }
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select)
                        .setData(mContext, mListPhotoUp, null, false, this)

                    isUploadYyzzOnly = true
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select)
                        .requestUploadPhoto(mContext, this)
                }
                // The logo is only shown here; it is uploaded later, either from eventInfo during
                // submission or when the licence chain reaches the logo step.
                requestTypeLogo -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //公司logo
                    val mListPhotoUp = ArrayList<PhotoListBean>()
                    for (item in selectList) {
                        val p = PhotoListBean()
                        p.setPhotoPath(item.getPath())
                        mListPhotoUp.add(p)
                    }
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo)
                        .setData(mContext, mListPhotoUp, null, false, this)
                }
                // The gallery opens in single-selection mode, so the first item is the chosen
                // image; picking one side uploads the widget at once and flags the completion for
                // ID recognition.
                1 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //身份证正面
                    headIconJust = selectList[0].getPath()
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).setData(headIconJust, headIconBack)

                    isFromOnActUploadCardInfo = true
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
                }
                2 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //返回身份证背面
                    headIconBack = selectList[0].getPath()
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).setData(headIconJust, headIconBack)

                    isFromOnActUploadCardInfo = true
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).requestUploadPhoto(mContext, this)
                }
                // The two licence/authorisation images are only stored and shown; they are
                // uploaded during submission when their group is visible.
                requestTypeJustJsz -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //营业执照
                    headIconJustJsz = selectList[0].getPath()
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload_jsz)
                        .setData(headIconJustJsz, headIconBackJsz)
                }
                requestTypeBackJsz -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //承诺授权书
                    headIconBackJsz = selectList[0].getPath()
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload_jsz)
                        .setData(headIconJustJsz, headIconBackJsz)
                }
                // The avatar path is kept local until uploadPhoto sends it to OSS during
                // submission.
                requestTypeHeadIcon -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    //头像信息
                    headIcon = selectList[0].getPath()
                    mView.findViewById<HeaderWithViewLayout>(torrevel.hzy.app.R.id.header_view_layout).setHeadIcon(headIcon)
                }
            }
        }
    }

    /**
     * The header shows the default avatar until a new image is picked, and taps are ignored while
     * fast clicks or the edit lock apply.
     */
    private fun initClickPhoto() {
        mView.findViewById<HeaderWithViewLayout>(torrevel.hzy.app.R.id.header_view_layout).setHeadIcon(torrevel.hzy.app.R.drawable.morentouxiang_logo)
        mView.findViewById<HeaderWithViewLayout>(torrevel.hzy.app.R.id.header_view_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (disallowEdit()) {
                    return
                }
                initPictureSelector(requestTypeHeadIcon)
            }
        })
    }

    /**
     * Asks for storage read and write; when granted it opens the gallery for one image with
     * camera, preview, three columns, no GIFs, no cropping and no compression, and the result
     * arrives in onActivityResult with the given request code. Both denial paths show the same
     * permission dialog.
     */
    private fun initPictureSelector(requestCode: Int) {
        StringUtil.requestPermissions(
            mContext,
            object : BasePermission {
                override fun grantPermission(name: String) {
                    PictureSelector.create(this@UploadInfoFragment)
                        .openGallery(PictureMimeType.ofImage())
                        //相册主题
                        .theme(torrevel.hzy.app.R.style.picture_QQ_style)
                        //单选
                        .selectionMode(1)
                        //是否支持预览
                        .previewImage(true)
                        //展示列数
                        .imageSpanCount(3)
                        //显示拍照按钮
                        .isCamera(true)
                        //是否支持gif
                        .isGif(false)
                        .isZoomAnim(true)
                        .enableCrop(false)// 是否裁剪
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                        .showCropFrame(true)//是否显示裁剪边框
                        .showCropGrid(false)// 是否显示裁剪矩形网格
                        .compress(false)//是否压缩 true or false
                        .synOrAsy(true) //同步true或异步false 压缩
                        //小于100kb的图片不压缩
                        .minimumCompressSize(100)
                        .forResult(requestCode)
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext as Activity, getString(torrevel.hzy.app.R.string.duxie_quxian_jujue_tip_text))
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext as Activity, getString(torrevel.hzy.app.R.string.duxie_quxian_jujue_tip_text))
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    /**
     * The loading dialog opened here stays up through the whole chain and is closed by the shared
     * response handlers or by a failure below. An empty path skips the avatar, a path starting
     * with "http" (any case) is already remote, and any other path is uploaded to OSS first, with
     * headIcon replaced by the returned file name. Every successful branch continues with the ID
     * widget upload.
     */
    private fun uploadPhoto(path: String) {
        mContext.showDialogLoading(true)//防止重复点击
        if (path.isEmpty()) {
            //身份证图片上传
            mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).requestUploadPhoto(mContext, this@UploadInfoFragment)
        } else {
            val isHttp = path.startsWith("http", true)
            if (!isHttp) {
                //上传阿里云
                OSSUploadUtil.uploadOss(mContext as Activity, path, Constant.DIR_IMG, object :
                    OSSUploadProgressCallback {
                    override fun onSuccess(fileName: String, filePath: String) {
                        LogUtil.show("====fileName=====" + fileName + "=======filePath=======" + filePath + "========" + Thread.currentThread().getName(), this@UploadInfoFragment)
                        headIcon = fileName
                        //身份证图片上传
                        mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).requestUploadPhoto(mContext, this@UploadInfoFragment)
                    }

                    override fun onFail() {
                        LogUtil.show("========" + Thread.currentThread().getName(), this@UploadInfoFragment)
                        mContext.showDialogLoading(false)
                        mContext.showToast("上传图片失败")
                    }

                    override fun onUploading(current: Int, currentSize: String, totalSize: String) {
                    }
                })
            } else {
                //身份证图片上传
                mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).requestUploadPhoto(mContext, this@UploadInfoFragment)
            }
        }
    }

    /**
     * Every instance receives every PhotoSelectEvent, so events are matched against this
     * fragment's hashCode as a string; each handled code starts the next visible upload and
     * returns, and only the last visible step submits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        //不是本页面发出的事件
        if (event.eventType != this.hashCode().toString() ) {
            return
        }
        val requestCode = event.getRequestCode()
        when (requestCode) {
            // This code marks the licence picker's upload; a pick-time upload runs recognition,
            // while in the submission chain the logo is uploaded next if visible, otherwise the
            // form is submitted.
            188 -> {
                //营业执照
                if (isUploadYyzzOnly) {
                    //识别营业执照信息
                    isUploadYyzzOnly = false
                    requestGetYyzzInfo(
                        mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select).getPhoto()
                    )
                    return

                }
                if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.logo_layout).visibility == View.VISIBLE) {
                    //公司logo图片上传
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo).requestUploadPhoto(mContext, this)
                    return
                }
                requestUpdateInfo()
            }
            requestTypeLogo -> {
                //公司LOGO
                requestUpdateInfo()
            }
            // The ID widget's upload continues, in order, with the licence pair group, the licence
            // list, the logo, then ID recognition, then submission; the first visible group wins.
            // For type 4 the licence list and logo are hidden, so a pick-time upload reaches the
            // recognition step.
            1 -> {
                if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.jsz_layout).visibility == View.VISIBLE) {
                    //营业执照和承诺授权书图片上传
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload_jsz).requestUploadPhoto(mContext, this)
                    return

                }
                if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.yyzz_layout).visibility == View.VISIBLE) {
                    //营业执照图片上传
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                    return

                }
                if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.logo_layout).visibility == View.VISIBLE) {
                    //公司logo图片上传
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo).requestUploadPhoto(mContext, this)
                    return
                }
                if (isFromOnActUploadCardInfo) {
                    //身份证识别
                    isFromOnActUploadCardInfo = false

                    // The widget's current values are used, so a side that has not been picked is
                    // passed as empty and sent to recognition as null.
                    requestGetCardInfo(mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).getHeadIconJust(), mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).getHeadIconBack())
                    return
                }
                //提交认证信息
                requestUpdateInfo()
            }
            // After the licence pair, the chain continues to the licence list or the logo when
            // visible, otherwise it submits.
            requestTypeJustJsz -> {
                if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.yyzz_layout).visibility == View.VISIBLE) {
                    //营业执照图片上传
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select).requestUploadPhoto(mContext, this)
                    return

                }
                if (mView.findViewById<LinearLayout>(torrevel.hzy.app.R.id.logo_layout).visibility == View.VISIBLE) {
                    //公司logo图片上传
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo).requestUploadPhoto(mContext, this)
                    return
                }
                //提交认证信息
                requestUpdateInfo()
            }
        }
    }

    /**
     * Returns null for null input, empty text, text without "{", or text Gson cannot parse; the
     * parse error is printed and not rethrown.
     */
    internal fun getCardInfoFromJson(json: String?) : CardInfoBean?{
        if (json != null) {
            if (json.isNotEmpty() && json.contains("{")) {
                try {
                    return Gson().fromJson(json, object : TypeToken<CardInfoBean>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }

    /**
     * Sends the uploaded licence photo for recognition; on success it fills name, contact person,
     * address text and detail, and the phone only when one was recognised, so an existing phone is
     * kept. On error the licence picker is emptied, so uploadInfo asks for the licence again.
     */
    private fun requestGetYyzzInfo(photo: String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getYyzzInfo(
                photo
            ),
            mContext,
            this,
            object : HttpObserver<YyzzDataInfo>(mContext) {
                override fun next(t: BaseResponse<YyzzDataInfo>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                    val data = t.getData()
                    if (data != null) {
                        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text)
                            .setContentStr(data.getENTERPRISE_NAME_CH())
                        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text)
                            .setContentStr(data.getENTERPRISE_OWNER())
                        val enterpriseTel = data.getENTERPRISE_TEL()
                        if (!enterpriseTel.isNullOrEmpty()) {
                            mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text)
                                .setContentStr(data.getENTERPRISE_TEL())
                        }
                        // Null parts become empty strings, so a licence without a district gives
                        // an address text of just province and city.
                        province = data.getENTERPRISE_PROVINCE() ?: ""
                        city = data.getENTERPRISE_CITY() ?: ""
                        county = data.getENTERPRISE_DISTRICT() ?: ""
                        val enterpriseAddress = "${province}${city}${county}"

                        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_text)
                            .setContentStr(enterpriseAddress)
                        mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_xiangxi_text)
                            .setContentStr(data.getENTERPRISE_REGISTER_ADDRESS())
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select)
                        .clear()
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select).setData(
                        mContext, ArrayList<PhotoListBean>(),
                        null, false, this@UploadInfoFragment)
                }
            })
    }

    /**
     * Empty sides are sent as null, so one side can be recognised alone. The front-side result
     * fills name and ID number; a side that can't be read is cleared (UploadInfoFragmentCardInfoObserver).
     */
    private fun requestGetCardInfo(cardFront: String, cardBack: String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getCardInfo(
                if (cardFront.isEmpty()) null else cardFront,
                if (cardBack.isEmpty()) null else cardBack
            ),
            mContext,
            this,
            UploadInfoFragmentCardInfoObserver(
                this,
                if (cardFront.isEmpty()) null else cardFront,
                if (cardBack.isEmpty()) null else cardBack,
                mContext
            )
        )
    }

    /**
     * Returns null when the category row is hidden, the stored ids when present, otherwise the ids
     * of every selected child joined with commas, for example "12,15"; with nothing selected it
     * returns an empty string.
     */
    private fun getFuwuFenleiId() : String? {
        if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).visibility != View.VISIBLE) {
            return null
        }
        if (serviceCategoryId.length > 0) {
            return serviceCategoryId
        }

        var result = ""
        for (item in kindData.mListFuwufenlei) {
            for (childItem in item.getItems()) {
                if (childItem.isSelectBase()) {
                    if (result.isEmpty()) {
                        result = childItem.getId().toString()
                    } else {
                        result += ("," + childItem.getId().toString())
                    }
                }
            }
        }
        return result
    }

    /**
     * Collects each parent id once if any of its children is selected, so selected children under
     * parents 2 and 4 give "2,4"; the same null and stored-id rules as getFuwuFenleiId apply.
     */
    private fun getFuwuFenleiParentId() : String? {
        if (mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_fenlei_text).visibility != View.VISIBLE) {
            return null
        }
        if (serviceParentCategoryId.length > 0) {
            return serviceParentCategoryId
        }

        var result = ""
        for (item in kindData.mListFuwufenlei) {
            var isResult = false
            for (childItem in item.getItems()) {
                if (childItem.isSelectBase()) {
                    isResult = true
                }
            }
            if (isResult) {
                if (result.isEmpty()) {
                    result = item.getId().toString()
                } else {
                    result += ("," + item.getId().toString())
                }
            }
        }
        return result
    }

    /**
     * Both calls take the same argument list, with the update call adding renzhengId first; hidden
     * fields are still read and sent with whatever text they hold, and the enterprise flag is sent
     * as 1 or 0.
     */
    private fun requestUpdateInfo() {
        mContext.showDialogLoading(true)//防止重复点击

        BaseRequestUtil.requestApiString(
            if (renzhengId != 0)
                BaseRequestUtil.getHttpApi().updateShenfenRenzheng(
                    renzhengId,
                    getUserId(mContext),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text)
                        .getContentTextStr(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text)
                        .getContentTextStr(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text)
                        .getContentTextStr(),
                    province, city, county,
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_xiangxi_text)
                        .getContentTextStr(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie)
                        .getContentTextStr(),
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select)
                        .getPhoto(),
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo)
                        .getPhoto(),
                    getFuwuFenleiId(), getFuwuFenleiParentId(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text)
                        .getContentTextStr(),
                    if (isQiyeRenzheng()) 1 else 0,
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo)
                        .getContentTextStr(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei)
                        .getContentTextStr(),
                    entryType,

                    //身份证认证次要信息
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.shenfenzhenghao_text).getContentTextStr(),
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).getHeadIconJust(),
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).getHeadIconBack()
                ) else
                BaseRequestUtil.getHttpApi().addShenfenRenzheng(
                    getUserId(mContext),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.xingming_text)
                        .getContentTextStr(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxiren_text)
                        .getContentTextStr(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.lianxidianhua_text)
                        .getContentTextStr(),
                    province, city, county,
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.address_xiangxi_text)
                        .getContentTextStr(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.gongsijianjie)
                        .getContentTextStr(),
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select)
                        .getPhoto(),
                    mView.findViewById<LayoutPhotoSelect>(torrevel.hzy.app.R.id.layout_photo_select_logo)
                        .getPhoto(),
                    getFuwuFenleiId(), getFuwuFenleiParentId(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwu_diqu_text)
                        .getContentTextStr(),
                    if (isQiyeRenzheng()) 1 else 0,
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.duiwuguimo)
                        .getContentTextStr(),
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.fuwufanwei)
                        .getContentTextStr(),
                    entryType,
                    //身份证认证次要信息
                    mView.findViewById<LayoutTextWithContent>(torrevel.hzy.app.R.id.shenfenzhenghao_text).getContentTextStr(),
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).getHeadIconJust(),
                    mView.findViewById<LayoutPhotoUpload>(torrevel.hzy.app.R.id.layout_photo_upload).getHeadIconBack()
                ),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                // On success the message is toasted and an UpdateUserInfoEvent tagged with
                // UpdateUserInfoActivity's class name is posted so that screen can refresh.
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UploadInfoFragment, null, 1)
                    mContext.showToastCenterText(t.getMsg())

                    val event = UpdateUserInfoEvent()
                    event.setEventType(UpdateUserInfoActivity::class.java.getName())
                    EventBusUtil.post(event)

                    // From login the app opens MainActivity and this screen is not finished here;
                    // every other entry opens the success screen with the parent type and finishes
                    // the host.
                    if (isFromLogin()) {
                        MainActivity.newInstance(mContext)
                        return
                    }
                    RenzhengSuccessActivity.newInstance(mContext, parentEntryType, 0)
                    mContext.finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UploadInfoFragment, errorInfo, null, 1)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs a three-level search on a background executor for the first district whose name equals
     * the given text, then stores its indices and ids so the area picker opens on it. With no
     * match, or an empty text, the indices stay as they were.
     */
    private fun initAddressOption(address: String) {
        if (address.isNotEmpty()) {
            OptionData.getAreaList(mContext)
            ExecutorObj.newExecutorService().execute(
                Runnable {
                    var result = false
                    // The result flag breaks every level of the loop after the first match; for a
                    // match at province 2, city 0, district 5, option1 to option3 become 2, 0 and
                    // 5.
                    for (i in 0 until OptionData.areaList1.size) {
                        if (result) {
                            break
                        }
                        val area1 = OptionData.areaList1[i]
                        for (j in 0 until area1.getChild().size) {
                            if (result) {
                                break
                            }
                            val area2 = area1.getChild()[j]
                            for (k in 0 until area2.getChild().size) {
                                if (result) {
                                    break
                                }
                                val area3 = area2.getChild()[k]
                                if (area3.getName() ==  address) {
                                    option1 = i
                                    option1Id = area1.getId()
                                    option2 = j
                                    option2Id = area2.getId()
                                    option3 = k
                                    option3Id = area3.getId()

                                    result = true
                                    break
                                }
                            }
                        }
                    }
                })
        }
    }

    //性别选择
    internal fun changeSex(view: TextView) {//性别选择
        // The two entries are added only once, so repeated opens reuse the same list and optionSex
        // keeps pointing into it.
        AppUtil.hideInput(mContext as Activity)
        if (mListSex.isEmpty()) {
            mListSex.add("男")
            mListSex.add("女")
        }
        PickerDialogUtil.initStringPickerView(
            mContext,
            optionSex,
            mListSex,
            object : OptionsPickerView.OnOptionsSelectListener{
                override fun onOptionsSelect(
                    options1: Int,
                    options2: Int,
                    options3: Int,
                    options4: Int,
                    v: View?
                ) {
                    view.text = mListSex[options1]
                    optionSex = options1
                }
            },
            "选择性别", R.color.black
        ).show()
    }

    /**
     * The address field's picker. It writes the option indices, ids and province, city and county
     * fields that requestUpdateInfo sends. The shown text is the three names joined, for example
     * province + city + district.
     */
    internal fun showChoose(view: TextView) {//点击地区
        // Loads the area lists before opening the picker, so they are filled even if
        // initAddressOption did not run because the location text was empty.
        AppUtil.hideInput(mContext as Activity)
            OptionData.getAreaList(mContext)
            PickerDialogUtil.initCityPickView(
                mContext,
                option1,
                option2,
                option3,
                OptionData.areaList1,
                OptionData.areaList2,
                OptionData.areaList3,
                object : OptionsPickerView.OnOptionsSelectListener{
                    override fun onOptionsSelect(
                        options1: Int,
                        options2: Int,
                        options3: Int,
                        options4: Int,
                        v: View?
                    ) {
                        // The lists are indexed level by level: areaList2 by province then city,
                        // areaList3 by province, city then district, so options (1, 0, 3) pick
                        // areaList3[1][0][3].
                        val s = OptionData.areaList1[options1].getName() + OptionData.areaList2[options1]
                            .get(options2).getName() + OptionData.areaList3[options1][options2][options3].getName()
                        option1Id = OptionData.areaList1[options1].getId()
                        option2Id = OptionData.areaList2[options1]
                            .get(options2).getId()
                        option3Id = OptionData.areaList3[options1][options2][options3].getId()

                        province = OptionData.areaList1[options1].getName()
                        city = OptionData.areaList2[options1].get(options2).getName()
                        county = OptionData.areaList3[options1][options2][options3].getName()

                        view.text = s
                        option1 = options1
                        option2 = options2
                        option3 = options3
                    }
                },
                "选择地区", R.color.black)
                .show()
    }
}
