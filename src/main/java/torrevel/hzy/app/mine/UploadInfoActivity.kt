/*
 * Opens a screen that holds one UploadInfoFragment inside a NoSlideViewPager, with a header title
 * taken from the intent. newInstance packs title, entryType and parentEntryType into the intent.
 * onCreate copies them into fields, and initViewpager passes both types to the fragment and sets
 * the title.
 */
package torrevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import torrevel.hzy.app.R
import torrevel.hzy.app.base.AppBaseActivity
import torrevel.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.NoSlideViewPager

class UploadInfoActivity : AppBaseActivity() {
    companion object {
        fun newInstance(mContext: BaseActivity, parentEntryType: Int, entryType: Int, title:String) {
            // The activity starts only when isNoLoginToLogin() returns true; otherwise this call
            // starts nothing.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(
                    Intent(mContext, UploadInfoActivity::class.java)
                        .putExtra("entryType", entryType)
                        .putExtra("title", title)
                        .putExtra("parentEntryType", parentEntryType)
                )
            }
        }
    }
    private var entryType: Int = 0
    private var parentEntryType: Int = 0
    private var title:String=""
    private val mList = ArrayList<UploadInfoFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: UploadInfoFragment
    /**
     * Returns the root_layout view as the base class's empty layout.
     */
    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the fields already hold intent values during
        // the base class's setup.
        title=intent.getStringExtra("title")
        // A missing extra falls back to the field's current value, 0.
        entryType = intent.getIntExtra("entryType", entryType)
        parentEntryType = intent.getIntExtra("parentEntryType", parentEntryType)
        super.onCreate(savedInstanceState)
    }
    override fun initView() {
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext,
            findViewById(R.id.view_temp_common), true, false)
        initData()
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from adding a second fragment.
        mList.clear()
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        mFragment = UploadInfoFragment.newInstance(parentEntryType,entryType)
        mList.add(mFragment)
        // The limit equals the page count, here 1, so every page stays loaded.
        findViewById<NoSlideViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<NoSlideViewPager>(R.id.viewpager).adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_upload_info
    }

    private fun initData() {
    }

}
