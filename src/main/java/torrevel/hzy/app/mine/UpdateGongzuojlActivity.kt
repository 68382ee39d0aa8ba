/*
 * Edits or deletes one work-experience entry and then uploads the whole list it belongs to.
 * newInstance posts a sticky JianliGongzuoInfoEvent carrying the entry and its list, then starts
 * the activity. eventInfo stores them in mInfo and mList, which initView reads to fill the form,
 * so the event has to arrive before initView runs. Confirming copies the form into mInfo in place,
 * and deleting removes mInfo from mList. Both paths then call requestUpdateJianliGongzuo, which
 * serializes the list, sends it, broadcasts UpdateUserInfoEvent on success and finishes.
 */
package torrevel.hzy.app.mine

import android.content.Intent
import android.view.View

import com.google.gson.Gson

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.common.AppTipDialogFragment
import torrevel.hzy.app.fabu.KindData
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.JianliJsonBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.mine_activity_update_guozuojl.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateGongzuojlActivity : AppBaseActivity() {
    /**
     * Changed in place on save, so the edits reach the upload only if this same object is an
     * element of mList.
     */
    private var mInfo: JianliJsonBean? = null
    private var mList:ArrayList<JianliJsonBean>? = null
    /**
     * Carries the entry and its list from newInstance to eventInfo.
     */
    class JianliGongzuoInfoEvent{
        var info:JianliJsonBean? = null
        var list:ArrayList<JianliJsonBean>? = null
    }
    override fun getLayoutId(): Int {
        return R.layout.mine_activity_update_guozuojl
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    /**
     * Sticky, so the event posted before this screen exists is still delivered once it subscribes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: JianliGongzuoInfoEvent) {
        mList = event.list
        mInfo = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not only this type, so a later launch cannot pick up a stale
        // entry.
        EventBusUtil.removeAllSticky()
    }
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), layout_header, true, true)
        kindData = KindData()
        layout_header?.setTitle("编辑工作经历")
        layout_header?.fabiaoText?.text = "删除"
        // The delete action only applies to an existing entry with a company name
        layout_header?.fabiaoText?.visibility = if (mInfo?.name.isNullOrEmpty()) View.GONE else View.VISIBLE
        layout_header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            deleteTipDialog()
        }
        zaizhishijian.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The picker writes kindData.startTimeStr and endTimeStr and shows the chosen range in
            // this field.
            kindData.changeDateWithStartEnd(getMContext(), true, zaizhishijian.contentText)
        }
        mInfo?.let {
            gongsimingcheng?.contentStr = it.name
            // Seeds kindData so that saving without reopening the picker keeps the stored dates.
            kindData.startTimeStr = it.startTimeStr ?: ""
            kindData.endTimeStr = it.endTimeStr ?: ""
            // For example, "2019.01" and "2020.06" show as "2019.01 - 2020.06". If either date is
            // empty the field stays blank, so validation makes the user pick dates.
            zaizhishijian?.contentStr = if (!it.startTimeStr.isNullOrEmpty() && !it.endTimeStr.isNullOrEmpty()) "${it.startTimeStr} - ${it.endTimeStr}" else ""
            zhiweimingcheng?.contentStr = it.position
            gongzuoneirong?.contentStr = it.description
            // "1" means hidden. On save the switch is written back as "1" or "0".
            yincang_xinxi_tb?.isChecked = it.isHide == "1"
        }
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Fields are checked in order, and only the first empty one gets a toast; nothing is
            // sent.
            if(gongsimingcheng.contentTextStr.isEmpty()){
                getMContext().showToast("请输入${gongsimingcheng.titleTextStr}")
            }else if(zaizhishijian.contentTextStr.isEmpty()){
                getMContext().showToast("请选择${zaizhishijian.titleTextStr}")
            }else if(zhiweimingcheng.contentTextStr.isEmpty()){
                getMContext().showToast("请输入${zhiweimingcheng.titleTextStr}")
            }else if(gongzuoneirong.contentTextStr.isEmpty()){
                getMContext().showToast("请输入${gongzuoneirong.titleTextStr}")
            }else{
                // When mInfo is null, passing validation sends nothing.
                mInfo?.let {
                    it.name = gongsimingcheng.contentTextStr
                    it.startTimeStr = kindData.startTimeStr
                    it.endTimeStr = kindData.endTimeStr
                    it.position = zhiweimingcheng.contentTextStr
                    it.description = gongzuoneirong.contentTextStr
                    it.isHide = if (yincang_xinxi_tb.isChecked) "1" else "0"
                    requestUpdateJianliGongzuo()
                }
            }
        }
        initData()
    }

    private lateinit var kindData: KindData

    private fun deleteTipDialog(){
        val dialog = AppTipDialogFragment.newInstance("删除后将不可恢复，是否继续删除此工作经历？")
        dialog.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener{
            override fun onConfirmClick() {
                // Removing the entry before the upload means the list sent to the server leaves it
                // out.
                mList?.let { it.remove(mInfo) }
                requestUpdateJianliGongzuo()
            }
        })
        dialog.show(getMContext().supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {

    }

    companion object{
        /**
         * The event is posted and the screen started only when isNoLoginToLogin returns true.
         */
        fun newInstance(mContext: BaseActivity, info:JianliJsonBean, list:ArrayList<JianliJsonBean>){
            if(mContext.isNoLoginToLogin()){
                val event = JianliGongzuoInfoEvent()
                event.info = info
                event.list = list
                EventBusUtil.postSticky(event)
                mContext.startActivity(Intent(mContext, UpdateGongzuojlActivity::class.java))
            }
        }
    }

    /**
     * 提交工作经历
     */
    private fun requestUpdateJianliGongzuo() {
        getMContext().showDialogLoading(true)
        val list = ArrayList<JianliJsonBean>()
        mList?.forEach {
            // Entries with a null or empty name are dropped. For example, three entries with one
            // blank name upload as two.
            if(!it.name.isNullOrEmpty()){
                list.add(it)
            }
        }
        // The whole filtered list is sent as one JSON array, not just the edited entry.
        val str = Gson().toJson(list)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.fabuJianliGongzuo(
                getUserId(getMContext()),
                str
            ),
            getMContext(), this,
            object : HttpObserver<PersonInfoBean?>(getMContext()) {
                override fun next(t: BaseResponse<PersonInfoBean?>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@UpdateGongzuojlActivity, null, 1)
                    // Tells subscribers that user info changed before this screen closes.
                    EventBusUtil.post(UpdateUserInfoEvent())
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@UpdateGongzuojlActivity, errorInfo, null, 1)
                }
            })
    }
}
