/*
 * Edits or deletes one education entry (a JianliJsonBean) inside a list and uploads the whole list
 * as JSON. The caller goes through newInstance, which posts the entry and the list as a sticky
 * event and starts the screen. The sticky subscriber copies them into mInfo and mList, which
 * initView reads to fill the fields, so that delivery has to happen before initView runs. Confirm
 * validates four fields and writes them back into mInfo. Delete removes mInfo from mList. Both
 * paths end in requestUpdateJianliJiaoyu, which sends mList and closes the screen on success.
 */
package torrevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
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
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateJiaoyujlActivity : AppBaseActivity() {

    companion object {
        /**
         * Returns without posting anything or starting the screen when isNoLoginToLogin() reports
         * false. Otherwise the entry and its list travel in a sticky event rather than in Intent
         * extras.
         */
        fun newInstance(mContext: BaseActivity, info: JianliJsonBean, list: ArrayList<JianliJsonBean>) {
            if (!mContext.isNoLoginToLogin()) {
                return
            }
            val event = JianliJiaoyuInfoEvent()
            event.info = info
            event.list = list
            EventBusUtil.postSticky(event)
            mContext.startActivity(Intent(mContext, UpdateJiaoyujlActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_update_jiaoyujl
    }

    /**
     * Hand-off object for the sticky post; both fields are nullable because eventInfo copies
     * whatever was set.
     */
    class JianliJiaoyuInfoEvent {
        var list: ArrayList<JianliJsonBean>? = null
        var info: JianliJsonBean? = null
    }

    private var mList: ArrayList<JianliJsonBean>? = null
    private var mInfo: JianliJsonBean? = null
    /**
     * Sticky delivery replays the last posted JianliJiaoyuInfoEvent on the main thread once this
     * activity registers. This is the only place mList and mInfo are assigned.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: JianliJiaoyuInfoEvent) {
        mList = event.list
        mInfo = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event, not only this type, so a later registration does not replay
        // the same entry.
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * On confirm, ArrayList.remove drops the first element equal to mInfo; it is a no-op if mInfo
     * is absent, and it is skipped entirely when mList is null. The remaining list is then
     * uploaded.
     */
    private fun deleteTipDialog() {
        val tipDialogFragment = AppTipDialogFragment.newInstance("删除后将不可恢复，是否继续删除此教育经历？")
        tipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                if (null != mList) {
                    mList!!.remove(mInfo)
                }
                requestUpdateJianliJiaoyu()
            }
        }
        tipDialogFragment.show(getMContext().supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * Assigned at the start of initView; the click handlers that use it can only fire after that.
     */
    private lateinit var kindData: KindData

    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById(R.id.layout_header), true, true)

        kindData = KindData()
        kindData.initJiaoyjlXueliData()

        (findViewById(R.id.layout_header) as LayoutHeader).setTitle("编辑教育经历")
        (findViewById(R.id.layout_header) as LayoutHeader).fabiaoText.text = "删除"
        (findViewById(R.id.layout_header) as LayoutHeader).fabiaoText.visibility = if (mInfo?.name.isNullOrEmpty()) View.GONE else View.VISIBLE
        (findViewById(R.id.layout_header) as LayoutHeader).fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            deleteTipDialog()
        }

        (findViewById(R.id.xuexishiduan) as LayoutTextWithContent).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Confirm saves kindData.startTimeStr and endTimeStr, not this field's text, so the
            // saved period comes from kindData.
            kindData.changeDateWithStartEnd(getMContext(), true, (findViewById(R.id.xuexishiduan) as LayoutTextWithContent).contentText)
        }
        (findViewById(R.id.xueli) as LayoutTextWithContent).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val optionJiaoyujl = kindData.optionJiaoyujl
            // Sets option to 2 before opening the chooser; the safe call skips this when
            // optionJiaoyujl is null.
            optionJiaoyujl?.option = 2
            kindData.changeKindData(getMContext(), (findViewById(R.id.xueli) as LayoutTextWithContent).contentText
            , kindData.mListJiaoyujl, kindData.optionJiaoyujl, "选择学历")
        }

        if (null != mInfo) {
            (findViewById(R.id.xuexiaomingcheng) as LayoutTextWithContent).contentStr = mInfo!!.name
            // Seeds kindData with the stored period, using "" for null, so confirm saves the old
            // dates unless a new period is picked.
            kindData.startTimeStr = mInfo!!.startTimeStr?:""
            kindData.endTimeStr = mInfo!!.endTimeStr?:""
            (findViewById(R.id.xuexishiduan) as LayoutTextWithContent).contentStr = if (mInfo!!.startTimeStr.isNullOrEmpty() || mInfo!!.endTimeStr.isNullOrEmpty()) "" else "${mInfo!!.startTimeStr} - ${mInfo!!.endTimeStr}"
            (findViewById(R.id.xueli) as LayoutTextWithContent).contentStr = mInfo!!.education
            (findViewById(R.id.zhuanye) as LayoutTextWithContent).contentStr = mInfo!!.mojor
        }

        (findViewById(R.id.confirm_text) as TextViewApp).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // Checks the name, period, xueli and zhuanye fields in that order. The first empty one
            // shows a toast built from that field's own title, and nothing is saved.
            if ((findViewById(R.id.xuexiaomingcheng) as LayoutTextWithContent).contentTextStr.isEmpty()) {
                getMContext().showToast("请输入${(findViewById<LayoutTextWithContent>(R.id.xuexiaomingcheng).titleTextStr)}")
            } else if ((findViewById(R.id.xuexishiduan) as LayoutTextWithContent).contentTextStr.isEmpty()) {
                getMContext().showToast("请选择${(findViewById<LayoutTextWithContent>(R.id.xuexishiduan).titleTextStr)}")
            } else if ((findViewById(R.id.xueli) as LayoutTextWithContent).contentTextStr.isEmpty()) {
                getMContext().showToast("请选择${(findViewById<LayoutTextWithContent>(R.id.xueli).titleTextStr)}")
            } else if ((findViewById(R.id.zhuanye) as LayoutTextWithContent).contentTextStr.isEmpty()) {
                getMContext().showToast("请输入${(findViewById<LayoutTextWithContent>(R.id.zhuanye).titleTextStr)}")
            } else {
                // Edits mInfo in place. The upload serializes mList, not mInfo, so the edit is
                // sent only through the list element that holds this object.
                if (null != mInfo) {
                    mInfo!!.name = (findViewById<LayoutTextWithContent>(R.id.xuexiaomingcheng).contentTextStr)
                    mInfo!!.startTimeStr = (kindData.startTimeStr)
                    mInfo!!.endTimeStr = (kindData.endTimeStr)
                    mInfo!!.education = (findViewById<LayoutTextWithContent>(R.id.xueli).contentTextStr)
                    mInfo!!.mojor = (findViewById<LayoutTextWithContent>(R.id.zhuanye).contentTextStr)
                    requestUpdateJianliJiaoyu()
                }
            }
        }

        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Shows a loading dialog, filters mList, converts the result to a JSON array with Gson and
     * sends it with the current user id.
     */
    private fun requestUpdateJianliJiaoyu() {
        getMContext().showDialogLoading(true)
        val list: ArrayList<JianliJsonBean> = arrayListOf()
        mList?.forEach {
            // Entries with a null or empty name are left out. For example, three entries with one
            // blank name send two.
            if (it.name.isNullOrEmpty()) return@forEach
            list.add(it)
        }
        val info = Gson().toJson(list)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.fabuJianliJiaoyu(getUserId(getMContext()), info)
            , getMContext(), this, object : HttpObserver<PersonInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<PersonInfoBean>) {
                    // On success, runs the shared success handling, posts UpdateUserInfoEvent for
                    // other screens and closes. On error, only the shared error handling runs and
                    // the screen stays open.
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@UpdateJiaoyujlActivity, null, 1)
                    EventBusUtil.post(UpdateUserInfoEvent())
                    finish()
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(getMContext(), this@UpdateJiaoyujlActivity, errorInfo, null, 1)
                }
            })
    }

    /**
     * Called last in initView; the body is empty.
     */
    private fun initData() {
    }
}
