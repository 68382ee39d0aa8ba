/*
 * Shows a filter dialog where the user picks at most one entry from each of four KindInfoBean
 * lists, plus an optional date, and sees the picks as removable chips. newInstance hands the lists
 * over through a sticky EventBus event received by eventInfo, and passes the flags and date
 * through the fragment arguments, which onCreate reads. initView builds one chip row per list with
 * initAutoDataKind and the summary row with initSelectLayout. Selection state lives only in each
 * bean's isSelectBase flag and in timeLong, so the rows and the summary are rebuilt from those
 * values after every change. Confirm and reset both notify mOnDismissListener before dismissing,
 * and onStart clears sticky events and sizes the dialog.
 */
package torrevel.hzy.app.fabu

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.main.MaxHeightNestScrollView

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.toCustomFormat
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.pickerview.PickerDialogUtil
import hzy.app.pickerview.wheelview.TimePickerView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.math.min

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Dialog fragment whose result is read from the mutated isSelectBase flags and timeLong after
 * onConfirmClick fires.
 */
class PersonMoreShaixDialogFragment : BaseDialogFragment() {

    /**
     * Compared with ENTYR_TYPE_RENCAI to decide whether the qiye tip layout is hidden.
     */
    private var entryType: Int = 0
    private var isBixuan: Boolean = false

    /**
     * Points the base class at the root container of the inflated layout.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    /**
     * Filled only by eventInfo; a list left null gets no chip row, and the isSelectBase flag of
     * each entry is the selection state for that list.
     */
    internal var listXueli: ArrayList<KindInfoBean>? = null
    internal var listXinzi: ArrayList<KindInfoBean>? = null
    internal var listJingyan: ArrayList<KindInfoBean>? = null
    internal var listQiyelx: ArrayList<KindInfoBean>? = null

    /**
     * Epoch milliseconds of the chosen date; 0 means no date is chosen and every date display is
     * left blank.
     */
    internal var timeLong = 0L

    /**
     * When false, touches outside the dialog do not close it and the key listener consumes BACK.
     */
    private var isCancel = true

    override fun getLayoutId(): Int {
        return R.layout.fabu_fragment_dialog_person_more_shaix
    }

    /**
     * Bundle getters return 0 or false for keys that are absent, so a fragment built with other
     * arguments but without "isCancel" would become non-cancelable; newInstance always writes all
     * four keys.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            isBixuan = it.getBoolean("isBixuan")
            isCancel = it.getBoolean("isCancel")
            timeLong = it.getLong("timeLong")
        }
    }

    /**
     * True only for the RENCAI entry type, and then the enterprise tip layout is set to GONE.
     */
    private val isHideQiqyList: Boolean
        get() = entryType == ENTYR_TYPE_RENCAI

    /**
     * Carries the four lists through EventBus, because they are not put into the arguments Bundle.
     */
    class PersonShaixanInfoEvent {
        var listXueli: ArrayList<KindInfoBean>? = null
        var listXinzi: ArrayList<KindInfoBean>? = null
        var listJingyan: ArrayList<KindInfoBean>? = null
        var listQiyelx: ArrayList<KindInfoBean>? = null
    }

    /**
     * Being sticky, this receives the last event posted before the subscriber was registered,
     * which is how lists posted in newInstance reach the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: PersonShaixanInfoEvent) {
        this.listXueli = event.listXueli
        this.listXinzi = event.listXinzi
        this.listJingyan = event.listJingyan
        this.listQiyelx = event.listQiyelx
    }

    /**
     * Builds the layout lazily the first time the fragment becomes visible after its view exists,
     * and skips this if the root is already built.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
            initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Builds the layout and runs initData on every view creation, then returns the inflated view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        initData()
        return mView
    }

    /**
     * Wires the dialog behaviour, the buttons and the initial chip rows, and fills the date fields
     * from any preset timeLong.
     */
    override fun initView(mView: View) {
        LogUtil.show("========initview", "height")
        // Assumes the dialog already exists when initView runs.
        dialog!!.setCanceledOnTouchOutside(isCancel)
        // Returning true consumes the key; for example, with isCancel false a BACK press yields
        // true and the dialog stays open, while with isCancel true it yields false and default
        // handling applies.
        dialog!!.setOnKeyListener { dialogInterface, keyCode, keyEvent -> keyCode == KeyEvent.KEYCODE_BACK && !isCancel }
        mView.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }
        val qiye_tip_info_layout = mView.findViewById<LinearLayout>(R.id.qiye_tip_info_layout)
        qiye_tip_info_layout.visibility = if (isHideQiqyList) View.GONE else View.VISIBLE
        initSelectLayout()
        // Each non-null list gets its own chip row; rows for null lists stay empty.
        listXueli?.let {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind), it)
        }
        listXinzi?.let {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_baox), it)
        }
        listJingyan?.let {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_baodanys), it)
        }
        listQiyelx?.let {
            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_guobie), it)
        }
        // Splits the preset date into separate year, month and day texts.
        if (timeLong != 0L) {
            mView.findViewById<TextViewApp>(R.id.year_text).text =
                timeLong.toCustomFormat(getSimpleDateFormat("yyyy"))
            mView.findViewById<TextViewApp>(R.id.month_text).text =
                timeLong.toCustomFormat(getSimpleDateFormat("MM"))
            mView.findViewById<TextViewApp>(R.id.day_text).text =
                timeLong.toCustomFormat(getSimpleDateFormat("dd"))
        }
        // Reset clears the date and every selection, both in the data and on the existing chips,
        // rebuilds the summary, then reports confirm and dismisses, so resetting also applies the
        // empty filter.
        mView.findViewById<TextViewApp>(R.id.reset_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            timeLong = 0L
            mView.findViewById<TextViewApp>(R.id.year_text).text = ""
            mView.findViewById<TextViewApp>(R.id.month_text).text = ""
            mView.findViewById<TextViewApp>(R.id.day_text).text = ""
            // getChildAt(index) relies on initAutoDataKind adding one chip per entry in list
            // order; the safe calls tolerate a row with fewer children.
            listXueli?.withIndex()?.forEach {
                it.value.isSelectBase = false
                (mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind))
                    .getChildAt(it.index)?.findViewById<TextViewApp>(R.id.text_item_auto)
                    ?.isSelected = false
                (mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind))
                    .getChildAt(it.index)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                    ?.isSelected = false
            }
            listXinzi?.withIndex()?.forEach {
                it.value.isSelectBase = false
                (mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox))
                    .getChildAt(it.index)?.findViewById<TextViewApp>(R.id.text_item_auto)
                    ?.isSelected = false
                (mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baox))
                    .getChildAt(it.index)?.findViewById<LinearLayout?>(R.id.text_item_auto_layout)
                    ?.isSelected = false
            }
            listJingyan?.withIndex()?.forEach {
                it.value.isSelectBase = false
                (mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys))
                    .getChildAt(it.index)?.findViewById<TextViewApp>(R.id.text_item_auto)
                    ?.isSelected = false
                (mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_baodanys))
                    .getChildAt(it.index)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                    ?.isSelected = false
            }
            listQiyelx?.withIndex()?.forEach {
                it.value.isSelectBase = false
                (mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_guobie))
                    .getChildAt(it.index)?.findViewById<TextViewApp>(R.id.text_item_auto)
                    ?.isSelected = false
                (mView.findViewById<AutoLineLayout>(R.id.auto_layout_kind_guobie))
                    .getChildAt(it.index)?.findViewById<LinearLayout>(R.id.text_item_auto_layout)
                    ?.isSelected = false
            }
            initSelectLayout()
            mOnDismissListener?.onConfirmClick()
            dismiss()
        }

        // Opens the date picker.
        mView.findViewById<LinearLayout>(R.id.time_info_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            changeDate(mContext)
        }

        // Closes the dialog without notifying the listener, but any selection flags already
        // changed stay changed.
        mView.findViewById<ImageButton>(R.id.close_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            dismiss()
        }
    }

    /**
     * Rebuilds the summary row from scratch on every call. The later lists, the date chip and the
     * final visibility update are nested, so each runs only when every earlier list is non-null.
     * With listQiyelx null, for example, the chips for the other lists are added but
     * yixuanze_layout visibility is not recomputed here.
     */
    internal fun initSelectLayout() {
        listXueli?.let { xueli ->
            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeAllViews()
            xueli.forEach { info ->
                if (info.isSelectBase) {
                    LogUtil.show("学历：info.id：${info.id}===info.name：${info.name}", "请求学历")
                    val layout = FabuAutoSelectLayout(mContext).apply {
                        this.findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                            "学历：${info.name ?: ""}"
                    }
                    // Deleting a chip removes it, hides the scroll area once no chips remain,
                    // clears the entry's flag and rebuilds that list's row so its chip shows as
                    // unselected.
                    layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select)
                            .removeView(layout)
                        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                        info.isSelectBase = false
                        initAutoDataKind(mView.findViewById(R.id.auto_layout_kind), xueli)
                    }
                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                }
            }

            // Same pattern as the first list, with a different label and target row.
            listXinzi?.let { xinzi ->
                xinzi.forEach { info ->
                    if (info.isSelectBase) {
                        LogUtil.show("薪资：info.id：${info.id}===info.name：${info.name}", "请求薪资")
                        val layout = FabuAutoSelectLayout(mContext).apply {
                            this.findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                                "薪资待遇：${info.name ?: ""}"
                        }
                        layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                            if (AppUtil.isFastClick()) return@setOnClickListener
                            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select)
                                .removeView(layout)
                            mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                                if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                            info.isSelectBase = false
                            initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_baox), xinzi)
                        }
                        mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                    }
                }

                // Same pattern for the third list and its row.
                listJingyan?.let { jingyan ->
                    jingyan.forEach { info ->
                        if (info.isSelectBase) {
                            LogUtil.show("经验：info.id：${info.id}===info.name：${info.name}", "请求经验")
                            val layout = FabuAutoSelectLayout(mContext).apply {
                                this.findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                                    "经验要求：${info.name ?: ""}"
                            }
                            layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select)
                                    .removeView(layout)
                                mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                                    if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                                info.isSelectBase = false
                                initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_baodanys), jingyan)
                            }
                            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                        }
                    }

                    // Same pattern for the fourth list; the date chip below is added after all
                    // list chips.
                    listQiyelx?.let { qiyelx ->
                        qiyelx.forEach { info ->
                            if (info.isSelectBase) {
                                LogUtil.show("企业类型：info.id：${info.id}===info.name：${info.name}", "请求企业类型")
                                val layout = FabuAutoSelectLayout(mContext).apply {
                                    findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                                        "企业类型：${info.name ?: ""}"
                                }
                                layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                                    if (AppUtil.isFastClick()) return@setOnClickListener
                                    mView.findViewById<AutoLineLayout>(R.id.auto_layout_select)
                                        .removeView(layout)
                                    mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                                        if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                                    info.isSelectBase = false
                                    initAutoDataKind(mView.findViewById(R.id.auto_layout_kind_guobie), qiyelx)
                                }
                                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                            }
                        }
                        // The date chip uses getSimpleDateFormat with no pattern argument, unlike
                        // the year, month and day fields.
                        if (timeLong != 0L) {
                            val layout = FabuAutoSelectLayout(mContext).apply {
                                findViewById<TextViewApp>(R.id.text_item_auto_select).text =
                                    timeLong.toCustomFormat(getSimpleDateFormat())
                            }
                            layout.findViewById<ImageView>(R.id.delete_img_auto_select).setOnClickListener {
                                if (AppUtil.isFastClick()) return@setOnClickListener
                                mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).removeView(layout)
                                mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                                    if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                                // Removing the date chip also blanks the year, month and day
                                // fields, matching the state reset leaves.
                                timeLong = 0L
                                mView.findViewById<TextViewApp>(R.id.year_text).text = ""
                                mView.findViewById<TextViewApp>(R.id.month_text).text = ""
                                mView.findViewById<TextViewApp>(R.id.day_text).text = ""
                            }
                            mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).addView(layout)
                        }
                        // Shows the selected area only when at least one chip was added.
                        mView.findViewById<MaxHeightNestScrollView>(R.id.yixuanze_layout).visibility =
                            if (mView.findViewById<AutoLineLayout>(R.id.auto_layout_select).childCount > 0) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * Clears sticky events so a later instance does not receive stale lists, then sizes the dialog
     * to the smaller of its natural height and 90% of the screen. For example, with displayH 2000
     * the cap is 1800, and content measuring 1200 gives a 1200 height.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
        // Measuring with 0 specs (UNSPECIFIED) gives the content's natural height.
        mView.findViewById<LinearLayout>(R.id.root_layout).measure(0, 0)
        val dialogHeight = AppUtil.displayH * 9 / 10
        setDialogHeight(min(dialogHeight, mView.findViewById<LinearLayout>(R.id.root_layout).measuredHeight))
    }

    /**
     * Delegates to requestData, which does nothing.
     */
    private fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        isInitRoot
    }

    override fun retry() {
        super.retry()
    }

    private fun requestData() {

    }

    /**
     * Fills one row with a chip per entry and makes the row single-select. Tapping a selected chip
     * deselects it, and tapping another chip clears the whole list and then selects that chip. For
     * example, with A selected in [A, B, C], tapping C clears A, B and C, then sets C, leaving
     * only C selected. The summary is rebuilt after every tap.
     */
    internal fun initAutoDataKind(
        auto_layout_kind: AutoLineLayout,
        list: ArrayList<KindInfoBean>
    ) {
        // Clearing first keeps child indexes aligned with list indexes for the getChildAt lookups.
        auto_layout_kind.removeAllViews()
        list.forEach { info ->
            FabuAutoLayout(mContext).apply {
                setTextItemWh()
                findViewById<TextViewApp>(R.id.text_item_auto).text = info.name ?: ""
                findViewById<TextViewApp>(R.id.text_item_auto).isSelected = info.isSelectBase
                findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected =
                    info.isSelectBase
                findViewById<LinearLayout>(R.id.text_item_auto_layout).setOnClickListener {
                    // The text view state is set inside each branch, while the container state is
                    // synced afterwards from the new flag value.
                    info.isSelectBase = if (info.isSelectBase) {
                        findViewById<TextViewApp>(R.id.text_item_auto).isSelected = false
                        false
                    } else {
                        list.withIndex().forEach {
                            it.value.isSelectBase = false
                            auto_layout_kind.getChildAt(it.index)
                                ?.findViewById<TextViewApp>(R.id.text_item_auto)?.isSelected = false
                            auto_layout_kind.getChildAt(it.index)
                                ?.findViewById<LinearLayout>(R.id.text_item_auto_layout)?.isSelected =
                                false
                        }
                        findViewById<TextViewApp>(R.id.text_item_auto).isSelected = true
                        true
                    }
                    findViewById<LinearLayout>(R.id.text_item_auto_layout).isSelected =
                        info.isSelectBase
                    // Qualified so the call goes to the fragment's method, not to a member of the
                    // chip view.
                    this@PersonMoreShaixDialogFragment.initSelectLayout()
                }
            }.apply {
                auto_layout_kind.addView(this)
            }
        }

    }

    /**
     * Shows a date picker from 1 January 1900 to the present, starting at the current date or at
     * timeLong if one is set. A selection updates timeLong and the three fields, then rebuilds the
     * summary.
     */
    private fun changeDate(
        mContext: BaseActivity,
        title: String = "选择日期",
        defaultCalendar: Calendar = Calendar.getInstance(),
        endCalendar: Calendar = Calendar.getInstance()
    ) {
        AppUtil.hideInput(mContext)
        // The formatters are created once and captured by the callback.
        val sdfYear = SimpleDateFormat("yyyy", Locale.getDefault())
        val sdfMonth = SimpleDateFormat("MM", Locale.getDefault())
        val sdfDay = SimpleDateFormat("dd", Locale.getDefault())
        if (timeLong != 0L) {
            defaultCalendar.timeInMillis = timeLong
        }
        val startCalendar = Calendar.getInstance()
        // Calendar months are zero-based, so 0 here is January.
        startCalendar.set(1900, 0, 1)
        PickerDialogUtil.initTimePickView(
            mContext,
            TimePickerView.OnTimeSelectListener { date, v ->//选中事件回调
                timeLong = date.time
                mView.findViewById<TextViewApp>(R.id.year_text).text = sdfYear.format(date)
                mView.findViewById<TextViewApp>(R.id.month_text).text = sdfMonth.format(date)
                mView.findViewById<TextViewApp>(R.id.day_text).text = sdfDay.format(date)
                initSelectLayout()
            },
            defaultCalendar,
            startCalendar,
            endCalendar,
            title, true
        ).show()
    }

    /**
     * Entry type values; only ENTYR_TYPE_RENCAI changes the layout here.
     */
    companion object {
        const val ENTYR_TYPE_ZHIWEI = 0
        const val ENTYR_TYPE_RENCAI = 1

        /**
         * The lists are posted as a sticky event only when all four are non-null. Otherwise
         * nothing is posted, so the fragment gets whatever sticky event of that type is still
         * held, or none. The flags and date always go into the arguments.
         */
        fun newInstance(
            listXueli: ArrayList<KindInfoBean>?,
            listXinzi: ArrayList<KindInfoBean>?,
            listJingyan: ArrayList<KindInfoBean>?,
            listQiyelx: ArrayList<KindInfoBean>?,
            entryType: Int,
            timeLong: Long = 0L,
            isBixuan: Boolean = false,
            isCancel: Boolean = true,
        ): PersonMoreShaixDialogFragment {
            if (listXueli != null && listXinzi != null && listJingyan != null && listQiyelx != null) {
                EventBusUtil.postSticky(PersonShaixanInfoEvent().apply {
                    this.listXueli = listXueli
                    this.listXinzi = listXinzi
                    this.listJingyan = listJingyan
                    this.listQiyelx = listQiyelx
                })
            }
            val fragment = PersonMoreShaixDialogFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putLong("timeLong", timeLong)
            bundle.putBoolean("isBixuan", isBixuan)
            bundle.putBoolean("isCancel", isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

}
