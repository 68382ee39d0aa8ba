/*
 * Hosts three notification lists in a tabbed pager and opens on the tab that entryType names.
 * onCreate reads entryType from the arguments bundle, and onCreateView builds the root layout.
 * initData then creates one NotifyListFragment for each title, using the title's index as its
 * type, and links the pager to the tab strip.
 */
package torrevel.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import torrevel.hzy.app.R
import torrevel.hzy.app.chat.NotifyListFragment

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlinx.android.synthetic.main.common_fragment_tab_viewpager.view.*

/**
 * 消息: the notifications by kind, one NotifyListFragment a tab (系统消息 0, 审批消息 1, 动态消息 2).
 * @param entryType the tab shown first
 */
class MessageTipListFragment : BaseFragment() {

    // Index of the tab to open first. In initData, any value outside 0..2 falls back to the first
    // tab.
    private var entryType = 0

    companion object {
        fun newInstance(entryType: Int): MessageTipListFragment {
            val fragment = MessageTipListFragment()
            fragment.arguments = Bundle().apply { putInt("entryType", entryType) }
            return fragment
        }
    }

    private val mList = ArrayList<BaseFragment>()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        entryType = arguments?.getInt("entryType") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        initRootLayout()
        return mView
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_tab_viewpager
    }

    override fun initData() {
        // Clearing first keeps exactly three pages if initData runs again.
        mList.clear()
        val titles = arrayListOf("系统消息", "审批消息", "动态消息")
        titles.indices.forEach { mList.add(NotifyListFragment.newInstance(it)) }
        // The limit equals the page count of three, so the pager keeps every page created while
        // the user swipes between them.
        mView.viewpager.offscreenPageLimit = mList.size
        mView.viewpager.adapter = FragmentAdapter(childFragmentManager, mList, titles)
        // For example, entryType 2 opens 动态消息, while 5 or -1 opens 系统消息. Passing false jumps to
        // the page without the scroll animation.
        mView.viewpager.setCurrentItem(if (entryType in titles.indices) entryType else 0, false)
        mView.tab_layout.viewSetLayoutParamsWh(-1, AppUtil.dp2px(40f))
        mView.tab_layout.tabMode = XTabLayout.MODE_FIXED
        mView.tab_layout_view_temp.visibility = View.VISIBLE
        mView.tab_layout.setupWithViewPager(mView.viewpager)
    }
}
