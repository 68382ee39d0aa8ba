/*
 * The add/edit address form. newInstance passes the address as a JSON string, empty when adding,
 * and initView decodes it into info and fills the views. Sex, tag and the picked place are written
 * into info as soon as they change, but the name, phone, house number and default box are read
 * only at submit. The area text opens the place search tagged with this screen's hashCode, and
 * eventInfo accepts only results with that tag. requestUpdateData checks the fields, then sends
 * either an add or an update depending on entryType.
 */
package torrevel.hzy.app.mine.address

import android.content.Intent
import android.view.View
import android.widget.CheckBox

import com.google.gson.Gson

import hyz.app.gaodemaplibrary.SearchAddressActivity

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新增/编辑收货地址 (entryType 0 adds, 1 edits the given address). The place comes from
 * SearchAddressActivity; the address is stored on the server and the screen closes.
 */
class AddressUpdateActivity : AppBaseActivity() {

    companion object {
        /**
         * A guest is sent to log in and the form does not open. A null info becomes an empty
         * string, which initView reads as "start from a blank bean".
         */
        fun newInstance(mContext: BaseActivity, entryType: Int, info: AddressListBean?) {
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, AddressUpdateActivity::class.java)
                .putExtra("entryType", entryType)
                .putExtra("info", if (info == null) "" else Gson().toJson(info))
            )
        }
    }

    /**
     * 0 adds; any other value takes the edit title and the update request.
     */
    private var entryType = 0
    /**
     * The working copy of the address between the click handlers, the search result and the
     * submit; its id is sent only on update.
     */
    private var info = AddressListBean()

    override fun getLayoutId(): Int = R.layout.mine_activity_address_update

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun initView() {
        entryType = intent.getIntExtra("entryType", 0)
        val json = intent.getStringExtra("info") ?: ""
        // An empty extra keeps the blank AddressListBean, so adding starts from that bean's
        // defaults.
        if (json.isNotEmpty()) info = Gson().fromJson(json, AddressListBean::class.java)
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(if (entryType == 0) "新增地址" else "编辑地址")

        val sexViews = listOf<TextViewApp>(findViewById(R.id.sex_nan_text_address), findViewById(R.id.sex_nv_text_address))
        val tagViews = listOf<TextViewApp>(findViewById(R.id.tag_jia_text_address),
            findViewById(R.id.tag_gongsi_text_address), findViewById(R.id.tag_xuexiao_text_address))
        // A click stores the view's list index in info.sex and selects only the tapped view, so
        // exactly one choice shows as picked.
        sexViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                info.sex = index
                sexViews.forEach { it.isSelected = it === view }
            }
        }
        tagViews.forEachIndexed { index, view ->
            view.setOnClickListener {
                info.tag = index
                tagViews.forEach { it.isSelected = it === view }
            }
        }
        // getOrNull means a stored index outside the list (for example tag 5 against three views)
        // selects nothing instead of throwing.
        sexViews.getOrNull(info.sex)?.isSelected = true
        tagViews.getOrNull(info.tag)?.isSelected = true

        findViewById<EditTextApp>(R.id.linkman_edit_address).setText(info.linkman ?: "")
        findViewById<EditTextApp>(R.id.mobile_edit_address).setText(info.mobile ?: "")
        findViewById<TextViewApp>(R.id.area_text_address).text = info.area ?: ""
        findViewById<EditTextApp>(R.id.address_edit_address).setText(info.address ?: "")
        // Only the value 1 ticks the box; every other value leaves it clear.
        findViewById<CheckBox>(R.id.default_check_address).isChecked = info.isDefault == 1

        findViewById<TextViewApp>(R.id.area_text_address).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The search starts in the saved city, or in the current location's city when none is
            // saved. The hashCode string is the tag that eventInfo checks, so this screen ignores
            // results meant for other screens.
            SearchAddressActivity.newInstance(mContext, info.city ?: getCityLocation(mContext),
                mContext.hashCode().toString(), "请输入收货地址")
        }
        findViewById<TextViewApp>(R.id.confirm_text_address).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestUpdateData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // If the tag does not match, info is left untouched. A null name from the search is stored
        // as "", and lat and lon are kept as strings.
        if (event.eventType != mContext.hashCode().toString()) return
        info.province = event.addressProvince ?: ""
        info.city = event.addressCity ?: ""
        info.county = event.addressArea ?: ""
        info.lat = event.latitude.toString()
        info.lon = event.longitude.toString()
        // area is the field that the form shows and that requestUpdateData requires to be
        // non-empty.
        info.area = event.addressName ?: ""
        findViewById<TextViewApp>(R.id.area_text_address).text = info.area
    }

    private fun requestUpdateData() {
        val linkman = findViewById<EditTextApp>(R.id.linkman_edit_address).text.toString().trim()
        val mobile = findViewById<EditTextApp>(R.id.mobile_edit_address).text.toString().trim()
        val address = findViewById<EditTextApp>(R.id.address_edit_address).text.toString().trim()
        val isDefault = if (findViewById<CheckBox>(R.id.default_check_address).isChecked) 1 else 0
        val area = info.area ?: ""
        // The checks run in order and stop at the first failure, so only one toast appears. For
        // example, an empty name with a bad phone reports only the name.
        when {
            linkman.isEmpty() -> { showToast("请输入收货人姓名"); return }
            !AppUtil.isPhoneNo(mobile) -> { showToast("请输入正确的手机号"); return }
            area.isEmpty() -> { showToast("请选择收货地址"); return }
            address.isEmpty() -> { showToast("请输入门牌号"); return }
        }
        val api = BaseRequestUtil.getHttpApi()
        // Both calls send the same fields, with the update also sending info.id first; null place
        // fields are sent as "".
        val request = if (entryType == 0) {
            api.addAddress(linkman, mobile, info.sex, info.tag, info.province ?: "", info.city ?: "",
                info.county ?: "", info.lat ?: "", info.lon ?: "", area, address, isDefault)
        } else {
            api.updateAddress(info.id, linkman, mobile, info.sex, info.tag, info.province ?: "", info.city ?: "",
                info.county ?: "", info.lat ?: "", info.lon ?: "", area, address, isDefault)
        }
        showDialogLoading(true)
        BaseRequestUtil.requestApiString(request, mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@AddressUpdateActivity, null, 1)
                showToast(t.msg)
                // The screen closes only after the server accepts the address.
                finish()
            }

            override fun error(errorInfo: String?) {
                // On failure the form stays open with what was typed, so the user can correct it
                // and resend.
                BaseRequestUtil.errorInfoCommon(mContext, this@AddressUpdateActivity, errorInfo, null, 1)
            }
        })
    }
}
