/*
 * Shows a position list and a talent list as two ViewPager pages under a tab strip, with a city
 * button and a filter button, and builds its root layout lazily like the other tabs. kindData
 * holds the filter options across dialog openings, and the chosen option is read back from
 * isSelectBase on those items. Confirming the dialog copies its timeLong back and makes every page
 * search again. A SearchAddressEvent carrying this tab's event type updates the city label and
 * also makes every page search again. Pages read the current filter through the requestGet*
 * methods.
 */
package torrevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R
import torrevel.hzy.app.fabu.KindData
import torrevel.hzy.app.fabu.PersonMoreShaixDialogFragment

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import hyz.app.gaodemaplibrary.SelectCityListActivity
import hyz.app.gaodemaplibrary.SelectCityListFragment

import kotlinx.android.synthetic.main.main_fragment_tab_person.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 人才 tab of MainActivity: the position list and the talent list, one tab each, and the filter
 * (PersonMoreShaixDialogFragment) whose choices both lists read back through requestGet*, with the
 * city, picked in SelectCityListActivity.
 */
class PersonTabFragment : BaseFragment() {

    companion object {
        fun newInstance(): PersonTabFragment = PersonTabFragment()
        /**
         * Passed to the city picker and checked in eventInfo, so address events meant for other
         * pickers are ignored here.
         */
        private const val EVENT_TYPE_CITY = "person_tab_city"
    }

    private val mList = ArrayList<BaseFragment>()
    // the filter's options; the choice is kept on the items (isSelectBase)
    private val kindData = KindData().apply { initFabuData() }
    /**
     * The time value last confirmed in the filter dialog; it starts at 0 and is passed back in on
     * the next opening.
     */
    private var timeLong = 0L

    override fun getLayoutId(): Int = R.layout.main_fragment_tab_person

    override fun getEmptyLayout(): View = mView.root_layout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInitView() && isUserVisible() && !isInitRoot()) initRootLayout()
    }

    override fun initView(mView: View) {
        viewSetLayoutParamsMarginLinear(mView.view_temp_person, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        // Cleared first so that a repeated initView does not add the pages twice.
        mList.clear()
        mList.add(PersonZhiwListFragment.newInstance())
        mList.add(PersonRcListFragment.newInstance())
        // Keeps both pages loaded, so each can reload on a filter change even when it is not
        // shown.
        mView.viewpager.offscreenPageLimit = mList.size
        mView.viewpager.adapter = FragmentAdapter(childFragmentManager, mList, arrayListOf("职位", "人才"))
        mView.tab_layout.setTabMode(1)
        mView.tab_layout.setupWithViewPager(mView.viewpager)
        // Falls back to the all-cities label when getCityLocation returns an empty string.
        mView.city_text.text = getCityLocation(mContext).ifEmpty { SelectCityListFragment.CITY_ALL }
        mView.city_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            SelectCityListActivity.newInstance(mContext, EVENT_TYPE_CITY)
        }
        mView.shaixuan_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The dialog type follows the visible page: page 0 gets the position filter, any other
            // page the talent filter.
            val dialog = PersonMoreShaixDialogFragment.newInstance(
                kindData.mListXueliyq, kindData.mListXinZiyq, kindData.mListJingyanyq, kindData.mListQiyelx,
                if (mView.viewpager.currentItem == 0) PersonMoreShaixDialogFragment.ENTYR_TYPE_ZHIWEI
                else PersonMoreShaixDialogFragment.ENTYR_TYPE_RENCAI,
                timeLong
            )
            dialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Copied only on confirm, so closing the dialog without confirming keeps the
                    // earlier value; every page reloads, not just the visible one.
                    timeLong = dialog.timeLong
                    for (fragment in mList) fragment.requestSearchData(true)
                }
            })
            dialog.show(childFragmentManager, PersonMoreShaixDialogFragment::class.java.name)
        }
    }

    /** The city picked: shown, and both lists searched again in it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: SearchAddressEvent) {
        // Dropped when meant for another picker or when it arrives before the root is built,
        // because city_text and the pages may not exist yet.
        if (event.eventType != EVENT_TYPE_CITY || !isInitRoot()) return
        mView.city_text.text = event.addressCity
        for (fragment in mList) fragment.requestSearchData(true)
    }

    override fun clickBottomRefresh() {
        // Forwarded only to the visible page, found by currentItem in mList's tab order.
        if (isInitRoot()) mList[mView.viewpager.currentItem].clickBottomRefresh()
    }

    /** The chosen option's name; none, or "不限", filters nothing. */
    private fun selectName(list: ArrayList<KindInfoBean>): String? =
        list.firstOrNull { it.isSelectBase }?.name?.takeIf { it != "不限" }

    /** The city of this device or the one picked; "不限" (any) filters nothing. */
    fun requestGetCityStr(): String? = getCityLocation(mContext).takeIf { it.isNotEmpty() && it != "不限" }

    /**
     * Returns null when no education option is selected or 不限 is selected, and the same holds for
     * the two methods below.
     */
    fun requestGetXueliStr(): String? = selectName(kindData.mListXueliyq)

    fun requestGetXinziStr(): String? = selectName(kindData.mListXinZiyq)

    fun requestGetJingyanStr(): String? = selectName(kindData.mListJingyanyq)

    /** Company type as verifications store it: 0 建设方, 1 供应商, 2 劳务 (item 0 of the list is "不限"). */
    fun requestGetQiyelxType(): Int? =
        kindData.mListQiyelx.indexOfFirst { it.isSelectBase }.takeIf { it > 0 }?.minus(1)
}
