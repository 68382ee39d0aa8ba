/*
 * Publishes a new position or edits an existing one. Tapping a row either opens a picker or, for
 * the category, opens ViewPagerListActivity; the chosen category returns through the EventBus
 * handler eventInfo as categoryId. The confirm button checks the fields in screen order and then
 * sends one request, either update or publish. In edit mode the saved position is loaded first,
 * and initViewData fills the same fields and kindData's location options that the submit reads.
 */
package torrevel.hzy.app.fabu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.mine.RenzhengSuccessActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getRenzhengStatus
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import kotlinx.android.synthetic.main.fabu_activity_zhaopin_xuqiu.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布招聘需求 (a position): its category from the three-level position list, the place, the
 * requirements and the description; with an objectId it edits that position.
 */
class FabuZhaopinXuqiuActivity : AppBaseActivity() {
    /**
     * Zero means a new position is being published; any other value is the id of the position
     * being edited. It picks the title, the request used to submit and whether data is loaded at
     * start.
     */
    private var objectId = 0
    /**
     * Created in initView. It holds the three location levels that requestUpdateData sends.
     */
    private lateinit var kindData: KindData
    /**
     * Empty until a category is chosen or loaded, and the submit refuses to proceed while it is
     * empty.
     */
    private var categoryId = ""
    /**
     * Each picker field has its own bean, and the same bean is passed every time that picker
     * opens.
     */
    private val optionJingyan = KindInfoBean()
    private val optionXueli = KindInfoBean()
    private val optionXinzi = KindInfoBean()

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.fabu_activity_zhaopin_xuqiu
    }

    companion object {
        /**
         * @param objectId  职位Id (编辑传有效值，发布传0)
         */
        fun newInstance(mContext: BaseActivity, objectId: Int = 0) {
            // Continues only when isNoLoginToLogin() returns true. When the renzheng status is 0,
            // a tip dialog is shown instead of the screen, and AppTipDismissListener handles the
            // dialog's buttons.
            if (mContext.isNoLoginToLogin()) {
                if (mContext.getRenzhengStatus() == 0) {
                    val dialog = AppTipDialogFragment.newInstance(
                        "完成个人身份认证即可发布招聘需求",
                        "认证提示", R.color.black, true, true, "去认证", "稍后认证"
                    )
                    dialog.setMOnDismissListener(AppTipDismissListener(mContext))
                    dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    return
                }
                val intent = Intent(mContext, FabuZhaopinXuqiuActivity::class.java)
                intent.putExtra("objectId", objectId)
                mContext.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the value is already set when the base onCreate runs.
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        kindData = KindData()
        layout_header.setTitle(if (objectId != 0) "编辑招聘需求" else "发布招聘需求")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)

        zhiwei_miaoshu_tip_text.text = "*职位描述"
        // Colours the leading "*" of the label red.
        zhiwei_miaoshu_tip_text.text = AppUtil.putStrSearch(mContext, "*", zhiwei_miaoshu_tip_text.text.toString(), R.color.red_f0)
        content_edit_layout.setOnClickListener {
            mContext.window.decorView.clearFocus()
            EditTextUtil.showSoft(mContext, content_edit)
        }
        AppUtil.setLengthInputFilter(content_edit, 500)
        text_num_tip.text = "0/500"
        // The counter starts at "0/500" and then follows every edit. The input filter above limits
        // the text to 500 characters.
        content_edit.addTextChangedListener(TextLengthWatcher(text_num_tip, content_edit, 500))

        zhiwei_leibie_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The three-level position list comes back as ViewPagerListActivity.SelectListEvent.
            kindData.requestKindList(mContext, true, true, KindData.TYPE_ZHIWEIFENLEI, object : KindData.KindListListener {
                override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                    ViewPagerListActivity.newInstance(mContext, ViewPagerListActivity.SHOW_TYPE_SELECT_ZHIWEI_LIST, 0,
                        "搜索", "选择职位类别", list)
                }
            })
        }
        gongzuo_didian_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The current place text is passed in as the starting value. The chosen province, city
            // and county are stored in kindData's location options.
            kindData.showLocation(mContext, gongzuo_didian_text.getContentText(), "选择工作地点", " ")
        }
        gongzuo_jingyan_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestKindPicker(KindData.TYPE_GONGZUOJINGYAN, gongzuo_jingyan_text.getContentText(), optionJingyan, "选择经验要求")
        }
        xueli_yaoqiu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestKindPicker(KindData.TYPE_XUELI, xueli_yaoqiu_text.getContentText(), optionXueli, "选择学历要求")
        }
        xinzi_daiyu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestKindPicker(KindData.TYPE_XINZAIDAIYU, xinzi_daiyu_text.getContentText(), optionXinzi, "选择薪资待遇")
        }
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Only the first missing field is reported. For example, if a category is set but the
            // place is empty, the toast asks to choose the place by its row title. The description
            // is not trimmed, so text made only of spaces passes the check.
            val tipStr = when {
                categoryId.isEmpty() -> "请选择${zhiwei_leibie_text.getTitleTextStr()}"
                gongzuo_didian_text.getContentTextStr().isEmpty() -> "请选择${gongzuo_didian_text.getTitleTextStr()}"
                xiangxi_dizhi_text.getContentTextStr().isEmpty() -> "请输入${xiangxi_dizhi_text.getTitleTextStr()}"
                gongzuo_jingyan_text.getContentTextStr().isEmpty() -> "请选择${gongzuo_jingyan_text.getTitleTextStr()}"
                xueli_yaoqiu_text.getContentTextStr().isEmpty() -> "请选择${xueli_yaoqiu_text.getTitleTextStr()}"
                xinzi_daiyu_text.getContentTextStr().isEmpty() -> "请选择${xinzi_daiyu_text.getTitleTextStr()}"
                content_edit.text.isNullOrEmpty() -> "请输入职位描述"
                else -> ""
            }
            if (tipStr.isNotEmpty()) {
                mContext.showToast(tipStr)
            } else {
                requestUpdateData()
            }
        }

        initData()
    }

    /**
     * The list for the given type is fetched, and changeKindData then shows it as a picker. The
     * picker writes into textView and the field's option bean.
     */
    private fun requestKindPicker(type: Int, textView: TextView, option: KindInfoBean, title: String) {
        kindData.requestKindList(mContext, true, true, type, object : KindData.KindListListener {
            override fun kindList(type: Int, list: ArrayList<KindInfoBean>) {
                kindData.changeKindData(mContext, textView, list, option, title)
            }
        })
    }

    /**
     * The chosen position: the selected entry of each level, the deepest names the category.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ViewPagerListActivity.SelectListEvent) {
        // A null or empty list leaves the current choice unchanged. Otherwise the loop goes down
        // through the selected child at each level and stops at a level with no selected child.
        // For example, if A has B selected and B has C selected, but none of C's children is
        // selected, the category becomes C.
        var bean = event.zhiweiList?.firstOrNull() ?: return
        while (true) {
            bean = bean.items.firstOrNull { it.isSelectBase } ?: break
        }
        categoryId = bean.id.toString()
        zhiwei_leibie_text.setContentStr(bean.name)
    }

    private fun requestUpdateData() {
        mContext.showDialogLoading(true)
        val address = xiangxi_dizhi_text.getContentTextStr()
        // The edit request carries the same fields as the publish request, with objectId added in
        // front. The place is sent as three separate names taken from kindData.
        val flowable = if (objectId != 0) {
            BaseRequestUtil.getHttpApi().updateZhaopinXuqiu(
                objectId, getUserId(mContext), categoryId, kindData.option1Location.name,
                kindData.option2Location.name, kindData.option3Location.name, address,
                gongzuo_jingyan_text.getContentTextStr(), xueli_yaoqiu_text.getContentTextStr(),
                xinzi_daiyu_text.getContentTextStr(), content_edit.text.toString()
            )
        } else {
            BaseRequestUtil.getHttpApi().fabuZhaopinXuqiu(
                getUserId(mContext), categoryId, kindData.option1Location.name,
                kindData.option2Location.name, kindData.option3Location.name, address,
                gongzuo_jingyan_text.getContentTextStr(), xueli_yaoqiu_text.getContentTextStr(),
                xinzi_daiyu_text.getContentTextStr(), content_edit.text.toString()
            )
        }
        BaseRequestUtil.requestApiEntity(flowable, mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                // After success, a FabuInfoSuccessEvent is posted to subscribers, a result screen
                // is opened with the returned id when data comes back, and this screen closes.
                BaseRequestUtil.nextInfoCommon(mContext, this@FabuZhaopinXuqiuActivity, null, 1)
                mContext.showToastCenterText(t.msg)
                EventBusUtil.post(FabuLaowuXuqiuActivity.FabuInfoSuccessEvent())
                t.data?.let {
                    RenzhengSuccessActivity.newInstance(mContext, RenzhengSuccessActivity.ENTRY_TYPE_FABU_ZHAOPIN_XUQIU, it.id)
                }
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@FabuZhaopinXuqiuActivity, errorInfo, null, 1)
            }
        })
    }

    private fun initData() {
        // Only edit mode loads data. A new position starts with empty fields.
        if (objectId != 0) {
            showEmptyLoading()
            requestData()
        }
    }

    override fun retry() {
        initData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().xuqiuZhaopinInfo(objectId), mContext,
            this, object : HttpObserver<DataInfoBean>(mContext) {
                override fun next(t: BaseResponse<DataInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@FabuZhaopinXuqiuActivity, null)
                    t.data?.let { initViewData(it) }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@FabuZhaopinXuqiuActivity, errorInfo, null)
                }
            })
    }

    private fun initViewData(info: DataInfoBean) {
        // A categoryId of 0 is stored as empty, so the submit asks for a category again.
        categoryId = if (info.categoryId == 0) "" else info.categoryId.toString()
        zhiwei_leibie_text.setContentStr(info.categoryInfo?.name)
        kindData.option1Location.name = info.province
        kindData.option2Location.name = info.city
        kindData.option3Location.name = info.county
        // Empty parts of the place are dropped before joining. For example, a province and city
        // with no county show as "广东 深圳".
        gongzuo_didian_text.setContentStr(listOf(info.province, info.city, info.county)
            .filter { !it.isNullOrEmpty() }.joinToString(" "))
        xiangxi_dizhi_text.setContentStr(info.address)
        gongzuo_jingyan_text.setContentStr(info.workYears)
        xueli_yaoqiu_text.setContentStr(info.education)
        xinzi_daiyu_text.setContentStr(info.salary)
        content_edit.setText(info.description ?: "")
        // Puts the cursor at the end of the loaded description.
        content_edit.setSelection((info.description ?: "").length)
    }
}
