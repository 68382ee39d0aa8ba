/*
 * Screen that hosts one QianbaoMingxiListFragment inside a ViewPager under a titled header.
 * newInstance starts it only when the login check passes, carrying a title and an entryType.
 * onCreate reads both before base setup. initView then sets up the header, and after that it
 * builds the pager with a fragment created for that entryType.
 */
package torrevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

class QianbaoMingxiActivity : AppBaseActivity() {


    companion object {
        fun newInstance(mContext: BaseActivity, entryType : Int, title:String) {
            // When isNoLoginToLogin() returns false, no Intent is started here, so the caller gets
            // no screen from this call.
            if(mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, QianbaoMingxiActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType)
                )

            }
        }

    }

    private var entryType = 0 //查看入口
    private var title = ""

    private val mList = ArrayList<QianbaoMingxiListFragment>()
    private lateinit var mAdapter : FragmentAdapter
    private lateinit var mFragment : QianbaoMingxiListFragment

    override fun getLayoutId(): Int = R.layout.common_activity_viewpager

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)


        super.onCreate(savedInstanceState)

    }
    override fun onResume() {
        super.onResume()
    }
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), true, mContext.isDefaultSelector())

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)


        initViewpager()
        initData()
    }

    private fun initViewpager() {

        // Clearing first keeps the list at exactly one fragment even if the pager is built again.
        mList.clear()
        mFragment = QianbaoMingxiListFragment.newInstance(entryType)
        mList.add(mFragment)

        // offscreenPageLimit follows the list size, so every page in mList is kept alive; here
        // that is 1.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter

    }



    private fun initData(){


    }
}
