/*
 * Drawer fragment whose root layout is built lazily. onCreateView builds it only when the fragment
 * is already visible, and setUserVisibleHint builds it on a later visible moment once views exist.
 * When it is built, initView sets up the refresh layout and the status bar spacing. Both initData
 * and pull-to-refresh go through requestData.
 */
package torrevel.hzy.app.mine

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import torrevel.hzy.app.R

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineDrawFragment : BaseFragment() {

    companion object {

        /**
         * entryType travels in the arguments Bundle so onCreate can read it back; with no
         * arguments the field keeps 0.
         */
        fun newInstance(entryType: Int = 0): MineDrawFragment {
            val mFragment = MineDrawFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            mFragment.arguments = bundle
            return mFragment
        }
    }

    private var entryType = 0


    override fun getLayoutId() = R.layout.mine_fragment_drawer

    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // While isInitView is false this returns at once, leaving root setup to onCreateView.
        if (!isInitView) {
            return
        }

        // initRootLayout runs only for a visible fragment and is guarded by isInitRoot, so a root
        // that is already initialised is not set up again.
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }


    }


    /***
     * 用户信息变更事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if(!isInitRoot) return

    }

    /**初始化view*/
    override fun initView(mView: View) {

        ViewUtil.initSrlNestScroll(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<NestedScrollView>(R.id.nest_scroll_view), false, false)

        // The status bar height is passed as the second of the four margin values and the rest are
        // 0, so view_temp's spacing follows the device's status bar.
        viewSetLayoutParamsMarginLinear(mView.findViewById<View>(R.id.view_temp), 0, AppUtil.getStatusHeight(mContext), 0, 0)


        // An empty listener still makes root_layout clickable, so taps on it are consumed rather
        // than reaching views beneath.
        mView.findViewById<LinearLayout>(R.id.root_layout).setOnClickListener {
        }


        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData()
        }
    }


    override fun initData() {
        requestData()
    }


    private fun requestData(){

    }

    /**赋值view*/
    private fun initViewData(info : PersonInfoBean){

    }

}
